package app.sync2;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.media.importer.MediaImporter;
import app.task.Dialogs;

/**
 * Auto import: moves the media added since last_imported_date into the vault.
 */
public class FileTransfer implements Runnable {
    private static final String TAG = "FileTransfer";

    private final Context context;
    private final AsyncTask<?, ?, ?> task;

    public FileTransfer(Context context, AsyncTask<?, ?, ?> task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean("enable_import", false)) return;
        boolean deleteOriginals = prefs.getBoolean("auto_import_delete", false);
        long lastDate = Dialogs.getLong(context, "last_imported_date", 0L);

        String selection = MediaStore.MediaColumns.DATE_ADDED + " > ?";
        if ("camera".equals(prefs.getString("import_from", "camera"))) {
            selection += " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " = 'Camera'";
        }
        long newest = lastDate;
        int imported = 0;
        for (Uri base : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            Cursor cursor = context.getContentResolver().query(base,
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED},
                    selection, new String[]{String.valueOf(lastDate)}, MediaStore.MediaColumns.DATE_ADDED + " ASC");
            if (cursor == null) continue;
            while (cursor.moveToNext() && !task.isCancelled()) {
                Uri uri = ContentUris.withAppendedId(base, cursor.getLong(0));
                if (MediaImporter.importMedia(context, uri, 0, null, task) == null) {
                    Log.d(TAG, "not imported: " + uri);
                    continue;
                }
                imported++;
                newest = Math.max(newest, cursor.getLong(1));
                if (deleteOriginals) {
                    try {
                        context.getContentResolver().delete(uri, null, null);
                    } catch (SecurityException e) {
                        // the media store refuses entries this app does not own; the copy is in the vault
                    }
                }
            }
            cursor.close();
        }
        Dialogs.putLong(context, "last_imported_date", newest);

        if (imported > 0) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("REFRESH_GALLERY"));
        }
    }
}
