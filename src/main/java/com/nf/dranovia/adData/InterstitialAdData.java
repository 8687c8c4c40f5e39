/*
 * Wraps an SDK interstitial. init creates it, attaches a listener and starts the first load.
 * showAd resets the shared status and stores the callback name and click event key, then either
 * shows the loaded ad or, when nothing is loaded, reports a close at once and asks for a reload.
 * The listener marks clicks, pushes a click event when a key was given, stamps the end time on
 * close, tells AdManager the ad closed and reloads for the next show.
 */
package com.nf.dranovia.adData;

import android.app.Activity;
import android.text.TextUtils;

import com.nf.dranovia.AdManager;
import com.nf.dranovia.LogsManager;
import com.nf.dranovia.callData.CallData;
import com.nf.notification.NFNotification;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;

public class InterstitialAdData extends AdData {

    /**
     * Created in init; isReady treats a null here, before init, as not ready.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Event key from the latest showAd call; a null or empty key means clicks push no event.
     */
    String clickKey;

    @Override
    public void init(String adUnitId, Activity activity, int adType) {
        super.init(adUnitId, activity, adType);

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setADListener(new AdListener() {
            @Override
            public void onAdLoaded(ILineItem iLineItem) {
                LogsManager.LogD("Interstitial onAdLoaded: " + iLineItem.getName());
            }

            @Override
            public void onAdShown(ILineItem iLineItem) {
                LogsManager.LogD("Interstitial onAdShown: " + iLineItem.getName());
            }

            @Override
            public void onAdClicked(ILineItem iLineItem) {
                LogsManager.LogD("Interstitial onAdClicked: " + iLineItem.getName());
                mAdStatusData.clickAd = true;
                if(!TextUtils.isEmpty(clickKey)){
                    NFNotification.Push("TalkingData_OnEvent", "", clickKey);
                }
            }

            @Override
            public void onAdClosed(ILineItem iLineItem) {
                LogsManager.LogD("Interstitial onAdClosed: " + iLineItem.getName());
                mAdStatusData.endShowTime = System.currentTimeMillis();
                // An empty string is passed where the rewarded wrapper passes the line item's id.
                AdManager.getInstance().onAdClosed(mAdType, "");
                reloadAd();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogsManager.LogE("Interstitial onAdFailedToLoad: " + adError);
            }
        });

        mInterstitialAd.loadAd();
    }

    public boolean isReady() {
        if (mInterstitialAd == null) {
            return false;
        }
        return mInterstitialAd.isReady();
    }

    public void reloadAd() {
        // Returns early when an ad is already cached, so no second load is started.
        if (isReady()) {
            return;
        }
        mInterstitialAd.loadAd();
    }

    public void showAd(CallData callData) {
        mAdStatusData.init();
        mAdStatusData.callBackName = callData.callBackName;
        clickKey = callData.clickKey;

        if (isReady()) {
            mAdStatusData.adStatus = 1;
            mAdStatusData.startShowTime = System.currentTimeMillis();
            mInterstitialAd.show(mActivity, callData.sceneId);
        } else {
            // Reports a close immediately so the caller's flow goes on without an ad; adStatus
            // stays 0 from the reset above.
            AdManager.getInstance().onAdClosed(mAdType, "");
            reloadAd();
        }
    }
}
