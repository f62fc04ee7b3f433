package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BiometricHelperTest {
    private AppCompatActivity activity;
    private final ArrayList<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void enablingWithoutAKeyStoreShowsTheSetupFailure() {
        boolean started = new BiometricHelper(activity).enableBiometricWithCallback(null, "secret", new BiometricHelper.AuthCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailure() {
                events.add("failure");
            }
        });
        assertFalse(started);
        assertEquals("[failure]", events.toString());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Biometric unlock could not be set up", message.getText().toString());
    }

    @Test
    public void retrievingWithoutAKeyStoreClearsThePrefsAndFallsBackThroughLockAdapter() {
        SharedPreferences prefs = activity.getSharedPreferences("default_prefs", 0);
        prefs.edit().putString("password_bio", "AAAA").putString("password_bio_iv", "AAAA").commit();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(PromptDialog.BIOMETRICS_KEY, true).commit();
        PromptDialog.LockCallback callback = new PromptDialog.LockCallback() {
            @Override
            public void onFallback() {
                events.add("fallback");
            }
        };
        new BiometricHelper(activity).retrievePassword(
                new LockAdapter(activity, callback, new PromptDialog.PromptOptions()), callback, false);
        assertEquals("[fallback]", events.toString());
        assertNull(prefs.getString("password_bio", null));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PromptDialog.BIOMETRICS_KEY, true));
    }
}
