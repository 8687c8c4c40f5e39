package com.tornerel.ads.core.api.ad.networkconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The networks' configs (e.g. GDTRewardedVideoConfig), by their class. The app registers none here, so the
 * adapters take their defaults.
 */
public class NetworkConfigs {
    private static final Map<Class<?>, Object> GLOBAL_CONFIGS = new ConcurrentHashMap<>();

    public static <T> T getGlobalNetworkConfig(Class<T> configClass) {
        return configClass.cast(GLOBAL_CONFIGS.get(configClass));
    }
}
