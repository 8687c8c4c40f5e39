/*
 * Performs one GET or POST with HttpURLConnection on a worker thread and reports back through the
 * RequestParams given to setParams, which must be called before execute2. Status 200 to 299 calls
 * onResponse with the connection and true, other statuses with the connection and false, and any
 * exception with null and false. getResponseStream unwraps response bodies for the reader.
 */
package com.fenvitro.unified.antiaddiction.net;

import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.core.data.request.AesCipher;
import com.fenvitro.unified.antiaddiction.core.data.request.RequestUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class HttpRequest {
    /**
     * Null until setParams; the execute2 worker dereferences it.
     */
    private RequestParams params = null;

    /**
     * Prefers the x-ssp-ce header: when it equals aesgzip in any letter case, the stream is
     * decrypted with the RequestUtils key and iv and then gunzipped; otherwise only a
     * Content-Encoding of exactly gzip adds decompression. On failure it returns whatever stream
     * it had reached, or null if getInputStream threw.
     */
    public static InputStream getResponseStream(HttpURLConnection conn) {
        InputStream in = null;

        try {
            in = conn.getInputStream();
            if (in != null) {
                // encrypted and gzip compressed response
                if (!TextUtils.isEmpty(conn.getHeaderField("x-ssp-ce")) && conn.getHeaderField("x-ssp-ce").equalsIgnoreCase("aesgzip")) {
                    in = new GZIPInputStream(AesCipher.decrypt(in, RequestUtils.aesKey, RequestUtils.aesIv));
                    return in;
                }

                // server use gzip compress response
                String contentEncoding = conn.getContentEncoding();
                if (contentEncoding != null && TextUtils.equals(contentEncoding, "gzip")) {
                    in = new GZIPInputStream(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return in;
    }

    public HttpRequest() {
    }

    /**
     * Caller headers are applied before getOutputStream, which opens the connection, and the body
     * is gzipped only when those headers set Content-Encoding to exactly gzip.
     */
    private void doPost() {
        try {
            String raw = this.params.getUrl();
            byte[] bodyData = this.params.getBody();
            URL url = new URL(raw);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // The timeout arrives in seconds, so 15 becomes a 15000 ms connect timeout.
            conn.setConnectTimeout(params.getTimeout() * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            Map<String, String> headers = this.params.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            OutputStream os = conn.getOutputStream();
            String mContentEncoding = conn.getRequestProperty("Content-Encoding");
            if (!TextUtils.isEmpty(mContentEncoding) && "gzip".equals(mContentEncoding)) {
                os.write(gzipCompress(bodyData));
            } else {
                os.write(bodyData);
            }

            os.flush();
            int responseCode = conn.getResponseCode();
            // Any 2xx counts as success here, for example 201, while HttpClient narrows success to
            // 200.
            if (responseCode >= 200 && responseCode < 300) {
                handleResponse(conn);
            } else {
                handleError(conn);
            }
        } catch (Exception e) {
            handleError((HttpURLConnection) null);
        } catch (Error e) {
            handleError((HttpURLConnection) null);
        }
    }

    /**
     * The method is read on the worker thread; a null method matches neither branch, and no
     * callback fires.
     */
    public void execute2() {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams.HttpMethod method = params.getMethod();
                if (method == RequestParams.HttpMethod.GET) {
                    doGet();
                } else if (method == RequestParams.HttpMethod.POST) {
                    doPost();
                }
            }
        });
    }

    private void handleError(HttpURLConnection conn) {
        this.params.onResponse(conn, false);
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    /**
     * Mirrors doPost without a body: headers are set, then connect and getResponseCode choose
     * between the success and error paths, and exceptions are printed before a null connection is
     * reported.
     */
    private void doGet() {
        try {
            String raw = this.params.getUrl();
            URL url = new URL(raw);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(params.getTimeout() * 1000);
            Map<String, String> headers = this.params.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }

            }

            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                this.handleResponse(conn);
            } else {
                this.handleError(conn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError((HttpURLConnection) null);
        } catch (Error e) {
            e.printStackTrace();
            this.handleError((HttpURLConnection) null);
        }
    }

    private void handleResponse(HttpURLConnection conn) {
        this.params.onResponse(conn, true);
    }

    /**
     * Null or empty input yields null; close must come before toByteArray because it writes the
     * gzip trailer.
     */
    private byte[] gzipCompress(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            try {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(b);
                gzip.write(bytes);
                gzip.close();
                return b.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } catch (Error e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Supplies every input of a request and receives its outcome; HttpClient implements it
     * anonymously around its own arguments.
     */
    public interface RequestParams {
        String getUrl();

        void onResponse(HttpURLConnection conn, boolean success);

        int getTimeout();

        byte[] getBody();

        RequestParams.HttpMethod getMethod();

        Map<String, String> getHeaders();

        public static enum HttpMethod {
            GET,
            POST;

            private HttpMethod() {
            }
        }
    }
}
