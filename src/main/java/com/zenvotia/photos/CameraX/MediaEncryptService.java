package com.zenvotia.photos.CameraX;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.media.importer.MediaImporter;
import app.res.IdRes;
import app.service.ServiceRunnable;

import java.io.File;
import java.util.ArrayList;

/**
 * Moves the camera's captures into the vault: each plain file is encrypted as a gallery entry, then deleted.
 */
public class MediaEncryptService extends Service {
    private static final String TAG = "MediaEncryptService";
    public static final String EXTRA_FILES = "files";

    private EncryptReceiver receiver;

    private static File captureDir(Context context) {
        File dir = new File(context.getCacheDir(), "capture");
        dir.mkdirs();
        return dir;
    }

    // the camera writes each capture into the capture folder through the file provider
    public static Intent captureIntent(Context context) {
        File file = new File(captureDir(context), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getString(IdRes.fileProviderAuthority), file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static void encryptCaptures(Context context) {
        ArrayList<String> files = new ArrayList<>();
        for (File file : captureDir(context).listFiles()) {
            files.add(file.getPath());
        }
        context.startService(new Intent(context, MediaEncryptService.class).putStringArrayListExtra(EXTRA_FILES, files));
    }

    public static void processFiles(MediaEncryptService service, ArrayList<String> files) {
        for (String path : files) {
            File file = new File(path);
            Long time = MediaImporter.importMedia(service, Uri.fromFile(file), 0, null, null);
            if (time == null) {
                Log.d(TAG, "not encrypted: " + file);
            } else {
                file.delete();
            }
        }
        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("REFRESH_GALLERY"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new EncryptReceiver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_FILES)) {
            receiver.onReceive(this, intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class EncryptReceiver extends BroadcastReceiver {
        public final MediaEncryptService outer;

        public EncryptReceiver(MediaEncryptService outer) {
            this.outer = outer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<String> files = intent.getStringArrayListExtra(EXTRA_FILES);
            if (files != null) {
                new Thread(new ServiceRunnable(this, files)).start();
            }
        }
    }
}
