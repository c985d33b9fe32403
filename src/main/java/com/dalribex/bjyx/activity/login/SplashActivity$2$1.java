package com.dalribex.bjyx.activity.login;

class SplashActivity$2$1 implements Runnable {
    final SplashActivity$2 listener;

    SplashActivity$2$1(SplashActivity$2 splashActivity$2) {
        this.listener = splashActivity$2;
    }

    /**
     * Runs the activity's permission-gated startup again through the enclosing result listener.
     */
    @Override
    public void run() {
        listener.activity.onCreateWithPermissionReq();
    }
}
