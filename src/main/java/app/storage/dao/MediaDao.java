package app.storage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.res.AppDatabase;

import java.util.ArrayList;

/** Ids of the media store entries the vault wrote; added ones are saved together by commit(). */
public class MediaDao {
    private final AppDatabase databaseHelper;
    private final ArrayList<Long> pending = new ArrayList<>();

    public MediaDao(Context context) {
        databaseHelper = AppDatabase.getInstance(context);
    }

    public void add(long mediaId) {
        pending.add(mediaId);
    }

    public void commit() {
        SQLiteDatabase db = databaseHelper.writableDatabase();
        db.beginTransaction();
        try {
            for (Long id : pending) {
                ContentValues values = new ContentValues();
                values.put("media_id", id);
                db.insertWithOnConflict("media", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        pending.clear();
    }
}
