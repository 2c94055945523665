/*
 * Turns a passphrase into an AES-128 key and converts strings to and from Base64 ciphertext.
 */
package brameza.commerce.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 说明：AES加解密，密钥由字符串经SHA-256得到，密文为Base64
 */
public class CipherUtils {

    private static SecretKeySpec buildKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // Keeps the first 16 of the 32 digest bytes, so the key is 128-bit.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encrypt(String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(key));
            // PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte value gives 16 bytes,
            // which is 24 Base64 characters.
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure returns "", while real ciphertext is never empty.
            return "";
        }
    }

    public static String decrypt(String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, buildKey(key));
            byte[] decrypted = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as malformed Base64 or bad padding, returns "", the same result as
            // decrypting an empty string.
            return "";
        }
    }
}
