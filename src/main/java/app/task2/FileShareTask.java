/*
 * Prepares media items for sharing. Each item is taken from a local file or downloaded into the
 * cache "share" directory, then passed through CryptoHelper.processStream with the configured
 * cipher mode and password. The output goes either to a file in that directory or to a new
 * MediaStore image or video entry. Only cache-file outputs are returned, and the callback receives
 * that list. Progress is published as four integers: phase (0 download, 1 processing), item
 * number, item total and percent. The setters must be called before execute, because
 * doInBackground reads those fields.
 */
package app.task2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.zenvotia.photos.Crypto.CryptoException;

import app.crypto.CryptoHelper;
import app.crypto.CryptoUtils;
import app.crypto.ProgressCounter;
import app.media.importer.FileUtils;
import app.media.importer.Sharing;
import app.res.Strings;
import app.storage.dao.MediaDao;
import app.storage.model.MediaItem;
import app.task.Dialogs;
import gallery.task.AnalyticsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class FileShareTask extends AsyncTask<List<MediaItem>, Integer, ArrayList<File>> {

    /**
     * Receives the list of produced files, or null when the task is cancelled or the context is
     * gone.
     */
    private final TaskCallback callback;
    private ProgressDialog progressDialog;
    private WeakReference<Context> contextRef;

    /**
     * Passed unchanged to the download, to resolveCipher and to processStream.
     */
    private int cipherMode = 0;
    private String password = null;

    private boolean deleteSource = false;
    private boolean saveToMediaStore = false;

    /**
     * Without a callback, the produced file list is discarded.
     */
    public FileShareTask(Activity activity) {
        this(activity, null);
    }

    public FileShareTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public ArrayList<File> doInBackground(List<MediaItem>... mediaItems) {
        Context context = this.contextRef.get();

        if (context == null) return null;

        // Only the first list argument passed to execute is used.
        List<MediaItem> mediaItemList = mediaItems[0];

        // Reassigned for each item, either to a MediaStore stream or to a cache file stream.
        OutputStream output = null;

        ArrayList<File> files = new ArrayList<>();
        MediaDao mediaDao = new MediaDao(context);

        // The mkdirs result is ignored, so an existing directory is reused.
        String cacheDir = context.getCacheDir().getPath() + "/share/";

        File shareDir = new File(cacheDir);
        shareDir.mkdirs();

        for (int i = 0; i < mediaItemList.size() && !isCancelled(); i++) {
            MediaItem item = mediaItemList.get(i);

            if (item == null) continue;

            File file = FileUtils.file(context, item.path);
            String path = null;

            // A resolved file gives its absolute path. Otherwise an item flagged local maps
            // item.path through getLocalPath.
            if (item.local || file != null) {
                if (file != null) {
                    path = file.getAbsolutePath();
                } else {
                    path = FileUtils.getLocalPath(item.path);
                }
            } else {
                // Phase 0 with 0 percent is shown before the download starts.
                publishProgress(0, i + 1, mediaItemList.size(), 0);

                // just download it + place in final path
                path = FileUtils.buildPath(context, shareDir.getPath(), item.path);
                final int pos = i;
                try {
                    AnalyticsUtils.downloadFile(context, item.path, path, false, this.cipherMode, percent ->
                            publishProgress(0, pos + 1, mediaItemList.size(), percent));
                } catch (NoSuchAlgorithmException | IOException | KeyManagementException ex) {
                    ex.printStackTrace();
                }
            }

            if (path == null) {
                continue;
            }

            try {
                // An explicit fileKey on the item takes precedence over the key name stored in the
                // file.
                String keyName = item.fileKey != null ? item.fileKey : CryptoUtils.readKeyName(path);
                CryptoUtils.ImportedFile importedFile = CryptoHelper.resolveCipher(context, this.cipherMode, this.password, keyName, false);
                InputStream input;

                // If path cannot be opened as a file, it is parsed as a URI and opened through the
                // ContentResolver.
                try {
                    input = new FileInputStream(path);
                } catch (Throwable ex) {
                    input = context.getContentResolver().openInputStream(Uri.parse(path));
                }

                if (this.saveToMediaStore) {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.TITLE, importedFile.name);
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, importedFile.name);
                    values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                    }

                    Uri uri = null;
                    try {
                        // mediaType 2 inserts into the images table and 3 into the video table.
                        // Any other value closes the input and skips the item.
                        if (importedFile.mediaType == 2) {
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if (importedFile.mediaType == 3) {
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            input.close();
                            continue;
                        }
                        // The new row id is queued in mediaDao and committed once after the loop.
                        uri = resolver.insert(uri, values);
                        long id = ContentUris.parseId(uri);
                        mediaDao.add(id);
                        output = resolver.openOutputStream(uri);
                        // no cache file to return when writing into the media store
                        path = null;
                    } catch (Exception ex) {
                        input.close();
                        continue;
                    }
                } else {
                    // The output file is named after importedFile.name inside the share directory.
                    path = FileUtils.buildPath(context, shareDir.getPath(), importedFile.name);
                    output = new FileOutputStream(new File(path));
                }

                publishProgress(1, i + 1, mediaItemList.size(), 0);

                final int pos = i;
                // Percent is processed * 100 / total. For example, 512 of 2048 bytes gives 25.
                ProgressCounter counter = new ProgressCounter(importedFile.size) {
                    @Override
                    public void setProcessed(long value) {
                        super.setProcessed(value);
                        int percent = (int) (value * 100 / getTotal());
                        publishProgress(1, pos + 1, mediaItemList.size(), percent);
                    }
                };

                // A file is added to the result only when processStream reports success and the
                // output went to a cache path.
                if (CryptoHelper.processStream(context, this.cipherMode, this.password, keyName, false, input, output, counter, null)) {
                    if (path != null) {
                        File resultFile = new File(path);
                        if (this.deleteSource) {
                            Sharing.scanFile(context, resultFile);
                        }
                        files.add(resultFile);
                    }
                }
                input.close();
                output.close();

                // Remote items that were downloaded just for sharing have their record and cache
                // removed after processing.
                if (!item.local && file == null) {
                    FileUtils.deleteRecord(item.path);
                    FileUtils.deleteCache(item.path);
                }
            } catch (IOException | CryptoException ex) {
                ex.printStackTrace();
            }
        }

        // All MediaStore ids collected during the loop are committed at once.
        mediaDao.commit();

        return files;
    }

    @Override
    public void onPostExecute(ArrayList<File> files) {
        super.onPostExecute(files);

        this.progressDialog.dismiss();
        Context context = this.contextRef.get();

        if (context != null)
            Dialogs.hideLoading((Activity) context);

        if (this.callback != null) {
            this.callback.onFilesResult(files);
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Context context = this.contextRef.get();

        if (context == null) return;

        // values[0] selects the message: 0 for downloading and 1 for processing. values[1] and
        // values[2] fill the message, and values[3] is the percent.
        if (values[0] == 0) {
            this.progressDialog.setMessage(context.getString(Strings.share_download_progress, String.valueOf(values[1]), String.valueOf(values[2])));
            this.progressDialog.setProgress(values[3]);
        }

        if (values[0] == 1) {
            this.progressDialog.setMessage(context.getString(Strings.share_decrypt_progress, String.valueOf(values[1]), String.valueOf(values[2])));
            this.progressDialog.setProgress(values[3]);
        }
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSaveToMediaStore(boolean saveToMediaStore) {
        this.saveToMediaStore = saveToMediaStore;
    }

    public void setDeleteSource(boolean deleteSource) {
        this.deleteSource = deleteSource;
    }

    public void setCipherMode(int cipherMode) {
        this.cipherMode = cipherMode;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Routes cancellation through onPostExecute with null, so the dialog closes and the
        // callback still runs.
        this.onPostExecute(null);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Context context = this.contextRef.get();

        if (context == null) return;

        // The dialog cannot be cancelled, and its maximum of 100 matches the percent values
        // published above.
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(context.getString(Strings.share_preparing));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setMax(100);
        this.progressDialog.show();
        Dialogs.showLoading((Activity) context);
    }
}
