package gallery.task;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvotia.photos.GalleryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.dao.PhotoDatabase;
import app.sync2.FirstSync;
import app.task.Dialogs;
import app.task2.ImportFilesTaskTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaRefreshTaskTest {

    private void refresh(Context context) throws Exception {
        MediaRefreshTask task = new MediaRefreshTask(context, MediaRefreshTask.MODE_SCAN);
        assertTrue(task.execute().get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanImportsNewMediaOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GalleryApplication.getCrypto().verifyPassword("secret");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_import", true)
                .putString("import_from", "all").commit();
        AtomicInteger refreshes = new AtomicInteger();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refreshes.incrementAndGet();
            }
        }, new IntentFilter("REFRESH_GALLERY"));

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_2.png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // the provider's file descriptors need module access this JVM does not open; hand the bytes in directly
        File png = ImportFilesTaskTest.image(context, "src.png", 0xff123456);
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });

        refresh(context);
        refresh(context);

        assertEquals(1, refreshes.get());
        assertEquals(1, new PhotoDatabase(context, 0).query(3, 0, null, null).getCount());
        assertTrue(Dialogs.getLong(context, "last_imported_date", 0) > 0);
    }

    @Test
    public void refreshModeRunsTheFirstSync() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new MediaRefreshTask(context, MediaRefreshTask.MODE_REFRESH).execute().get());
        assertTrue(Dialogs.getBoolean(context, "first_sync_done", false));
    }

    @Test
    public void firstSyncDropsAnEntryWhoseFileIsGone() {
        Context context = RuntimeEnvironment.getApplication();
        PhotoDatabase photos = new PhotoDatabase(context, 0);
        photos.insert("gone.sp", true, false, 1, 1, 1, null);
        FirstSync.syncFromDirectory(context);
        assertNull(photos.findByPath("gone.sp"));
    }
}
