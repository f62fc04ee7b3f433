/*
 * Picks the key for a stream cipher and runs it through the app's CryptoUtils instance, and turns
 * string maps into encrypted, encoded JSON. The processBytes and processToBytes variants wrap a
 * byte array or stream, buffer the whole output in memory, and all end in processStream.
 * processStream chooses between an album key and the user key, then calls cipherStream.
 * resolveCipher makes the same choice but returns the cipher setup instead of running it.
 */
package app.crypto;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>CryptoHelperクラス</p>
 * シンプルなデータ暗号化処理のヘルパー機能
 *
 */
public class CryptoHelper {

    /**
     * <p>ストリーム暗号化処理共通メソッド</p>
     * <p>keyType・keyInfoに従う暗号情報を取得しストリーム暗号処理を行う</p>
     */
    public static boolean processStream(Context context, int keyType, String keyInfo, String key, boolean isEncrypt,
                                    InputStream input, OutputStream output, ProgressCounter counter,
                                    AsyncTask<?, ?, ?> task)
    throws IOException, CryptoException {

        // keyType 2 selects an album key loaded from storage; every other value, including 0 or
        // negative numbers, falls through to the user key.
        CryptoUtils crypto = GalleryApplication.getCrypto();
        CryptoUtils.ImportedFile importedFile;
        if (keyType == 2) {
            // アルバム共通鍵コンテナを復号する
            AlbumStore albumStore = new AlbumStore(context);
            // keyInfo must be the id of an existing album, since the returned record's fields are
            // read without a null check.
            AlbumRecord record = albumStore.findAlbumById(keyInfo);
            // The album's sk, pk and metadata are decrypted into a key and a salt, and both go
            // with key into the album cipher.
            CryptoUtils.KeyInfo akey = crypto.decryptAlbumKey(record.sk, record.pk, record.metadata);
            if (isEncrypt) {
                importedFile = crypto.encryptWithAlbumKey(key, akey.key, akey.salt);
            } else {
                importedFile = crypto.decryptWithAlbumKey(key, akey.key, akey.salt);
            }
        } else {
            // ユーザー共通鍵で処理する
            if (isEncrypt) {
                importedFile = crypto.encryptWithUserKey(key);
            } else {
                importedFile = crypto.decryptWithUserKey(key);
            }
        }

        // The counter and task are passed through unchanged, and the boolean returned is
        // cipherStream's.
        return crypto.cipherStream(input, output,
                counter, task, importedFile);
    }

    /**
     * <p>ストリーム暗号化処理の呼び出しメソッド</p>
     */
    public static byte[] processToBytes(Context context, int keyType, String keyInfo, String key, boolean isEncrypt, InputStream input)
            throws IOException, CryptoException {
        // Runs with no progress counter and no task.
        return processToBytesWithTask(context, keyType, keyInfo, key, isEncrypt, input, null, null);
    }

    /**
     * <p>ストリーム暗号化処理の呼び出しバックグラウンドタスク用メソッド</p>
     */
    public static byte[] processToBytesWithTask(Context context, int keyType, String keyInfo, String key, boolean isEncrypt,
                                                InputStream input, ProgressCounter counter, AsyncTask<?, ?, ?> task)
            throws IOException, CryptoException {
        // The whole result is buffered here, so memory use grows with the size of the input;
        // processStream's boolean is not returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        processStream(context, keyType, keyInfo, key, isEncrypt, input, baos, counter, task);
        return baos.toByteArray();
    }

    public static byte[] processBytes(Context context, int keyType, String keyInfo, String key, boolean isEncrypt, byte[] dataBytes)
            throws IOException, CryptoException {
        // Wraps the array in a stream and runs with no counter or task.
        return processToBytesWithTask(context, keyType, keyInfo, key, isEncrypt, new ByteArrayInputStream(dataBytes), null, null);
    }


    public static byte[] processBytesWithTask(Context context, int keyType, String keyInfo, String key, boolean isEncrypt,
                                        byte[] dataBytes, AsyncTask<?, ?, ?> task)
            throws IOException, CryptoException {

        InputStream input = new ByteArrayInputStream(dataBytes);
        // Passes the task but no progress counter.
        return processToBytesWithTask(context, keyType, keyInfo, key, isEncrypt, input, null, task);
    }

    /**
     * Chooses the key exactly as processStream does, but returns the ImportedFile so the stream
     * step can be run separately.
     */
    public static CryptoUtils.ImportedFile resolveCipher(Context context, int keyType, String keyInfo, String key, boolean isEncrypt) throws IOException, CryptoException {
        CryptoUtils crypto = GalleryApplication.getCrypto();
        CryptoUtils.ImportedFile importedFile;
        if (keyType == 2) {
            // アルバム共通鍵コンテナを復号する
            AlbumStore albumStore = new AlbumStore(context);
            AlbumRecord record = albumStore.findAlbumById(keyInfo);
            CryptoUtils.KeyInfo akey = crypto.decryptAlbumKey(record.sk, record.pk, record.metadata);
            if (isEncrypt) {
                importedFile = crypto.encryptWithAlbumKey(key, akey.key, akey.salt);
            } else {
                importedFile = crypto.decryptWithAlbumKey(key, akey.key, akey.salt);
            }
        } else {
            // ユーザー共通鍵で処理する
            if (isEncrypt) {
                importedFile = crypto.encryptWithUserKey(key);
            } else {
                importedFile = crypto.decryptWithUserKey(key);
            }
        }
        return importedFile;
    }
    /**
     * <p>MapデータのJSON暗号化処理</p>
     */
    public static String encryptMap(HashMap<String, String> fields) throws CryptoException{
        // Null keys make encryptMapWithKeys fall back to the app's cipher key and auth key.
        return  encryptMapWithKeys(fields, null, null);
    }

    /**
     * <p>MapデータのJSON暗号化処理</p>
     */
    public static String encryptMapWithKeys(HashMap<String, String> fields, byte[] cipherBytes, byte[] authBytes) throws CryptoException{
        // Example: a map {a=b} becomes the JSON text {"a":"b"}, whose bytes, taken with the
        // platform default charset by getBytes(), are encrypted and then encoded as a string.
        JSONObject json = new JSONObject(fields);
        // Stays empty when no cipher key or auth key is available, so an empty string means
        // nothing was encrypted.
        String stringJson = "";

        byte[] cipher = cipherBytes == null ? GalleryApplication.getCrypto().getCipherKey(): cipherBytes;
        byte[] auth = authBytes == null ? GalleryApplication.getAuthKey() : authBytes;
        if (cipher != null && auth != null) {
            byte[] encryptBytes = GalleryApplication.getCrypto().encryptBytes(json.toString().getBytes(), cipher, auth);
            stringJson = CryptoUtils.encode(encryptBytes);
        }
        return stringJson;
    }

    /**
     * Delegates to CryptoUtils.getKeyName with the same length.
     */
    public static  String getKeyName(int length) {
        return GalleryApplication.getCrypto().getKeyName(length);
    }
}
