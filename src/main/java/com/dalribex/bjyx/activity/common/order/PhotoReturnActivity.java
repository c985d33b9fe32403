package com.dalribex.bjyx.activity.common.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 还车拍照：与取车拍照同一页面，照片记为还车照片（pictureType 2）
 */
public class PhotoReturnActivity extends PhotoTakeActivity {
	{
		pictureType = 2;
	}

	public static Intent getInstance(Context context, String orderId, int take_car_status, boolean isChedong) {
		Intent intent = new Intent(context, PhotoReturnActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("isChedong", isChedong);
		intent.putExtra("takeCarStatus", take_car_status);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		my_title.setText("还车拍照");
		my_title_right.setOnClickListener(new PhotoReturnGuideClickListener(this));
	}
}
