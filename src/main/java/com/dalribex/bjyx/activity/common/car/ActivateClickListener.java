/*
 * Forwards a click to the owning DetailLoactionActivity's activate method, wrapped in
 * NBSEventTraceEngine enter and exit calls so the click is recorded as a traced event.
 */
package com.dalribex.bjyx.activity.common.car;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ActivateClickListener implements View.OnClickListener {
    ActivateClickListener(DetailLoactionActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        owner.activate();
        NBSEventTraceEngine.onClickEventExit();
    }

    private final DetailLoactionActivity owner;
}
