/*
 * Takes taps on RentCalendarActivity views and does nothing with them. It still records the trace
 * enter and exit, so the tap shows up in tracing without any effect.
 */
package com.dalribex.bjyx.activity.common.order;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RentCalendarEmptyClickListener implements View.OnClickListener {
	RentCalendarEmptyClickListener(RentCalendarActivity activity) {this.activity = activity;}
	final RentCalendarActivity activity;
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		//空事件
		NBSEventTraceEngine.onClickEventExit();
	}

}
