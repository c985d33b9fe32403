package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;

import com.dalribex.bjyx.interf.EasyCamera;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsActivity$5 implements View.OnClickListener {
    final InsuranceClaimsActivity this$0;

    InsuranceClaimsActivity$5(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.this$0 = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // isClicking blocks a second shot while one is in flight. The picture callback sets it
        // again.
        if (this.this$0.isClicking) {
            this.this$0.isClicking = false;
            this.this$0.playImageView.setClickable(true);
            this.this$0.mEasyCamera.autoFocus(null);
            // The light follows the toggle from the light button and is applied just before
            // capture.
            this.this$0.changeLightStatus(this.this$0.isOpenForLight);
            this.this$0.mCameraActions.takePicture(EasyCamera.Callbacks.create().withJpegCallback(new InsuranceClaimsActivity$5$1(this)));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
