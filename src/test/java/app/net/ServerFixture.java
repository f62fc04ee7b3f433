package app.net;

import android.content.Context;

import com.zenvotia.photos.GalleryApplication;

import vault.server.VaultServer;

/** Starts the vault server stand-in once, trusts its certificate and signs a new user in through the app's settings. */
public final class ServerFixture {
    public static VaultServer server;

    public static VaultServer.User signIn(Context context) throws Exception {
        if (server == null) {
            server = VaultServer.start();
        }
        server.trust();
        GalleryApplication.getCrypto().verifyPassword("secret");
        VaultServer.User user = server.addUser("user" + System.nanoTime() + "@example.com");
        user.cipherKey = GalleryApplication.getCrypto().getCipherKey();
        user.authKey = GalleryApplication.getAuthKey();
        context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.baseUrl())
                .putString("api_token", user.token)
                .putString("user_email", user.email)
                .putString("user_id", String.valueOf(user.id))
                .commit();
        return user;
    }
}
