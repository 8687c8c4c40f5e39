/*
 * Hands an APK path to the system package installer through an ACTION_VIEW intent, and returns
 * false when the file is missing or the intent cannot be started.
 */
package com.obtador.ads.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Starts the system installer for an APK file (through the SDK's FileProvider from Android 7).
 */
public final class ApkInstaller {

    /** @return true when the installer was started */
    public static boolean install(Context context, String apkPath, String packageName) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }
        try {
            // From Android 7 a file uri in an intent throws FileUriExposedException, so a content
            // uri is used; the authority must match a FileProvider in the manifest whose paths
            // cover the file, or getUriForFile throws and false is returned.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, "com.obtador.ads.fileprovider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context start the installer; the read grant lets the
            // installer open the content uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            Logger2.log("ApkInstaller", "install " + apkPath + " " + packageName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
