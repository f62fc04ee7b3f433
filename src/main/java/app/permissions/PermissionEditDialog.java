/*
 * A full-screen editor for a shared album's permissions, name and sharing. onCreateView loads the
 * album record. When the album is shared and has permissions, it shows editable switches from a
 * PermissionSettingsFragment and the member list from an AppPermissionFragment, and it makes the
 * title clickable for renaming. Each switch change at once sends the new flags through
 * UpdatePermissionsTask and then reloads the record. The delete button runs DisableSyncTask for
 * the album. When that finishes, the dialog closes and a GalleryActivity host returns to its
 * default screen.
 */
package app.permissions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zenvotia.photos.GalleryActivity;
import com.google.android.material.snackbar.Snackbar;

import app.data.sharing.AlbumRecord;
import app.res.R;
import app.task.Dialogs;
import app.ui.importsetup.ShareActions;
import app.ui.screens.Screens;
import app.ui.share.ShareInfoLoader;
import app.task2.TaskCallback;
import app.sync.DisableSyncTask;
import app.work.sync.UpdatePermissionsTask;

public class PermissionEditDialog extends AppCompatDialogFragment
{
    /**
     * Set through setAlbumId before the dialog is shown. loadItem and applyChange both use it.
     */
    private String albumId;
    private String albumName;
    private AlbumRecord item;

    private PermissionSettingsFragment fragment;
    private AppPermissionFragment appFragment;
    private TextView titleView;

    public void setAlbumId(String albumId)
    {
        this.albumId = albumId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(AppCompatDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        final View root = inflater.inflate(R.layout.fragment_permission_edit, container, false);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24);
        toolbar.setNavigationOnClickListener(new FragmentDismissClick(this));
        toolbar.setTitle(getString(R.string.edit));
        titleView = root.findViewById(R.id.emailInput);

        fragment = new PermissionSettingsFragment();

        // Without an id the dialog dismisses itself and returns the bare layout.
        if(albumId == null || albumId.length() == 0)
        {
            dismiss();
            return root;
        }

        fragment.hideInput();
        // The listener must be set before the child fragment creates its view, because
        // PermissionSettingsFragment wires its switches to the listener only in onCreateView.
        fragment.setListener(new PermissionSettingsFragment.PermissionListener()
        {
            @Override
            public void onChanged()
            {
                applyChange();
            }
        });

        loadItem();
        albumName = ShareInfoLoader.getName(item);

        // If the album is not shared or has no permissions, the child fragments are not added, but
        // the delete button below is still wired.
        if(item.shared && item.permissions != null)
        {
            fragment.setPermissions(item.permissions);
            titleView.setText(albumName);

            appFragment = new AppPermissionFragment(item);
            titleView.setOnClickListener(createRenameListener());

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.firstFragmentHolder, fragment);
            transaction.replace(R.id.secondFragmentHolder, appFragment);
            transaction.commit();
        }

        root.findViewById(R.id.deleteShare).setOnClickListener(createDeleteListener());

        return root;
    }

    private void onNavigationClick(View v)
    {
        dismiss();
    }

    public void onCloseClick(View view)
    {
        dismiss();
    }

    /**
     * Replaces item with a fresh read from ShareInfoLoader. Callers read item right afterwards, so
     * the reload must come first.
     */
    private void loadItem()
    {
        item = ShareInfoLoader.load(requireContext(), albumId);
    }

    /**
     * Opens the rename dialog with the current name. The result callback updates albumName and the
     * title.
     */
    private void onRenameClick(View v)
    {
        ShareActions.showRenameDialog(requireContext(), albumId, albumName, new TaskCallback()
        {
            @Override
            public void onSuccess()
            {
                super.onSuccess();
                Toast.makeText(requireContext(), R.string.share_stopped, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResult(Object result)
            {
                super.onComplete();

                // Only a String result is taken as the new name; anything else, null included,
                // leaves the title unchanged.
                if(result == null || !(result instanceof String))
                {
                    return;
                }

                albumName = (String) result;
                titleView.setText(albumName);

                // A GalleryActivity host refreshes its content so the new name shows there as
                // well. Other hosts are left alone.
                FragmentActivity activity = requireActivity();

                if(activity instanceof GalleryActivity)
                {
                    ((GalleryActivity) activity).refreshContent();
                }
            }
        });
    }

    private View.OnClickListener createRenameListener()
    {
        return this::onRenameClick;
    }

    private View.OnClickListener createDeleteListener()
    {
        return this::onDeleteClick;
    }

    /**
     * Asks for confirmation, naming the album, then deletes the share in the background behind a
     * progress dialog.
     */
    private void onDeleteClick(View v)
    {
        Dialogs.showConfirmDialog(requireContext(), requireContext().getString(R.string.delete_share_title), requireContext().getString(R.string.delete_share_prompt, albumName), null, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ProgressDialog progressDialog = Dialogs.showProgressDialog(getActivity(), requireContext().getString(R.string.deleting), null);
                DisableSyncTask task = new DisableSyncTask(requireContext(), new TaskCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        super.onSuccess();
                        progressDialog.dismiss();
                        Toast.makeText(requireContext(), R.string.share_stopped, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure()
                    {
                        super.onFailure();
                        progressDialog.dismiss();
                        Toast.makeText(requireContext(), R.string.access_revocation_failed, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete()
                    {
                        super.onComplete();
                        progressDialog.dismiss();

                        // The snackbar is posted on the host activity's galleryRoot view, which
                        // remains after this dialog is dismissed on the next line.
                        Snackbar.make(requireActivity().findViewById(R.id.galleryRoot), requireContext().getString(R.string.removed_message, albumName), Snackbar.LENGTH_LONG).show();
                        requireDialog().dismiss();

                        // Only a GalleryActivity host is sent back to its default screen.
                        FragmentActivity activity = requireActivity();

                        if(activity instanceof GalleryActivity)
                        {
                            ((GalleryActivity) activity).showScreen(Screens.DEFAULT);
                        }
                    }
                });

                // The folder id comes from the loaded record, not from albumId.
                task.setFolderId(item.id);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, null);
    }

    /**
     * Called for every switch change. It sends the current switch states, not the stored flags, so
     * the task receives what the user now sees.
     */
    private void applyChange()
    {
        ProgressDialog progressDialog = Dialogs.showProgressDialog(getActivity(), requireContext().getString(R.string.please_wait), null);

        UpdatePermissionsTask task = new UpdatePermissionsTask(requireContext(), new TaskCallback()
        {
            @Override
            public void onSuccess()
            {
                super.onSuccess();
                progressDialog.dismiss();
                Snackbar.make(requireDialog().findViewById(R.id.galleryRoot), requireContext().getString(R.string.share_stopped), Snackbar.LENGTH_LONG).show();
                // Both callbacks reload the record and push its permissions back into the
                // switches, so the switches end up matching whatever ShareInfoLoader returns after
                // the update.
                loadItem();

                fragment.setPermissions(item.permissions);
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
                progressDialog.dismiss();
                Snackbar.make(requireActivity().findViewById(R.id.galleryRoot), requireContext().getString(R.string.access_revocation_failed), Snackbar.LENGTH_LONG).show();
                loadItem();

                fragment.setPermissions(item.permissions);
            }
        });

        task.setAlbumId(albumId);
        // getPermissions reads the switches directly, so the child view must exist. It does here,
        // because the change came from one of its switches.
        task.setPermissions(fragment.getPermissions());
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
