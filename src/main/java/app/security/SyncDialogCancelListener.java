package app.security;

import android.content.DialogInterface;

import d.c.b.c_2;

public final class SyncDialogCancelListener
        implements DialogInterface.OnCancelListener {
    public final SyncActivity activity;
    public final c_2 syncCallback;

    public SyncDialogCancelListener(SyncActivity activity, c_2 syncCallback) {
        this.activity = activity;
        this.syncCallback = syncCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.handleResult(syncCallback);
    }
}
