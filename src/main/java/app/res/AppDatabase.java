package app.res;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {
    private static final String NAME = "vault.db";
    private static final int VERSION = 1;
    private static AppDatabase instance;
    private final Context context;

    private AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    public static synchronized AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppDatabase(app);
        }
        return instance;
    }

    public SQLiteDatabase writableDatabase() {
        return getWritableDatabase();
    }

    // one connection is shared by every store and task, so a store's close() leaves it open
    @Override
    public synchronized void close() {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE albums (album_id TEXT PRIMARY KEY, album_sk TEXT, album_pk TEXT, metadata TEXT,"
                + " is_shared INTEGER DEFAULT 0, is_hidden INTEGER DEFAULT 0, is_owner INTEGER DEFAULT 1, permissions TEXT,"
                + " members TEXT, sync_local INTEGER DEFAULT 0, is_locked INTEGER DEFAULT 0, cover TEXT,"
                + " date_created INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE contacts (user_id INTEGER PRIMARY KEY, email TEXT, pk TEXT,"
                + " date_used INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE photos (_id INTEGER PRIMARY KEY AUTOINCREMENT, mode INTEGER, album_id TEXT, path TEXT,"
                + " is_local INTEGER DEFAULT 1, is_done INTEGER DEFAULT 0, status INTEGER DEFAULT 1,"
                + " date_added INTEGER, date_modified INTEGER, stored_name TEXT, file_key TEXT)");
        db.execSQL("CREATE TABLE media (media_id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
