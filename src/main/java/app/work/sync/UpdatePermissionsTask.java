package app.work.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.permissions.PermissionFlags;
import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UpdatePermissionsTask extends AsyncTask<Void, Void, Boolean> {
    private final WeakReference<Context> contextRef;
    private final TaskCallback callback;
    private String albumId;
    private PermissionFlags permissions;

    public UpdatePermissionsTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = contextRef.get();
        if (context == null || albumId == null || permissions == null) {
            return false;
        }
        AlbumStore store = new AlbumStore(context);
        AlbumRecord album = store.findAlbumById(albumId);
        if (album == null || !album.shared) {
            return false;
        }
        album.permissions = permissions.toString();
        if (AnalyticsUtils.shareAlbum(context, album, new HashMap<>())) {
            store.updateAlbum(album);
            return true;
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            callback.onSuccess();
        } else {
            callback.onComplete();
        }
    }

    public UpdatePermissionsTask setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public UpdatePermissionsTask setPermissions(PermissionFlags permissions) {
        this.permissions = permissions;
        return this;
    }
}
