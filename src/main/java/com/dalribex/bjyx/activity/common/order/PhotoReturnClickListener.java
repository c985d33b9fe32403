/*
 * Opens PhotoReturnActivity from PhotoTakeActivity and passes on its order id, isChedong flag and
 * takeCarStatus; the tap is bracketed by trace calls.
 */
package com.dalribex.bjyx.activity.common.order;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PhotoReturnClickListener implements View.OnClickListener {
	PhotoReturnClickListener(PhotoTakeActivity activity) {this.activity = activity;}
	final PhotoTakeActivity activity;
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// All three extras are read from the activity's fields at click time, not when the
		// listener was built.
		activity.startActivity(new Intent(activity, PhotoReturnActivity.class)
				.putExtra("orderId", activity.orderId).putExtra("isChedong", activity.isChedong)
				.putExtra("takeCarStatus", activity.takeCarStatus));
		NBSEventTraceEngine.onClickEventExit();
	}

}
