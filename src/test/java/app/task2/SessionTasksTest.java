package app.task2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvotia.photos.GalleryApplication;

import app.net.ServerFixture;
import app.security.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import vault.server.VaultServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTasksTest {
    private AppCompatActivity activity;
    private VaultServer.User user;
    private final Boolean[] result = new Boolean[1];
    private final TaskCallback callback = new TaskCallback() {
        @Override
        public void onBooleanResult(Boolean value) {
            result[0] = value;
        }
    };

    @Before
    public void signIn() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        user = ServerFixture.signIn(activity);
    }

    static <T> T run(AsyncTask<Void, ?, T> task) throws Exception {
        T value = task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        return value;
    }

    @Test
    public void sessionTokenIsAcceptedAndAnExpiredOneLogsOutWithAnAlert() throws Exception {
        run(new SessionTokenTask(activity, callback));
        assertEquals(Boolean.TRUE, result[0]);

        SessionUtils.saveApiToken(activity, "expired");
        run(new SessionTokenTask(activity, callback));
        assertNull(result[0]);
        assertNull(SessionUtils.getApiToken(activity));
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your session has expired\n", alert.getText().toString());
    }

    @Test
    public void passwordChangeStoresTheNewHashAndWipesThePrivateFolder() throws Exception {
        File secret = new File(activity.getCacheDir(), "secret.bin");
        assertTrue(secret.createNewFile());
        assertTrue(run(new PasswordChangeTask(activity, "new password")));
        assertEquals(GalleryApplication.getInstance().hashPassword("new password", user.salt), user.passwordHash);
        assertFalse(secret.exists());

        activity.getSharedPreferences("default_prefs", 0).edit().putString("user_email", "nobody@example.com").commit();
        assertTrue(new File(activity.getCacheDir(), "secret.bin").createNewFile());
        assertFalse(run(new PasswordChangeTask(activity, "other")));
        assertTrue(new File(activity.getCacheDir(), "secret.bin").exists());
    }

    @Test
    public void serverKeyTaskDeletesTheStoredServerKey() throws Exception {
        assertTrue(SessionUtils.saveEncryptedKey(ServerFixture.server.serverKey(), "server"));
        assertTrue(run(new ServerKeyTask(activity)));
        assertTrue(SessionUtils.buildKeyBundle("server", true).isEmpty());

        SessionUtils.saveApiToken(activity, "expired");
        assertFalse(run(new ServerKeyTask(activity)));
    }
}
