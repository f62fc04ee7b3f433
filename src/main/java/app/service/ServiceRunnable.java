/*
 * Hands a receiver's outer object and a raw file list to MediaEncryptService.processFiles when
 * run, so that work can run on another thread.
 */
package app.service;

import com.zenvotia.photos.CameraX.MediaEncryptService;

import java.util.ArrayList;

public final class ServiceRunnable implements Runnable {
    public final MediaEncryptService.EncryptReceiver receiver; public final ArrayList files;
    public ServiceRunnable(MediaEncryptService.EncryptReceiver receiver, ArrayList files)
    {
        this.receiver = receiver;
        this.files = files;
    }
    @Override
    public final void run()
    {
        MediaEncryptService.processFiles(receiver.outer, files);
    }
}
