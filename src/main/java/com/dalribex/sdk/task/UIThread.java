package com.dalribex.sdk.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行任务
 */
public class UIThread {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private UIThread() {
    }

    public static void execute(Runnable run) {
        handler.post(run);
    }

    public static void execute(Runnable run, long delayMillis) {
        handler.postDelayed(run, delayMillis);
    }

    public static void removeCallBacks(Runnable run) {
        handler.removeCallbacks(run);
    }
}
