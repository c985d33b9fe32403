/*
 * Negative-button handler for the real-time location dialog raised by
 * SetJiaocheLocationShareSwitchChangeListener; it reaches the activity through that listener,
 * closes the dialog held in activity.ad and turns the share switch back off.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SetJiaocheLocationShareCancelClickListener implements View.OnClickListener {
	final SetJiaocheLocationShareSwitchChangeListener parent;

	SetJiaocheLocationShareCancelClickListener(SetJiaocheLocationShareSwitchChangeListener parent) {
		this.parent = parent;
	}

	/**
	 * Cancel path: unchecking the switch runs SetJiaocheLocationShareSwitchChangeListener again, which posts 0
	 * unless isCheckInload is set.
	 */
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		parent.activity.ad.dismiss();
		parent.activity.share_switch.setChecked(false);
		NBSEventTraceEngine.onClickEventExit();
	}
}
