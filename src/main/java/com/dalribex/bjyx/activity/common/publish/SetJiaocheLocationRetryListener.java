/*
 * Retry hook for MLoadingView on the Jiaoche location screen; every retry reloads through
 * getHttpData and ignores the type argument.
 */
package com.dalribex.bjyx.activity.common.publish;

import com.dalribex.bjyx.view.MLoadingView;

class SetJiaocheLocationRetryListener implements MLoadingView.againInter {
	final SetJiaocheLocationActivity activity;

	SetJiaocheLocationRetryListener(
			SetJiaocheLocationActivity setJiaocheLocationActivity) {
		activity = setJiaocheLocationActivity;
	}

	public void againHttp(int type) {
		activity.getHttpData();
	}
}
