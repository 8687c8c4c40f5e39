/*
 * Impression callback for VideoBannerAd. On a positive impression it notifies the ad listener, if
 * one is set, and reports the bid's impression trackers together with the AdDetail's. Unlike the
 * image and web listeners, it reports even without an ad listener. Hiding is ignored.
 */
package com.obtador.ads.core.banner;

import com.obtador.ads.core.ImpressionListener;
import com.obtador.ads.core.factory.AdDetail;

final class VideoImpressionListener implements ImpressionListener {
    final VideoBannerAd owner;
    final AdDetail detail;

    VideoImpressionListener(VideoBannerAd ad, AdDetail adDetail) {
        owner = ad;
        detail = adDetail;
    }

    @Override
    public final void onImpression(boolean impression) {
        if (impression) {
            if (owner.adListener != null) {
                owner.adListener.onAdShown();
            }

            owner.shownUrls = owner.adInfo.impressionTrackers;
            owner.shownUrls.addAll(detail.impressionTrackers);
            owner.reportShown(owner.shownUrls);
        }
    }

    @Override
    public final void onHide() {
    }
}
