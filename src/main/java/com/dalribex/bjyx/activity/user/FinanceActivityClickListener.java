package com.dalribex.bjyx.activity.user;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * OnClickListener that shows the dialog and reloads FinanceActivity's data.
 * 继续加载
 */
@NBSInstrumented
class FinanceActivityClickListener implements View.OnClickListener{ //继续加载
	/**
	 * The activity whose dialog and getDataStr are used on each click.
	 */
	final FinanceActivity activity;

	/**
	 * Instantiates a new finance activity OnClickListener.
	 *
	 * @param activity the activity
	 */
	FinanceActivityClickListener(FinanceActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Shows the activity's dialog first, then asks it to reload its data through getDataStr
		// ("继续加载").
		activity.dialog.show();
		activity.getDataStr();
		NBSEventTraceEngine.onClickEventExit();
	}
}
