package app.security;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zenvotia.photos.SyncActivity;

public final class SyncDialogOkListener
        implements DialogInterface.OnClickListener {
    public final SyncActivity activity;
    public final AlertDialog syncCallback;

    public SyncDialogOkListener(SyncActivity activity, AlertDialog syncCallback) {
        this.activity = activity;
        this.syncCallback = syncCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.handleResult(syncCallback);
    }
}
