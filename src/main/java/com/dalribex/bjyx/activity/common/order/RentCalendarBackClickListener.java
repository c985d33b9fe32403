/*
 * Sends a tap to RentCalendarActivity.goBack, wrapped in trace calls, exactly as
 * RentCalendarBackButtonClickListener does.
 */
package com.dalribex.bjyx.activity.common.order;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RentCalendarBackClickListener implements View.OnClickListener {
	RentCalendarBackClickListener(RentCalendarActivity activity) {this.activity = activity;}
	final RentCalendarActivity activity;
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Because both listeners call goBack, changing it changes the effect of both.
		activity.goBack();
		NBSEventTraceEngine.onClickEventExit();
	}

}
