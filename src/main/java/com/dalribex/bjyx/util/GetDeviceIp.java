package com.dalribex.bjyx.util;

import android.content.Context;

import com.dalribex.sdk.util.SystemUtil;

/**
 * 获取本机IP
 */
public class GetDeviceIp {

    /**
     * 本机第一个非回环的IPv4地址，没有时为空串
     */
    public static String getIp(Context context) {
        return SystemUtil.getIp(context);
    }
}
