package com.dalribex.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalribex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：permission 的每一项是 {权限名, 未授予时的提示}。
 */
public class PermissionActionUtil {

    /**
     * 权限都已授予时直接执行 action，否则申请缺少的权限，结果回到 Activity 的 onRequestPermissionsResult。
     */
    public static void executePermissionMethod(Activity activity, Runnable action, List<String[]> permission, int requestCode) {
        List<String> lack = new ArrayList<>();
        for (String[] item : permission) {
            if (ContextCompat.checkSelfPermission(activity, item[0]) != PackageManager.PERMISSION_GRANTED) {
                lack.add(item[0]);
            }
        }
        if (lack.isEmpty()) {
            action.run();
        } else {
            ActivityCompat.requestPermissions(activity, lack.toArray(new String[lack.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, Runnable granted, List<String[]> permission,
                                                  String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(activity, granted, null, permission, permissions, grantResults);
    }

    /**
     * 全部授予时执行 granted；否则提示第一个被拒绝的权限，再执行 denied（可为 null）。
     * 申请被取消时 grantResults 为空，按拒绝处理。
     */
    public static void onRequestPermissionsResult(Activity activity, Runnable granted, Runnable denied, List<String[]> permission,
                                                  String[] permissions, int[] grantResults) {
        int refused = grantResults.length == 0 ? 0 : -1;
        for (int i = 0; i < grantResults.length && refused < 0; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused = i;
            }
        }
        if (refused < 0) {
            granted.run();
            return;
        }
        if (refused < permissions.length) {
            ToastUtil.showBottomtoast(activity, getTip(permission, permissions[refused]));
        }
        if (denied != null) {
            denied.run();
        }
    }

    private static String getTip(List<String[]> permission, String name) {
        if (permission != null) {
            for (String[] item : permission) {
                if (item[0].equals(name) && item.length > 1) {
                    return item[1];
                }
            }
        }
        return "请授予" + name + "权限";
    }
}
