package com.garratec.multispace;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LauncherIconView extends AppCompatImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public LauncherIconView(Context context) {
        this(context, null);
    }

    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x88000000);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void animateProgress(int target, boolean animate) {
        if (!animate) {
            setProgress(target);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(progress, target);
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            // shade the part still to be installed
            bounds.set(0, 0, getWidth(), getHeight());
            float done = 360f * progress / 100;
            canvas.drawArc(bounds, -90 + done, 360 - done, true, maskPaint);
        }
    }
}
