package app.resources2;

public class EntryPasswordManager {
    private static final EntryPasswordManager INSTANCE = new EntryPasswordManager();
    private volatile boolean tempUnlocked;

    public static EntryPasswordManager getInstance() {
        return INSTANCE;
    }

    public void tempUnlock() {
        tempUnlocked = true;
    }

    public boolean isTempUnlocked() {
        return tempUnlocked;
    }

    public void clearTempUnlock() {
        tempUnlocked = false;
    }
}
