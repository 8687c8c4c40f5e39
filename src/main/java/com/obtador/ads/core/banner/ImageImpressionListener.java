/*
 * Impression callback for ImageBannerAd. On a positive impression it notifies the ad listener and
 * reports the bid's impression trackers. With no ad listener set, nothing is reported. Hiding is
 * ignored.
 */
package com.obtador.ads.core.banner;

import com.obtador.ads.core.ImpressionListener;

final class ImageImpressionListener implements ImpressionListener {
    final ImageBannerAd owner;

    ImageImpressionListener(ImageBannerAd ad) {
        owner = ad;
    }

    @Override
    public final void onImpression(boolean impression) {
        if (impression && owner.adListener != null) {
            owner.adListener.onAdShown();
            owner.reportShown(owner.adInfo.impressionTrackers);
        }
    }

    @Override
    public final void onHide() {
    }
}
