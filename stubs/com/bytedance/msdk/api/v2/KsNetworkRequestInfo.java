/*
 * Stand-in for the GroMore ad SDK (outside code): a splash load's fallback network, Ks.
 */
package com.bytedance.msdk.api.v2;

public class KsNetworkRequestInfo extends GMNetworkRequestInfo {
    public KsNetworkRequestInfo(String appId, String adUnitId) {
        super(appId, adUnitId);
    }
}
