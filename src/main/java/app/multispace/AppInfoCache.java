package app.multispace;

import app.launcher.model.InstalledAppItem;

import java.util.HashMap;
import java.util.Map;

public class AppInfoCache {
    private static final AppInfoCache INSTANCE = new AppInfoCache();
    private final Map<String, InstalledAppItem> items = new HashMap<>();

    public static AppInfoCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putAppInfo(InstalledAppItem item) {
        items.put(item.packageName, item);
    }

    public synchronized InstalledAppItem getAppInfo(String packageName) {
        return items.get(packageName);
    }
}
