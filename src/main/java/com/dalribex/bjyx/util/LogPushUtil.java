package com.dalribex.bjyx.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.dalribex.bjyx.model.CrInfor;
import com.umeng.analytics.MobclickAgent;

/**
 * 把捕获到的异常连同设备、版本和页面信息提交到统计后台的错误日志
 */
public class LogPushUtil {

    private static final String TAG = "LogPushUtil";

    public static void commitCrashLog(Context context, Exception e) {
        CrInfor info = new CrInfor();
        info.setSDKVer(String.valueOf(Build.VERSION.SDK_INT));
        info.setRelease(Build.VERSION.RELEASE);
        info.setBrand(Build.BRAND);
        info.setTelModel(Build.MODEL);
        info.setCrPageName(context.getClass().getSimpleName());
        info.setCrPageInfor(context.getClass().getName());
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.setCrVision(pi.versionName);
            info.setCrVisionCode(pi.versionCode);
        } catch (Exception ex) {
        }

        String log = "page=" + info.getCrPageName() + " (" + info.getCrPageInfor() + ")"
                + "\nversion=" + info.getCrVision() + "(" + info.getCrVisionCode() + ")"
                + "\ndevice=" + info.getBrand() + " " + info.getTelModel()
                + " Android " + info.getRelease() + " (SDK " + info.getSDKVer() + ")"
                + "\n" + Log.getStackTraceString(e);
        Log.e(TAG, log);
        MobclickAgent.reportError(context, log);
    }
}
