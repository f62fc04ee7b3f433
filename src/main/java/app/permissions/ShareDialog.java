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
    private boolean groupMode = false;
    private int mode;
    private String inviteCode;
    private AlbumRecord shareInfo;
    private final static int MODE_INVITE = 2;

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

    private boolean onKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != 4 || event.getAction() != 1 || this.pager.getCurrentItem() != 1) {
            return false;
        }
        this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        return true;
    }

    private boolean onMenuItemSelected(MenuItem item) {
        TaskCallback callback2;
        RecipientsFragment recipientsFragment2;
        int itemId = item.getItemId();
        if (itemId != R.id.action_continue) {
            if (itemId != R.id.action_invite) {
                return false;
            }
            if (!this.groupMode) {
                sendInvites();
                return false;
            }
            recipientsFragment2 = this.recipientsFragment;
            callback2 = new TaskCallback() {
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
            recipientsFragment2 = this.recipientsFragment;
            callback2 = new TaskCallback() {
                @Override
                public void onFailure() {
                    super.onFailure();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    if (ShareDialog.this.recipientsFragment.getSelectedContacts().size() > 0) {
                        ShareDialog.this.pager.setCurrentItem(1, true);
                        ShareDialog.this.inviteFragment.setInitialText(ShareDialog.this.searchText);
                        return;
                    }
                    ShareDialog.this.showMessage(requireContext().getString(R.string.invite_empty_error));
                }
            };
        }
        recipientsFragment2.validateAndAdd(callback2);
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
        setStyle(0, R.style.ShareDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedState) {
        super.onCreateView(inflater, group, savedState);
        LayoutInflater inflater2 = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        final View root = inflater2.inflate(R.layout.dialog_share, group, false);
        this.toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.ic_clear);
        this.toolbar.setNavigationOnClickListener(new DismissClickListener(this));
        this.toolbar.setTitle(getString(R.string.share_title));
        this.toolbar.setOnMenuItemClickListener(createMenuListener());
        this.recipientsFragment = new RecipientsFragment(this);
        this.inviteFragment = new PermissionSettingsFragment();
        if ((this.groupMode || this.items == null) && (this.inviteCode == null || this.inviteCode.length() == 0)) {
                dismiss();
                return null;
        }
        if (this.searchText == null || this.searchText.length() == 0) {
            this.searchText = Dialogs.newSearchText();
        }
        if ((this.items == null || this.groupMode) && this.inviteCode != null && this.inviteCode.length() > 0) {
            this.inviteFragment.disableInput();
            shareInfo = ShareInfoLoader.load(requireContext(), this.inviteCode);

            if (shareInfo.valid) {
                if (shareInfo.permissions != null) {
                    this.recipientsFragment.setInitialEmails(shareInfo.memberIds);
                    this.inviteFragment.setPermissions(shareInfo.permissions);
                }
            }
        }
        this.pager = (ViewPager2) root.findViewById(R.id.pager);
        InvitePagerAdapter invitePagerAdapter = new InvitePagerAdapter(this);
        this.pager.setUserInputEnabled(false);
        this.pager.setAdapter(invitePagerAdapter);
        this.pager.registerOnPageChangeCallback(createPageListener());
        requireDialog().setOnKeyListener((dialogInterface, i, keyEvent) -> onKeyBack(dialogInterface, i, keyEvent));
        return root;
    }

    public boolean onMenuAction(MenuItem item) {
        onMenuItemSelected(item);
        return false;
    }

    private void sendInvites() {
        final ProgressDialog progress = Dialogs.showProgress(getActivity(), requireContext().getString(R.string.progress_invite), (String) null);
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
                Snackbar.make(requireActivity().findViewById(R.id.snackbar_placeholder), requireContext().getString(R.string.share_post_success), 0).show();
                if (callback != null) {
                    callback.onSuccess();
                }
                AnalyticsUtils.trackInvite(requireContext());
            }
        });
        if (this.inviteCode == null || (!this.groupMode && this.mode != MODE_INVITE) || this.items != null) {
            task.setPhotos(this.items);
            task.setFolderName(this.inviteCode);
            task.setMode(this.mode);
            task.setKeyId(this.inviteFragment.getText());
        } else {
            task.setFolderId(this.inviteCode);
        }
        task.setContacts(this.recipientsFragment.getSelectedContacts());
        task.setPermissions(this.groupMode ? this.shareInfo.permissions : this.inviteFragment.getPermissions());
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void showMessage(String value) {
        Snackbar.make(requireDialog().findViewById(R.id.snackbar_placeholder), value, 0).show();
    }

    public void setInviteCode(String inviteCode2) {
        this.inviteCode = inviteCode2;
    }

    public void setSelectedContacts(ArrayList<MediaItem> inviteItems) {
        this.items = inviteItems;
    }

    public void setSearchText(String searchText2) {
        this.searchText = searchText2;
    }

    public void setGroupMode(boolean groupMode2) {
        this.groupMode = groupMode2;
    }

    public void setMode(int mode2) {
        this.mode = mode2;
    }

    public void setCallback(TaskCallback callback2) {
        this.callback = callback2;
    }

}
