/*
 * Applies a new permission set to a shared album the user owns. It looks up the AlbumRecord and
 * writes the PermissionFlags string into it. It then sends the record through
 * AnalyticsUtils.updatePermissions and saves it in AlbumStore only if that call succeeds. Callers
 * set the album id and the permissions with the chained setters before executing.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.permissions.PermissionFlags;
import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.lang.ref.WeakReference;

public class MoveToVaultTask extends AsyncTask<Void, Void, Boolean> {
    private WeakReference<Context> contextRef;
    private final TaskCallback callback;
    private int sortOrder = -1;
    private PermissionFlags permissions;
    private String albumId;

    public MoveToVaultTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = this.contextRef.get();
        if (context == null) {
            return false;
        }

        // Without setPermissions the task fails before the store is opened.
        if (this.permissions == null) {
            return false;
        }

        AlbumStore albumStore = new AlbumStore(context);
        AlbumRecord album = albumStore.findAlbumById(albumId);
        if (album == null) {
            albumStore.close();
            return false;
        }
        // Both owner and shared are required. For example, an album the user owns that is not
        // shared fails here.
        if (!(album.owner && album.shared)) {
            albumStore.close();
            return false;
        }
        // Only the in-memory record changes here. If updatePermissions fails, the record is not
        // written, so the stored album keeps its old permissions.
        album.permissions = this.permissions.toString();

        if (AnalyticsUtils.updatePermissions(context, album)) {
            albumStore.updateAlbum(album);
            albumStore.close();
            return true;
        }

        // Every return after the store is opened closes it first.
        albumStore.close();
        return false;
    }

    @Override
    public void onPostExecute(Boolean status) {
        super.onPostExecute(status);
        if (status) {
            callback.onComplete();
        } else {
            callback.onFailure();
        }
    }

    public MoveToVaultTask setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }


    public MoveToVaultTask setPermissions(PermissionFlags permissions) {
        this.permissions = permissions;
        return this;
    }

}
