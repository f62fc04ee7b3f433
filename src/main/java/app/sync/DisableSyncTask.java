/*
 * Turns off sharing for one album on a background thread and reports the result to a TaskCallback
 * on the main thread. setFolderId must be called before execute. Only an album the user owns and
 * that is currently shared qualifies; any other album fails. The record's sharing fields are
 * cleared in memory and written back only after the remote disable succeeds.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import gallery.task.AnalyticsUtils;
import app.task2.TaskCallback;
import app.storage.model.AlbumRecord;
import app.storage.dao.AlbumStore;

import java.lang.ref.WeakReference;

/**
 * Background task that disables syncs for a given folderId.
 */
public class DisableSyncTask extends AsyncTask<Void, Void, Boolean> {
    private String folderId;
    private final TaskCallback callback;
    /**
     * Held weakly so a finished activity can be collected; if it is gone, the task returns false
     * and reports failure.
     */
    private WeakReference<Context> contextRef;

    public DisableSyncTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... args) {
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }
        AlbumStore albumStore = new AlbumStore(context);
        AlbumRecord folder = albumStore.findAlbumById(folderId);
        if (folder == null || !folder.owner || !folder.shared) {
            albumStore.close();
            return false;
        }
        folder.shared = false;
        folder.syncLocal = false;
        folder.permissions = null;
        folder.memberIds.clear();

        // If disableSharing fails, the in-memory changes are dropped and the stored album stays
        // shared.
        if (AnalyticsUtils.disableSharing(context, folder)) {
            albumStore.updateAlbum(folder);
            albumStore.close();
            return true;
        }
        albumStore.close();
        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    public DisableSyncTask setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }
}
