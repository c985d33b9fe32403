// Stand-in for AndBase's pull-to-refresh header view (library not served): an animation image and a hint text for the three header states.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final ImageView imageView;
    private final TextView textView;
    private AnimationDrawable animationDrawable;

    public AbListViewHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(dp(8), 0, 0, 0);
        addView(textView);
        setState(STATE_NORMAL);
    }

    /** 刷新时播放的动画. */
    public void setAnimationDrawable(AnimationDrawable drawable) {
        this.animationDrawable = drawable;
        imageView.setImageDrawable(drawable);
    }

    void setState(int state) {
        if (state == STATE_REFRESHING) {
            textView.setText("正在刷新...");
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            textView.setText(state == STATE_READY ? "松开刷新" : "下拉刷新");
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
    }

    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
