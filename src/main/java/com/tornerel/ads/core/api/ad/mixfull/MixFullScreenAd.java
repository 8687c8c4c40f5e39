package com.tornerel.ads.core.api.ad.mixfull;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.internal.adcore.BaseAd;

/**
 * A full screen ad of an ad unit that mixes interstitial and rewarded video line items; whichever is ready shows.
 */
public class MixFullScreenAd extends BaseAd {
    private NativeAdLayout nativeAdLayout;

    public MixFullScreenAd(Context context) {
        super(context, AdType.Interstitial, AdType.RewardedVideo);
    }

    /**
     * Sets the layout of a native full screen ad. Kept only: this SDK's adapters serve no native full screen ads.
     *
     * @param nativeAdLayout the layout
     */
    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
    }

    public void setAdListener(AdListener listener) {
        // Sets the base class's field directly; this class keeps no listener of its own.
        mAdListener = listener;
    }

    public void show(Activity activity) {
        // Shows whichever ready ad the base class picks, with null as the second argument.
        showReadyAd(activity, null);
    }
}
