package app.storage.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import app.media.importer.FileUtils;
import app.storage.model.MediaItem;

/** The photos of the albums. */
public class PhotoIndex extends PhotoDatabase {

    public PhotoIndex(Context context) {
        super(context, 2);
    }

    public long insertPhoto(String albumId, String path, boolean local, boolean done, int status, String fileKey,
                            long dateAdded, long dateModified) {
        return db().insert(TABLE, null, values(albumId, path, local, done, status, dateAdded, dateModified, null, fileKey));
    }

    public long indexItem(MediaItem item) {
        return insertItem(item);
    }

    public MediaItem findCover(String coverId, String albumId) {
        return findOne("mode = ? AND album_id = ? AND path = ?", new String[] {String.valueOf(mode), albumId, coverId}, null, "1");
    }

    public MediaItem findFirstPhoto(int index, String albumId, int order) {
        return findOne("mode = ? AND album_id = ?", new String[] {String.valueOf(mode), albumId},
                "date_added" + (order == 1 ? " DESC" : " ASC"), index + ", 1");
    }

    public long countPhotos(String albumId) {
        return DatabaseUtils.queryNumEntries(db(), TABLE, "mode = ? AND album_id = ?", new String[] {String.valueOf(mode), albumId});
    }

    public int delete(String path, long dateAdded) {
        return db().delete(TABLE, "mode = ? AND path = ? AND date_added = ?",
                new String[] {String.valueOf(mode), path, String.valueOf(dateAdded)});
    }

    public void removeAlbumPhotos(Context context, String albumId) {
        Cursor c = query(3, 0, null, albumId);
        try {
            while (c.moveToNext()) {
                MediaItem item = new MediaItem(c);
                FileUtils.deleteMediaFile(item.path);
                FileUtils.deleteThumbnail(item.path);
            }
        } finally {
            c.close();
        }
    }

    public int removeAlbumIndex(String albumId) {
        return db().delete(TABLE, "mode = ? AND album_id = ?", new String[] {String.valueOf(mode), albumId});
    }
}
