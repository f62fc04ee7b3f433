package app.storage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.res.AppDatabase;
import app.storage.model.MediaItem;

import java.util.ArrayList;

/** Photo entries of one list: mode 0 the gallery, 1 the backlog of removed entries, 2 the album index. */
public class PhotoDatabase {
    protected static final String TABLE = "photos";
    protected final AppDatabase databaseHelper;
    protected final int mode;

    public PhotoDatabase(Context context, int mode) {
        this.databaseHelper = AppDatabase.getInstance(context);
        this.mode = mode;
    }

    protected SQLiteDatabase db() {
        return databaseHelper.writableDatabase();
    }

    public void close() {
        databaseHelper.close();
    }

    protected ContentValues values(String albumId, String path, boolean local, boolean done, int status,
                                   long dateAdded, long dateModified, String storedName, String fileKey) {
        ContentValues c = new ContentValues();
        c.put("mode", mode);
        c.put("album_id", albumId);
        c.put("path", path);
        c.put("is_local", local);
        c.put("is_done", done);
        c.put("status", status);
        c.put("date_added", dateAdded);
        c.put("date_modified", dateModified);
        c.put("stored_name", storedName);
        c.put("file_key", fileKey);
        return c;
    }

    public long insert(String path, boolean local, boolean done, int status, long dateAdded, long dateModified, String storedName) {
        return db().insert(TABLE, null, values(null, path, local, done, status, dateAdded, dateModified, storedName, null));
    }

    public long insertPhoto(String path, boolean local, boolean done, int status, long dateAdded, long dateModified, String storedName) {
        return insert(path, local, done, status, dateAdded, dateModified, storedName);
    }

    public long insertItem(MediaItem item) {
        return db().insert(TABLE, null, values(item.albumId, item.path, item.local, item.done,
                Boolean.FALSE.equals(item.exists) ? 0 : 1, item.dateAdded, item.dateModified, item.storedName, item.fileKey));
    }

    public int update(MediaItem item) {
        ContentValues c = values(item.albumId, item.path, item.local, item.done,
                Boolean.FALSE.equals(item.exists) ? 0 : 1, item.dateAdded, item.dateModified, item.storedName, item.fileKey);
        return db().update(TABLE, c, "_id = ?", new String[] {String.valueOf(item.id)});
    }

    protected MediaItem findOne(String selection, String[] selectionArgs, String orderBy, String limit) {
        Cursor c = db().query(TABLE, null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            return c.moveToFirst() ? new MediaItem(c) : null;
        } finally {
            c.close();
        }
    }

    public MediaItem findByPath(String path) {
        return findOne("mode = ? AND path = ?", new String[] {String.valueOf(mode), path}, null, "1");
    }

    public MediaItem findByName(String name) {
        return findByPath(name);
    }

    // sortKey 0 date added, 1 date modified, 2 path, other insertion; sortOrder 1 descending
    public Cursor query(int sortKey, int sortOrder, String search, String albumId) {
        String selection = "mode = ?";
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(mode));
        if (search != null) {
            selection += " AND path LIKE ?";
            args.add("%" + search + "%");
        }
        if (albumId != null) {
            selection += " AND album_id = ?";
            args.add(albumId);
        }
        String column = sortKey == 0 ? "date_added" : sortKey == 1 ? "date_modified" : sortKey == 2 ? "path" : "_id";
        return db().query(TABLE, null, selection, args.toArray(new String[0]), null, null,
                column + (sortOrder == 1 ? " DESC" : " ASC"));
    }

    public int remove(String path) {
        return db().delete(TABLE, "mode = ? AND path = ?", new String[] {String.valueOf(mode), path});
    }

    public int deleteByPath(String path) {
        return remove(path);
    }
}
