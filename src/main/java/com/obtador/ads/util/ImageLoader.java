/*
 * Fetches one url with 10-second timeouts and decodes the body into a Bitmap.
 */
package com.obtador.ads.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image (blocking; call it off the main thread). Null when it fails.
 */
public final class ImageLoader {

    public static Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data that is not a decodable image, so a null
                // result can come without an exception or a log line.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The connection is released on success, on decode failure and on a read error
                // alike.
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger2.log("ImageLoader", "load failed " + url);
            return null;
        }
    }
}
