/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and returns the status code,
 * body and header fields in a ResponseData. Both request methods refuse to run on the main thread.
 * They open a connection, apply a ConnectionOptions (timeouts and caller headers), set the method
 * and hand the connection to readResponse, which connects, reads the whole body and disconnects.
 * GET puts params into the query string through buildUri, while POST sends them as a URL-encoded
 * form body built by getPostDataString. Failures are logged and rethrown to the caller;
 * isNetWorkConnected is a separate check of the active network.
 */
package com.draralia.privacy.policy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.draralia.privacy.policy.common.ResponseData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class UtilNetworking {
    private static final String TAG = "UtilNetworking";

    /**
     * have network connected
     *
     * @param context context
     * @return true / false
     */
    public static boolean isNetWorkConnected(Context context) {
        // getActiveNetworkInfo returns null when no network is active; that case and a network
        // that exists but is not yet connected both give false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (null == networkInfo || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * GET request
     *
     * @param url
     * @param params
     */
    public static ResponseData doGET(final String url, final Map<String, String> headers, final Map<String, Object> params) throws Throwable {
        // The request blocks on network I/O, so a call on the main looper's thread throws; a
        // thread without a looper gets null from myLooper and passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("Can't call createGETHttpURLConnection method in main thread!");
        }

        try {
            Uri uri = buildUri(url, null, params);
            URL targetUrl = new URL(uri.toString());
            HttpURLConnection conn = getURLConnection(targetUrl);
            // Timeouts, headers and method must all be set before readResponse calls connect().
            getConnectionOptions(headers).applyConnectionOptions(conn);
            conn.setRequestMethod("GET");

            Log.d(TAG, String.format("====> [%s] url: %s", conn.getRequestMethod(), targetUrl));
            return readResponse(conn);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * POST request
     *
     * @param url
     * @param params
     */
    public static ResponseData doPOST(final String url, final Map<String, String> headers, final Map<String, String> params) throws Throwable {
        // Same main-thread guard as doGET.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("Can't call createGETHttpURLConnection method in main thread!");
        }

        DataOutputStream os = null;
        try {

            URL targetUrl = new URL(url);
            HttpURLConnection conn = getURLConnection(targetUrl);
            getConnectionOptions(headers).applyConnectionOptions(conn);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            // setDoOutput(true) is required before getOutputStream, or the body cannot be written.
            conn.setDoOutput(true);

            Log.d(TAG, String.format("====> [%s] url: %s", conn.getRequestMethod(), targetUrl));

            // getOutputStream opens the connection and sends the headers, so all settings above
            // must come first; writeBytes keeps only the low byte of each char, which loses
            // nothing because URLEncoder output is ASCII.
            os = new DataOutputStream(conn.getOutputStream());
            os.writeBytes(getPostDataString(params));
            return readResponse(conn);
        } catch (Throwable e) {
            throw e;
        } finally {
            // Runs after the response has been read; errors from flush or close are swallowed so
            // they never replace the result or the original exception.
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private static HttpURLConnection getURLConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private static ResponseData readResponse(HttpURLConnection conn) throws Throwable {
        ResponseData respData = ResponseData.buildResponseData();

        StringBuffer streamBuffer = new StringBuffer();
        InputStream is = null;
        int code = 0;
        BufferedReader br = null;
        try {
            conn.connect();
            code = conn.getResponseCode();
            // For status 400 and above getInputStream throws, so the body comes from the error
            // stream instead.
            if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }

            br = new BufferedReader(new InputStreamReader(is));
            String read;
            // readLine drops line terminators, so a body of "a\nb" is stored as "ab".
            while ((read = br.readLine()) != null) {
                streamBuffer.append(read);
            }
            br.close();
        } catch (Throwable e) {
            Log.e(TAG, String.format("Failed to read response. (%s)", e.getMessage()));
            throw e;
        } finally {
            // Disconnect runs on success and on failure alike, releasing the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }

        String body = streamBuffer.toString();
        Log.i(TAG, String.format("<=== response received [%s] - %s", code, TextUtils.isEmpty(body) ? "(no content)" : "(has content)"), null);
        respData.retCode = code;
        respData.retResp = body;
        respData.headerFields = conn.getHeaderFields();

        return respData;
    }

    /**
     * Builds the url-encoded POST body.
     *
     * @param params post params
     * @return encoded post body
     * @throws UnsupportedEncodingException
     */
    private static String getPostDataString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        // Each entry becomes key=value, joined by "&" in the map's iteration order; a null value
        // gives "key=". For example {a="x y", b=null} gives "a=x+y&b=", and an empty map gives "".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = URLEncoder.encode(entry.getKey(), "UTF-8");
            String value = entry.getValue();
            String param = value == null ? "" : URLEncoder.encode(value, "UTF-8");
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(key).append("=").append(param);
        }
        Log.d(TAG, String.format("post data: %s", result.toString()));
        return result.toString();
    }

    private static Uri buildUri(String targetEndpoint, String pathSegment, Map<String, Object> params) {
        // These defaults remain when parsing fails, so a malformed endpoint yields a URI with
        // scheme http, no host and only the query.
        String protocol = "http", authority = "", path = "";
        try {
            URL url = new URL(targetEndpoint);
            protocol = url.getProtocol();
            authority = url.getAuthority();
            path = url.getPath();
        } catch (MalformedURLException e) {
            Log.e(TAG, String.format("Unable to parse endpoint (%s)", e.getMessage()));
        }

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(protocol);
        // encodedAuthority keeps the parsed authority (for example "host:8080") as is, while
        // path() encodes the path.
        uriBuilder.encodedAuthority(authority);
        uriBuilder.path(path);

        if (!TextUtils.isEmpty(pathSegment)) {
            uriBuilder.appendPath(pathSegment);
        }

        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // appendQueryParameter encodes key and value; String.valueOf turns a null value
                // into the text "null".
                uriBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return uriBuilder.build();
    }

    /**
     * connection options
     */
    public interface IConnectionOptions {
        void applyConnectionOptions(HttpURLConnection conn);
    }

    private static IConnectionOptions getConnectionOptions(Map<String, String> headers) {
        return new ConnectionOptions(headers);
    }

    static class ConnectionOptions implements IConnectionOptions {
        private Map<String, String> headers;

        private ConnectionOptions(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public void applyConnectionOptions(HttpURLConnection conn) {
            // Connect timeout is 1000 ms and read timeout 60000 ms; exceeding either throws a
            // SocketTimeoutException that readResponse logs and rethrows.
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(60000);

            if (null != headers) {
                // setRequestProperty replaces any earlier value for the same key; a null map sets
                // no headers.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }

}
