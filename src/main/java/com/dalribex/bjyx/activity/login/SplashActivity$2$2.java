package com.dalribex.bjyx.activity.login;

class SplashActivity$2$2 implements Runnable {
    final SplashActivity$2 listener;

    SplashActivity$2$2(SplashActivity$2 splashActivity$2) {
        this.listener = splashActivity$2;
    }

    /**
     * Leaves the splash activity through its normal back handling.
     */
    @Override
    public void run() {
        listener.activity.onBackPressed();
    }
}
