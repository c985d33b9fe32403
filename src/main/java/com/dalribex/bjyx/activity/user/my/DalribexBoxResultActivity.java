/*
 * Shows a screen confirming a successful booking: it loads its layout, sets the title text and
 * passes clicks on the submit button to a separate listener class.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Confirmation screen shown after an installation booking.
 */
public class DalribexBoxResultActivity  extends BaseActivity {

	@AbIocView(id = R.id.desc_box_result_tv)
	private TextView descTView;

	@AbIocView(id = R.id.submit_box_result_btn)
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_box_result);
		initTitle();
		my_title.setText("预约成功");

		// The listener is built with this activity as its argument, so what a click does is
		// decided in that listener rather than here.
		submitBtn.setOnClickListener(new DalribexBoxResultSubmitClickListener(this));
	}
}
