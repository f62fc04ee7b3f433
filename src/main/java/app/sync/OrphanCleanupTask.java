/*
 * Deletes files left behind for entries listed in the backlog PhotoDatabase, the one opened with
 * 1, when AnalyticsUtils.canCleanup allows it. Each backlog entry is looked up by path in the
 * PhotoDatabase opened with 0 and in PhotoIndex. If neither has it, files at paths derived from it
 * through FileUtils are deleted. Every examined entry is then removed from the backlog, and the
 * listener is told onComplete(true).
 */
package app.sync;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import app.media.importer.FileUtils;
import app.storage.dao.PhotoDatabase;
import app.storage.dao.PhotoIndex;
import app.storage.model.MediaItem;
import gallery.task.AnalyticsUtils;
import common.io.FileDeleter;

import java.lang.ref.WeakReference;

    /**
     * Clear unused files
     */
    public class OrphanCleanupTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<Context> contextRef;
        public AnalyticsUtils.CompletionListener listener;

        public OrphanCleanupTask(Context context, AnalyticsUtils.CompletionListener listener) {
            this.contextRef = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }

            // When cleanup is not allowed, no store is opened and the backlog is left as it is.
            if (!AnalyticsUtils.canCleanup(context)) {
                return null;
            }

            PhotoDatabase storage = new PhotoDatabase(context, 0);
            PhotoIndex photoIndex = new PhotoIndex(context);
            PhotoDatabase backlog = new PhotoDatabase(context, 1);
            Cursor cursor = backlog.query(0, 0, null, null);

            while (cursor.moveToNext()) {
                MediaItem entry = new MediaItem(cursor);
                // files are only deleted when neither store still references the entry
                boolean found = storage.findByPath(entry.path) != null | photoIndex.findByPath(entry.path) != null;
                if (!found) {
                    String primaryPath = FileUtils.getPrimaryPath(entry.path);
                    String sidecarPath = FileUtils.getSidecarPath(entry.path);
                    String videoPath = FileUtils.getPrimaryPath(entry.path);
                    String previewPath = FileUtils.getPreviewPath(entry.path);
                    // Deletion is attempted only when FileUtils yields a primary path for the
                    // entry.
                    if (primaryPath != null) {
                        // A Throwable from any delete stops the remaining deletes for this entry
                        // only. The loop still moves on to the next backlog row.
                        try {
                            FileUtils.deleteFile(primaryPath);
                            FileUtils.deleteFile(videoPath);
                            FileDeleter.delete(sidecarPath);
                            FileDeleter.delete(previewPath);
                        } catch (Throwable e) {
                        }
                    }
                }
                // The row is removed even when a store still references the path, so a referenced
                // entry leaves the backlog and its files stay.
                backlog.deleteByPath(entry.path);
            }
            cursor.close();
            storage.close();
            photoIndex.close();
            backlog.close();

            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            if (this.listener != null) {
                // The listener gets true on every path, including when cleanup was not allowed or
                // the context was gone.
                this.listener.onComplete(true);
            }
        }

    }
