/*
 * Close-button handler for the popup held in DetailCarActivity.pop_activity. It dismisses the
 * popup only when isShowing reports it open, so a tap while the popup is hidden does nothing.
 * Click-trace calls bracket the work.
 */
package com.dalribex.bjyx.activity.renterday;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DetailCarCloseClickListener implements View.OnClickListener {
    final DetailCarActivity activity;

    DetailCarCloseClickListener(DetailCarActivity detailCarActivity) {
        this.activity = detailCarActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (activity.pop_activity.isShowing()) {
            activity.pop_activity.dismiss();
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
