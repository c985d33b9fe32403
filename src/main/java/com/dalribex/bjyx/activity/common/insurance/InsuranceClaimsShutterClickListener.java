/*
 * Starts a capture when the shutter is tapped. It clears isClicking, which blocks further shutter
 * and save taps until the picture callback sets it again. It then requests autofocus and applies
 * the flash choice from isOpenForLight before calling takePicture. The JPEG result goes to a new
 * InsuranceClaimsPictureCallback built around this listener.
 */
package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;

import com.dalribex.bjyx.interf.EasyCamera;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsShutterClickListener implements View.OnClickListener {
    final InsuranceClaimsActivity activity;

    InsuranceClaimsShutterClickListener(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.activity = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A tap while a capture is pending is ignored.
        if (this.activity.isClicking) {
            this.activity.isClicking = false;
            this.activity.playImageView.setClickable(true);
            this.activity.mEasyCamera.autoFocus(null);
            this.activity.changeLightStatus(this.activity.isOpenForLight);
            this.activity.mCameraActions.takePicture(EasyCamera.Callbacks.create().withJpegCallback(new InsuranceClaimsPictureCallback(this)));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
