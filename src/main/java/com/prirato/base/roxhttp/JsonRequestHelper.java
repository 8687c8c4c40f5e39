package com.prirato.base.roxhttp;

import com.tornerel.ads.core.internal.utils.StreamUtils;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one request with JsonRequest2 on the calling thread and hands its end to the listener: the answer's text
 * on a 2xx answer, else the HTTP status (-1 when there is none).
 */
public class JsonRequestHelper {

    public interface OnRequestListener {
        void onFail(int code);

        void onSuccess(String result);
    }

    public static void get(String url, Map<String, String> headers, OnRequestListener listener) {
        sendRequest(url, JsonRequest2.RequestHelper.Method.GET, headers, null, listener);
    }

    public static void post(String url, Map<String, String> headers, OnRequestListener listener) {
        sendRequest(url, JsonRequest2.RequestHelper.Method.POST, headers, null, listener);
    }

    public static void post(String url, Map<String, String> headers, String body, OnRequestListener listener) {
        sendRequest(url, JsonRequest2.RequestHelper.Method.POST, headers, body, listener);
    }

    public static void sendRequest(final String url, final JsonRequest2.RequestHelper.Method method,
                                   final Map<String, String> headers, final String body, final OnRequestListener listener) {
        JsonRequest2 request = new JsonRequest2();
        request.setRequestHelper(new JsonRequest2.RequestHelper() {
            @Override
            public String getRequestURL() {
                return url;
            }

            @Override
            public String getRequestJsonData() {
                return body;
            }

            @Override
            public Method getRequestMethod() {
                return method;
            }

            @Override
            public Map<String, String> getRequestHeader() {
                return headers;
            }

            @Override
            public void onRequestFinished(HttpURLConnection connection, boolean success) {
                int code = -1;
                String result = null;
                try {
                    if (connection != null) {
                        code = connection.getResponseCode();
                        if (success) {
                            result = StreamUtils.readString(JsonRequest2.getResponseStream(connection), StandardCharsets.UTF_8);
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail(code);
                }
            }
        });
        request.request();
    }
}
