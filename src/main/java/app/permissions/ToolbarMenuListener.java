/*
 * Forwards every toolbar menu item click to the owning ShareDialog's onMenuAction, then returns
 * false so the click is reported as not consumed.
 */
package app.permissions;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {

    public final ShareDialog owner;

    public ToolbarMenuListener(ShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        owner.onMenuAction(menuItem);
        return false;
    }
}
