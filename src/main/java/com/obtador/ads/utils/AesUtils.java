/*
 * Encrypts a string with AES in CBC mode and returns URL-safe Base64 on one line.
 */
package com.obtador.ads.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    /** AES/CBC/PKCS5Padding, Base64 (URL safe, no wrap); null when it fails. */
    public static String encrypt(String plain, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and iv are the UTF-8 bytes of the strings: the key must come to 16, 24 or 32
            // bytes and the iv to exactly 16, or init throws and null is returned; a null key or
            // iv is caught the same way.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // URL_SAFE writes - and _ in place of + and /, so the result fits a query string,
            // though = padding can still appear.
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
