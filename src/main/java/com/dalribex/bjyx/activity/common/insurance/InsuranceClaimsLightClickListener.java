/*
 * Toggles the flash request flag on the activity. No camera call is made here; the shutter
 * listener reads isOpenForLight and applies it through changeLightStatus just before each capture,
 * so a tap only affects later shots.
 */
package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsLightClickListener implements View.OnClickListener {
    final InsuranceClaimsActivity activity;

    InsuranceClaimsLightClickListener(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.activity = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (this.activity.isOpenForLight) {
            this.activity.isOpenForLight = false;
        } else {
            this.activity.isOpenForLight = true;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
