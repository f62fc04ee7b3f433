// Stand-in for the XUI library (not served): XUIGroupListView as a vertical list of titled sections of rows.
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XUIGroupListView extends LinearLayout {

    public XUIGroupListView(Context context) {
        this(context, null);
    }

    public XUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public XUICommonListItemView createItemView(Drawable icon, CharSequence title, String detail, int orientation, int accessoryType) {
        XUICommonListItemView item = new XUICommonListItemView(getContext());
        item.imageView.setImageDrawable(icon);
        item.textView.setText(title);
        if (detail != null) {
            item.detailTextView.setText(detail);
            item.detailTextView.setVisibility(VISIBLE);
        }
        return item;
    }

    public static class Section {
        private final Context context;
        private final List<XUICommonListItemView> items = new ArrayList<>();
        private CharSequence title;
        private int iconWidth = LayoutParams.WRAP_CONTENT;
        private int iconHeight = LayoutParams.WRAP_CONTENT;

        Section(Context context) {
            this.context = context;
        }

        public Section setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Section setLeftIconSize(int width, int height) {
            iconWidth = width;
            iconHeight = height;
            return this;
        }

        public Section addItemView(XUICommonListItemView item, View.OnClickListener listener) {
            if (listener != null) {
                item.setOnClickListener(listener);
            }
            items.add(item);
            return this;
        }

        public void addTo(XUIGroupListView groupListView) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            groupListView.addView(titleView);
            for (XUICommonListItemView item : items) {
                item.imageView.setLayoutParams(new LayoutParams(iconWidth, iconHeight));
                groupListView.addView(item);
            }
        }
    }
}
