package com.prirato.sdk.core.ads;

import com.prirato.sdk.core.listener.AdRequestCallback;
import com.prirato.sdk.core.util.Logger2;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;

/**
 * The ad object's listener that AdManager2 sets: logs the ad's events and hands a load failure to the Unity side's
 * AdRequestCallback.
 */
abstract class LoadListener implements AdListener {
    final String tag = getClass().getSimpleName();
    private final AdLoadListener loadListener;

    LoadListener(AdManager2 manager, AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdLoaded() {
        Logger2.debug(tag, "onAdLoaded");
    }

    @Override
    public void onAdShown() {
        Logger2.debug(tag, "onAdShown");
    }

    @Override
    public void onAdClicked() {
        Logger2.debug(tag, "onAdClicked");
    }

    @Override
    public void onAdClosed() {
        Logger2.debug(tag, "onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        Logger2.error(tag, "onAdFailedToLoad: " + error);
        ((AdRequestCallback) loadListener).onLoadFailed(String.valueOf(error));
    }
}
