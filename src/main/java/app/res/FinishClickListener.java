/*
 * Click listener that closes the item screen by calling finish on its activity; it keeps a
 * reference to that activity.
 */
package app.res;

import android.view.View;

import com.zenvotia.photos.ViewItemActivity;

// Closes the item view when clicked
public final class FinishClickListener implements View.OnClickListener {
    public final ViewItemActivity activity;

    public FinishClickListener(ViewItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
