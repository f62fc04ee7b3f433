/*
 * Downloads a list of MediaItems into the app's base directory and records each finished item in
 * one of three local stores chosen by mode, while an ongoing progress notification is shown. The
 * caller must call setMode before executing, or doInBackground returns without doing anything. For
 * each item not yet marked done, AnalyticsUtils.downloadItem reports progress through a listener
 * that feeds updateProgress and showProgress, which updates the notification at most once every
 * 400 ms. The notification is cancelled after the loop, and the listener learns whether any item
 * failed.
 */
package app.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.zenvotia.photos.GalleryActivity;

import app.res.ResourceIds;
import app.media.importer.FileUtils;
import app.net.HttpClient;
import app.storage.dao.PhotoDatabase;
import app.storage.dao.PhotoIndex;
import app.storage.model.MediaItem;
import gallery.task.AnalyticsUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class DownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * These three fields are static, so every DownloadTask instance shares them. Once one task has
     * shown the notification, showNotification returns early for every task after it.
     */
    public static NotificationManager notificationManager;
    public static Notification.Builder notificationBuilder;
    public static boolean notificationShown = false;
    private WeakReference<Context> contextRef;
    public AnalyticsUtils.CompletionListener listener;
    public ArrayList<MediaItem> items;
    /**
     * -1 means no mode was set. Modes 0, 1 and 2 each select the store that receives finished
     * items.
     */
    private int mode = -1;
    private String folder = null;
    /**
     * The time of the last notification update, in milliseconds. Starting at 0 lets the first
     * progress call pass the throttle.
     */
    public long lastUpdate = 0;
    /**
     * Set when any single item throws. The loop still continues with the remaining items.
     */
    private boolean failed = false;

    public DownloadTask(Context context, ArrayList<MediaItem> items, AnalyticsUtils.CompletionListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.items = items;
        this.listener = listener;
        // Assigns the shared static manager, so the context of the most recently constructed task
        // supplies it.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void updateProgress(DownloadTask task, int totalSize, int position, int progress) {
        task.showProgress(totalSize, position, progress);
    }

    private void cancelNotification() {
        this.notificationManager.cancel(ResourceIds.string.download_notification);
    }

    private void showNotification() {
        if (this.notificationShown) {
            return;
        }
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }

        this.notificationShown = true;

        // From Android O, a notification must be posted to a channel, so a low-importance channel
        // is created first. Creating a channel with an existing id does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "com.sample.photos.download";
            CharSequence name = context.getString(ResourceIds.string.download_channel_name);

            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            mChannel.setLightColor(context.getColor(ResourceIds.color.notification_light));
            // With private lock-screen visibility, the notification's content is hidden on a
            // secure lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            this.notificationBuilder = new Notification.Builder(context, id);
        } else {
            this.notificationBuilder = new Notification.Builder(context);
        }

        // Tapping the notification opens GalleryActivity.
        Intent notificationIntent = new Intent(context, GalleryActivity.class);
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        // setOngoing keeps the notification from being swiped away. setOnlyAlertOnce keeps the
        // repeated progress updates silent after the first one.
        Notification notification = this.notificationBuilder
                .setSmallIcon(ResourceIds.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        // The same id is used in showProgress and cancelNotification, so updates replace this
        // notification and the cancel removes it.
        this.notificationManager.notify(ResourceIds.string.download_notification, notification);
    }

    private void showProgress(int totalSize, int position, int progress) {
        long timestamp = System.currentTimeMillis();
        // Worked example with calls at 1000, 1300 and 1450 ms: 1000 passes, 1300 is skipped (300 <
        // 400), and 1450 passes (450 after 1000). lastUpdate changes only when a call passes.
        if ((timestamp - this.lastUpdate) < 400) {
            return;
        }
        lastUpdate = timestamp;
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }

        // Progress is drawn against a maximum of 100. The title gets position and totalSize, and
        // totalSize also counts items that were already done.
        this.notificationBuilder.setProgress(100, progress, false);
        this.notificationBuilder.setContentTitle(context.getString(ResourceIds.string.download_progress_title, String.valueOf(position), String.valueOf(totalSize)));
        this.notificationManager.notify(ResourceIds.string.download_notification, this.notificationBuilder.build());
    }

    @Override
    public Void doInBackground(Void... voids) {
        Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }

        if (this.mode == -1) {
            return null;
        }

        showNotification();

        // All three stores are opened whatever the mode, and all are closed after the loop.
        PhotoDatabase storage = new PhotoDatabase(context, 0);
        PhotoIndex photoIndex = new PhotoIndex(context);
        PhotoDatabase backlog = new PhotoDatabase(context, 1);

        // Positions start at 1, and items skipped as done take no number. For example, the list
        // [done, pending, pending] gives the pending items positions 1 and 2.
        int last = 1;

        String baseDir = FileUtils.getBaseDirectory(context);
        for (MediaItem item : this.items) {
            if (item.done) {
                continue;
            }
            final int position = last++;
            try {
                AnalyticsUtils.downloadItem(context,
                        item.path,
                        baseDir + "/" + item.path, false, this.mode, new HttpClient.ProgressListener() {
                            @Override
                            public void onProgress(int progress) {
                                // Only every fifth progress value, such as 5 or 10, reaches
                                // updateProgress, and the 400 ms throttle then applies on top of
                                // that.
                                if (progress % 5 == 0) {
                                    updateProgress(DownloadTask.this, items.size(), position, progress);
                                }
                            }
                        });
                // The item is marked done only when downloadItem returns without throwing, so
                // running again with the same list skips it.
                item.done = true;

                // record the downloaded item in the store that matches the mode
                if (this.mode == 0) {
                    // Mode 0 goes to the PhotoDatabase opened with 0, mode 2 to PhotoIndex, and
                    // mode 1 to the PhotoDatabase opened with 1. Any other mode downloads the item
                    // but records it nowhere.
                    storage.insertItem(item);
                } else if (this.mode == 2) {
                    photoIndex.indexItem(item);
                } else if (this.mode == 1) {
                    backlog.insertItem(item);
                }

            } catch (NoSuchAlgorithmException | KeyManagementException | IOException e) {
                // A failed item keeps done false and sets failed. The next item is still tried.
                e.printStackTrace();
                this.failed = true;
            }
        }

        // The notification is removed after the loop, whether or not any item failed.
        this.cancelNotification();

        storage.close();
        photoIndex.close();
        backlog.close();

        return null;
    }

    @Override
    public void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        // The listener is optional and gets true only when failed was never set. The early returns
        // in doInBackground also leave failed false, so the listener gets true in those cases too.
        if (this.listener != null) {
            this.listener.onComplete(!this.failed);
        }
    }

    public DownloadTask setFolder(String folder) {
        this.folder = folder;
        return this;
    }


    /**
     * Must be called before execute, since the default of -1 makes doInBackground return at once.
     */
    public DownloadTask setMode(int mode) {
        this.mode = mode;
        return this;
    }
}
