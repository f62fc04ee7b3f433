package gallery.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvotia.photos.GalleryApplication;

import app.task2.TaskCallback;
import app.security.PromptDialog;
import app.sync.OrphanCleanupTask;
import app.sync2.FileTransfer;
import app.sync2.FirstSync;

import java.lang.ref.WeakReference;

public class MediaRefreshTask extends AsyncTask<Void, Void, Boolean> {

    public static MediaRefreshTask current;

    public static final int MODE_ALL = 0;
    public static final int MODE_SCAN = 1;
    public static final int MODE_REFRESH = 2;
    public static final int MODE_CLEAN = 3;

    private WeakReference<Context> contextRef;
    private int mode;
    private final TaskCallback callback;

    public MediaRefreshTask(Context context) {
        this(context, MODE_ALL, null);
    }

    public MediaRefreshTask(Context context, int mode) {
        this(context, mode, null);
    }

    public MediaRefreshTask(Context context, int mode, TaskCallback callback) {
        // Every construction replaces the static handle, even before execute; onPostExecute clears
        // it again.
        current = this;
        this.contextRef = new WeakReference<>(context);
        this.mode = mode;
        this.callback = callback;
    }

    public MediaRefreshTask(Context context, TaskCallback callback) {
        this(context, MODE_ALL, callback);
    }

    public static void cancelRunning(Context context) {
        GalleryApplication application = (GalleryApplication) context.getApplicationContext();
        AsyncTask running = application.refreshTask;
        // Cancels with interruption only when a task is held and not already cancelled.
        if (running != null && !running.isCancelled()) {
            application.refreshTask.cancel(true);
        }

    }

    /**
     * Phase order per mode: ALL prepares, broadcasts, scans, cleans, completes; SCAN skips
     * prepare; REFRESH and CLEAN prepare first; other values run nothing.
     */
    private void runPhases(Context context) {
        if (this.mode != MODE_ALL) {
            if (this.mode != MODE_SCAN) {
                if (this.mode == MODE_REFRESH) {
                    this.onPrepare(context);
                    this.notifyRefresh(context);
                } else if (this.mode == MODE_CLEAN) {
                    this.onPrepare(context);
                    this.onCleanup(context);
                }
            } else {
                this.runScan(context);
                this.onCleanup(context);
            }
        } else {
            this.onPrepare(context);
            this.notifyRefresh(context);
            this.runScan(context);
            this.onCleanup(context);
            this.onComplete(context);
        }

        // Run again with the mode requested while this run was in progress
        if (!this.isCancelled() && GalleryApplication.refreshPending) {
            // Resetting the flag and mode first lets a request made during the rerun schedule one
            // more pass.
            GalleryApplication.refreshPending = false;
            this.mode = GalleryApplication.pendingRefreshMode;
            GalleryApplication.pendingRefreshMode = MODE_ALL;
            this.runPhases(context);
        }

    }

    public void notifyRefresh(Context context) {
        // The refresh broadcast goes out only when the media-store sync reports true.
        if (FirstSync.syncFromMediaStore(context)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("REFRESH_GALLERY"));
        }

    }

    public void runScan(Context context) {
        new FileTransfer(context, this).run();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        Context context = this.contextRef.get();
        // The context is weakly held; once collected, the run reports failure without doing any
        // phase.
        if (context == null) {
            return Boolean.FALSE;
        } else if (!PromptDialog.isSupported(context)) {
            return Boolean.FALSE;
        } else {
            this.runPhases(context);
            return Boolean.TRUE;
        }
    }

    public void onComplete(Context context) {
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // A cancelled task never reaches here, so its callback receives neither result.
        if (this.callback != null) {
            if (success) {
                this.callback.onComplete();
            } else {
                this.callback.onFailure();
            }
        }
        current = null;
    }

    public void onPrepare(Context context) {
    }

    public void onCleanup(Context context) {
        GalleryApplication application = (GalleryApplication) context.getApplicationContext();
        // Cleanup runs as a separate task and is not awaited; its callback clears the
        // application's task slot.
        new OrphanCleanupTask(context, new ClearTaskCallback(this, application)).execute();
    }

}
