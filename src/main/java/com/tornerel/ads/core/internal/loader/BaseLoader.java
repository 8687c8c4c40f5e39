/*
 * Declares the abstract contract of a loader for one ad unit: starting loads, setting the config
 * and listeners, creating adapters, reading ready, loading or all ads, checking for total failure
 * and resetting state. It has no fields or logic of its own.
 */
package com.tornerel.ads.core.internal.loader;

import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.listener.AdUnitListener;
import com.tornerel.ads.core.internal.listener.LoadListener;
import com.tornerel.ads.core.internal.rewardedvideo.AdAdapter;

import java.util.List;

public abstract class BaseLoader<T extends AdAdapter> {
    public abstract void startLoading();

    public abstract void setAdUnitConfig(AdUnitConfig adUnitConfig);

    public abstract void setLoadListener(LoadListener loadListener);

    public abstract void setAdUnitListener(AdUnitListener adUnitListener);

    public abstract boolean isAllFailed();

    /**
     * The parameter is the line item config the adapter is built for.
     */
    public abstract T createAd(AdConfigExtra loadAdapter);

    public abstract T getReadyAd();

    public abstract List<T> getLoadingAds();

    public abstract List<T> getAllAds();

    public abstract void resetState();
}
