package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * What the app hears of a Pangle download ad's download, with the line item it came from.
 */
public interface TikTokAppDownloadListener {
    /**
     * Every callback carries the line item, so one listener can serve several ads.
     */
    void onIdle(ILineItem lineItem);

    void onDownloadActive(ILineItem lineItem, long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(ILineItem lineItem, long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(ILineItem lineItem, long totalBytes, long currBytes, String fileName, String appName);

    /**
     * The finished callback carries only the total size, and the installed callback carries no
     * byte counts.
     */
    void onDownloadFinished(ILineItem lineItem, long totalBytes, String fileName, String appName);

    void onInstalled(ILineItem lineItem, String fileName, String appName);
}
