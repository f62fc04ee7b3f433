/*
 * Builds and shows a one-time bottom sheet that asks how media import should work, storing each
 * choice in default shared preferences and through the Dialogs helper. showImportSetup inflates
 * the sheet and wires up Cancel and Save. It lets whole rows forward taps to their switch or label
 * through the small listener classes. It also fills the source label and auto-delete switch from
 * stored values. Both buttons store the import_setup flag as true, so later calls build nothing.
 */
package app.ui.importsetup;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvotia.photos.Sync.JobScheduler.ImportJobSchedulerService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.R;
import gallery.task.AnalyticsUtils;
import app.task.Dialogs;

import java.util.Arrays;

public class ImportSetupDialog {
    /**
     * Last inflated sheet, kept across calls only so a later call can tell whether a sheet is
     * still on screen.
     */
    private static View importSheetView;

    /**
     * Row tap handler that flips the switch; the tapped view is not used. toggleSwitchAlt below
     * does the same.
     */
    public static void toggleSwitchClick(Switch toggle, View v) {
        toggle.toggle();
    }

    public static void clickText(TextView textView, View v) {
        textView.callOnClick();
    }

    public static void toggleSwitchAlt(Switch toggle, View v) {
        toggle.toggle();
    }

    /**
     * Moves the sheet from its collapsed peek height to fully open; the dialog argument is
     * ignored.
     */
    public static void expandBehavior(BottomSheetBehavior behavior, DialogInterface dialogInterface) {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public static void showImportSetup(AppCompatActivity context) {
        // Stops a second sheet from stacking on one that is still visible.
        if (importSheetView != null && importSheetView.isShown()) {
            return;
        }
        // Setup is offered until either button stores import_setup as true.
        if (!Dialogs.getBoolean(context, "import_setup", false)) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            importSheetView = context.getLayoutInflater().inflate(R.layout.import_setup, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(importSheetView);
            // Back and outside taps cannot close the sheet, so it only closes through Cancel or
            // Save, and both record a choice.
            dialog.setCancelable(false);

            final BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
            final Switch autoImport = dialog.findViewById(R.id.auto_import);
            final TextView importFrom = dialog.findViewById(R.id.import_from);
            final Switch catchUp = dialog.findViewById(R.id.catch_up);

            // Cancel Button
            dialog.findViewById(R.id.import_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs.edit().putBoolean("enable_import", false).apply();
                    // Even when declining, the current time is stored in whole seconds; for
                    // example, 12,345 ms becomes 12.
                    Dialogs.putLong(context, "last_imported_date", System.currentTimeMillis() / 1000L);
                    Dialogs.putBoolean(context, "import_setup", true);
                    dialog.dismiss();
                }
            });
            // Save Button
            dialog.findViewById(R.id.import_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prefs.edit().putBoolean("enable_import", true).apply();
                    // 0 also imports older items; otherwise only items from now on
                    long lastDate;
                    if (catchUp.isChecked()) {
                        lastDate = 0;
                    } else {
                        lastDate = System.currentTimeMillis() / 1000L;
                    }
                    // The start date is stored before the import job is scheduled.
                    Dialogs.putLong(context, "last_imported_date", lastDate);
                    ImportJobSchedulerService.schedule(context);
                    AnalyticsUtils.onImportEnabled(context);

                    Dialogs.putBoolean(context, "import_setup", true);
                    dialog.dismiss();
                }
            });

            // Tapping anywhere on a row acts on its control. The two switch rows toggle, and the
            // source row replays the label's click, which opens the picker set up below.
            dialog.findViewById(R.id.import_auto).setOnClickListener(new SwitchToggleAltListener(autoImport));
            dialog.findViewById(R.id.import_from_row).setOnClickListener(new TextViewClickListener(importFrom));
            dialog.findViewById(R.id.import_catchup).setOnClickListener(new SwitchToggleListener(catchUp));

            String[] names = context.getResources().getStringArray(R.array.pref_import_from_items);
            String[] options = context.getResources().getStringArray(R.array.pref_import_from_values);
            // names and options are parallel arrays: one index gives a label and its stored value,
            // so both must keep the same length and order. Without a stored value, the first
            // option is used.
            String importFromValue = prefs.getString("import_from", options[0]);
            boolean autoDelete = prefs.getBoolean("auto_import_delete", false);

            // The stored value must appear in options, and its index picks the label; for example,
            // the value at options[2] shows names[2].
            importFrom.setText(names[Arrays.asList(options).indexOf(importFromValue)]);
            // The checked state is set before the listener is attached, so loading the stored
            // value does not write it back.
            autoImport.setChecked(autoDelete);
            autoImport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Written at once, so this choice is kept even if the user then presses
                    // Cancel.
                    prefs.edit().putBoolean("auto_import_delete", isChecked).apply();
                }
            });

            importFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ListPopupWindow popup = new ListPopupWindow(context);
                    // A new popup listing the labels is built on each tap.
                    popup.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
                    popup.setAnchorView(importFrom);
                    // Content width is given in pixels.
                    popup.setContentWidth(600);
                    popup.setModal(true);
                    popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // The list position indexes both arrays, which keeps the stored value
                            // and the shown label paired. Like auto-delete, it is saved
                            // immediately.
                            String selected = options[position];

                            prefs.edit().putString("import_from", selected).apply();
                            importFrom.setText(names[position]);
                            popup.dismiss();
                        }
                    });

                    popup.show();
                }
            });

            dialog.show();
        }
    }
}
