package com.obtador.ads;

/**
 * The host's banner callbacks.
 */
public interface NathAdListener {
    void onAdLoaded();

    void onAdClicked();

    void onAdShown();
}
