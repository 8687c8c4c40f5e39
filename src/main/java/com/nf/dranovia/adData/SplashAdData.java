/*
 * Loads a splash ad at init without showing it, then shows it at most once per instance: from
 * showAd when an ad is already loaded, or from the onAdLoaded callback through the UI thread,
 * whichever comes first. isShow is the shared guard that stops the other path from showing again.
 * A close is reported to AdManager, and nothing here starts another load afterwards.
 */
package com.nf.dranovia.adData;

import android.app.Activity;
import android.text.TextUtils;

import com.nf.dranovia.AdManager;
import com.nf.dranovia.LogsManager;
import com.nf.dranovia.callData.CallData;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

public class SplashAdData extends AdData {

    SplashAd mSplashAd;

    /**
     * Set true by whichever path shows the ad first and never cleared, so later showAd calls do
     * nothing.
     */
    boolean isShow = false;

    @Override
    public void init(String adUnitId, Activity activity, int adType) {
        super.init(adUnitId, activity, adType);

        mSplashAd = new SplashAd(activity);
        mSplashAd.setAdUnitId(adUnitId);
        mSplashAd.setADListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(ILineItem iLineItem) {
                LogsManager.LogD("SplashAd onAdLoaded: " + iLineItem.getName());

                _showAd();
            }

            @Override
            public void onAdShown(ILineItem iLineItem) {
                LogsManager.LogD("SplashAd onAdShown: " + iLineItem.getName());
            }

            @Override
            public void onAdClicked(ILineItem iLineItem) {
                LogsManager.LogD("SplashAd onAdClicked: " + iLineItem.getName());
                mAdStatusData.clickAd = true;
            }

            @Override
            public void onAdSkipped(ILineItem iLineItem) {
                LogsManager.LogD("SplashAd onAdSkipped: " + iLineItem.getName());
            }

            @Override
            public void onAdClosed(ILineItem iLineItem) {
                LogsManager.LogD("SplashAd onAdClosed: " + iLineItem.getName());
                AdManager.getInstance().onAdClosed(mAdType, "");
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogsManager.LogE("SplashAd onAdFailedToLoad: " + adError);
            }
        });
        mSplashAd.loadAdOnly();
    }

    public void showAd(CallData callData) {
        // The scene id is applied only when non-empty.
        if (!TextUtils.isEmpty(callData.sceneId)) {
            mSplashAd.setSceneId(callData.sceneId);
        }
        // The status record is not reset here; only the callback name is updated.
        mAdStatusData.callBackName = callData.callBackName;

        // When the ad is not loaded yet nothing happens now, and no close is reported; onAdLoaded
        // will show it later.
        if (mSplashAd.isReady()) {
            if (!isShow) {
                LogsManager.LogD("显示 开屏");
                isShow = true;
                mSplashAd.showAd();
            }
        }
    }

    /**
     * Runs the readiness and isShow checks on the UI thread when the runnable executes, and is
     * called on every load, whether or not showAd was called.
     */
    void _showAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashAd.isReady()) {
                    if (!isShow) {
                        LogsManager.LogD("加载成功 显示 开屏");
                        isShow = true;
                        mSplashAd.showAd();

                    }
                }
            }
        });
    }
}
