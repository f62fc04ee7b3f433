/*
 * Click listener that holds a permission edit dialog and dismisses that dialog whenever the view
 * it is attached to is clicked.
 */
package app.permissions;

import android.view.View;

public final class FragmentDismissClick implements View.OnClickListener {
    public final PermissionEditDialog dialog;

    public FragmentDismissClick(PermissionEditDialog permissionEditDialog) {
        this.dialog = permissionEditDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
