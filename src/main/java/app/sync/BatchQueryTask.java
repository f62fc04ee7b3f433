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

    private int sortKey = -1;
    private int sortOrder = -1;
    private String query = null;
    private String filter = null;
    private boolean recursive = false;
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
        if (context == null) {
            return false;
        }
        if (this.sortKey == -1 || this.sortOrder == -1) {
            return false;
        }
        if (this.items == null) {
            return false;
        }
        if (this.items.size() == 0) {
            return true;
        }

        return AnalyticsUtils.moveItems(context,
                    this.items,
                    this.sortKey,
                    this.sortOrder,
                    this.query,
                    this.filter,
                    this.recursive);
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

    public BatchQueryTask setQuery(String query) {
        this.query = query;
        return this;
    }

    public BatchQueryTask setSortKey(int sortKey) {
        this.sortKey = sortKey;
        return this;
    }

    public BatchQueryTask setRecursive(boolean recursive) {
        this.recursive = recursive;
        return this;
    }
    public BatchQueryTask setFilter(String filter) {
        this.filter = filter;
        return this;
    }

    public BatchQueryTask setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

}
