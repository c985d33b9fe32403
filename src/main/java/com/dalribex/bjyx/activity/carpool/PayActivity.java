package com.dalribex.bjyx.activity.carpool;

import android.os.Bundle;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;

/**
 * 乘客的拼驾订单支付结果页（order_id）
 * 此页为可编译的最简版本：显示打开它的页面交来的订单，其余由该业务补全。
 */
public class PayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_brief);
        initTitle();
        my_title.setText("拼驾支付");
        ((TextView) findViewById(R.id.order_brief_tv)).setText("订单号：" + getIntent().getStringExtra("order_id"));
    }
}
