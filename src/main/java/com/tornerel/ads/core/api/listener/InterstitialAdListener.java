package com.tornerel.ads.core.api.listener;

/**
 * What an interstitial adapter tells its ad base besides the AdListener events: its video's start and end.
 */
public interface InterstitialAdListener extends AdListener {
    /**
     * These video events come on top of the AdListener ones, not in place of them.
     */
    void onVideoStarted();

    void onVideoCompleted();
}
