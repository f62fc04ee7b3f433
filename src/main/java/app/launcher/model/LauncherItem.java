/*
 * Base of every launcher grid entry. It holds four public state flags that subclasses set in their
 * constructors and callers may change. Its capability checks default to false and its label, icon
 * and package to null. getUserId defaults to -1 and getItemType to 0, and the flag getters return
 * the fields as stored.
 */
package app.launcher.model;

import android.graphics.drawable.Drawable;

public abstract class LauncherItem {
    public boolean pinned;
    public boolean installedApp;
    public boolean notLaunched;
    public boolean installing;

    public boolean canUninstall() {
        return false;
    }

    public boolean canMove() {
        return false;
    }

    public boolean canOpen() {
        return false;
    }

    public boolean canShowBadge() {
        return false;
    }

    public Drawable getIcon() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    /**
     * -1 is what items without a user report; InstalledAppItem overrides this with its stored id.
     */
    public int getUserId() {
        return -1;
    }

    public int getItemType() {
        return 0;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isNotLaunched() {
        return notLaunched;
    }

    public boolean isInstalling() {
        return installing;
    }

    public boolean isInstalledApp() {
        return installedApp;
    }
}
