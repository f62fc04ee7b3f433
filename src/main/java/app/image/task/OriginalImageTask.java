/*
 * Loads an image's bytes in the background and shows them on the UI thread. The bytes come from an
 * existing local file, or are fetched with AnalyticsUtils.loadBytes and saved into a filesCache
 * folder under the app cache. Either way they go through CryptoHelper.processBytesWithTask before
 * display. The result is shown as GIF data or as a bitmap decoded to the target size. Views,
 * listener, callback and GIF mode are read only in onPostExecute, so they take effect if set
 * before the task completes.
 */
package app.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import app.crypto.CryptoHelper;
import app.image.load.ImageLoadCallback;
import app.media.importer.FileUtils;
import app.res.ImageSettings;
import app.task.Dialogs;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.Widget.AnimatedGifImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * The result is the processed byte array; null means that some stage failed or produced nothing.
 */
public class OriginalImageTask extends AsyncTask<Void, Integer, byte[]>   {

    /**
     * Held weakly so the task does not keep the context alive; each phase gives up when it has
     * been cleared.
     */
    private WeakReference<Context> contextRef;
    private ContentLoadingProgressBar progressBar;

    private ImageView imageView;
    private AnimatedGifImageView gifView;

    private ImageSettings.ImageRequest request;
    private ImageLoadCallback listener;
    /**
     * False shows a decoded bitmap in imageView; true hands the raw bytes to gifView.
     */
    private boolean gifMode=false;
    private TaskCallback callback;

    public OriginalImageTask(Context context, ImageSettings.ImageRequest request){
        contextRef=new WeakReference<>(context);
        this.request = request;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public byte[] doInBackground(Void... voids) {
        Context context = contextRef.get();
        if (context == null) {
            // A null result makes onPostExecute hide the progress bar and report failure.
            return null;
        }

        File filesCache = new File(context.getCacheDir().getPath()+ "/filesCache");
        if (!filesCache.exists()) {
            filesCache.mkdirs();
        }


        String localPath = FileUtils.resolvePath(request.filename);
        // When resolvePath gives null, a filename "a.jpg" maps to <cacheDir>/filesCache/a.jpg.
        File preImage = localPath != null ? new File(localPath) : new File(filesCache.getPath()+"/"+request.filename);

        byte[] bytes=null;
        byte[] result=null;
        try {
            if (preImage.exists()) {
                try (FileInputStream in = new FileInputStream(preImage)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read = 0;
                    // read returns -1 at end of stream, so the loop copies 4096-byte chunks until
                    // then.
                    while ((read = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, read);
                    }
                    bytes = out.toByteArray();
                }
            }else{
                bytes = AnalyticsUtils.loadBytes(context, request.filename, false, request.keyId);
                if (bytes == null || bytes.length == 0) {
                    // Returning here, before the cache file is created, avoids leaving an empty
                    // file that later runs would treat as cached.
                    return null;
                }
                try (FileOutputStream out = new FileOutputStream(preImage)) {
                    out.write(bytes);
                } catch (IOException e) {
                    // Removes the partly written file so a later run refetches instead of reading
                    // truncated bytes.
                    preImage.delete();
                    throw e;
                }
                FileUtils.scanMedia(context);
            }

            // A cached file of zero length leaves result null.
            if (bytes != null && bytes.length != 0) {
                result = CryptoHelper.processBytesWithTask(context, request.keyId, request.alias, request.pass, false, bytes, this);
            }

        } catch (NoSuchAlgorithmException | KeyManagementException | IOException | CryptoException e) {
            // any failure leaves the result null
            Log.e("originalImageGet", "failed", e);
        }

        return result;
    }

    @Override
    public void onPostExecute(byte[] bytes) {
        super.onPostExecute(bytes);

        if (bytes != null) {

            // Only the GIF path hides the progress bar on success.
            if(gifMode) {
                if (gifView != null) {
                    gifView.setGifData(bytes, AnimatedGifImageView.TYPE.FIT_CENTER);
                    if(progressBar != null){
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                }
            }else {
                Context context = contextRef.get();
                // Returns before the callback block, so a cleared context reports neither
                // completion nor failure.
                if (context == null) return;



                Bitmap bitmap = Dialogs.decodeBitmap(bytes, ImageSettings.getTargetSize(context));
                    imageView.setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onImageLoaded();
                    }

            }

            Log.d("originalImageGet", "finished");
        } else if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        if(callback != null){
            // Success means non-null bytes, even if the bitmap decode or the GIF view step did
            // nothing.
            if (bytes != null) callback.onComplete(); else callback.onFailure();
        }

    }


    public void setGifView(AnimatedGifImageView gifView){
        this.gifView=gifView;
    }

    public void setListener(ImageLoadCallback listener){
        this.listener=listener;
    }

    public void setGifMode(boolean gifMode){
        this.gifMode=gifMode;
    }

    public void setImageView(ImageView imageView){
        this.imageView=imageView;
    }

    public void setProgressBar(ContentLoadingProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setCallback(TaskCallback callback){
        this.callback=callback;
    }

}
