// Stand-in for the XUI library (not served): LoadingViewLayout (minified names k = icon, b = text) as an icon above a text.
package com.xuexiang.xui.widget.progress.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingViewLayout extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public LoadingViewLayout(Context context) {
        this(context, null);
    }

    public LoadingViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        textView = new TextView(context);
        addView(iconView);
        addView(textView);
    }

    public void k(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void b(String text) {
        textView.setText(text);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
