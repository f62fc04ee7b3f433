/*
 * Imports a list of content URIs one by one on a background thread through MediaImporter, and
 * shows a horizontal progress bar sized to the list while orientation is locked. onPreExecute
 * opens the dialog. doInBackground records each URI that imported and the largest id returned, and
 * publishes a running count. onPostExecute closes the dialog, hands that id to the callback and
 * unlocks orientation. When every URI imported, it then applies the "delete_after_import"
 * preference, which can delete the source URIs through DeleteUrisTask. The activity is held weakly
 * and re-read in each phase.
 */
package app.task2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.task.Dialogs;
import app.media.importer.FileUtils;
import app.media.importer.MediaImporter;
import app.res.DrawableId;
import app.res.IdRes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImportFilesTask extends AsyncTask<Void,Integer,Boolean> {
    private static final String TAG = "ImportFiles";
    /**
     * Each phase calls get() again and stops early if it returns null.
     */
    private WeakReference<AppCompatActivity> activityRef;
    private ArrayList<Uri> uris;
    private int importMode;
    private String folder;
    private ProgressDialog progressDialog;
    private FileUtils.ImportCallback callback;

    /**
     * Only URIs whose import returned a non-null id go here, and only these are passed to
     * DeleteUrisTask.
     */
    private ArrayList<Uri> importedUris = new ArrayList<>();

    /**
     * Stays 0 when no import succeeds, and then 0 is what the callback receives.
     */
    private Long lastId = 0L;

    public ImportFilesTask(AppCompatActivity activity, ArrayList<Uri> uris, int importMode, String folder, FileUtils.ImportCallback callback) {
        activityRef = new WeakReference<>(activity);
        this.uris = uris;
        this.importMode = importMode;
        this.folder = folder;
        this.callback = callback;
    }

    private void askDeleteImported() {
        AppCompatActivity activity = activityRef.get();
        if (activity == null) {return;}
        // Empty when the input list was empty, since an empty list still finishes with a true
        // result.
        if (importedUris.size() == 0) {return;}
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // "never" returns, "ask" shows a confirm dialog and "always" deletes at once; any other
        // value matches no branch and does nothing.
        String deleteAfterImport = prefs.getString("delete_after_import", "ask");
        if (deleteAfterImport.equals("never")) {return;}
        if (deleteAfterImport.equals("ask")) {
            // The negative listener is empty, so declining keeps the source files.
            Dialogs.showConfirmDialog(activity, activity.getString(IdRes.deleteImportedTitle), activity.getString(IdRes.deleteImportedMessage), DrawableId.deleteIcon, (dialog, which) -> {
                deleteImported(activity, dialog, which);
            }, (dialog, which) -> {

            });
        } else if (deleteAfterImport.equals("always")) {
            DeleteUrisTask task = new DeleteUrisTask(activity, importedUris, null);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void deleteImported(AppCompatActivity activity, DialogInterface dialog, int which) {
        DeleteUrisTask task = new DeleteUrisTask(activity, importedUris, null);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        AppCompatActivity activity = activityRef.get();
        // A null result makes Boolean.TRUE.equals fail in onPostExecute, so no deletion is
        // offered.
        if (activity == null) {return null;}
        int processed = 0;
        boolean complete = true;
        for (Uri uri : uris) {
            // Checked only between URIs, so an import already running completes first.
            if (isCancelled()) {
                break;
            }
            Log.d(TAG,"import: "+uri);
            Long id = MediaImporter.importMedia(activity, uri, importMode, folder, this);
            // One failure makes the whole run incomplete, but the loop still imports the remaining
            // URIs.
            if (id == null) {complete = false;} else {
                importedUris.add(uri);
            }
            // Example: ids 12, null, 9 give lastId 12, two entries in importedUris, and complete
            // false.
            if (id != null && id > lastId) {
                lastId = id;
            }
            // Pre-increment, so the first value is 1 and a full run ends at uris.size(), the
            // dialog maximum.
            publishProgress(++processed);
        }
        return complete;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (callback != null) {
            callback.onImportFinished(lastId);
        }
        AppCompatActivity activity = activityRef.get();
        if (activity != null) {
            Dialogs.unlockOrientation(activity);
        }
        // Only TRUE reaches the delete step, meaning every URI imported or the list was empty.
        if (Boolean.TRUE.equals(result)) { // delete option
            askDeleteImported();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Activity activity = activityRef.get();
        if (activity == null) {return;}
        // The maximum is uris.size(), so the counts from doInBackground fill the bar.
        progressDialog = Dialogs.showHorizontalProgressDialog(activity, activity.getString(IdRes.importingTitle),null, uris.size(), null);
        Dialogs.lockOrientation(activity);
    }

}
