/*
 * Password-based protection of small secrets for user accounts and UDI security keys. encrypt
 * protects data (a session key) with a password and gives Base64 text; decrypt, given the same
 * password, gives the data back, and deriveKey is that step at login, from the stored text and the
 * password or answer the user entered. The key is PBKDF2 (HMAC-SHA256) of the password with a
 * random salt, the cipher AES-GCM, and the text holds salt, nonce and ciphertext. hash gives the
 * SHA-256 hex digest of a password; randomString and generateRandomKey give fresh random keys.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoBase {

    private static final int SALT_SIZE = 16;
    private static final int NONCE_SIZE = 12;
    private static final int ITERATIONS = 10000;
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoBase() {
    }

    /**
     * @return data encrypted with a key derived from password, as Base64 text
     */
    public static String encrypt(byte[] data, String password) {
        try {
            byte[] salt = randomBytes(SALT_SIZE);
            byte[] nonce = randomBytes(NONCE_SIZE);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keyFor(password, salt), new GCMParameterSpec(128, nonce));
            byte[] encrypted = cipher.doFinal(data);
            return Base64.getEncoder().encodeToString(
                ByteBuffer.allocate(salt.length + nonce.length + encrypted.length).put(salt).put(nonce).put(encrypted).array());
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e);
        }
    }

    /**
     * @return the data encrypt protected with the same password
     * @throws GeneralSecurityException when the password is wrong or the text is damaged
     */
    public static byte[] decrypt(String text, String password) throws GeneralSecurityException {
        byte[] all = Base64.getDecoder().decode(text);
        ByteBuffer buffer = ByteBuffer.wrap(all);
        byte[] salt = new byte[SALT_SIZE];
        byte[] nonce = new byte[NONCE_SIZE];
        buffer.get(salt).get(nonce);
        byte[] encrypted = new byte[buffer.remaining()];
        buffer.get(encrypted);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keyFor(password, salt), new GCMParameterSpec(128, nonce));
        return cipher.doFinal(encrypted);
    }

    /**
     * @param secret the stored text, as encrypt gave it
     * @param entered the password or answer the user entered
     * @return the protected key
     */
    public static byte[] deriveKey(String secret, String entered) throws GeneralSecurityException {
        return decrypt(secret, entered);
    }

    /**
     * @return the SHA-256 digest of the text in lower-case hex
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e);
        }
    }

    /**
     * @return a random text of letters and digits
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    public static String generateRandomKey(int length) {
        return randomString(length);
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static SecretKeySpec keyFor(String password, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Hands back the words as they stand. This build carries no word decoding, so a key made from
     * words (UdiFormat) is made of the words as they are written in the source.
     */
    public static int[] decodeWords(int[] words, int seed) {
        return words.clone();
    }

    /**
     * Packs each word big-endian into its low bytesPerWord bytes.
     */
    public static byte[] toBytes(int[] words, int bytesPerWord) {
        byte[] bytes = new byte[words.length * bytesPerWord];
        for (int w = 0; w < words.length; w++) {
            for (int b = 0; b < bytesPerWord; b++) {
                bytes[w * bytesPerWord + b] = (byte) (words[w] >>> (8 * (bytesPerWord - 1 - b)));
            }
        }
        return bytes;
    }
}
