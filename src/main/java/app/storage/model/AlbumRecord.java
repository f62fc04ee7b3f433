package app.storage.model;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

public class AlbumRecord {
    public String id;
    public String sk;
    public String pk;
    public String metadata;
    public boolean shared;
    public boolean hidden;
    public boolean owner;
    public String permissions;
    public ArrayList<String> memberIds = new ArrayList<>();
    public boolean syncLocal;
    public boolean locked;
    public boolean showMembers;
    public String cover;
    public long dateCreated;
    public long dateModified;

    public AlbumRecord() {
    }

    public AlbumRecord(Cursor c) {
        id = c.getString(c.getColumnIndexOrThrow("album_id"));
        sk = c.getString(c.getColumnIndexOrThrow("album_sk"));
        pk = c.getString(c.getColumnIndexOrThrow("album_pk"));
        metadata = c.getString(c.getColumnIndexOrThrow("metadata"));
        shared = c.getInt(c.getColumnIndexOrThrow("is_shared")) == 1;
        hidden = c.getInt(c.getColumnIndexOrThrow("is_hidden")) == 1;
        owner = c.getInt(c.getColumnIndexOrThrow("is_owner")) == 1;
        permissions = c.getString(c.getColumnIndexOrThrow("permissions"));
        String members = c.getString(c.getColumnIndexOrThrow("members"));
        if (members != null && members.length() > 0) {
            for (String member : members.split(",")) {
                memberIds.add(member);
            }
        }
        syncLocal = c.getInt(c.getColumnIndexOrThrow("sync_local")) == 1;
        locked = c.getInt(c.getColumnIndexOrThrow("is_locked")) == 1;
        cover = c.getString(c.getColumnIndexOrThrow("cover"));
        dateCreated = c.getLong(c.getColumnIndexOrThrow("date_created"));
        dateModified = c.getLong(c.getColumnIndexOrThrow("date_modified"));
    }

    public String membersString() {
        return TextUtils.join(",", memberIds);
    }

    public void addContact(long userId) {
        String member = String.valueOf(userId);
        if (!memberIds.contains(member)) {
            memberIds.add(member);
        }
    }
}
