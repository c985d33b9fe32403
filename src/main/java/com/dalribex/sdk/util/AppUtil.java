package com.dalribex.sdk.util;

/**
 * 应用工具
 */
public class AppUtil {

    /**
     * 设备标识，同 SystemUtil.getDeviceId
     */
    public static String getDeviceId() {
        return SystemUtil.getDeviceId();
    }
}
