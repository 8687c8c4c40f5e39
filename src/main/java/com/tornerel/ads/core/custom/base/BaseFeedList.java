/*
 * Defines what a feed list delegate does for DelegateFeedList: load a given number of ads, return
 * Feeds tied to a given CustomFeedList, give each ad's type, data and view, expose the network ad
 * and release it on destroy. Results leave only through the FeedAdListener handed in at
 * construction.
 */
package com.tornerel.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;

import java.util.List;

/**
 * A feed list adapter written as a delegate: a DelegateFeedList makes it with its own FeedAdListener and passes its
 * calls on; getFeedList(customFeedList) wraps the ads in Feeds of that CustomFeedList.
 */
public abstract class BaseFeedList<T> {
    /**
     * Computed per instance from the runtime class, so each subclass logs under its own simple
     * name.
     */
    protected String TAG = getClass().getSimpleName();
    private final FeedAdListener feedAdListener;

    /**
     * The context and line item are not kept here; a subclass reads them from its own constructor
     * arguments.
     */
    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        this.feedAdListener = feedAdListener;
    }

    protected FeedAdListener getFeedAdListener() {
        return feedAdListener;
    }

    /**
     * Returns the global config registered in NetworkConfigs for the class.
     */
    protected <C> C getNetworkConfigOrGlobal(Class<C> configClass) {
        return NetworkConfigs.getGlobalNetworkConfig(configClass);
    }

    public abstract void loadAd(int num);

    public abstract List<Feed<T>> getFeedList(CustomFeedList<T> customFeedList);

    public abstract FeedType getFeedType(T ad);

    public abstract View getView(T ad, FeedType feedType, NativeAdLayout layout);

    public abstract FeedData getFeedData(T ad);

    public abstract Object getNetworkAd();

    public abstract void destroy();
}
