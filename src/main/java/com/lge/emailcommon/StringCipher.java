package com.lge.emailcommon;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords and tokens the database keeps. The key is derived from a string the
 * caller passes (the login or the mail address); the result is Base64 of a random IV followed by
 * the AES/CBC cipher text. Null or empty text comes back unchanged.
 */
public class StringCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String key, String text) throws Exception {
        if (text == null || text.length() == 0) {
            return text;
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) throws Exception {
        if (text == null || text.length() == 0) {
            return text;
        }
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /**
     * As decrypt(key, text); text that does not decrypt comes back as it is when keepOnFailure is
     * set (a value stored before it was encrypted), and as null otherwise.
     */
    public static String decrypt(String key, String text, boolean keepOnFailure) {
        try {
            return decrypt(key, text);
        } catch (Exception e) {
            return keepOnFailure ? text : null;
        }
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
