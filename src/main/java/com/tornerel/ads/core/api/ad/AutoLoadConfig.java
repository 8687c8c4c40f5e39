package com.tornerel.ads.core.api.ad;

import org.json.JSONObject;

/**
 * The auto load settings of an ad unit ("auto_load"): how many ads to keep ready and how long to wait after failures.
 * The times are given in seconds and kept in ms.
 */
public class AutoLoadConfig {
    private int cacheCount;
    private int parallelCount = 1;
    private int backgroundValidTime;
    private int callLoadWaitTime;
    private int minErrorWaitTime;
    private int maxErrorWaitTime;
    private int minFreezeWaitTime;
    private int maxFreezeWaitTime;
    private double delayFactor;

    /**
     * From json auto load config.
     *
     * @param json the json
     * @return the auto load config, null when there is none
     */
    public static AutoLoadConfig fromJson(JSONObject json) {
        if (json == null) return null;

        AutoLoadConfig config = new AutoLoadConfig();
        config.cacheCount = json.optInt("cache_count", 1);
        config.backgroundValidTime = json.optInt("background_valid_time") * 1000;
        config.callLoadWaitTime = json.optInt("call_load_wait_time", 15) * 1000;
        config.minErrorWaitTime = json.optInt("min_error_wait_time") * 1000;
        config.maxErrorWaitTime = json.optInt("max_error_wait_time") * 1000;
        config.minFreezeWaitTime = json.optInt("min_freeze_wait_time") * 1000;
        config.maxFreezeWaitTime = json.optInt("max_freeze_wait_time") * 1000;
        config.delayFactor = json.optDouble("delay_factor", 1);
        return config;
    }

    public void setParallelCount(int parallelCount) {
        this.parallelCount = parallelCount;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public int getBackgroundValidTime() {
        return backgroundValidTime;
    }

    public int getCallLoadWaitTime() {
        return callLoadWaitTime;
    }

    public int getMinErrorWaitTime() {
        return minErrorWaitTime;
    }

    public int getMaxErrorWaitTime() {
        return maxErrorWaitTime;
    }

    public int getMinFreezeWaitTime() {
        return minFreezeWaitTime;
    }

    public int getMaxFreezeWaitTime() {
        return maxFreezeWaitTime;
    }

    public double getDelayFactor() {
        return delayFactor;
    }

    @Override
    public String toString() {
        return "cacheCount: " + cacheCount + ", parallelCount: " + parallelCount
                + ", backgroundValidTime: " + backgroundValidTime + ", callLoadWaitTime: " + callLoadWaitTime
                + ", errorWaitTime: " + minErrorWaitTime + "-" + maxErrorWaitTime
                + ", freezeWaitTime: " + minFreezeWaitTime + "-" + maxFreezeWaitTime
                + ", delayFactor: " + delayFactor;
    }
}
