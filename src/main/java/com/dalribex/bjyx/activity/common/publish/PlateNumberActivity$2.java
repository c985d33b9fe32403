package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlateNumberActivity$2 implements View.OnClickListener {
	final PlateNumberActivity activity;

	PlateNumberActivity$2(PlateNumberActivity plateNumberActivity) {
		activity = plateNumberActivity;
	}

	/**
	 * Closes the screen without touching publishCarParams, so the plate prefix chosen earlier
	 * stays as it was.
	 */
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		ActivityManager.finishCurrent();
		NBSEventTraceEngine.onClickEventExit();
	}
}
