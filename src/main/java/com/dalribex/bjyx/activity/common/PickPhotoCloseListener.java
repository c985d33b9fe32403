/*
 * Handles a close click on PickPhotoActivity the same way as the back listener. It finishes the
 * current activity through ActivityManager and plays the out-to-bottom exit animation with no
 * enter animation.
 */
package com.dalribex.bjyx.activity.common;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * PickPhotoActivity CloseListener
 */
 class PickPhotoCloseListener implements View.OnClickListener {
     private final PickPhotoActivity activity;
     PickPhotoCloseListener(PickPhotoActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ActivityManager.finishCurrent();
        activity.overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom);
        NBSEventTraceEngine.onClickEventExit();
    }
}
