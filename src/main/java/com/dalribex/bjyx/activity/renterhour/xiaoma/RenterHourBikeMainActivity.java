package com.dalribex.bjyx.activity.renterhour.xiaoma;

import android.os.Bundle;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;

/**
 * 小马单车订单：已预约（订单状态 2，XiaoMaOrderHelper 打开）
 * 此页为可编译的最简版本：显示打开它的页面交来的订单，其余由该业务补全。
 */
public class RenterHourBikeMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_brief);
        initTitle();
        my_title.setText("小马单车");
        ((TextView) findViewById(R.id.order_brief_tv)).setText("订单号：" + getIntent().getStringExtra("orderId") + "\n单车已预约，请前往取车");
    }
}
