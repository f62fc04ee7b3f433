package app.ui.importsetup;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import d.c.b.c_2;
import d.c.b.f_2;

public final class KeyboardDismissAltListener implements View.OnClickListener {
    public final InputMethodManager inputManager;
    public final c_2 dialog;

    public KeyboardDismissAltListener(InputMethodManager inputManager, c_2 dialog) {
        this.inputManager = inputManager;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InputMethodManager inputManager = this.inputManager;
        f_2 dialog = this.dialog;
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        dialog.dismiss();
    }
}
