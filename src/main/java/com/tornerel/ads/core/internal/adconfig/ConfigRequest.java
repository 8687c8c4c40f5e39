/*
 * Both request paths follow one pattern. While the kept entry is younger than the Global refresh
 * interval, it is answered from memory. Otherwise a JSON body with the common params is POSTed to
 * the Global server URL. A usable answer is kept in memory with its fetch time, and its raw text
 * in the "tornerel_ads_config" preferences. A failed or unusable answer falls back to memory, then
 * the stored text, then defaults (Global) or null (ad unit). Ad unit entries age against
 * getGlobal's refresh interval, so the Global config governs both caches.
 */
package com.tornerel.ads.core.internal.adconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adconfig.network.HttpRequests;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.tracker.EventReporter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the Global config ("v3/ska/global") and the ad units' configs ("v3/ska/ad_config") from the server,
 * keeps them for the Global refresh interval and stores the last good answers for when the server can't be reached.
 * Answers come on the main thread. Events: 2002 ad config request, 2003 its result.
 */
public class ConfigRequest {
    private static final String TAG = "ConfigRequest";
    private static final ConfigRequest instance = new ConfigRequest();

    /**
     * The deliver methods post through this main-looper handler, so even a cached answer reaches
     * its listener asynchronously on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by ad unit id; each successful fetch writes a config here and its fetch time in
     * adUnitConfigTimes, and this class only replaces entries, never removes them.
     */
    private final Map<String, AdUnitConfig> adUnitConfigs = new ConcurrentHashMap<>();
    private final Map<String, Long> adUnitConfigTimes = new ConcurrentHashMap<>();
    private volatile Global global;
    private volatile long globalTime;

    public static ConfigRequest getInstance() {
        return instance;
    }

    /**
     * Gets the Global config at hand: the fetched one, else the stored one, else the defaults.
     *
     * @param context the context
     * @return the global
     */
    public Global getGlobal(Context context) {
        // The stored copy is never written back into global, so it is re-read and re-parsed on
        // every call until a fetch succeeds; an unparseable stored string also ends in
        // Global.create().
        if (global != null) return global;
        String stored = prefs(context).getString("global", null);
        Global storedGlobal = stored != null ? Global.fromJson(stored) : null;
        return storedGlobal != null ? storedGlobal : Global.create();
    }

    public void requestGlobal(final Context context, final SdkCore.GetGlobalListener listener) {
        // Age is measured in ms. With an interval of 600000 and a fetch 300000 ms ago, the cached
        // global is delivered with no request; at 600000 ms or more a new request goes out.
        if (global != null && System.currentTimeMillis() - globalTime < global.getRefreshInterval()) {
            deliverGlobal(listener, global);
            return;
        }
        // The body starts empty; post adds the common params and takes the URL from getGlobal, so
        // before the first successful fetch the stored or default server URL is used.
        post(context, "v3/ska/global", new JSONObject(), new HttpRequests.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Global fetched = Global.fromJson(result);
                // An answer that does not parse leaves the previous global, its time and its
                // stored text untouched, and the listener still gets the fallback chain through
                // getGlobal.
                if (fetched != null) {
                    global = fetched;
                    globalTime = System.currentTimeMillis();
                    prefs(context).edit().putString("global", result).apply();
                }
                deliverGlobal(listener, getGlobal(context));
            }

            @Override
            public void onError(int code) {
                LogUtil.e(TAG, "Global Request Failed: " + code);
                deliverGlobal(listener, getGlobal(context));
            }
        });
    }

    /**
     * Hands the ad unit's config to the listener: a fresh one at hand, else the fetched one, else the stored one,
     * else null.
     *
     * @param context  the context
     * @param adUnitId the ad unit id
     * @param listener the listener
     */
    public void requestAdUnitConfig(final Context context, final String adUnitId, final AdUnitConfigListener listener) {
        AdUnitConfig cached = adUnitConfigs.get(adUnitId);
        Long cachedTime = adUnitConfigTimes.get(adUnitId);
        // e.g. a config fetched 10000 ms ago, with a refresh interval of 60000, is served from
        // memory and no event is sent.
        if (cached != null && System.currentTimeMillis() - cachedTime < getGlobal(context).getRefreshInterval()) {
            deliverAdUnitConfig(listener, cached);
            return;
        }
        // Event 2002 goes out only when a network request is made, not on a cache hit.
        reportEvent(2002, adUnitId, 1);
        JSONObject body = new JSONObject();
        try {
            body.put("ad_id", adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, "v3/ska/ad_config", body, new HttpRequests.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                AdUnitConfig config = parse(adUnitId, result);
                // A parsed but empty config counts as a failure: onError(200) sends event 2003
                // with result 0 and falls back to earlier configs.
                if (config != null && !config.isEmptyConfig()) {
                    adUnitConfigs.put(adUnitId, config);
                    adUnitConfigTimes.put(adUnitId, System.currentTimeMillis());
                    // The raw answer text is stored, not the parsed object; onError re-parses it
                    // through parse.
                    prefs(context).edit().putString("adunit_" + adUnitId, result).apply();
                    reportEvent(2003, adUnitId, 1);
                    deliverAdUnitConfig(listener, config);
                } else {
                    onError(200);
                }
            }

            @Override
            public void onError(int code) {
                LogUtil.e(TAG, "AdUnit Config Request Failed: " + code);
                reportEvent(2003, adUnitId, 0);
                // Falls back to the in-memory config even when it is past the refresh interval,
                // then to the stored text; with neither, the listener gets null.
                AdUnitConfig config = adUnitConfigs.get(adUnitId);
                deliverAdUnitConfig(listener, config != null ? config
                        : parse(adUnitId, prefs(context).getString("adunit_" + adUnitId, null)));
            }
        });
    }

    /**
     * Yields null for null text, text that is not a JSON object, or an answer without a non-empty
     * "ad_config" array; any exception, including one from AdUnitConfig.parse, is printed and also
     * yields null.
     */
    private AdUnitConfig parse(String adUnitId, String result) {
        try {
            JSONObject answer = result == null ? null : new JSONObject(result);
            JSONArray adUnits = answer == null ? null : answer.optJSONArray("ad_config");
            return adUnits == null || adUnits.length() == 0 ? null // an answer that holds no ad unit is no config
                    : AdUnitConfig.parse(TorneRelAds.getDefault().getAppId(), adUnitId, answer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds the app's and device's params to a request body.
     *
     * @param context the context
     * @param body    the body
     */
    public static void appendCommonParams(Context context, JSONObject body) {
        // All puts share one try, so a failure stops the rest: if getPackageInfo throws,
        // app_version, sdk_ver, os_version and model are left out while app_id and package_name
        // stay.
        try {
            body.put("app_id", TorneRelAds.getDefault().getAppId());
            body.put("package_name", context.getPackageName());
            body.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            body.put("sdk_ver", 272);
            body.put("os_version", Build.VERSION.RELEASE);
            body.put("model", Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void post(Context context, String path, JSONObject body, HttpRequests.ResponseCallback callback) {
        appendCommonParams(context, body);
        // The path is appended with no separator, so the server URL must end in a slash to form a
        // valid address.
        String url = getGlobal(context).getServerUrl().concat(path);
        LogUtil.d(TAG, "Request: " + url);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        HttpRequests.post(url, headers, body.toString().getBytes(StandardCharsets.UTF_8), 15, callback);
    }

    private void deliverGlobal(final SdkCore.GetGlobalListener listener, final Global config) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGlobal(config);
            }
        });
    }

    private void deliverAdUnitConfig(final AdUnitConfigListener listener, final AdUnitConfig config) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdUnitConfig(config);
            }
        });
    }

    /**
     * The event is built as {neid, ad, res}; an exception while building or reporting it is
     * printed and dropped, so tracking does not interrupt a config request.
     */
    private static void reportEvent(int eventId, String adUnitId, int result) {
        try {
            EventReporter.reportEvent(new JSONObject().put("neid", eventId).put("ad", adUnitId).put("res", result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tornerel_ads_config", Context.MODE_PRIVATE);
    }

    /**
     * onAdUnitConfig may receive null when no fetched, cached or stored config can be had.
     */
    public interface AdUnitConfigListener {
        void onAdUnitConfig(AdUnitConfig config);
    }
}
