package com.prirato.base.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.util.Md5Util;
import com.prirato.base.util.RoxLog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The app's and the device's facts, and the hash and cipher of the requests. */
public class AppUtil {

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    /** The account server's base: the account requests build their URLs on it. */
    public static String getVersionName() {
        return CommonHelper.getROXHostUrl(PriraTo.getContext());
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The active network's type name in lower case ("wifi", "mobile"), "" without one. */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The MEID, "" where the system does not give it (it needs READ_PHONE_STATE). */
    public static String getMeid(Context context) {
        try {
            String meid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getMeid();
            return meid == null ? "" : meid;
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeId(String id) {
        return hash(id);
    }

    public static String hash(String text) {
        return Md5Util.md5(text);
    }

    /** AES/CBC with the data padded with zeros to whole blocks, as ParamSigner does; null when it fails. */
    public static byte[] encryptAes(byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] padded = new byte[(data.length + blockSize - 1) / blockSize * blockSize];
            System.arraycopy(data, 0, padded, 0, data.length);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes()));
            return cipher.doFinal(padded);
        } catch (Exception | Error e) {
            RoxLog.logError(null, "encrypt error : " + e);
            return null;
        }
    }
}
