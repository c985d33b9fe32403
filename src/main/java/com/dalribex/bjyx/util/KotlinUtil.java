/*
 * Static getter and setters for the ShareData static fields isactivate and interval_seconds. Each
 * first calls BaseApplication.getShareData(), discards its result, and then reads or writes the
 * static field.
 */
package com.dalribex.bjyx.util;

import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.bean.ShareData;

public class KotlinUtil {
    public static boolean getIsActivate() {
        BaseApplication.getShareData();
        return ShareData.isactivate;
    }

    public static void setIsActivate(boolean value) {
        BaseApplication.getShareData();
        ShareData.isactivate = value;
    }

    public static void setIntervalSeconds(long time) {
        BaseApplication.getShareData();
        ShareData.interval_seconds = time;
    }
}
