// Stand-in for the XUI library (not served): LabelImageView as an image with a label text drawn over its corner.
package com.xuexiang.xui.widget.textview.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LabelImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String labelText;
    private int labelDistance;

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    public void setLabelTextSize(int size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setLabelDistance(int distance) {
        labelDistance = distance;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labelText != null) {
            canvas.drawText(labelText, labelDistance / 2f, labelDistance / 2f + paint.getTextSize(), paint);
        }
    }
}
