/*
 * A click handler that dismisses the given ShareDialog whenever the view it is attached to is
 * clicked.
 */
package app.permissions;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final ShareDialog dialog;

    public DismissClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
