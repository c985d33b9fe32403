/*
 * Opens OwnersPhotosActivity for the order held by the owning PhotoTakeActivity, bracketing the
 * tap with trace enter and exit calls.
 */
package com.dalribex.bjyx.activity.common.order;

import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.activity.user.my.OwnersPhotosActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PhotoOwnersClickListener implements View.OnClickListener {
	PhotoOwnersClickListener(PhotoTakeActivity activity) {this.activity = activity;}
	final PhotoTakeActivity activity;
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// orderId is read at click time, so the value passed is whatever the activity holds when
		// tapped.
		activity.startActivity(new Intent(activity, OwnersPhotosActivity.class).putExtra("orderId", activity.orderId));
		NBSEventTraceEngine.onClickEventExit();
	}

}
