package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.listener.AdError;

/**
 * Hears an ad unit's load result from its loader.
 */
public interface LoadListener {
    void onAdLoaded(String lineItemId);

    /**
     * For an ad unit level failure, the loader passes an empty lineItemId.
     */
    void onAdFailedToLoad(String lineItemId, AdError error);
}
