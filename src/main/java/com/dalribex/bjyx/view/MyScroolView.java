/*
 * A ScrollView that takes over a touch gesture only while the gesture moves mostly vertically,
 * leaving horizontal drags to its child views.
 */
package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScroolView extends ScrollView {
	private GestureDetector mGestureDetector;
	private boolean canScroll = true;
	public MyScroolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each finished or cancelled gesture re-enables vertical interception for the next one.
		if (ev.getAction()==MotionEvent.ACTION_UP || ev.getAction()==MotionEvent.ACTION_CANCEL) {
			canScroll = true;
		}
		// The single & evaluates both sides, so the gesture detector sees every event even when
		// the scroll view itself would not intercept, and interception needs both to be true.
		// Example: a first move of 12 px across and 5 px down sets canScroll to false.
		return super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev);
	}
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	// A single horizontal move locks out interception until ACTION_UP or ACTION_CANCEL, leaving horizontal
        	// drags to the children.
        	if (canScroll) {
        		if ((Math.abs(distanceY) >= Math.abs(distanceX))) {
					canScroll = true;
				}else {
					canScroll = false;
				}
			}
            return canScroll;
        }
    }
	
}
