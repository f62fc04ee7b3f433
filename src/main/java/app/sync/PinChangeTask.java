/*
 * Sets the cover value of an album the user owns, using one of three modes. It then sends the
 * changed record through AnalyticsUtils.updateCover and saves it in AlbumStore only if that call
 * succeeds. Callers set the album id, the mode and, for MODE_CUSTOM, a custom value through the
 * chained setters before executing. The callback gets onComplete or onFailure.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.lang.ref.WeakReference;

public class PinChangeTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * MODE_NULL clears the cover, MODE_DEFAULT stores DEFAULT_MARKER, and MODE_CUSTOM stores
     * customValue.
     */
    public static final int MODE_NULL = 0;
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_CUSTOM = 2;
    public static final String DEFAULT_MARKER = "__b__";
    private WeakReference<Context> contextRef;
    private final TaskCallback callback;
    /**
     * Defaulting to MODE_NULL means a task run without setMode clears the cover.
     */
    private int mode = MODE_NULL;
    private String albumId;
    private String customValue;

    public PinChangeTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = this.contextRef.get();
        if (context == null) {
            return false;
        }

        // A missing album id fails before the store is opened.
        if (this.albumId == null) {
            return false;
        }

        AlbumStore albumStore = new AlbumStore(context);
        AlbumRecord album = albumStore.findAlbumById(albumId);
        if (album == null) {
            albumStore.close();
            return false;
        }
        // Ownership is required, but unlike the member and permission tasks, the album does not
        // have to be shared.
        if (!album.owner) {
            albumStore.close();
            return false;
        }

        switch(this.mode) {
            case MODE_NULL:
                album.cover = null;
                break;
            case MODE_DEFAULT:
                album.cover = DEFAULT_MARKER;
                break;
            case MODE_CUSTOM:
                // A null or empty custom value fails before any remote call, and the cover is left
                // as it was.
                if (this.customValue == null) {
                    albumStore.close();
                    return false;
                }
                if (this.customValue.length() == 0) {
                    albumStore.close();
                    return false;
                }
                album.cover = this.customValue;
                break;
            // An unknown mode leaves the cover unchanged, but the unchanged record is still sent
            // through updateCover and saved on success.
            default:
                break;
        }

        // The local save happens only after the remote update succeeds, so a failure leaves the
        // stored album as it was.
        if (AnalyticsUtils.updateCover(context, album)) {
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

    public PinChangeTask setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public PinChangeTask setCustomValue(String customValue) {
        this.customValue = customValue;
        return this;
    }

    public PinChangeTask setMode(int mode) {
        this.mode = mode;
        return this;
    }

}
