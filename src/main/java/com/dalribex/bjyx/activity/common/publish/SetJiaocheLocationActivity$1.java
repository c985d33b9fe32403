package com.dalribex.bjyx.activity.common.publish;

import com.dalribex.bjyx.view.MLoadingView;

class SetJiaocheLocationActivity$1 implements MLoadingView.againInter {
	final SetJiaocheLocationActivity activity;

	SetJiaocheLocationActivity$1(
			SetJiaocheLocationActivity setJiaocheLocationActivity) {
		activity = setJiaocheLocationActivity;
	}

	/**
	 * Retrying from the loading view reloads the data; type is ignored.
	 */
	public void againHttp(int type) {
		activity.getHttpData();
	}
}
