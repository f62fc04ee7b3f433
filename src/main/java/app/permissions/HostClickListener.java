/*
 * A click handler that forwards any click to the host RecipientsFragment's submitInput, whichever
 * view was clicked.
 */
package app.permissions;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {

    public final RecipientsFragment host;

    public HostClickListener(RecipientsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.submitInput();
    }
}
