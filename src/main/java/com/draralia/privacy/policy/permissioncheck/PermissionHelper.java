/*
 * Holds a process-wide context and result listener in static fields, and decides when to show
 * PermissionDialogActivity and with which entries. init must run first. It stores both fields and
 * re-shows the default phone-state and storage request when the stored denial count is exactly 1
 * and at least 48 hours have passed since the stored time. Both show methods drop permissions that
 * are already granted and report success at once when nothing is left; otherwise the dialog later
 * calls onResult. onResult records denials of the default permissions in SharedPrefHelper and then
 * forwards the result to the listener.
 */
package com.draralia.privacy.policy.permissioncheck;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.draralia.privacy.policy.R;
import com.draralia.privacy.policy.utils.SharedPrefHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    /**
     * Default set used by showDefaultPermissionDialog. These three also get resource descriptions
     * and are the only denials onResult counts.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 上下文
    private static Context mContext;
    // 权限回调
    private static PermissionResultListener mListener;

    /**
     * 初始化
     */
    public static void init(Context context
            , PermissionResultListener listener) {
        // 初始化变量
        mContext = context;
        mListener = listener;

        // 判断弹框频率
        int frequency = SharedPrefHelper.getPermissionFrequency(mContext);
        long lastRequestTime = SharedPrefHelper.getPermissionRequestTime(mContext);
        long currentRequestTime = System.currentTimeMillis();
        long timeDifference = currentRequestTime - lastRequestTime;

        // 非首次并且超过48H
        if (frequency == 1 && timeDifference / 3600000 >= 48) {
            Log.d(TAG, "Has pass 48H, showDefaultDialog");
            showDefaultPermissionDialog();
        }
    }

    public static void showPermissionDialog(HashMap<String, String> permissions) {
        Log.d(TAG, "showPermissionDialog");

        // Without a prior init, or with a null map, only an error is logged and the listener is
        // never called.
        if (mContext != null && permissions != null) {
            HashMap<String, String> needRequestMap = new HashMap<>();

            for (Map.Entry<String, String> entry : permissions.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {

                    // Permissions already granted are left out, so the dialog lists only what is
                    // still missing.
                    if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, entry.getKey())) {

                        // For the three default permissions, the caller's description is replaced
                        // by the resource text from convertPermissionToDesc; other permissions
                        // keep the caller's value.
                        switch (entry.getKey()) {
                            case Manifest.permission.READ_PHONE_STATE:
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                needRequestMap.put(entry.getKey(), convertPermissionToDesc(entry.getKey()));
                                break;
                            default:
                                needRequestMap.put(entry.getKey(), entry.getValue());
                        }
                    } else {
                        Log.d(TAG, "Has agree permission : " + entry.getKey());
                    }
                }
            }

            // With nothing left to ask, success is reported with a null list, which onResult
            // handles by skipping the denial count.
            if (needRequestMap.size() == 0) {
                // 无需申请权限， 回调结果
                PermissionHelper.onResult(true, null);
            } else {

                PermissionDialogActivity.start(mContext, needRequestMap);
            }
        } else {
            Log.e(TAG, "Context or permissions is null");
        }
    }

    /**
     * Same flow as showPermissionDialog, but over the fixed PERMISSIONS set, with each entry
     * paired with its resource description.
     */
    public static void showDefaultPermissionDialog() {
        Log.d(TAG, "showDefaultPermissionDialog");

        if (mContext != null) {

            HashMap<String, String> defaultMap = new HashMap<>();

            for (int i = 0; i < PERMISSIONS.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, PERMISSIONS[i])) {
                    defaultMap.put(PERMISSIONS[i], convertPermissionToDesc(PERMISSIONS[i]));
                } else {
                    Log.d(TAG, "Has agree permission : " + PERMISSIONS[i]);
                }
            }

            if (defaultMap.size() == 0) {
                // 无需申请权限， 回调结果
                PermissionHelper.onResult(true, null);
            } else {

                PermissionDialogActivity.start(mContext, defaultMap);
            }
        } else {
            Log.e(TAG, "Context is null");
        }
    }

    /**
     * 根据权限转化为描述
     *
     * @param permission 权限名
     * @return 描述
     */
    private static String convertPermissionToDesc(String permission) {
        // Reads mContext, so it relies on its callers having checked that for null. Permissions
        // not listed log an error and yield an empty string.
        String result;
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                result = mContext.getResources().getString(R.string.read_phone_status_desc);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                result = mContext.getResources().getString(R.string.read_phone_sdcard_desc);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                result = mContext.getResources().getString(R.string.write_phone_sdcard_desc);
                break;
            default:
                result = "";
                Log.e(TAG, "ConvertPermissionToDesc fail, Mismatched permission mapping : " + permission);
        }
        return result;
    }

    /**
     * 权限回调
     *
     * @param isAllGranted      是否全部同意
     * @param deniedPermissions 权限列表
     */
    public static void onResult(boolean isAllGranted, List<String> deniedPermissions) {

        // With no listener set nothing happens, not even the update to the denial count.
        if (mListener != null) {
            Log.d(TAG, "onResult, isAllGranted : " + isAllGranted);

            // 记录频率
            if (deniedPermissions != null) {
                // Only a denial touching the default set raises the stored count and refreshes the
                // timestamp. A count that reaches 1 here arms the 48-hour re-show in init, and a
                // further denial moves it to 2, after which init's frequency == 1 test no longer
                // passes.
                if (deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE)
                        || deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    int frequency = SharedPrefHelper.getPermissionFrequency(mContext);
                    SharedPrefHelper.setPermissionFrequency(mContext, ++frequency);

                    long requestTime = System.currentTimeMillis();
                    SharedPrefHelper.setPermissionRequestTime(mContext, requestTime);
                }
            } else {
                Log.d(TAG, "onResult, deniedPermissions is null");
            }

            // 回调
            mListener.onRequestPermissionsResult(isAllGranted, deniedPermissions);
        }
    }
}
