package app.ui.importsetup;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenvotia.photos.Sync.JobScheduler.ImportJobSchedulerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.task.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportSetupDialogTest {

    @Test
    public void saveStoresChoicesAndSchedulesTheImportJob() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ImportSetupDialog.showImportSetup(activity);
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("Camera", ((TextView) sheet.findViewById(R.id.import_from)).getText().toString());
        sheet.findViewById(R.id.import_auto).performClick();
        sheet.findViewById(R.id.import_catchup).performClick();
        sheet.findViewById(R.id.import_save).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("enable_import", false));
        assertTrue(prefs.getBoolean("auto_import_delete", false));
        assertEquals(0, Dialogs.getLong(activity, "last_imported_date", -1));
        assertTrue(Dialogs.getBoolean(activity, "import_setup", false));
        assertFalse(sheet.isShowing());
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(scheduler.getPendingJob(ImportJobSchedulerService.JOB_ID));
    }

    @Test
    public void cancelStoresTheDateOnly() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ImportSetupDialog.showImportSetup(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.import_cancel).performClick();

        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("enable_import", true));
        assertTrue(Dialogs.getLong(activity, "last_imported_date", 0) > 0);
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        // set up once
        ImportSetupDialog.showImportSetup(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
