package com.dalribex.sdk.util;

import android.app.Activity;

/**
 * 界面工具
 */
public class UiUtils {

    /**
     * Activity 是否还在（没有结束也没有销毁）
     */
    public static boolean isActivityUnfinished(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
