/*
 * Confirm handler for the plate-number picker: it reads both wheel positions, writes the combined
 * prefix and the province id into the shared BJApplication.publishCarParams, then closes the
 * screen.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.ProviceClass;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlateNumberOkClickListener implements View.OnClickListener {
	final PlateNumberActivity activity;

	PlateNumberOkClickListener(PlateNumberActivity plateNumberActivity) {
		activity = plateNumberActivity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Wheel positions index list and LetterList directly, so both must be loaded in wheel
		// order; e.g. wheels at 3 and 0 give list[3]'s short name followed by LetterList[0]'s.
		int selectProviceId = activity.mWheelView1.getCurrentItem();
		int selectLetterId = activity.mWheelView2.getCurrentItem();
		BJApplication.publishCarParams.setWordTop(
				activity.list.get(selectProviceId).getShort_name()
				+ activity.LetterList.get(selectLetterId)
						.getShort_name());
		// Prefixing the empty string turns the id into a String.
		BJApplication.publishCarParams.setWordTopId(""
				+ activity.list.get(selectProviceId).getId());
		ActivityManager.finishCurrent();
		NBSEventTraceEngine.onClickEventExit();
	}
}
