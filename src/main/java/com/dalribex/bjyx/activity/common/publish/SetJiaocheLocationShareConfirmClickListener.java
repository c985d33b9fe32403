/*
 * Positive-button handler for the same dialog: it closes activity.ad and posts the share setting
 * as 1, leaving the switch checked.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SetJiaocheLocationShareConfirmClickListener implements View.OnClickListener {
	final SetJiaocheLocationShareSwitchChangeListener parent;

	SetJiaocheLocationShareConfirmClickListener(SetJiaocheLocationShareSwitchChangeListener parent) {
		this.parent = parent;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		parent.activity.ad.dismiss();
		// 1 is the same value the switch listener posts directly when no confirmation is needed.
		parent.activity.postHttpData(1);
		NBSEventTraceEngine.onClickEventExit();
	}
}
