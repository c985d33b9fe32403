/*
 * Shows the owner-refusal screen: it inflates its layout, runs the shared title setup, and sets
 * the centre title from a string resource.
 */
package com.dalribex.bjyx.my;

import android.os.Bundle;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;

/**
 * 
 * <p>
 * 类描述——车东拒绝
 * <p>
 */
public class OwnerReplyConfirmRefuseActivity extends BaseActivity {
	@AbIocView(id = R.id.my_new_bartitle)
	TextView titleCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ownerhourreplyconfirmrefuse);
		initTitle();
		titleCenter.setText(getString(R.string.str_ownerreplyconfirmrefuse_title));

	}

}
