package com.dalribex.bjyx.view.pull;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * PullDownScrollView顶部的下拉头：进度圈和提示文字（下拉刷新 / 松开刷新 / 正在刷新）
 */
public class PullDownElasticImp {
    static final int STATE_PULL = 0;
    static final int STATE_RELEASE = 1;
    static final int STATE_REFRESHING = 2;

    private LinearLayout headView;
    private ProgressBar progressBar;
    private TextView tipText;

    public PullDownElasticImp(Context context) {
        headView = new LinearLayout(context);
        headView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        headView.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        tipText = new TextView(context);
        tipText.setPadding(padding, 0, 0, 0);
        headView.addView(progressBar);
        headView.addView(tipText);
        changeElasticState(STATE_PULL);
    }

    public View getElasticLayout() {
        return headView;
    }

    public int getElasticHeight() {
        if (headView.getMeasuredHeight() == 0) {
            headView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        return headView.getMeasuredHeight();
    }

    void changeElasticState(int state) {
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_RELEASE) {
            tipText.setText("松开刷新");
        } else if (state == STATE_REFRESHING) {
            tipText.setText("正在刷新...");
        } else {
            tipText.setText("下拉刷新");
        }
    }
}
