package app.crypto;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.dao.AlbumStore;
import app.storage.model.AlbumRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {
    private Context context;
    private final byte[] data = "a photo's bytes, longer than one AES block".getBytes(StandardCharsets.UTF_8);

    @Before
    public void unlock() throws Exception {
        context = RuntimeEnvironment.getApplication();
        GalleryApplication.getCrypto().verifyPassword("secret");
    }

    private static class Task extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    private void roundTrips(int keyType, String keyInfo) throws Exception {
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        assertTrue(CryptoHelper.processStream(context, keyType, keyInfo, null, true,
                new ByteArrayInputStream(data), encrypted, new ProgressCounter(data.length), null));
        byte[] cipherText = encrypted.toByteArray();
        assertFalse(new String(cipherText, StandardCharsets.ISO_8859_1).contains("photo"));
        assertArrayEquals(data, CryptoHelper.processToBytes(context, keyType, keyInfo, null, false, new ByteArrayInputStream(cipherText)));

        byte[] bytes = CryptoHelper.processBytes(context, keyType, keyInfo, null, true, data);
        assertArrayEquals(data, CryptoHelper.processBytes(context, keyType, keyInfo, null, false, bytes));

        byte[] withTask = CryptoHelper.processBytesWithTask(context, keyType, keyInfo, null, true, data, new Task());
        assertArrayEquals(data, CryptoHelper.processBytesWithTask(context, keyType, keyInfo, null, false, withTask, new Task()));
    }

    @Test
    public void encryptsAndDecryptsUnderTheUserKey() throws Exception {
        roundTrips(0, null);
    }

    @Test
    public void encryptsAndDecryptsUnderAnAlbumKey() throws Exception {
        CryptoUtils crypto = GalleryApplication.getCrypto();
        CryptoUtils.KeyParams params = new CryptoUtils.KeyParams();
        params.key = PacketCodec.randomBytes(32);
        AlbumRecord album = new AlbumRecord();
        album.sk = CryptoUtils.encode(crypto.wrapKey(params, null));
        album.pk = CryptoUtils.encode(PacketCodec.randomBytes(16));
        String albumId = new AlbumStore(context).insertAlbum(album);
        roundTrips(2, albumId);

        // a file sealed under the album key does not open under the user key
        byte[] bytes = CryptoHelper.processBytes(context, 2, albumId, null, true, data);
        try {
            CryptoHelper.processBytes(context, 0, null, null, false, bytes);
            fail();
        } catch (CryptoException expected) {
        }
    }

    @Test
    public void cancelledTaskStopsTheStream() throws Exception {
        Task task = new Task();
        task.cancel(false);
        assertFalse(CryptoHelper.processStream(context, 0, null, null, true,
                new ByteArrayInputStream(data), new ByteArrayOutputStream(), null, task));
    }

    @Test
    public void encryptMapGivesJsonOnlyTheAuthKeyOpens() throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("rand", "abc");
        byte[] sealed = CryptoUtils.decode(CryptoHelper.encryptMap(fields));
        byte[] iv = Arrays.copyOfRange(sealed, 0, 16);
        byte[] body = Arrays.copyOfRange(sealed, 16, sealed.length - 32);
        byte[] tag = Arrays.copyOfRange(sealed, sealed.length - 32, sealed.length);

        assertArrayEquals(tag, mac(GalleryApplication.getAuthKey(), iv, body));
        assertFalse(Arrays.equals(tag, mac(PacketCodec.randomBytes(32), iv, body)));

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(GalleryApplication.getCrypto().getCipherKey(), "AES"), new IvParameterSpec(iv));
        assertEquals("abc", new JSONObject(new String(cipher.doFinal(body), StandardCharsets.UTF_8)).getString("rand"));
    }

    private static byte[] mac(byte[] key, byte[] iv, byte[] body) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        mac.update(iv);
        return mac.doFinal(body);
    }

    @Test
    public void wrongPasswordFailsAndLockedVaultRefuses() throws Exception {
        CryptoUtils crypto = GalleryApplication.getCrypto();
        crypto.reset();
        assertEquals("", CryptoHelper.encryptMap(new HashMap<>()));
        try {
            CryptoHelper.processBytes(context, 0, null, null, true, data);
            fail();
        } catch (CryptoException expected) {
        }
        try {
            crypto.verifyPassword("wrong");
            fail();
        } catch (CryptoException expected) {
        }
        crypto.verifyPassword("secret");
        assertNotNull(GalleryApplication.getAuthKey());
    }

    @Test
    public void packetRoundTripsWithPadding() {
        byte[] key = PacketCodec.randomBytes(PacketCodec.KEY_SIZE);
        byte[] packet = new byte[PacketCodec.PAYLOAD_OFFSET + data.length + 20];
        assertEquals(packet.length, PacketCodec.encryptPacket(data, packet, data.length, key));
        byte[] out = new byte[data.length];
        assertEquals(data.length, PacketCodec.decryptPacket(packet, out, packet.length, key));
        assertArrayEquals(data, out);
    }
}
