/*
 * Impression callback for WebViewBannerAd. On a positive impression, and only when an ad listener
 * is set, it notifies the listener and reports the bid's impression trackers. onHide does nothing.
 */
package com.obtador.ads.core.banner;

import com.obtador.ads.core.ImpressionListener;

final class WebViewImpressionListener implements ImpressionListener {
    final WebViewBannerAd owner;

    WebViewImpressionListener(WebViewBannerAd ad) {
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
