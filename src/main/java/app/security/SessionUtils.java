package app.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.crypto.CryptoUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Static helpers around GalleryApplication's crypto and the "default_prefs" file, which the
 * biometric data also uses.
 */
public class SessionUtils {

    public static void resetSession() {
        GalleryApplication.getCrypto().reset();
    }

    /**
     * Returns the api token stored in the shared preferences, or null
     */
    public static String getApiToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE);
        return prefs.getString("api_token", null);
    }

    public static void clearApiToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE);
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().remove("api_token").apply();
    }

    public static void saveApiToken(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("api_token", token).apply();
    }

    /**
     * Returns a map holding the encoded key bundle under "keyBundle".
     * The map is empty if the key could not be read.
     *
     * @param keyId  the key id to read the key for
     * @param exists whether to read the key for keyId instead of the default key
     */
    public static HashMap<String, String> buildKeyBundle(String keyId, boolean exists) {
        // Read and encoding errors are only printed. Callers must check for a missing "keyBundle"
        // entry.
        byte[] encodedKey;
        HashMap<String, String> params = new HashMap<>();
        try {
            if (exists) {
                encodedKey = GalleryApplication.getCrypto().getKeyForId(keyId);
            } else {
                encodedKey = GalleryApplication.getCrypto().getDefaultKey();
            }
            params.put("keyBundle", CryptoUtils.encodeKey(encodedKey));
        } catch (IOException | CryptoException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Decodes the given key and saves it under keyId
     */
    public static boolean saveEncryptedKey(String key, String keyId) {
        try {
            byte[] encryptedKey = CryptoUtils.decodeKey(key);
            GalleryApplication.getCrypto().saveKey(encryptedKey, keyId);
            return true;
        } catch (IOException | CryptoException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Decodes the given encoded key and removes it from the key storage
     *
     * @param keyId encoded key as String
     */
    public static boolean deleteEncryptedKey(String keyId) {
        try {
            // keyId must be in the encoding decodeKey accepts. If decoding fails, nothing is
            // deleted and false is returned.
            byte[] encryptedKey = CryptoUtils.decodeKey(keyId);
            GalleryApplication.getCrypto().deleteKey(encryptedKey);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
