/*
 * VideoView that turns a BidInfo into an AdDetail through AdFactory.createAd and starts playing
 * its video url at once. When no detail or no url comes back, nothing plays and the view is left
 * as it was.
 */
package com.obtador.ads.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.VideoView;

import com.obtador.ads.core.factory.AdDetail;
import com.obtador.ads.core.factory.AdFactory;
import com.obtador.ads.data.bid.model.BidInfo;

/**
 * Plays a bid's video.
 */
public class NathCustomVideoView extends VideoView {

    public NathCustomVideoView(Context context) {
        super(context);
    }

    public void setBidInfo(BidInfo bidInfo) {
        AdDetail detail = AdFactory.createAd(getContext(), bidInfo);
        if (detail == null || TextUtils.isEmpty(detail.videoUrl)) {
            return;
        }
        setVideoURI(Uri.parse(detail.videoUrl));
        start();
    }
}
