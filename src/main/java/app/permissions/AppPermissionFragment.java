/*
 * Shows the list of users an album is shared with and lets the user invite more people or revoke
 * someone's access. onCreateView resolves the album record, builds a UserListAdapter for its id
 * and wires two flows. The changePermissions button opens the invite share dialog. Selecting a
 * member in the adapter asks for confirmation, then runs RevokeAccessTask in the background. Both
 * flows end by reloading the adapter's users and redrawing the list. The hide flags are read only
 * in onCreateView, so they must be set before the view is created.
 */
package app.permissions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.sharing.AlbumRecord;
import app.res.R;
import app.storage.model.Contact;
import app.task.Dialogs;
import app.ui.importsetup.ShareActions;
import app.ui.share.ShareInfoLoader;
import app.task2.TaskCallback;
import app.work.sync.RevokeAccessTask;

public class AppPermissionFragment extends Fragment
{
    private UserListAdapter adapter;
    /**
     * Album being shown. It is set directly by the one-argument constructor; otherwise
     * onCreateView loads it from the album_id argument.
     */
    private AlbumRecord item;

    /**
     * Neither flag is stored in the arguments bundle, so an instance recreated through the empty
     * constructor starts with both false.
     */
    private boolean hideMemberButtons = false;
    private boolean hideButton = false;

    public AppPermissionFragment()
    {
    }

    public AppPermissionFragment(AlbumRecord item)
    {
        this.item = item;
        // The id also goes into the arguments, so a recreated instance whose item is null can
        // reload the record in onCreateView.
        Bundle args = new Bundle();
        args.putString("album_id", item.id);
        setArguments(args);
    }

    public void setHideButton(boolean hide)
    {
        hideButton = hide;
    }

    public void setHideMemberButtons(boolean hide)
    {
        hideMemberButtons = hide;
    }

    private View.OnClickListener createButtonListener()
    {
        return this::requestAction;
    }

    private void requestAction(View view)
    {
        // Opens the share dialog in invite mode for this album. The callback uses the adapter
        // field, so this must only run after onCreateView has created it.
        ShareActions.showShareDialog((AppCompatActivity) requireActivity(), ShareDialog.MODE_INVITE, item.id, null, null, true, new TaskCallback()
        {
            @Override
            public void onComplete()
            {
                super.onComplete();
                // Reloading alone does not redraw the RecyclerView, so notifyDataSetChanged
                // follows each loadUsers call.
                adapter.loadUsers();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private UserListAdapter.SelectionListener createAdapterListener()
    {
        return new UserListAdapter.SelectionListener()
        {
            @Override
            public void onSelect(Contact contact)
            {
                // A null selection is ignored and no confirmation dialog appears.
                if(contact == null)
                {
                    return;
                }

                Dialogs.showConfirmDialog(requireContext(), requireContext().getString(R.string.dialog_warning), requireContext().getString(R.string.revoke_access_prompt, contact.email), null, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Both callbacks below capture this progress dialog, and each of them
                        // dismisses it.
                        ProgressDialog progressDialog = Dialogs.showProgressDialog(getActivity(), requireContext().getString(R.string.please_wait), null);
                        RevokeAccessTask task = new RevokeAccessTask(requireContext(), new TaskCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                super.onSuccess();
                                progressDialog.dismiss();
                                Toast.makeText(requireContext(), R.string.share_stopped, Toast.LENGTH_LONG).show();
                                adapter.loadUsers();
                                adapter.notifyDataSetChanged();
                            }

                            // onComplete shows the revocation-failed message and still reloads the
                            // member list.
                            @Override
                            public void onComplete()
                            {
                                super.onComplete();
                                progressDialog.dismiss();
                                Toast.makeText(requireContext(), R.string.access_revocation_failed, Toast.LENGTH_LONG).show();
                                adapter.loadUsers();
                                adapter.notifyDataSetChanged();
                            }
                        });

                        task.setAlbumId(item.id);
                        task.setContact(contact);

                        // Runs on the shared thread pool rather than the default serial executor,
                        // so it does not queue behind other AsyncTasks.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, null);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        final View root = inflater.inflate(R.layout.fragment_permission_app_settings, container, false);

        // requireArguments throws if no arguments were set, so an instance made with the empty
        // constructor needs an album_id argument before its view is created.
        if(item == null)
        {
            item = ShareInfoLoader.load(requireContext(), requireArguments().getString("album_id"));
        }

        RecyclerView list = root.findViewById(R.id.sharedUserList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserListAdapter(getContext(), item.id);
        adapter.setListener(createAdapterListener());
        adapter.setHideButtons(hideMemberButtons);
        list.setAdapter(adapter);

        // Owners always get the change-permissions button wired. A non-owner gets it only when the
        // record carries permissions with write allowed; otherwise the button is hidden. For
        // example, a non-owner whose flags serialize as 1101 keeps the button.
        if(!item.owner)
        {
            if(item.permissions == null || !item.permissions.writeAllowed)
            {
                root.findViewById(R.id.changePermissions).setVisibility(View.GONE);
            }

            else
            {
                root.findViewById(R.id.changePermissions).setOnClickListener(createButtonListener());
            }
        }

        else
        {
            root.findViewById(R.id.changePermissions).setOnClickListener(createButtonListener());
        }

        // hideButton is applied last, so it hides the button even for owners.
        if(hideButton)
        {
            root.findViewById(R.id.changePermissions).setVisibility(View.GONE);
        }

        return root;
    }
}
