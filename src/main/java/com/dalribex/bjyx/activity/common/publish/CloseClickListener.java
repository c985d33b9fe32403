/*
 * Close handler for TimeNumberActivity whose click does the same as the cancel listener: between
 * the trace engine's enter and exit calls it finishes the current screen through
 * ActivityManager.finishCurrent, with no result set.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    final TimeNumberActivity activity;

    CloseClickListener(TimeNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ActivityManager.finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
    }
}
