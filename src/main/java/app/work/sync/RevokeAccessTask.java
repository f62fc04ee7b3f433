package app.work.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;
import app.storage.model.Contact;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.lang.ref.WeakReference;

public class RevokeAccessTask extends AsyncTask<Void, Void, Boolean> {
    private final WeakReference<Context> contextRef;
    private final TaskCallback callback;
    private String albumId;
    private Contact contact;

    public RevokeAccessTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = contextRef.get();
        if (context == null || albumId == null || contact == null) {
            return false;
        }
        AlbumStore store = new AlbumStore(context);
        AlbumRecord album = store.findAlbumById(albumId);
        String member = String.valueOf(contact.userId);
        if (album == null || !album.memberIds.contains(member)) {
            return false;
        }
        if (AnalyticsUtils.removeMember(context, album, contact.userId)) {
            album.memberIds.remove(member);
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

    public RevokeAccessTask setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public RevokeAccessTask setContact(Contact contact) {
        this.contact = contact;
        return this;
    }
}
