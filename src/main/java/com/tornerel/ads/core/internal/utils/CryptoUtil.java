/*
 * Packs request bodies by gzipping them, then AES/CBC-encrypting them with the caller's key and
 * iv. Opens Base64 answers encrypted with AES/CBC, using the MD5 of the app id as both key and iv.
 */
package com.tornerel.ads.core.internal.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC of the SDK's requests ("x-ssp-ce: aesgzip": the body is gzipped, then encrypted) and of the answers'
 * data (Base64 of AES/CBC whose key and iv are the MD5 of the app id).
 */
public class CryptoUtil {

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The gzip stream must close before the buffer is read, so that its trailer is written.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(out.toByteArray());
    }

    public static String decrypt(String data, String appId) {
        try {
            byte[] key = md5(appId);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The same 16-byte digest serves as key and iv, so this is AES-128.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception | Error e) {
            e.printStackTrace();
            // Any failure, such as bad Base64 or bad padding, returns null instead of throwing.
            return null;
        }
    }

    static byte[] md5(String text) {
        try {
            // String.valueOf turns a null text into the string "null", which is then hashed like
            // any other text.
            return MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
