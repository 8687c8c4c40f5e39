/*
 * Wraps a response stream in an AES/CBC decrypting stream, so bytes are decrypted lazily as the
 * caller reads them.
 */
package com.fenvitro.unified.antiaddiction.core.data.request;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务器的加密响应（x-ssp-ce: aesgzip），AES/CBC/PKCS5Padding
 */
public class AesCipher {

    public static InputStream decrypt(InputStream in, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws before any stream
        // is returned.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new CipherInputStream(in, cipher);
    }
}
