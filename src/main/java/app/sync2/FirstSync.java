/*
 * Seeds the local photo stores on first run by scanning an outside source for files and inserting
 * any whose name is not already recorded. Each method opens two PhotoDatabase handles and a
 * PhotoIndex and looks up a name in all three. Unknown names go into the first database only. It
 * then walks the rows of that database and of the index to remove or flag entries whose file is
 * gone. Finally it closes every handle and sets the shared "first_sync_done" preference, which the
 * two gated methods check before doing any work.
 */
package app.sync2;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.zenvotia.photos.Crypto.CryptoException;

import app.crypto.CryptoUtils;
import app.media.importer.FileUtils;
import app.security.PromptDialog;
import app.storage.dao.PhotoDatabase;
import app.storage.dao.PhotoIndex;
import app.task.Dialogs;
import app.storage.model.MediaItem;

import java.io.File;
import java.io.IOException;

/**
 * Holds no state of its own; each call opens and closes its own handles, so calls are linked only
 * through the "first_sync_done" preference.
 */
public class FirstSync {

    /**
     * Returns false without scanning when PromptDialog.isSupported fails or the first sync is
     * already recorded; otherwise returns whether at least one name was inserted.
     */
    public static boolean syncFromMediaStore(Context context) {
        if (! PromptDialog.isSupported(context)) return false;
        // Once any of the three methods has set this flag, this method and syncFromFileList return
        // false immediately; syncFromDirectory never reads it.
        if (Dialogs.getBoolean(context, "first_sync_done", false)) return false;
        Log.d("fsSync", "START");
        // Below Android Q the MediaStore query is not used, and the whole job, including setting
        // the flag, is handed to syncFromDirectory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return syncFromDirectory(context);

        } else {
            PhotoDatabase dbCopy = new PhotoDatabase(context, 0);
            PhotoDatabase dbMove = new PhotoDatabase(context, 1);
            PhotoIndex pix = new PhotoIndex(context);
            Cursor cursor = FileUtils.queryMediaStore();
            boolean added = false;
            // A null or empty cursor skips the import, but the cleanup passes below still run and
            // the flag is still set.
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    int iName = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                    int iDate = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED);
                    String name = cursor.getString(iName);
                    boolean inCopy = dbCopy.findByName(name) != null;
                    boolean inMove = dbMove.findByName(name) != null;
                    boolean inFile = pix.findByName(name) != null;
                    // A name found in any of the three stores is skipped, so a rerun adds no
                    // duplicates. For example, a name held only by dbMove gives inMove true and no
                    // insert.
                    if(! inCopy && ! inMove && ! inFile) {
                        try {
                            String encName = CryptoUtils.encryptName(name);
                            long dateAdded = cursor.getLong(iDate);
                            long dateSeen = System.currentTimeMillis();
                            // New rows go only into dbCopy, never into dbMove or the index.
                            dbCopy.insert(name, true, false, 1, dateAdded, dateSeen, encName);
                            added = true;
                            Log.d("fsSync-add", name);
                        } catch (IOException | CryptoException e) {
                            // A failure on one name is logged and the loop goes on; added keeps
                            // whatever value it had.
                            e.printStackTrace();
                        }
                    }
                } while(cursor.moveToNext());
            }
            // The media cursor is closed before the cleanup queries open new cursors.
            if(cursor != null) cursor.close();
            // Drop entries that no longer resolve to a file
            Cursor curCopy = dbCopy.query(4, 0, null, null);
            while(curCopy.moveToNext()) {
                MediaItem mi = new MediaItem(curCopy);
                String name = FileUtils.resolvePath(mi.path);
                // This is called for every row, kept or removed, before the null check.
                FileUtils.touchEntry(mi.path);
                if(name == null) {
                    mi.exists = Boolean.FALSE;
                    dbCopy.remove(mi.path);
                }
            }
            curCopy.close();
            Cursor curFile = pix.query(4, 0, null, null);
            while(curFile.moveToNext()) {
                MediaItem mi = new MediaItem(curFile);
                String name = FileUtils.resolvePath(mi.path);
                FileUtils.touchEntry(mi.path);
                if(name == null) {
                    mi.exists = Boolean.FALSE;
                    // Index rows are deleted by path together with their dateAdded, whereas
                    // dbCopy.remove takes the path alone.
                    pix.delete(mi.path, mi.dateAdded);
                }
            }
            curFile.close();
            dbCopy.close();
            dbMove.close();
            pix.close();
            // The flag is set only here, so an exception escaping earlier, such as from
            // getColumnIndexOrThrow, leaves it unset and the next call scans again.
            Dialogs.setBoolean(context, "first_sync_done", true);
            return added;
        }
    }

    /**
     * Has the same gates as syncFromMediaStore, but it scans the app directory returned by
     * FileUtils.getDirectory instead of MediaStore.
     */
    public static boolean syncFromFileList(Context context) {
        if (! PromptDialog.isSupported(context)) return false;
        if (Dialogs.getBoolean(context, "first_sync_done", false)) return false;
        Log.d("fsSync", "START");
        PhotoDatabase dbCopy = new PhotoDatabase(context, 0);
        PhotoDatabase dbMove = new PhotoDatabase(context, 1);
        PhotoIndex pix = new PhotoIndex(context);

        File dir = new File(FileUtils.getDirectory(context));
        File[] files = dir.listFiles();
        boolean added = false;
        if(files != null) {
            for(File file : files) {
                // Only regular files whose name ends in ".sp" qualify. A directory named "a.sp" or
                // a file named "b.jpg" is skipped even when no store knows it.
                boolean isPhoto = file.isFile() && file.getName().endsWith(".sp");
                boolean inCopy = dbCopy.findByName(file.getName()) != null;
                boolean inMove = dbMove.findByName(file.getName()) != null;
                boolean inFile = pix.findByName(file.getName()) != null;
                if(isPhoto && ! inCopy && ! inMove && ! inFile) {
                    try {
                        String encName = CryptoUtils.encryptName(file.getName());
                        String name = file.getName();
                        long dateAdded = file.lastModified();
                        long dateSeen = System.currentTimeMillis();
                        dbCopy.insert(name, true, false, 1, dateAdded, dateSeen, encName);
                        added = true;
                        Log.d("fsSync-add", file.getName());
                    } catch (IOException | CryptoException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Mark entries as missing unless both the file and its cached copy exist
        Cursor curCopy = dbCopy.query(4, 0, null, null);
        while(curCopy.moveToNext()) {
            MediaItem mi = new MediaItem(curCopy);
            File dirFile = new File(FileUtils.getDirectory(context) + "/" + mi.path);
            File cacheFile = new File(FileUtils.getCacheDirectory(context) + "/" + mi.path);
            // A row is left unchanged only when both the directory copy and the cache copy exist.
            // With the file present but the cache copy missing, the row is flagged.
            if(dirFile.exists() && cacheFile.exists()) continue;
            mi.exists = Boolean.FALSE;
            // Unlike the other two methods, this pass keeps stale rows and writes the false exists
            // flag back instead of removing them.
            dbCopy.update(mi);
        }
        curCopy.close();
        Cursor curFile = pix.query(4, 0, null, null);
        while(curFile.moveToNext()) {
            MediaItem mi = new MediaItem(curFile);
            File dirFile = new File(FileUtils.getDirectory(context) + "/" + mi.path);
            File cacheFile = new File(FileUtils.getCacheDirectory(context) + "/" + mi.path);
            if(dirFile.exists() && cacheFile.exists()) continue;
            mi.exists = Boolean.FALSE;
            pix.update(mi);
        }
        curFile.close();
        dbCopy.close();
        dbMove.close();
        pix.close();
        Dialogs.setBoolean(context, "first_sync_done", true);
        return added;
    }

    /**
     * Has no gate of its own, so every direct call rescans; syncFromMediaStore reaches it only
     * after its own checks have passed.
     */
    public static boolean syncFromDirectory(Context context) {
        PhotoDatabase dbCopy = new PhotoDatabase(context, 0);
        PhotoDatabase dbMove = new PhotoDatabase(context, 1);
        PhotoIndex pix = new PhotoIndex(context);

        File dir = new File(FileUtils.getRootDirectory());
        // The scan is one level deep. Subdirectories are skipped, and files of any extension are
        // accepted.
        File[] files = dir.listFiles();

        boolean added = false;
        // A null result from listFiles, as for a missing path or an I/O error, or an empty array
        // skips the import.
        if(files != null && files.length > 0) {
            for(File file : files) {
                if(file.isDirectory()) continue;
                String name = file.getName();
                boolean inCopy = dbCopy.findByName(name) != null;
                boolean inMove = dbMove.findByName(name) != null;
                boolean inFile = pix.findByName(name) != null;
                if(! inCopy && ! inMove && ! inFile) {
                    try {
                        String encName = CryptoUtils.encryptName(name);
                        long dateAdded = file.lastModified();
                        long dateSeen = System.currentTimeMillis();
                        dbCopy.insert(name, true, false, 1, dateAdded, dateSeen, encName);
                        added = true;
                        Log.d("fsSync-add", name);
                    } catch (IOException | CryptoException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Drop entries whose file no longer exists
        Cursor curCopy = dbCopy.query(4, 0, null, null);
        while(curCopy.moveToNext()) {
            MediaItem mi = new MediaItem(curCopy);
            String name = FileUtils.resolvePath(mi.path);
            FileUtils.touchEntry(mi.path);
            // This check is stricter than the MediaStore pass: a path that resolves but whose file
            // no longer exists on disk is also removed.
            if(name == null || ! new File(name).exists()) {
                mi.exists = Boolean.FALSE;
                dbCopy.remove(mi.path);
            }
        }
        curCopy.close();
        Cursor curFile = pix.query(4, 0, null, null);
        while(curFile.moveToNext()) {
            MediaItem mi = new MediaItem(curFile);
            String name = FileUtils.resolvePath(mi.path);
            FileUtils.touchEntry(mi.path);
            if(name == null || ! new File(name).exists()) {
                mi.exists = Boolean.FALSE;
                pix.delete(mi.path, mi.dateAdded);
            }
        }
        curFile.close();
        dbCopy.close();
        dbMove.close();
        pix.close();
        // The flag is set here too, so after this runs, the two gated methods do nothing.
        Dialogs.setBoolean(context, "first_sync_done", true);
        return added;
    }

}
