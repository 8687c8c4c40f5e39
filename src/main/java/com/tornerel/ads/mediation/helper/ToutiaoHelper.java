/*
 * Reads app and code ids from a config map and initializes TTAdSdk once per process. It also sets
 * an ad slot's download type from the feed config and builds AdError values through
 * MobrainHelper's code mapping.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.TikTokFeedListConfig;

import java.util.Map;

public class ToutiaoHelper {
    private static boolean initialized;

    public static String getAppId(Map<String, String> config) {
        String appId = config.get("app_id");
        LogUtil.d("ToutiaoHelper", "app_id: " + appId);
        return appId;
    }

    public static String getCodeId(Map<String, String> config) {
        String codeId = config.get("code_id");
        LogUtil.d("ToutiaoHelper", "code_id: " + codeId);
        return codeId;
    }

    public static synchronized void init(Context context, String appId) {
        if (initialized) {
            return;
        }
        // The flag is set under the class lock before TTAdSdk.init, so later calls return at once,
        // even with another app id, and a failing init is not retried.
        initialized = true;
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(appId).build());
    }

    /**
     * 下载类广告的下载方式，取自 TikTokFeedListConfig；没有配置时用 SDK 默认
     */
    public static void setAdSlotDownloadType(AdSlot adSlot, TikTokFeedListConfig config) {
        if (config != null) {
            LogUtil.d("ToutiaoHelper", "downloadType: " + config.getAppDownloadType());
            adSlot.setDownloadType(config.getAppDownloadType());
        }
    }

    public static AdError getAdError(int code, String message) {
        // MobrainHelper picks the error kind from the code; the code and message are then
        // appended.
        return MobrainHelper.getAdError(code).appendError(code, message);
    }
}
