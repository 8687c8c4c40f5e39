package com.prirato.sdk.core.listener;

import com.prirato.sdk.core.ads.AdLoadListener;
import com.prirato.sdk.core.config.UnityLayoutConfig;
import com.prirato.sdk.core.util.Logger2;

import java.util.ArrayList;

/**
 * The Unity side's load callback: the Unity layouts of the mix full-screen ad units, and the load failures.
 */
public class AdRequestCallback implements AdLoadListener {
    public ArrayList<UnityLayoutConfig> unityLayouts;

    public void onLoadFailed(String msg) {
        Logger2.error("AdRequestCallback", "onLoadFailed: " + msg);
    }
}
