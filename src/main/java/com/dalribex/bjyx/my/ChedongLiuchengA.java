/*
 * Displays a static process page with a title and needs no login. Both the back key and the
 * title's back action go through goBack, which finishes the activity through ActivityManager and
 * plays a left-to-right transition.
 */
package com.dalribex.bjyx.my;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;

public class ChedongLiuchengA extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chedongliucheng);
		initTitle();
		my_title.setText("发车流程");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default back handling does not run alongside
			// goBack.
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public void goBack() {
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in,
				R.anim.c_left_to_right_out);
	}
}
