package com.draralia.privacy.policy.permissioncheck;

import java.util.List;

/**
 * deniedPermissions is null when nothing needed requesting.
 */
public interface PermissionResultListener {

    /**
     * 权限回调
     * @param isAllGranted 是否全部同意
     * @param deniedPermissions 权限列表
     */
    public void onRequestPermissionsResult(boolean isAllGranted, List<String> deniedPermissions);
}
