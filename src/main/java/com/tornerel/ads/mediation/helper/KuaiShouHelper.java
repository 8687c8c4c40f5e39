/*
 * Reads Kuaishou app and position ids from a config map, starts the Kuaishou SDK once per process,
 * and maps its error codes onto AdError kinds.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

public class KuaiShouHelper {
    private static boolean initialized;

    public static String getAppId(Map<String, String> config) {
        String appId = config.get("app_id");
        LogUtil.d("KuaiShouHelper", "app_id: " + appId);
        return appId;
    }

    public static String getPosId(Map<String, String> config) {
        String posId = config.get("pos_id");
        LogUtil.d("KuaiShouHelper", "pos_id: " + posId);
        return posId;
    }

    public static synchronized void init(Context context, String appId) {
        if (initialized) {
            return;
        }
        // Set under the class lock before KsAdSDK.init, so a throwing init is not retried and a
        // later, different app id is ignored.
        initialized = true;
        KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder().appId(appId).build());
    }

    public static AdError getAdError(int code, String message) {
        AdError adError;
        if (code == 40001) {
            // 网络错误
            adError = AdError.NETWORK_ERROR();
        } else if (code == 40003) {
            // 无广告填充
            adError = AdError.NO_FILL();
        } else {
            // Every other code becomes an internal error; the raw code and message are appended in
            // each case.
            adError = AdError.INTERNAL_ERROR();
        }
        return adError.appendError(code, message);
    }
}
