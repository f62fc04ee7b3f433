/*
 * Click listener that makes the gallery screen handle a tap like the back button, by calling its
 * onBackPressed on each click.
 */
package app.res;

import android.view.View;

import com.zenvotia.photos.GalleryActivity;

// Forwards clicks to the gallery's back handling
public final class BackClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public BackClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
