package app.ui.importsetup;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.R;
import app.crypto.CryptoUtils;
import app.permissions.ShareDialog;
import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;
import app.storage.model.MediaItem;
import app.task2.TaskCallback;

import java.io.IOException;
import java.util.ArrayList;

public class ShareActions {
    private static final String TAG = "ShareActions";

    public static void showShareDialog(AppCompatActivity activity, int mode, String albumId, ArrayList<MediaItem> items,
                                       String searchText, boolean groupMode, TaskCallback callback) {
        ShareDialog dialog = new ShareDialog();
        dialog.setMode(mode);
        dialog.setAlbumId(albumId);
        dialog.setItems(items);
        dialog.setSearchText(searchText);
        dialog.setGroupMode(groupMode);
        dialog.setCallback(callback);
        dialog.show(activity.getSupportFragmentManager(), "share");
    }

    public static void showRenameDialog(Context context, String albumId, String name, TaskCallback callback) {
        EditText input = new EditText(context);
        input.setText(name);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rename)
                .setView(input)
                .setPositiveButton(R.string.rename, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new KeyboardDismissListener(inputManager, dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String newName = input.getText().toString();
            if (rename(context, albumId, newName)) {
                callback.onResult(newName);
            } else {
                callback.onFailure();
            }
            new KeyboardDismissAltListener(inputManager, dialog).onClick(v);
        });
    }

    private static boolean rename(Context context, String albumId, String newName) {
        AlbumStore store = new AlbumStore(context);
        AlbumRecord album = store.findAlbumById(albumId);
        if (album == null || newName.length() == 0) {
            return false;
        }
        try {
            CryptoUtils crypto = GalleryApplication.getCrypto();
            CryptoUtils.KeyInfo info = crypto.unlockAlbumKey(album.sk, album.pk, album.metadata);
            info.details.title = newName;
            album.metadata = crypto.encryptDetails(info.details, info.key);
        } catch (IOException | CryptoException e) {
            Log.e(TAG, "album key does not open", e);
            return false;
        }
        album.dateModified = System.currentTimeMillis();
        return store.updateAlbum(album) == 1;
    }
}
