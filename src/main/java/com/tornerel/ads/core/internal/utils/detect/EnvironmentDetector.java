package com.tornerel.ads.core.internal.utils.detect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import static com.tornerel.ads.StringDecoder.decode;

public class EnvironmentDetector {

    private static String TAG = EnvironmentDetector.class.getName();

    public static boolean isRiskEnvironment(Context context) {
        return hasRiskPackages(context) || hasRiskStackTrace(context) || hasRiskProcessFileEntries();
    }

    /**
     * 检测风险包名
     */
    private static boolean hasRiskPackages(Context context) {
        boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            if (packages == null) {
                return false;
            }

            for (ApplicationInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(decode("XAQfRwpRRBdRWlIRCV4GSkARXkYAVxxQXkdCAgpbBxY="))) {
                    LogUtil.d(TAG, decode("YBFeRgBXEl9fQVgHRlgMREwJVBUWSkFNVVkY"));
                    result = true;
                }
                if (packageInfo.packageName.equals(decode("Ww5cGxZSR0tZXxgQE1UREEoARVA="))) {
                    LogUtil.d(TAG, decode("axRTRhFBU01VFFAME1kGRFcPEUENVhJKSUdCBgsZ"));
                    result = true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, decode("bAlDWhITd0FTUUYXD1gMRG8JVFtFcFpcU18WKwlYCUR6GBFlBFBZWFdRFi0HWgc="));
        }
        return result;
    }

    private static boolean hasRiskStackTrace(Context context) {
        boolean result = false;
        try {
            throw new Exception(decode("Wg1QXQ=="));
        } catch (Exception e) {
            StackTraceElement[] stackTraceElements = e.getStackTrace();

            int count = 0;
            for (StackTraceElement element : stackTraceElements) {
                if (element.getClassName().equals(decode("Ww5cGwRdVktfXVJND1kWAUoPUFlLXEEXak1RDBJSKwpRFQ=="))) {
                    if (++count == 2) {
                        LogUtil.d(TAG, decode("axRTRhFBU01VFF8QRlYBEFEXVBUKXRJNWFEWBwNBCwddTw=="));
                        result = true;
                    }
                }
                if (element.getClassName().equals(decode("Ww5cGxZSR0tZXxgQE1UREEoARVBLfmEdAg==")) && element.getMethodName().equals(decode("UQ9HWg5WVg=="))) {
                    LogUtil.d(TAG, decode(
                            "eUFcUBFbXV0QW1hDEl8HREsVUFYOE0ZLUVdTQw5WEURaBFRbRVtdVltRUkMTRAsKX0FiQAdARktRQFNN")
                    );
                    result = true;
                }
                if (element.getClassName().equals(decode("XAQfRwpRRBdRWlIRCV4GSkARXkYAVxxhQFtFBgJ1EA1cBlQ=")) && element.getMethodName().equals(decode("VQBYWw=="))) {
                    LogUtil.d(TAG, decode(
                            "YBFeRgBXElBDFFcAEl4UARgOXxURW1cZVFFACgVSTA==")
                    );
                    result = true;
                }
                if (element.getClassName().equals(decode("XAQfRwpRRBdRWlIRCV4GSkARXkYAVxxhQFtFBgJ1EA1cBlQ=")) && element.getMethodName().equals(decode("UABfUQlWelZfX1MHK1IWDFcF"))) {
                    LogUtil.d(TAG, decode(
                            "eUFcUBFbXV0QW1hDEl8HREsVUFYOE0ZLUVdTQw5WEURaBFRbRVtdVltRUkMTRAsKX0FpRQpAV10e")
                    );
                    result = true;
                }
            }
        }
        return result;
    }

    private static boolean hasRiskProcessFileEntries() {
        boolean result = false;
        try {
            Set arraySet = new HashSet<>();
            String fileName = decode("FxFDWgYc") + Process.myPid() + decode("FwxQRRY=");
            BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName));
            String targetString;
            String pkgNameString;
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                if (line.endsWith(decode("FhJe")) || line.endsWith(decode("FgtQRw=="))) {
                    pkgNameString = line.substring(line.lastIndexOf(" ") + 1);
                    arraySet.add(pkgNameString);
                }
            }

            Iterator<String> iterator = arraySet.iterator();
            while (iterator.hasNext()) {
                targetString = iterator.next();
                if (targetString.contains(decode("Ww5cGxZSR0tZXxgQE1UREEoARVA="))) {
                    LogUtil.d(TAG, decode("axRTRhFBU01VFEULB0UHABgOU18AUEYZVltDDQINQg==") + targetString);
                    result = true;
                }
                if (targetString.contains(decode("YBFeRgBXcEtZUFEGSF0DFg=="))) {
                    LogUtil.d(TAG, decode("YBFeRgBXEnNxZhYFCUIMAAJB") + targetString);
                    result = true;
                }
            }

            bufferedReader.close();

        } catch (Exception e) {
            LogUtil.e(TAG, decode("bAlDWhITd0FTUUYXD1gMRG8JVFtFcFpcU18WKwlYCUR6GBF/BEE="));
        }
        return result;
    }
}
