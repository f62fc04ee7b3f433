package com.garratec.multispace;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.garratec.multispace.entity.AppInfo;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.ads.InterstitialManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenCloneTest {
    private static final String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";

    @Before
    public void setUp() {
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(camera);
        InterstitialManager.getCache(InterstitialManager.getInstance()).clear();
        LoadPluginActivity.setLaunchCount(0);
    }

    /** Clones the app through the launcher's Add apps result. */
    private static MainActivity cloneThroughLauncher(String pkg) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.launcher_list);
        list.getChildAt(0).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        AppInfo app = new AppInfo();
        app.packageName = pkg;
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(app);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(HostAppListActivity.EXTRA_RESULT, apps));
        return main;
    }

    /** Clones the app, taps its tile and starts the LoadPluginActivity it asks for. */
    private static LoadPluginActivity tapClone(String pkg, String label, int targetSdk) {
        GuestApps.register(pkg, label, targetSdk, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        MainActivity main = cloneThroughLauncher(pkg);
        RecyclerView list = main.findViewById(R.id.launcher_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(list.getAdapter().getItemCount() - 1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadPluginActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(LoadPluginActivity.class, open).setup().get();
    }

    /** Waits for the guest's launch intent, then plays the relaunch of the loading screen. */
    private static void assertGuestLaunched(String pkg) throws Exception {
        Intent[] guest = new Intent[1];
        Intent[] relaunch = new Intent[1];
        GuestApps.idleUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(LoadPluginActivity.class.getName())) {
                    relaunch[0] = i;
                } else if (pkg.equals(i.getPackage()) || (i.getComponent() != null && pkg.equals(i.getComponent().getPackageName()))) {
                    guest[0] = i;
                }
            }
            return guest[0] != null;
        });
        assertEquals(Intent.ACTION_MAIN, guest[0].getAction());
        Robolectric.buildActivity(LoadPluginActivity.class, relaunch[0]).setup();
    }

    @Test
    public void openCloneWithRecentSdkAsksPermissionsThenLaunches() throws Exception {
        LoadPluginActivity activity = tapClone("com.example.recent", "Recent", 33);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertGuestLaunched("com.example.recent");
        assertEquals(1, LoadPluginActivity.getLaunchCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openCloneWithOldSdkLaunchesWithoutAsking() throws Exception {
        LoadPluginActivity activity = tapClone("com.example.old", "Old", 22);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertGuestLaunched("com.example.old");
    }

    @Test
    public void refusedPermissionShowsWarningAndStillLaunches() throws Exception {
        LoadPluginActivity activity = tapClone("com.example.refused", "Refused", 33);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        assertGuestLaunched("com.example.refused");
    }

    @Test
    public void adLoadsOnFirstLaunchesThenEveryThird() throws Exception {
        GuestApps.register("com.example.ads", "Ads", 22);
        MainActivity main = cloneThroughLauncher("com.example.ads");
        Intent open = new Intent(main, LoadPluginActivity.class).putExtra(".extra_pkg_name", "com.example.ads");
        for (int launch : new int[]{1, 2, 3, 4, 6}) {
            InterstitialManager.getCache(InterstitialManager.getInstance()).clear();
            LoadPluginActivity.setLaunchCount(launch);
            Robolectric.buildActivity(LoadPluginActivity.class, open).create();
            assertEquals("launch " + launch, launch != 4,
                    InterstitialManager.getCache(InterstitialManager.getInstance()).containsKey(AD_UNIT));
            assertGuestLaunched("com.example.ads");
        }
    }

    @Test
    public void unknownPackageFinishesAtOnce() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadPluginActivity.class).putExtra(".extra_pkg_name", "com.example.none");
        assertTrue(Robolectric.buildActivity(LoadPluginActivity.class, open).create().get().isFinishing());
        assertFalse(InterstitialManager.getCache(InterstitialManager.getInstance()).containsKey(AD_UNIT));
    }
}
