/*
 * Declares a contract for inserting, updating, deleting, finding and counting MediaItem entries by
 * email pattern, id or a named key. It supplies mode, sort and flag constants for implementations
 * to interpret, and the query methods return Cursors. No behavior is defined here.
 */
package app.storage.dao;

import android.database.Cursor;

import app.storage.model.MediaItem;

public interface ContactSyncDao {
	public static final int MODE_NONE = 0;
	public static final int MODE_BY_EMAIL = 1;
	public static final int MODE_BY_DATE_USED = 2;	
	public static final int MODE_BY_ID = 3;
	public static final int MODE_ALL = 4;
	public static final int MODE_RECENT = 5;
	/**
	 * These use the same values, 1 and 0, as AlbumStore's constants of the same name.
	 */
	final static public int SORT_DESC = 1;
	final static public int SORT_ASC = 0;
	public static final int FLAG_TRUE = 1;

	public abstract void close();
	public abstract long insert(MediaItem item);	
	public abstract int update(MediaItem item);	
	public abstract int delete(String contactEmail);	
	public abstract int deleteById(String fileId);	
	public abstract int updateField(String key, String value, int mode);	
	public abstract MediaItem findContact(int index, String emailPattern, int mode);	
	public abstract MediaItem findContactByKey(String key, String keyValue);
	public abstract Cursor queryAll();	
	public abstract Cursor queryByEmail(String email, int status);
	public abstract Cursor queryContacts(int start, int ordering, String orderBy, String conditions);
	public abstract long countByKey(String key);	
}
