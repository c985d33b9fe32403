package com.dalribex.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dalribex.sdk.BaseApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 系统、设备与常用转换工具
 */
public class SystemUtil {

    private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");

    /**
     * 设备标识（ANDROID_ID），取不到时为空串
     */
    public static String getDeviceId() {
        String id = null;
        Context context = BaseApplication.getApplicationInstance();
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static String getModel() {
        return String.valueOf(Build.MODEL);
    }

    /**
     * 系统版本号，如 "15"
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时为空串
     */
    public static String getIp(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isConnected(Context context) {
        return PublishWiFi.CheckNetworkState(context);
    }

    /**
     * 转成 int，无法转换时为 0；"12.7" 这样的小数取整数部分
     */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return (int) parseDouble(str);
        }
    }

    /**
     * 转成 double，无法转换时为 0
     */
    public static double parseDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 是否是 "yyyy-MM-dd HH:mm" 格式的有效时间
     */
    public static boolean isValidDate(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setLenient(false);
        try {
            format.parse(str);
            ParsePosition pos = new ParsePosition(0);
            format.parse(str, pos);
            return pos.getIndex() == str.length();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 是否含有汉字
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.UnicodeScript.of(str.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏手机号中间四位：13812345678 -> 138****5678；不足 11 位原样返回
     */
    public static String getHidePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 秒级时间戳转成 "yyyy-MM-dd"；不是数字时原样返回
     */
    public static String longToString2(String seconds) {
        if (!isNumeric(seconds)) {
            return seconds;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) parseDouble(seconds) * 1000));
    }

    /**
     * 打开拨号界面，号码已填好
     */
    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 直接拨打电话
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean checkApkExist(String packageName, Context context) {
        return isInstallSoftByPackageName(context, packageName);
    }

    public static boolean isInstallSoftByPackageName(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
