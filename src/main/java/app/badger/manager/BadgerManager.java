package app.badger.manager;

import com.garratec.core.parcels.BadgerInfo;

import java.util.HashMap;
import java.util.Map;

public class BadgerManager {
    private static final BadgerManager INSTANCE = new BadgerManager();

    private final Map<String, Integer> counts = new HashMap<>();

    public static BadgerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateBadger(BadgerInfo info) {
        if (info == null) {
            return;
        }
        counts.put(info.packageName, info.badgerCount);
    }

    public synchronized int getBadgerCount(String packageName) {
        Integer count = counts.get(packageName);
        return count == null ? 0 : count;
    }
}
