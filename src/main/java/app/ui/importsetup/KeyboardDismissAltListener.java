package app.ui.importsetup;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class KeyboardDismissAltListener implements View.OnClickListener {
    public final InputMethodManager inputManager;
    public final AlertDialog dialog;

    public KeyboardDismissAltListener(InputMethodManager inputManager, AlertDialog dialog) {
        this.inputManager = inputManager;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InputMethodManager inputManager = this.inputManager;
        AppCompatDialog dialog = this.dialog;
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        dialog.dismiss();
    }
}
