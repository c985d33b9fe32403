package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与MyGridView相同：按全部行的高度测量的GridView
 */
public class ExpandGridView extends MyGridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
