/*
 * Lists the other members of one album, one row per member with a settings button, and reports the
 * Contact behind a tapped button to a SelectionListener. Member ids come from the album's stored
 * record and are turned into contacts through a ContactCache each time a row is bound or clicked.
 */
package app.permissions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.storage.dao.AlbumStore;
import app.storage.dao.ContactCache;
import app.storage.model.AlbumRecord;
import app.storage.model.Contact;
import app.task.Dialogs;

import java.util.ArrayList;
import java.util.Iterator;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SelectionListener listener;
    private Context context;
    private ContactCache contactCache;
    /**
     * Numeric member ids in the order the album record lists them, with the current user's id left
     * out.
     */
    private ArrayList<Long> userIds = new ArrayList<>();
    private String albumId;
    private boolean hideButtons = false;

    public static abstract class SelectionListener {
        public abstract void onSelect(Contact contact);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public Button actionButton;
        public TextView nameText;
        public View root;

        public UserViewHolder(View view) {
            super(view);
            this.root = view;
            this.actionButton = view.findViewById(R.id.settings_button);
            this.nameText = view.findViewById(R.id.title_text);
            this.actionButton.setOnClickListener(this::onActionClick);
        }

        private void onActionClick(View v) {
            if (UserListAdapter.this.listener != null) {
                // The contact is looked up from the cache at click time, using the row's current
                // position.
                UserListAdapter.this.listener.onSelect(UserListAdapter.this.loadItem(getAdapterPosition()));
            }
        }
    }

    public UserListAdapter(Context context, String albumId) {
        this.context = context;
        this.contactCache = new ContactCache(context);
        this.albumId = albumId;
        loadUsers();
    }

    private Contact loadItem(int index) {
        return this.contactCache.findContactById(this.userIds.get(index));
    }

    @Override
    public int getItemCount() {
        return this.userIds.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is returned.
        return 0;
    }

    /**
     * Rebuilds userIds from the album's memberIds, skipping the id stored in the user_id
     * preference. Each remaining id must be numeric, since Long.parseLong throws otherwise. The
     * list is not notified here, so callers have to refresh it after reloading.
     */
    public void loadUsers() {
        String userId = Dialogs.getPreference(this.context, "user_id", "");
        AlbumRecord dbAlbum = new AlbumStore(this.context).findAlbumById(this.albumId);
        this.contactCache.close();
        this.userIds.clear();
        Iterator<String> it = dbAlbum.memberIds.iterator();
        while (it.hasNext()) {
            String member = it.next();
            if (!member.equals(userId)) {
                this.userIds.add(Long.parseLong(member));
            }
        }
    }

    /**
     * Takes effect for rows bound after it is set; it only hides buttons, and nothing in this
     * adapter shows them again.
     */
    public void setHideButtons(boolean hide) {
        this.hideButtons = hide;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder vh = (UserViewHolder) holder;
        Contact item = loadItem(position);
        // The name is set only when the cache returns a contact for the id.
        if (item != null) {
            vh.nameText.setText(item.email);
        }
        if (this.hideButtons) {
            vh.actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_settings, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Closes the cache once the list stops using this adapter.
        this.contactCache.close();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
