package gallery.task;

import com.zenvotia.photos.GalleryApplication;

public class ClearTaskCallback extends AnalyticsUtils.CompletionListener {

    public final MediaRefreshTask task;
    public final GalleryApplication app;

    public ClearTaskCallback(MediaRefreshTask task, GalleryApplication application) {
        this.task = task;
        this.app = application;
    }

    @Override
    public void onResult(Boolean result) {
        // Runs whatever the cleanup result, so the application no longer holds a running refresh
        // task.
        this.app.refreshTask = null;
    }
}
