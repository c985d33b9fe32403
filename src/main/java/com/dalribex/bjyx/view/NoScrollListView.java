package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的列表，与MyListView相同：按全部行的高度测量
 */
public class NoScrollListView extends MyListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
