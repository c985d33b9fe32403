/*
 * Runnable that calls the splash activity's onCreateWithPermissionReq, the same call the
 * granted-permission task makes.
 */
package com.dalribex.bjyx.activity.login;

class SplashStartupTask implements Runnable {
    final SplashActivity activity;

    SplashStartupTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        activity.onCreateWithPermissionReq();
    }
}
