package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面根布局（故障上报页，软键盘弹出时随窗口调整大小）
 */
public class KeyboardLayout extends LinearLayout {

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
