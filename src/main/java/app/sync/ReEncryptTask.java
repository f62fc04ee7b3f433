/*
 * Replaces the password used for an owned album's key. It loads key info for the album from its
 * id, pk and sk through CryptoUtils.loadKeyInfo and puts the new password into the info's params.
 * It calls wrapKey with those params and the existing salt, and encodes the result into album.sk.
 * The record then goes through AnalyticsUtils.rekeyAlbum and is saved in AlbumStore only when that
 * call returns true.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.crypto.CryptoUtils;
import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ReEncryptTask extends AsyncTask<Void, Void, Boolean> {
    private WeakReference<Context> contextRef;
    private final TaskCallback callback;
    private String password;
    private String albumId;

    public ReEncryptTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = this.contextRef.get();
        if (context == null) {
            return false;
        }
        AlbumStore albumStore = new AlbumStore(context);
        AlbumRecord album = albumStore.findAlbumById(albumId);
        if (album == null) {
            albumStore.close();
            return false;
        }
        if (!album.owner) {
            albumStore.close();
            return false;
        }

        // A null or empty password fails. Because this check comes after the lookup, the open
        // store must be closed on these paths.
        if (this.password == null) {
            albumStore.close();
            return false;
        }
        if (this.password.length() == 0) {
            albumStore.close();
            return false;
        }

        CryptoUtils crypto = GalleryApplication.getCrypto();
        try {
            CryptoUtils.KeyInfo info = crypto.loadKeyInfo(album.id, album.pk, album.sk);
            // Only the password in the params is replaced. The salt from the loaded info is reused
            // for the new wrap.
            info.params.password = this.password;

            byte[] key = crypto.wrapKey(info.params, info.salt);
            // album.sk changes only in memory here. It reaches the store only if rekeyAlbum
            // succeeds.
            album.sk = CryptoUtils.encode(key);

            if (AnalyticsUtils.rekeyAlbum(context, album)) {
                albumStore.updateAlbum(album);
                albumStore.close();
                return true;
            }
        } catch (IOException | CryptoException e) {
            // An IOException or CryptoException from any call in this block is printed and leads
            // to the shared false path, which closes the store.
            e.printStackTrace();
        }

        albumStore.close();
        return false;
    }

    @Override
    public void onPostExecute(Boolean status) {
        super.onPostExecute(status);
        if (status) {
            callback.onComplete();
        } else {
            callback.onFailure();
        }
    }

    public ReEncryptTask setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public ReEncryptTask setPassword(String password) {
        this.password = password;
        return this;
    }

}
