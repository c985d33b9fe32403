package com.dalribex.sdk.util;

import android.util.Log;

import com.dalribex.sdk.config.Constants;

/**
 * 日志工具，Constants.DEBUG 为 true 时才输出
 */
public class LogUtil {

    private static final String TAG = "bjyx";

    public static void i(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
