/*
 * Package manager lookups: whether a package is present, and this app's version name and label.
 */
package com.obtador.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException for an absent package becomes false; on Android 11 and later,
            // packages hidden by package visibility rules read as not installed too.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Falls back to an empty string, though versionName itself may still be null when the
            // manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
