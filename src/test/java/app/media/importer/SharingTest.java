package app.media.importer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvotia.photos.GalleryApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.storage.dao.PhotoDatabase;
import app.storage.model.MediaItem;
import app.task2.ImportFilesTaskTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void sharesAndReturnsDecryptedCopies() throws Exception {
        GalleryApplication.getCrypto().verifyPassword("secret");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImportFilesTaskTest.clearFileProviderRoots();
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ArrayList<byte[]> originals = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = ImportFilesTaskTest.image(activity, "p" + i + ".png", 0xff000000 + i * 255);
            originals.add(Files.readAllBytes(f.toPath()));
            MediaImporter.importMedia(activity, Uri.fromFile(f), 0, null, null);
        }
        ArrayList<MediaItem> items = new ArrayList<>();
        Cursor c = new PhotoDatabase(activity, 0).query(3, 0, null, null);
        while (c.moveToNext()) items.add(new MediaItem(c));
        c.close();

        Sharing.shareFiles(activity, items, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("content", uris.get(i).getScheme());
            assertArrayEquals(originals.get(i), activity.getContentResolver().openInputStream(uris.get(i)).readAllBytes());
        }

        Sharing.returnPickedFiles(activity, new Intent().putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), items, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getClipData().getItemCount());
    }

    @Test
    public void filesOfAnUnknownAndAKnownTypeAreSharedAsAnyType() throws Exception {
        ImportFilesTaskTest.clearFileProviderRoots();
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        File share = new File(activity.getCacheDir(), "share");
        Sharing.startShareIntent(activity, new ArrayList<>(Arrays.asList(new File(share, "notes.qqq"), new File(share, "p.png"))));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", send.getType());
    }

    @Test
    public void pickOfAnItemThatCannotBeExportedIsCancelled() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        MediaItem gone = new MediaItem();
        gone.path = "gone.bin";
        gone.local = true;
        Sharing.returnPickedFiles(activity, new Intent(), new ArrayList<>(Arrays.asList(gone)), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
