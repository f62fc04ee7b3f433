package com.zenvotia.photos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.gallery.adapter.GalleryModes;
import app.gallery.adapter.PhotoAdapter;
import app.permissions.PermissionDetailDialog;
import app.permissions.PermissionEditDialog;
import app.permissions.ShareDialog;
import app.res.BackClickListener;
import app.res.BottomNavListener;
import app.security.PasswordPromptListener;
import app.security.PromptDialog;
import app.storage.dao.PhotoIndex;
import app.storage.model.AlbumRecord;
import app.storage.model.MediaItem;
import app.task.Dialogs;
import app.ui.importsetup.ShareActions;
import app.ui.screens.Screens;

public class GalleryActivity extends AppCompatActivity implements PhotoAdapter.OnItemActionListener {
    private static final String TAG = "GalleryActivity";

    private RecyclerView grid;
    private BottomNavigationView bottomNavigation;
    private PhotoAdapter adapter;
    private int mode = GalleryModes.MODE_ALBUMS;
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshGallery();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = findViewById(R.id.gallery_toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        grid = findViewById(R.id.gallery_grid);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavListener(this));

        showMode(GalleryModes.MODE_ALBUMS);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("REFRESH_GALLERY"));
        if (GalleryApplication.getCrypto().getKey() == null) {
            PromptDialog.showPrompt(this, new PromptDialog.PromptOptions(), new PasswordPromptListener() {
                @Override
                public void onPasswordEntered(String password, AlertDialog dialog) {
                    try {
                        GalleryApplication.getCrypto().verifyPassword(password);
                    } catch (Crypto.CryptoException e) {
                        Dialogs.showError(GalleryActivity.this, getString(R.string.error_title), getString(R.string.wrong_password));
                        return;
                    }
                    dialog.dismiss();
                    PromptDialog.onUnlocked(GalleryActivity.this);
                    refreshGallery();
                }

                @Override
                public void onDialogDismissed(AlertDialog dialog) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    private void showMode(int mode) {
        this.mode = mode;
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        grid.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(this, layoutManager, mode, false, false);
        adapter.setListener(this);
        grid.setAdapter(adapter);
    }

    public void selectNavigationItem(MenuItem item) {
        item.setChecked(true);
        showMode(item.getItemId() == R.id.nav_shared ? GalleryModes.MODE_SHARED : GalleryModes.MODE_ALBUMS);
    }

    public void showScreen(Screens screen) {
        bottomNavigation.getMenu().findItem(R.id.nav_albums).setChecked(true);
        showMode(GalleryModes.MODE_ALBUMS);
    }

    public void refreshGallery() {
        adapter.clearCache();
    }

    public void refreshContent() {
        adapter.clearCache();
    }

    @Override
    public void onBackPressed() {
        if (mode != GalleryModes.MODE_ALBUMS) {
            showScreen(Screens.DEFAULT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(int position, int type) {
        if (type != PhotoAdapter.TYPE_PHOTO || position < 0) {
            return;
        }
        AlbumRecord album = adapter.getItem(position);
        if (album == null) {
            return;
        }
        PhotoIndex index = new PhotoIndex(this);
        MediaItem item = album.cover != null ? index.findCover(album.cover, album.id) : null;
        if (item == null) {
            item = index.findFirstPhoto(0, album.id, 1);
        }
        if (item == null) {
            Log.d(TAG, "album has no items");
            return;
        }
        Intent intent = new Intent(this, ViewItemActivity.class);
        intent.putExtra(ViewItemActivity.EXTRA_ALBUM_ID, album.id);
        intent.putExtra(ViewItemActivity.EXTRA_PATH, item.path);
        intent.putExtra(ViewItemActivity.EXTRA_KEY, item.fileKey);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(int position, int type) {
        AlbumRecord album = type == PhotoAdapter.TYPE_PHOTO && position >= 0 ? adapter.getItem(position) : null;
        if (album == null) {
            return;
        }
        if (!album.shared) {
            ShareActions.showShareDialog(this, ShareDialog.MODE_INVITE, album.id, null, null, false, null);
        } else if (album.owner) {
            PermissionEditDialog dialog = new PermissionEditDialog();
            dialog.setAlbumId(album.id);
            dialog.show(getSupportFragmentManager(), "edit");
        } else {
            PermissionDetailDialog dialog = new PermissionDetailDialog();
            dialog.setAlbumId(album.id);
            dialog.show(getSupportFragmentManager(), "details");
        }
    }

    @Override
    public void onSelectionChanged(int count) {
    }
}
