/*
 * Web banner. It loads the creative into a BannerWebView, reports loaded, registers impressions,
 * and records touch coordinates through its own listener. That listener returns false, so the web
 * view still receives every touch, while each finger lift also calls onClick. A click only records
 * events and trackers and opens nothing itself. All of it is skipped when no ad listener is set.
 */
package com.obtador.ads.core.banner;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.obtador.ads.core.InteractionChecker;
import com.obtador.ads.core.action.AdActionHelper;
import com.obtador.ads.core.action.TouchCoordinates;
import com.obtador.ads.core.webview.BannerWebView;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.util.Logger2;

public final class WebViewBannerAd extends BannerAdBase {
    private InteractionChecker interactionChecker;

    private BannerWebView webView;

    public WebViewBannerAd(Context context, BidInfo adInfo) {
        super(context, adInfo);
    }

    @Override
    public final View createView(String creative) {
        webView = new BannerWebView(context, null);
        webView.loadCreative(creative);
        if (adListener != null) {
            adListener.onAdLoaded();
        }

        if (interactionChecker == null) {
            interactionChecker = new InteractionChecker(context);
        }
        interactionChecker.registerForImpression(webView, new WebViewImpressionListener(this));

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchCoordinates.downX = String.valueOf((int) event.getX());
                    touchCoordinates.downY = String.valueOf((int) event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchCoordinates.upX = String.valueOf((int) event.getX());
                    touchCoordinates.upY = String.valueOf((int) event.getY());
                    touchCoordinates.height = String.valueOf(v.getHeight());
                    touchCoordinates.width = String.valueOf(v.getWidth());
                    touchCoordinates.time = String.valueOf(System.currentTimeMillis());
                    Logger2.log("CoordinateInfo", "the coordinate info " + touchCoordinates.toString());
                    onClick(touchCoordinates);

                }
                // Returning false leaves the event to the web view, unlike trackTouch in the base
                // class, which consumes it.
                return false;
            }
        });

        return webView;
    }

    @Override
    public final void onClick(TouchCoordinates coordinates) {
        if (adListener != null) {
            adListener.onAdClicked();
            // trackClick records events 370 and 550 on every click. reportClick sends event 360
            // and the click trackers only the first time.
            AdActionHelper.trackClick(context, adInfo);
            reportClick(adInfo.clickTrackers, coordinates);
        }
    }
}
