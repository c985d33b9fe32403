package com.dalribex.bjyx.activity.login;

class SplashActivity$1 implements Runnable {
    final SplashActivity activity;

    SplashActivity$1(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    /**
     * Runs the activity's permission-gated startup again when this runnable fires.
     */
    @Override
    public void run() {
        activity.onCreateWithPermissionReq();
    }
}
