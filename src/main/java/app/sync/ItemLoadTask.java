/*
 * Loads one album's AlbumRecord through AnalyticsUtils.loadAlbum on a background thread. The
 * record goes to the callback's onResult, and onFailure is called when the context is gone, the
 * load throws IOException, or the load returns null.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.crypto.CryptoUtils;
import app.storage.model.AlbumRecord;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ItemLoadTask extends AsyncTask<Void, Void, AlbumRecord> {
    private WeakReference<Context> contextRef;
    private final TaskCallback callback;
    private String albumId;
    private CryptoUtils crypto;

    public ItemLoadTask(Context context, String albumId, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.albumId = albumId;
        this.callback = callback;
    }

    @Override
    public AlbumRecord doInBackground(Void... voids) {
        try {
            Context context = this.contextRef.get();
            if (context == null) {
                return null;
            }
            return AnalyticsUtils.loadAlbum(context, this.albumId);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(AlbumRecord item) {
        super.onPostExecute(item);
        // Null is the only failure signal here, so a lost context, an IOException and a null
        // record from loadAlbum all look the same to the callback.
        if (item != null) {
            callback.onResult(item);
        } else {
            callback.onFailure();
        }
    }
}
