/*
 * Click handler tied to a TimeNumberActivity that, between the trace engine's enter and exit
 * calls, ends the current screen through ActivityManager.finishCurrent without setting a result,
 * so no picked values go back.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final TimeNumberActivity activity;

    CancelClickListener(TimeNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ActivityManager.finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
    }
}
