/*
 * Confirm handler for TimeNumberActivity that turns the two wheel selections into one result
 * string, returns it with result code 2 and then closes the screen, all between the trace engine's
 * enter and exit calls.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.model.ProviceClass;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ConfirmClickListener implements View.OnClickListener {
    final TimeNumberActivity activity;

    ConfirmClickListener(TimeNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        // Each wheel's current index picks an entry from its own list, so short names "08" and
        // "30" give "08:30"; both indexes must lie within list and LetterList.
        intent.putExtra("TEXTTIME", activity.list.get(activity.mWheelView1.getCurrentItem()).getShort_name() + ":" + activity.LetterList.get(activity.mWheelView2.getCurrentItem()).getShort_name());
        // The result is set before finishing, since Android delivers only a result set before the
        // activity finishes.
        activity.setResult(2, intent);
        ActivityManager.finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
    }
}
