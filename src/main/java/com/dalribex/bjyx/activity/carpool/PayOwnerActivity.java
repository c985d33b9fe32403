package com.dalribex.bjyx.activity.carpool;

/**
 * 车主的拼驾订单（order_id）：确认到达后的车费和乘客是否已付，即乘客支付页 PayActivity 的车主一方
 */
public class PayOwnerActivity extends PayActivity {

	@Override
	boolean isRenter() {
		return false;
	}
}
