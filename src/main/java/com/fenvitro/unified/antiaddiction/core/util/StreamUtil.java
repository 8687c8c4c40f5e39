/*
 * Reads a stream to its end in 4 KB chunks, closes it, then decodes all the bytes at once with the
 * given charset.
 */
package com.fenvitro.unified.antiaddiction.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class StreamUtil {

    public static String readString(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoding only after the loop avoids splitting a multi-byte character across chunk
        // boundaries.
        return new String(out.toByteArray(), charset);
    }
}
