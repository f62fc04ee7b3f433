/*
 * Lazily created process-wide holder for a Context that ties entry into the space to
 * EntryPasswordManager's temporary unlock. enterSpace stores the given context and reports whether
 * that unlock is active. release clears the unlock, so a later enterSpace returns false until
 * something unlocks it again.
 */
package app.space;

import android.content.Context;

import app.resources2.EntryPasswordManager;

public class SpaceManager {
    private static SpaceManager INSTANCE;
    private Context context;

    /**
     * Checks twice, outside and inside the class lock, so concurrent first calls still create one
     * instance.
     */
    public static SpaceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SpaceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpaceManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void release() {
        EntryPasswordManager.getInstance().clearTempUnlock();
    }

    /**
     * Replaces the stored context even when it returns false.
     */
    public boolean enterSpace(Context newContext) {
        this.context = newContext;
        if (EntryPasswordManager.getInstance().isTempUnlocked()) {
            return true;
        } else {
            return false;
        }

    }
}
