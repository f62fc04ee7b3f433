/*
 * Displays three permission toggles plus an optional text input, either as editable switches or,
 * in status mode, as allow or block labels. Callers configure it through the setters and the hide
 * and disable methods before its view exists, because onCreateView reads those flags once.
 * Permission values can be pushed at any time through setPermissions, and the edited values are
 * read back with getPermissions. In editable mode with a listener set, every toggle calls the
 * listener's onChanged.
 */
package app.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import app.res.R;

public class PermissionSettingsFragment extends Fragment
{
    private EditText input;
    private Switch firstSwitch;
    private Switch secondSwitch;
    private Switch thirdSwitch;

    private TextView firstStatus;
    private TextView secondStatus;
    private TextView thirdStatus;

    /**
     * Shown in the input once the view is created, and returned by getText until then.
     */
    private String initialText = "";
    /**
     * Starts with all three flags allowed, so the view shows allowed until setPermissions is
     * called.
     */
    private PermissionFlags permissions = new PermissionFlags();
    private boolean inputDisabled = false;

    private boolean inputHidden = false;
    private boolean extrasHidden = false;
    private boolean statusMode = false;

    private PermissionListener listener;

    /**
     * Receives one onChanged call for each toggle in editable mode.
     */
    public static abstract class PermissionListener
    {
        public abstract void onChanged();
    }

    public void setInitialText(String text)
    {
        initialText = text;
    }

    public void setListener(PermissionListener listener)
    {
        this.listener = listener;
    }

    public void setStatusMode(boolean status)
    {
        statusMode = status;
    }

    /**
     * Works before the view exists. refreshSwitches returns early then, and onCreateView applies
     * the stored flags later.
     */
    public void setPermissions(PermissionFlags permissions)
    {
        this.permissions = permissions;
        refreshSwitches();
    }

    public void disableInput()
    {
        inputDisabled = true;
    }

    public String getText()
    {
        return input == null ? initialText : input.getText().toString();
    }

    /**
     * Builds new flags from the switch states rather than from the permissions field, so it needs
     * the view to have been created.
     */
    public PermissionFlags getPermissions()
    {
        PermissionFlags flags = new PermissionFlags();
        flags.readAllowed = firstSwitch.isChecked();
        flags.writeAllowed = secondSwitch.isChecked();
        flags.mediaAllowed = thirdSwitch.isChecked();

        return flags;
    }

    public void hideInput()
    {
        inputHidden = true;
    }

    public void hideExtras()
    {
        extrasHidden = true;
    }

    /**
     * Updates only the widgets of the current mode, and does nothing if those widgets have not
     * been created yet.
     */
    private void refreshSwitches()
    {
        if(!statusMode)
        {
            if(firstSwitch == null || secondSwitch == null || thirdSwitch == null)
            {
                return;
            }

            firstSwitch.setChecked(permissions.readAllowed);
            secondSwitch.setChecked(permissions.writeAllowed);
            thirdSwitch.setChecked(permissions.mediaAllowed);
        }
        else
        {
            if(firstStatus == null || secondStatus == null || thirdStatus == null)
            {
                return;
            }

            firstStatus.setText(permissions.readAllowed ? requireContext().getString(R.string.allow) : requireContext().getString(R.string.block));
            secondStatus.setText(permissions.writeAllowed ? requireContext().getString(R.string.allow) : requireContext().getString(R.string.block));
            thirdStatus.setText(permissions.mediaAllowed ? requireContext().getString(R.string.allow) : requireContext().getString(R.string.block));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflates with AppTheme applied over the activity context, so the layout is styled by
        // that theme whatever the theme of the inflater passed in.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));

        final View root = inflater.inflate(R.layout.fragment_permissions_settings, container, false);
        input = root.findViewById(R.id.emailInput);

        firstSwitch = root.findViewById(R.id.firstSwitch);
        secondSwitch = root.findViewById(R.id.secondSwitch);
        thirdSwitch = root.findViewById(R.id.thirdSwitch);

        firstStatus = root.findViewById(R.id.firstStatus);
        secondStatus = root.findViewById(R.id.secondStatus);
        thirdStatus = root.findViewById(R.id.thirdStatus);

        // Applies any permissions set before the view existed.
        refreshSwitches();
        input.setText(initialText);

        if(inputDisabled)
        {
            input.setEnabled(false);
        }

        if(inputHidden)
        {
            input.setVisibility(View.GONE);
            root.findViewById(R.id.emailTitle).setVisibility(View.GONE);
        }

        if(extrasHidden)
        {
            root.findViewById(R.id.permissionExtras).setVisibility(View.GONE);
        }

        // Tapping either the row wrapper or the separate switch view toggles the matching Switch.
        root.findViewById(R.id.firstPermissionWrapper).setOnClickListener(v -> onFirstSwitchClick());
        root.findViewById(R.id.firstPermissionSwitch).setOnClickListener(v -> onFirstSwitchClick());

        root.findViewById(R.id.secondPermissionWrapper).setOnClickListener(v -> onSecondSwitchClick());
        root.findViewById(R.id.secondPermissionSwitch).setOnClickListener(v -> onSecondSwitchClick());

        root.findViewById(R.id.thirdPermissionWrapper).setOnClickListener(v -> onThirdSwitchClick());
        root.findViewById(R.id.thirdPermissionSwitch).setOnClickListener(v -> onThirdSwitchClick());

        // The listener is read once here, so setting it after the view is created does not wire
        // the switches.
        if(!statusMode && listener != null)
        {
            firstSwitch.setOnClickListener(v -> notifyListener());
            secondSwitch.setOnClickListener(v -> notifyListener());
            thirdSwitch.setOnClickListener(v -> notifyListener());
        }

        // Status mode swaps the switches for text labels showing allow or block.
        if(statusMode)
        {
            firstSwitch.setVisibility(View.GONE);
            secondSwitch.setVisibility(View.GONE);
            thirdSwitch.setVisibility(View.GONE);

            firstStatus.setVisibility(View.VISIBLE);
            secondStatus.setVisibility(View.VISIBLE);
            thirdStatus.setVisibility(View.VISIBLE);
        }

        return root;
    }

    /**
     * toggle changes the state without running the click listener, so callOnClick runs it
     * explicitly. With a listener wired, one tap on the row gives exactly one onChanged call.
     */
    private void onFirstSwitchClick()
    {
        firstSwitch.toggle();
        firstSwitch.callOnClick();
    }

    private void onSecondSwitchClick()
    {
        secondSwitch.toggle();
        secondSwitch.callOnClick();
    }

    private void onThirdSwitchClick()
    {
        thirdSwitch.toggle();
        thirdSwitch.callOnClick();
    }

    /**
     * Reached only through switches wired in onCreateView, which happens only when a listener is
     * set.
     */
    private void notifyListener()
    {
        listener.onChanged();
    }
}
