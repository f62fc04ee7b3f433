package com.garratec.multispace;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garratec.multispace.entity.AppInfo;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.textview.label.LabelImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.launcher.LauncherAdapter;
import app.launcher.model.InstalledAppItem;
import app.launcher.model.LauncherItem;
import app.multispace.AppInfoCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static List<String> labels(RecyclerView list) {
        LauncherAdapter adapter = (LauncherAdapter) list.getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            labels.add(adapter.getItem(i).getLabel());
        }
        return labels;
    }

    /** Opens Add apps from the launcher's tile and returns the started list screen with its apps loaded. */
    private static HostAppListActivity openAddApps(MainActivity main, ShadowActivity.IntentForResult[] request) throws Exception {
        RecyclerView list = main.findViewById(R.id.launcher_list);
        list.getChildAt(0).performClick();
        request[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HostAppListActivity.class.getName(), request[0].intent.getComponent().getClassName());
        HostAppListActivity host = Robolectric.buildActivity(HostAppListActivity.class, request[0].intent).setup().get();
        XUIGroupListView group = host.findViewById(R.id.groupListView);
        GuestApps.idleUntil(() -> group.getChildCount() > 0);
        return host;
    }

    @Test
    public void launcherShowsPinnedTilesAndTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.launcher_list);
        assertEquals(List.of("Add apps", "Gallery", "Camera", "Cloned apps"), labels(list).subList(0, 4));
        assertEquals(LauncherAdapter.TYPE_TITLE, list.getAdapter().getItemViewType(3));
    }

    @Test
    public void addAppsListsByLetterAndInstallsTheTickedOnes() throws Exception {
        GuestApps.register("com.example.zed", "Zed", 30);
        GuestApps.register("com.example.wechat", "微信", 30);
        GuestApps.register("com.example.alpha", "Alpha", 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int before = labels(main.findViewById(R.id.launcher_list)).size();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        HostAppListActivity host = openAddApps(main, request);

        XUIGroupListView group = host.findViewById(R.id.groupListView);
        List<String> rows = new ArrayList<>();
        List<XUICommonListItemView> items = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof XUICommonListItemView) {
                XUICommonListItemView item = (XUICommonListItemView) child;
                items.add(item);
                rows.add("  " + ((TextView) ((ViewGroup) item.getChildAt(1)).getChildAt(0)).getText());
            } else if (((TextView) child).length() > 0) {
                rows.add(((TextView) child).getText().toString());
            }
        }
        assertEquals(List.of("A", "  Alpha", "W", "  微信", "Z", "  Zed"), rows);

        items.get(0).performClick();
        items.get(1).performClick();
        TextView button = host.findViewById(R.id.stv_add_apps_btn);
        assertEquals("Add apps(2)", button.getText().toString());
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        shadowOf(main).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(host).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        List<String> labels = labels(main.findViewById(R.id.launcher_list));
        assertTrue(labels.contains("Alpha") && labels.contains("微信"));
        assertEquals(before + 2, labels.size());
        assertNotNull(AppInfoCache.getInstance().getAppInfo("com.example.wechat"));
        assertNull(AppInfoCache.getInstance().getAppInfo("com.example.zed"));

        // a second visit shows the cloned apps as added, not selectable
        HostAppListActivity again = openAddApps(main, request);
        XUIGroupListView group2 = again.findViewById(R.id.groupListView);
        int added = 0;
        for (int i = 0; i < group2.getChildCount(); i++) {
            if (group2.getChildAt(i) instanceof XUICommonListItemView
                    && ((XUICommonListItemView) group2.getChildAt(i)).getAccessoryContainerView().getChildAt(0) instanceof LabelImageView) {
                added++;
            }
        }
        assertEquals(2, added);
    }

    @Test
    public void addAppsWithNothingTickedOrCancelledAddsNothing() throws Exception {
        GuestApps.register("com.example.beta", "Beta", 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int before = labels(main.findViewById(R.id.launcher_list)).size();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        HostAppListActivity host = openAddApps(main, request);
        TextView button = host.findViewById(R.id.stv_add_apps_btn);
        assertEquals("Add apps(0)", button.getText().toString());
        button.performClick();
        shadowOf(main).receiveResult(request[0].intent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());

        HostAppListActivity cancelled = openAddApps(main, request);
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        shadowOf(main).receiveResult(request[0].intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, labels(main.findViewById(R.id.launcher_list)).size());
    }

    @Test
    public void appNotOnTheHostTakesItsLabelFromItsArchive() {
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.archived";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = archive.packageName;
        archive.applicationInfo.nonLocalizedLabel = "Archived";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo("/sdcard/archived.apk", archive);
        AppInfo app = new AppInfo();
        app.packageName = archive.packageName;
        app.path = "/sdcard/archived.apk";
        assertEquals("Archived", new InstalledAppItem(RuntimeEnvironment.getApplication(), app).getLabel());
    }
}
