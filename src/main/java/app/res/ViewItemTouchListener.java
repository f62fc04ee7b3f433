/*
 * Touch listener that hands each touch event on its view to the item screen's gesture detector, so
 * swipes and taps become that screen's gestures.
 */
package app.res;

import android.view.MotionEvent;
import android.view.View;

import com.zenvotia.photos.ViewItemActivity;

// Forwards touch events to the activity's gesture detector
public final class ViewItemTouchListener implements View.OnTouchListener {
    public final ViewItemActivity activity;

    public ViewItemTouchListener(ViewItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result is returned, so the event counts as consumed only when the
        // detector recognised a gesture.
        return activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
