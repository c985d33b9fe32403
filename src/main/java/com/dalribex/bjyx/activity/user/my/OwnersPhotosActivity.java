package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;

import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;

/**
 * 车东交车时拍的照片：按车东类型读取，订单状态 105 表示只能查看不能修改
 */
public class OwnersPhotosActivity extends PhotoTakeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("isChedong", true).putExtra("takeCarStatus", 105);
		super.onCreate(savedInstanceState);
		my_title.setText("车东照片");
	}
}
