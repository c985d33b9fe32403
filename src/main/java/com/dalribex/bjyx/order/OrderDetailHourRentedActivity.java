package com.dalribex.bjyx.order;

import android.content.Context;
import android.content.Intent;

public class OrderDetailHourRentedActivity {


    /**
     * 构建跳转到订单详情的Intent
     * orderId-->>>订单的id，用来在详情页面获取订单信息
     * */
    public static Intent getInstance(Context context, String orderId) {
        // Opens the order detail screen with the id under "tradeId", the key toDetail uses and that screen reads.
        Intent intent = new Intent(context, com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity.class);
        intent.putExtra("tradeId", orderId);
        return intent;
    }
}
