/*
 * Parses badge intents that name the target as one flattened component string plus a count extra.
 * Subclasses supply only the action and the two extra keys.
 */
package app.badger.intent;

import android.content.ComponentName;
import android.content.Intent;

import com.garratec.core.parcels.BadgerInfo;

public abstract class ComponentBadgerParser implements BadgerParser {
    @Override
    public BadgerInfo parse(Intent intent) {
        BadgerInfo info = new BadgerInfo();

        String flattened = intent.getStringExtra(getComponentKey());
        // unflattenFromString splits at the slash, so "com.example/.Main" gives package
        // com.example and class com.example.Main. A string with no slash yields null, and so does
        // a missing extra.
        ComponentName component = flattened == null ? null : ComponentName.unflattenFromString(flattened);
        if (component != null) {
            info.packageName = component.getPackageName();
            info.className = component.getClassName();
            // A missing count extra yields 0.
            info.badgerCount = intent.getIntExtra(getCountKey(), 0);
        } else {
            // Without a component the whole result is null, not a partly filled BadgerInfo.
            info = null;
        }

        return info;
    }

    @Override
    public abstract String getAction();

    public abstract String getComponentKey();

    public abstract String getCountKey();

    public static class HtcComponentBadgerParser extends ComponentBadgerParser {
        @Override
        public String getAction() {
            return "com.htc.launcher.action.SET_NOTIFICATION";
        }

        @Override
        public String getComponentKey() {
            return "com.htc.launcher.extra.COMPONENT";
        }

        @Override
        public String getCountKey() {
            return "com.htc.launcher.extra.COUNT";
        }
    }
}
