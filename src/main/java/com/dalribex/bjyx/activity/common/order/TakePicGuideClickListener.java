/*
 * From PhotoTakeActivity, opens UrlIntentDefaultActivity on a fixed photo-guide page passed as the
 * "url" extra, bracketing the tap with trace calls.
 */
package com.dalribex.bjyx.activity.common.order;

import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TakePicGuideClickListener implements View.OnClickListener {
	TakePicGuideClickListener(PhotoTakeActivity activity) {this.activity = activity;}
	final PhotoTakeActivity activity;
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// PhotoReturnGuideClickListener opens this same page, so both guide buttons show the same
		// content.
		activity.startActivity(new Intent(activity, UrlIntentDefaultActivity.class).putExtra("url",
				"http://m.rental.example/uc/page/takepicguide"));
		NBSEventTraceEngine.onClickEventExit();
	}


}
