/*
 * Opens UrlIntentDefaultActivity on a fixed photo-guide page from PhotoReturnActivity, bracketing
 * the tap with trace enter and exit calls.
 */
package com.dalribex.bjyx.activity.common.order;

import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PhotoReturnGuideClickListener implements View.OnClickListener {
	PhotoReturnGuideClickListener(PhotoReturnActivity activity) {this.activity = activity;}
	final PhotoReturnActivity activity;
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// TakePicGuideClickListener passes the same page under the same "url" key, so both guide
		// buttons show identical content.
		activity.startActivity(new Intent(activity, UrlIntentDefaultActivity.class).putExtra("url",
				"http://m.rental.example/uc/page/takepicguide"));
		NBSEventTraceEngine.onClickEventExit();
	}


}
