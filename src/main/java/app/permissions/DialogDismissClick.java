/*
 * Click listener that closes the permission detail dialog it was built with, by calling dismiss on
 * it.
 */
package app.permissions;

import android.view.View;

public final class DialogDismissClick implements View.OnClickListener {
    public final PermissionDetailDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DialogDismissClick(PermissionDetailDialog dialog) {
        this.dialog = dialog;
    }
}
