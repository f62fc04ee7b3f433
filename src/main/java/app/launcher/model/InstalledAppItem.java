/*
 * Launcher entry for an app inside the space, built from one of two sources. The InstalledAppInfo
 * constructor takes the package, first user id, launched state and ApplicationInfo, then loads the
 * label and icon through the host PackageManager. The AppInfo constructor uses the label and icon
 * already carried by AppInfo. It falls back to the host's package info, or to the archive at
 * AppInfo.path, when either is missing. Every capability check returns true. The launched and
 * installing states come from the inherited flags, which callers may change later.
 */
package app.launcher.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.garratec.core.parcels.InstalledAppInfo;
import com.garratec.multispace.entity.AppInfo;

import app.space.core.util.log.Logger;

public class InstalledAppItem extends LauncherItem {
    private static final String TAG = Logger.getTag(InstalledAppItem.class);

    public String packageName;
    public String label;
    public Drawable icon;
    public int userId;
    /**
     * Starts true, and nothing in this class changes it.
     */
    public boolean firstLaunch = true;

    /**
     * getInstalledUsers() must hold at least one entry. Index 0 alone supplies notLaunched, userId
     * and the ApplicationInfo, so other users are ignored.
     */
    public InstalledAppItem(Context context, InstalledAppInfo appInfo) {
        packageName = appInfo.packageName;
        notLaunched = !appInfo.isLaunched(appInfo.getInstalledUsers()[0]);
        userId = appInfo.getInstalledUsers()[0];

        pinned = false;
        installedApp = true;

        loadFromApplicationInfo(context,
                appInfo.getApplicationInfo(appInfo.getInstalledUsers()[0]));
    }

    /**
     * This path sets no flags or user, so userId stays 0 and pinned, installedApp and notLaunched
     * stay false.
     */
    public InstalledAppItem(Context context, AppInfo appInfo) {
        packageName = appInfo.packageName;

        loadFromAppInfo(context, appInfo);
    }

    private void loadFromApplicationInfo(
            final Context context,
            final ApplicationInfo ai) {
        // A null ApplicationInfo leaves both label and icon null, so getLabel and getIcon return
        // null.
        if (ai == null) {
            return;
        }

        PackageManager pm = context.getPackageManager();
        // Any Throwable is only printed. If loadIcon fails after loadLabel succeeded, the label
        // stays set and the icon stays null.
        try {
            label = ai.loadLabel(pm).toString();
            icon = ai.loadIcon(pm);

            Logger.debug(TAG, "loadData: " + label);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void loadFromAppInfo(Context context, AppInfo appInfo) {
        if (appInfo.label != null) {
            label = appInfo.label.toString();
        }

        if (appInfo.icon != null) {
            icon = appInfo.icon;
        }

        // The fallback runs when either value is missing. It then overwrites both, so a label
        // already taken from AppInfo is replaced by the package's own.
        if (icon == null || label == null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    // The host's installed copy is tried first, and NameNotFoundException leaves
                    // packageInfo null so the archive file is parsed next.
                    packageInfo = pm.getPackageInfo(
                            appInfo.packageName,
                            PackageManager.GET_PERMISSIONS);
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed on the host: read the archive below
                }

                if (packageInfo == null) {
                    packageInfo = pm.getPackageArchiveInfo(appInfo.path, 0);
                }

                // If the archive cannot be parsed, packageInfo is still null here. The resulting
                // exception is caught below and logged, and the values taken from AppInfo are
                // kept.
                icon = packageInfo.applicationInfo.loadIcon(pm);
                label = packageInfo.applicationInfo.loadLabel(pm).toString();
            } catch (Throwable t) {
                Logger.debug(TAG, "create PluginData exception form appInfo: %s", appInfo.packageName, t);
            }
        }
    }

    /**
     * Unlike the fixed tiles, a real app may be uninstalled, moved, opened and badged.
     */
    @Override
    public boolean canUninstall() {
        return true;
    }

    @Override
    public boolean canMove() {
        return true;
    }

    @Override
    public boolean canOpen() {
        return true;
    }

    @Override
    public boolean canShowBadge() {
        return true;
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
        return packageName;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public boolean isNotLaunched() {
        return notLaunched;
    }

    @Override
    public boolean isInstalling() {
        return installing;
    }
}
