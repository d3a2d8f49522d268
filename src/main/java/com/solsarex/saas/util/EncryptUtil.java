package com.solsarex.saas.util;

import java.security.SecureRandom;

/**
 * The salted password sent at login and registration: the server keeps md5(password) and checks
 * md5(md5(password) + salt) against what is sent with the salt, so the password itself never
 * leaves the phone.
 */
public class EncryptUtil {

    private static final String HEX = "0123456789abcdef";
    private static final SecureRandom RANDOM = new SecureRandom();

    private EncryptUtil() {
    }

    /**
     * A fresh random salt of 16 hex characters.
     */
    public static String MakeSalt() {
        StringBuilder salt = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            salt.append(HEX.charAt(RANDOM.nextInt(16)));
        }
        return salt.toString();
    }

    /**
     * md5(md5(password) + salt), lowercase hex.
     */
    public static String PasswordEncryptUtil(String password, String salt) {
        return MD5Utils.INSTANCE.md5(MD5Utils.INSTANCE.md5(password == null ? "" : password) + salt);
    }
}
