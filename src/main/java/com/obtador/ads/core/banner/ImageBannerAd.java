/*
 * Image banner. It builds a FrameLayout sized from the bid's image, or else its first media asset.
 * It loads the creative bitmap on a background thread, adds an ad label, and registers for
 * impressions and touch tracking. onAdLoaded fires once the view is built, before the bitmap
 * arrives. A click reports the click trackers with coordinates and then runs ClickHandler.
 */
package com.obtador.ads.core.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtador.ads.R;
import com.obtador.ads.core.InteractionChecker;
import com.obtador.ads.core.action.ClickHandler;
import com.obtador.ads.core.action.TouchCoordinates;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.util.DisplayUtils;
import com.obtador.ads.util.ImageLoader;
import com.obtador.ads.util.Logger2;

public final class ImageBannerAd extends BannerAdBase {
    private FrameLayout container;
    private InteractionChecker interactionChecker;

    public ImageBannerAd(Context context, BidInfo adInfo) {
        super(context, adInfo);
    }

    @Override
    public final View createView(final String creative) {
        this.container = new FrameLayout(this.context);
        // -2 is WRAP_CONTENT, which stays in place when the bid has neither image nor media.
        FrameLayout.LayoutParams layoutParamsAll = new FrameLayout.LayoutParams(-2, -2);
        if (this.adInfo.image != null) {
            layoutParamsAll.width = DisplayUtils.dpToPx(context, this.adInfo.image.width);
            layoutParamsAll.height = DisplayUtils.dpToPx(context, this.adInfo.image.height);
        } else if (this.adInfo.media != null) {
            // With only media, the first asset's size is used, so assets must hold at least one
            // entry.
            layoutParamsAll.width = DisplayUtils.dpToPx(context, this.adInfo.media.assets.get(0).width);
            layoutParamsAll.height = DisplayUtils.dpToPx(context, this.adInfo.media.assets.get(0).height);
        }
        container.setLayoutParams(layoutParamsAll);

        final ImageView imageView = new ImageView(context);

        // load the creative image off the main thread
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // The creative string is the source handed to ImageLoader. The bitmap is set
                // through imageView.post, so the view is only changed on its UI thread.
                final Bitmap bitmap = ImageLoader.loadBitmap(creative);

                imageView.post(new Runnable() {
                    @Override
                    public final void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsAll.gravity = Gravity.CENTER;


        container.addView(imageView, layoutParams);

        TextView info = new TextView(context);

        // The ad label text comes from the resource nath_ads_ads_name. It is shown at size 8 in
        // the bottom-start corner.
        info.setText(R.string.nath_ads_ads_name);
        info.setTextSize(8);

        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;

        container.addView(info, textLayoutParams);

        if (adListener != null) {
            adListener.onAdLoaded();
        }

        // The checker is created once per instance and reused if createView runs again.
        if (interactionChecker == null) {
            interactionChecker = new InteractionChecker(this.context);
        }
        this.interactionChecker.registerForImpression(this.container, new ImageImpressionListener(this));

        // Touch tracking sits on the container, so taps on the image or on the label both count.
        trackTouch(container);

        return this.container;
    }

    @Override
    public final void onClick(TouchCoordinates coordinates) {
        Logger2.log("test", "co info " + coordinates.toString());

        // The order is: listener callback, then click trackers (sent only on the first click),
        // then the click action, which runs on every click.
        if (this.adListener != null) {
            this.adListener.onAdClicked();
        }
        reportClick(this.adInfo.clickTrackers, coordinates);
        ClickHandler.handleClick(this.context, this.adInfo);
    }
}
