/*
 * Cancel handler for the plate-number picker; it keeps a reference to its activity that onClick
 * never reads, and brackets the close between NBS trace enter and exit calls.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlateNumberCancelClickListener implements View.OnClickListener {
	final PlateNumberActivity activity;

	PlateNumberCancelClickListener(PlateNumberActivity plateNumberActivity) {
		activity = plateNumberActivity;
	}

	/**
	 * Like PlateNumberBackgroundClickListener, this finishes the screen and leaves publishCarParams untouched.
	 */
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Exit follows finishCurrent, so the trace covers closing the screen.
		ActivityManager.finishCurrent();
		NBSEventTraceEngine.onClickEventExit();
	}
}
