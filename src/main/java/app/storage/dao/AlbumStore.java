/*
 * Wraps the albums table, building SQL selections, sort orders and ContentValues and passing them
 * to the SQLiteDatabase from AppDatabase. Lookups build one AlbumRecord from the first cursor row,
 * or return null when no row matches, and close their cursor. queryAlbumsByDate instead returns a
 * live Cursor. Inserts and updates write the same fourteen columns the queries read, so the
 * columns array and both ContentValues lists must change together.
 */
package app.storage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.crypto.CryptoHelper;
import app.res.AppDatabase;
import app.storage.model.AlbumRecord;
import app.util.text.TextUtil;

import java.util.ArrayList;

public class AlbumStore {
	/**
	 * Length passed to CryptoHelper.getKeyName when insertAlbum creates an id for a record that
	 * has none.
	 */
	public static final int ID_LENGTH = 32;
	private String table;
	private String[] columns;
	/**
	 * Only SORT_DESC is tested, so any other order value sorts ascending, not just SORT_ASC.
	 */
	final static public int SORT_ASC = 0;
	final static public int SORT_DESC = 1;
	private AppDatabase databaseHelper;

	public void close() {
		databaseHelper.close();
	}
	
	public AlbumStore(Context context) {
		// create instance of database handler
		table = "albums";
		// Projection used by every query here; its order fixes the column indexes of each cursor
		// handed to AlbumRecord.
		columns = new String[] {
			"album_id",
			"album_sk",
			"album_pk",
			"metadata",
			"is_shared",		
			"is_hidden",
			"is_owner",
			"permissions",
			"members",
			"sync_local",
			"is_locked",
			"cover",
			"date_created",
			"date_modified"
		};
		databaseHelper = AppDatabase.getInstance(context);
	}

	// delete album
	public int deleteAlbum(String albumId) {
		// delete album matching id
		String whereClause = "album_id = ?";
		String[] whereArgs = new String[] { String.valueOf(albumId) };
		return databaseHelper.writableDatabase().delete(table, whereClause, whereArgs);
	}

	// list album matching conditions
	public AlbumRecord findFirstAlbum(int start, int ordering, int order, Boolean filterByHidden, Boolean shared) {
		// select by album hidden status
		String selection = "";
		ArrayList<String> param = new ArrayList<String>();
		// Each non-null flag adds a clause and an argument, "1" for true and "0" for false, and
		// the clauses are joined with OR. For example, hidden true and shared false gives
		// "is_hidden = ? OR is_shared = ?" with ["1","0"]. With both flags null, the selection and
		// the argument list stay empty.
		if (filterByHidden != null) {
			param.add(filterByHidden ? "1" : "0");
			selection = "is_hidden = ?";
		}
		if (shared != null) {
			if (selection.length() > 0){
				selection = TextUtil.concatStrings(selection, " OR ");
			}
			selection = TextUtil.concatStrings(selection, "is_shared = ?");
			param.add(shared ? "1" : "0");
		}

		// database query; ordering 0 sorts by creation date, anything else by modification date
		String orderBy = TextUtil.newBuilder(ordering==0 ? "date_created" : "date_modified")
				.append(order==SORT_DESC ? " DESC" : " ASC").toString();
		String[] selectionArgs = new String[param.size()];
		for (int x = 0; x < param.size(); x++){
			selectionArgs[x] = param.get(x);
		}
		Log.d("selection", selection);
		// The limit "start, 1" is SQLite's offset, count form, so start 3 skips three sorted rows
		// and returns at most the fourth.
		Cursor c = databaseHelper.writableDatabase().query(false, table, columns, selection, selectionArgs, null, null, orderBy, String.valueOf(start) + ", 1");

		// retrieve item from database
		try {
			int n = c.getCount();
			if (n > 0) {
				c.moveToNext();
				return new AlbumRecord(c);
			}
			return null;
		} finally {
			c.close();
		}
	}

	// list album matching album id
	public AlbumRecord findAlbumById(String id) {
		// select criteria
		String selection = "album_id = ?";
		String[] selectionArgs = new String[] { id };

		// database query
		Cursor c = databaseHelper.writableDatabase().query(
				false, table, columns, selection, selectionArgs, null, null, null, null);

		// retrieve item from database
		try {
			// With no limit, if several rows share the id, only the first row the cursor yields is
			// returned.
			int n = c.getCount();
			if (n > 0) {
				c.moveToNext();
				return new AlbumRecord(c);
			}
			return null;
		} finally {
			c.close();
		}
	}


	// query all albums
	public Cursor queryAlbumsByDate(int order) {
		// database query
		String orderBy = TextUtil.newBuilder("date_created")
				.append(order==SORT_DESC ? " DESC" : " ASC").toString();
		// The Cursor is returned open, so the caller owns it and must close it.
		return databaseHelper.writableDatabase().query(table, columns, null, null, null, null, orderBy);
	}

	// total number of albums
	public long countAlbums(Boolean isHidden, Boolean isShared) {
		long counts;
		// Uses the same filter as findFirstAlbum: both flags combine with OR, one flag filters
		// alone, and with neither flag every row is counted.
		if (isHidden != null && isShared != null) {
			String selection = "is_hidden = ? OR is_shared = ?";
			String[] selectionArgs = new String[] {
					isHidden ? "1" : "0",
					isShared ? "1" : "0"
			};
			counts = DatabaseUtils.queryNumEntries(databaseHelper.writableDatabase(), table, selection, selectionArgs);
		} else if (isHidden != null) {
			String selection = "is_hidden = ?";
			String[] selectionArgs = new String[] {
					isHidden ? "1" : "0"
			};
			counts = DatabaseUtils.queryNumEntries(databaseHelper.writableDatabase(), table, selection, selectionArgs);
		} else if (isShared != null) {
			counts = DatabaseUtils.queryNumEntries(databaseHelper.writableDatabase(), table, "is_shared = ?", new String[] { isShared ? "1" : "0" });
		} else {
			counts = DatabaseUtils.queryNumEntries(databaseHelper.writableDatabase(), table);
		}
		return counts;
	}

	// create a new album
	public String insertAlbum(AlbumRecord album) {
		// check if id is null
		if (album.id == null) {
			// The generated id is written into the caller's record, so the caller sees it both on
			// the object and in the return value.
			album.id = CryptoHelper.getKeyName(ID_LENGTH);
		}
		ContentValues values = new ContentValues();

		// values to insert into database
		values.put("album_id", album.id);
		values.put("album_sk", album.sk);
		values.put("album_pk", album.pk);
		values.put("metadata", album.metadata);
		values.put("is_shared", album.shared);
		values.put("is_hidden", album.hidden);
		values.put("is_owner", album.owner);
		values.put("permissions", album.permissions);
		values.put("members", album.membersString());
		values.put("sync_local", album.syncLocal);
		values.put("is_locked", album.locked);
		values.put("cover", album.cover);
		values.put("date_created", album.dateCreated);
		values.put("date_modified", album.dateModified);

		// ignore on conflict
		String nullColumnHack = null;
		// With CONFLICT_IGNORE, a row that breaks a constraint is skipped and the stored row stays
		// unchanged. The result of insertWithOnConflict is not used, so album.id is returned
		// whether or not a row was written.
		int algorithm = SQLiteDatabase.CONFLICT_IGNORE;
		databaseHelper.writableDatabase().insertWithOnConflict(table, nullColumnHack, values, algorithm);
		return album.id;
	}

	// delete all albums
	public int deleteAllAlbums() {
		// A null where clause deletes every row; the return value is the number of rows removed.
		String whereClause = null;
		String[] whereArgs = null;
		return databaseHelper.writableDatabase().delete(table, whereClause, whereArgs);
	}

	// update album
	public int updateAlbum(AlbumRecord album) {
		// values to update
		ContentValues values = new ContentValues();
		values.put("album_id", album.id);
		values.put("album_sk", album.sk);
		values.put("album_pk", album.pk);
		values.put("metadata", album.metadata);
		values.put("is_shared", album.shared);
		values.put("is_hidden", album.hidden);
		values.put("is_owner", album.owner);
		values.put("permissions", album.permissions);
		values.put("members", album.membersString());
		values.put("sync_local", album.syncLocal);
		values.put("is_locked", album.locked);
		values.put("cover", album.cover);
		values.put("date_created", album.dateCreated);
		values.put("date_modified", album.dateModified);
		
		// criteria
		String selection = "album_id = ?";
		// Matches the row by album.id and rewrites every column from the record. Returns the
		// number of rows changed, which is 0 when no album has that id.
		String[] selectionArgs = new String[] { String.valueOf(album.id) };
		return databaseHelper.writableDatabase().update(table, values, selection, selectionArgs);
	}
}
