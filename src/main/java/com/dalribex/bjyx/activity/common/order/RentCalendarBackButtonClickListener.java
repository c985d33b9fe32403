/*
 * Sends a tap on RentCalendarActivity's back button to the activity's goBack, wrapped in trace
 * enter and exit calls.
 */
package com.dalribex.bjyx.activity.common.order;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RentCalendarBackButtonClickListener implements View.OnClickListener {
    RentCalendarBackButtonClickListener(RentCalendarActivity activity) {this.activity = activity;}
    final RentCalendarActivity activity;
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Any back behaviour, such as whether a result is set, lives in goBack itself.
        activity.goBack();
        NBSEventTraceEngine.onClickEventExit();
    }

}
