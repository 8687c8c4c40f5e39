/*
 * Static GET and POST helpers that wrap HttpJsonRequest, building a RequestConfig from their
 * arguments and turning the raw connection into a result for ResponseCallback. Only a 200 status
 * leads to onSuccess with the body read as UTF-8 text; every other outcome calls onError with the
 * status code, or with -1 when no connection was returned. The callback runs on the request's pool
 * thread, not on the caller's thread.
 */
package com.tornerel.ads.core.internal.adconfig.network;

import com.tornerel.ads.core.internal.adconfig.network.HttpJsonRequest.RequestConfig;
import com.tornerel.ads.core.internal.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * The type Http requests.
 */
public class HttpRequests {

    /**
     * Get.
     *
     * @param url      the url
     * @param headers  the headers
     * @param timeout  the timeout
     * @param callback the callback
     */
    public static void get(String url, Map<String, String> headers, int timeout, final ResponseCallback callback) {
        // GET sends no body, so null is passed.
        send(url, RequestConfig.HttpMethod.GET, headers, null, timeout, callback);
    }

    /**
     * Post.
     *
     * @param url      the url
     * @param headers  the headers
     * @param body     the body
     * @param timeout  the timeout
     * @param callback the callback
     */
    public static void post(String url, Map<String, String> headers, byte[] body, int timeout, final ResponseCallback callback) {
        // The timeout is in seconds and is converted to milliseconds by the request.
        send(url, RequestConfig.HttpMethod.POST, headers, body, timeout, callback);
    }

    private static void send(final String url, final RequestConfig.HttpMethod method, final Map<String, String> headers, final byte[] body, final int timeout, final ResponseCallback callback) {
        // Each call creates its own request; the anonymous config captures the final arguments.
        HttpJsonRequest request = new HttpJsonRequest();
        request.setConfig(new RequestConfig() {

            @Override
            public HttpMethod getMethod() {
                return method;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public int getTimeout() {
                return timeout;
            }

            @Override
            public void onResponse(HttpURLConnection connection, boolean success) {
                // Stays -1 when the connection is null or getResponseCode throws.
                int code = -1;
                try {
                    if (connection != null) {
                        code = connection.getResponseCode();
                        // The success flag is ignored; only 200 counts, so a 204 that
                        // HttpJsonRequest reports as success ends in onError(204).
                        if (code == 200) {
                            InputStream inputStream = HttpJsonRequest.decodeStream(connection);
                            // Reads the gzip-unwrapped stream as UTF-8 text.
                            String responseResult = StreamUtils.readString(inputStream, Charset.forName("utf-8"));
                            if (callback != null) {
                                callback.onSuccess(responseResult);
                            }
                            // Returning here skips onError; an exception while reading falls
                            // through to onError with the status already read, e.g. 200.
                            return;
                        }

                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                // With a null callback, the result is dropped.
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });

        // Returns immediately; the callback fires later on the pool thread.
        request.execute();
    }

    /**
     * The interface Response callback.
     */
    public interface ResponseCallback {
        /**
         * On success.
         *
         * @param result the result
         */
        void onSuccess(String result);

        /**
         * On error.
         *
         * @param code the code
         */
        void onError(int code);
    }
}
