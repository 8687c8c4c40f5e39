/*
 * Supplies the endpoint URLs, header sets and request encodings for the SDK's ad-server calls. The
 * bid and config URLs switch to fixed test endpoints while test mode is on. Otherwise the bid and
 * event URLs prefer a value stored in ConfigStore and fall back to built-in production constants.
 * buildUrl and buildJsonBody gather the same bid fields (optional seat/crid/tagid plus app, SDK
 * and device identifiers) together with the caller's params. The first renders them as a query
 * string, AES-encrypted when the headers ask for plain "aes" content encoding; the second renders
 * them as a JSON string. The header maps only declare an encoding, and gzipCompress produces the
 * compressed bytes for a body separately.
 */
package com.obtador.ads.bid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obtador.ads.NathAds;
import com.obtador.ads.bid.request.device.ConnectionTypeHelper;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.utils.AesUtils;
import com.obtador.ads.util.AppUtils;
import com.obtador.ads.utils.ConfigStore;
import com.obtador.ads.utils.CryptoKeys;
import com.obtador.ads.utils.DeviceUtils;
import com.obtador.ads.utils.advertising.AdvertisingIdUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class BidHttpHelper {

    // Production config endpoint; unlike the bid and event URLs, it has no ConfigStore override.
    private static final String CONF_URL = "http://sdkapi.adserver.example/v1/conf";

    /**
     * 测试环境竞价url
     */
    private static final String TEST_BID_URL = "http://203.0.113.2:80/adsdk/bid";

    /**
     * 远线服务器；竞价服务
     */
    private static final String PROD_BID_URL = "http://bid.adserver.example/adsdk/bid";


    // Returned by getConfUrl in place of CONF_URL whenever test mode is on.
    private static final String TEST_CONF_URL = "http://203.0.113.1:80/v1/conf";



    /**
     * 线上环境
     */
    private static final String PROD_EVENT_URL = "http://sdkevent.adserver.example/v3/sdkevent";

    /**
     * 获取动态配置接口RUL
     *
     * @return 动态配置接口RUL
     */
    public static String getConfUrl() {
        // Test mode is checked first and no stored value is consulted, so the config URL is one of
        // exactly two constants.
        if (com.obtador.ads.NathAds.getTestMode()){
            return TEST_CONF_URL;
        }
        return CONF_URL;
    }

    // Resolution order is test mode, then a non-empty stored "bid_url", then PROD_BID_URL; a
    // stored empty string counts as absent and yields the production URL.
    public static String getBidUrl(Context context) {
        if (NathAds.getTestMode()){
            return TEST_BID_URL;
        }
        String bid = ConfigStore.getInstance().getString(context, "bid_url");
        if (!TextUtils.isEmpty(bid)) {
            return bid;
        }
        return PROD_BID_URL;
    }

    // There is no test-mode branch here, so event traffic goes to the stored "event_url" or the
    // production constant even in test mode.
    public static String getEventUrl(Context context) {
        String dynamicEventUrl = ConfigStore.getInstance().getString(context, "event_url");
        if (TextUtils.isEmpty(dynamicEventUrl)) {
            return PROD_EVENT_URL;
        }
        return dynamicEventUrl;
    }

    // A new mutable map is built on every call, so a caller that adds entries does not affect
    // other callers; x-ssp-ce and x-ssp-ae are both set to "aesgzip", and Accept-Encoding identity
    // asks for an uncompressed transport body.
    public static Map<String, String> jsonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept-Encoding", "identity");
        headers.put("x-ssp-ce", "aesgzip");
        headers.put("x-ssp-ae", "aesgzip");
        return headers;
    }

    // Holds only x-ssp-ce "aes", which is the one value that makes buildUrl replace its query
    // string with an encrypted q parameter.
    public static Map<String, String> aesHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-ssp-ce", "aes");
        return headers;
    }

    // Same content encoding as jsonHeaders but without Accept-Encoding or x-ssp-ae; buildUrl
    // leaves the query plain for "aesgzip" because it matches only "aes".
    public static Map<String, String> gzipHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("x-ssp-ce", "aesgzip");
        return headers;
    }

    // Returns null for null or empty text and for any exception, so callers must null-check;
    // getBytes() uses the platform default charset.
    public static byte[] gzipCompress(String text) {
        if (text != null && text.length() > 0) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(text.getBytes());
                // Closing the gzip stream writes the trailer into out; reading out before this
                // would give an incomplete gzip stream.
                gzip.close();
                return out.toByteArray();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // The "?" is added when params is non-empty or isBid is set; for example url "u", params
    // {a=1}, isBid false and null headers give "u?a=1", while no params and no bid return url
    // unchanged.
    public static String buildUrl(Context context, String url, Map<String, String> headers, Map<String, Object> params, boolean isBid, BidInfo bidResponse) {
        StringBuilder finalUrl = new StringBuilder();
        if ((params != null && params.size() > 0) || isBid) {
            finalUrl.append(url).append("?");
        } else {
            finalUrl.append(url);
        }
        StringBuilder builder = new StringBuilder();
        // HashMap iteration order is unspecified, so the order of keys in the query is not stable
        // between builds.
        Map<String, Object> mutableParams = new HashMap<>();
        if (isBid) {
            if (bidResponse != null) {
                final String seat = bidResponse.seat;
                final String crid = bidResponse.crid;
                final String tagid = bidResponse.tagId;
                // seat, crid, tagid
                mutableParams.put("seat", seat);
                mutableParams.put("crid", crid);
                mutableParams.put("tagid", tagid);
            }
            mutableParams.put("app_id", NathAds.getAppId());
            mutableParams.put("sdk", "adsdk");
            mutableParams.put("app_ver", AppUtils.getVersionName(context));
            mutableParams.put("bundle", context.getPackageName());
            // The same fixed sdk_ver is sent by buildJsonBody; changing one without the other
            // makes the two request forms disagree.
            mutableParams.put("sdk_ver", 121);
            mutableParams.put("make", Build.BRAND);
            mutableParams.put("model", Build.MODEL);
            mutableParams.put("ifa",  AdvertisingIdUtils.getAdvertisingId(context));
            mutableParams.put("os", "Android");
            mutableParams.put("osv", Build.VERSION.RELEASE);
            mutableParams.put("connectiontype", ConnectionTypeHelper.getConnectionType(context));
            mutableParams.put("oaid", DeviceUtils.getOaid(context));
            mutableParams.put("androidid", DeviceUtils.getAndroidId(context));
            mutableParams.put("imei", DeviceUtils.getImei(context));
            // Values are appended as-is through StringBuilder, without URL encoding; a null
            // identifier appears as the text null.
            for (String key : mutableParams.keySet()) {
                builder.append(key).append("=").append(mutableParams.get(key)).append("&");
            }
        }
        // Caller params come after the bid fields, so a key present in both appears twice in the
        // query.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        // Every pair ends with "&", so the single trailing one is cut; an empty builder stays
        // empty.
        String c = builder.toString();
        if (c.endsWith("&")) {
            c = c.substring(0, c.length() - 1);
        }
        // The header map only selects the output form. It never adds headers, and null headers or
        // an empty x-ssp-ce give the plain query.
        if (headers != null) {
            String ce = headers.get("x-ssp-ce");
            if (!TextUtils.isEmpty(ce)) {
                // Encryption needs both "aes" (any case) and a non-empty query; an empty query
                // only occurs without isBid and with empty params, where no "?" was added either.
                if (ce.equalsIgnoreCase("aes") && !TextUtils.isEmpty(c)) {
                    return finalUrl.append("q=" + AesUtils.encrypt(c, CryptoKeys.getKey(), CryptoKeys.getIv())).toString();
                } else{
                    return finalUrl.append(c).toString();
                }
            } else {
                return finalUrl.append(c).toString();
            }
        }

        return finalUrl.append(c).toString();
    }

    // Collects the same bid fields as buildUrl into a JSONObject; putOpt skips entries whose value
    // is null, so missing identifiers are left out rather than written as the text null.
    public static String buildJsonBody(Context context, Map<String, Object> params, boolean isBid, BidInfo bidResponse) {
        Map<String, Object> mutableParams = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        if (isBid) {
            if (bidResponse != null) {
                final String seat = bidResponse.seat;
                final String crid = bidResponse.crid;
                final String tagid = bidResponse.tagId;
                // seat, crid, tagid
                mutableParams.put("seat", seat);
                mutableParams.put("crid", crid);
                mutableParams.put("tagid", tagid);
            }
            mutableParams.put("app_id", com.obtador.ads.NathAds.getAppId());
            mutableParams.put("sdk", "adsdk");
            mutableParams.put("app_ver", AppUtils.getVersionName(context));
            mutableParams.put("bundle", context.getPackageName());
            mutableParams.put("sdk_ver", 121);
            mutableParams.put("make", Build.BRAND);
            mutableParams.put("model", Build.MODEL);
            mutableParams.put("ifa",  AdvertisingIdUtils.getAdvertisingId(context));
            mutableParams.put("os", "Android");
            mutableParams.put("osv", Build.VERSION.RELEASE);
            mutableParams.put("connectiontype", ConnectionTypeHelper.getConnectionType(context));
            mutableParams.put("oaid", DeviceUtils.getOaid(context));
            mutableParams.put("androidid", DeviceUtils.getAndroidId(context));
            mutableParams.put("imei", DeviceUtils.getImei(context));
            // Unlike the query string, key order does not matter here. Caller params written below
            // replace bid fields of the same name instead of duplicating them.
            for (String key : mutableParams.keySet()) {
                try {
                    // A JSONException, such as one for a non-finite number, is printed and only
                    // that key is dropped; the loop continues.
                    jsonObject.putOpt(key,mutableParams.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty params map is skipped just like null.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                try {
                    jsonObject.putOpt(key,params.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null rather than "{}" when nothing was written, for example when isBid is false
        // and params is null or empty.
        if (jsonObject.length() > 0) {
            return jsonObject.toString();
        }
        return null;
    }
}
