package com.dalribex.bjyx.activity.user.my;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UploadEnterpriseAccoutActivity$2 implements View.OnClickListener{
	final UploadEnterpriseAccoutActivity activity;

	UploadEnterpriseAccoutActivity$2(UploadEnterpriseAccoutActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// The enter and exit calls bracket the handler for tracing. The picker result arrives
		// later through the callback.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		//选取图片
		activity.getPapersPhoto(new UploadEnterpriseAccoutActivity$2$1(this));
		NBSEventTraceEngine.onClickEventExit();
	}

}
