package com.dalribex.bjyx.activity.login;

import com.dalribex.sdk.permission.IRequestPermissionResult;
import com.dalribex.sdk.permission.PermissionActionUtil;

class SplashActivity$2 implements IRequestPermissionResult {
    final SplashActivity activity;

    SplashActivity$2(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; results for any other code are ignored. The first
        // runnable restarts startup and the second backs out.
        if (requestCode == 1) {
            PermissionActionUtil.onRequestPermissionsResult(activity, new SplashActivity$2$1(this),
                    new SplashActivity$2$2(this), activity.permission, permissions, grantResults);
        }
    }
}
