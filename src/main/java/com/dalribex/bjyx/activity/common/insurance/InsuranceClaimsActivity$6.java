package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsActivity$6 implements View.OnClickListener {
    final InsuranceClaimsActivity this$0;

    InsuranceClaimsActivity$6(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.this$0 = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only flips the flag. The light changes at the next shutter press, which passes this
        // state to changeLightStatus.
        if (this.this$0.isOpenForLight) {
            this.this$0.isOpenForLight = false;
        } else {
            this.this$0.isOpenForLight = true;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
