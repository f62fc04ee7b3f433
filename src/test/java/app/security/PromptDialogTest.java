package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
public class PromptDialogTest {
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
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.button_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotEquals(prompt, lock);
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[dismissed]", events.toString());
        assertNotEquals(0L, activity.getSharedPreferences("default_prefs", 0).getLong(PromptDialog.LOCK_TIME_KEY, 0L));
    }
}
