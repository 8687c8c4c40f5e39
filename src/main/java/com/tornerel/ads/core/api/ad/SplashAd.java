package com.tornerel.ads.core.api.ad;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.custom.base.BaseSplash;
import com.tornerel.ads.core.internal.adcore.BaseAd;
import com.tornerel.ads.core.internal.rewardedvideo.AdBase;

/**
 * The splash ad of an ad unit, shown over its Activity: loadAd() shows it as soon as it has loaded, loadAdOnly()
 * leaves that to showAd(). A skipped splash tells onAdSkipped before onAdClosed.
 */
public class SplashAd extends BaseAd {
    private boolean showOnLoad;

    public SplashAd(Context context) {
        super(context, AdType.Splash);
    }

    public void setADListener(SplashAdListener listener) {
        mADListener = listener;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
    }

    @Override
    public void loadAd() {
        showOnLoad = true;
        super.loadAd();
    }

    public void loadAdOnly() {
        showOnLoad = false;
        super.loadAd();
    }

    public void showAd() {
        showReadyAd(null, null);
    }

    @Override
    public void onAdLoaded(String lineItemId) {
        super.onAdLoaded(lineItemId);
        if (showOnLoad) showAd();
    }

    @Override
    public void onAdClosed(String lineItemId) {
        AdBase ad = findAd(lineItemId);
        if (ad instanceof BaseSplash && ((BaseSplash) ad).isSkipped() && mADListener != null) {
            ((SplashAdListener) mADListener).onAdSkipped(getCallbackLineItem(lineItemId));
        }
        super.onAdClosed(lineItemId);
    }
}
