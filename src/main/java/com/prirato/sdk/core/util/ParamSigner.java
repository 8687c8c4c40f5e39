/*
 * Signs a parameter map. Non-null entries are joined as key=value pairs separated by &, encrypted
 * with AES-CBC using a key and IV from ConfHelper, and the ciphertext is hashed with MD5 into
 * lowercase hex. The result is null if encryption fails.
 */
package com.prirato.sdk.core.util;

import android.text.TextUtils;

import com.prirato.base.utils.ConfHelper;
import com.prirato.sdk.core.text.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * encrypt util
 */
public class ParamSigner {

    public static String sign(HashMap<String, Object> body) {
        ArrayList<String> keys = new ArrayList<>(body.keySet());
        //对key键值按字典升序排序
        Collections.sort(keys, new ParamComparator());
        String contentToEncrypt = "";
        // Entries with null values are skipped entirely, so {a=1, b=null} signs the same as {a=1}.
        for (String key : keys) {
            Object value = body.get(key);
            if (value == null) {
                continue;
            }
            contentToEncrypt = StringUtils.concat(contentToEncrypt, key);
            contentToEncrypt = StringUtils.concat(contentToEncrypt, "=");
            // The value is appended by string concatenation, so it contributes its toString()
            // form.
            contentToEncrypt = contentToEncrypt + value;
            contentToEncrypt = StringUtils.concat(contentToEncrypt, "&");
        }

        //先对参数加密

        //去掉最后一个字符
        if (!TextUtils.isEmpty(contentToEncrypt)) {
            // Drops the trailing '&': with a ordered before b and values 1 and 2, "a=1&b=2&"
            // becomes "a=1&b=2".
            contentToEncrypt = contentToEncrypt.substring(0, contentToEncrypt.length() - 1);
        }
        byte[] contentByte = contentToEncrypt.getBytes();
        String keyString = ConfHelper.getV3EventKey();
        String ivString = ConfHelper.getV3EventIv();

        // encrypt
        byte[] encryptedContent = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            int len = contentByte.length;
            int totalLen = contentByte.length;
            // NoPadding needs whole blocks, so the length is rounded up. With 16-byte blocks, 7
            // bytes gives 7 + (16 - 7) = 16, while 32 bytes stays 32.
            if (len % blockSize != 0) {
                totalLen += blockSize - (len % blockSize);
            }
            // The new array starts zeroed, so the bytes after the copied content act as zero
            // padding.
            byte[] plaintext = new byte[totalLen];
            System.arraycopy(contentByte, 0, plaintext, 0, len);
            // The key bytes are read as UTF-8. Their length must be a valid AES key size, or init
            // throws and the method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyString.getBytes("UTF-8"), "AES");
            IvParameterSpec iv = new IvParameterSpec(ivString.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            encryptedContent = cipher.doFinal(plaintext);
        } catch (Exception | Error e) {
            Logger2.error(null, "encrypt error : " + e);
        }

        // MD5
        if (encryptedContent != null) {
            String contentAfterMD5 = "";
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(encryptedContent);
                byte[] digest = messageDigest.digest();
                StringBuilder hexString = new StringBuilder(2 * digest.length);
                for (byte aDigest : digest) {
                    // Each byte becomes two hex digits, high nibble first, so 0x3F gives "3" then
                    // "f" and 16 digest bytes give 32 characters.
                    hexString.append(Integer.toHexString((aDigest & 0xF0) >>> 4));
                    hexString.append(Integer.toHexString((aDigest & 0x0F)));
                }
                contentAfterMD5 = hexString.toString();
                contentAfterMD5 = contentAfterMD5.toLowerCase(Locale.US);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // If MD5 is unavailable, the result is an empty string rather than null.
            return contentAfterMD5;
        }

        return null;
    }

}
