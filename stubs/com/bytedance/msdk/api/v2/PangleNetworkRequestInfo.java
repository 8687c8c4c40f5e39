/*
 * Stand-in for the GroMore ad SDK (outside code): a splash load's fallback network, Pangle.
 */
package com.bytedance.msdk.api.v2;

public class PangleNetworkRequestInfo extends GMNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String adUnitId) {
        super(appId, adUnitId);
    }
}
