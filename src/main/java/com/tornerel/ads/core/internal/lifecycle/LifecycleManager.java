/*
 * Forwards the app's activity lifecycle callbacks to every registered listener, in the set's
 * iteration order; save-instance-state is the one callback it does not forward.
 */
package com.tornerel.ads.core.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hears the app's activity lifecycle (SdkCore registers it on the Application) and hands it to its listeners.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * This is the single instance that SdkCore.init registers with the Application.
     */
    private static final LifecycleManager instance = new LifecycleManager();
    /**
     * Copy-on-write, so a listener registered while a callback is looping over the set doesn't
     * break that loop; the loop sees the set as it was when the loop began.
     */
    private final CopyOnWriteArraySet<SimpleLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    public static LifecycleManager getInstance() {
        return instance;
    }

    public void registerListener(SimpleLifecycleListener listener) {
        // A listener already in the set is not added a second time, and no method removes one, so
        // a registered listener keeps getting callbacks.
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (SimpleLifecycleListener listener : listeners) listener.onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) listener.onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) listener.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) listener.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) listener.onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) listener.onDestroy(activity);
    }
}
