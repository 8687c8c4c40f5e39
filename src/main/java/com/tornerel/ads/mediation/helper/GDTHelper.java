/*
 * Reads GDT app id, position id and the eCPM-level flag from a config map. It starts the GDT SDK
 * once per process, maps GDT error codes onto AdError kinds and builds a video option.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

public class GDTHelper {
    /**
     * Guarded by the class lock in init. Once set, later calls are ignored even with a different
     * app id.
     */
    private static boolean initialized;

    public static String getAppId(Map<String, String> config) {
        String appId = config.get("app_id");
        LogUtil.d("GDTHelper", "app_id: " + appId);
        return appId;
    }

    public static String getPosId(Map<String, String> config) {
        String posId = config.get("pos_id");
        LogUtil.d("GDTHelper", "pos_id: " + posId);
        return posId;
    }

    /**
     * 是否用 GDT 返回的 eCPM 等级作为 LineItem 的 eCPM
     */
    public static boolean useEcpmLevel(Map<String, String> config) {
        String useEcpmLevel = config.get("use_ecpm_level");
        LogUtil.d("GDTHelper", "use_ecpm_level: " + useEcpmLevel);
        // Only "1", with surrounding spaces allowed, turns the flag on; null, "true" or "0" leave
        // it off.
        return useEcpmLevel != null && "1".equals(useEcpmLevel.trim());
    }

    public static synchronized void init(Context context, String appId) {
        if (initialized) {
            return;
        }
        // The flag is set before GDTAdSdk.init, so if that call throws, init is not retried.
        initialized = true;
        GDTAdSdk.init(context.getApplicationContext(), appId);
    }

    public static AdError getInvalidEcpmLevelError(String eCPMLevel) {
        return AdError.INTERNAL_ERROR().appendError("Invalid eCPM Level: " + eCPMLevel);
    }

    public static AdError getAdError(com.qq.e.comm.util.AdError gdtAdError) {
        if (gdtAdError == null) {
            return AdError.INTERNAL_ERROR().appendError("GDT AdError is null");
        }
        AdError adError;
        int code = gdtAdError.getErrorCode();
        switch (code) {
            case 3001:
            case 3003:
                adError = AdError.NETWORK_ERROR();
                break;
            case 4011:
                adError = AdError.TIMEOUT();
                break;
            case 5004:
            case 5005:
            case 5009:
            case 5013:
                adError = AdError.NO_FILL();
                break;
            default:
                // Unlisted codes are sorted by range: 4014 is an invalid request, while 5001 or
                // 6000 is an internal error.
                adError = code >= 4000 && code < 5000 ? AdError.INVALID_REQUEST() : AdError.INTERNAL_ERROR();
                break;
        }
        // The GDT code and message are appended to whichever error was chosen.
        return adError.appendError(code, gdtAdError.getErrorMsg());
    }

    public static VideoOption getDefaultVideoOption(boolean muted) {
        return new VideoOption.Builder().setAutoPlayMuted(muted).build();
    }
}
