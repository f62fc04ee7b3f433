/*
 * Fixed gallery tile whose label and icon are loaded from app resources when it is built. It is
 * marked pinned and not an installed app. Every capability check returns false: uninstall, move,
 * open and badge. It reports a null package name, and its launched and installing states are
 * hard-wired to false.
 */
package app.launcher.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garratec.multispace.R;

public class GalleryItem extends LauncherItem {
    private String label;
    private Drawable icon;

    public GalleryItem(Context context) {
        label = context.getResources().getString(R.string.sec_gallery);
        icon = context.getResources().getDrawable(R.mipmap.ic_gallery);

        // Only pinned and installedApp are set; notLaunched and installing keep their defaults,
        // and the overrides below ignore them anyway.
        pinned = true;
        installedApp = false;
    }

    @Override
    public boolean canUninstall() {
        return false;
    }

    @Override
    public boolean canMove() {
        return false;
    }

    @Override
    public boolean canOpen() {
        return false;
    }

    @Override
    public boolean canShowBadge() {
        return false;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public boolean isNotLaunched() {
        return false;
    }

    @Override
    public boolean isInstalling() {
        return false;
    }
}
