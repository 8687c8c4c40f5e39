package com.tornerel.ads.core.api;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.internal.adcore.SdkCore;

/**
 * The SDK object: init it once with the app id; it holds the app context, the user segment and the test server.
 */
public abstract class TorneRelAds {

    /**
     * Gets the SDK object.
     *
     * @return the SDK object
     */
    public static TorneRelAds getDefault() {
        return SdkCore.getInstance();
    }

    public abstract void init(Context context, String appId);

    public abstract boolean isInited();

    public abstract Context getContext();

    public abstract String getAppId();

    public abstract Segment getSegment();

    /**
     * Gets the test server, the base URL (ending in "/") that replaces the SDK's server when set.
     *
     * @return the test server
     */
    public abstract String getTestServer();

    public abstract void setTestServer(String testServer);

    /**
     * Tells whether a network's SDK runs in debug mode (none does in this app).
     *
     * @param network the network
     * @return whether in debug mode
     */
    public abstract boolean isNetworkDebugMode(Network network);

    /**
     * Gets on which networks an app download starts without asking: 2 none, 3 mobile, 4 wifi, any other all (this
     * app sets none, so all).
     *
     * @return the download confirm network
     */
    public abstract int getDownloadConfirmNetwork();

    /**
     * Tells whether personalized ads are on (the Global config's switch).
     *
     * @return whether on
     */
    public abstract boolean checkPrEnable();

    public abstract String getOAID();
}
