package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsActivity$2 implements View.OnClickListener {
    final InsuranceClaimsActivity this$0;

    InsuranceClaimsActivity$2(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.this$0 = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Switching cameras always returns to capture mode, showing the shutter and hiding the
        // save button.
        this.this$0.switchCamera();
        this.this$0.playImageView.setVisibility(View.VISIBLE);
        this.this$0.saveImageView.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
