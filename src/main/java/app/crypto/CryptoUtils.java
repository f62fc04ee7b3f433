package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Vault crypto: a random user key wrapped under a key derived from the password (PBKDF2),
 * per-file AES keys wrapped under the user key or an album key, and a small key store.
 * An encrypted file is [int blob length][blob][16 byte IV][AES/CTR data], the blob being the
 * file's key and details sealed (AES/GCM) under the user or album key.
 */
public class CryptoUtils {
    private static final String PREFS = "vault_crypto";
    private static final String KEY_STORE = "vault_keys";
    private static final int ITERATIONS = 10000;
    private static final int BUFFER_SIZE = 8192;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] NAME_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    private final Context context;
    private byte[] cipherKey;
    private byte[] authKey;

    public static class ImportedFile {
        public String name;
        public int mediaType;
        public int subType;
        public long size;
        public byte[] fileKey;
        public byte[] wrapKey;
        public boolean encrypt;
        public String keyName;
    }

    public static class KeyParams {
        public String password;
        public byte[] key;
    }

    public static class Details {
        public String title;
    }

    public static class KeyInfo {
        public byte[] key;
        public byte[] salt;
        public KeyParams params;
        public Details details;
    }

    public CryptoUtils(Context context) {
        this.context = context;
    }

    // ---- user key ----

    public void verifyPassword(String password) throws CryptoException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String salt = prefs.getString("salt", null);
        byte[] master;
        if (salt == null) {
            byte[] newSalt = randomBytes(16);
            master = randomBytes(64);
            byte[] wrapped = seal(passwordKey(password, newSalt), master);
            prefs.edit().putString("salt", encode(newSalt)).putString("key", encode(wrapped)).commit();
        } else {
            byte[] wrapped = decode(prefs.getString("key", ""));
            try {
                master = open(passwordKey(password, decode(salt)), wrapped);
            } catch (CryptoException e) {
                throw new CryptoException("wrong password", e);
            }
        }
        cipherKey = Arrays.copyOfRange(master, 0, 32);
        authKey = Arrays.copyOfRange(master, 32, 64);
    }

    public void reset() {
        cipherKey = null;
        authKey = null;
    }

    public byte[] getKey() {
        return cipherKey;
    }

    public byte[] getCipherKey() {
        return cipherKey;
    }

    public byte[] getAuthKey() {
        return authKey;
    }

    private byte[] userKey() throws CryptoException {
        if (cipherKey == null) {
            throw new CryptoException("vault is locked");
        }
        return cipherKey;
    }

    // ---- key store ----

    private SharedPreferences keyStore() {
        return context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
    }

    public byte[] getKeyForId(String keyId) throws IOException, CryptoException {
        String stored = keyStore().getString(keyId, null);
        if (stored == null) {
            throw new IOException("no key for " + keyId);
        }
        return decode(stored);
    }

    public byte[] getDefaultKey() throws IOException, CryptoException {
        String wrapped = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("key", null);
        if (wrapped == null) {
            throw new CryptoException("no user key");
        }
        return decode(wrapped);
    }

    public void saveKey(byte[] encryptedKey, String keyId) throws IOException, CryptoException {
        if (encryptedKey == null || keyId == null) {
            throw new CryptoException("no key to save");
        }
        keyStore().edit().putString(keyId, encode(encryptedKey)).commit();
    }

    public void deleteKey(byte[] encryptedKey) throws IOException {
        String value = encode(encryptedKey);
        SharedPreferences.Editor editor = keyStore().edit();
        for (Map.Entry<String, ?> entry : keyStore().getAll().entrySet()) {
            if (value.equals(entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    public String getKeyName(int length) {
        char[] name = new char[length];
        for (int i = 0; i < length; i++) {
            name[i] = NAME_CHARS[RANDOM.nextInt(NAME_CHARS.length)];
        }
        return new String(name);
    }

    // ---- album keys ----

    public KeyInfo unlockAlbumKey(String encryptedKey, String keyParams, String metadata) throws IOException, CryptoException {
        KeyInfo info = loadKeyInfo(null, keyParams, encryptedKey);
        info.details = new Details();
        if (metadata != null && metadata.length() > 0) {
            try {
                JSONObject json = new JSONObject(new String(open(info.key, decode(metadata)), StandardCharsets.UTF_8));
                info.details.title = json.optString("title", null);
            } catch (JSONException e) {
                throw new CryptoException("bad album metadata", e);
            }
        }
        return info;
    }

    public String encryptDetails(Details details, byte[] albumKey) throws CryptoException {
        try {
            return encode(seal(albumKey, new JSONObject().put("title", details.title).toString().getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new CryptoException("bad album metadata", e);
        }
    }

    public KeyInfo decryptAlbumKey(String encryptedKey, String keyParams, String metadata) throws IOException, CryptoException {
        return unlockAlbumKey(encryptedKey, keyParams, metadata);
    }

    public KeyInfo deriveKeyInfo(String encryptedKey, String keyParams, String metadata) throws IOException, CryptoException {
        return unlockAlbumKey(encryptedKey, keyParams, metadata);
    }

    public KeyInfo loadKeyInfo(String albumId, String keyParams, String encryptedKey) throws IOException, CryptoException {
        if (encryptedKey == null) {
            throw new CryptoException("album has no key");
        }
        KeyInfo info = new KeyInfo();
        info.salt = keyParams == null ? null : decode(keyParams);
        info.key = open(userKey(), decode(encryptedKey));
        info.params = new KeyParams();
        info.params.key = info.key;
        return info;
    }

    public byte[] wrapKey(KeyParams params, byte[] salt) throws CryptoException {
        if (params.password != null && salt != null) {
            return seal(passwordKey(params.password, salt), params.key);
        }
        return seal(userKey(), params.key);
    }

    // ---- per-file ciphers ----

    public ImportedFile encryptWithUserKey(String key) throws IOException, CryptoException {
        return prepare(key, userKey(), true);
    }

    public ImportedFile decryptWithUserKey(String key) throws IOException, CryptoException {
        return prepare(key, userKey(), false);
    }

    public ImportedFile encryptWithAlbumKey(String key, byte[] albumKey, byte[] salt) throws IOException, CryptoException {
        return prepare(key, albumKey, true);
    }

    public ImportedFile decryptWithAlbumKey(String key, byte[] albumKey, byte[] salt) throws IOException, CryptoException {
        return prepare(key, albumKey, false);
    }

    private ImportedFile prepare(String key, byte[] wrapKey, boolean encrypt) throws CryptoException {
        if (wrapKey == null) {
            throw new CryptoException("no key");
        }
        ImportedFile file = new ImportedFile();
        file.wrapKey = wrapKey;
        file.encrypt = encrypt;
        if (key != null && key.length() > 0) {
            readDetails(file, open(wrapKey, decode(key)));
            file.keyName = key;
        } else if (encrypt) {
            file.fileKey = randomBytes(32);
        }
        return file;
    }

    public boolean cipherStream(InputStream input, OutputStream output, ProgressCounter counter,
                                AsyncTask<?, ?, ?> task, ImportedFile file) throws IOException, CryptoException {
        byte[] iv;
        Cipher cipher;
        if (file.encrypt) {
            byte[] blob = seal(file.wrapKey, details(file, null));
            file.keyName = encode(blob);
            output.write(intToBytes(blob.length));
            output.write(blob);
            iv = randomBytes(16);
            output.write(iv);
            cipher = fileCipher(Cipher.ENCRYPT_MODE, file.fileKey, iv);
        } else {
            byte[] blob = readHeader(input);
            if (file.fileKey == null) {
                readDetails(file, open(file.wrapKey, blob));
            }
            iv = readFully(input, 16);
            cipher = fileCipher(Cipher.DECRYPT_MODE, file.fileKey, iv);
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        long processed = 0;
        int read;
        while ((read = input.read(buffer)) != -1) {
            if (task != null && task.isCancelled()) {
                return false;
            }
            byte[] out = cipher.update(buffer, 0, read);
            if (out != null) {
                output.write(out);
            }
            processed += read;
            if (counter != null && counter.getTotal() > 0) {
                counter.setProcessed(processed);
            }
        }
        try {
            byte[] out = cipher.doFinal();
            if (out != null) {
                output.write(out);
            }
        } catch (GeneralSecurityException e) {
            throw new CryptoException("cipher failed", e);
        }
        output.flush();
        return true;
    }

    public ImportedFile encryptFile(InputStream input, OutputStream output, String name, int mediaType, long size,
                                    byte[] key, int subType, ProgressCounter counter, AsyncTask<?, ?, ?> task)
            throws IOException, CryptoException {
        ImportedFile file = prepare(null, key, true);
        file.name = name;
        file.mediaType = mediaType;
        file.subType = subType;
        file.size = size;
        if (!cipherStream(input, output, counter, task, file)) {
            return null;
        }
        return file;
    }

    public String encryptMetadata(ImportedFile file, ImportedFile thumbFile, byte[] albumKey) throws CryptoException {
        return encode(seal(albumKey, details(file, thumbFile)));
    }

    public byte[] deriveFileKey(String fileKey, byte[] salt, byte[] albumKey) throws IOException, CryptoException {
        try {
            JSONObject json = new JSONObject(new String(open(albumKey, decode(fileKey)), StandardCharsets.UTF_8));
            return decode(json.has("tk") ? json.getString("tk") : json.getString("k"));
        } catch (JSONException e) {
            throw new CryptoException("bad file key", e);
        }
    }

    public byte[] decryptStream(InputStream input, byte[] fileKey) throws IOException, CryptoException {
        readHeader(input);
        byte[] iv = readFully(input, 16);
        Cipher cipher = fileCipher(Cipher.DECRYPT_MODE, fileKey, iv);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = input.read(buffer)) != -1) {
            byte[] chunk = cipher.update(buffer, 0, read);
            if (chunk != null) {
                out.write(chunk);
            }
        }
        input.close();
        return out.toByteArray();
    }

    public byte[] decryptBytes(byte[] data, byte[] fileKey) throws IOException, CryptoException {
        return decryptStream(new ByteArrayInputStream(data), fileKey);
    }

    /** Encrypts data (an album key) for a contact with the contact's X.509 RSA public key. */
    public byte[] encrypt(byte[] data, byte[] publicKey) throws CryptoException {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("encryption failed", e);
        }
    }

    /** AES/CBC under the cipher key, then HMAC-SHA256 under the auth key over IV and cipher text. */
    public byte[] encryptBytes(byte[] data, byte[] cipherKey, byte[] authKey) throws CryptoException {
        try {
            byte[] iv = randomBytes(16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipherKey, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(authKey, "HmacSHA256"));
            mac.update(iv);
            byte[] tag = mac.doFinal(body);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(iv);
            out.write(body);
            out.write(tag);
            return out.toByteArray();
        } catch (GeneralSecurityException | IOException e) {
            throw new CryptoException("encryption failed", e);
        }
    }

    public static String encryptName(String name) throws IOException, CryptoException {
        CryptoUtils crypto = GalleryApplication.getCrypto();
        return encode(seal(crypto.userKey(), name.getBytes(StandardCharsets.UTF_8)));
    }

    public static String toStoredPath(String path) {
        return new File(path).getName();
    }

    // ---- helpers ----

    private byte[] details(ImportedFile file, ImportedFile thumbFile) throws CryptoException {
        try {
            JSONObject json = new JSONObject();
            json.put("k", encode(file.fileKey));
            if (thumbFile != null && thumbFile.fileKey != null) {
                json.put("tk", encode(thumbFile.fileKey));
            }
            json.put("n", file.name == null ? "" : file.name);
            json.put("t", file.mediaType);
            json.put("st", file.subType);
            json.put("s", file.size);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new CryptoException("bad file details", e);
        }
    }

    private static void readDetails(ImportedFile file, byte[] details) throws CryptoException {
        try {
            JSONObject json = new JSONObject(new String(details, StandardCharsets.UTF_8));
            file.fileKey = decode(json.getString("k"));
            file.name = json.optString("n", null);
            file.mediaType = json.optInt("t");
            file.subType = json.optInt("st");
            file.size = json.optLong("s");
        } catch (JSONException e) {
            throw new CryptoException("bad file details", e);
        }
    }

    // the key blob at the head of a vault file, for entries whose row holds no file key
    public static String readKeyName(String path) throws IOException, CryptoException {
        try (InputStream input = new java.io.FileInputStream(path)) {
            return encode(readHeader(input));
        }
    }

    private static byte[] readHeader(InputStream input) throws IOException, CryptoException {
        int length = bytesToInt(readFully(input, 4));
        if (length <= 0 || length > 65536) {
            throw new CryptoException("not an encrypted file");
        }
        return readFully(input, length);
    }

    private static byte[] readFully(InputStream input, int length) throws IOException {
        byte[] data = new byte[length];
        new DataInputStream(input).readFully(data);
        return data;
    }

    private static Cipher fileCipher(int mode, byte[] fileKey, byte[] iv) throws CryptoException {
        if (fileKey == null) {
            throw new CryptoException("no file key");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(fileKey, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoException("cipher failed", e);
        }
    }

    private static byte[] passwordKey(String password, byte[] salt) throws CryptoException {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            return factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new CryptoException("key derivation failed", e);
        }
    }

    static byte[] seal(byte[] key, byte[] data) throws CryptoException {
        try {
            byte[] iv = randomBytes(12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new CryptoException("encryption failed", e);
        }
    }

    static byte[] open(byte[] key, byte[] data) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CryptoException("decryption failed", e);
        }
    }

    static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    // ---- encodings ----

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String encodeBytes(byte[] data) {
        return encode(data);
    }

    public static byte[] decodeBytes(String data) {
        return decode(data);
    }

    public static String encodeKey(byte[] key) {
        return encode(key);
    }

    public static byte[] decodeKey(String key) throws IOException {
        try {
            return decode(key);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad key encoding", e);
        }
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
