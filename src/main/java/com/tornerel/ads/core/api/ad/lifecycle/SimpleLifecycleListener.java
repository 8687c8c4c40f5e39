package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;

/**
 * Hears the app's activity lifecycle through LifecycleManager; override the events you need.
 */
public class SimpleLifecycleListener {

    /**
     * Every event has an empty body, so a listener that overrides nothing does nothing.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
