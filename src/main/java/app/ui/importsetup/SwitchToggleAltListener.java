/*
 * Row click handler that flips the held switch through ImportSetupDialog.toggleSwitchAlt, so a tap
 * anywhere on the row changes it.
 */
package app.ui.importsetup;

import android.view.View;
import android.widget.Switch;

public final class SwitchToggleAltListener implements View.OnClickListener {
    public final Switch toggle;

    public SwitchToggleAltListener(Switch toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        ImportSetupDialog.toggleSwitchAlt(this.toggle, view);
    }
}
