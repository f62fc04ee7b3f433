/*
 * Leaves a shared album that someone else owns. After AnalyticsUtils.leaveAlbum succeeds, it
 * removes the album's photos and index entries from PhotoIndex and deletes the album from
 * AlbumStore. Both stores are opened together and are closed on every return path. Callers set the
 * album id before executing.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.storage.dao.AlbumStore;
import app.storage.dao.PhotoIndex;
import app.storage.model.AlbumRecord;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.lang.ref.WeakReference;

public class RestoreFromVaultTask extends AsyncTask<Void, Void, Boolean> {
    private WeakReference<Context> contextRef;
    private final TaskCallback callback;
    private String albumId;

    public RestoreFromVaultTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = this.contextRef.get();
        if (context == null) {
            return false;
        }

        AlbumStore albumStore = new AlbumStore(context);
        PhotoIndex photoIndex = new PhotoIndex(context);
        AlbumRecord album = albumStore.findAlbumById(albumId);
        if (album == null) {
            photoIndex.close();
            albumStore.close();
            return false;
        }
        // The album must be shared and not owned by the user, which is the opposite of the owner
        // checks in the other album tasks.
        if (!(!album.owner && album.shared)) {
            photoIndex.close();
            albumStore.close();
            return false;
        }


        // Local data is removed only after the remote leave succeeds, in this order: photos, then
        // index entries, then the album record. If leaveAlbum fails, nothing local is touched.
        if (AnalyticsUtils.leaveAlbum(context, album)) {
            photoIndex.removeAlbumPhotos(context, this.albumId);
            photoIndex.removeAlbumIndex(this.albumId);
            albumStore.deleteAlbum(this.albumId);

            photoIndex.close();
            albumStore.close();
            return true;
        }

        photoIndex.close();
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

    public RestoreFromVaultTask setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

}
