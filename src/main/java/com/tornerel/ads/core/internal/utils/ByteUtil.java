/*
 * Encodes a string to bytes in a charset given by name.
 */
package com.tornerel.ads.core.internal.utils;

import java.nio.charset.Charset;

/**
 * Bytes of strings.
 */
public class ByteUtil {

    public static byte[] toBytes(String text, String charsetName) {
        return text.getBytes(Charset.forName(charsetName));
    }
}
