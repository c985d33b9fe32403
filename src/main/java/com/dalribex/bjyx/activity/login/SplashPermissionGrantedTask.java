/*
 * SplashPermissionResultListener passes this runnable as its granted branch; it continues splash
 * start-up through onCreateWithPermissionReq on the same activity.
 */
package com.dalribex.bjyx.activity.login;

class SplashPermissionGrantedTask implements Runnable {
    final SplashPermissionResultListener listener;

    SplashPermissionGrantedTask(SplashPermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.onCreateWithPermissionReq();
    }
}
