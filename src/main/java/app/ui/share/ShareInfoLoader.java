package app.ui.share;

import android.content.Context;
import android.util.Log;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.data.sharing.AlbumRecord;
import app.permissions.PermissionFlags;
import app.storage.dao.AlbumStore;

import java.io.IOException;

public class ShareInfoLoader {
    private static final String TAG = "ShareInfoLoader";

    public static AlbumRecord load(Context context, String albumId) {
        AlbumRecord record = new AlbumRecord();
        record.id = albumId;
        app.storage.model.AlbumRecord album = albumId == null ? null : new AlbumStore(context).findAlbumById(albumId);
        if (album == null) {
            return record;
        }
        record.valid = true;
        record.shared = album.shared;
        record.owner = album.owner;
        if (album.permissions != null && album.permissions.length() > 0) {
            record.permissions = new PermissionFlags(album.permissions);
        }
        record.memberIds = album.memberIds;
        try {
            record.name = GalleryApplication.getCrypto().unlockAlbumKey(album.sk, album.pk, album.metadata).details.title;
        } catch (IOException | CryptoException e) {
            Log.e(TAG, "album key does not open", e);
        }
        return record;
    }

    public static String getName(AlbumRecord record) {
        return record.name;
    }
}
