/*
 * Handles a back click on PickPhotoActivity by finishing the current activity through
 * ActivityManager and swapping the default exit animation for a slide out toward the bottom.
 */
package com.dalribex.bjyx.activity.common;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * PickPhotoActivity BackListener
 */
 class PickPhotoBackListener implements View.OnClickListener {
     private final PickPhotoActivity activity;
     PickPhotoBackListener(PickPhotoActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler so the tracing engine records the whole
        // click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ActivityManager.finishCurrent();
        activity.overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom);
        NBSEventTraceEngine.onClickEventExit();
    }
}
