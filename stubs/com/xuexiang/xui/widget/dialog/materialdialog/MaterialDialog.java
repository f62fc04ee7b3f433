// Stand-in for the XUI library (not served): MaterialDialog (minified builder names V = icon, k1 = title, z = content, Y0 = positive, f1 = show) as an AlertDialog.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;

public class MaterialDialog extends AlertDialog {
    protected MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final MaterialDialog dialog;

        public Builder(Context context) {
            dialog = new MaterialDialog(context);
        }

        public Builder V(int iconRes) {
            dialog.setIcon(iconRes);
            return this;
        }

        public Builder k1(int titleRes) {
            dialog.setTitle(titleRes);
            return this;
        }

        public Builder z(int contentRes) {
            dialog.setMessage(dialog.getContext().getString(contentRes));
            return this;
        }

        public Builder Y0(int positiveRes) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getString(positiveRes), (d, which) -> d.dismiss());
            return this;
        }

        public MaterialDialog f1() {
            dialog.show();
            return dialog;
        }
    }
}
