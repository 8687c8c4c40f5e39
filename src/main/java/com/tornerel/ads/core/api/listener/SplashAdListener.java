package com.tornerel.ads.core.api.listener;

/**
 * What a splash adapter tells its ad base besides the AdListener events: the user skipped the splash.
 */
public interface SplashAdListener extends AdListener {
    /**
     * A skip is an event of its own, apart from the onAdClosed inherited from AdListener.
     */
    void onAdSkipped();
}
