/*
 * A ScrollView that intercepts a drag only while its scroll steps stay mainly vertical, leaving
 * sideways drags to child views. Once a step is wider than it is tall, interception stays off
 * until the gesture ends.
 */
package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 横向滑动为主时不拦截触摸事件，交给子view处理
 */

public class NoScroolView extends ScrollView{

    private GestureDetector mGestureDetector;
    /**
     * Latched to false by the first mostly-sideways step and reset only on ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean canScroll = true;

    public NoScroolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            canScroll = true;
        }
        // Non-short-circuit & so the detector sees every event; both must agree to intercept.
        return super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev);
    }

    private class YScrollDetector extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (canScroll) {
                // Equal movement counts as vertical; for example, dx 5 and dy 5 still allow
                // scrolling.
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
