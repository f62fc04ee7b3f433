package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.lang.ref.WeakReference;

public class PinChangeTask extends AsyncTask<Void, Void, Boolean> {
    public static final int MODE_NULL = 0;
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_CUSTOM = 2;
    public static final String DEFAULT_MARKER = "__b__";
    private WeakReference<Context> contextRef;
    private final TaskCallback callback;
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

        if (this.albumId == null) {
            return false;
        }

        AlbumStore album = new AlbumStore(context);
        AlbumRecord item = album.findAlbumById(albumId);
        if (item == null) {
            album.close();
            return false;
        }
        if (!item.owner) {
            album.close();
            return false;
        }

        switch(this.mode) {
            case MODE_NULL:
                item.cover = null;
                break;
            case MODE_DEFAULT:
                item.cover = DEFAULT_MARKER;
                break;
            case MODE_CUSTOM:
                if (this.customValue == null) {
                    album.close();
                    return false;
                }
                if (this.customValue.length() == 0) {
                    album.close();
                    return false;
                }
                item.cover = this.customValue;
                break;
            default:
                break;
        }

        if (AnalyticsUtils.applyPin(context, item)) {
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
