/*
 * Switches between cameras through the activity, then forces capture mode: the shutter is shown
 * and the save control hidden. With the save control hidden, the back listener treats the next
 * back tap as leaving the screen.
 */
package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsSwitchCameraClickListener implements View.OnClickListener {
    final InsuranceClaimsActivity activity;

    InsuranceClaimsSwitchCameraClickListener(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.activity = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.switchCamera();
        this.activity.playImageView.setVisibility(View.VISIBLE);
        this.activity.saveImageView.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
