/*
 * Stand-in for the GDT ad SDK (outside code): its init, which the stand-in needs nothing from.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /**
     * Does nothing, unlike the SDK, which initialises itself for the app id.
     */
    public static void init(Context context, String appId) {
    }
}
