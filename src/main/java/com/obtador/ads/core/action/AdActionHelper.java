/*
 * Static click actions for a bid; each entry point first records event 370. openDeepLink opens the
 * bid's targetUrl directly. openLandingOrDownload builds an AdDetail through AdFactory and opens
 * its preferredUrl, or else its landingUrl. trackClick only records events and opens nothing.
 */
package com.obtador.ads.core.action;

import android.content.Context;
import android.text.TextUtils;

import com.obtador.ads.core.factory.AdDetail;
import com.obtador.ads.core.factory.AdFactory;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.util.UrlOpener;

public final class AdActionHelper {

    public static void openDeepLink(Context context, BidInfo adInfo) {
        // Event 370 is recorded before the null check, so it is also sent when adInfo is null.
        EventTracker.track(context, 370, null, adInfo);
        if (adInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(adInfo.targetUrl)) {
            EventTracker.track(context, 540, null, adInfo);
            UrlOpener.open(context, adInfo.targetUrl);
        }
    }

    public static void openLandingOrDownload(Context context, BidInfo adInfo) {
        EventTracker.track(context, 370, null, adInfo);
        AdDetail it = AdFactory.createAd(context, adInfo);

        if (it == null) {
            return;
        }
        if (!TextUtils.isEmpty(it.preferredUrl) && UrlOpener.isValidUrl(it.preferredUrl)) {
            UrlOpener.open(context, it.preferredUrl);
            // Event 540 follows only a URL that was handed to UrlOpener; when both URLs are empty
            // nothing opens and no 540 is sent.
            EventTracker.track(context, 540, null, adInfo);
        } else if (!TextUtils.isEmpty(it.landingUrl)) {
            UrlOpener.open(context, it.landingUrl);
            EventTracker.track(context, 540, null, adInfo);
        }
    }

    public static void trackClick(Context context, BidInfo adInfo) {
        EventTracker.track(context, 370, null, adInfo);
        EventTracker.track(context, 550, null, adInfo);
    }
}
