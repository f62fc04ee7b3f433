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
    private PermissionFlags label;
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

        if (this.label == null) {
            return false;
        }

        AlbumStore database = new AlbumStore(context);
        AlbumRecord item = database.findAlbumById(albumId);
        if (item == null) {
            database.close();
            return false;
        }
        if (!(item.owner && item.shared)) {
            database.close();
            return false;
        }
        item.permissions = this.label.toString();

        if (AnalyticsUtils.moveToVault(context, item)) {
            database.updateAlbum(item);
            database.close();
            return true;
        }

        database.close();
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


    public MoveToVaultTask setLabel(PermissionFlags label) {
        this.label = label;
        return this;
    }

}
