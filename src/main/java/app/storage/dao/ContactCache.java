package app.storage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.res.AppDatabase;
import app.storage.model.Contact;
import app.task.Dialogs;
import app.util.text.TextUtil;

import java.util.ArrayList;

/**
 * Data access for the "contacts" table, using the AppDatabase instance obtained in the
 * constructor.
 */
public class ContactCache {
	private String table;
	private String[] columns;
	private AppDatabase databaseHelper;
	
	public ContactCache(Context context) {
		// create instance of database handler
		table = "contacts";
		columns = new String[] {
			"user_id",
			"email",
			"pk",
			"date_used",
			"date_modified"
		};
		databaseHelper = AppDatabase.getInstance(context);
	}
	
	public void close() {
		databaseHelper.close();
	}
	
	// delete contact
	public int deleteContact(Long userId) {
		// delete contact matching conditions
		String whereClause = "user_id = ?";
		// A null userId becomes the text "null", so it matches only a row whose user_id is that
		// text.
		String[] whereArgs = new String[] { String.valueOf(userId) };
		return databaseHelper.writableDatabase().delete(table, whereClause, whereArgs);
	}
	
	// list contact sorted by used date
	public Contact findRecentContact(int start, int ordering) {
		// contact used date in descending / ascending order
		String orderBy = TextUtil.newBuilder("date_used")
    		.append(ordering==1 ? " DESC" : " ASC").toString();
		
		// database query
		Cursor c = databaseHelper.writableDatabase().query(
				false, table, columns, null, null, null, null, orderBy, String.valueOf(start) + ", 1");
		
		// retrieve item from database
		try {
			// The limit "start, 1" returns the single row at offset start. Null means the offset
			// is past the last match.
			int n = c.getCount();
			if (n > 0) {
				c.moveToNext();
				return new Contact(c);
			} 
			return null;
		} finally {
			c.close();
		}
	}

	// search contact by email
	public Contact searchContactByEmail(int start, int ordering, String email) {
		// Ordering 1 sorts by date_used descending, and any other value sorts ascending.
		String selection = "email LIKE ?";
		String[] selectionArgs = new String[] { TextUtil.concatThree("%", email, "%") };
		// contact used date in descending / ascending order
		String orderBy = TextUtil.newBuilder("date_used")
	    		.append(ordering==1 ? " DESC" : " ASC").toString();
		
		// database query
		Cursor c = databaseHelper.writableDatabase().query(
				false, table, columns, selection, selectionArgs, null, null, orderBy, String.valueOf(start) + ", 1");
		
		// retrieve item from database
		try {
			int n = c.getCount();
			if (n > 0) {
				c.moveToNext();
				return new Contact(c);
			} 
			return null;
		} finally {
			c.close();
		}
	}
	
	// search contact excluding list of user ids
	public Contact searchContactExcluding(int start, int ordering, String email, ArrayList<String> userIds) {
		// With no ids to exclude, this does the plain email search, so no NOT IN clause is built.
		if (userIds == null || userIds.size() == 0) {
			return searchContactByEmail(start, ordering, email);
		}
		String selection = "email LIKE ? AND user_id NOT IN (";
		// The ids are written into the statement text. Only the email pattern is bound, so
		// selectionArgs holds one value.
		selection = TextUtil.concatThree(selection, Dialogs.join(",", userIds), ")");
		String[] selectionArgs = new String[] { TextUtil.concatThree("%", email, "%") };
		// contact used date in descending / ascending order
		String orderBy = TextUtil.newBuilder("date_used")
	    		.append(ordering==1 ? " DESC" : " ASC").toString();
		
		// database query
		Cursor c = databaseHelper.writableDatabase().query(
				false, table, columns, selection, selectionArgs, null, null, orderBy, String.valueOf(start) + ", 1");
		
		// retrieve item from database
		try {
			int n = c.getCount();
			if (n > 0) {
				c.moveToNext();
				return new Contact(c);
			} 
			return null;
		} finally {
			c.close();
		}
	}

	// list contact matching email
	public Contact findContactByEmail(String email) {
		// select criteria
		String selection = "email = ?";
		String[] selectionArgs = new String[] { email };
		
		// database query
		Cursor c = databaseHelper.writableDatabase().query(
				false, table, columns, selection, selectionArgs, null, null, null, null);
		
		// retrieve item from database
		try {
			int n = c.getCount();
			if (n > 0) {
				c.moveToNext();
				return new Contact(c);
			}
			return null;
		} finally {
			c.close();
		}
	}
	
	// list contact matching user id
	public Contact findContactById(Long userId) {
		// select criteria
		String selection = "user_id = ?";
		String[] selectionArgs = new String[] { String.valueOf(userId) };
		
		// database query
		Cursor c = databaseHelper.writableDatabase().query(
				false, table, columns, selection, selectionArgs, null, null, null, null);
		
		// retrieve item from database
		try {
			int n = c.getCount();
			if (n > 0) {
				c.moveToNext();
				return new Contact(c);
			}
			return null;
		} finally {
			c.close();
		}
	}

	// query all contacts, unordered
	public Cursor queryContacts(int ordering) {
		// database query
		return databaseHelper.writableDatabase().query(table, columns, null, null, null, null, null);
	}
	
	// total number of contacts
	public long countContacts() {
		return DatabaseUtils.queryNumEntries(databaseHelper.writableDatabase(), table);
	}
	
	// total number of contacts by email
	public long countContactsByEmail(String email) {
		String selection = "email LIKE ?";
		String[] selectionArgs = new String[] { TextUtil.concatThree("%", email, "%") };
		return DatabaseUtils.queryNumEntries(databaseHelper.writableDatabase(), table, selection, selectionArgs);
	}
	
	// total number of contacts excluding list of user id
	public long countContactsExcluding(String email, ArrayList<String> userIds) {
		// This uses the same fallback as searchContactExcluding, so the count matches the rows
		// that method can step through.
		if (userIds == null || userIds.size() == 0) {
			return countContactsByEmail(email);
		}
		String selection = "email LIKE ? AND user_id NOT IN (";
		selection = TextUtil.concatThree(selection, Dialogs.join(",", userIds), ")");
		String[] selectionArgs = new String[] { TextUtil.concatThree("%", email, "%") };
		return DatabaseUtils.queryNumEntries(databaseHelper.writableDatabase(), table, selection, selectionArgs);
	}
	
	// create a new contact
	public Long insertContact(Contact contact) {
		ContentValues values = new ContentValues();
		
		// values to insert into database				
		values.put("user_id", contact.userId);
		values.put("email", contact.email);
		values.put("pk", contact.pk);
		values.put("date_used", contact.dateUsed);
		values.put("date_modified", contact.dateModified);
		
		// ignore on conflict
		String nullColumnHack = null;
		// On a constraint conflict the existing contact is kept and nothing is written.
		int algorithm = SQLiteDatabase.CONFLICT_IGNORE;
		databaseHelper.writableDatabase().insertWithOnConflict(table, nullColumnHack, values, algorithm);
		
		// The given userId is returned whether or not a row was written.
		return contact.userId;
	}
	
	// delete all contacts
	public int deleteAllContacts() {
		// A null where clause removes every contact. The return value is how many were removed.
		String whereClause = null;
		String[] whereArgs = null;
		return databaseHelper.writableDatabase().delete(table, whereClause, whereArgs);
	}
	
	// update contact
	public int updateContact(Contact contact) {
		// values to update
		ContentValues values = new ContentValues();
		// user_id is written back with the value it is matched on below, so an update never moves
		// a contact to another id.
		values.put("user_id", contact.userId);
		values.put("email", contact.email);
		values.put("pk", contact.pk);
		values.put("date_used", contact.dateUsed);
		values.put("date_modified", contact.dateModified);
		
		// criteria
		String selection = "user_id = ?";
		String[] selectionArgs = new String[] { String.valueOf(contact.userId) };
		return databaseHelper.writableDatabase().update(table, values, selection, selectionArgs);
	}
}
