package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 报告滚动位置的ScrollView：每次滚动回调onChange，滚到顶回调onTop，滚到底回调onBottom
 */
public class ScrollChangedView extends ScrollView {
    private OnBorderListener onBorderListener;

    public interface OnBorderListener {
        void onTop();

        void onBottom();

        void onChange();
    }

    public ScrollChangedView(Context context) {
        super(context);
    }

    public ScrollChangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onBorderListener == null) {
            return;
        }
        onBorderListener.onChange();
        View child = getChildAt(0);
        if (t <= 0) {
            onBorderListener.onTop();
        } else if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
            onBorderListener.onBottom();
        }
    }
}
