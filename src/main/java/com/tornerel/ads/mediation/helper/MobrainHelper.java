/*
 * Reads per-placement settings from a string map, initializes GMMediationAdSdk once, and converts
 * SDK codes, errors and bid data into TorneRel types. init must run first: it builds the SDK
 * config from either the MobrainGlobalConfig or fixed defaults, and it records the global
 * dislike-removal flag that isRemoveAdAfterClickDislike later falls back to. Each config getter
 * trims, parses and logs a single key. The slot builders and getBaiduDownloadAppConfirmPolicy read
 * the same download-confirm setting that init uses. The error helpers map numeric codes to AdError
 * categories and attach the SDK and third-party messages.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.BaiduRequestParameters;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMLocation;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.MobrainGlobalConfig;

import java.util.Map;

public class MobrainHelper {
    /**
     * Set at the start of the first init call, under init's class-level lock.
     */
    private static boolean initialized = false;
    /**
     * Null until init runs with a global config; after that it holds that config's value and
     * serves as the middle fallback of isRemoveAdAfterClickDislike.
     */
    private static Boolean removeAdAfterClickDislike;

    /**
     * Returns null when the key is absent; the value is logged but not trimmed or checked.
     */
    public static String getAppId(Map<String, String> config) {
        String appId = config.get("app_id");
        LogUtil.d("MobrainHelper", "app_id: " + appId);
        return appId;
    }

    public static String getCodeId(Map<String, String> config) {
        String codeId = config.get("code_id");
        LogUtil.d("MobrainHelper", "code_id: " + codeId);
        return codeId;
    }

    /**
     * Missing, empty or whitespace-only values give the default 1. Other text is trimmed and
     * parsed, so " 4 " yields 4 and "abc" throws NumberFormatException to the caller. The mode,
     * size and orientation getters below share this pattern; their defaults are 0, except
     * getOrientation, which also defaults to 1.
     */
    public static int getFeedListMode(Map<String, String> config) {
        String feedListMode = config.get("feedlist_mode");
        int mode = 1;
        if (feedListMode != null && !TextUtils.isEmpty(feedListMode.trim())) {
            mode = Integer.parseInt(feedListMode.trim());
        }
        LogUtil.d("MobrainHelper", "feedlist_mode: " + mode);
        return mode;
    }

    public static int getInterstitialMode(Map<String, String> config) {
        String interstitialMode = config.get("interstitial_mode");
        int mode = 0;
        if (interstitialMode != null && !TextUtils.isEmpty(interstitialMode.trim())) {
            mode = Integer.parseInt(interstitialMode.trim());
        }
        LogUtil.d("MobrainHelper", "interstitial_mode: " + mode);
        return mode;
    }

    public static int getExpressInterstitialSize(Map<String, String> config) {
        String expressInterstitialSize = config.get("express_interstitial_size");
        int mode = 0;
        if (expressInterstitialSize != null && !TextUtils.isEmpty(expressInterstitialSize.trim())) {
            mode = Integer.parseInt(expressInterstitialSize.trim());
        }
        LogUtil.d("MobrainHelper", "express_interstitial_size: " + mode);
        return mode;
    }

    public static int getRewardedVideoMode(Map<String, String> config) {
        String rewardedVideoMode = config.get("rewardedvideo_mode");
        int mode = 0;
        if (rewardedVideoMode != null && !TextUtils.isEmpty(rewardedVideoMode.trim())) {
            mode = Integer.parseInt(rewardedVideoMode.trim());
        }
        LogUtil.d("MobrainHelper", "rewardedvideo_mode: " + mode);
        return mode;
    }

    public static int getOrientation(Map<String, String> config) {
        String orientation = config.get("orientation");
        int orientationInt = 1;
        if (orientation != null && !TextUtils.isEmpty(orientation.trim())) {
            orientationInt = Integer.parseInt(orientation.trim());
        }
        LogUtil.d("MobrainHelper", "orientation: " + orientationInt);
        return orientationInt;
    }

    public static int getSplashMode(Map<String, String> config) {
        String splashMode = config.get("splash_mode");
        int mode = 0;
        if (splashMode != null && !TextUtils.isEmpty(splashMode.trim())) {
            mode = Integer.parseInt(splashMode.trim());
        }
        LogUtil.d("MobrainHelper", "splash_mode: " + mode);
        return mode;
    }

    /**
     * Without the key the id stays Network.UNKNOWN's own id, so fromId maps it back to UNKNOWN. A
     * present non-numeric value throws NumberFormatException.
     */
    public static Network getSplashBackFillNetwork(Map<String, String> config) {
        int networkId = Network.UNKNOWN.getNetworkId();
        String splashBackfillNetwork = config.get("splash_backfill_network");
        if (splashBackfillNetwork != null && !TextUtils.isEmpty(splashBackfillNetwork.trim())) {
            networkId = Integer.parseInt(splashBackfillNetwork.trim());
        }
        LogUtil.d("MobrainHelper", "splash_backfill_network: " + networkId);
        return Network.fromId(networkId);
    }

    public static String getSplashBackfillNetworkAppId(Map<String, String> config) {
        String splashBackfillNetworkAppId = config.get("splash_backfill_network_app_id");
        LogUtil.d("MobrainHelper", "splash_backfill_network_app_id: " + splashBackfillNetworkAppId);
        return splashBackfillNetworkAppId;
    }

    public static String getSplashBackfillNetworkAdUnitId(Map<String, String> config) {
        String splashBackfillNetworkAdunitId = config.get("splash_backfill_network_adunit_id");
        LogUtil.d("MobrainHelper", "splash_backfill_network_adunit_id: " + splashBackfillNetworkAdunitId);
        return splashBackfillNetworkAdunitId;
    }


    /**
     * Queries the TorneRel runtime on every call, so init reads it twice: once to enable SDK
     * logging and once for setDebug.
     */
    private static boolean isDebugMode() {
        boolean isDebugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.MOBRAIN);
        LogUtil.d("MobrainHelper", "isDebugMode: " + isDebugMode);
        return isDebugMode;
    }

    /**
     * 点击x关闭广告
     * @return true 关闭广告；参数为空时使用全局配置，全局配置也为空时默认 true
     */
    public static boolean isRemoveAdAfterClickDislike(Boolean removeAdAfterClickDislike) {
        // A non-null argument wins even when init has stored a global value.
        if (removeAdAfterClickDislike != null) {
            return removeAdAfterClickDislike;
        }
        if (MobrainHelper.removeAdAfterClickDislike != null) {
            return MobrainHelper.removeAdAfterClickDislike;
        }
        return true;
    }

    public static String getSdkVersion() {
        return GMMediationAdSdk.getSdkVersion();
    }

    public static String getMediationVersion() {
        return "3.0.1.1.3";
    }

    /**
     * Synchronized on the class so concurrent first calls cannot both pass the initialized check.
     * The version line is logged on every call, before the early return.
     */
    public static synchronized void init(Context context, String appId) {
        LogUtil.d("MobrainHelper", "Mobrain SDK Version: " + getSdkVersion() + ", Mediation SDK Version: " + getMediationVersion() + ", TorneRel Version Must >= 2.1.7");
        if (initialized) {
            return;
        }
        // The flag is set before any SDK work, so a later call returns early even if this one
        // throws partway.
        initialized = true;

        // 配置允许直接下载的网络类型，空数组为不开启该功能
        int directDownloadNetworkType[];
        // Setting 2 disables direct download with an empty array, and 3 and 4 select the subsets
        // below. Any other value uses all five types, which is the union of those two subsets.
        switch (TorneRelAds.getDefault().getDownloadConfirmNetwork()) {
            case 2:
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: NONE");
                directDownloadNetworkType = new int[]{};
                break;
            case 3:
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: MOBILE");
                directDownloadNetworkType = new int[]{5, 3, 2, 1};
                break;
            case 4:
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: WIFI");
                directDownloadNetworkType = new int[]{4};
                break;
            default:
                LogUtil.d("MobrainHelper", "directDownloadNetworkType: ALL");
                directDownloadNetworkType = new int[]{4, 5, 3, 2, 1};
                break;
        }

        final MobrainGlobalConfig globalConfig = NetworkConfigs.getGlobalNetworkConfig(MobrainGlobalConfig.class);
        LogUtil.d("MobrainHelper", globalConfig != null ? "Has MobrainGlobalConfig" : "Don't Has MobrainGlobalConfig");

        if (isDebugMode()) {
            Logger.openDebugMode();
        }

        if (globalConfig != null) {
            LogUtil.d("MobrainHelper", "TTMediationAdSdk.initialize With MobrainGlobalConfig");
            // Stored for isRemoveAdAfterClickDislike. This happens only on this branch, so with no
            // global config the static stays null and callers passing null get true.
            removeAdAfterClickDislike = globalConfig.isRemoveAdAfterClickDislike();
            LogUtil.d("MobrainHelper", "Global RemoveAdAfterClickDislike: " + removeAdAfterClickDislike);

            GMPrivacyConfig tempPrivacyConfig = null;
            GMPrivacyConfig privacyConfig = globalConfig.getPrivacyConfig();
            if (privacyConfig != null) {
                LogUtil.d("MobrainHelper", "Has Privacy Config.");
                // Wraps the global privacy config. Each override delegates to it except
                // isLimitPersonalAds, which is recomputed from the TorneRel
                // personal-recommendation switch on every call, so a change after init shows on
                // the next call. Methods not overridden keep GMPrivacyConfig's own behavior.
                tempPrivacyConfig = new GMPrivacyConfig() {

                    @Override
                    public boolean isCanUseLocation() {
                        return privacyConfig.isCanUseLocation();
                    }


                    @Override
                    public GMLocation getTTLocation() {
                        return privacyConfig.getTTLocation();
                    }


                    @Override
                    public boolean appList() {
                        return privacyConfig.appList();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return privacyConfig.isCanUsePhoneState();
                    }


                    @Override
                    public String getDevImei() {
                        return privacyConfig.getDevImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return privacyConfig.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return privacyConfig.isCanUseWriteExternal();
                    }


                    @Override
                    public String getDevOaid() {
                        return privacyConfig.getDevOaid();
                    }

                    @Override
                    public boolean isLimitPersonalAds() {
                        boolean prEnable = TorneRelAds.getDefault().checkPrEnable();
                        LogUtil.d("MobrainHelper", "PersonalRecommendState : " + prEnable);
                        // Enabled personal recommendation means ads are not limited, hence the
                        // negation.
                        return !prEnable;
                    }
                };
            }

            final GMPrivacyConfig finalPrivacyConfig = tempPrivacyConfig;
            GMAdConfig.Builder builder = new GMAdConfig.Builder()
                    .setAppId(appId)
                    .setAppName(getAppName(context.getApplicationContext()))
                    .setDebug(isDebugMode())
                    .setConfigUserInfoForSegment(globalConfig.getUserInfoForSegment())
                    .setPangleOption(new GMPangleOption.Builder()
                            .setIsUseTextureView(true)
                            .setIsPaid(globalConfig.isPanglePaid())
                            .setKeywords(globalConfig.getPangleKeywords())
                            .setData(globalConfig.getPangleData())
                            .setTitleBarTheme(globalConfig.getPangleTitleBarTheme())
                            .setAllowShowNotify(globalConfig.allowPangleShowNotify()) //是否允许sdk展示通知栏提示
                            .setAllowShowPageWhenScreenLock(globalConfig.allowPangleShowPageWhenScreenLock()) //是否在锁屏场景支持展示广告落地页
                            .setDirectDownloadNetworkType(directDownloadNetworkType)
                            .setNeedClearTaskReset()
                            .build());
            // When the global config has no privacy config, none is set here, unlike the default
            // branch, which always supplies one.
            if (finalPrivacyConfig != null) {
                builder.setPrivacyConfig(finalPrivacyConfig);
            }
            GMMediationAdSdk.initialize(context.getApplicationContext(), builder.build());
        } else {
            LogUtil.d("MobrainHelper", "TTMediationAdSdk.initialize With Default Config");

            // With no global config, Pangle uses fixed options, and the privacy config answers
            // only the personal-ads limit and the OAID, both read from TorneRel when called.
            GMMediationAdSdk.initialize(context.getApplicationContext(), new GMAdConfig.Builder()
                    .setAppId(appId)
                    .setAppName(getAppName(context.getApplicationContext()))
                    .setDebug(isDebugMode())
                    .setPangleOption(new GMPangleOption.Builder()
                            .setIsUseTextureView(true)
                            .setAllowShowNotify(true)
                            .setAllowShowPageWhenScreenLock(true)
                            .setDirectDownloadNetworkType(directDownloadNetworkType)
                            .setNeedClearTaskReset()
                            .build())
                    .setPrivacyConfig(new GMPrivacyConfig() {
                        @Override
                        public boolean isLimitPersonalAds() {
                            boolean prEnable = TorneRelAds.getDefault().checkPrEnable();
                            LogUtil.d("MobrainHelper", "PersonalRecommendState : " + prEnable);
                            return !prEnable;
                        }

                        @Override
                        public String getDevOaid() {
                            String oaid = TorneRelAds.getDefault().getOAID();
                            LogUtil.d("MobrainHelper", "Init with oaid : " + oaid);
                            return oaid;
                        }
                    })
                    .build());
        }
    }

    public static void registerConfigCallback(GMSettingConfigCallback configCallback) {
        // If the SDK config has already loaded, the callback runs synchronously on the caller's
        // thread and is never registered; otherwise the SDK is handed the callback to invoke
        // later.
        if (GMMediationAdSdk.configLoadSuccess()) {
            configCallback.configLoad();
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Callbacks handed to GMMediationAdSdk by registerConfigCallback remain registered after this
     * returns.
     */
    public static void unregisterConfigCallback(GMSettingConfigCallback configCallback) {
        // do nothing
    }

    /**
     * Returns an empty string on any Exception or Error, including a ClassCastException when the
     * label is a CharSequence that is not a String.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Reads the same download-confirm setting as init's switch: 4 gives 1, 2 gives 2, and
     * everything else, 3 included, gives 3. The setting is read on each call, so slots built later
     * reflect its current value.
     */
    public static int getBaiduDownloadAppConfirmPolicy() {
        int prompt;
        switch (TorneRelAds.getDefault().getDownloadConfirmNetwork()) {
            case 4:
                prompt = 1;
                break;
            case 2:
                prompt = 2;
                break;
            default:
                prompt = 3;
                break;
        }
        return prompt;
    }

    public static GMAdSlotBaiduOption createBaiduFeedListAdSlot() {
        // The policy is fetched twice, once for the option and once for the request parameters, so
        // both carry the same value unless the setting changes between the two calls.
        return new GMAdSlotBaiduOption.Builder()
                .setDownloadAppConfirmPolicy(MobrainHelper.getBaiduDownloadAppConfirmPolicy()) // 轻应用下载提示的策略
                .setCacheVideoOnlyWifi(false) // false：移动网络也加载缓存视频
                .setShowDialogOnSkip(true) // 视频播放时点击跳过弹出dialog
                .setUseRewardCountdown(true) // 显示奖励倒计时
                .setBaiduRequestParameters(new BaiduRequestParameters.Builder()
                        .downloadAppConfirmPolicy(MobrainHelper.getBaiduDownloadAppConfirmPolicy())// 轻应用下载提示的策略
                        .build()
                )
                .build();
    }

    public static GMAdSlotGDTOption createGDTFeedListAdSlot(boolean isLandscape) {
            // Both mute flags follow isLandscape, so landscape playback starts muted and portrait
            // playback does not.
            return new GMAdSlotGDTOption.Builder()
                    .setDownAPPConfirmPolicy(MobrainHelper.getBaiduDownloadAppConfirmPolicy()) // 下载提示的策略，与百度使用同一策略
                    .setGDTAutoPlayMuted(isLandscape) // 是否静音播放
                    .setGDTDetailPageMuted(isLandscape) // 广告详情页面是否静音
                    .setAutoPlayPolicy(1) // 自动播放策略
                    .build();
    }

    /**
     * The category comes from the numeric code. The appended detail is the SDK message alone when
     * it equals the third-party message; otherwise it is the message followed by a bracketed
     * third-party code and message. For example, message "no ad" with third-party code 7 and
     * message "timeout" gives "no ad[code: 7, message: timeout]". Unlike getAdErrorDesc, an empty
     * or null third-party message still takes the bracketed form here.
     */
    public static AdError getAdError(com.bytedance.msdk.api.AdError ttAdError) {
        AdError adError = getAdError(ttAdError.code);

        if (ttAdError.message.equals(ttAdError.thirdSdkErrorMessage)) {
            adError.appendError(ttAdError.code, ttAdError.message);
        } else {
            adError.appendError(ttAdError.code, ttAdError.message + "[code: " + ttAdError.thirdSdkErrorCode + ", message: " + ttAdError.thirdSdkErrorMessage + "]");
        }

        return adError;
    }

    // 穿山甲的错误码（GroMore 沿用），ToutiaoHelper 也用
    public static AdError getAdError(int code) {
        AdError adError;
        // Ranges are inclusive: 40000 and 41002 both map to INVALID_REQUEST, as does 40500, while
        // 41003 falls through to INTERNAL_ERROR. Checks run top to bottom and the first match
        // wins.
        if (code == 20003 || (code >= 40000 && code <= 41002) || code == -8) {
            // 广告请求参数错误
            adError = AdError.INVALID_REQUEST();
        } else if (code == 20002 || code == -2) {
            // 网络错误
            adError = AdError.NETWORK_ERROR();
        } else if (code == 20001) {
            // 无广告填充
            adError = AdError.NO_FILL();
        } else if (code == 10003 || code == 4011 || code == 107) {
            // 广告请求超时
            adError = AdError.TIMEOUT();
        } else {
            // Any code not listed above, 0 included, ends here.
            adError = AdError.INTERNAL_ERROR();
        }
        return adError;
    }

    /**
     * Builds a log string. The bracketed third-party part appears only when the third-party
     * message is non-empty and differs from the SDK message, so a matching pair prints just "code:
     * 20001, message: x".
     */
    public static String getAdErrorDesc(com.bytedance.msdk.api.AdError ttAdError) {
        StringBuilder sb = new StringBuilder();
        sb.append("code: ").append(ttAdError.code).append(", message: ").append(ttAdError.message);
        if (!TextUtils.isEmpty(ttAdError.thirdSdkErrorMessage) && !ttAdError.message.equals(ttAdError.thirdSdkErrorMessage)) {
            sb.append("[thirdSdkErrorCode: ").append(ttAdError.thirdSdkErrorCode).append(", thirdSdkErrorMessage: ").append(ttAdError.thirdSdkErrorMessage).append("]");
        }
        return sb.toString();
    }

    /**
     * Platform ids 1 to 9 map to fixed networks; any other id, such as 0 or 10, becomes UNKNOWN.
     */
    public static Network getNetwork(int adNetworkPlatformId) {
        Network network;
        switch (adNetworkPlatformId) {
            case 1:
                network = Network.TOUTIAO;
                break;
            case 2:
                network = Network.ADMOB;
                break;
            case 3:
                network = Network.GDT;
                break;
            case 4:
                network = Network.MINTEGRAL;
                break;
            case 5:
                network = Network.UNITY;
                break;
            case 6:
                network = Network.BAIDU;
                break;
            case 7:
                network = Network.KUAISHOU;
                break;
            case 8:
                network = Network.SIGMOB;
                break;
            case 9:
                network = Network.YKY;
                break;
            default:
                network = Network.UNKNOWN;
                break;
        }
        return network;
    }

    public static SecondaryLineItem generateSecondaryLineItem(String TAG, TTLoadBase loadBase) {
        return generateSecondaryLineItem(TAG, loadBase.getAdNetworkPlatformId(), loadBase.getAdNetworkRitId(), loadBase.getPreEcpm());
    }

    /**
     * The preEcpm text is divided by 100, so "250" gives 2.5. Zero, negative, null or non-numeric
     * input leaves eCPM at 0, and parse failures are caught and printed rather than thrown.
     */
    public static SecondaryLineItem generateSecondaryLineItem(String TAG, int adNetworkPlatformId, String adNetworkRitId, String preEcpm) {
        LogUtil.d(TAG, "generateSecondaryLineItem, adNetworkPlatformId: " + adNetworkPlatformId + ", adNetworkRitId: " + adNetworkRitId + ", preEcpm: " + preEcpm);
        float eCPM = 0;
        try {
            float tempECPM = Float.parseFloat(preEcpm);
            if (tempECPM > 0){
                eCPM = tempECPM / 100;
            }
        } catch (Exception|Error e) {
            e.printStackTrace();
        }
        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                .setNetwork(getNetwork(adNetworkPlatformId))
                .setAdUnitId(adNetworkRitId)
                .seteCPM(eCPM).build();
        LogUtil.d(TAG, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }

    /**
     * Human-readable label for logs. Type 4 is the same value MobrainFeedListHelper.isDownloadType
     * treats as a download.
     */
    public static String getInteractionTypeDesc(int interactionType) {
        String desc;
        switch (interactionType) {
            case 4:
                desc = "Download";
                break;
            case 5:
                desc = "Dial";
                break;
            case 3:
                desc = "Loading Page";
                break;
            case 2:
                desc = "Browser";
                break;
            default:
                desc = "Unknown";
        }
        return desc;
    }


}
