/*
 * Registers four ad slots keyed by their ad type, then serves requests pushed as
 * "Dranovia_ad_customMethod" events. The call name is split on underscores: the first part picks
 * the action, and the second, parsed as an int, picks the slot. isReady is answered at once as a
 * sorted JSON string. Other actions run on the slot activity's UI thread and return null.
 * onAdClosed sends a slot's status, type and tId to Unity's Platform object.
 */
package com.nf.dranovia;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.nf.dranovia.adData.AdData;
import com.nf.dranovia.adData.InterstitialAdData;
import com.nf.dranovia.adData.NativeAdData;
import com.nf.dranovia.adData.RewardedVideoAdData;
import com.nf.dranovia.adData.SplashAdData;
import com.nf.dranovia.callData.CallData;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.service.UnitySendMessage;
import com.tornerel.ads.core.api.TorneRelAds;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad bridge: Unity starts it with the app id and its four ads (splash, interstitial, native banner, rewarded
 * video), each with its ad unit id and ad type; then it pushes "Dranovia_ad_customMethod" with a CallData whose
 * callBackName is "<showAd|hideAd|isReady|reloadAd>_<adType>[_...]". isReady answers as the push's return; a closed
 * (or not ready) ad answers Unity with its AdStatusData, the ad type and the tId.
 */
public class AdManager {

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Keyed by ad type: two slots given the same type are both initialized, but only the later one
     * stays in the map.
     */
    private final Map<Integer, AdData> adDatas = new HashMap<>();

    public void initData(Activity activity, String appId, String splashId, int splashType, String interstitialId,
                         int interstitialType, String nativeId, int nativeType, String rewardedVideoId,
                         int rewardedVideoType) {
        // Stores the activity's content view as the shared parent for ad views, before any slot is
        // initialized.
        CommonBaseManger.getInstance().MainViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        TorneRelAds.getDefault().init(activity, appId);
        initAd(new SplashAdData(), splashId, activity, splashType);
        initAd(new InterstitialAdData(), interstitialId, activity, interstitialType);
        initAd(new NativeAdData(), nativeId, activity, nativeType);
        initAd(new RewardedVideoAdData(), rewardedVideoId, activity, rewardedVideoType);
        // Subscribing last means no pushed call is handled before the SDK and all four slots are
        // set up.
        NFNotification.getInstance().Subscribe("Dranovia_ad_customMethod", this, "customMethodByEvent");
    }

    void initAd(AdData adData, String adUnitId, Activity activity, int adType) {
        adDatas.put(adType, adData);
        adData.init(adUnitId, activity, adType);
    }

    public String customMethodByEvent(NFEvent data) {
        final CallData jsonData = JSON.parseObject(data.getString(), CallData.class);
        // For example, "showAd_2" splits into showAd and 2, and the 2 selects the slot registered
        // with ad type 2.
        final String[] params = jsonData.callBackName.split("_");
        final AdData adData = adDatas.get(Integer.parseInt(params[1]));
        // isReady is answered synchronously because its result travels back as the return value;
        // the other actions return null.
        if (params[0].equals("isReady")) {
            JSONObject result = new JSONObject();
            result.put("callBackName", jsonData.callBackName);
            result.put("ret", isReady(adData));
            // MapSortField orders the keys, so callBackName comes before ret in the output.
            return JSON.toJSONString(result, SerializerFeature.MapSortField);
        }
        adData.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customMethod(params[0], adData, jsonData);
            }
        });
        return null;
    }

    /**
     * Splash slots, and a null slot, report false because neither matches any of the checked
     * types.
     */
    boolean isReady(AdData adData) {
        if (adData instanceof InterstitialAdData) return ((InterstitialAdData) adData).isReady();
        if (adData instanceof NativeAdData) return ((NativeAdData) adData).isReady();
        return adData instanceof RewardedVideoAdData && ((RewardedVideoAdData) adData).isReady();
    }

    /**
     * Each action applies only to slot types that support it, so hideAd affects only native slots;
     * unknown method names do nothing.
     */
    void customMethod(String methodName, AdData adData, CallData jsonData) {
        switch (methodName) {
            case "showAd": {
                if (adData instanceof SplashAdData) ((SplashAdData) adData).showAd(jsonData);
                if (adData instanceof InterstitialAdData) ((InterstitialAdData) adData).showAd(jsonData);
                if (adData instanceof NativeAdData) ((NativeAdData) adData).showAd(jsonData);
                if (adData instanceof RewardedVideoAdData) ((RewardedVideoAdData) adData).showAd(jsonData);
                break;
            }
            case "hideAd": {
                if (adData instanceof NativeAdData) ((NativeAdData) adData).hideAd();
                break;
            }
            case "reloadAd": {
                if (adData instanceof InterstitialAdData) ((InterstitialAdData) adData).reloadAd();
                if (adData instanceof NativeAdData) ((NativeAdData) adData).reloadAd();
                if (adData instanceof RewardedVideoAdData) ((RewardedVideoAdData) adData).reloadAd();
                break;
            }
        }
    }

    public void onAdClosed(int adType, String tId) {
        // Converts the slot's current status object to JSON and adds adType and tId to it before
        // sending.
        JSONObject result = (JSONObject) JSON.toJSON(adDatas.get(adType).mAdStatusData);
        result.put("adType", adType);
        result.put("tId", tId);
        UnitySendMessage.UnitySendMessage("Platform", "PlatformCallBack", JSON.toJSONString(result, SerializerFeature.MapSortField));
    }
}
