package com.dalribex.bjyx.util;

import com.dalribex.sdk.util.SystemUtil;

/**
 * 系统相关的工具方法（数字解析、拨号、设备信息、网络状态），与 sdk 的 SystemUtil 是同一组方法
 */
public class SystemUtils extends SystemUtil {
}
