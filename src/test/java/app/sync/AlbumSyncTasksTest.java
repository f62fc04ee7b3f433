package app.sync;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.zenvotia.photos.GalleryApplication;

import app.crypto.CryptoUtils;
import app.media.importer.FileUtils;
import app.net.ServerFixture;
import app.permissions.PermissionFlags;
import app.storage.dao.AlbumStore;
import app.storage.dao.PhotoDatabase;
import app.storage.dao.PhotoIndex;
import app.storage.model.AlbumRecord;
import app.storage.model.Contact;
import app.storage.model.MediaItem;
import app.task2.TaskCallback;
import gallery.task.AnalyticsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import vault.server.VaultServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumSyncTasksTest {
    private Context context;
    private VaultServer server;
    private VaultServer.User user;
    private AlbumStore store;
    private String result;
    private Object value;
    private final TaskCallback callback = new TaskCallback() {
        @Override
        public void onComplete() {
            result = "complete";
        }

        @Override
        public void onFailure() {
            result = "failure";
        }

        @Override
        public void onResult(Object r) {
            value = r;
            onComplete();
        }
    };

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        user = ServerFixture.signIn(context);
        server = ServerFixture.server;
        store = new AlbumStore(context);
    }

    private String album(boolean owner, String... members) {
        AlbumRecord album = new AlbumRecord();
        album.id = "album" + System.nanoTime();
        album.owner = owner;
        album.shared = members.length > 0;
        album.memberIds.addAll(Arrays.asList(members));
        store.insertAlbum(album);
        VaultServer.Album remote = server.addAlbum(owner ? user : server.addUser("owner@example.com"), album.id);
        for (String member : members) {
            remote.members.add(Long.parseLong(member));
        }
        return album.id;
    }

    private String run(AsyncTask<Void, ?, ?> task) throws Exception {
        result = null;
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void albumScanMovesTheItemsOutAndDeletesTheAlbum() throws Exception {
        String id = album(true);
        new PhotoIndex(context).insertPhoto(id, "p1", false, true, 1, null, 0, 0);
        server.items(user, 2, id).add("p1");
        assertEquals("complete", run(new AlbumScanTask(context, id, callback)));
        assertNull(server.album(id));
        assertTrue(server.items(user, 1, null).contains("p1"));
        assertNull(store.findAlbumById(id));
        assertEquals("failure", run(new AlbumScanTask(context, null, callback)));
    }

    @Test
    public void batchQueryMovesItemsTheServerHolds() throws Exception {
        MediaItem item = new MediaItem();
        item.path = "p" + System.nanoTime();
        server.items(user, 0, null).add(item.path);
        ArrayList<MediaItem> items = new ArrayList<>(Collections.singletonList(item));
        assertEquals("complete", run(new BatchQueryTask(context, items, callback).setFrom(0).setTo(1).setMove(true)));
        assertEquals(Collections.singleton(item.path), server.items(user, 1, null));
        assertEquals("failure", run(new BatchQueryTask(context, items, callback).setFrom(0).setTo(1)));
    }

    @Test
    public void itemLoadReadsTheAlbumFromTheServer() throws Exception {
        String id = album(true, "5");
        assertEquals("complete", run(new ItemLoadTask(context, id, callback)));
        assertTrue(((AlbumRecord) value).owner);
        assertEquals(Collections.singletonList("5"), ((AlbumRecord) value).memberIds);
        assertEquals("failure", run(new ItemLoadTask(context, "unknown", callback)));
    }

    @Test
    public void moveToVaultSetsThePermissions() throws Exception {
        String id = album(true, "5");
        assertEquals("complete", run(new MoveToVaultTask(context, callback).setAlbumId(id).setPermissions(new PermissionFlags("1010"))));
        assertEquals("1010", server.album(id).permissions);
        assertEquals("failure", run(new MoveToVaultTask(context, callback).setAlbumId(id)));
    }

    @Test
    public void pinChangeSetsTheDefaultCover() throws Exception {
        String id = album(true);
        assertEquals("complete", run(new PinChangeTask(context, callback).setAlbumId(id).setMode(PinChangeTask.MODE_DEFAULT)));
        assertEquals("__b__", server.album(id).cover);
        assertEquals("failure", run(new PinChangeTask(context, callback).setAlbumId(id).setMode(PinChangeTask.MODE_CUSTOM).setCustomValue("")));
    }

    @Test
    public void reEncryptStoresTheAlbumKeyUnderTheNewPassword() throws Exception {
        AlbumRecord album = store.findAlbumById(album(true));
        CryptoUtils.KeyParams params = new CryptoUtils.KeyParams();
        params.key = new byte[32];
        album.pk = CryptoUtils.encode(new byte[16]);
        album.sk = CryptoUtils.encode(GalleryApplication.getCrypto().wrapKey(params, null));
        store.updateAlbum(album);
        assertEquals("complete", run(new ReEncryptTask(context, callback).setAlbumId(album.id).setPassword("album password")));
        String key = store.findAlbumById(album.id).sk;
        assertNotEquals(album.sk, key);
        assertEquals(key, server.album(album.id).key);
        assertEquals("failure", run(new ReEncryptTask(context, callback).setAlbumId(album.id).setPassword("")));
    }

    @Test
    public void removeEntryDropsTheMember() throws Exception {
        String id = album(true, "5", "6");
        Contact contact = new Contact();
        contact.userId = 5L;
        assertEquals("complete", run(new RemoveEntryTask(context, callback).setAlbumId(id).setContact(contact)));
        assertEquals(Collections.singleton(6L), server.album(id).members);
        assertEquals(Collections.singletonList("6"), store.findAlbumById(id).memberIds);
        assertEquals("failure", run(new RemoveEntryTask(context, callback).setAlbumId("unknown").setContact(contact)));
    }

    @Test
    public void restoreLeavesASharedAlbumButNotAnOwnOne() throws Exception {
        String id = album(false, String.valueOf(user.id));
        assertEquals("complete", run(new RestoreFromVaultTask(context, callback).setAlbumId(id)));
        assertTrue(server.album(id).members.isEmpty());
        assertNull(store.findAlbumById(id));
        assertEquals("failure", run(new RestoreFromVaultTask(context, callback).setAlbumId(album(true, "5"))));
    }

    @Test
    public void downloadSavesEachServedItemInTheStoreOfTheMode() throws Exception {
        MediaItem served = new MediaItem();
        served.path = "d" + System.nanoTime();
        MediaItem missing = new MediaItem();
        missing.path = "missing";
        server.putFile(user, served.path, new byte[] {1, 2, 3});
        Boolean[] done = new Boolean[1];
        run(new DownloadTask(context, new ArrayList<>(Arrays.asList(served, missing)), new AnalyticsUtils.CompletionListener() {
            @Override
            public void onResult(Boolean r) {
                done[0] = r;
            }
        }).setMode(0));
        assertFalse(done[0]); // "missing" is not served
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(FileUtils.getBaseDirectory(context), served.path).toPath()));
        PhotoDatabase photos = new PhotoDatabase(context, 0);
        assertTrue(served.done && photos.findByPath(served.path) != null);
        assertFalse(missing.done || photos.findByPath(missing.path) != null);
    }
}
