package app.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.appcompat.content.res.AppCompatResources;

public final class ImageSettings {

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    // Originals are decoded no larger than the longer side of the screen
    public static int getTargetSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static class ImageRequest {
        public String filename;
        public int keyId;
        public String alias;
        public String pass;

        public ImageRequest(String filename, int keyId, String alias, String pass) {
            this.filename = filename;
            this.keyId = keyId;
            this.alias = alias;
            this.pass = pass;
        }
    }
}
