/*
 * Shows short toast messages, returning silently when the context is null or StringUtil reports
 * the message empty; one variant recenters the toast.
 */
package com.dalribex.sdk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 通用Toast工具类
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Delegates unchanged to showToast, so it uses the platform's default position.
     */
    public static void showBottomtoast(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showCentertoast(Context context, String msg) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Zero x and y offsets keep it exactly centered.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
