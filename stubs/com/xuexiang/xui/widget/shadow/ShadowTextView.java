// Stand-in for the XUI library (not served): ShadowTextView as a plain text view.
package com.xuexiang.xui.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShadowTextView extends TextView {
    public ShadowTextView(Context context) {
        super(context);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
