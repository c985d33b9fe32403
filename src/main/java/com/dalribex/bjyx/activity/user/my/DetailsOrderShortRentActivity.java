package com.dalribex.bjyx.activity.user.my;

/**
 * 日租短租订单详情（小秘书“支付-短租”消息打开）：与 DetailsOrderActivity 同一订单详情，按 orderId、isCheDong 显示
 */
public class DetailsOrderShortRentActivity extends DetailsOrderActivity {
}
