/*
 * Receives permission results for SplashActivity and acts only on request code 1, ignoring all
 * other codes. For that code it hands the activity's permission field and the results to
 * PermissionActionUtil, together with one runnable that continues start-up and one that backs out.
 * That utility chooses which runnable runs.
 */
package com.dalribex.bjyx.activity.login;

import com.dalribex.sdk.permission.IRequestPermissionResult;
import com.dalribex.sdk.permission.PermissionActionUtil;

class SplashPermissionResultListener implements IRequestPermissionResult {
    final SplashActivity activity;

    SplashPermissionResultListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            PermissionActionUtil.onRequestPermissionsResult(activity, new SplashPermissionGrantedTask(this),
                    new SplashPermissionDeniedTask(this), activity.permission, permissions, grantResults);
        }
    }
}
