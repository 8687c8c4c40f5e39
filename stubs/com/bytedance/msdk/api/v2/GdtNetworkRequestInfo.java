/*
 * Stand-in for the GroMore ad SDK (outside code): a splash load's fallback network, Gdt.
 */
package com.bytedance.msdk.api.v2;

public class GdtNetworkRequestInfo extends GMNetworkRequestInfo {
    public GdtNetworkRequestInfo(String appId, String adUnitId) {
        super(appId, adUnitId);
    }
}
