/*
 * Show listener that, once a bottom-sheet dialog appears, hands its held behavior to
 * ImportSetupDialog.expandBehavior so the sheet opens fully expanded.
 */
package app.ui.importsetup;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetExpandListener implements DialogInterface.OnShowListener {
    public final BottomSheetBehavior behavior;

    public BottomSheetExpandListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ImportSetupDialog.expandBehavior(this.behavior, dialogInterface);
    }
}
