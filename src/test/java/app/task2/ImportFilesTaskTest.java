package app.task2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;

import android.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zenvotia.photos.GalleryApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.crypto.CryptoHelper;
import app.crypto.CryptoUtils;
import app.crypto.PacketCodec;
import app.media.importer.FileUtils;
import app.storage.dao.AlbumStore;
import app.storage.dao.PhotoDatabase;
import app.storage.dao.PhotoIndex;
import app.storage.model.AlbumRecord;
import app.storage.model.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportFilesTaskTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        GalleryApplication.getCrypto().verifyPassword("secret");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    public static File image(Context context, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // FileProvider keeps its roots per authority in a static cache; each test has a new data folder
    public static void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static byte[] decrypt(Context context, MediaItem item) throws Exception {
        return CryptoHelper.processToBytes(context, 0, null, null, false, new FileInputStream(FileUtils.getLocalPath(item.path)));
    }

    private Boolean importFiles(ArrayList<Uri> uris, int mode, String album) throws Exception {
        ImportFilesTask task = new ImportFilesTask(activity, uris, mode, album, null);
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
        return task.get();
    }

    @Test
    public void importsIntoGalleryAndAlbumThenHandlesOriginals() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("delete_after_import", "always").commit();
        File a = image(activity, "a.png", 0xffff0000);
        File b = image(activity, "b.png", 0xff00ff00);
        byte[] aBytes = Files.readAllBytes(a.toPath());
        byte[] bBytes = Files.readAllBytes(b.toPath());
        assertTrue(importFiles(new ArrayList<>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b))), 0, null));

        ArrayList<byte[]> stored = new ArrayList<>();
        Cursor c = new PhotoDatabase(activity, 0).query(3, 0, null, null);
        while (c.moveToNext()) stored.add(decrypt(activity, new MediaItem(c)));
        c.close();
        assertEquals(2, stored.size());
        assertArrayEquals(aBytes, stored.get(0));
        assertArrayEquals(bBytes, stored.get(1));
        // "always" deletes the originals
        assertFalse(a.exists() || b.exists());

        CryptoUtils.KeyParams params = new CryptoUtils.KeyParams();
        params.key = PacketCodec.randomBytes(32);
        AlbumRecord album = new AlbumRecord();
        album.sk = CryptoUtils.encode(GalleryApplication.getCrypto().wrapKey(params, null));
        album.pk = CryptoUtils.encode(PacketCodec.randomBytes(16));
        String albumId = new AlbumStore(activity).insertAlbum(album);
        File d = image(activity, "d.png", 0xff0000ff);
        File missing = new File(activity.getCacheDir(), "missing.png");
        // an unreadable uri is not imported and the run is reported incomplete, so nothing is deleted
        assertFalse(importFiles(new ArrayList<>(Arrays.asList(Uri.fromFile(d), Uri.fromFile(missing))), 2, albumId));
        assertEquals(1, new PhotoIndex(activity).countPhotos(albumId));
        MediaItem item = new PhotoIndex(activity).findFirstPhoto(0, albumId, 0);
        assertArrayEquals(Files.readAllBytes(d.toPath()), decrypt(activity, item));
        assertTrue(d.exists());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("delete_after_import", "ask").commit();
        assertTrue(importFiles(new ArrayList<>(Arrays.asList(Uri.fromFile(d))), 0, null));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.exists());
    }

    @Test
    public void deleteReportsOriginalsItCannotRemove() {
        File missing = new File(activity.getCacheDir(), "gone.png");
        new DeleteUrisTask(activity, new ArrayList<>(Arrays.asList(Uri.fromFile(missing))), null).execute();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(app.res.Strings.delete_failed_message),
                ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void deleteTakesDownloadsOfEveryIdFormAndReportsThoseWithoutAPath() throws Exception {
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        File a = image(activity, "a.png", 0xffff0000);
        // a path-named download is deleted; a media-store-named one and a numbered one the download store lacks are reported
        new DeleteUrisTask(activity, new ArrayList<>(Arrays.asList(
                DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + a.getPath()),
                DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:3"),
                DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "12"))), null).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.exists());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(app.res.Strings.delete_failed_message),
                ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void cancellingTheDeleteKeepsTheOriginalsNotYetDeleted() throws Exception {
        File a = image(activity, "a.png", 0xffff0000);
        File b = image(activity, "b.png", 0xff00ff00);
        ArrayList<Runnable> started = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(started::add);
        DeleteUrisTask task = new DeleteUrisTask(activity, new ArrayList<>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b))), null);
        task.execute();
        // the user cancels the progress, then the running loop goes on
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        task.doInBackground();
        assertTrue(a.exists() && b.exists());
    }
}
