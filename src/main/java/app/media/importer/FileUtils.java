package app.media.importer;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenvotia.photos.GalleryApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Vault storage in the app's private files: encrypted media under files/vault/media,
 * their encrypted thumbnails under files/vault/thumbs, temporary plain copies in the cache.
 */
public class FileUtils {
    private static final int TYPE_THUMBNAIL = 2;

    public interface ImportCallback {
        default void onComplete() {}

        default void onImportFinished(Long lastId) {}
    }

    private static Context app() {
        return GalleryApplication.getInstance();
    }

    // ---- directories ----

    public static String getDirectory(Context context) {
        return context.getFilesDir().getPath() + "/vault/media";
    }

    public static String getCacheDirectory(Context context) {
        return context.getFilesDir().getPath() + "/vault/thumbs";
    }

    public static String getBaseDirectory(Context context) {
        return getDirectory(context);
    }

    public static String getRootDirectory() {
        return getDirectory(app());
    }

    public static String getPrivateDirPath(Context context) {
        return context.getCacheDir().getPath();
    }

    public static String getImportFolder(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir == null ? context.getFilesDir().getPath() + "/import" : dir.getPath();
    }

    // ---- paths of one vault entry ----

    public static String getLocalPath(String name) {
        return getDirectory(app()) + "/" + new File(name).getName();
    }

    public static String getPrimaryPath(String name) {
        return name == null ? null : getLocalPath(name);
    }

    public static String getPreviewPath(String name) {
        return name == null ? null : getCacheDirectory(app()) + "/" + new File(name).getName();
    }

    public static String getSidecarPath(String name) {
        return name == null ? null : app().getCacheDir().getPath() + "/filesCache/" + new File(name).getName();
    }

    public static String resolvePath(String name) {
        if (name == null) {
            return null;
        }
        File file = new File(getLocalPath(name));
        return file.exists() ? file.getPath() : null;
    }

    public static File file(Context context, String name) {
        if (name == null) {
            return null;
        }
        File file = new File(getDirectory(context), new File(name).getName());
        return file.exists() ? file : null;
    }

    public static String buildPath(Context context, String dir, String name) {
        new File(dir).mkdirs();
        return new File(dir, new File(name).getName()).getPath();
    }

    public static OutputStream openOutputStream(String name) throws IOException {
        File file = new File(getLocalPath(name));
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    public static byte[] readFile(Context context, String name, int type) throws IOException {
        String dir = type == TYPE_THUMBNAIL ? getCacheDirectory(context) : getDirectory(context);
        File file = new File(dir, new File(name).getName());
        byte[] data = new byte[(int) file.length()];
        InputStream input = new FileInputStream(file);
        try {
            int offset = 0;
            while (offset < data.length) {
                int read = input.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        } finally {
            input.close();
        }
        return data;
    }

    public static void touchEntry(String name) {
        String path = resolvePath(name);
        if (path != null) {
            new File(path).setLastModified(System.currentTimeMillis());
        }
    }

    // ---- deleting ----

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteMediaFile(String name) {
        return deleteFile(getPrimaryPath(name));
    }

    public static boolean deleteThumbnail(String name) {
        return deleteFile(getPreviewPath(name));
    }

    public static boolean deleteRecord(String name) {
        return deleteFile(app().getCacheDir().getPath() + "/share/" + new File(name).getName());
    }

    public static boolean deleteCache(String name) {
        return deleteFile(getSidecarPath(name));
    }

    public static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    // ---- media store ----

    // 2 for an image, 3 for a video, 0 for anything else
    public static int getMediaType(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        if (type == null) {
            type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
        }
        if (type == null) {
            return 0;
        }
        if (type.startsWith("image/")) {
            return 2;
        }
        if (type.startsWith("video/")) {
            return 3;
        }
        return 0;
    }

    // video length in seconds
    public static int getSubType(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static long queryLong(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
        }
        return 0;
    }

    public static long getDateTaken(Context context, Uri uri, int mediaType) {
        return queryLong(context, uri, MediaStore.MediaColumns.DATE_TAKEN);
    }

    public static long getContentDate(Context context, Uri uri) {
        return queryLong(context, uri, MediaStore.MediaColumns.DATE_MODIFIED) * 1000;
    }

    public static Cursor queryMediaStore() {
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN ("
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        return app().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED},
                selection, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    public static int removeFromMediaStore(Context context, File file) {
        try {
            return context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + " = ?", new String[] {file.getAbsolutePath()});
        } catch (SecurityException e) {
            // the media store refuses entries this app does not own
            return 0;
        }
    }

    public static void scanMedia(Context context) {
        MediaScannerConnection.scanFile(context, new String[] {getImportFolder(context)}, null, null);
    }
}
