/*
 * Moves all items of one album out of it and then deletes the album, on a background thread.
 * doInBackground reads the album's rows from PhotoIndex into MediaItem objects and hands them to
 * AnalyticsUtils.moveItems. It then asks AnalyticsUtils.deleteAlbum to remove the album, and
 * deletes the local AlbumStore record only when both calls report success. onPostExecute turns the
 * Boolean result into onComplete or onFailure on the callback.
 */
package app.sync;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.zenvotia.photos.GalleryApplication;

import app.crypto.CryptoUtils;
import app.storage.dao.AlbumStore;
import app.storage.dao.PhotoIndex;
import app.storage.model.MediaItem;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AlbumScanTask extends AsyncTask<Void, Void, Boolean> {
    private WeakReference<Context> contextRef;
    private final TaskCallback callback;
    private String albumId = null;
    private CryptoUtils crypto;
    private AlbumStore albumStore;

    public AlbumScanTask(Context context, String albumId, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.albumId = albumId;
        this.callback = callback;
        this.crypto = GalleryApplication.getCrypto();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = this.contextRef.get();
        // A null album id fails before any store is opened, so there is nothing to close on this
        // path.
        if (this.albumId == null) {
            return false;
        }

        albumStore = new AlbumStore(context);

        PhotoIndex index = new PhotoIndex(context);
        ArrayList<MediaItem> items = new ArrayList<>();
        // The cursor is fully drained and closed before the index is closed, so every MediaItem is
        // built while the index is still open.
        Cursor cursor = index.query(0, 0, null, this.albumId);
        while(cursor.moveToNext()) {
            items.add(new MediaItem(cursor));
        }
        cursor.close();
        index.close();

        // Arguments follow the order BatchQueryTask passes as from, to, fromAlbum, toAlbum and
        // move. Because && short-circuits, deleteAlbum runs only after moveItems succeeds, and the
        // local record is removed only after both succeed.
        if (AnalyticsUtils.moveItems(context,
                items,
                2,
                1,
                this.albumId,
                null,
                true) && AnalyticsUtils.deleteAlbum(this.contextRef.get(), this.albumId)) {
            this.albumStore.deleteAlbum(this.albumId);
            this.albumStore.close();
            return true;
        }

        // On any failure the local album record is kept and only the store is closed.
        this.albumStore.close();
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



}
