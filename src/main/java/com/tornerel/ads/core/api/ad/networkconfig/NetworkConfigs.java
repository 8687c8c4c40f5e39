package com.tornerel.ads.core.api.ad.networkconfig;

/**
 * The networks' configs (e.g. GDTRewardedVideoConfig), by their class. The app registers none here, so the
 * adapters take their defaults.
 */
public class NetworkConfigs {
    public static <T> T getGlobalNetworkConfig(Class<T> configClass) {
        // Always null, for any class passed.
        return null;
    }
}
