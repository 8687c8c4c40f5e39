/*
 * Turns a JSON config object into a holder of timing values, event URLs, a map built from "hrais"
 * entries, a list from "ias", a pr flag and an exchange-rate object. Each field keeps its default
 * when the config is null or a key is absent. The String overload returns null when parsing or
 * reading fails, so callers must check for null. getEventUrl shuffles the stored URL list in place
 * on each call.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type Global.
 */
public class Global {

    /**
     * Default of 15 minutes in milliseconds (15 * 60 * 1000 = 900000); fromJson replaces it with
     * the parsed value.
     */
    private long refreshInterval = 15 * 60 * 1000;
    /**
     * Stays 0 unless fromJson reads "event_interval", which is given in seconds and stored in
     * milliseconds.
     */
    private int eventInterval = 0;
    private int eventThreshold = 1;
    private List<String> eventUrls = new ArrayList<String>();
    /**
     * Keys come from each entry's "b" and values from its "id"; a repeated key keeps the last
     * entry's id.
     */
    private HashMap<String, String> adIdMap = new HashMap<String, String>();
    private String configKey;
    private boolean prEnabled;
    private ArrayList<String> interactiveAds = new ArrayList<String>();
    /**
     * Stays null unless "ex_rate" is a JSON object; getExchangeRate returns 0 while it is null.
     */
    private JSONObject exchangeRates;

    private Global() {
    }

    /**
     * From json global.
     *
     * @param jsonString the json string
     * @return the global
     */
    public static Global fromJson(String jsonString) {
        // A null or malformed string, or any exception while reading fields, is caught here and
        // turned into a null result.
        try {
            return fromJson(new JSONObject(jsonString));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * From json global.
     *
     * @param config the config
     * @return the global
     */
    public static Global fromJson(JSONObject config) {
        // Built before the null check, so a null config yields an instance with all defaults.
        Global global = new Global();
        if (config != null) {
            global.configKey = config.optString("c");

            // Seconds to milliseconds; a missing key falls back to 900 s, giving 900000 like the
            // field default, and "refresh_interval": 60 gives 60000.
            global.refreshInterval = config.optLong("refresh_interval", 15 * 60) * 1000;
            // A missing key reads as 0, so the interval is 0 ms.
            global.eventInterval = config.optInt("event_interval") * 1000;
            global.eventThreshold = config.optInt("event_threshold", 1);

            JSONArray eventUrlJsonArray = config.optJSONArray("event_url");
            if (eventUrlJsonArray != null) {
                int length = eventUrlJsonArray.length();
                for (int i = 0; i < length; i++) {
                    String eventUrl = eventUrlJsonArray.optString(i);
                    // Empty entries are dropped, so the list holds only non-empty URLs.
                    if (!TextUtils.isEmpty(eventUrl)) {
                        global.eventUrls.add(eventUrl);
                    }
                }
            }

            JSONArray hrais = config.optJSONArray("hrais");
            if (hrais != null) {
                int length = hrais.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = hrais.optJSONObject(i);
                    String key = item.optString("b");
                    String id = item.optString("id");
                    // A missing "b" gives an empty-string key; later duplicates overwrite earlier
                    // ones.
                    global.adIdMap.put(key, id);
                }
            }

            // Any nonzero value enables the flag, e.g. 2 gives true; missing gives false.
            global.prEnabled = config.optInt("pr", 0) != 0;

            JSONArray interactiveAdArray = config.optJSONArray("ias");
            if (interactiveAdArray != null) {
                int length = interactiveAdArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject interactiveAdJson = interactiveAdArray.optJSONObject(i);
                    // Unlike event URLs, empty ids are not filtered, so a missing "b" adds an
                    // empty string.
                    String adUnitId = interactiveAdJson.optString("b");
                    global.interactiveAds.add(adUnitId);
                }
            }

            global.exchangeRates = config.optJSONObject("ex_rate");
        }

        return global;
    }

    /**
     * Gets refresh interval.
     *
     * @return the refresh interval
     */
    public long getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Gets event interval.
     *
     * @return the event interval
     */
    public int getEventInterval() {
        return eventInterval;
    }

    /**
     * Gets event threshold.
     *
     * @return the event threshold
     */
    public int getEventThreshold() {
        return eventThreshold;
    }

    private static String getDefaultServerUrl() {
        return "https://sdkapi.example/";
    }

    /**
     * Gets server url.
     *
     * @return the server url
     */
    public String getServerUrl() {
        // A non-empty test server set on TorneRelAds overrides the default URL.
        String testServerUrl = TorneRelAds.getDefault().getTestServer();
        if (!TextUtils.isEmpty(testServerUrl)) {
            return testServerUrl;
        }

        return getDefaultServerUrl();
    }

    /**
     * Gets event url.
     *
     * @return the event url
     */
    public String getEventUrl() {
        String defaultEventUrl = "";
        // Returns an empty string when no event URL was configured.
        return pickRandomUrl(eventUrls, defaultEventUrl);
    }

    /**
     * Gets ad id map.
     *
     * @return the ad id map
     */
    public HashMap<String, String> getAdIdMap() {
        // Returns the stored map itself, so changes by the caller show up in this instance.
        return adIdMap;
    }

    /**
     * Gets interactive ads.
     *
     * @return the interactive ads
     */
    public ArrayList<String> getInteractiveAds() {
        return interactiveAds;
    }

    private String pickRandomUrl(List<String> hostUrls, String defaultUrl) {
        if (hostUrls != null && !hostUrls.isEmpty()) {
            // Shuffles the field list in place, so its order changes on every call and in
            // toString; taking the first non-empty entry then gives a random pick.
            Collections.shuffle(hostUrls);
            for (int i = 0; i < hostUrls.size(); i++) {
                String hostUrl = hostUrls.get(i);
                if (!TextUtils.isEmpty(hostUrl)) {
                    return hostUrl;
                }
            }
        }

        return defaultUrl;
    }

    /**
     * Create global.
     *
     * @return the global
     */
    public static Global create() {
        return new Global();
    }

    /**
     * Is pr enabled boolean.
     *
     * @return the boolean
     */
    public boolean isPrEnabled() {
        return prEnabled;
    }

    /**
     * Get exchange rate double.
     *
     * @param currency the currency
     * @return the double
     */
    public double getExchangeRate(String currency) {
        if (this.exchangeRates != null) {
            // optDouble gives NaN for a currency missing from the object, whereas a missing
            // "ex_rate" gives 0.
            return this.exchangeRates.optDouble(currency);
        }

        return 0;
    }

    /**
     * @return String
     */
    @Override
    public String toString() {
        // Covers only the key, timing values, event URLs and rates; the id map, pr flag and
        // interactive ads are left out.
        String globalString = "";

        globalString += "c is " + configKey;
        globalString += ", refresh_interval is " + refreshInterval;
        globalString += ", event_interval is " + eventInterval;
        globalString += ", event_threshold is " + eventThreshold;
        globalString += ", event_url is " + eventUrls;
        globalString += ", ex_rate is " + this.exchangeRates;

        return globalString;
    }
}
