package com.dalribex.bjyx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单取消状态提示：按cancel_status显示（1 未处理，-1 无法取消，0 取消成功）
 */
public class OrderCancleDetail extends LinearLayout {
    private TextView titleView;

    public OrderCancleDetail(Context context) {
        this(context, null);
    }

    public OrderCancleDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(16);
        addView(titleView);
    }

    public void setTitle(int cancelStatus) {
        switch (cancelStatus) {
            case 1:
                titleView.setText("取消申请已提交，等待处理");
                break;
            case -1:
                titleView.setText("该订单无法取消");
                break;
            case 0:
                titleView.setText("订单已取消");
                break;
            default:
                titleView.setText("");
                break;
        }
    }
}
