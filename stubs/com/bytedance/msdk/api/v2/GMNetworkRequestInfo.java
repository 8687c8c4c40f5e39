/*
 * Stand-in for the GroMore ad SDK (outside code): the network and ad unit a splash load falls back on when GroMore's
 * own config can't be had (the stand-in's config always can).
 */
package com.bytedance.msdk.api.v2;

public abstract class GMNetworkRequestInfo {
    protected GMNetworkRequestInfo(String appId, String adUnitId) {
    }
}
