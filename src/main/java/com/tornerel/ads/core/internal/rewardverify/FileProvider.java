package com.tornerel.ads.core.internal.rewardverify;

/**
 * Provides the app's install referrer for the reward token request. This build records none, so it is empty.
 */
public class FileProvider {

    public static String getReferrer() {
        // Always empty, so requests carry no referrer.
        return "";
    }
}
