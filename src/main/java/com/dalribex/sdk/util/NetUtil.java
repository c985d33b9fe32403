package com.dalribex.sdk.util;

import com.dalribex.sdk.BaseApplication;

/**
 * 网络工具
 */
public class NetUtil {

    /**
     * 应用当前是否联网
     */
    public static boolean isConnectNet() {
        return PublishWiFi.CheckNetworkState(BaseApplication.getApplicationInstance());
    }
}
