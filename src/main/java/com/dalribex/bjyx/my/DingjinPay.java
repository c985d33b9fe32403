package com.dalribex.bjyx.my;

import com.dalribex.bjyx.activity.user.my.DepositPayActivity;

/**
 * 短租订单支付定金 (订金)：与支付押金同一页面，业务代码为 earnest。
 */
public class DingjinPay extends DepositPayActivity {
	@Override
	protected String getBusinessCode() {
		return "earnest";
	}
}
