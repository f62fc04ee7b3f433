package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import photo.gallery.app.remote.AnalyticsUtils;
import photo.gallery.app.tasks.TaskCallback;
import photo.gallery.app.data.model.AlbumRecord;
import photo.gallery.app.data.store.AlbumStore;

import java.lang.ref.WeakReference;

/**
 * Background task that disables syncs for a given folderId.
 */
public class DisableSyncTask extends AsyncTask<Void, Void, Boolean> {
    private String folderId;
    private final TaskCallback callback;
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
        AlbumRecord folder = albumStore.getAlbum(folderId);
        if (folder == null || !folder.active || !folder.enabled) {
            return false;
        }
        folder.enabled = false;
        folder.needsSync = false;
        folder.syncMode = null;
        folder.keyBundle = null;
        folder.contacts.clear();

        if (AnalyticsUtils.disableRecord(context, folder)) {
            albumStore.saveAlbum(folder);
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
