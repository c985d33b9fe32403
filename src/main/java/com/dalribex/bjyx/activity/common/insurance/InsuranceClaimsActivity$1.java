package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsActivity$1 implements View.OnClickListener {
    final InsuranceClaimsActivity this$0;

    InsuranceClaimsActivity$1(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.this$0 = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Visibility 4 is View.INVISIBLE. The save button is hidden while the live preview shows,
        // so back leaves the screen.
        if (this.this$0.saveImageView.getVisibility() == 4) {
            ActivityManager.finishCurrent();
        } else if (this.this$0.saveImageView.getVisibility() == 0) {
            this.this$0.saveImageView.setVisibility(View.INVISIBLE);
            this.this$0.playImageView.setVisibility(View.VISIBLE);
            this.this$0.opeRelativeLayout.setVisibility(View.VISIBLE);
            this.this$0.imageRelativeLayout.setVisibility(View.VISIBLE);
            this.this$0.surfaceView.setVisibility(View.VISIBLE);
            this.this$0.previewImageView.setVisibility(View.INVISIBLE);
            this.this$0.previewBitmap = null;
            if (this.this$0.cameraPosition == 1) {
                this.this$0.switchCameraStatus(1);
            } else {
                this.this$0.switchCameraStatus(0);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
