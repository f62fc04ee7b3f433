/*
 * Lets the user pick share recipients by typing an email or ticking contacts in an
 * ItemPickerAdapter list, and shows each selected contact as a removable chip. Text typed into the
 * input filters the list; submitting it checks the address and, when an account is found, adds and
 * selects that contact. Chips are created and removed through the adapter's listener, so the
 * adapter's selection and the row of chips stay in step. The owning ShareDialog shows error
 * messages and calls validateAndAdd before it moves on, and the member ids passed in are hidden
 * from the list.
 */
package app.permissions;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;

import app.R;
import app.net.account.EmailCheckTask;
import app.storage.model.Contact;
import app.task.Dialogs;
import app.task2.TaskCallback;

import java.util.ArrayList;

public class RecipientsFragment extends Fragment {
    private ItemPickerAdapter adapter;
    private EditText input;
    private ShareDialog parentDialog;
    /**
     * onCreateView hands this list object to the adapter, so setMemberIds has to be called before
     * the view is created for the ids to be hidden.
     */
    public ArrayList<String> memberIds = new ArrayList<>();
    private FlexboxLayout chipGroup;
    /**
     * Themed context created in onCreateView; addChip builds chips with it, so chips can only be
     * added once the view exists.
     */
    private Context context;

    public RecipientsFragment() {
    }

    public RecipientsFragment(ShareDialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    /**
     * Same effect as the close handler installed in addChip: the chip is removed and the contact
     * deselected without a listener callback.
     */
    private void onChipCloseClick(Chip chip, Contact contact, View v) {
        this.chipGroup.removeView(chip);
        this.adapter.deselectContact(contact);
    }

    public void onAddClick(View v) {
        submitInput();
    }

    private void onSendButtonClick(View v) {
        submitInput();
    }

    /**
     * Only the Go action submits; returning false for any other action leaves it to the editor's
     * default handling.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        submitInput();
        return true;
    }

    /**
     * addChip tags each chip with the contact's email, so the lookup goes by email; if no chip is
     * found, nothing happens.
     */
    private void removeChip(Contact contact) {
        Chip chip = this.chipGroup.findViewWithTag(contact.email);
        if (chip != null) {
            this.chipGroup.removeView(chip);
        }
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RecipientsFragment.this.adapter.setFilter(s.toString());
            }
        };
    }

    public void addChip(final Contact contact) {
        Chip chip = new Chip(this.context);
        chip.setText(contact.email);
        chip.setCloseIconVisible(true);
        chip.setCloseIcon(requireContext().getDrawable(R.drawable.ic_clear));
        chip.setTag(contact.email);
        // 4 dp is converted to pixels for the current screen density and then used as the left and
        // right margins.
        int margins = Dialogs.dpToPx(requireContext(), 4);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margins, 0, margins, 0);
        chip.setLayoutParams(params);
        // Closing a chip deselects the contact directly on the adapter, which does not call
        // onDeselected, so the chip is removed here instead.
        chip.setOnCloseIconClickListener(view -> {
            this.chipGroup.removeView(chip);
            this.adapter.deselectContact(contact);
        });
        this.chipGroup.addView(chip);
    }

    public void submitInput() {
        validateAndAdd(null);
    }

    /**
     * Handles the typed text in one of three ways. Empty input reports success at once, so the
     * caller can go on with the contacts already chosen. The user's own email or an invalid
     * address shows a message and reports failure. Any other valid address is checked in the
     * background, and the callback fires later from that task.
     */
    public void validateAndAdd(TaskCallback callback) {
        final String ownEmail = Dialogs.getPreference(requireContext(), "user_email", "");
        String email = this.input.getText().toString();
        if (email.length() == 0) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        } else if (Dialogs.isValidEmail(email)) {
            if (email.equals(ownEmail)) {
                this.parentDialog.showMessage(requireContext().getString(R.string.invite_self_error));
                if (callback != null) {
                    callback.onFailure();
                }
                return;
            } else {
                // The check runs on the thread pool, so the fragment may be gone by the time it
                // answers; both branches check isAdded before touching the view or the context.
                new EmailCheckTask(getContext(), email, new TaskCallback() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        if (!RecipientsFragment.this.isAdded()) {
                            return;
                        }
                        RecipientsFragment.this.parentDialog.showMessage(RecipientsFragment.this.requireContext().getString(R.string.invite_no_user));
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFound(Object info) {
                        super.onFound(info);
                        if (!RecipientsFragment.this.isAdded()) {
                            return;
                        }
                        Contact contact = (Contact) info;
                        // A contact that is already listed is only selected, so the list gains no
                        // duplicate session row; both paths report success.
                        if (!RecipientsFragment.this.adapter.isListed(contact)) {
                            RecipientsFragment.this.adapter.addContact(contact);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            RecipientsFragment.this.adapter.selectContact(contact);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                        // Clearing the input also clears the adapter's filter through the text
                        // watcher, which brings back the full list.
                        RecipientsFragment.this.input.setText("");
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return;
            }
        } else {
            this.parentDialog.showMessage(requireContext().getString(R.string.invite_no_email));
            if (callback != null) {
                callback.onFailure();
                return;
            }
            return;
        }
    }

    /**
     * Returns the adapter's own list object, not a copy, and returns null until onCreateView has
     * created the adapter.
     */
    public ArrayList<Contact> getSelectedContacts() {
        if (this.adapter != null) {
            return this.adapter.getSelected();
        }
        return null;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater themedInflater = inflater.cloneInContext(this.context = new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        View view = themedInflater.inflate(R.layout.fragment_recipient_invite, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new ItemPickerAdapter(getContext());
        recyclerView.setAdapter(this.adapter);
        view.findViewById(R.id.add_button).setOnClickListener(new HostClickListener(this));
        this.chipGroup = view.findViewById(R.id.chip_container);
        this.input = view.findViewById(R.id.input_text);
        this.input.setOnEditorActionListener(this::onEditorAction);
        this.input.addTextChangedListener(createTextWatcher());
        // Selection events drive the chips: each newly selected contact gets a chip and the input
        // is emptied, which also resets the filter.
        this.adapter.setListener(new ItemPickerAdapter.PickerListener() {
            @Override
            public void onSelected(Contact contact) {
                addChip(contact);
                RecipientsFragment.this.input.setText("");
            }

            @Override
            public void onDeselected(Contact contact) {
                removeChip(contact);
            }
        });
        this.adapter.setExcludedIds(this.memberIds);
        return view;
    }

    public void setMemberIds(ArrayList<String> memberIds) {
        this.memberIds = memberIds;
    }

}
