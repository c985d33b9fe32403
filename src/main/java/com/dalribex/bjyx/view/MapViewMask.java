/*
 * Watches touches on their way to its children to spot a quick double tap and reports it to a
 * listener, leaving other events to the normal ViewGroup path. Two single-finger releases less
 * than 200 ms apart count as a double tap; a gesture that had a second finger never counts.
 */
package com.dalribex.bjyx.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dalribex.sdk.util.LogUtil;

public class MapViewMask extends LinearLayout {
    public MapViewMask(Context context) {
        super(context);
    }

    public MapViewMask(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapViewMask(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private MapViewGestureListener mapViewGestureListener;
    public void setMapViewGestureListener(MapViewGestureListener mapViewGestureListener) {
        this.mapViewGestureListener = mapViewGestureListener;
    }
    /**
     * Time of the previous ACTION_UP, updated on every release so each new release is timed
     * against the last one.
     */
    private long lastClickTime = 0;
    /**
     * Set when a second pointer goes down or up during the current gesture, and cleared at the
     * next first touch.
     */
    private boolean isMutilHands = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index bits, so pointer-down and pointer-up match their
        // constants whichever finger caused them.
        switch (ev.getAction()&ev.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                isMutilHands = false;
                LogUtil.i("xasdsaddouble","onInterceptTouchEvent-ACTION_DOWN");
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_POINTER_DOWN://两只手
                isMutilHands = true;
                LogUtil.i("xasdsaddouble","onInterceptTouchEvent-ACTION_POINTER_DOWN");
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_POINTER_UP ://两只手松开一个
                LogUtil.i("xasdsaddouble","onInterceptTouchEvent-ACTION_POINTER_UP");
                isMutilHands = true;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.i("xasdsaddouble","onInterceptTouchEvent-ACTION_MOVE");

                break;
            case MotionEvent.ACTION_UP: //只有一只手指离开屏幕或者两只手指都离开屏幕都会执行action_up
                long timestamp = System.currentTimeMillis();
                // Releases at 1000 and 1150 ms are 150 apart, under 200, so the else branch
                // reports a double tap; at 1000 and 1250 the gap is 250 and nothing is reported.
                // The gap runs from release to release, so it includes how long the second press
                // was held.
                if (isMutilHands || timestamp - lastClickTime >=200){
                    lastClickTime = timestamp;
                    LogUtil.i("xasdsaddouble","onInterceptTouchEvent-ACTION_UP");
                    break;
                }else{
                    lastClickTime = timestamp;
                    if (mapViewGestureListener!=null){
                        mapViewGestureListener.onDoubleClick();
                    }
                    LogUtil.i("xasdsaddouble","onInterceptTouchEvent-onDoubleClick-ACTION_UP");
                    // Returning true intercepts the gesture: the children get a cancel and this
                    // view's own touch handling gets the events that follow.
                    return true;
                }

        }
        return super.onInterceptTouchEvent(ev);
    }



    public interface MapViewGestureListener {
        public void onDoubleClick();
    }
}
