package com.dalribex.sdk.permission;

/**
 * 接收权限申请结果，参数同 Activity.onRequestPermissionsResult
 */
public interface IRequestPermissionResult {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
