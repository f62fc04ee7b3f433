/*
 * Shares an album with a list of contacts in the background. It either takes an existing album by
 * folderId or, given photos, finds the album for keyId and queues the photos into it. It then
 * derives the album key, encrypts it once per contact with that contact's public key, marks the
 * record shared and owned, and calls shareAlbum with the resulting key bundle. The local record is
 * updated only if shareAlbum succeeds. The setters chain and must be called before execute;
 * onPostExecute reports success, or onError with errorMessage.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import photo.gallery.app.R;
import app.permissions.PermissionFlags;
import app.task.Dialogs;
import gallery.task.AnalyticsUtils;
import app.task2.TaskCallback;
import app.crypto.CryptoUtils;
import app.storage.model.AlbumRecord;
import app.storage.model.Contact;
import app.storage.model.MediaItem;
import app.storage.dao.AlbumStore;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Background task that shares an album with the given contacts, optionally adding photos to it first.
 */
public class PhotoUploadTask extends AsyncTask<Void, Void, Boolean> {
    private final TaskCallback callback;
    private WeakReference<Context> contextRef;
    private ArrayList<MediaItem> photos;
    private String folderId;
    private String keyId;
    private ArrayList<Contact> contacts;
    private PermissionFlags permissions;
    private String folderName;
    /**
     * -1 means unset and is rejected on the photos path; mode 2 additionally needs folderName.
     */
    private int mode = -1;
    /**
     * Set only on a few failure paths; everywhere else it stays null, and onError then receives
     * null.
     */
    private String errorMessage = null;
    /**
     * Captured at construction, so the background work uses the crypto instance current at that
     * moment.
     */
    private CryptoUtils crypto;

    public PhotoUploadTask(Context context, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.crypto = GalleryApplication.getCrypto();
    }

    @Override
    public Boolean doInBackground(Void... args) {
        Context context = contextRef.get();
        // A missing context, null or empty contacts, or null permissions all fail without a
        // message.
        if (context == null || contacts == null || contacts.size() == 0) {
            return false;
        }
        if (permissions == null) {
            return false;
        } else if (photos == null && folderId == null || photos != null && folderId != null) {
            return false; // exactly one of photos or folder id must be set
        }
        AlbumStore albumStore = null;
        try {
            boolean addedPhotos = false;
            if (photos != null) {
                if (mode == -1) {
                    return false;
                } else if (mode == 2 && folderName == null) {
                    return false;
                } else if (!AnalyticsUtils.arePhotosValid(photos)) {
                    errorMessage = context.getString(R.string.sync_failed);
                    return false;
                }
                // generate a key id if none was set
                if (keyId == null || keyId.length() == 0) {
                    keyId = Dialogs.generateKeyId();
                }
                AlbumRecord album = AnalyticsUtils.findAlbum(context, keyId);
                if (album != null) {
                    album.syncLocal = true;
                    // Photos are queued into the found album and folderId is switched to its id,
                    // so the sharing code below treats it as an existing album.
                    AnalyticsUtils.queuePhotos(context, photos, mode, 2, folderName, album.id, false);
                    folderId = album.id;
                } else {
                    return false;
                }
            }
            if (folderId == null)  // wrong parameters set
            {
                errorMessage = context.getString(R.string.album_missing);
                return false;
            }
            albumStore = new AlbumStore(context);
            long timeStamp = System.currentTimeMillis();
            // The album must pass albumExists before its record is read; otherwise the task fails
            // with sync_failed.
            if (!AnalyticsUtils.albumExists(context, folderId)) {
                errorMessage = context.getString(R.string.sync_failed);
                albumStore.close();
                return false;
            }
            AlbumRecord albumRecord = albumStore.findAlbumById(folderId);
            // Derives the album key from the record's sk, pk and metadata fields; this key is what
            // each contact receives in encrypted form.
            CryptoUtils.KeyInfo albumKey = crypto.deriveKeyInfo(albumRecord.sk, albumRecord.pk, albumRecord.metadata);
            HashMap<String, String> keyBundle = new HashMap<>();
            // For an album with no members yet, the current user id from the "user_id" preference
            // is added first; an empty preference skips this step.
            if (albumRecord.memberIds.size() == 0) {
                String currentUserId = Dialogs.getStringPref(context, "user_id", "");
                if (currentUserId.length() > 0) {
                    // add the current user as a contact of the album
                    albumRecord.addContact(Long.parseLong(currentUserId));
                }
            }
            for (Contact contact : contacts) {
                // decode the contact's public key
                byte[] publicKey = CryptoUtils.decodeKey(contact.pk);

                // Encrypt the album key with the contact public key
                byte[] encryptedKey = crypto.encrypt(albumKey.key, publicKey);
                // Bundle entries are keyed by the decimal user id, so userId 42 maps to "42"; two
                // contacts with the same id keep only the last entry.
                keyBundle.put(String.valueOf(contact.userId), CryptoUtils.encodeKey(encryptedKey));
                albumRecord.addContact(contact.userId);
            }
            albumRecord.dateModified = timeStamp;
            albumRecord.shared = true;
            albumRecord.owner = true;
            if (photos != null) {
                albumRecord.syncLocal = true;
            }
            albumRecord.permissions = permissions.toString();
            // The record is written locally only when the remote share succeeds; on failure the
            // in-memory changes are dropped.
            if (AnalyticsUtils.shareAlbum(context, albumRecord, keyBundle)) {
                addedPhotos = true;
                albumStore.updateAlbum(albumRecord);
            } else {
                addedPhotos = false;
            }
            albumStore.close();
            return addedPhotos;
        } catch (IOException | CryptoException exc) {
            if (albumStore != null) {
                albumStore.close();
            }
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            callback.onSuccess();
        } else {
            callback.onError(errorMessage);
        }
    }

    public PhotoUploadTask setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    public PhotoUploadTask setKeyId(String keyId) {
        this.keyId = keyId;
        return this;
    }

    public PhotoUploadTask setPhotos(ArrayList<MediaItem> photos) {
        this.photos = photos;
        return this;
    }

    public PhotoUploadTask setPermissions(PermissionFlags permissions) {
        this.permissions = permissions;
        return this;
    }

    public PhotoUploadTask setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
        return this;
    }

    public PhotoUploadTask setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public PhotoUploadTask setMode(int mode) {
        this.mode = mode;
        return this;
    }
}
