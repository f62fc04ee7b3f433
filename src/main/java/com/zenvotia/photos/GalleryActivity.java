package com.zenvotia.photos;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.gallery.adapter.GalleryModes;
import app.gallery.adapter.PhotoAdapter;
import app.res.BackClickListener;
import app.res.BottomNavListener;
import app.ui.screens.Screens;

public class GalleryActivity extends AppCompatActivity implements PhotoAdapter.OnItemActionListener {
    private static final String TAG = "GalleryActivity";

    private RecyclerView grid;
    private BottomNavigationView bottomNavigation;
    private PhotoAdapter adapter;
    private int mode = GalleryModes.MODE_ALBUMS;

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
    }

    @Override
    public void onItemLongClick(int position, int type) {
    }

    @Override
    public void onSelectionChanged(int count) {
    }
}
