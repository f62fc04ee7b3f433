/*
 * Drives the launcher grid's RecyclerView. Each LauncherItem subclass is mapped to a view type by
 * getItemViewType, and title rows get their own layout while all other types share the item
 * layout. bindData sets the label on every row. For non-title rows it also sets the icon and moves
 * the LauncherIconView progress according to the item's installing flag. Attach events are handed
 * to ItemAdapterHelper with TYPE_TITLE, the same constant the layout and type methods use.
 */
package app.launcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garratec.multispace.LauncherIconView;
import com.garratec.multispace.R;

import app.lib.base.list.adapter.BaseItemAdapter;
import app.lib.base.list.adapter.ItemViewHolder;
import app.lib.base.list.adapter.helper.ItemAdapterHelper;

import app.launcher.model.AddAppItem;
import app.launcher.model.InstalledAppItem;
import app.launcher.model.LauncherItem;
import app.space.ui.model.TitleItem;

import app.util.text.TextUtil;

import app.space.core.util.log.Logger;

import java.util.List;

public class LauncherAdapter extends BaseItemAdapter<LauncherItem> {
    /**
     * Only TYPE_TITLE selects a different layout in getLayoutResId; TYPE_APP, TYPE_ADD and
     * TYPE_DEFAULT all inflate layout_launcher_item.
     */
    public static final int TYPE_TITLE = 1110;
    public static final int TYPE_APP = 1111;
    public static final int TYPE_DEFAULT = 1112;
    public static final int TYPE_ADD = 1113;

    private static final String TAG = Logger.getTag(LauncherAdapter.class);

    public LauncherAdapter(List<LauncherItem> data) {
        super(data);
    }

    @Override
    public int getLayoutResId(int viewType) {
        if (TYPE_TITLE == viewType) {
            return R.layout.layout_launcher_group_title;
        } else {
            return R.layout.layout_launcher_item;
        }
    }

    /**
     * bind item to view holder
     */
    @Override
    public void bindData(@NonNull ItemViewHolder holder, int position, LauncherItem item) {
        Logger.debug(TAG, TextUtil.newBuilder("bindData:item.label=")
                .append(item.getLabel())
                .append(",item.isInstalling=")
                .append(item.installing)
                .toString());

        holder.setText(R.id.item_name, item.getLabel());
        // Title rows get only the label, so their layout is never searched for the icon view.
        if (item instanceof TitleItem) { //title
            // do nothing
        } else {
            // set icon
            if (item.getIcon() != null) {
                holder.setImageDrawable(R.id.item_icon, item.getIcon());
            }

            // The lookup relies on every non-title type using layout_launcher_item, which holds
            // R.id.item_icon; a layout without it would leave iconView null.
            final LauncherIconView iconView = holder.itemView.findViewById(R.id.item_icon);
            if (item.installing) {
                startInstallAnimation(iconView);
            } else {
                // A progress of 0 means the icon has never been animated, so it jumps to 100 with
                // the flag false. A value strictly between 0 and 100, such as the 80 left by
                // startInstallAnimation, animates to 100 with the flag true. At 100 nothing
                // changes.
                if (iconView.getProgress() == 0) {
                    iconView.animateProgress(100, false);
                } else if (iconView.getProgress() < 100 && iconView.getProgress() > 0) {
                    iconView.animateProgress(100, true);
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemViewHolder holder) {
        // Delegates with the same TYPE_TITLE constant that getLayoutResId and getItemViewType use.
        ItemAdapterHelper.attachToWindow(holder, this, TYPE_TITLE);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run from the most specific class to the least. Any item matching none of them
        // becomes TYPE_DEFAULT and still uses the item layout.
        LauncherItem item = getItem(position);
        if (item instanceof AddAppItem) {
            return TYPE_ADD;
        } else if (item instanceof InstalledAppItem) {
            return TYPE_APP;
        } else if (item instanceof TitleItem) {
            return TYPE_TITLE;
        } else {
            return TYPE_DEFAULT;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        ItemAdapterHelper.attachToRecyclerView(recyclerView, this, TYPE_TITLE);
    }

    private void startInstallAnimation(final LauncherIconView iconView) {
        // Parks the icon at 80. When the item later rebinds with installing false, bindData sees 0
        // < 80 < 100 and animates to 100 with the flag true.
        iconView.setProgress(80);

        iconView.getContext().getResources().getInteger(android.R.integer.config_longAnimTime);
    }
}
