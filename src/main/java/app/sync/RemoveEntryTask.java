package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;
import app.storage.model.Contact;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.lang.ref.WeakReference;

public class RemoveEntryTask extends AsyncTask<Void, Void, Boolean> {

    private WeakReference<Context> contextRef;
    private final TaskCallback callback;
    private int position = -1;
    private String albumId;
    private Contact entry;

    public RemoveEntryTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = this.contextRef.get();
        if (context == null) {
            return false;
        }
        if (this.entry == null) {
            return false;
        }

        AlbumStore album = new AlbumStore(context);
        AlbumRecord item = album.findAlbumById(albumId);
        if (item == null) {
            album.close();
            return false;
        }
        if (!(item.owner && item.shared)) {
            album.close();
            return false;
        }

        if (!item.memberIds.contains(String.valueOf(this.entry.userId))) {
            album.close();
            return false;
        }

        item.memberIds.remove(String.valueOf(this.entry.userId));

        if (AnalyticsUtils.removeEntry(context, item, this.entry.userId)) {
            album.updateAlbum(item);
            album.close();
            return true;
        }

        album.close();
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

    public RemoveEntryTask setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public RemoveEntryTask setEntry(Contact entry) {
        this.entry = entry;
        return this;
    }

}
