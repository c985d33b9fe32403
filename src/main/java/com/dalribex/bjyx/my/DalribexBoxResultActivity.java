package com.dalribex.bjyx.my;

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

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Hands the incoming "rentId" extra to MineCarActivity. It then closes this screen
				// and DalribexBox, so Back does not return to the application flow.
				Intent intent = new Intent(DalribexBoxResultActivity.this,
						MineCarActivity.class);
				intent.putExtra("rentId",
						DalribexBoxResultActivity.this.getIntent().getStringExtra("rentId"));
				startActivity(intent);
				ActivityManager.finishCurrent();
				ActivityManager.finishByActivityName(DalribexBox.class.getName());
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
}
