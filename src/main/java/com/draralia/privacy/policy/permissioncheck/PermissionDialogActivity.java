/*
 * Shows a dialog-style screen that lists permissions with their descriptions and, on Agree, asks
 * the system for them, passing the outcome to PermissionHelper.onResult before closing. start
 * hands in a map from permission name to description. onCreate splits that map into a raw
 * permission list for the system request and a title-to-description map that PermissionRvAdapter
 * shows. Disagree reports every listed permission as denied and closes at once. Agree closes only
 * when the system answer reaches onRequestPermissionsResult.
 */
package com.draralia.privacy.policy.permissioncheck;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.privacy.policy.R;
import com.draralia.privacy.policy.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionDialogActivity extends Activity {

    private static final String TAG = PermissionDialogActivity.class.getSimpleName();

    /**
     * Request code sent with the system request; a result carrying any other code is logged and
     * not reported.
     */
    private static final int REQUEST_CODE = 10000;

    /**
     * Intent extra key under which start stores the map and onCreate reads it back.
     */
    private static final String PERMISSIONS = "permissions";

    private RecyclerView mRecyclerView;

    /**
     * Keyed by the readable title from convertPermissionToTitle rather than by permission name, so
     * it only feeds the list view.
     */
    private HashMap<String, String> mShowMap = new HashMap<>();

    /**
     * Raw permission names in the order they were read from the extra; they are passed to the
     * system on Agree and reported as denied on Disagree.
     */
    private List<String> mNeedRequestPermissions = new ArrayList<>();

    private Button mAgreeBtn;

    private Button mDisagreeBtn;

    /**
     * Launches the dialog with a map from permission name to description. FLAG_ACTIVITY_NEW_TASK
     * lets this start from a non-Activity context, such as the one PermissionHelper stores. The
     * HashMap travels as a Serializable extra.
     */
    public static void start(Context context, HashMap<String, String> permissions) {
        Intent intent = new Intent(context, PermissionDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PERMISSIONS, permissions);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        // The window is sized after the layout is attached, and the views are bound before the
        // loop so the list can receive its adapter at the end.
        initWindow();
        initViews();

        // start always supplies this extra; an intent without it would leave permission null and
        // fail in the loop below.
        HashMap<String, String> permission = (HashMap<String, String>) getIntent().getSerializableExtra(PERMISSIONS);

        for (Map.Entry<String, String> entry : permission.entrySet()) {

            // Entries with an empty key are left out of both the request and the display.
            // Permissions that share a title share one row but are all still requested; unmapped
            // permissions all get the empty title.
            if (!TextUtils.isEmpty(entry.getKey())) {
                // 根据需要申请的权限列表 - 拉起系统申请
                mNeedRequestPermissions.add(entry.getKey());
                // 根据需要申请的权限列表 - 更新Dialog中
                mShowMap.put(convertPermissionToTitle(entry.getKey()), entry.getValue());

                Log.d(TAG, "NeedRequestPermissions: " + entry.getKey());
            }
        }

        // The adapter takes its row order from this map's iteration order, not from the order of
        // mNeedRequestPermissions.
        PermissionRvAdapter permissionRvAdapter = new PermissionRvAdapter(this, mShowMap);
        mRecyclerView.setAdapter(permissionRvAdapter);
    }

    private void initViews() {

        mRecyclerView = (RecyclerView) findViewById(R.id.permission_rv);

        mAgreeBtn = (Button) findViewById(R.id.agree_btn);

        mDisagreeBtn = (Button) findViewById(R.id.disagree_btn);

        LinearLayoutManager llm = new LinearLayoutManager(this);

        llm.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(llm);

        // Nested scrolling and focus in touch mode are turned off for the list.
        mRecyclerView.setNestedScrollingEnabled(false);

        mRecyclerView.setFocusableInTouchMode(false);

        // Disagree reports the whole request list as denied without asking the system. If that
        // list holds a phone-state or storage permission, PermissionHelper also counts it as a
        // denial.
        mDisagreeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 回调结果
                PermissionHelper.onResult(false, mNeedRequestPermissions);
                // 关闭Dialog
                finish();
            }
        });

        // Agree does not finish here; the activity stays open until onRequestPermissionsResult
        // delivers the system answer.
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 请求权限
                requestPermissionImpl();
            }
        });
    }

    /**
     * Sets the width to the ScreenUtil screen width minus dp2px of 32, with wrap-content height,
     * and stops outside touches from closing the window. Together with the empty onBackPressed,
     * this leaves only the buttons or a system result to end the screen.
     */
    private void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 32);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , String[] permissions
            , int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "onRequestPermissionsResult: "
                + "permissions length :" + permissions.length
                + ", grantResults length :" + grantResults.length);

        // Starts true and turns false at the first result that is not granted, so it stays true
        // only when every returned result is granted.
        boolean isNetConditionMet = true;

        // A wrong request code or empty arrays skip the callback to PermissionHelper entirely, yet
        // the activity still finishes below.
        if (requestCode == REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) {

            List<String> deniedPermissions = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {

                // PackageManager.PERMISSION_GRANTED
                if (grantResults[i] != 0) {

                    isNetConditionMet = false;

                    Log.d(TAG, "onRequestPermissionsResult: deniedPermissions :" + permissions[i]);
                    // 记录没有允许的权限
                    deniedPermissions.add(permissions[i]);
                }
            }

            PermissionHelper.onResult(isNetConditionMet, deniedPermissions);
        } else {
            Log.d(TAG, "onRequestPermissionsResult: Error, requestCode error or Array length = 0");
        }

        // Finishes on every path, so any system result closes the dialog.
        finish();
    }

    /**
     * Does not call super, so the back key neither closes the dialog nor reports a result.
     */
    @Override
    public void onBackPressed() {
        // Disable 返回
    }

    /**
     * Sends the collected list as one array with REQUEST_CODE. When the list is empty no request
     * is made, and the dialog stays open until Disagree is pressed.
     */
    private void requestPermissionImpl() {
        if (mNeedRequestPermissions.size() > 0) {

            ActivityCompat.requestPermissions(PermissionDialogActivity.this
                    , mNeedRequestPermissions.toArray(new String[mNeedRequestPermissions.size()])
                    , REQUEST_CODE);
        }
    }

    /**
     * Maps a permission name to the Chinese title shown in a row's title column. Any permission
     * not listed logs an error and returns an empty string, which then becomes that row's title.
     */
    private String convertPermissionToTitle(String permission) {
        String result;
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                result = "获取手机状态";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                result = "读取存储设备的内容";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                result = "修改存储设备的内容";
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                result = "通过无线网络获取定位";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                result = "GPS定位";
                break;
            case Manifest.permission.VIBRATE:
                result = "允许手机震动";
                break;
            case Manifest.permission.CAMERA:
                result = "访问摄像头进行拍照和摄像";
                break;
            case Manifest.permission.CALL_PHONE:
                result = "拨打电话";
                break;
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                result = "显示系统警示窗口";
                break;
            case Manifest.permission.READ_CALENDAR:
                result = "读取系统日程";
                break;
            case Manifest.permission.WRITE_CALENDAR:
                result = "修改系统日程";
                break;
            case Manifest.permission.READ_LOGS:
                result = "读取日志";
                break;
            case Manifest.permission.GET_TASKS:
                result = "获取系统任务";
                break;
            case Manifest.permission.RECORD_AUDIO:
                result = "通过麦克风录制声音";
                break;
            case Manifest.permission.RECEIVE_BOOT_COMPLETED:
                result = "开机自动启动";
                break;
            case Manifest.permission.MODIFY_AUDIO_SETTINGS:
                result = "修改声音设置信息";
                break;
            case Manifest.permission.GET_ACCOUNTS:
                result = "获取Gmail列表服务";
                break;
            case Manifest.permission.READ_CONTACTS:
                result = "读取用户联系人信息";
                break;
            case Manifest.permission.WRITE_CONTACTS:
                result = "修改联系人信息";
                break;
            case Manifest.permission.READ_CALL_LOG:
                result = "读取用户通话记录";
                break;
            case Manifest.permission.WRITE_CALL_LOG:
                result = "新增通话记录";
                break;
            case Manifest.permission.READ_SMS:
                result = "读取用户短信";
                break;
            case Manifest.permission.RECEIVE_SMS:
                result = "获取短信状态";
                break;
            default:
                Log.e(TAG, "Mismatched permission mapping : " + permission);
                result = "";
        }
        return result;
    }
}
