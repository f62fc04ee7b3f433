package app.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.crypto.CryptoUtils;
import app.media.importer.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class Dialogs {
    private static final String TAG = "Dialogs";
    private static final String PREFS = "default_prefs";

    // ---- preferences ----

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return getPreference(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        setBoolean(context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    // ---- sizes ----

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getCellSize(Context context, int columns) {
        return context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    public static int getThumbnailSize(Context context) {
        return getCellSize(context, 3);
    }

    // ---- bitmaps ----

    public static Bitmap decodeSampledBitmap(byte[] data, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap decodeBitmap(byte[] data, int size) {
        return decodeSampledBitmap(data, size);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= size || longest == 0) {
            return bitmap;
        }
        float scale = (float) size / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getVideoThumbnail(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            Log.w(TAG, "no video frame", e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** Scales the image to a thumbnail and stores it encrypted as the thumbnail of newPath. */
    public static CryptoUtils.ImportedFile createThumbnail(Context context, byte[] imageBytes, String newPath, String name,
                                                          byte[] key, int mediaType, int subType)
            throws IOException, CryptoException {
        int size = getThumbnailSize(context);
        Bitmap bitmap = scaleBitmap(decodeSampledBitmap(imageBytes, size), size);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, thumb);
        byte[] thumbBytes = thumb.toByteArray();
        File dir = new File(FileUtils.getCacheDirectory(context));
        dir.mkdirs();
        OutputStream output = new FileOutputStream(new File(dir, newPath));
        try {
            return GalleryApplication.getCrypto().encryptFile(new ByteArrayInputStream(thumbBytes), output, name,
                    mediaType, thumbBytes.length, key, subType, null, null);
        } finally {
            output.close();
        }
    }

    // ---- names ----

    public static String generateFilePath() {
        return UUID.randomUUID().toString().replace("-", "") + ".sp";
    }

    public static String generateKeyId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String join(String separator, ArrayList<String> items) {
        return TextUtils.join(separator, items);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String newSearchText() {
        return "";
    }

    // ---- windows ----

    public static void prepare(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void showLoading(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void hideLoading(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    // ---- dialogs ----

    public static AlertDialog showAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static AlertDialog showError(Activity activity, String title, String message) {
        return showAlert(activity, title, message);
    }

    public static void showMessage(Context context, String title, String message) {
        Toast.makeText(context, title == null ? message : title + "\n" + message, Toast.LENGTH_LONG).show();
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, Integer icon,
                                                DialogInterface.OnClickListener onConfirm) {
        return showConfirmDialog(context, title, message, icon, onConfirm, null);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, Integer icon,
                                                DialogInterface.OnClickListener onConfirm,
                                                DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, onCancel);
        if (icon != null) {
            builder.setIcon(icon);
        }
        return builder.show();
    }

    public static ProgressDialog showProgressDialog(Context context, String message, String title) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProgress(Context context, String message, String title) {
        return showProgressDialog(context, message, title);
    }

    public static ProgressDialog showHorizontalProgressDialog(Activity activity, String message, String title, int max,
                                                              DialogInterface.OnCancelListener onCancel) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(max);
        dialog.setCancelable(onCancel != null);
        dialog.setOnCancelListener(onCancel);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog createCancelableProgress(Activity activity, String message, String title, int max,
                                                          DialogInterface.OnCancelListener onCancel) {
        return showHorizontalProgressDialog(activity, message, title, max, onCancel);
    }
}
