package app.kit.common.color;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ColorTools {
    /**
     * Average colour of the opaque pixels, dark grey when there are none.
     */
    public static int pickColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long r = 0, g = 0, b = 0, n = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) > 128) {
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
                n++;
            }
        }
        if (n == 0) {
            return Color.DKGRAY;
        }
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }
}
