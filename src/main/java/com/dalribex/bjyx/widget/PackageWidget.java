package com.dalribex.bjyx.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自动接单套餐项：上行月数、下行价格，选中时橙色边框和文字，未选中灰色
 */
public class PackageWidget extends LinearLayout {
    private static final int COLOR_CHECKED = Color.parseColor("#FF8A00");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private TextView monthView;
    private TextView moneyView;
    private GradientDrawable border = new GradientDrawable();

    public PackageWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding, padding * 2, padding);
        monthView = new TextView(context);
        moneyView = new TextView(context);
        addView(monthView);
        addView(moneyView);
        border.setColor(Color.WHITE);
        border.setCornerRadius(padding / 2f);
        setBackgroundDrawable(border);
        setViewCheckedStatus(false);
    }

    public void setMonthViewText(String text) {
        monthView.setText(text);
    }

    public void setMoneyViewText(String text) {
        moneyView.setText(text);
    }

    public void setViewCheckedStatus(boolean checked) {
        int color = checked ? COLOR_CHECKED : COLOR_NORMAL;
        border.setStroke(2, color);
        monthView.setTextColor(color);
        moneyView.setTextColor(color);
        setSelected(checked);
    }
}
