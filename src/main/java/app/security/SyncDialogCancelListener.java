/*
 * Forwards cancellation of the sync dialog to the owning SyncActivity by calling handleResult with
 * the dialog captured at construction; the DialogInterface passed to onCancel is ignored.
 */
package app.security;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenvotia.photos.SyncActivity;

public final class SyncDialogCancelListener
        implements DialogInterface.OnCancelListener {
    public final SyncActivity activity;
    public final AlertDialog syncDialog;

    public SyncDialogCancelListener(SyncActivity activity, AlertDialog syncDialog) {
        this.activity = activity;
        this.syncDialog = syncDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.handleResult(syncDialog);
    }
}
