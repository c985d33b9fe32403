package com.dalribex.bjyx.activity.common.order;

/**
 * 快速约车/排单选中车辆后的订单确认 (车主已报价的 trade_id，flag 1 走 Trade3 接口)。
 */
public class RentActivity extends OrderSubmitDayRentedActivity {
	@Override
	protected String readTradeId() {
		return getIntent().getStringExtra("trade_id");
	}
}
