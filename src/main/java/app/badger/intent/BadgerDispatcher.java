/*
 * Turns badge-count broadcast intents into badge updates. A static map, filled once when the class
 * loads, picks a parser by the intent's action, and the parsed result goes to the badger manager
 * singleton.
 */
package app.badger.intent;

import android.content.Intent;

import com.garratec.core.parcels.BadgerInfo;

import app.badger.manager.BadgerManager;

import java.util.HashMap;
import java.util.Map;

public class BadgerDispatcher {
    private static final Map<String, BadgerParser> parsers = new HashMap<>(10);

    static {
        register(new ExtraBadgerParser.AdwBadgerParser());
        // This parser and the next report the same action, so the map keeps only the later one,
        // the compat parser.
        register(new ExtraBadgerParser.BadgeCountUpdateParser());
        register(new ExtraBadgerParser.BadgeCountUpdateCompatParser());
        register(new ExtraBadgerParser.HtcBadgerParser());
        register(new ExtraBadgerParser.OppoBadgerParser());
        register(new ComponentBadgerParser.HtcComponentBadgerParser());
    }

    private static void register(BadgerParser parser) {
        parsers.put(parser.getAction(), parser);
    }

    public static boolean dispatch(Intent intent) {
        BadgerParser parser = parsers.get(intent.getAction());
        if(parser != null) {
            BadgerInfo badgerInfo = parser.parse(intent);
            BadgerManager.getInstance().updateBadger(badgerInfo);
            // True means only that the action matched, whatever parse returned, null included.
            return true;
        }

        return false;
    }
}
