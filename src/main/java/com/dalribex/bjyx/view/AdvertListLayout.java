package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 车辆列表里的条幅广告，同AdvertLayout
 */
public class AdvertListLayout extends AdvertLayout {

    public AdvertListLayout(Context context) {
        super(context);
    }

    public AdvertListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
