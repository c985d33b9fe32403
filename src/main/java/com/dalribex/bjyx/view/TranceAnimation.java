package com.dalribex.bjyx.view;

import android.view.animation.TranslateAnimation;

/**
 * 横向平移动画（从fromX平移到toX像素），时长300毫秒
 */
public class TranceAnimation extends TranslateAnimation {
    static final long DURATION = 300;

    public TranceAnimation(float fromX, float toX) {
        super(fromX, toX, 0, 0);
        setDuration(DURATION);
    }
}
