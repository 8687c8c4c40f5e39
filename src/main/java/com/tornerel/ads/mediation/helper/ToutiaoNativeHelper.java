/*
 * Turns Pangle feed ads into the core ad types. It clamps the requested feed count and passes
 * image-mode and interaction-type mapping to MobrainFeedListHelper. It also copies a feed ad's
 * text, icon, app rating and type flags into an AdContentInfo.
 */
package com.tornerel.ads.mediation.helper;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

public class ToutiaoNativeHelper {

    /**
     * 穿山甲一次最多请求 3 条信息流广告
     */
    public static int getValidFeedListCount(int count) {
        // Clamps the count to 1..3: 0 or a negative count gives 1, 5 gives 3, and 2 stays 2.
        return Math.max(1, Math.min(count, 3));
    }

    // 穿山甲与 GroMore 的图片模式、交互类型取值相同
    public static FeedType getFeedType(int imageMode) {
        return MobrainFeedListHelper.getFeedType(imageMode);
    }

    public static boolean isDownloadType(int interactionType) {
        return MobrainFeedListHelper.isDownloadType(interactionType);
    }

    public static void fillAdContentInfo(AdContentInfo adContentInfo, TTFeedAd ad, int adMode) {
        adContentInfo.setTitle(ad.getTitle());
        adContentInfo.setBody(ad.getDescription());
        adContentInfo.setAdvertiser(ad.getSource());
        adContentInfo.setCallToAction(ad.getButtonText());
        adContentInfo.setIsApp(MobrainFeedListHelper.getIsApp(ad.getInteractionType()));
        adContentInfo.setContentType(MobrainFeedListHelper.getContentType(ad.getImageMode()));
        adContentInfo.setRenderType(AdContentInfo.RenderType.CUSTOM);
        adContentInfo.setAdMode(adMode);
        TTImage icon = ad.getIcon();
        // The icon URL is set only when the SDK returns a valid icon; otherwise the
        // AdContentInfo's icon URL is left unchanged.
        if (icon != null && icon.isValid()) {
            adContentInfo.setIconUrl(icon.getImageUrl());
        }
        // The score is stored as its String.valueOf text, and it is set whatever the interaction
        // type.
        adContentInfo.setRating(String.valueOf(ad.getAppScore()));
    }
}
