/*
 * Turns the creative from a bid response into an AdDetail for playback. When the creative has a
 * direct video URL, its fields and tracker lists are copied over and sourceType is 1. Otherwise a
 * VAST tag, if present, is parsed and converted through AdDetail.fromVast with sourceType 2. With
 * neither, null is returned. collectNames and filterNames flatten parsed tracking entries into
 * lists of URLs.
 */
package com.obtador.ads.core.factory;

import android.content.Context;
import android.text.TextUtils;

import com.obtador.ads.bid.response.Creative;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.core.vast.parser.ProgressTracking;
import com.obtador.ads.core.vast.parser.Tracking;
import com.obtador.ads.core.vast.parser.VastParser;

import java.util.ArrayList;
import java.util.List;

//Description: 广告构造者
public final class AdFactory {

    /**
     * Only a null response is checked; content and creative are dereferenced directly, so either
     * being null throws.
     */
    public static AdDetail createAd(Context context, BidInfo adResponse) {
        if (adResponse == null) {
            return null;
        }
        AdDetail adDetail = null;
        Creative ad = adResponse.content.creative;
        if (TextUtils.isEmpty(ad.videoUrl)){
            if (!TextUtils.isEmpty(ad.vastTag)){
                // The VAST tag goes both to the parser's constructor and to parse, together with a
                // new empty list.
                adDetail = AdDetail.fromVast(new VastParser(ad.vastTag, context).parse(ad.vastTag, new ArrayList<>()));
                // 2: built from the VAST tag
                adDetail.sourceType =2;
                adDetail.clickAction = ad.clickAction;
            }
        }else {
            adDetail = new AdDetail();
            // Tracker lists are assigned by reference, so the AdDetail and the creative share the
            // same list objects.
            adDetail.videoUrl = ad.videoUrl;
            adDetail.duration = ad.duration;
            adDetail.width = ad.width;
            adDetail.height= ad.height;
            adDetail.clickThroughUrl = ad.clickThroughUrl;
            // landingUrl and clickThroughUrl both take the creative's clickThroughUrl in this
            // path.
            adDetail.landingUrl = ad.clickThroughUrl;
            adDetail.clickAction = ad.clickAction;
            adDetail.impressionTrackers = ad.impressionTrackers;
            adDetail.clickTrackers= ad.clickTrackers;
            adDetail.startTrackers = ad.startTrackers;
            adDetail.firstQuartileTrackers = ad.firstQuartileTrackers;
            adDetail.midpointTrackers = ad.midpointTrackers;
            adDetail.thirdQuartileTrackers = ad.thirdQuartileTrackers;
            adDetail.completeTrackers= ad.completeTrackers;
            adDetail.progressTrackers = ad.progressTrackers;
            adDetail.skipTrackers = ad.skipTrackers;
            adDetail.closeTrackers= ad.closeTrackers;
            adDetail.muteTrackers = ad.muteTrackers;
            adDetail.unmuteTrackers = ad.unmuteTrackers;
            adDetail.pauseTrackers= ad.pauseTrackers;
            adDetail.resumeTrackers = ad.resumeTrackers;
            // 1: built from the creative's own fields
            adDetail.sourceType =1;
        }

        return adDetail;
    }

    /**
     * Keeps list order and duplicates, and adds null urls as they are; a null list throws.
     */
    public static ArrayList<String> collectNames(List<Tracking> notices) {
        ArrayList<String> urls = new ArrayList<>();
        for (Tracking notice : notices) {
            urls.add(notice.url);
        }
        return urls;
    }

    /**
     * Uses exact float equality, so percent 0.25f matches only entries whose percent is exactly
     * 0.25f, and a computed value such as 1/3f matches only if it was computed the same way.
     */
    public static ArrayList<String> filterNames(List<ProgressTracking> macros, float percent) {
        ArrayList<String> urls = new ArrayList<>();
        for (ProgressTracking macro : macros) {
            if (macro.percent == percent) {
                urls.add(macro.url);
            }
        }
        return urls;
    }

}
