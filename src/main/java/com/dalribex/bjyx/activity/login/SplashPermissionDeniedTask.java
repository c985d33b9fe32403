/*
 * SplashPermissionResultListener passes this runnable as its denied branch; it backs out by
 * calling the splash activity's onBackPressed.
 */
package com.dalribex.bjyx.activity.login;

class SplashPermissionDeniedTask implements Runnable {
    final SplashPermissionResultListener listener;

    SplashPermissionDeniedTask(SplashPermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.onBackPressed();
    }
}
