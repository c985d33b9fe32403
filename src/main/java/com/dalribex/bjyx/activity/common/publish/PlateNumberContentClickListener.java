/*
 * Click handler that only records the click in the NBS trace engine; unlike the background and
 * cancel handlers it does not finish the screen, so a tap here leaves the picker open.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlateNumberContentClickListener implements View.OnClickListener {
	final PlateNumberActivity activity;

	PlateNumberContentClickListener(PlateNumberActivity plateNumberActivity) {
		activity = plateNumberActivity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		NBSEventTraceEngine.onClickEventExit();
	}
}
