package com.dralelin.cancertool.Util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密。
 * Format: Base64 (no wrap) of a random 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text.
 * The 128-bit key is the first 16 bytes of SHA-256 over the app's passphrase.
 * encryptAes/decryptAes keep values in local storage; encrypt is used for passwords sent to the
 * server, with the same format and key.
 */
public class AesEncryptionUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PASSPHRASE = "com.solsarex.saas/cancertool-aes";
    private static final int IV_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static SecretKeySpec keySpec;

    private AesEncryptionUtil() {
    }

    private static synchronized SecretKeySpec key() throws Exception {
        if (keySpec == null) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8));
            keySpec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        }
        return keySpec;
    }

    /**
     * 加密；null或空串原样返回
     */
    public static String encryptAes(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /**
     * 解密；null为""。Text that is not cipher text of this format (e.g. a value stored before
     * encryption was used) is returned unchanged.
     */
    public static String decryptAes(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(content, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH || (in.length - IV_LENGTH) % 16 != 0) {
                return content;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return content;
        }
    }

    /**
     * 加密要提交给服务器的密码
     */
    public static String encrypt(String content) {
        return encryptAes(content);
    }

    public static String decrypt(String content) {
        return decryptAes(content);
    }
}
