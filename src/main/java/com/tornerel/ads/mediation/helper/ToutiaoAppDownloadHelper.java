/*
 * Forwards each download and install stage of an ad to an optional listener, together with the
 * line item and the progress values. Each method calls the matching listener method only when a
 * listener is given, so callers may pass null without checking.
 */
package com.tornerel.ads.mediation.helper;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.networkconfig.TikTokAppDownloadListener;

/**
 * 把穿山甲的下载状态转给 App 设置的 TikTokAppDownloadListener（没有设置时不转）
 */
public class ToutiaoAppDownloadHelper {

    /**
     * The idle stage carries only the line item.
     */
    public static void reportOnIdle(ILineItem lineItem, TikTokAppDownloadListener listener) {
        if (listener != null) {
            listener.onIdle(lineItem);
        }
    }

    /**
     * totalBytes and currBytes are passed through as received, with no range or ratio check here.
     */
    public static void reportOnDownloadActive(ILineItem lineItem, TikTokAppDownloadListener listener,
                                              long totalBytes, long currBytes, String fileName, String appName) {
        if (listener != null) {
            listener.onDownloadActive(lineItem, totalBytes, currBytes, fileName, appName);
        }
    }

    public static void reportOnDownloadPaused(ILineItem lineItem, TikTokAppDownloadListener listener,
                                              long totalBytes, long currBytes, String fileName, String appName) {
        if (listener != null) {
            listener.onDownloadPaused(lineItem, totalBytes, currBytes, fileName, appName);
        }
    }

    public static void reportOnDownloadFailed(ILineItem lineItem, TikTokAppDownloadListener listener,
                                              long totalBytes, long currBytes, String fileName, String appName) {
        if (listener != null) {
            listener.onDownloadFailed(lineItem, totalBytes, currBytes, fileName, appName);
        }
    }

    /**
     * The finished stage carries only the total size; no current count is passed.
     */
    public static void reportOnDownloadFinished(ILineItem lineItem, TikTokAppDownloadListener listener,
                                                long totalBytes, String fileName, String appName) {
        if (listener != null) {
            listener.onDownloadFinished(lineItem, totalBytes, fileName, appName);
        }
    }

    /**
     * The installed stage carries no sizes, only the file and app names.
     */
    public static void reportOnInstalled(ILineItem lineItem, TikTokAppDownloadListener listener,
                                         String fileName, String appName) {
        if (listener != null) {
            listener.onInstalled(lineItem, fileName, appName);
        }
    }
}
