/*
 * Click handler for the plate-number screen's background: a tap closes the current screen through
 * ActivityManager, inside the NBS click trace, and never reads the stored activity.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlateNumberBackgroundClickListener implements View.OnClickListener {
	final PlateNumberActivity activity;

	PlateNumberBackgroundClickListener(PlateNumberActivity plateNumberActivity) {
		activity = plateNumberActivity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Exit is recorded after finishCurrent, so the traced click spans the close.
		ActivityManager.finishCurrent();
		NBSEventTraceEngine.onClickEventExit();
	}
}
