package com.tornerel.ads.core.api;

import android.content.Context;

import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.MixViewAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.mixfull.MixFullScreenAd;
import com.tornerel.ads.core.internal.adcore.BaseAd;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Hands out the ad objects: one per ad unit id and kind, made on the first call (with that call's context) and the
 * same on every later one.
 */
public class TorneRelAdLoader {
    private static final Map<String, BaseAd> ADS = new HashMap<>();

    public static RewardedVideoAd getRewardedVideo(Context context, String adUnitId) {
        return get(RewardedVideoAd.class, RewardedVideoAd::new, context, adUnitId);
    }

    public static void loadRewardedVideo(Context context, String adUnitId) {
        getRewardedVideo(context, adUnitId).loadAd();
    }

    public static InterstitialAd getInterstitial(Context context, String adUnitId) {
        return get(InterstitialAd.class, InterstitialAd::new, context, adUnitId);
    }

    public static MixViewAd getMixViewAd(Context context, String adUnitId) {
        return get(MixViewAd.class, MixViewAd::new, context, adUnitId);
    }

    public static MixFullScreenAd getMixFullScreenAd(Context context, String adUnitId) {
        return get(MixFullScreenAd.class, MixFullScreenAd::new, context, adUnitId);
    }

    public static SplashAd getSplashAd(Context context, String adUnitId) {
        return get(SplashAd.class, SplashAd::new, context, adUnitId);
    }

    private static synchronized <T extends BaseAd> T get(Class<T> type, Function<Context, T> factory,
                                                         Context context, String adUnitId) {
        String key = type.getSimpleName() + "/" + adUnitId;
        BaseAd ad = ADS.get(key);
        if (ad == null) {
            ad = factory.apply(context);
            ad.setAdUnitId(adUnitId);
            ADS.put(key, ad);
        }
        return type.cast(ad);
    }
}
