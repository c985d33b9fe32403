// Stand-in for AndBase's com.ab.util.AbViewUtil (library not served): dp/sp/px conversion with the context's display metrics.
package com.ab.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class AbViewUtil {

    public static float dip2px(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics(context));
    }

    public static float px2dip(Context context, float pxValue) {
        return pxValue / metrics(context).density;
    }

    public static float sp2px(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics(context));
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
