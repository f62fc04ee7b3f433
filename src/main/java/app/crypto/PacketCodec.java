/*
 * Builds and reads fixed-size packets made of a random 32-byte salt, a 4-byte length, the payload
 * XORed with a repeating key, then random padding up to the buffer's end. encryptPacket writes
 * that layout. decryptPacket reads the length field back and XORs the payload again, which
 * restores it because XOR with the same key undoes itself.
 */
package app.crypto;

import java.security.SecureRandom;
import java.util.Random;

public class PacketCodec {
    public static final int BLOCK_SIZE = 16;
    public static final int SALT_LENGTH = 32;
    public static final int LENGTH_FIELD_SIZE = 4;
    /**
     * Equals SALT_LENGTH plus LENGTH_FIELD_SIZE, the offset where the XORed payload starts.
     */
    public static final int PAYLOAD_OFFSET = 36;
    public static final int IV_SIZE = 16;
    public static final int KEY_SIZE = 16;

    public static int decryptPacket(byte[] packetData, byte[] outputData, int packetLength, byte[] key){
        byte[] dataLengthByte = new byte[LENGTH_FIELD_SIZE];
        System.arraycopy(packetData, SALT_LENGTH, dataLengthByte, 0, dataLengthByte.length);
        int len = CryptoUtils.bytesToInt(dataLengthByte);
        xorBytes(packetData, PAYLOAD_OFFSET, outputData, 0, len, key);
        return len;
    }

    /**
     * Example: length 10 into a 64-byte encData puts the salt at 0 to 31, the length at 32 to 35,
     * the payload at 36 to 45 and 18 padding bytes at 46 to 63, returning 64; encData must hold at
     * least 36 plus length bytes.
     */
    public static int encryptPacket(byte[] inputData, byte[] encData, int length, byte[] key){
        byte[] salt = randomBytes(SALT_LENGTH);
        System.arraycopy(salt, 0, encData, 0, salt.length);
        int addPos = salt.length;

        byte[] dataLength = CryptoUtils.intToBytes(length);
        System.arraycopy(dataLength, 0, encData, addPos, dataLength.length);
        addPos += dataLength.length;
        xorBytes(inputData, 0, encData, addPos, length, key);
        addPos += length;
        int len = encData.length - addPos;
        if (len > 0 ) {
            byte[] pad = randomBytes(len);
            System.arraycopy(pad, 0, encData, addPos, pad.length);
        }
        return  encData.length;
    }

    public static byte[] randomBytes(int size) {
        byte[] ret = new byte[size];
        Random r = new SecureRandom();
        r.nextBytes(ret);
        return ret;
    }

    public static void fillRandom(byte[] outputData, int length) {
        byte[] pad = randomBytes(length);
        System.arraycopy(pad, 0, outputData, 0, pad.length);
    }

    public static void wipe(byte[] keyChain1, byte[] keyChain2) {
    }

    public static void xorBytes(byte[] inputData, int inOffset, byte[] outputData, int outOffset, int length, byte[] key) {
        for(int i = 0; i < length; ){
            // The key index counts from the start of the run, not from either offset, and key must
            // be non-empty whenever length is above zero.
            outputData[i + outOffset] = (byte)(key[i % key.length] ^ inputData[inOffset + i]);
            i++;
        }
    }
}
