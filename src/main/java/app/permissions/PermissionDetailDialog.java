/*
 * A full-screen, read-only view of the permissions a non-owner has on a shared album. onCreateView
 * loads the album record and shows its name. It shows the permission status in a
 * PermissionSettingsFragment set to status mode, and the member list in an AppPermissionFragment,
 * placing both in this dialog's child holders. The dialog dismisses itself when no album id is
 * set, or when the album is not one shared with the user rather than owned by them.
 */
package app.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.data.sharing.AlbumRecord;
import app.res.R;
import app.ui.share.ShareInfoLoader;

public class PermissionDetailDialog extends AppCompatDialogFragment
{
    private String albumId;
    private String albumName;
    private AlbumRecord item;

    private PermissionSettingsFragment detailFragment;
    private AppPermissionFragment appFragment;

    private TextView titleView;

    /**
     * Must be called before the view is created, because onCreateView reads the id only once.
     */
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
        toolbar.setNavigationOnClickListener(new DialogDismissClick(this));
        toolbar.setTitle(getString(R.string.details));
        titleView = root.findViewById(R.id.emailInput);

        detailFragment = new PermissionSettingsFragment();
        detailFragment.setStatusMode(true);
        detailFragment.hideInput();

        // An empty or absent id dismisses the dialog at once, and the inflated root is still
        // returned.
        if(albumId == null || albumId.length() == 0)
        {
            dismiss();
            return root;
        }

        item = ShareInfoLoader.load(requireContext(), albumId);
        albumName = ShareInfoLoader.getName(item);

        // Only records that are shared, not owned and carrying permissions are shown. For example,
        // an owned album is dismissed here.
        if(!item.shared || item.owner || item.permissions == null)
        {
            dismiss();
            return root;
        }

        detailFragment.setPermissions(item.permissions);
        titleView.setText(albumName);

        appFragment = new AppPermissionFragment(item);
        // Member revoke buttons are hidden, and the invite button stays only when write is
        // allowed.
        appFragment.setHideMemberButtons(true);

        if(item.permissions == null || !item.permissions.writeAllowed)
        {
            appFragment.setHideButton(true);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.firstFragmentHolder, detailFragment);
        transaction.replace(R.id.secondFragmentHolder, appFragment);
        transaction.commit();

        // Deleting a share is not offered in this read-only view.
        root.findViewById(R.id.deleteShare).setVisibility(View.GONE);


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
}
