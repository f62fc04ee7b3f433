/*
 * Retry button listener that, like the ok listener, hands the captured sync dialog to
 * SyncActivity.handleResult; the button index and the passed DialogInterface are ignored.
 */
package app.security;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenvotia.photos.SyncActivity;

public final class SyncDialogRetryListener
        implements DialogInterface.OnClickListener {
    public final SyncActivity activity;
    public final AlertDialog syncDialog;

    public SyncDialogRetryListener(SyncActivity activity, AlertDialog syncDialog) {
        this.activity = activity;
        this.syncDialog = syncDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.handleResult(syncDialog);
    }
}
