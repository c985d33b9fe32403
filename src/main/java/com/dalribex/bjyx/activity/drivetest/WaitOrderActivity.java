package com.dalribex.bjyx.activity.drivetest;

/**
 * 乘客的试驾订单（orderId、test_status；40200 支付未完成）：即试驾请求详情页 DetailsDTOrderActivity
 */
public class WaitOrderActivity extends DetailsDTOrderActivity {
}
