package com.tornerel.ads.core.api.listener;

/**
 * What an adapter tells its ad base.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    /**
     * The only event with an argument; the others carry nothing.
     */
    void onAdFailedToLoad(AdError error);
}
