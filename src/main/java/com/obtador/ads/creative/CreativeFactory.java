/*
 * Maps a bid into an ad creative, turning null or empty title, description, icon URL and
 * call-to-action into empty strings so the builder gets no null for these.
 */
package com.obtador.ads.creative;

import android.content.Context;
import android.text.TextUtils;

import com.obtador.ads.data.model.AppInfo;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.template.bean.AdCreative;

public final class CreativeFactory {

    /**
     * @param context 上下文
     * @param bean 广告素材bean
     * @param adType 广告类型
     * @return 构建好的广告素材
     */
    public static AdCreative buildCreative(Context context, BidInfo bean, int adType) {

        String title = "";
        String description = "";
        // A missing appInfo leaves title and description empty. The bean itself must not be null.
        AppInfo appinfo = bean.appInfo;
        if (appinfo != null) {
            title = TextUtils.isEmpty(appinfo.title) ? "" : appinfo.title;
            description = TextUtils.isEmpty(appinfo.description) ? "" : appinfo.description;
        }

        String iconUrl = TextUtils.isEmpty(bean.iconUrl) ? "" : bean.iconUrl;

        String callToAction = TextUtils.isEmpty(bean.callToAction) ? "" : bean.callToAction;
        int starSize = 0;
        boolean voiceControl = false;

        // Rating and voice control are fixed at 0 and false, and target is passed through
        // unchecked.
        return new AdCreative.Builder()
            .setAdType(adType)
            .setTitle(title)
            .setDescription(description)
            .setIconUrl(iconUrl)
            .setCallToAction(callToAction)
            .setVoiceControl(voiceControl)
            .setRating(starSize)
            .setTarget(bean.target)
            .build();
    }
}
