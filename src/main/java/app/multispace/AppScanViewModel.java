package app.multispace;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garratec.core.handle.handler.GuestHandle;
import com.garratec.core.parcels.InstalledAppInfo;
import com.garratec.multispace.entity.AppInfo;

import app.space.common.log.util.Logger;
import app.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppScanViewModel extends ViewModel {
    private static final String TAG = Logger.makeTag(AppScanViewModel.class);

    public final MutableLiveData<ArrayList<AppInfo>> installedApps = new MutableLiveData<>();

    public void loadHostApps(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> installedApps.postValue(scanHostApps(appContext))).start();
    }

    private ArrayList<AppInfo> scanHostApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new HashSet<>();
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            ApplicationInfo ai = ri.activityInfo.applicationInfo;
            if (ai.packageName.equals(context.getPackageName()) || !seen.add(ai.packageName)) {
                continue;
            }
            AppInfo info = new AppInfo();
            info.packageName = ai.packageName;
            info.path = ai.sourceDir;
            info.label = ai.loadLabel(pm);
            info.icon = ai.loadIcon(pm);
            InstalledAppInfo installed = GuestHandle.get().getInstalledAppInfo(ai.packageName, 0);
            info.cloneCount = installed == null ? 0 : installed.getInstalledUsers().length;
            apps.add(info);
        }
        Collections.sort(apps, (a, b) -> sortKey(a).compareTo(sortKey(b)));
        Logger.log(TAG, "loadHostApps: " + apps.size());
        return apps;
    }

    private static String sortKey(AppInfo info) {
        String label = info.label.toString();
        return PinyinUtils.getSectionLetter(label) + PinyinUtils.getFullPinyin(label).toLowerCase();
    }
}
