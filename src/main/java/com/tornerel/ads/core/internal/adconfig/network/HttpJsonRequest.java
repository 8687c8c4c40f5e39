/*
 * Runs one HTTP GET or POST on a shared thread pool, reading the method, URL, headers, body and
 * timeout from a RequestConfig that must be set before execute. The result goes back through the
 * config's onResponse: a 2xx status passes the connection with true, other statuses pass the
 * connection with false, and exceptions pass null with false. A POST body is gzip-compressed when
 * the Content-Encoding request property is exactly gzip, and decodeStream unwraps gzip-encoded
 * responses.
 */
package com.tornerel.ads.core.internal.adconfig.network;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The type Http json request.
 */
class HttpJsonRequest {

    /**
     * Shared by all instances; a cached pool reuses idle threads and creates new ones as needed,
     * so concurrent requests do not wait for each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final String tag = "JsonRequest";
    /**
     * setConfig must run before execute, because the worker thread reads this field without a null
     * check.
     */
    private RequestConfig config = null;

    /**
     * Decode stream input stream.
     *
     * @param connection the connection
     * @return the input stream
     */
    public static InputStream decodeStream(HttpURLConnection connection) {
        try {
            // HttpURLConnection throws here for error statuses; that exception is caught and null
            // is returned.
            InputStream inputStream = connection.getInputStream();
            if (inputStream != null) {
                String contentEncoding = connection.getContentEncoding();
                // Only the exact value gzip wraps the stream; any other encoding is returned raw.
                if (contentEncoding != null && TextUtils.equals(contentEncoding, "gzip")) {
                    inputStream = new GZIPInputStream(inputStream);
                }
            }

            return inputStream;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sets config.
     *
     * @param config the config
     */
    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    /**
     * Execute.
     */
    public void execute() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RequestConfig.HttpMethod method = config.getMethod();
                // If getMethod returns null, neither branch runs and onResponse is never called.
                if (method == RequestConfig.HttpMethod.GET) {
                    sendGet();
                } else if (method == RequestConfig.HttpMethod.POST) {
                    sendPost();
                }
            }
        });
    }


    private void sendGet() {
        try {
            String url = config.getUrl();
            URL u = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            connection.setRequestMethod("GET");
            // The timeout is given in seconds; only the connect timeout is set, so reads keep the
            // connection's default.
            connection.setConnectTimeout(config.getTimeout() * 1000);

            Map<String, String> headers = config.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
            connection.connect();
            int code = connection.getResponseCode();
            // Any 2xx counts as success here, e.g. 204 gives success true.
            if (code >= 200 && code < 300) {
                onSuccess(connection);
            } else {
                onFailure(connection);
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
            // Bad URLs and I/O errors are reported with a null connection, so the receiver cannot
            // read a status code.
            onFailure(null);
        }
    }

    private void sendPost() {
        try {

            String url = config.getUrl();
            byte[] body = config.getBody();

            URL u = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();

            connection.setRequestMethod("POST");
            connection.setConnectTimeout(config.getTimeout() * 1000);
            // Output must be enabled before getOutputStream, which would otherwise throw.
            connection.setDoOutput(true);
            connection.setDoInput(true);

            Map<String, String> headers = config.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }

            // Opening the output stream starts the connection, so every header has to be set
            // before this step.
            OutputStream outputStream = connection.getOutputStream();


            String contentEncoding = connection.getRequestProperty("Content-Encoding");
            if (!TextUtils.isEmpty(contentEncoding) && "gzip".equals(contentEncoding)) {
                byte[] bytes = gzip(body);
                outputStream.write(bytes);
            } else {
                // A null body throws here and ends in onFailure(null).
                outputStream.write(body);
            }
            outputStream.flush();

            // Reading the status completes the request after the body has been written.
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                onSuccess(connection);
            } else {
                onFailure(connection);
            }
        } catch (Exception | Error e) {
            onFailure(null);
        }
    }

    private byte[] gzip(byte[] bytes) {
        do {
            // Null or empty input returns null without compressing.
            if (bytes != null && bytes.length > 0) {
                break;
            }

            return null;
        } while (false);

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
            gzipOutputStream.write(bytes);
            // Closing writes the gzip trailer; calling toByteArray before this would return
            // truncated data.
            gzipOutputStream.close();
            return outputStream.toByteArray();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return null;
    }

    private void onSuccess(HttpURLConnection connection) {
        // The connection stays open so the receiver can read the status and body; it is not
        // disconnected here.
        config.onResponse(connection, true);
    }

    private void onFailure(HttpURLConnection connection) {
        config.onResponse(connection, false);
    }

    /**
     * The interface Request config.
     */
    public interface RequestConfig {
        /**
         * Gets method.
         *
         * @return the method
         */
        HttpMethod getMethod();

        /**
         * Gets url.
         *
         * @return the url
         */
        String getUrl();

        /**
         * Gets body.
         *
         * @return the body
         */
        byte[] getBody();

        /**
         * Gets headers.
         *
         * @return the headers
         */
        Map<String, String> getHeaders();

        /**
         * Gets timeout.
         *
         * @return the timeout
         */
        int getTimeout();

        /**
         * On response.
         *
         * @param connection the connection
         * @param success    the success
         */
        void onResponse(HttpURLConnection connection, boolean success);

        /**
         * The enum Http method.
         */
        enum HttpMethod {
            /**
             * Get http method.
             */
            GET,
            /**
             * Post http method.
             */
            POST
        }

    }
}
