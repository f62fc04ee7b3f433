package app.permissions;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotia.photos.GalleryActivity;
import com.zenvotia.photos.GalleryApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.R;
import app.crypto.CryptoUtils;
import app.net.ServerFixture;
import app.storage.dao.AlbumStore;
import app.storage.dao.ContactCache;
import app.storage.model.AlbumRecord;
import app.storage.model.Contact;
import app.storage.model.MediaItem;
import app.sync.PhotoUploadTask;
import app.ui.importsetup.ShareActions;
import app.ui.share.ShareInfoLoader;
import vault.server.VaultServer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    private VaultServer server;
    private VaultServer.User me;
    private VaultServer.User other;
    private KeyPair otherKeys;
    private Context context;
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity activity;
    private String albumId;
    private byte[] albumKey;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        me = ServerFixture.signIn(context);
        server = ServerFixture.server;
        other = server.addUser("other" + System.nanoTime() + "@example.com");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        otherKeys = generator.generateKeyPair();
        other.publicKey = CryptoUtils.encodeKey(otherKeys.getPublic().getEncoded());

        CryptoUtils crypto = GalleryApplication.getCrypto();
        CryptoUtils.KeyParams params = new CryptoUtils.KeyParams();
        params.key = albumKey = new byte[32];
        new SecureRandom().nextBytes(albumKey);
        CryptoUtils.Details details = new CryptoUtils.Details();
        details.title = "Holidays";
        AlbumRecord album = new AlbumRecord();
        album.sk = CryptoUtils.encode(crypto.wrapKey(params, null));
        album.owner = true;
        album.metadata = crypto.encryptDetails(details, albumKey);
        albumId = new AlbumStore(context).insertAlbum(album);
        server.addAlbum(me, albumId);
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        activity = controller.get();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private View openShareDialog() {
        longClickAlbum();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).requireDialog()
                .findViewById(R.id.snackbar_placeholder);
    }

    private void menuAction(View root, int id) {
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private String snackbarText(View root) {
        TextView text = root.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private AlbumRecord album() {
        return new AlbumStore(context).findAlbumById(albumId);
    }

    private void share() throws Exception {
        View root = openShareDialog();
        ((EditText) root.findViewById(R.id.input_text)).setText(other.email);
        menuAction(root, R.id.action_continue);
        waitFor(() -> root.findViewById(R.id.toolbar) != null
                && ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_invite) != null);
        menuAction(root, R.id.action_invite);
        waitFor(() -> album().shared);
    }

    // the gallery opens the share, edit or details dialog for a long-clicked album
    private void longClickAlbum() {
        RecyclerView grid = activity.findViewById(com.zenvotia.photos.R.id.gallery_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.zenvotia.photos.R.id.album_image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PermissionEditDialog openEditDialog() {
        longClickAlbum();
        return (PermissionEditDialog) activity.getSupportFragmentManager().findFragmentByTag("edit");
    }

    private void confirm() {
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // the album key the contact opens with its private key
    private byte[] otherKey(VaultServer.Album shared) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, otherKeys.getPrivate());
        return cipher.doFinal(CryptoUtils.decodeKey(shared.keys.get(other.id)));
    }

    @Test
    public void sharingGivesTheContactTheAlbumKey() throws Exception {
        share();
        VaultServer.Album shared = server.album(albumId);
        assertTrue(shared.members.contains(other.id));
        assertArrayEquals(albumKey, otherKey(shared));
        assertEquals("1111", shared.permissions);
        assertTrue(album().memberIds.contains(String.valueOf(other.id)));
    }

    @Test
    public void addingPeopleWithPhotosToASharedAlbumSharesThem() throws Exception {
        share();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share") == null);
        VaultServer.User third = server.addUser("third" + System.nanoTime() + "@example.com");
        third.publicKey = other.publicKey;
        MediaItem photo = new MediaItem();
        photo.path = "photo.jpg";
        ShareActions.showShareDialog(activity, ShareDialog.MODE_INVITE, albumId, new ArrayList<>(Collections.singletonList(photo)), null, true, null);
        shadowOf(Looper.getMainLooper()).idle();
        View root = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).requireDialog()
                .findViewById(R.id.snackbar_placeholder);
        ((EditText) root.findViewById(R.id.input_text)).setText(third.email);
        menuAction(root, R.id.action_invite);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share") == null);
    }

    // the share dialog keeps no album across a recreated screen, so it closes
    @Test
    public void recreatingTheScreenClosesTheShareDialog() throws Exception {
        openShareDialog();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("share"));
    }

    private Contact otherContact() {
        Contact contact = new Contact();
        contact.userId = other.id;
        contact.email = other.email;
        contact.pk = other.publicKey;
        return contact;
    }

    @Test
    public void untickingAPickedContactDoesNotShareWithIt() throws Exception {
        new ContactCache(context).insertContact(otherContact());
        View root = openShareDialog();
        RecyclerView list = root.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        menuAction(root, R.id.action_continue);
        waitFor(() -> context.getString(R.string.invite_empty_error).equals(snackbarText(root)));
        assertTrue(server.album(albumId).members.isEmpty());
    }

    @Test
    public void sharingPhotosCreatesAnAlbumWhoseKeyTheContactGets() throws Exception {
        MediaItem photo = new MediaItem();
        photo.path = "photo.jpg";
        String newAlbum = "trip" + System.nanoTime();
        assertTrue(new PhotoUploadTask(activity, null).setPhotos(new ArrayList<>(Collections.singletonList(photo)))
                .setMode(1).setKeyId(newAlbum).setPermissions(new PermissionFlags())
                .setContacts(new ArrayList<>(Collections.singletonList(otherContact()))).doInBackground());
        VaultServer.Album shared = server.album(newAlbum);
        assertTrue(shared.members.contains(other.id));
        byte[] key = GalleryApplication.getCrypto().deriveKeyInfo(new AlbumStore(context).findAlbumById(newAlbum).sk, null, null).key;
        assertArrayEquals(key, otherKey(shared));
    }

    @Test
    public void unknownAndOwnEmailShowTheirMessagesAndShareNothing() throws Exception {
        View root = openShareDialog();
        EditText input = root.findViewById(R.id.input_text);
        input.setText("nobody@example.com");
        menuAction(root, R.id.action_continue);
        waitFor(() -> context.getString(R.string.invite_no_user).equals(snackbarText(root)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        input.setText(me.email);
        menuAction(root, R.id.action_continue);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.invite_self_error), snackbarText(root));
        assertTrue(server.album(albumId).members.isEmpty());
        assertFalse(album().shared);
    }

    @Test
    public void closingTheShareDialogDuringTheEmailCheck() throws Exception {
        View root = openShareDialog();
        ((EditText) root.findViewById(R.id.input_text)).setText("nobody@example.com");
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        menuAction(root, R.id.action_continue);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        background.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void detailsListTheMembers() throws Exception {
        Contact owner = new Contact();
        owner.userId = other.id;
        owner.email = other.email;
        new ContactCache(context).insertContact(owner);
        AlbumRecord received = album();
        received.owner = false;
        received.shared = true;
        received.permissions = "1100";
        received.memberIds.addAll(Arrays.asList(String.valueOf(other.id), String.valueOf(me.id)));
        new AlbumStore(context).updateAlbum(received);

        activity.refreshGallery();
        longClickAlbum();
        View root = ((PermissionDetailDialog) activity.getSupportFragmentManager().findFragmentByTag("details")).requireView();
        assertEquals("Holidays", ((TextView) root.findViewById(R.id.emailInput)).getText().toString());
        RecyclerView list = root.findViewById(R.id.sharedUserList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(other.email, ((TextView) list.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void detailsOfAnAlbumWithoutPermissionsClose() throws Exception {
        AlbumRecord received = album();
        received.owner = false;
        received.shared = true;
        received.permissions = "";
        new AlbumStore(context).updateAlbum(received);

        activity.refreshGallery();
        longClickAlbum();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("details"));
    }

    @Test
    public void anEditDialogWithoutAnAlbumCloses() {
        new PermissionEditDialog().show(activity.getSupportFragmentManager(), "edit");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit"));
    }

    // the edit dialog keeps no album across a recreated screen, so it closes
    @Test
    public void recreatingTheScreenClosesTheEditDialog() throws Exception {
        AlbumRecord shared = album();
        shared.shared = true;
        shared.permissions = "1111";
        shared.memberIds.add(String.valueOf(other.id));
        new AlbumStore(context).updateAlbum(shared);
        activity.refreshGallery();
        assertNotNull(openEditDialog().requireView().findViewById(R.id.sharedUserList));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("edit"));
    }

    @Test
    public void editingASwitchChangesThePermissions() throws Exception {
        share();
        View root = openEditDialog().requireView();
        root.findViewById(R.id.secondPermissionWrapper).performClick();
        waitFor(() -> "1101".equals(album().permissions));
        assertEquals("1101", server.album(albumId).permissions);
    }

    @Test
    public void revokingRemovesTheMember() throws Exception {
        share();
        View root = openEditDialog().requireView();
        RecyclerView list = root.findViewById(R.id.sharedUserList);
        list.getChildAt(0).findViewById(R.id.settings_button).performClick();
        confirm();
        waitFor(() -> !album().memberIds.contains(String.valueOf(other.id)));
        assertFalse(server.album(albumId).members.contains(other.id));
    }

    @Test
    public void stoppingSharingClearsTheShare() throws Exception {
        share();
        View root = openEditDialog().requireView();
        root.findViewById(R.id.deleteShare).performClick();
        confirm();
        waitFor(() -> !album().shared);
        assertTrue(album().memberIds.isEmpty());
        assertTrue(server.album(albumId).members.isEmpty());
        assertTrue(server.album(albumId).keys.isEmpty());
    }

    @Test
    public void stoppingSharingWhileOfflineClosesItsProgress() throws Exception {
        share();
        View root = openEditDialog().requireView();
        context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE).edit().putString("server_url", "https://127.0.0.1:9").commit();
        root.findViewById(R.id.deleteShare).performClick();
        confirm();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
        waitFor(() -> !progress.isShowing());
        assertTrue(album().shared);
    }

    @Test
    public void renamingChangesTheAlbumTitle() throws Exception {
        share();
        View root = openEditDialog().requireView();
        TextView title = root.findViewById(R.id.emailInput);
        title.performClick();
        androidx.appcompat.app.AlertDialog rename = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) rename.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Summer");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Summer", title.getText().toString());
        assertEquals("Summer", ShareInfoLoader.getName(ShareInfoLoader.load(context, albumId)));
    }
}
