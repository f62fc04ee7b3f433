/*
 * Transfers a list of MediaItems between two locations through AnalyticsUtils.moveItems, off the
 * main thread, and reports the Boolean outcome to the TaskCallback. The caller builds the task,
 * sets the source and destination codes with setFrom and setTo, optionally sets the album ids and
 * the move flag, and then executes it. doInBackground reads those fields, so every setter must run
 * before execute.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvotia.photos.GalleryApplication;

import app.crypto.CryptoUtils;
import app.storage.model.MediaItem;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BatchQueryTask extends AsyncTask<Void, Void, Boolean> {
    private WeakReference<Context> contextRef;
    private final TaskCallback callback;
    private CryptoUtils crypto;

    /**
     * -1 marks an unset code, and doInBackground fails unless both setFrom and setTo were called.
     */
    private int from = -1;
    private int to = -1;
    private String fromAlbum = null;
    private String toAlbum = null;
    private boolean move = false;
    private ArrayList<MediaItem> items = null;

    public BatchQueryTask(Context context, ArrayList<MediaItem> items, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.items = items;
        this.callback = callback;
        this.crypto = GalleryApplication.getCrypto();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = this.contextRef.get();
        // Checks run in order: a lost context, an unset code or a null list each fail before any
        // work is done.
        if (context == null) {
            return false;
        }
        if (this.from == -1 || this.to == -1) {
            return false;
        }
        if (this.items == null) {
            return false;
        }
        // An empty list counts as success, so the caller gets onComplete without moveItems being
        // called.
        if (this.items.size() == 0) {
            return true;
        }

        // The result of moveItems is passed straight through as the task result.
        return AnalyticsUtils.moveItems(context,
                    this.items,
                    this.from,
                    this.to,
                    this.fromAlbum,
                    this.toAlbum,
                    this.move);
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

    /**
     * Each setter returns this so calls can be chained on the new task before execute.
     */
    public BatchQueryTask setFromAlbum(String fromAlbum) {
        this.fromAlbum = fromAlbum;
        return this;
    }

    public BatchQueryTask setFrom(int from) {
        this.from = from;
        return this;
    }

    public BatchQueryTask setMove(boolean move) {
        this.move = move;
        return this;
    }
    public BatchQueryTask setToAlbum(String toAlbum) {
        this.toAlbum = toAlbum;
        return this;
    }

    public BatchQueryTask setTo(int to) {
        this.to = to;
        return this;
    }

}
