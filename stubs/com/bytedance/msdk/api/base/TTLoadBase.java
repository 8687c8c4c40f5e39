/*
 * Stand-in for the GroMore ad SDK (outside code): what a loaded ad tells of the network that filled it. The stand-in's
 * ads are filled by Pangle (platform id 1) under their own code id, at 1000 fen.
 */
package com.bytedance.msdk.api.base;

public class TTLoadBase {
    private final String adUnitId;

    protected TTLoadBase(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "1000";
    }
}
