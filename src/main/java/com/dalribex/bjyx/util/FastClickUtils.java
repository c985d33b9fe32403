package com.dalribex.bjyx.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class FastClickUtils {

    // 默认的最短点击间隔（毫秒）
    private static final long DEFAULT_INTERVAL = 1000;

    private static long lastClickTime = 0;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_INTERVAL);
    }

    /**
     * 距上次有效点击不到 interval 毫秒时返回true（这次点击不算有效点击）
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
