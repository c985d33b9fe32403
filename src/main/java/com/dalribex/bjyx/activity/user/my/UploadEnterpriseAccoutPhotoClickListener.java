/*
 * Handles clicks on the enterprise photo control by asking the activity to let the user pick a
 * picture, passing a callback that leads back to that same activity.
 */
package com.dalribex.bjyx.activity.user.my;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UploadEnterpriseAccoutPhotoClickListener implements View.OnClickListener{
	final UploadEnterpriseAccoutActivity activity;

	UploadEnterpriseAccoutPhotoClickListener(UploadEnterpriseAccoutActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		//选取图片
		activity.getPapersPhoto(new UploadEnterpriseAccoutPickedPhotoCallback(this));
		NBSEventTraceEngine.onClickEventExit();
	}

}
