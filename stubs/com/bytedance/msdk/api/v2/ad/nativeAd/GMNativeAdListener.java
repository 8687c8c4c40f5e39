/*
 * Stand-in for the GroMore ad SDK (outside code): the listener of a native ad.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdShow();

    void onAdClick();
}
