package app.security;

import android.content.DialogInterface;

import d.c.b.c_2;

public final class SyncDialogOkListener
        implements DialogInterface.OnClickListener {
    public final SyncActivity activity;
    public final c_2 syncCallback;

    public SyncDialogOkListener(SyncActivity activity, c_2 syncCallback) {
        this.activity = activity;
        this.syncCallback = syncCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.handleResult(syncCallback);
    }
}
