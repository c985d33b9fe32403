package com.dalribex.bjyx.activity.drivetest;

import android.view.View;

/**
 * 乘客的试驾订单（orderId、test_status；40200 支付未完成）：即试驾请求详情页 DetailsDTOrderActivity
 */
public class WaitOrderActivity extends DetailsDTOrderActivity {

	@Override
	public void initView(View view) {
		// 订单列表把试驾请求 id 作为 orderId 传来，派单查询和取消读的是 requestId
		getIntent().putExtra("requestId", getIntent().getStringExtra("orderId"));
		super.initView(view);
	}
}
