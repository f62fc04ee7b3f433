package app.task2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.task.Dialogs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a thumbnail for an image or video file. The listener is called only for a non-null
 * bitmap, so failures produce no callback.
 */
public class ThumbnailTask extends AsyncTask<Void,Void,Bitmap> {
    private Context context;
    private File file;
    private Integer size = null;
    private boolean video = false;

    private TaskCallback listener;

    public ThumbnailTask(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        if (!file.exists()) {return null;}
        // Falls back to the size from Dialogs.getThumbnailSize when setSize was never called.
        if (size == null) {
            size = Dialogs.getThumbnailSize(context);
        }
        if (!video) {
            try {
                // The whole file is buffered in memory before decoding, so memory use grows with
                // file size.
                InputStream inputStream = new FileInputStream(file.getAbsolutePath());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                byte[] data = new byte[1024];
                int count = 0;
                try {
                    // read returns -1 at end of stream, and a count of 0 writes nothing.
                    while ((count = inputStream.read(data)) >= 0) {
                        bos.write(data, 0, count);
                    }
                } finally {
                    inputStream.close();
                }

                data = bos.toByteArray();
                Bitmap sampled = Dialogs.decodeSampledBitmap(data, size);
                Bitmap thumbnail = Dialogs.scaleBitmap(sampled, size);
                if (thumbnail != null) {
                    return thumbnail;
                }
            } catch (IOException ex) {}
            return null;
        } else {
            // createVideoThumbnail returns null for a video it cannot read, and that null is
            // passed on to scaleBitmap as is.
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            thumbnail = Dialogs.scaleBitmap(thumbnail,size);
            return thumbnail;
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            if (listener != null) {
                listener.onResult(bitmap);
            }
        }
    }

    public ThumbnailTask setVideo(boolean video) {
        this.video = video;
        return this;
    }

    public ThumbnailTask setListener(TaskCallback listener) {
        this.listener = listener;
        return this;
    }

    public ThumbnailTask setSize(int size) {
        this.size = size;
        return this;
    }
}
