/*
 * Sends one HTTP request per send call on a shared cached thread pool, so the caller never blocks
 * and idle threads are reused. The response code alone decides the outcome: a 2xx reaches
 * onSuccess with the body. Any other code, including a redirect that was not followed, reaches
 * onFail with that code, and any exception reaches onFail with -1.
 */
package com.obtador.ads.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one HTTP request off the main thread: a GET, or a JSON POST when a body is given.
 * The callback runs on the worker thread.
 */
public final class RequestSender {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface Callback {
        void onSuccess(String result);

        /** @param errorCode the HTTP status, or -1 when the request failed */
        void onFail(int errorCode);
    }

    public static void send(final String url, final String body, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each wait at most 10 seconds; a timeout throws and is
                    // reported as -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // A null body gives a GET, HttpURLConnection's default; an empty string still
                    // makes a POST with zero bytes.
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = conn.getResponseCode();
                    // The error stream is never read, so a 4xx or 5xx gives onFail only the code;
                    // a 3xx body is read, then dropped.
                    result = code < 400 ? read(conn.getInputStream()) : null;
                    conn.disconnect();
                } catch (Exception e) {
                    // Every failure, from a malformed url to a timeout, becomes -1, and the
                    // exception itself is not passed on.
                    code = -1;
                    result = null;
                }
                // A null callback makes the request fire-and-forget.
                if (callback == null) {
                    return;
                }
                if (code >= 200 && code < 300) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(code);
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
