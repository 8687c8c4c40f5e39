/*
 * Looks up this app's process among the running processes and reports whether its importance is
 * exactly foreground.
 */
package com.fenvitro.unified.antiaddiction.core.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用进程是否在前台
 */
public class ForegroundChecker {

    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named exactly after the package counts; a missing service, a null
                // list or no match all give false.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
