/*
 * Performs one blocking HTTP GET or POST described by a RequestHelper and decodes encoded response
 * bodies. request() pulls the URL, method, headers and body from the helper, opens the connection
 * and sets the headers. It writes any POST body in the encoding named by the x-ssp-ce request
 * header, then reports through onRequestFinished, with success true only for a 2xx status.
 * getResponseStream is a static helper that callers use on a finished connection to undo
 * AES-then-gzip or plain gzip encoding. setRequestHelper must run before request(), which
 * dereferences the helper without a check.
 */
package com.prirato.base.roxhttp;

import android.text.TextUtils;

import com.prirato.base.request.AppUtil;
import com.prirato.base.util.RoxLog;
import com.prirato.base.utils.ConfHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

public class JsonRequest2 {

    /**
     * Contract between request() and its caller: the caller supplies the request data and receives
     * the outcome. onRequestFinished gets the connection for any status code, and null when an
     * exception or Error was thrown.
     */
    public interface RequestHelper {
        enum Method {
            GET,

            POST,
        }

        String getRequestURL();

        String getRequestJsonData();

        Method getRequestMethod();

        Map<String, String> getRequestHeader();

        void onRequestFinished(HttpURLConnection connection, boolean success);
    }

    public RequestHelper requestHelper = null;

    /**
     * The x-ssp-ce response header picks the decoding: aesgzip decrypts the whole body and then
     * gunzips it, and gzip only gunzips. Failing those, a Content-Encoding of exactly "gzip"
     * gunzips, and any other response is returned as read.
     */
    public static InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        InputStream stream = connection.getInputStream();

        if (stream != null) {
            if (!TextUtils.isEmpty(connection.getHeaderField("X-Ssp-Ce")) ||
                    !TextUtils.isEmpty(connection.getHeaderField("x-ssp-ce"))) {
                if ((connection.getHeaderField("X-Ssp-Ce").equalsIgnoreCase("aesgzip"))
                        || connection.getHeaderField("x-ssp-ce").equalsIgnoreCase("aesgzip")) {
                    String key = ConfHelper.getV3EventKey();
                    String iv = ConfHelper.getV3EventIv();
                    ByteArrayInputStream inStream = null;
                    try {
                        // NoPadding yields plaintext the same length as the ciphertext, so the
                        // received body must be a whole number of 16-byte AES blocks for doFinal
                        // to succeed.
                        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                        byte[] raw = key.getBytes();
                        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
                        byte[] iv_ = iv.getBytes();
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv_));
                        byte[] tempOfStream = null;
                        int nRead;
                        byte[] data = new byte[1024];
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // The body is read fully into memory in 1024-byte chunks because doFinal
                        // is given the whole ciphertext at once.
                        while (-1 != (nRead = stream.read(data))) {
                            buffer.write(data, 0, nRead);
                        }
                        tempOfStream = buffer.toByteArray();
                        byte[] original = cipher.doFinal(tempOfStream);
                        inStream = new ByteArrayInputStream(original);
                    } catch (Exception e) {
                        RoxLog.logDebug("AES", "the des error is: " + e.toString());
                    }
                    return new GZIPInputStream(inStream);
                } else if ((connection.getHeaderField("X-Ssp-Ce").equalsIgnoreCase("gzip"))
                        || connection.getHeaderField("x-ssp-ce").equalsIgnoreCase("gzip")) {
                    return new GZIPInputStream(stream);
                }
            }
            String header = connection.getContentEncoding();
            if (header != null && TextUtils.equals(header, "gzip")) {
                return new GZIPInputStream(stream);
            }
        }
        return stream;
    }

    public void request() {
        RoxLog.logDebug("JsonRequest2", "request()");
        // A null method matches neither branch, so nothing is sent and the helper is never called.
        RequestHelper.Method method = requestHelper.getRequestMethod();
        if (method == RequestHelper.Method.GET) {
            try {
                String requestUrl = requestHelper.getRequestURL();
                URL url = new URL(requestUrl);
                HttpURLConnection connection = null;
                // URLs starting with "https" get an HttpsURLConnection, but both branches are then
                // used through the HttpURLConnection type.
                if (requestUrl.startsWith("https")) {
                    connection = (HttpsURLConnection) url.openConnection();
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                connection.setRequestMethod("GET");
                // Connection setup waits at most 60000 ms, that is 60 seconds.
                connection.setConnectTimeout(60000);

                Map<String, String> header = requestHelper.getRequestHeader();
                // Each helper header becomes a request property; a null or empty map sends only
                // the platform defaults.
                if (header != null && !header.isEmpty()) {
                    Iterator keyIterator = header.keySet().iterator();

                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        connection.setRequestProperty(key, (String) header.get(key));
                    }
                }

                connection.connect();
                int responseCode = connection.getResponseCode();

                // Only statuses 200 to 299 count as success; a 304 or 404 reaches the helper with
                // success false but still with the connection, so the status can be read.
                if (200 <= responseCode && responseCode < 300) {
                    RoxLog.logDebug("JsonRequest2", " Ping succeeded.");
                    notifySuccess(connection);
                } else {
                    RoxLog.logDebug("JsonRequest2", " Ping failed, status code: " + responseCode);
                    requestHelper.onRequestFinished(connection, false);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                notifyFailure(null);
            }
        } else if (method == RequestHelper.Method.POST) {
            try {
                String requestUrl = requestHelper.getRequestURL();
                String writeData = requestHelper.getRequestJsonData();

                URL url = new URL(requestUrl);
                HttpURLConnection connection = null;
                if (requestUrl.startsWith("https")) {
                    connection = (HttpsURLConnection) url.openConnection();
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }

                connection.setRequestMethod("POST");
                connection.setConnectTimeout(60000);
                // setDoOutput(true) has to precede getOutputStream, which otherwise throws a
                // ProtocolException.
                connection.setDoOutput(true);
                connection.setDoInput(true);

                Map<String, String> header = requestHelper.getRequestHeader();
                if (header != null && !header.isEmpty()) {
                    Iterator keyIterator = header.keySet().iterator();

                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        connection.setRequestProperty(key, (String) header.get(key));
                    }
                }

                OutputStream os = connection.getOutputStream();
                // The body encoding follows the x-ssp-ce header the helper supplied: gzip
                // compresses, and aesgzip compresses and then AES-encrypts with the same key and
                // IV used to decode responses.
                String encryption = connection.getRequestProperty("x-ssp-ce");
                if (!TextUtils.isEmpty(encryption)) {
                    if ("gzip".equalsIgnoreCase(encryption)) {
                        os.write(HttpUtils.compress(writeData));
                    } else if ("aesgzip".equalsIgnoreCase(encryption)) {
                        os.write(AppUtil.encryptAes(HttpUtils.compress(writeData), ConfHelper.getV3EventKey(), ConfHelper.getV3EventIv()));
                    }
                } else {
                    // With no x-ssp-ce header, the JSON text goes out as bytes in the platform
                    // default charset.
                    os.write(writeData.getBytes());
                }
                os.flush();

                // getResponseCode completes sending the request and waits for the status line.
                int responseCode = connection.getResponseCode();

                if (200 <= responseCode && responseCode < 300) {
                    RoxLog.logDebug("JsonRequest2", " Ping succeeded.");
                    notifySuccess(connection);
                } else {
                    RoxLog.logDebug("JsonRequest2", " Ping failed, status code: " + responseCode);
                    requestHelper.onRequestFinished(connection, false);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                notifyFailure(null);
            }
        }
    }

    /**
     * Both notify methods funnel into onRequestFinished; being final, they cannot be overridden to
     * change how results are reported.
     */
    public final void notifySuccess(HttpURLConnection connection) {
        requestHelper.onRequestFinished(connection, true);
    }

    public final void notifyFailure(HttpURLConnection connection) {
        requestHelper.onRequestFinished(connection, false);
    }

    /**
     * Must be set before request() runs; the field is public, so it can also be assigned directly.
     */
    public void setRequestHelper(RequestHelper requestHelper) {
        this.requestHelper = requestHelper;
    }
}
