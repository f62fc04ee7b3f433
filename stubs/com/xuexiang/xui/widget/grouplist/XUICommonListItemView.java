// Stand-in for the XUI library (not served): XUICommonListItemView as a row: icon, text, optional detail, accessory container.
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XUICommonListItemView extends LinearLayout {
    final ImageView imageView;
    final TextView textView;
    final TextView detailTextView;
    private final FrameLayout accessoryContainer;

    public XUICommonListItemView(Context context) {
        this(context, null);
    }

    public XUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        textView = new TextView(context);
        detailTextView = new TextView(context);
        detailTextView.setVisibility(GONE);
        texts.addView(textView);
        texts.addView(detailTextView);
        accessoryContainer = new FrameLayout(context);
        addView(imageView);
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(accessoryContainer);
    }

    public void addAccessoryCustomView(View view) {
        accessoryContainer.addView(view);
    }

    public ViewGroup getAccessoryContainerView() {
        return accessoryContainer;
    }
}
