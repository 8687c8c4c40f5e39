/*
 * Process-wide singleton for APK download state: the context, a path-to-id map of downloads in
 * progress, and one callback per path. init must run before getApkPath, trackInstall,
 * isApkInstalled or installApk, or their use of context throws a NullPointerException. Both maps
 * are ConcurrentHashMaps, so threads need no extra locking, but these maps reject null keys and
 * values.
 */
package com.obtador.ads.core.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.obtador.ads.util.ApkInstaller;
import com.obtador.ads.util.AppUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * APK bookkeeping: the adxdownload folder, the downloads in progress (path to id) and each path's callback.
 */
public final class DownloadUtils {
    private static final DownloadUtils instance = new DownloadUtils();

    public Context context;
    public Map<String, Long> downloadIds = new ConcurrentHashMap<>();
    private final Map<String, ApkDownloadCallback> callbacks = new ConcurrentHashMap<>();

    public static DownloadUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    public String getApkPath(String fileName) {
        // The app-specific external folder needs no storage permission; e.g. fileName a.apk gives
        // <external files dir>/adxdownload/a.apk.
        return new File(context.getExternalFilesDir("adxdownload"), fileName).getAbsolutePath();
    }

    public void addCallback(String path, ApkDownloadCallback callback) {
        // Replaces any earlier callback for the same path; a null path or callback throws, since
        // the map rejects nulls.
        callbacks.put(path, callback);
    }

    public ApkDownloadCallback getCallback(String path) {
        return callbacks.get(path);
    }

    /** Tells the path's callback "installed" when the next package is added. */
    public void trackInstall(final String path) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // A new receiver is registered on each call and reacts to the first package added after
        // it, without checking which package that is.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering through the application context matches the registration, because
                // this.context is itself the application context.
                c.getApplicationContext().unregisterReceiver(this);
                ApkDownloadCallback callback = getCallback(path);
                if (callback != null) {
                    callback.onStatus("installed");
                }
            }
        }, filter);
    }

    /** A complete APK is one the package manager can read. */
    public static boolean isApkComplete(Context context, File file) {
        // getPackageArchiveInfo returns null for a truncated or unreadable archive, which is how a
        // partial download is told apart from a whole one.
        return context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0) != null;
    }

    public boolean isApkInstalled(String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        // Reads the package name from the archive itself, then asks whether that package is on the
        // device; a missing or broken file gives false.
        return info != null && AppUtils.isAppInstalled(context, info.packageName);
    }

    public void installApk(String path) {
        // No package name is passed, so the installer's log line shows only the path.
        ApkInstaller.install(context, path, null);
    }
}
