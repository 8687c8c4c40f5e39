/*
 * fromJson builds the mode from the server's mediation object, or keeps the defaults when that
 * object is null: one line item at a time, no ad unit time out and cache first on. In the shown
 * code the waterfall flag and the auto load config are set only afterwards, through their setters.
 */
package com.tornerel.ads.core.api.model;

import com.tornerel.ads.core.api.ad.AutoLoadConfig;

import org.json.JSONObject;

/**
 * How an ad unit loads its line items ("mediation"): how many at once, the ad unit's time out (seconds, kept in ms;
 * 0 = none) and the auto load settings.
 */
public class LoadMode {
    private int parallelCount = 1;
    private int adUnitTimeOut;
    private boolean useWaterfallCacheAdFirst = true;
    private AutoLoadConfig autoLoadConfig;

    public static LoadMode fromJson(JSONObject mediation) {
        LoadMode loadMode = new LoadMode();
        if (mediation != null) {
            // Math.max clamps 0 or negative counts to 1, so the count is never below 1.
            loadMode.parallelCount = Math.max(1, mediation.optInt("parallel_count", 1));
            // Converts seconds to ms, so 5 gives 5000; a missing key gives 0, which means no time
            // out.
            loadMode.adUnitTimeOut = mediation.optInt("ad_unit_timeout") * 1000;
        }
        return loadMode;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public int getAdUnitTimeOut() {
        return adUnitTimeOut;
    }

    public void setUseWaterfallCacheAdFirst(boolean useWaterfallCacheAdFirst) {
        this.useWaterfallCacheAdFirst = useWaterfallCacheAdFirst;
    }

    public void setAutoLoadConfig(AutoLoadConfig autoLoadConfig) {
        this.autoLoadConfig = autoLoadConfig;
    }

    public AutoLoadConfig getAutoLoadConfig() {
        return autoLoadConfig;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores the auto load config, so two modes that differ only there compare
        // equal.
        if (!(obj instanceof LoadMode)) return false;
        LoadMode other = (LoadMode) obj;
        return parallelCount == other.parallelCount && adUnitTimeOut == other.adUnitTimeOut
                && useWaterfallCacheAdFirst == other.useWaterfallCacheAdFirst;
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals compares, so equal modes hash alike; a count of 2 and a
        // time out of 5000 give 5062.
        return parallelCount * 31 + adUnitTimeOut;
    }

    @Override
    public String toString() {
        return "parallelCount: " + parallelCount + ", adUnitTimeOut: " + adUnitTimeOut
                + ", useWaterfallCacheAdFirst: " + useWaterfallCacheAdFirst + ", autoLoad: " + autoLoadConfig;
    }
}
