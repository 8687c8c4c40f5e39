/*
 * Video banner. It builds an AdDetail from the bid through AdFactory and returns null when there
 * is none. Otherwise it reports loaded, shows a NathCustomVideoView, and registers impression and
 * touch tracking. A click merges the bid's and the detail's click trackers, then acts on the
 * detail's clickAction: 2 opens a URL through AdActionHelper, 1 runs ClickHandler, and any other
 * value only reports.
 */
package com.obtador.ads.core.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obtador.ads.core.InteractionChecker;
import com.obtador.ads.core.action.AdActionHelper;
import com.obtador.ads.core.action.ClickHandler;
import com.obtador.ads.core.action.TouchCoordinates;
import com.obtador.ads.core.factory.AdDetail;
import com.obtador.ads.core.factory.AdFactory;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.widget.NathCustomVideoView;

import java.util.ArrayList;

public final class VideoBannerAd extends BannerAdBase {
    private final String tag = "BannerAdViewVideo";

    private NathCustomVideoView videoView;
    private InteractionChecker interactionChecker;

    private AdDetail adDetail;

    private ArrayList<String> clickUrls;
    ArrayList<String> shownUrls;

    public VideoBannerAd(Context context, BidInfo adInfo) {
        super(context, adInfo);
    }

    @Override
    public final View createView(String creative) {
        // adDetail is kept for onClick, which dereferences it, so clicks depend on createView
        // having produced a view.
        this.adDetail = AdFactory.createAd(this.context, this.adInfo);
        if (this.adDetail == null) {
            return null;
        }

        if (adListener != null) {
            adListener.onAdLoaded();
        }

        this.videoView = new NathCustomVideoView(this.context);
        this.videoView.setBidInfo(this.adInfo);

        final AdDetail detail = this.adDetail;

        if (interactionChecker == null) {
            this.interactionChecker = new InteractionChecker(this.context);
        }
        this.interactionChecker.registerForImpression(this.videoView,
                new VideoImpressionListener(this, detail));

        trackTouch(videoView);
        return this.videoView;
    }

    @Override
    public final void onClick(TouchCoordinates coordinates) {
        this.clickUrls = this.adInfo.clickTrackers;
        this.clickUrls.addAll(this.adDetail.clickTrackers);

        if (adListener != null) {
            this.adListener.onAdClicked();
        }
        reportClick(this.clickUrls, coordinates);

        // With clickAction 2, an empty targetUrl goes through the AdDetail landing path; otherwise
        // targetUrl is opened through openDeepLink.
        if (this.adDetail.clickAction == 2) {
            if (TextUtils.isEmpty(this.adInfo.targetUrl)) {
                AdActionHelper.openLandingOrDownload(this.context, this.adInfo);
            } else {
                AdActionHelper.openDeepLink(this.context, this.adInfo);
            }
            return;
        }

        if (this.adDetail.clickAction == 1) {
            ClickHandler.handleClick(this.context, this.adInfo);
        }
    }
}
