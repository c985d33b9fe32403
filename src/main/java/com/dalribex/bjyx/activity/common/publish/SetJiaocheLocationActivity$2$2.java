package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SetJiaocheLocationActivity$2$2 implements View.OnClickListener {
	final SetJiaocheLocationActivity$2 parent;

	SetJiaocheLocationActivity$2$2(SetJiaocheLocationActivity$2 parent) {
		this.parent = parent;
	}

	/**
	 * Cancel path: unchecking the switch runs SetJiaocheLocationActivity$2 again, which posts 0
	 * unless isCheckInload is set.
	 */
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		parent.activity.ad.dismiss();
		parent.activity.share_switch.setChecked(false);
		NBSEventTraceEngine.onClickEventExit();
	}
}
