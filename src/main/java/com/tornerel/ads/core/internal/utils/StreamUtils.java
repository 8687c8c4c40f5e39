/*
 * Drains a stream into memory and decodes it with one charset.
 */
package com.tornerel.ads.core.internal.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads streams.
 */
public class StreamUtils {

    public static String readString(InputStream inputStream, Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            // Reads 4096-byte chunks until end of stream. The stream is closed even when a read
            // throws, so callers must not reuse it.
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
        }
        return new String(out.toByteArray(), charset);
    }
}
