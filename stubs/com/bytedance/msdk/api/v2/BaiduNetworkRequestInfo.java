/*
 * Stand-in for the GroMore ad SDK (outside code): a splash load's fallback network, Baidu.
 */
package com.bytedance.msdk.api.v2;

public class BaiduNetworkRequestInfo extends GMNetworkRequestInfo {
    public BaiduNetworkRequestInfo(String appId, String adUnitId) {
        super(appId, adUnitId);
    }
}
