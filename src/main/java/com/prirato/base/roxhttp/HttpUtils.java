/*
 * Builds GET URLs, gzip-compresses request bodies, prepares the two standard header sets and sends
 * JSON-shaped requests from a ThreadManager task. The x-ssp-ce header doubles as an encoding
 * switch: generateGetUrl turns "aes" into an AES-encrypted q parameter, and JsonRequest2's POST
 * path turns "aesgzip" into a gzipped then encrypted body. sendNetworkRequest picks GET or POST by
 * comparing method with methodGetFlag. It picks between a headered form built on base parameters
 * (urlType 1) and a bare form (urlType 0).
 */
package com.prirato.base.roxhttp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.prirato.base.PriraTo;
import com.prirato.base.common.StringHelper;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.util.RoxLog;
import com.prirato.base.utils.ConfHelper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class HttpUtils {
    /**
     * Method code that selects GET in sendNetworkRequest; any other value sends a POST.
     */
    public static int methodGetFlag = 0;

    public static String generateGetUrl(String url, Map<String, String> header, Map<String, ?> params) {
        StringBuilder requestUrl = new StringBuilder();
        // With parameters the result is url + "?" + query; with none it is url alone, because url
        // is then appended unchanged.
        if (params != null && params.size() > 0) {
            requestUrl.append(url);
            url = "?";
        }
        StringBuilder getUrl = requestUrl.append(url);
        StringBuilder getParams = new StringBuilder();
        if (params != null) {
            // Pairs follow the map's iteration order and use each value's string form, so {a=1,
            // b=2} gives a=1&b=2 once the trailing '&' is cut below.
            for (String key : params.keySet()) {
                getParams.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        String param = getParams.toString();
        if (param.endsWith("&")) {
            param = param.substring(0, param.length() - 1);
        }
        if (header != null) {
            String queryEncryption = header.get("x-ssp-ce");
            if (!TextUtils.isEmpty(queryEncryption)) {
                if (queryEncryption.equalsIgnoreCase("aes")) {//aes加密,
                    if (!TextUtils.isEmpty(param)) {
                        // The whole plain query is replaced by a single q= parameter holding the
                        // ciphertext.
                        getParams = StringHelper.builderOf("q=");
                        String key = ConfHelper.getV3EventKey();
                        String iv = ConfHelper.getV3EventIv();
                        String compress = null;
                        try {
                            int blockSize;
                            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                            blockSize = cipher.getBlockSize();
                            byte[] src = param.getBytes();
                            int src_len = src.length;
                            // NoPadding needs whole blocks, so the bytes are zero-padded upward;
                            // with a 16-byte block, 20 bytes grow to 32 and 32 bytes stay 32.
                            if (src_len % blockSize != 0) {
                                src_len += blockSize - src_len % blockSize;
                            }
                            byte[] padded = new byte[src_len];
                            System.arraycopy(src, 0, padded, 0, src.length);
                            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
                            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
                            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
                            byte[] encryptParams = cipher.doFinal(padded);
                            // URL_SAFE and NO_WRAP keep the Base64 text free of '+', '/' and line
                            // breaks so it can sit in a query string.
                            compress = Base64.encodeToString(encryptParams, Base64.URL_SAFE | Base64.NO_WRAP);
                        } catch (Exception | Error e) {
                            RoxLog.logError(null, "encrypt error : " + e);
                        }
                        getParams.append(compress);
                        param = getParams.toString();
                    }
                }
            }
        }
        getUrl.append(param);
        return getUrl.toString();
    }

    public static byte[] compress(String params) {
        if (params != null && params.length() > 0) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(baos);
                gos.write(params.getBytes());
                // Closing before toByteArray writes the gzip trailer; reading the buffer earlier
                // would give incomplete gzip data.
                gos.close();
                byte[] zipData = baos.toByteArray();
                return zipData;
            } catch (Exception e) {
            }
        }
        // Null or empty input, or any exception while compressing, yields null.
        return null;
    }

    public static HashMap<String, String> generatePriraToHeader() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // An x-ssp-ce value of "aes" is what makes generateGetUrl encrypt the query when this map
        // is passed to it.
        headers.put("x-ssp-ae", "aesgzip");
        headers.put("x-ssp-ce", "aes");
        headers.put("x-app-id", PriraTo.getAppId());
        return headers;
    }

    public static HashMap<String, String> generatePriraToPostHeader() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept-Encoding", "identity");
        // An x-ssp-ce value of "aesgzip" makes JsonRequest2's POST path gzip the body and then
        // AES-encrypt it.
        headers.put("x-ssp-ce", "aesgzip");
        headers.put("x-ssp-ae", "aesgzip");
        headers.put("x-app-id", PriraTo.getAppId());
        return headers;
    }

    public static void sendNetworkRequest(final Context context, final String url, final int method,
                                          final JSONObject jsonData, final int urlType,
                                          final JsonRequestHelper.OnRequestListener listener) {
        ThreadManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // JSON entries are copied into a map so they can be merged into the base
                // parameters or turned into a query string.
                Map<String, Object> data = new HashMap<String, Object>();
                if (null != jsonData) {
                    Iterator<String> iterator = jsonData.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        data.put(key, jsonData.opt(key));
                    }
                }
                // urlType values other than 0 and 1 match no case, so nothing is sent and the
                // listener is not called here.
                switch (urlType) {
                    case 1:
                        // Caller entries are put after the base parameters, so a caller key
                        // replaces a base key of the same name.
                        HashMap<String, Object> params = CommonHelper.generateBaseParams(context);
                        if (data.size() > 0) {
                            for (String key : data.keySet()) {
                                params.put(key, data.get(key));
                            }
                        }
                        if (method == methodGetFlag) {
                            // The header map is built twice, once for generateGetUrl to decide on
                            // query encryption and once to send as request headers; both copies
                            // hold the same entries.
                            JsonRequestHelper.get(HttpUtils.generateGetUrl(url, HttpUtils.generatePriraToHeader(), params), HttpUtils.generatePriraToHeader(), listener);
                        } else {
                            if (params.size() > 0) {
                                try {
                                    JSONObject json = new JSONObject();
                                    for (String key : params.keySet()) {
                                        // The merged parameters are rebuilt into a fresh
                                        // JSONObject; putOpt skips entries whose value is null.
                                        json.putOpt(key, params.get(key));
                                    }
                                    JsonRequestHelper.sendRequest(url, JsonRequest2.RequestHelper.Method.POST, HttpUtils.generatePriraToPostHeader(), json.toString(), listener);
                                } catch (Exception e) {
                                    RoxLog.logDebug("HttpUtils", "Send ROX post request error");
                                    e.printStackTrace();
                                }
                            } else {
                                JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), listener);
                            }
                        }
                        break;
                    case 0:
                        if (method == methodGetFlag) {
                            // With no header map, generateGetUrl leaves the query unencrypted and
                            // no custom headers are passed along.
                            JsonRequestHelper.get(HttpUtils.generateGetUrl(url, null, data), null, listener);
                        } else {
                            JsonRequestHelper.sendRequest(url, JsonRequest2.RequestHelper.Method.POST, null, jsonData.toString(), listener);
                        }
                        break;
                }
            }
        });
    }
}
