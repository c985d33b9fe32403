package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 有回弹效果的ScrollView：到顶或到底继续拖动时内容跟着移动（一半距离），松手后弹回
 */
public class ElasticScrollView extends ScrollView {
    private View inner;
    private float lastY;
    private int offset;

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            inner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner == null) {
            inner = getChildAt(0);
        }
        if (inner != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getY();
                    int deltaY = (int) (lastY - y);
                    lastY = y;
                    if (isAtEdge()) {
                        offset += deltaY / 2;
                        inner.layout(inner.getLeft(), inner.getTop() - deltaY / 2,
                                inner.getRight(), inner.getBottom() - deltaY / 2);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (offset != 0) {
                        // 弹回原位
                        TranslateAnimation back = new TranslateAnimation(0, 0, -offset, 0);
                        back.setDuration(200);
                        inner.startAnimation(back);
                        inner.layout(inner.getLeft(), inner.getTop() + offset,
                                inner.getRight(), inner.getBottom() + offset);
                        offset = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isAtEdge() {
        int range = inner.getMeasuredHeight() - getHeight();
        return getScrollY() <= 0 || getScrollY() >= range;
    }
}
