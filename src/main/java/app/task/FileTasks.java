/*
 * Two AsyncTask subclasses each show a cancellable progress dialog and hold a screen-dim wake lock
 * while they run, and release both in onPostExecute, which their onCancelled also calls.
 * RotateTask's background step returns the constant 1 and passes it to an optional callback.
 * WipeTask walks a list of files and either deletes each one or overwrites it with random bytes
 * and then deletes it, does the same to a same-named copy in the import folder, and drops both
 * from the media store. It reports progress to the dialog as Bundles keyed "total",
 * "currentFileName" and "type"/"progress". onPreExecute must run first, because it creates the
 * dialog, views and wake lock that the later callbacks use without null checks.
 */
package app.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.task2.TaskCallback;
import app.media.importer.FileUtils;
import app.res.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.ArrayList;

public class FileTasks {
    public static class RotateTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Result codes handed to the callback; onCancelled supplies RESULT_CANCELLED, while
         * doInBackground always yields 1.
         */
        public static final int RESULT_SUCCESS = 0;
        public static final int RESULT_FAILURE = 1;
        public static final int RESULT_CANCELLED = 2;

        public static final int LAUNCH_NORMAL = 0;
        public static final int LAUNCH_FORCED = 1;

        /**
         * May be null; every use is guarded.
         */
        private final TaskCallback callback;

        /**
         * Both are created in onPreExecute and dereferenced in onPostExecute, so the task must be
         * started through execute so that onPreExecute runs first.
         */
        private ProgressDialog progressDialog;
        private PowerManager.WakeLock wakeLock;

        private final Activity activity;

        private final String label;
        private final int mode;

        public RotateTask(Activity activity, String label, final int mode) {
            this(activity, label, mode, null);
        }

        public RotateTask(Activity activity, String label, final int mode, TaskCallback callback) {
            this.activity = activity;
            this.callback = callback;

            this.label = label;
            this.mode = mode;
        }

        @Override
        public Integer doInBackground(Void... params) {
            // Ignores label and mode and always returns 1.
            return 1;
        }

        @Override
        public void onPostExecute(final Integer result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            // The lock was acquired without a timeout, so this release is what lets the screen dim
            // and turn off again.
            wakeLock.release();

            if (callback != null) callback.onResult(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // The framework calls onCancelled instead of onPostExecute after cancel, so this
            // manual call is the only path that dismisses the dialog, releases the lock and
            // reports 2 to the callback.
            onPostExecute(RESULT_CANCELLED);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) only sets the cancelled flag and does not interrupt the worker
                    // thread.
                    cancel(false);
                }
            });
            progressDialog.setMessage(activity.getString(ResourceIds.string.rotate_progress_message));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "rotate");
            wakeLock.acquire();
        }
    }

    /**
     * Removes files from the gallery
     */
    public static class WipeTask extends AsyncTask<ArrayList<File>, Bundle, ArrayList<File>> {
        private final Context context;
        private final TaskCallback callback;

        private AlertDialog dialog;
        private PowerManager.WakeLock wakeLock;

        private ProgressBar totalProgress;
        private ProgressBar passProgress;
        private TextView fileNameView;
        private TextView percentView;
        private TextView countView;
        private TextView wipePercentView;

        /**
         * Chooses overwrite-then-delete over a plain delete, and also hides the per-file pass
         * views in onPreExecute.
         */
        private boolean secure = false;

        public WipeTask(Context context) {
            this(context, null, false);
        }

        public WipeTask(Context context, TaskCallback callback) {
            this(context, callback, false);
        }

        public WipeTask(Context context, TaskCallback callback, final boolean secure) {
            this.context = context;
            this.callback = callback;
            this.secure = secure;
        }

        private void removeFromMediaStore(File file) {
            FileUtils.removeFromMediaStore(context, file);
        }

        @Override
        public ArrayList<File> doInBackground(ArrayList<File>... params) {
            // Holds only primary files whose wipe or delete returned true; imported copies are
            // never added. Only params[0] is read.
            ArrayList<File> filesToRemove = new ArrayList<>();
            File importedCopy;

            // update total progress bar
            Bundle total = new Bundle();
            // The total is published before any per-file update, so the bar's maximum is set
            // before its progress. An empty list publishes only this, so the percentage division
            // in onProgressUpdate never sees a zero maximum.
            total.putInt("total", params[0].size());
            publishProgress(total);

            for (int i = 0; i < params[0].size(); i++) {
                File file = params[0].get(i);

                // update progress bar with the filename
                Bundle data = new Bundle();
                data.putString("currentFileName", file.getName());
                publishProgress(data);

                // Missing files and directories are skipped, but they still advance the total
                // progress below.
                if (file.exists() && file.isFile()) {
                    // collect the removed file for the callback
                    if (secure ? this.secureWipe(file) : file.delete()) filesToRemove.add(file);

                    // Runs whether or not the delete succeeded.
                    this.removeFromMediaStore(file);

                    // check if this file also exists in imported folder
                    importedCopy = new File(FileUtils.getImportFolder(context) + "/" + file.getName());
                    if (importedCopy.exists() && importedCopy.isFile()) {
                        if (secure) this.secureWipe(importedCopy);
                        else importedCopy.delete();

                        this.removeFromMediaStore(importedCopy);
                    }
                }

                Bundle progress = new Bundle();
                progress.putInt("type", 0);
                progress.putInt("progress", i + 1);
                publishProgress(progress);

                // The flag is checked only after a file is fully handled, so cancelling lets the
                // current file, including a long secure wipe, finish first.
                if (isCancelled()) break;
            }

            return filesToRemove;
        }

        @Override
        public void onPostExecute(final ArrayList<File> filesToRemove) {
            super.onPostExecute(filesToRemove);

            dialog.dismiss();
            wakeLock.release();

            if (callback != null) callback.onFilesRemoved(filesToRemove);
        }

        @Override
        public void onProgressUpdate(Bundle... values) {
            super.onProgressUpdate(values);

            // Each publishProgress call passes exactly one Bundle, so only values[0] is read, and
            // a Bundle may carry any one of the three key groups.
            if (values[0].containsKey("total")) {
                totalProgress.setMax(values[0].getInt("total"));
                countView.setText(0 + "/" + String.valueOf(values[0].getInt("total")));
            }

            if (values[0].containsKey("currentFileName")) {
                fileNameView.setText(values[0].getString("currentFileName"));
            }

            if (values[0].containsKey("type")) {
                switch (values[0].getInt("type")) {
                    case 0:
                        totalProgress.setProgress(values[0].getInt("progress"));
                        // Integer division runs before Math.round, so progress 3 of max 8 gives
                        // 300/8 = 37 and shows "37%".
                        percentView.setText(String.valueOf(Math.round((totalProgress.getProgress() * 100) / totalProgress.getMax())) + "%");
                        countView.setText(String.valueOf(totalProgress.getProgress()) + "/" + String.valueOf(totalProgress.getMax()));
                        break;
                    case 1:
                        // Type 1 values come from secureWipe as a percentage of the current file
                        // already overwritten.
                        passProgress.setProgress(values[0].getInt("progress"));
                        wipePercentView.setText(String.valueOf(Math.round((passProgress.getProgress() * 100) / passProgress.getMax())) + "%");
                        break;
                    default:
                        break;
                }
            }

        }

        /**
         * Deletes a file by overwriting it before removing it
         */
        @SuppressLint("TrulyRandom")
        public boolean secureWipe(File file) {
            // Calls publishProgress, so it is meant to run on the doInBackground thread. It
            // returns true only when the overwrite finishes and the final delete succeeds, and
            // false for a missing file, a failed delete or an IOException.
            try {
                if (file.exists()) {
                    // get file length
                    long length = file.length();
                    long pos = 0;

                    // create random access file instance with "read-write"
                    // synchronous update mode
                    // every write goes to the storage device right away
                    RandomAccessFile raf = new RandomAccessFile(file, "rws");
                    try {
                        raf.seek(0);
                        raf.getFilePointer();

                        byte[] data = new byte[64];
                        // A new generator is created for each file wiped.
                        SecureRandom secureRandom = new SecureRandom();

                        // go from the beginning to the end of the file while writing random output
                        while (pos < length) {
                            // getting some data from SecureRandom class with random bytes
                            secureRandom.nextBytes(data);

                            raf.write(data);

                            // update progress
                            pos += data.length;

                            Bundle progress = new Bundle();
                            progress.putInt("type", 1);
                            progress.putInt("progress", Math.round(((pos * 100) / length)));
                            publishProgress(progress);
                        }
                    } finally {
                        // Closing in finally releases the handle even if a write throws; the
                        // IOException is then caught by the outer handler.
                        raf.close();
                    }

                    if (file.delete()) return true;
                }
            } catch (IOException ex) {
                Log.d("GalleryApp", "Unable to secure wipe " + file.getAbsolutePath());
            }

            return false;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Passing null means a cancelled wipe reports null to onFilesRemoved rather than the
            // partial list built so far.
            onPostExecute(null);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

            builder.setTitle(context.getString(ResourceIds.string.wipe_dialog_title));

            View view = View.inflate(context, ResourceIds.layout.dialog_wipe_progress, null);

            totalProgress = view.findViewById(ResourceIds.id.total_progress_bar);
            passProgress = view.findViewById(ResourceIds.id.wipe_progress_bar);
            fileNameView = view.findViewById(ResourceIds.id.current_file_name);
            percentView = view.findViewById(ResourceIds.id.total_percent);
            countView = view.findViewById(ResourceIds.id.file_count);
            wipePercentView = view.findViewById(ResourceIds.id.wipe_percent);

            // A plain delete has no overwrite pass, so the pass bar, its percentage and the file
            // name are hidden.
            if (!secure) {
                passProgress.setVisibility(View.GONE);
                wipePercentView.setVisibility(View.GONE);
                fileNameView.setVisibility(View.GONE);
            }

            percentView.setText("0%");
            wipePercentView.setText("0%");

            builder.setView(view);
            builder.setCancelable(true);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Only raises the flag that the doInBackground loop polls between files.
                    cancel(false);
                }
            });

            dialog = builder.create();
            dialog.show();

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // As in RotateTask, this lock is released only in onPostExecute, which is reached on
            // both normal completion and cancellation.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "delete");
            wakeLock.acquire();
        }
    }

    /**
     * Abstract holder of a no-op onFinished hook that subclasses may override.
     */
    public static abstract class Base {
        public void onFinished() {
        }
    }
}
