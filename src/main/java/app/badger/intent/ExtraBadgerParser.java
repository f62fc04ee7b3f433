/*
 * Parses badge intents that carry the package name, an optional class name and the count as
 * separate extras. Each nested subclass names one launcher's action and its extra keys, and the
 * shared parse method reads them.
 */
package app.badger.intent;

import android.content.Intent;

import com.garratec.core.parcels.BadgerInfo;

public abstract class ExtraBadgerParser implements BadgerParser {
    @Override
    public BadgerInfo parse(Intent intent) {
        BadgerInfo info = new BadgerInfo();
        // A missing package extra leaves packageName null, but the result itself is never null,
        // unlike the component parser's.
        info.packageName = intent.getStringExtra(getPackageNameKey());
        // A null class key means the intent carries no class name, so className keeps whatever
        // value BadgerInfo's constructor gave it.
        if (getClassNameKey() != null) {
            info.className = intent.getStringExtra(getClassNameKey());
        }
        // A missing or non-int count extra yields 0.
        info.badgerCount = intent.getIntExtra(getCountKey(), 0);
        return info;
    }

    @Override
    public abstract String getAction();

    public abstract String getClassNameKey();

    public abstract String getCountKey();

    public abstract String getPackageNameKey();

    /**
     * Reads package and count only, under the keys below, which must match the sender's extras
     * character for character.
     */
    public static class OppoBadgerParser extends ExtraBadgerParser {
        @Override
        public String getAction() {
            return "com.oppo.unsettledevent";
        }

        @Override
        public String getClassNameKey() {
            return null;
        }

        @Override
        public String getCountKey() {
            return "number";
        }

        @Override
        public String getPackageNameKey() {
            return "pakeageName";
        }
    }

    /**
     * Reads package and count only, so className is left unset.
     */
    public static class HtcBadgerParser extends ExtraBadgerParser {
        @Override
        public String getAction() {
            return "com.htc.launcher.action.UPDATE_SHORTCUT";
        }

        @Override
        public String getClassNameKey() {
            return null;
        }

        @Override
        public String getCountKey() {
            return "count";
        }

        @Override
        public String getPackageNameKey() {
            return "packagename";
        }
    }

    /**
     * Uses the same action and keys as the compat parser below. Whichever one the dispatcher
     * registers last is the one used for this action.
     */
    public static class BadgeCountUpdateParser extends ExtraBadgerParser {
        @Override
        public String getAction() {
            return "android.intent.action.BADGE_COUNT_UPDATE";
        }

        @Override
        public String getClassNameKey() {
            return "badge_count_class_name";
        }

        @Override
        public String getCountKey() {
            return "badge_count";
        }

        @Override
        public String getPackageNameKey() {
            return "badge_count_package_name";
        }
    }

    public static class BadgeCountUpdateCompatParser extends ExtraBadgerParser {
        @Override
        public String getAction() {
            return "android.intent.action.BADGE_COUNT_UPDATE";
        }

        @Override
        public String getClassNameKey() {
            return "badge_count_class_name";
        }

        @Override
        public String getCountKey() {
            return "badge_count";
        }

        @Override
        public String getPackageNameKey() {
            return "badge_count_package_name";
        }
    }

    /**
     * Reads all three fields, each under an upper-case key.
     */
    public static class AdwBadgerParser extends ExtraBadgerParser {
        @Override
        public String getAction() {
            return "org.adw.launcher.counter.SEND";
        }

        @Override
        public String getClassNameKey() {
            return "CNAME";
        }

        @Override
        public String getCountKey() {
            return "COUNT";
        }

        @Override
        public String getPackageNameKey() {
            return "PNAME";
        }
    }
}
