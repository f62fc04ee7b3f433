package app.res;

import android.view.MenuItem;

import com.zenvotia.photos.GalleryActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

// Custom listener for "item selected" events
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final GalleryActivity activity;

    public BottomNavListener(GalleryActivity activity) {
        this.activity = activity;
    }

    // Invoked when an item on the bottom navigation view is selected
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        activity.selectNavigationItem(item);
        // Returning false tells the view not to mark the item selected. The activity handles the
        // switch itself.
        return false;
    }
}
