package com.tornerel.ads.core.api.ad.feedlist;

import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.custom.CustomFeedList;

import java.util.List;

/**
 * One loaded feed ad: its network ad and the adapter that renders it.
 */
public class Feed<T> {
    private final CustomFeedList<T> customFeedList;
    private final T ad;
    private String mrErrorMsg;

    public Feed(CustomFeedList<T> customFeedList, T ad) {
        this.customFeedList = customFeedList;
        this.ad = ad;
    }

    /**
     * Matches by identity, not equals(), so only the very ad object the adapter holds finds its
     * feed. Gives null when none matches.
     */
    public static <T> Feed<T> findFeed(T ad, List<Feed<T>> feeds) {
        for (Feed<T> feed : feeds) {
            if (feed.ad == ad) return feed;
        }
        return null;
    }

    /**
     * Sets the text the adapter gives for reports on the creative (its title and description).
     *
     * @param mrErrorMsg the text
     */
    public void setMRErrorMsg(String mrErrorMsg) {
        this.mrErrorMsg = mrErrorMsg;
    }

    public FeedData getFeedData() {
        // Asks the adapter again on every call; nothing is cached here.
        return customFeedList.innerGetFeedData(ad);
    }

    /**
     * The same as getView with a null scene id.
     */
    public View getView(NativeAdLayout layout) {
        return getView(null, layout);
    }

    /**
     * Renders the feed in a fresh copy of the layout.
     *
     * @param sceneId the scene the feed shows in
     * @param layout  the layout
     * @return the view
     */
    public View getView(String sceneId, NativeAdLayout layout) {
        return customFeedList.innerGetView(ad, sceneId, layout);
    }
}
