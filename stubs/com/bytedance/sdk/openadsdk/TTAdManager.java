/*
 * Stand-in for the Pangle ad SDK (outside code): the ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
