package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.internal.adcore.BaseAd;

/**
 * The interstitial ad of an ad unit.
 */
public class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context) {
        super(context, AdType.Interstitial);
    }

    public void setADListener(com.tornerel.ads.core.api.listener.newapi.AdListener listener) {
        mADListener = listener;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void show(Activity activity) {
        showReadyAd(activity, null);
    }

    public void show(Activity activity, String sceneId) {
        showReadyAd(activity, sceneId);
    }
}
