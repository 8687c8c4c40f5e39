package com.tornerel.ads.core.internal.adcore;

import android.content.Context;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.DelegateFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.loader.AdCreator;
import com.tornerel.ads.core.internal.rewardedvideo.AdBase;

import java.lang.reflect.Constructor;

/**
 * Makes a line item's adapter from its network and ad type: the adapter classes of com.tornerel.ads.mediation, found
 * by name (a format whose adapters are not in the build has none). The constructor taken is the one that starts with
 * (Context, ILineItem); its listener parameters get null, as the bases hear their adapters themselves. A BaseFeedList
 * adapter is wrapped in a DelegateFeedList. Each adapter gets the ad object's AdConfig.
 */
public class NetworkAdCreator implements AdCreator<AdBase> {
    private static final String PACKAGE = "com.tornerel.ads.mediation.";
    private final Context context;
    private final AdConfig adConfig;

    public NetworkAdCreator(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    @Override
    public CreateResult<AdBase> create(AdConfigExtra lineItem) {
        CreateResult<AdBase> result = new CreateResult<>();
        String className = getAdapterClassName(lineItem);
        try {
            // An unmapped pair gives "none", which fails here and ends as INVALID_REQUEST.
            Class<?> adapterClass = Class.forName(PACKAGE + className);
            // BaseFeedList adapters are not built by newAdapter; DelegateFeedList gets the class
            // instead.
            AdBase adapter = BaseFeedList.class.isAssignableFrom(adapterClass)
                    ? new DelegateFeedList<>(context, lineItem, adapterClass) : newAdapter(adapterClass, lineItem);
            adapter.setAdConfig(adConfig);
            result.adapter = adapter;
        } catch (ClassNotFoundException e) {
            result.error = AdError.INVALID_REQUEST().innerMessage("No Adapter For Network " + lineItem.getNetwork()
                    + ", AdType " + lineItem.getAdType());
        } catch (Exception | Error e) {
            result.error = AdError.INTERNAL_ERROR().innerMessage("Create Adapter Failed: " + e);
        }
        return result;
    }

    private AdBase newAdapter(Class<?> adapterClass, AdConfigExtra lineItem) throws Exception {
        // The first matching constructor is taken, and getDeclaredConstructors() gives no set
        // order. A primitive parameter after the first two fails, as null can't fill it.
        for (Constructor<?> constructor : adapterClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length >= 2 && types[0] == Context.class && types[1] == ILineItem.class) {
                Object[] args = new Object[types.length];
                args[0] = context;
                args[1] = lineItem;
                // Lets non-public adapter constructors be used.
                constructor.setAccessible(true);
                return (AdBase) constructor.newInstance(args);
            }
        }
        throw new NoSuchMethodException(adapterClass.getName() + "(Context, ILineItem, ...)");
    }

    /**
     * Gets the adapter class of a line item, relative to com.tornerel.ads.mediation. A GDT rewarded video line item
     * that is a full screen video ("is_fullscreen_video") is a unified interstitial shown as a rewarded video.
     *
     * @param lineItem the line item
     * @return the class name, "none" when the tree holds no adapter for it
     */
    static String getAdapterClassName(AdConfigExtra lineItem) {
        // Keys are the enums' name() values, so renaming a constant drops its case to "none".
        switch (lineItem.getNetwork().name() + "/" + lineItem.getAdType().name()) {
            case "GDT/RewardedVideo":
                return lineItem.isFullScreenVideo() ? "rewardedvideo.GDTInterstitialRewardedVideo"
                        : "rewardedvideo.GDTExpressRewardedVideo";
            case "KUAISHOU/Interstitial":
                return "interstitial.KuaiShouNormalInterstitial";
            case "MOBRAIN/Interstitial":
                return "interstitial.MobrainExpressInterstitial";
            case "MOBRAIN/Native":
            case "MOBRAIN/FeedList":
            case "MOBRAIN/MixView":
                return "feedlist.MobrainFeedList";
            case "TOUTIAO/Native":
            case "TOUTIAO/FeedList":
            case "TOUTIAO/MixView":
                return "feedlist.ToutiaoCustomPatchFeedList";
            case "MOBRAIN/Splash":
                return "splash.MobrainSplash";
            default:
                return "none";
        }
    }
}
