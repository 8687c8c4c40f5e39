/*
 * Logs each Activity lifecycle transition, with the Activity's local class name, through
 * EmbedLog.d. Those lines therefore appear only when ENABLE_DEBUG_MODE is on.
 */
package we.studio.embed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity 生命周期：记日志
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public ActivityLifecycleListener() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        EmbedLog.d("onActivityCreated: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        EmbedLog.d("onActivityStarted: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        EmbedLog.d("onActivityResumed: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EmbedLog.d("onActivityPaused: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        EmbedLog.d("onActivityStopped: " + activity.getLocalClassName());
    }

    /**
     * Left empty, so state saves are the one lifecycle step that is not logged.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EmbedLog.d("onActivityDestroyed: " + activity.getLocalClassName());
    }
}
