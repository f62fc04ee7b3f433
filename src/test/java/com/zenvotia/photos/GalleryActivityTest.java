package com.zenvotia.photos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.crypto.CryptoUtils;
import app.gallery.adapter.GalleryModes;
import app.gallery.adapter.PhotoAdapter;
import app.crypto.PacketCodec;
import app.media.importer.FileUtils;
import app.storage.dao.AlbumStore;
import app.storage.dao.ContactCache;
import app.storage.dao.PhotoIndex;
import app.storage.model.AlbumRecord;
import app.storage.model.Contact;
import app.task.Dialogs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    private Context context;
    private CryptoUtils crypto;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        crypto = GalleryApplication.getCrypto();
        crypto.verifyPassword("secret");
    }

    // an album whose key is wrapped under the user key and whose title is sealed under the album key
    private AlbumRecord album(String title, long modified, byte[] albumKey) throws Exception {
        CryptoUtils.KeyParams params = new CryptoUtils.KeyParams();
        params.key = albumKey;
        AlbumRecord album = new AlbumRecord();
        album.sk = CryptoUtils.encode(crypto.wrapKey(params, null));
        album.pk = CryptoUtils.encode(PacketCodec.randomBytes(16));
        byte[] iv = PacketCodec.randomBytes(12);
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(albumKey, "AES"), new GCMParameterSpec(128, iv));
        byte[] body = gcm.doFinal(("{\"title\":\"" + title + "\"}").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream sealed = new ByteArrayOutputStream();
        sealed.write(iv);
        sealed.write(body);
        album.metadata = CryptoUtils.encode(sealed.toByteArray());
        album.dateModified = modified;
        new AlbumStore(context).insertAlbum(album);
        return album;
    }

    // the import steps: encrypted original and thumbnail under the user key, their keys sealed under the album key
    static String importPhoto(Context context, AlbumRecord album, byte[] albumKey, int color) throws Exception {
        CryptoUtils crypto = GalleryApplication.getCrypto();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        String newPath = Dialogs.generateFilePath();
        CryptoUtils.ImportedFile thumb = Dialogs.createThumbnail(context, bytes, newPath, "photo.png", crypto.getKey(), 2, 0);
        CryptoUtils.ImportedFile file;
        try (OutputStream out = FileUtils.openOutputStream(newPath)) {
            file = crypto.encryptFile(new ByteArrayInputStream(bytes), out, "photo.png", 2, bytes.length, crypto.getKey(), 0, null, null);
        }
        new PhotoIndex(context).insertPhoto(album.id, newPath, true, false, 1, crypto.encryptMetadata(file, thumb, albumKey), 1, 1);
        return newPath;
    }

    static Bitmap awaitBitmap(ImageView image) throws InterruptedException {
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static int centerPixel(View cell) throws InterruptedException {
        Bitmap bitmap = awaitBitmap(cell.findViewById(R.id.album_image));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static View cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsTitlesCountsDecryptedCoverAndPlaceholderForAKeyThatDoesNotOpen() throws Exception {
        byte[] holidaysKey = PacketCodec.randomBytes(32);
        AlbumRecord holidays = album("Holidays", 3, holidaysKey);
        importPhoto(context, holidays, holidaysKey, Color.RED);
        album("Work", 2, PacketCodec.randomBytes(32));
        AlbumRecord broken = new AlbumRecord();
        broken.sk = CryptoUtils.encode(PacketCodec.randomBytes(60));
        broken.dateModified = 1;
        new AlbumStore(context).insertAlbum(broken);

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gallery_grid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getAdapter().getItemCount());

        View first = cell(grid, 0);
        assertEquals("Holidays", text(first, R.id.album_title));
        assertEquals("1 photos", text(first, R.id.album_subtitle));
        assertEquals("Work", text(cell(grid, 1), R.id.album_title));
        assertEquals("0 photos", text(cell(grid, 1), R.id.album_subtitle));
        assertEquals("", text(cell(grid, 2), R.id.album_title));

        int cover = centerPixel(first);
        assertTrue(Color.red(cover) > 240 && Color.green(cover) < 16 && Color.blue(cover) < 16);
        assertEquals(context.getColor(R.color.album_placeholder), centerPixel(cell(grid, 2)));
    }

    @Test
    public void gridWithTheAddTileShowsItFirstAndTitlesTakeTheTitleSize() throws Exception {
        album("Holidays", 1, PacketCodec.randomBytes(32));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        PhotoAdapter adapter = new PhotoAdapter(gallery, grid.getLayoutManager(), GalleryModes.MODE_ALBUMS, false, true);
        adapter.setTitleTextSize(30);
        grid.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getItemCount());
        assertEquals("Add album", text(cell(grid, 0), R.id.album_title));
        TextView title = cell(grid, 1).findViewById(R.id.album_title);
        assertEquals("Holidays", title.getText().toString());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics()), title.getTextSize(), 0.5f);
    }

    @Test
    public void switchingTabsShutsDownTheImageLoaderOfTheGridItReplaces() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int before = picassoThreads();
        BottomNavigationView navigation = gallery.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.nav_shared);
        navigation.setSelectedItemId(R.id.nav_albums);
        for (int i = 0; i < 100 && picassoThreads() > before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(picassoThreads() <= before);
    }

    private static int picassoThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().equals("Picasso-Dispatcher")) count++;
        }
        return count;
    }

    @Test
    public void tappingAnAlbumShowsItsPhotoDecryptedInViewItemActivity() throws Exception {
        byte[] key = PacketCodec.randomBytes(32);
        importPhoto(context, album("Holidays", 1, key), key, Color.GREEN);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        cell(grid, 0).findViewById(R.id.album_image).performClick();

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        ViewItemActivity viewer = Robolectric.buildActivity(ViewItemActivity.class, intent).setup().get();
        Bitmap bitmap = awaitBitmap(viewer.findViewById(R.id.view_item_image));
        assertEquals(64, bitmap.getWidth());
        assertEquals(Color.GREEN, bitmap.getPixel(32, 32));
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.view_item_progress).getVisibility());

        viewer.findViewById(R.id.view_item_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aSharedAlbumOpensWhenTappedOnceItsAccessIsNoLongerPending() throws Exception {
        byte[] key = PacketCodec.randomBytes(32);
        AlbumRecord trip = album("Trip", 1, key);
        importPhoto(context, trip, key, Color.BLUE);
        trip.shared = true;
        trip.locked = true;
        new AlbumStore(context).updateAlbum(trip);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        assertEquals("Waiting for access", text(cell(grid, 0), R.id.album_subtitle));
        cell(grid, 0).findViewById(R.id.album_image).performClick();
        assertNull(shadowOf(gallery).getNextStartedActivity());

        trip.locked = false;
        new AlbumStore(context).updateAlbum(trip);
        gallery.refreshGallery();
        shadowOf(Looper.getMainLooper()).idle();
        cell(grid, 0).findViewById(R.id.album_image).performClick();
        assertNotNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void sharedTabListsSharedAlbumsWithMemberNamesAndBackReturnsToAlbums() throws Exception {
        Contact anna = new Contact();
        anna.userId = 7L;
        anna.email = "anna@example.com";
        new ContactCache(context).insertContact(anna);
        AlbumRecord trip = album("Trip", 2, PacketCodec.randomBytes(32));
        trip.shared = true;
        trip.owner = true;
        trip.addContact(7);
        new AlbumStore(context).updateAlbum(trip);
        album("Home", 1, PacketCodec.randomBytes(32));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        BottomNavigationView navigation = gallery.findViewById(R.id.bottom_navigation);
        assertEquals(2, grid.getAdapter().getItemCount());

        navigation.setSelectedItemId(R.id.nav_shared);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_shared, navigation.getSelectedItemId());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Trip", text(cell(grid, 0), R.id.album_title));
        assertEquals("anna@example.com", text(cell(grid, 0), R.id.album_subtitle));

        ((Toolbar) gallery.findViewById(R.id.gallery_toolbar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_albums, navigation.getSelectedItemId());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void lockedGalleryAsksForThePasswordThenDecryptsAndRefreshesOnBroadcast() throws Exception {
        album("Holidays", 1, PacketCodec.randomBytes(32));
        crypto.reset();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        EditText input = prompt.findViewById(R.id.password_input);

        input.setText("wrong");
        prompt.findViewById(R.id.button_ok).performClick();
        assertNull(crypto.getKey());
        assertTrue(prompt.isShowing());
        TextView error = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Wrong password", error.getText().toString());

        input.setText("secret");
        prompt.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(crypto.getKey());
        assertFalse(prompt.isShowing());
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        assertEquals("Holidays", text(cell(grid, 0), R.id.album_title));

        album("Work", 2, PacketCodec.randomBytes(32));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("REFRESH_GALLERY"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Work", text(cell(grid, 0), R.id.album_title));
    }
}
