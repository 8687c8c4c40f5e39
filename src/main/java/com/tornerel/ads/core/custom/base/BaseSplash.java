package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * The base of the splash adapters, in the form of BaseInterstitial: the adapter loads in loadAd(), shows its splash
 * over the Activity handed to show(Context), and tells the results through getAdListener(); a skip (onAdSkipped)
 * also closes the splash.
 */
public abstract class BaseSplash extends BaseInterstitial {
    private boolean skipped;

    /**
     * @param adListener not used: the base hears its adapter itself (the creator passes null)
     */
    public BaseSplash(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        // Replaces the InnerListener the super constructor set. SplashListener extends it, so the
        // casts to InterstitialAdListener still hold.
        mAdListener = new SplashListener();
    }

    @Override
    protected SplashAdListener getAdListener() {
        return (SplashAdListener) mAdListener;
    }

    /**
     * Tells whether the user skipped the splash last shown.
     *
     * @return whether skipped
     */
    public boolean isSkipped() {
        return skipped;
    }

    @Override
    protected void notifyAdLoaded() {
        // Each new load clears the skip left by the splash before.
        skipped = false;
        super.notifyAdLoaded();
    }

    private class SplashListener extends InnerListener implements SplashAdListener {
        @Override
        public void onAdSkipped() {
            // Set before the close, so isSkipped() is already true when the loader hears of it.
            skipped = true;
            // A skip counts as a close. The guard in notifyAdClosed makes a later onAdClosed for
            // the same splash do nothing.
            notifyAdClosed();
        }
    }
}
