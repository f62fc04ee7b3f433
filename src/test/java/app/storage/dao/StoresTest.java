package app.storage.dao;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.model.AlbumRecord;
import app.storage.model.Contact;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static AlbumRecord album(String id, boolean hidden, boolean shared, long created, long modified) {
        AlbumRecord album = new AlbumRecord();
        album.id = id;
        album.hidden = hidden;
        album.shared = shared;
        album.dateCreated = created;
        album.dateModified = modified;
        return album;
    }

    @Test
    public void albumStoreInsertsFindsPagesCountsUpdatesDeletes() {
        AlbumStore store = new AlbumStore(context);
        store.insertAlbum(album("a", false, false, 1, 30));
        store.insertAlbum(album("b", true, false, 2, 20));
        AlbumRecord shared = album("c", false, true, 3, 10);
        shared.addContact(7);
        shared.addContact(9);
        shared.metadata = "meta";
        store.insertAlbum(shared);
        String generated = store.insertAlbum(album(null, false, false, 4, 40));
        assertEquals(AlbumStore.ID_LENGTH, generated.length());

        AlbumRecord found = store.findAlbumById("c");
        assertEquals(Arrays.asList("7", "9"), found.memberIds);
        assertEquals("meta", found.metadata);
        assertTrue(found.shared);
        assertNull(store.findAlbumById("missing"));

        // by creation date, both orders
        assertEquals("a", store.findFirstAlbum(0, 0, AlbumStore.SORT_ASC, null, null).id);
        assertEquals(generated, store.findFirstAlbum(0, 0, AlbumStore.SORT_DESC, null, null).id);
        // by modification date, paged
        assertEquals("c", store.findFirstAlbum(0, 1, AlbumStore.SORT_ASC, null, null).id);
        assertEquals("b", store.findFirstAlbum(1, 1, AlbumStore.SORT_ASC, null, null).id);
        // visible albums, then hidden or shared ones
        assertEquals("c", store.findFirstAlbum(1, 0, AlbumStore.SORT_ASC, false, null).id);
        assertEquals("b", store.findFirstAlbum(0, 0, AlbumStore.SORT_ASC, true, true).id);
        assertEquals("c", store.findFirstAlbum(1, 0, AlbumStore.SORT_ASC, true, true).id);
        assertNull(store.findFirstAlbum(2, 0, AlbumStore.SORT_ASC, true, true));

        assertEquals(4, store.countAlbums(null, null));
        assertEquals(3, store.countAlbums(false, null));
        assertEquals(2, store.countAlbums(true, true));

        found.hidden = true;
        found.memberIds.remove("9");
        assertEquals(1, store.updateAlbum(found));
        assertEquals(Arrays.asList("7"), store.findAlbumById("c").memberIds);
        assertEquals(2, store.countAlbums(true, null));

        assertEquals(1, store.deleteAlbum("c"));
        assertEquals(3, store.queryAlbumsByDate(AlbumStore.SORT_ASC).getCount());
        assertEquals(3, store.deleteAllAlbums());
    }

    private static Contact contact(long id, String email, long used) {
        Contact c = new Contact();
        c.userId = id;
        c.email = email;
        c.pk = "pk" + id;
        c.dateUsed = used;
        return c;
    }

    @Test
    public void contactCacheInsertsSearchesCountsFindsUpdatesDeletes() {
        ContactCache cache = new ContactCache(context);
        cache.insertContact(contact(1, "ann@example.com", 10));
        cache.insertContact(contact(2, "bob@example.com", 30));
        cache.insertContact(contact(3, "anna@example.org", 20));

        assertEquals(3, cache.countContacts());
        assertEquals(2, cache.countContactsByEmail("ann"));
        assertEquals(Long.valueOf(3), cache.searchContactByEmail(0, 1, "ann").userId);
        assertEquals(Long.valueOf(1), cache.searchContactByEmail(1, 1, "ann").userId);
        assertEquals(Long.valueOf(2), cache.findRecentContact(0, 1).userId);

        ArrayList<String> exclude = new ArrayList<>(Arrays.asList("3"));
        assertEquals(1, cache.countContactsExcluding("ann", exclude));
        assertEquals(Long.valueOf(1), cache.searchContactExcluding(0, 1, "ann", exclude).userId);
        assertNull(cache.searchContactExcluding(1, 1, "ann", exclude));

        assertEquals("pk2", cache.findContactById(2L).pk);
        assertEquals(Long.valueOf(3), cache.findContactByEmail("anna@example.org").userId);
        assertNull(cache.findContactByEmail("ann"));

        Contact bob = cache.findContactById(2L);
        bob.email = "robert@example.com";
        assertEquals(1, cache.updateContact(bob));
        assertEquals(Long.valueOf(2), cache.findContactByEmail("robert@example.com").userId);

        assertEquals(1, cache.deleteContact(2L));
        assertNull(cache.findContactById(2L));
        assertEquals(2, cache.deleteAllContacts());
    }
}
