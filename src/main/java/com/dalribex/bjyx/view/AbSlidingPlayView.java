package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片轮播（我的车辆页头图），同AbSlidingPlayView1，翻页监听用AndBase的AbOnChangeListener
 */
public class AbSlidingPlayView extends AbSlidingPlayView1 {

    public AbSlidingPlayView(Context context) {
        super(context);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageLineHorizontalVisibility(int visibility) {
        pageLine.setVisibility(visibility);
    }

    public void setOnPageChangeListener(final com.ab.view.sliding.AbSlidingPlayView.AbOnChangeListener listener) {
        setOnPageChangeListener(new AbOnChangeListener() {
            @Override
            public void onChange(int position) {
                listener.onChange(position);
            }
        });
    }
}
