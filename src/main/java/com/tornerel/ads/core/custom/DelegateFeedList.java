/*
 * Adapts a BaseFeedList delegate to the CustomFeedList base. It builds the delegate reflectively
 * from a class and gives it the base's FeedAdListener, so the delegate's events reach the base.
 * Load, feed, view, network ad and destroy calls are forwarded unchanged.
 */
package com.tornerel.ads.core.custom;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseFeedList;

import java.util.List;

/**
 * The CustomFeedList of a BaseFeedList adapter: makes the delegate with its own FeedAdListener and passes its calls on.
 */
public class DelegateFeedList<T> extends CustomFeedList<T> {
    private final BaseFeedList<T> delegate;

    @SuppressWarnings("unchecked")
    public DelegateFeedList(Context context, ILineItem lineItem, Class<?> delegateClass) throws Exception {
        super(context, lineItem);
        // The delegate class needs a public constructor taking Context, ILineItem and
        // FeedAdListener; a missing or throwing constructor surfaces as an exception from this
        // constructor.
        delegate = (BaseFeedList<T>) delegateClass.getConstructor(Context.class, ILineItem.class, FeedAdListener.class)
                .newInstance(context, lineItem, getFeedAdListener());
    }

    @Override
    protected void loadAd() {
        // Asks for getCount() ads, which is one unless a subclass overrides it.
        delegate.loadAd(getCount());
    }

    @Override
    public FeedType getFeedType(T ad) {
        return delegate.getFeedType(ad);
    }

    @Override
    public List<Feed<T>> getFeedList() {
        // Passes this wrapper, so the Feeds the delegate builds are tied to it.
        return delegate.getFeedList(this);
    }

    @Override
    protected FeedData getFeedData(T ad) {
        return delegate.getFeedData(ad);
    }

    @Override
    protected View getView(T ad, FeedType feedType, NativeAdLayout layout) {
        return delegate.getView(ad, feedType, layout);
    }

    @Override
    public Object getNetworkAd() {
        return delegate.getNetworkAd();
    }

    @Override
    protected void destroy() {
        delegate.destroy();
    }
}
