/*
 * Forwards a row click to ImportSetupDialog.toggleSwitchClick, which flips the held switch and
 * ignores the clicked view.
 */
package app.ui.importsetup;

import android.view.View;
import android.widget.Switch;

public final class SwitchToggleListener implements View.OnClickListener {
    public final Switch toggle;

    public SwitchToggleListener(Switch toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        ImportSetupDialog.toggleSwitchClick(this.toggle, view);
    }
}
