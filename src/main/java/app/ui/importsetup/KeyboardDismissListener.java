/*
 * On click, asks the input method manager to close the keyboard tied to the tapped view's window
 * token, with no extra flags, then dismisses the held AlertDialog.
 */
package app.ui.importsetup;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

public final class KeyboardDismissListener implements View.OnClickListener {
    public final InputMethodManager inputManager;
    public final AlertDialog dialog;

    public KeyboardDismissListener(InputMethodManager inputManager, AlertDialog dialog) {
        this.inputManager = inputManager;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        this.dialog.dismiss();
    }
}
