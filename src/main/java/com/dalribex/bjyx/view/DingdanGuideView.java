package com.dalribex.bjyx.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalribex.bjyx.R;

/**
 * 订单列表的引导：在页面的订单引导区（guide_jiake_dingdan_ll / guide_long_dingdan_ll）放入提示和"去租车"按钮，
 * 按钮的点击由页面设置
 */
public class DingdanGuideView {
    public Button rentButton;

    public DingdanGuideView(Activity activity, View contentView) {
        View root = contentView != null ? contentView : activity.getWindow().getDecorView();
        ViewGroup guide = (ViewGroup) root.findViewById(R.id.guide_jiake_dingdan_ll);
        if (guide == null) {
            guide = (ViewGroup) root.findViewById(R.id.guide_long_dingdan_ll);
        }
        View guideView = LayoutInflater.from(activity).inflate(R.layout.views_dingdan_guide, guide, false);
        if (guide != null) {
            guide.addView(guideView);
        }
        rentButton = (Button) guideView.findViewById(R.id.views_dingdan_guide_rent);
    }
}
