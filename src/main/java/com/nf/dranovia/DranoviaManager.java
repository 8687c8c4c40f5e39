/*
 * Passes the ad bridge's reports on to EmbedSDK, each time with the context held by EmbedSDK's
 * singleton, through one lazily created instance.
 */
package com.nf.dranovia;

import com.nf.dranovia.callData.CallData;

import java.util.HashMap;
import java.util.Map;

import we.studio.embed.EmbedSDK;

/**
 * The ad bridge's reports, handed on to EmbedSDK's.
 */
public class DranoviaManager {
    private static DranoviaManager instance;

    public static DranoviaManager getInstance() {
        if (instance == null) {
            instance = new DranoviaManager();
        }
        return instance;
    }

    /**
     * Reports a rewarded ad click under the scene id carried by the call data.
     */
    public void reportAdRewardClick(CallData callData) {
        EmbedSDK.reportAdRewardClick(EmbedSDK.getInstance().getContext(), callData.sceneId);
    }

    /**
     * Reports a custom event named key whose only parameter is content, under the key "content".
     */
    public void reportAppEventA(String key, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        EmbedSDK.reportCustomEvent(EmbedSDK.getInstance().getContext(), key, params);
    }
}
