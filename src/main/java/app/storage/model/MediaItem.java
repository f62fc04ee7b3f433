package app.storage.model;

import android.database.Cursor;

public class MediaItem {
    public long id;
    public String path;
    public String albumId;
    public boolean local;
    public boolean done;
    public Boolean exists;
    public long dateAdded;
    public long dateModified;
    public String storedName;
    public String fileKey;

    public MediaItem() {
    }

    public MediaItem(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow("_id"));
        path = c.getString(c.getColumnIndexOrThrow("path"));
        albumId = c.getString(c.getColumnIndexOrThrow("album_id"));
        local = c.getInt(c.getColumnIndexOrThrow("is_local")) == 1;
        done = c.getInt(c.getColumnIndexOrThrow("is_done")) == 1;
        exists = c.getInt(c.getColumnIndexOrThrow("status")) == 1;
        dateAdded = c.getLong(c.getColumnIndexOrThrow("date_added"));
        dateModified = c.getLong(c.getColumnIndexOrThrow("date_modified"));
        storedName = c.getString(c.getColumnIndexOrThrow("stored_name"));
        fileKey = c.getString(c.getColumnIndexOrThrow("file_key"));
    }
}
