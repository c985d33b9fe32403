package com.dalribex.bjyx.activity.drivetest;

import android.os.Bundle;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;

/**
 * 乘客的试驾订单（orderId、test_status；40200 支付未完成）
 * 此页为可编译的最简版本：显示打开它的页面交来的订单，其余由该业务补全。
 */
public class WaitOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_brief);
        initTitle();
        my_title.setText("试驾订单");
        ((TextView) findViewById(R.id.order_brief_tv)).setText("订单号：" + getIntent().getStringExtra("orderId") + "\n试驾状态：" + getIntent().getIntExtra("test_status", 0));
    }
}
