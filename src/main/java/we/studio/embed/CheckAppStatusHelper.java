/*
 * Logs once a minute whether the app process is in the foreground or the background. startCheck
 * creates a main-looper Handler once and posts a Runnable that reads the process importance, logs
 * it and posts itself again.
 */
package we.studio.embed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定时检查应用状态（前台/后台），记日志
 */
public class CheckAppStatusHelper {
    public static final CheckAppStatusHelper INSTANCE = new CheckAppStatusHelper();
    private static final long CHECK_PERIOD = 60 * 1000L;

    private Handler handler;

    private CheckAppStatusHelper() {
    }

    public synchronized void startCheck(final Context context) {
        // Any later call returns here, so only one loop runs, and it keeps the first call's
        // context.
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(info);
                EmbedLog.d("app status: " + context.getPackageName() + (info.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? " foreground" : " background"));
                // Reposts itself 60,000 ms later; no code shown removes the callback.
                handler.postDelayed(this, CHECK_PERIOD);
            }
        });
    }
}
