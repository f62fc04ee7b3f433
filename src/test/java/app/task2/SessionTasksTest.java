package app.task2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvotia.photos.GalleryApplication;

import app.net.AllowAllHostsVerifier;
import app.net.HttpClient;
import app.net.LenientHostVerifier;
import app.net.OpenHostVerifier;
import app.net.PermissiveHostVerifier;
import app.net.ServerFixture;
import app.security.SessionUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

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

    private static SSLSession serverSession() throws Exception {
        URL url = new URL(ServerFixture.server.baseUrl());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, null, null);
        try (SSLSocket socket = (SSLSocket) ssl.getSocketFactory().createSocket(url.getHost(), url.getPort())) {
            return socket.getSession();
        }
    }

    @Test
    public void hostVerifiersRefuseAHostTheCertificateDoesNotName() throws Exception {
        SSLSession session = serverSession();
        assertFalse(AllowAllHostsVerifier.INSTANCE.verify("localhost", session));
        assertFalse(LenientHostVerifier.INSTANCE.verify("localhost", session));
        assertFalse(OpenHostVerifier.INSTANCE.verify("localhost", session));
        assertFalse(PermissiveHostVerifier.INSTANCE.verify("localhost", session));
    }

    @Test
    public void uploadSendsNonAsciiFieldsIntact() throws Exception {
        VaultServer.User zoe = ServerFixture.server.addUser("zoë" + System.nanoTime() + "@example.com");
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[3000]);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", user.token);
        params.put("email", zoe.email);
        JSONObject json = HttpClient.uploadFile(ServerFixture.server.baseUrl() + "/user_find", params,
                new HttpClient.FormFile("file", photo.getPath(), "image/jpeg"));
        assertEquals(zoe.id, json.getJSONObject("parts").getJSONObject("user").getLong("id"));
    }

    @Test
    public void aFailedUploadEndsItsRequest() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", user.token);
        assertNull(HttpClient.uploadFile(ServerFixture.server.baseUrl() + "/user_find", params,
                new HttpClient.FormFile("file", new File(activity.getCacheDir(), "gone.jpg").getPath(), "image/jpeg")));
        int waiting = 1;
        for (int i = 0; i < 50 && waiting > 0; i++) {
            Thread.sleep(100);
            waiting = 0;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    if (frame.getMethodName().equals("handle") && frame.getClassName().equals(VaultServer.class.getName())) {
                        waiting++;
                    }
                }
            }
        }
        assertEquals("server handlers still reading the request", 0, waiting);
    }
}
