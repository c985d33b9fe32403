/*
 * Click handler for TimeNumberActivity that does nothing but the trace engine's enter and exit
 * calls, so a view given it takes taps with no effect on the screen.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EmptyClickListener implements View.OnClickListener {
    final TimeNumberActivity activity;

    EmptyClickListener(TimeNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
