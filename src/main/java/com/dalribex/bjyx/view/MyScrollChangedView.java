package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与ScrollChangedView相同（车辆详情页使用）
 */
public class MyScrollChangedView extends ScrollChangedView {

    public MyScrollChangedView(Context context) {
        super(context);
    }

    public MyScrollChangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
