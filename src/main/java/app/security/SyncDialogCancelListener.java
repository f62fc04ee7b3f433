package app.security;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenvotia.photos.SyncActivity;

public final class SyncDialogCancelListener
        implements DialogInterface.OnCancelListener {
    public final SyncActivity activity;
    public final AlertDialog syncCallback;

    public SyncDialogCancelListener(SyncActivity activity, AlertDialog syncCallback) {
        this.activity = activity;
        this.syncCallback = syncCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.handleResult(syncCallback);
    }
}
