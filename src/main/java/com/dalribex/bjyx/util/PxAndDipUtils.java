package com.dalribex.bjyx.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class PxAndDipUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
