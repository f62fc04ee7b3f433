package app.security;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvotia.photos.SyncActivity;

import app.R;
import app.net.ServerFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private AppCompatActivity activity;
    private final ArrayList<String> events = new ArrayList<>();
    private final PasswordPromptListener listener = new PasswordPromptListener() {
        @Override
        public void onPasswordEntered(String password, AlertDialog dialog) {
            events.add("password " + password);
        }

        @Override
        public void onDialogDismissed(AlertDialog dialog) {
            events.add("dismissed");
        }
    };
    private final PromptDialog.LockCallback lockCallback = new PromptDialog.LockCallback() {
        @Override
        public void onFallback() {
            events.add("fallback");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void promptReportsTheEnteredPasswordAndCancel() {
        PromptDialog.PromptOptions options = new PromptDialog.PromptOptions();
        options.showCancelButton = true;
        PromptDialog.showPrompt(activity, options, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_input)).setText("secret");
        dialog.findViewById(R.id.button_ok).performClick();
        dialog.findViewById(R.id.button_cancel).performClick();
        assertEquals("[password secret, dismissed]", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockPromptVerifiesTheTokenWithTheServerAndRecordsTheUnlock() throws Exception {
        ServerFixture.signIn(activity);
        PromptDialog.showPrompt(activity, new PromptDialog.PromptOptions(), listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[dismissed]", events.toString());
        assertNotEquals(0L, activity.getSharedPreferences("default_prefs", 0).getLong(PromptDialog.LOCK_TIME_KEY, 0L));
    }

    @Test
    public void lockPromptWithARejectedTokenClosesItsProgressAndRecordsNoUnlock() throws Exception {
        ServerFixture.signIn(activity);
        SessionUtils.saveApiToken(activity, "expired");
        PromptDialog.showPrompt(activity, new PromptDialog.PromptOptions(), listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) progress = shown;
        }
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[dismissed]", events.toString());
        assertFalse(progress.isShowing());
        assertEquals(0L, activity.getSharedPreferences("default_prefs", 0).getLong(PromptDialog.LOCK_TIME_KEY, 0L));
    }

    @Test
    public void authenticatingWithOrWithoutACallbackFallsBackToThePassword() {
        PromptDialog.authenticate(activity);
        PromptDialog.authenticateWithCallback(activity, lockCallback);
        assertEquals("[fallback]", events.toString());
    }

    @Test
    public void enablingBiometricsWithoutAKeyStoreShowsTheSetupFailure() {
        assertFalse(new BiometricHelper(activity).enableBiometricWithCallback(null, "secret", new BiometricHelper.AuthCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailure() {
                events.add("failure");
            }
        }));
        assertEquals("[failure]", events.toString());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Biometric unlock could not be set up", message.getText().toString());
    }

    @Test
    public void retrievingWithoutAKeyStoreClearsThePrefsAndFallsBackThroughLockAdapter() {
        SharedPreferences prefs = activity.getSharedPreferences("default_prefs", 0);
        prefs.edit().putString("password_bio", "AAAA").putString("password_bio_iv", "AAAA").commit();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(PromptDialog.BIOMETRICS_KEY, true).commit();
        new BiometricHelper(activity).retrievePassword(new LockAdapter(activity, lockCallback, null), lockCallback, false);
        assertEquals("[fallback]", events.toString());
        assertNull(prefs.getString("password_bio", null));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PromptDialog.BIOMETRICS_KEY, true));
    }

    @Test
    public void syncDialogOkClosesTheScreen() {
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(sync.isFinishing());
    }
}
