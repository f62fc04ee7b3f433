/*
 * Backs a checkbox list of contacts to pick from and draws on two sources: contacts added during
 * this session, kept in allItems, and rows read on demand from a ContactCache, which is given the
 * current filter and the excluded ids. With an empty filter the session contacts come first and
 * the cache rows follow them; with any other filter only cache rows are shown. Ticking a row, or
 * calling selectContact, records the contact in selectedItems and reports it through the
 * PickerListener, while deselectContact drops it without telling the listener. The cache is opened
 * in the constructor and closed when the adapter is detached from its RecyclerView.
 */
package app.permissions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.storage.dao.ContactCache;
import app.storage.model.Contact;

import java.util.ArrayList;

public class ItemPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PickerListener listener;
    private Context context;
    private ContactCache contactCache;
    /**
     * The cache search and count are given these ids to leave out; setExcludedIds stores the
     * caller's list object, so later changes the owner makes to that list are seen here.
     */
    public ArrayList<String> excludedIds = new ArrayList<>();
    /**
     * An empty filter shows the session contacts plus the cache rows; any other value hides the
     * session contacts.
     */
    private String filter = "";
    public ArrayList<Contact> allItems = new ArrayList<>();
    public ArrayList<Contact> selectedItems = new ArrayList<>();
    private static int TYPE_ITEM = 1;
    private static int TYPE_OTHER = 0;

    public static abstract class PickerListener {
        public abstract void onDeselected(Contact contact);

        public abstract void onSelected(Contact contact);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public int viewType;
        public View root;
        public TextView labelText;

        public ItemViewHolder(View view) {
            super(view);
            this.root = view;
            this.checkBox = view.findViewById(R.id.checkbox);
            this.labelText = view.findViewById(R.id.title_text);
            this.checkBox.setOnClickListener(this::onCheckChanged);
            this.labelText.setOnClickListener(this::onLabelClick);
        }

        private void onCheckChanged(View v) {
            if (((CheckBox) v).isChecked()) {
                ItemPickerAdapter.this.selectItem(getAdapterPosition());
            } else {
                ItemPickerAdapter.this.deselectItem(getAdapterPosition());
            }
        }

        /**
         * Tapping the label flips the checkbox first and then acts on its new state, so the label
         * and the box behave the same way.
         */
        private void onLabelClick(View v) {
            this.checkBox.toggle();
            if (this.checkBox.isChecked()) {
                ItemPickerAdapter.this.selectItem(getAdapterPosition());
            } else {
                ItemPickerAdapter.this.deselectItem(getAdapterPosition());
            }
        }
    }

    public ItemPickerAdapter(Context context) {
        this.context = context;
        this.contactCache = new ContactCache(context);
    }

    /**
     * Resolves the row to a contact the same way onBindViewHolder does, then records and reports
     * it; a null lookup changes nothing.
     */
    private void selectItem(int position) {
        Contact contact;
        if (this.filter.length() == 0 && position < this.allItems.size()) {
            contact = this.allItems.get(position);
        } else {
            contact = this.contactCache.searchContactExcluding(toDataIndex(position), 1, this.filter, this.excludedIds);
        }
        if (contact != null) {
            this.selectedItems.add(contact);
            if (this.listener != null) {
                this.listener.onSelected(contact);
            }
        }
    }

    /**
     * Mirror of selectItem: removes the resolved contact from selectedItems and tells the
     * listener, which in RecipientsFragment removes the matching chip.
     */
    private void deselectItem(int position) {
        Contact contact;
        if (this.filter.length() == 0 && position < this.allItems.size()) {
            contact = this.allItems.get(position);
        } else {
            contact = this.contactCache.searchContactExcluding(toDataIndex(position), 1, this.filter, this.excludedIds);
        }
        if (contact != null) {
            this.selectedItems.remove(contact);
            if (this.listener != null) {
                this.listener.onDeselected(contact);
            }
        }
    }

    /**
     * Turns an adapter position into an offset among the cache rows. With an empty filter and 3
     * session contacts, position 5 maps to cache offset 2; with a filter set, position 5 stays 5
     * because no session rows come before it.
     */
    public int toDataIndex(int position) {
        return this.filter.length() == 0 ? position - this.allItems.size() : position;
    }

    @Override
    public int getItemCount() {
        // The count is asked of the cache on every call, so it reflects the cache as soon as the
        // list is redrawn.
        if (this.filter.length() == 0) {
            return this.allItems.size() + ((int) this.contactCache.countContactsExcluding(this.filter, this.excludedIds));
        }
        return (int) this.contactCache.countContactsExcluding(this.filter, this.excludedIds);
    }

    @Override
    public int getItemViewType(int position) {
        if (this.filter.length() == 0 && position < this.allItems.size()) {
            return TYPE_ITEM;
        }
        return TYPE_OTHER;
    }

    /**
     * Adds a newly found contact to the session list only if it is not already there, and selects
     * it; the list is redrawn in either case.
     */
    public void addContact(Contact contact) {
        if (!this.allItems.contains(contact)) {
            this.allItems.add(contact);
            selectContact(contact);
        }
        notifyDataSetChanged();
    }

    /**
     * The contains check keeps the contact from being added twice here and stops the listener from
     * firing again for it.
     */
    public void selectContact(Contact contact) {
        if (!this.selectedItems.contains(contact)) {
            this.selectedItems.add(contact);
            if (this.listener != null) {
                this.listener.onSelected(contact);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        if (this.filter.length() == 0 && position < this.allItems.size()) {
            Contact item = this.allItems.get(position);
            vh.labelText.setText(item.email);
            if (this.selectedItems.contains(item)) {
                vh.checkBox.setChecked(true);
                return;
            }
        } else {
            // Cache rows are fetched one at a time while binding, using the same index mapping as
            // selection.
            Contact item = this.contactCache.searchContactExcluding(toDataIndex(position), 1, this.filter, this.excludedIds);
            vh.labelText.setText(item.email);
            if (this.selectedItems.contains(item)) {
                vh.checkBox.setChecked(true);
                return;
            }
        }
        // Reached for unselected rows from either source; the explicit reset matters because a
        // recycled holder keeps the checked state of the row it showed before.
        vh.checkBox.setChecked(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item, parent, false);
        ItemViewHolder vh = new ItemViewHolder(view);
        vh.viewType = viewType;
        return vh;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Releases the cache that the constructor opened, once the list no longer uses this
        // adapter.
        this.contactCache.close();
    }

    public ArrayList<Contact> getSelected() {
        return this.selectedItems;
    }

    /**
     * True when the contact is already a session contact or the cache holds a contact with its
     * userId, so callers can select it instead of adding it a second time.
     */
    public boolean isListed(Contact contact) {
        if (this.allItems.contains(contact)) {
            return true;
        }
        if (this.contactCache.findContactById(contact.userId) != null) {
            return true;
        }
        return false;
    }

    /**
     * Unlike deselectItem, this does not call the listener, so closing a chip in the fragment does
     * not loop back into removeChip.
     */
    public void deselectContact(Contact contact) {
        this.selectedItems.remove(contact);
        notifyDataSetChanged();
    }

    public void setExcludedIds(ArrayList<String> excludedIds) {
        this.excludedIds = excludedIds;
    }

    /**
     * Every text change in the fragment's input lands here, so the whole list, count included, is
     * rebuilt on each keystroke.
     */
    public void setFilter(String value) {
        this.filter = value;
        notifyDataSetChanged();
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }
}
