package app.storage.model;

import android.database.Cursor;

import java.util.Objects;

public class Contact {
    public Long userId;
    public String email;
    public String pk;
    public long dateUsed;
    public long dateModified;

    public Contact() {
    }

    public Contact(Cursor c) {
        userId = c.getLong(c.getColumnIndexOrThrow("user_id"));
        email = c.getString(c.getColumnIndexOrThrow("email"));
        pk = c.getString(c.getColumnIndexOrThrow("pk"));
        dateUsed = c.getLong(c.getColumnIndexOrThrow("date_used"));
        dateModified = c.getLong(c.getColumnIndexOrThrow("date_modified"));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Contact && Objects.equals(userId, ((Contact) o).userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }
}
