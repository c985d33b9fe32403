/*
 * Shows short toasts at the default position or centered, returning silently for a null context or
 * a message that StringUtil.isEmpty rejects.
 */
package com.dalribex.bjyx.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dalribex.sdk.util.StringUtil;

/**
 * 通用Toast工具类
 */
public class ToastUtil {
    public static void showBottomtoast(Context context, String msg){
        if(context==null || StringUtil.isEmpty(msg)){
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    public static void showCentertoast(Context context, String msg){
        if(context==null || StringUtil.isEmpty(msg)){
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
