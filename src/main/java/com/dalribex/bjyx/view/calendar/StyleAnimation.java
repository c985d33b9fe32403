package com.dalribex.bjyx.view.calendar;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 把控件横向移动offset像素的动画（时长和插值器取自传入的平移动画）。结束时控件真正停在新位置，
 * 然后回调Updates；setAlaph(true)时移动过程中同时渐显
 */
public class StyleAnimation extends Animation {
    private final View view;
    private final View target;
    private final int offset;
    private boolean alpha = false;
    private Updates uplistener;

    public interface Updates {
        void updates();
    }

    public StyleAnimation(Context context, View view, View target, Animation timing, int offset) {
        this.view = view;
        this.target = target;
        this.offset = offset;
        setDuration(timing.getDuration());
        if (timing.getInterpolator() != null) {
            setInterpolator(timing.getInterpolator());
        }
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                StyleAnimation.this.view.clearAnimation();
                StyleAnimation.this.target.setTranslationX(StyleAnimation.this.target.getTranslationX() + StyleAnimation.this.offset);
                if (uplistener != null) {
                    uplistener.updates();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setAlaph(boolean alpha) {
        this.alpha = alpha;
    }

    public void setUplistener(Updates uplistener) {
        this.uplistener = uplistener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setTranslate(offset * interpolatedTime, 0);
        if (alpha) {
            t.setAlpha(interpolatedTime);
        }
    }
}
