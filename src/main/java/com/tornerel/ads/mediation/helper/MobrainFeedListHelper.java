/*
 * Converts GMNativeAd integer codes into TorneRel feed and content enums, and copies a loaded ad's
 * text, image, rating and package fields into an AdContentInfo. fillAdContentInfo is the entry
 * point and uses getIsApp and getContentType, while getFeedType maps a list mode on its own.
 */
package com.tornerel.ads.mediation.helper;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

public class MobrainFeedListHelper {
    /**
     * Any unlisted mode, such as 1 or 3, falls back to LARGE_IMAGE, and both 5 and 15 give VIDEO.
     */
    public static FeedType getFeedType(int feedListMode) {
        FeedType feedType;
        switch (feedListMode) {
            case 2:
                feedType = FeedType.SMALL_IMAGE;
                break;
            case 16:
                feedType = FeedType.SMALL_IMAGE_VERTICAL;
                break;
            case 4:
                feedType = FeedType.GROUP_IMAGE;
                break;
            case 5:
            case 15:
                feedType = FeedType.VIDEO;
                break;
            default:
                feedType = FeedType.LARGE_IMAGE;
                break;
        }
        return feedType;
    }


    /**
     * Unknown codes give UNKNOWN here rather than a large-image default, and 3 is mapped
     * explicitly, so 15 yields UNKNOWN here while getFeedType returns VIDEO for it.
     */
    public static AdContentInfo.ContentType getContentType(int adMode) {
        AdContentInfo.ContentType contentType;

        switch (adMode) {
            case 2:
                contentType = AdContentInfo.ContentType.SMALL_IMAGE;
                break;
            case 16:
                contentType = AdContentInfo.ContentType.SMALL_IMAGE_VERTICAL;
                break;
            case 4:
                contentType = AdContentInfo.ContentType.GROUP_IMAGE;
                break;
            case 5:
                contentType = AdContentInfo.ContentType.VIDEO;
                break;
            case 3:
                contentType = AdContentInfo.ContentType.LARGE_IMAGE;
                break;
            default:
                contentType = AdContentInfo.ContentType.UNKNOWN;
                break;
        }
        return contentType;
    }

    /**
     * Only interaction type 4 counts as an app; every other value, unknown ones included, gives
     * NO.
     */
    public static AdContentInfo.IsApp getIsApp(int interactionType) {
        return isDownloadType(interactionType) ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO;
    }

    public static boolean isDownloadType(int type) {
        // 4: download interaction type
        return type == 4;
    }

    /**
     * adMode is stored as given, while the content type comes separately from the ad's own image
     * mode, so the two can disagree.
     */
    public static void fillAdContentInfo(AdContentInfo adContentInfo, GMNativeAd ad, int adMode) {
        adContentInfo.setTitle(ad.getTitle());
        adContentInfo.setBody(ad.getDescription());
        adContentInfo.setAdvertiser(ad.getSource());
        adContentInfo.setCallToAction(ad.getActionText());
        adContentInfo.setIsApp(getIsApp(ad.getInteractionType()));
        adContentInfo.setContentType(getContentType(ad.getAdImageMode()));
        adContentInfo.setRenderType(AdContentInfo.RenderType.CUSTOM);
        adContentInfo.setAdMode(adMode);
        adContentInfo.setIconUrl(ad.getIconUrl());
        // A non-empty image list wins and getImageUrl is used only when the list is null or empty,
        // so a list whose first entry is null leaves the image URL unset.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            String url = ad.getImageList().get(0);
            if (url != null) {
                adContentInfo.setImageUrl(url);
            }
        } else {
            adContentInfo.setImageUrl(ad.getImageUrl());
        }
        adContentInfo.setRating(String.valueOf(ad.getStarRating()));
        adContentInfo.setPkgName(ad.getPackageName());
    }
}
