/*
 * Wraps HttpRequest so callers get only a body or a status code: get and post wrap their arguments
 * in RequestParams and execute on a worker thread, where the callback also runs. Only status
 * exactly 200 counts as success, and its body is decoded as UTF-8 after HttpRequest unwraps
 * encryption or gzip.
 */
package com.fenvitro.unified.antiaddiction.net;

import com.fenvitro.unified.antiaddiction.core.util.StreamUtil;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;

public class HttpClient {
    public interface ResponseCallback {
        void onSuccess(String response);
        void onError(int code);
    }

    /**
     * timeout is in seconds; HttpRequest multiplies it by 1000.
     */
    public static void get(String url, Map<String, String> headers, int timeout, ResponseCallback callback) {
        request(url, HttpRequest.RequestParams.HttpMethod.GET, headers, null, timeout, callback);
    }

    public static void post(String url, Map<String, String> headers, byte[] body, int timeout, ResponseCallback callback) {
        request(url, HttpRequest.RequestParams.HttpMethod.POST, headers, body, timeout, callback);
    }

    private static void request(final String url, final HttpRequest.RequestParams.HttpMethod method, final Map<String, String> headers, final byte[] body, final int timeout, final ResponseCallback callback) {
        HttpRequest request = new HttpRequest();

        request.setParams(new HttpRequest.RequestParams() {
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
            public void onResponse(HttpURLConnection conn, boolean success) {
                // statusCode stays -1 when the connection is null or getResponseCode throws; a 2xx
                // other than 200, such as 204, reaches onError with that code.
                int statusCode = -1;
                try {
                    if (conn != null) {
                        statusCode = conn.getResponseCode();
                        if (statusCode == 200) {
                            final String respBody = StreamUtil.readString(HttpRequest.getResponseStream(conn), Charset.forName("utf-8"));
                            if (callback != null) callback.onSuccess(respBody);
                            // Returning here keeps onError from following a success; an exception
                            // thrown by onSuccess itself is caught below and then reported through
                            // onError.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onError(statusCode);
                }
            }
        });

        request.execute2();
    }

}
