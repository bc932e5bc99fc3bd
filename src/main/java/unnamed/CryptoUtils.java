/*
 * Stream encryption for the secured project file and the UDI file, and the byte mask of the
 * account block in front of a secured project. encryptStream writes a random IV and then the
 * input encrypted with AES-CBC under the SHA-256 of the key text; decryptStream reads that back.
 * xorObfuscate masks a buffer in place with a running byte pattern; applying it twice restores
 * the buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final int IV_SIZE = 16;

    private CryptoUtils() {
    }

    public static void encryptStream(InputStream in, OutputStream out, String key) throws IOException,
            InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] iv = new byte[IV_SIZE];
        new SecureRandom().nextBytes(iv);
        out.write(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyFor(key), new IvParameterSpec(iv));
        CipherOutputStream cipherOut = new CipherOutputStream(new NonClosingStream(out), cipher);
        in.transferTo(cipherOut);
        // Closing writes the final padded block; the caller's stream stays open.
        cipherOut.close();
    }

    public static void decryptStream(InputStream in, OutputStream out, String key) throws IOException,
            InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] iv = in.readNBytes(IV_SIZE);
        if (iv.length != IV_SIZE) {
            throw new IOException("The encrypted data is too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyFor(key), new IvParameterSpec(iv));
        new CipherInputStream(in, cipher).transferTo(out);
    }

    /**
     * Masks the buffer in place; a second call restores it.
     */
    public static void xorObfuscate(byte[] data) {
        int mask = 0x5A;
        for (int i = 0; i < data.length; i++) {
            data[i] ^= (byte) mask;
            mask = (mask * 31 + 7) & 0xFF;
        }
    }

    private static SecretKeySpec keyFor(String key) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    private static class NonClosingStream extends java.io.FilterOutputStream {
        NonClosingStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
            flush();
        }
    }
}
