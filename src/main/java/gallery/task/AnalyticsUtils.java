package gallery.task;

import android.content.Context;
import android.util.Log;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.crypto.CryptoUtils;
import app.crypto.PacketCodec;
import app.net.ApiResponse;
import app.net.HttpClient;
import app.security.SessionUtils;
import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;
import app.storage.model.MediaItem;
import app.task.Dialogs;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.IntConsumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtils {
    private static final String TAG = "AnalyticsUtils";

    public static abstract class CompletionListener {
        public void onComplete(Boolean result) {
            onResult(result);
        }

        public void onResult(Boolean result) {
        }
    }

    private static HashMap<String, String> params(Context context, String album) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SessionUtils.getApiToken(context));
        if (album != null) {
            map.put("album", album);
        }
        return map;
    }

    private static String url(String name) {
        return GalleryApplication.getApiUrl() + "/" + name;
    }

    private static boolean post(Context context, String name, HashMap<String, String> params) {
        return new ApiResponse(context, HttpClient.postForJson(url(name), params)).isOk();
    }

    public static boolean moveItems(Context context, ArrayList<MediaItem> items, int from, int to,
                                    String fromAlbum, String toAlbum, boolean move) {
        JSONArray paths = new JSONArray();
        for (MediaItem item : items) {
            paths.put(item.path);
        }
        HashMap<String, String> map = params(context, null);
        map.put("items", paths.toString());
        map.put("from", String.valueOf(from));
        map.put("to", String.valueOf(to));
        map.put("from_album", fromAlbum);
        map.put("to_album", toAlbum);
        map.put("move", move ? "1" : "0");
        return post(context, "items_move", map);
    }

    public static boolean queuePhotos(Context context, ArrayList<MediaItem> items, int from, int to,
                                      String fromAlbum, String toAlbum, boolean move) {
        return moveItems(context, items, from, to, fromAlbum, toAlbum, move);
    }

    public static boolean arePhotosValid(ArrayList<MediaItem> photos) {
        for (MediaItem item : photos) {
            if (item == null || item.path == null) {
                return false;
            }
        }
        return photos.size() > 0;
    }

    public static boolean deleteAlbum(Context context, String albumId) {
        return post(context, "album_delete", params(context, albumId));
    }

    public static AlbumRecord loadAlbum(Context context, String albumId) throws IOException {
        JSONObject json = HttpClient.postForJson(url("album_get"), params(context, albumId));
        if (json == null) {
            throw new IOException("No reply for album " + albumId);
        }
        ApiResponse response = new ApiResponse(context, json);
        JSONObject album = response.getPartObject("album");
        if (!response.isOk() || album == null) {
            return null;
        }
        try {
            AlbumRecord record = new AlbumRecord();
            record.id = album.getString("id");
            record.sk = album.getString("key");
            record.permissions = album.getString("permissions");
            record.cover = album.getString("cover").length() > 0 ? album.getString("cover") : null;
            record.owner = String.valueOf(album.getLong("owner")).equals(Dialogs.getStringPref(context, "user_id", ""));
            JSONArray members = album.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                record.memberIds.add(members.getString(i));
            }
            record.shared = members.length() > 0;
            return record;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static boolean albumExists(Context context, String albumId) {
        return new ApiResponse(context, HttpClient.postForJson(url("album_get"), params(context, albumId)), false).isOk();
    }

    public static AlbumRecord findAlbum(Context context, String keyId) throws CryptoException {
        AlbumStore store = new AlbumStore(context);
        AlbumRecord album = store.findAlbumById(keyId);
        if (album == null && post(context, "album_create", params(context, keyId))) {
            CryptoUtils.KeyParams key = new CryptoUtils.KeyParams();
            key.key = PacketCodec.randomBytes(32);
            album = new AlbumRecord();
            album.id = keyId;
            album.owner = true;
            album.sk = CryptoUtils.encode(GalleryApplication.getCrypto().wrapKey(key, null));
            store.insertAlbum(album);
        }
        store.close();
        return album;
    }

    public static boolean updatePermissions(Context context, AlbumRecord album) {
        HashMap<String, String> map = params(context, album.id);
        map.put("permissions", album.permissions);
        return post(context, "album_update", map);
    }

    public static boolean updateCover(Context context, AlbumRecord album) {
        HashMap<String, String> map = params(context, album.id);
        map.put("cover", album.cover == null ? "" : album.cover);
        return post(context, "album_update", map);
    }

    public static boolean rekeyAlbum(Context context, AlbumRecord album) {
        HashMap<String, String> map = params(context, album.id);
        map.put("key", album.sk);
        return post(context, "album_update", map);
    }

    public static boolean removeMember(Context context, AlbumRecord album, long member) {
        HashMap<String, String> map = params(context, album.id);
        map.put("member", String.valueOf(member));
        return post(context, "album_member_remove", map);
    }

    public static boolean leaveAlbum(Context context, AlbumRecord album) {
        return post(context, "album_leave", params(context, album.id));
    }

    public static boolean disableSharing(Context context, AlbumRecord album) {
        return post(context, "album_disable", params(context, album.id));
    }

    public static boolean shareAlbum(Context context, AlbumRecord album, HashMap<String, String> keyBundle) {
        HashMap<String, String> map = params(context, album.id);
        map.put("keys", new JSONObject(keyBundle).toString());
        map.put("permissions", album.permissions);
        return post(context, "album_share", map);
    }

    public static void downloadItem(Context context, String path, String destination, boolean preview, int mode,
                                    HttpClient.ProgressListener listener)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        HashMap<String, String> map = params(context, null);
        map.put("path", path);
        new File(destination).getParentFile().mkdirs();
        HttpClient.downloadToFile(url("download"), map, destination, listener);
    }

    public static void downloadFile(Context context, String path, String destination, boolean preview, int mode,
                                    IntConsumer progress)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        downloadItem(context, path, destination, preview, mode, new HttpClient.ProgressListener() {
            @Override
            public void onProgress(int i) {
                progress.accept(i);
            }
        });
    }

    public static byte[] loadBytes(Context context, String path, boolean preview, int mode)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        HashMap<String, String> map = params(context, null);
        map.put("path", path);
        return HttpClient.postForBytes(url("download"), map);
    }

    // a queued refresh re-run cleans up again after it
    public static boolean canCleanup(Context context) {
        return !GalleryApplication.refreshPending;
    }

    public static void trackInvite(Context context) {
        Log.i(TAG, "invite sent");
    }

    public static void onImportEnabled(Context context) {
        Log.i(TAG, "auto import enabled");
    }
}
