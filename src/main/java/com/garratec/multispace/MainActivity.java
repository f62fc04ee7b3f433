package com.garratec.multispace;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garratec.core.handle.handler.GuestHandle;
import com.garratec.core.parcels.InstalledAppInfo;
import com.garratec.multispace.entity.AppInfo;
import com.zenvotia.photos.CameraX.MediaEncryptService;
import com.zenvotia.photos.WelcomeActivity;

import app.launcher.LauncherAdapter;
import app.launcher.model.AddAppItem;
import app.launcher.model.GalleryItem;
import app.launcher.model.InstalledAppItem;
import app.launcher.model.LauncherItem;
import app.launcher.model.SecCameraItem;
import app.multispace.AppInfoCache;
import app.space.common.log.util.Logger;
import app.space.ui.model.TitleItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = Logger.makeTag(MainActivity.class);
    private static final int REQUEST_ADD_APPS = 1;
    private static final int REQUEST_CAPTURE = 2;

    private final List<LauncherItem> items = new ArrayList<>();
    private LauncherAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        items.add(new AddAppItem(this));
        items.add(new GalleryItem(this));
        items.add(new SecCameraItem(this));
        items.add(new TitleItem(getString(R.string.cloned_apps)));
        for (InstalledAppInfo info : GuestHandle.get().getInstalledApps(0)) {
            addInstalledItem(new InstalledAppItem(this, info));
        }

        RecyclerView recyclerView = findViewById(R.id.launcher_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new LauncherAdapter(items);
        adapter.setOnItemClickListener((view, item, position) -> onItemClick(item));
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(LauncherItem item) {
        if (item instanceof AddAppItem) {
            startActivityForResult(new Intent(this, HostAppListActivity.class), REQUEST_ADD_APPS);
        } else if (item instanceof GalleryItem) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else if (item instanceof SecCameraItem) {
            startActivityForResult(MediaEncryptService.captureIntent(this), REQUEST_CAPTURE);
        } else if (item instanceof InstalledAppItem) {
            LoadPluginActivity.startLoadPluginActivity(this, item);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            MediaEncryptService.encryptCaptures(this);
        }
        if (requestCode != REQUEST_ADD_APPS || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<AppInfo> apps = (ArrayList<AppInfo>) data.getSerializableExtra(HostAppListActivity.EXTRA_RESULT);
        for (AppInfo app : apps) {
            try {
                GuestHandle.get().installPackage(app.packageName, 0);
                addInstalledItem(new InstalledAppItem(this, app));
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(TAG, "install failed: " + app.packageName);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addInstalledItem(InstalledAppItem item) {
        AppInfoCache.getInstance().putAppInfo(item);
        items.add(item);
    }
}
