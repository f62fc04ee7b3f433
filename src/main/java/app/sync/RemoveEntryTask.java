/*
 * Removes one contact from the member list of a shared album the user owns. It checks that the
 * contact's userId, as a string, is present in memberIds and removes it from the in-memory record.
 * It then asks AnalyticsUtils.removeMember to apply the change and saves the record to AlbumStore
 * only on success. Callers must set the album id and the contact before executing.
 */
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
    private Contact contact;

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
        // Without setContact the task fails before the store is opened.
        if (this.contact == null) {
            return false;
        }

        AlbumStore albumStore = new AlbumStore(context);
        AlbumRecord album = albumStore.findAlbumById(albumId);
        if (album == null) {
            albumStore.close();
            return false;
        }
        if (!(album.owner && album.shared)) {
            albumStore.close();
            return false;
        }

        // Members are matched as strings, so userId 42 is looked up as "42". A contact who is not
        // a member fails, which makes a second removal of the same contact fail.
        if (!album.memberIds.contains(String.valueOf(this.contact.userId))) {
            albumStore.close();
            return false;
        }

        album.memberIds.remove(String.valueOf(this.contact.userId));

        // If removeMember fails, the in-memory removal is never saved, so the stored member list
        // keeps the contact.
        if (AnalyticsUtils.removeMember(context, album, this.contact.userId)) {
            albumStore.updateAlbum(album);
            albumStore.close();
            return true;
        }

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

    public RemoveEntryTask setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public RemoveEntryTask setContact(Contact contact) {
        this.contact = contact;
        return this;
    }

}
