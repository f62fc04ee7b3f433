package app.task2;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.media.importer.FileUtils;
import app.res.Strings;
import app.task.Dialogs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DeleteUrisTask extends AsyncTask<Void, Integer, Void> {
    private ProgressDialog progressDialog;
    private ArrayList<Uri> uris;
    private WeakReference<AppCompatActivity> activityRef;
    /**
     * Written only on the background thread and read in onPostExecute after that thread has
     * finished.
     */
    private boolean hasFailures = false;
    private FileUtils.ImportCallback listener;

    /**
     * The activity is held weakly, so each phase re-reads it and skips UI work once it is gone.
     */
    public DeleteUrisTask(AppCompatActivity activity, ArrayList<Uri> uris, FileUtils.ImportCallback listener) {
        this.activityRef = new WeakReference<>(activity);
        this.uris = uris;
        this.listener = listener;
    }

    public static Uri resolveDocumentUri(Context context, Uri uri) {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + split[1]));
                }
            }
            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // newer platforms give "raw:" and the file's path, or an id that is not a number
                if (id.startsWith("raw:")) {
                    return Uri.fromFile(new File(id.substring(4)));
                } else if (!TextUtils.isDigitsOnly(id)) {
                    return null;
                }
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                final String path = queryDataPath(context, contentUri, null, null);
                return path != null ? Uri.fromFile(new File(path)) : null;

            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // For example, "image:17" picks the images table and gives id 17, so the result is
                // EXTERNAL_CONTENT_URI/17.
                final Long id = Long.parseLong(split[1]);

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // contentUri is still null here, so media types other than image, video and
                    // audio resolve to null.
                    return contentUri;
                }

                return ContentUris.withAppendedId(contentUri, id);
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return uri;
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri;
        }
        return null;
    }


    /**
     * Reads the DATA column of the first row only, and returns null when the query gives no cursor
     * or no rows. The finally block closes the cursor even when a value is returned.
     * getColumnIndexOrThrow throws if the provider lacks the column.
     */
    public static String queryDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @Override
    public Void doInBackground(Void... voids) {
        AppCompatActivity activity = this.activityRef.get();

        if (activity == null) return null;

        int pos = 0;

        for (Uri media : this.uris) {
            // Cancellation is checked before each item, so the item in progress always finishes
            // first.
            if (isCancelled()) break;
            Uri fileUri = DeleteUrisTask.resolveDocumentUri(activity, media);
            if (fileUri == null) {
                hasFailures = true;
            } else if ("file".equalsIgnoreCase(fileUri.getScheme())) {
                if (!new File(fileUri.getPath()).delete()) hasFailures = true;
            } else {
                try {
                    // A return of zero rows means nothing was removed. Exceptions such as
                    // permission errors are also recorded as failures rather than ending the loop.
                    if (activity.getApplicationContext().getContentResolver().delete(fileUri, null, null) == 0) hasFailures = true;
                } catch (Exception ex) {
                    hasFailures = true;
                }
            }
            // Publishes 1, 2 and so on up to n, matching the dialog maximum of uris.size().
            publishProgress(++pos);
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        this.progressDialog.dismiss();

        // The listener is told first, before the loading indicator is hidden and before any
        // failure alert.
        if (this.listener != null) {
            this.listener.onComplete();
        }

        AppCompatActivity activity = this.activityRef.get();

        if (activity != null) {
            Dialogs.hideLoading(activity);
        }

        // The alert needs a live activity, so failures go unreported when the activity has been
        // destroyed.
        if (this.hasFailures && activity != null) {
            Dialogs.showAlert(activity,
                    activity.getString(Strings.delete_failed_title),
                    activity.getString(Strings.delete_failed_message));
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the count of items processed so far.
        this.progressDialog.setProgress(values[0]);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        final AppCompatActivity activity = this.activityRef.get();

        if (activity == null) return;

        // The dialog's maximum is the number of URIs, so progress is shown as an item count.
        this.progressDialog = Dialogs.createCancelableProgress(activity,
                activity.getString(Strings.deleting)
                , null, this.uris.size(), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Dialogs.hideLoading(activity);
                        // Calling cancel(false) lets the current deletion finish. AsyncTask then
                        // skips onPostExecute, which is why onComplete is called here instead.
                        DeleteUrisTask.this.cancel(false);
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });

        Dialogs.showLoading(activity);
    }
}
