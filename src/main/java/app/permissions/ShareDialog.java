/*
 * Full-screen dialog that collects recipients and permission settings and then sends a share or an
 * invite. A two-page ViewPager2 holds a RecipientsFragment and a PermissionSettingsFragment;
 * swiping is disabled, so pages change only through the toolbar menu and the back key. The toolbar
 * menu is swapped for each page, and every menu action first lets the recipients page validate its
 * pending input before the dialog moves on or sends. Callers set everything up with the setters
 * before the dialog is shown, since onCreateView reads the album id, items, group mode and search
 * text, and sendInvites reads the mode.
 */
package app.permissions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvotia.photos.GalleryActivity;
import com.google.android.material.snackbar.Snackbar;

import app.R;
import app.data.sharing.AlbumRecord;
import app.storage.model.MediaItem;
import app.sync.PhotoUploadTask;
import app.task.Dialogs;
import app.task2.TaskCallback;
import app.ui.share.ShareInfoLoader;
import gallery.task.AnalyticsUtils;

import java.util.ArrayList;

public class ShareDialog extends AppCompatDialogFragment {
    private PermissionSettingsFragment inviteFragment;
    private TaskCallback callback;
    private RecipientsFragment recipientsFragment;
    private Toolbar toolbar;
    private ViewPager2 pager;
    private ArrayList<MediaItem> items;
    private String searchText;
    /**
     * Group mode shows only the invite menu, skips the continue step, and sends the permissions
     * loaded from the album's share info instead of those on the settings page.
     */
    private boolean groupMode = false;
    private int mode;
    private String albumId;
    /**
     * Loaded in onCreateView only when an album id is set and either there are no items or group
     * mode is on.
     */
    private AlbumRecord shareInfo;
    public final static int MODE_INVITE = 2;

    /**
     * Both pages are built in onCreateView and handed out here, so the pager uses those instances
     * rather than creating new ones.
     */
    public class InvitePagerAdapter extends FragmentStateAdapter {

        public InvitePagerAdapter(AppCompatDialogFragment fragment) {
            super(fragment);
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            if (position == 0) {
                return recipientsFragment;
            }
            if (position == 1) {
                return inviteFragment;
            }
            return recipientsFragment;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    public void onDismissClick(View nav) {
        dismiss();
    }

    private void onCancelClick(View nav) {
        dismiss();
    }

    /**
     * On the settings page, back steps to the recipients page and consumes the event; for the
     * first page or for key-down events it returns false, leaving the event to the dialog's
     * default handling.
     */
    private boolean onKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP || this.pager.getCurrentItem() != 1) {
            return false;
        }
        this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        return true;
    }

    /**
     * Every path returns false. Continue validates the typed text, then moves to the settings page
     * only if at least one contact is selected. Invite sends at once outside group mode; in group
     * mode it validates first and sends only if a contact is selected.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        TaskCallback validateCallback;
        int itemId = item.getItemId();
        if (itemId != R.id.action_continue) {
            if (itemId != R.id.action_invite) {
                return false;
            }
            if (!this.groupMode) {
                sendInvites();
                return false;
            }
            validateCallback = new TaskCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    if (ShareDialog.this.recipientsFragment.getSelectedContacts().size() > 0) {
                        ShareDialog.this.sendInvites();
                    } else {
                        ShareDialog.this.showMessage(requireContext().getString(R.string.invite_empty_error));
                    }
                }
            };
        } else {
            validateCallback = new TaskCallback() {
                @Override
                public void onFailure() {
                    super.onFailure();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    if (ShareDialog.this.recipientsFragment.getSelectedContacts().size() > 0) {
                        ShareDialog.this.pager.setCurrentItem(1, true);
                        // Seeds the settings page with searchText, which onCreateView filled with
                        // a generated value when none was given.
                        ShareDialog.this.inviteFragment.setInitialText(ShareDialog.this.searchText);
                        return;
                    }
                    ShareDialog.this.showMessage(requireContext().getString(R.string.invite_empty_error));
                }
            };
        }
        this.recipientsFragment.validateAndAdd(validateCallback);
        return false;
    }

    private Toolbar.OnMenuItemClickListener createMenuListener() {
        return new ToolbarMenuListener(this);
    }

    private ViewPager2.OnPageChangeCallback createPageListener() {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The menu is cleared before inflating so that items from the previous page do not
                // pile up.
                ShareDialog.this.toolbar.getMenu().clear();
                if (!ShareDialog.this.groupMode) {
                    if (position == 0) {
                        ShareDialog.this.toolbar.inflateMenu(R.menu.invite_selection_menu);
                    } else if (position == 1) {
                        ShareDialog.this.toolbar.inflateMenu(R.menu.invite_selection_invite);
                    } else {
                        return;
                    }
                } else {
                    ShareDialog.this.toolbar.inflateMenu(R.menu.invite_selection_invite);
                }
            }
        };
    }

    private void reset() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        setStyle(STYLE_NORMAL, R.style.ShareDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedState) {
        super.onCreateView(inflater, group, savedState);
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        final View root = themedInflater.inflate(R.layout.dialog_share, group, false);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.ic_clear);
        this.toolbar.setNavigationOnClickListener(new DismissClickListener(this));
        this.toolbar.setTitle(getString(R.string.share_title));
        this.toolbar.setOnMenuItemClickListener(createMenuListener());
        this.recipientsFragment = new RecipientsFragment(this);
        this.inviteFragment = new PermissionSettingsFragment();
        // Nothing to share: group mode is on or there are no items, and there is no album id
        // either, so the dialog closes without a view.
        if ((this.groupMode || this.items == null) && (this.albumId == null || this.albumId.length() == 0)) {
                dismiss();
                return null;
        }
        if (this.searchText == null || this.searchText.length() == 0) {
            this.searchText = Dialogs.newSearchText();
        }
        // Sharing by album id: the settings input is disabled, and when the stored share info is
        // valid and carries permissions, its members are hidden from the picker and its
        // permissions are preset. setMemberIds runs here, before the recipients page builds its
        // view, which is when the ids reach its adapter.
        if ((this.items == null || this.groupMode) && this.albumId != null && this.albumId.length() > 0) {
            this.inviteFragment.disableInput();
            shareInfo = ShareInfoLoader.load(requireContext(), this.albumId);

            if (shareInfo.valid) {
                if (shareInfo.permissions != null) {
                    this.recipientsFragment.setMemberIds(shareInfo.memberIds);
                    this.inviteFragment.setPermissions(shareInfo.permissions);
                }
            }
        }
        this.pager = root.findViewById(R.id.pager);
        InvitePagerAdapter invitePagerAdapter = new InvitePagerAdapter(this);
        // With swiping off, the user can reach the settings page only through the continue action
        // and the check it makes.
        this.pager.setUserInputEnabled(false);
        this.pager.setAdapter(invitePagerAdapter);
        this.pager.registerOnPageChangeCallback(createPageListener());
        requireDialog().setOnKeyListener(this::onKeyBack);
        return root;
    }

    /**
     * Entry point for toolbar menu clicks; it returns false whatever the action did.
     */
    public boolean onMenuAction(MenuItem item) {
        onMenuItemSelected(item);
        return false;
    }

    private void sendInvites() {
        // The progress dialog is shown before the task starts and is dismissed in both the error
        // and the success callbacks.
        final ProgressDialog progress = Dialogs.showProgress(getActivity(), requireContext().getString(R.string.progress_invite), null);
        PhotoUploadTask task = new PhotoUploadTask(getActivity(), new TaskCallback() {
            @Override
            public void onError(String message) {
                super.onFailure();
                progress.dismiss();
                if (message != null) {
                    showMessage(message);
                } else {
                    showMessage(requireContext().getString(R.string.invite_error));
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                progress.dismiss();
                requireDialog().dismiss();
                FragmentActivity ownerActivity = getActivity();
                if (ownerActivity instanceof GalleryActivity) {
                    ((GalleryActivity) ownerActivity).refreshGallery();
                }
                // The dialog has already been dismissed, so the message is anchored to the
                // activity's placeholder and not to the dialog's.
                Snackbar.make(requireActivity().findViewById(R.id.snackbar_placeholder), requireContext().getString(R.string.share_post_success), Snackbar.LENGTH_LONG).show();
                if (callback != null) {
                    callback.onSuccess();
                }
                AnalyticsUtils.trackInvite(requireContext());
            }
        });
        // The first branch runs when there is no album id, when group mode is off and the mode is
        // not MODE_INVITE, or when items are present; it passes the photos, the album id as folder
        // name, the mode and the settings text. Otherwise only the album id is sent, as folder id.
        // For example, with items null, group mode off, mode 2 and an album id set, the else
        // branch runs.
        if (this.albumId == null || (!this.groupMode && this.mode != MODE_INVITE) || this.items != null) {
            task.setPhotos(this.items);
            task.setFolderName(this.albumId);
            task.setMode(this.mode);
            task.setKeyId(this.inviteFragment.getText());
        } else {
            task.setFolderId(this.albumId);
        }
        task.setContacts(this.recipientsFragment.getSelectedContacts());
        // Group mode sends the permissions that onCreateView loaded into shareInfo rather than
        // those on the settings page.
        task.setPermissions(this.groupMode ? this.shareInfo.permissions : this.inviteFragment.getPermissions());
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void showMessage(String value) {
        // The message is anchored to the placeholder view inside the dialog, so it needs the
        // dialog to exist.
        Snackbar.make(requireDialog().findViewById(R.id.snackbar_placeholder), value, Snackbar.LENGTH_LONG).show();
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

}
