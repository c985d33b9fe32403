package com.dalribex.bjyx.order;

import android.content.Context;
import android.content.Intent;

public class OrderDetailHourRentedActivity {


    /**
     * 构建跳转到订单详情的Intent
     * orderId-->>>订单的id，用来在详情页面获取订单信息
     * */
    public static Intent getInstance(Context context, String orderId) {
        // Puts the id under "orderId", the same key toDetail uses, so both entry paths match.
        Intent intent = new Intent(context, OrderDetailHourRentedActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }
}
