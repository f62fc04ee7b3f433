/*
 * Static factories for GradientDrawable shapes. Each call returns a new oval or rounded rectangle
 * filled with one ARGB color or with a gradient of several. The class cannot be instantiated.
 */
package app.util;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawables {
    private ShapeDrawables() {
        // Throwing here also blocks creation by reflection, not only by a normal constructor call.
        throw new UnsupportedOperationException("Can not be instantiated.");
    }

    public static GradientDrawable createOval(final int color /* ARGB */) {
        final GradientDrawable out = new GradientDrawable();
        out.setShape(GradientDrawable.OVAL);
        out.setColor(color);
        return out;
    }

    /**
     * setColors is available only from API 16, which is why the gradient variants carry this
     * target.
     */
    @TargetApi(16)
    public static GradientDrawable createOvalGradient(final int[] argbColors) {
        final GradientDrawable out = new GradientDrawable();
        out.setShape(GradientDrawable.OVAL);
        // With the default linear type the colors run top to bottom, evenly spaced in array order.
        out.setColors(argbColors);
        return out;
    }

    public static GradientDrawable createRoundRect(final int color /* ARGB */, final float radius) {
        final GradientDrawable out = new GradientDrawable();
        out.setShape(GradientDrawable.RECTANGLE);
        // The radius is in pixels and applies to all four corners; callers convert from dp first.
        out.setCornerRadius(radius);
        out.setColor(color);
        return out;
    }

    @TargetApi(16)
    public static GradientDrawable createRoundRectGradient(final int[] argbColors, final float radius) {
        final GradientDrawable out = new GradientDrawable();
        out.setShape(GradientDrawable.RECTANGLE);
        out.setCornerRadius(radius);
        out.setColors(argbColors);
        return out;
    }
}
