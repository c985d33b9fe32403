package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与MyGridView相同：按全部行的高度测量的GridView
 */
public class MyGridView1 extends MyGridView {

    public MyGridView1(Context context) {
        super(context);
    }

    public MyGridView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
