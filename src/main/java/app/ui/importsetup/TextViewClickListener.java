/*
 * Replays a row click on the held TextView through ImportSetupDialog.clickText, so that view's own
 * click listener runs.
 */
package app.ui.importsetup;

import android.view.View;
import android.widget.TextView;

public final class TextViewClickListener implements View.OnClickListener {
    public final TextView textView;

    public TextViewClickListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        ImportSetupDialog.clickText(this.textView, view);
    }
}
