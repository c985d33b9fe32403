package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 推荐车辆画廊：一次滑动只翻一项
 */
public class RecommendGallery extends Gallery {

    public RecommendGallery(Context context) {
        super(context);
    }

    public RecommendGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode = (e2 != null && e1 != null && e2.getX() > e1.getX())
                ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        return true;
    }
}
