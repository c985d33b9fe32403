package com.dalribex.sdk.config;

/**
 * java 接口的配置：根地址、应用标识，以及登录后写入的用户标识（作为请求头发送）。
 */
public class AppConfig {

    /**
     * 服务器地址取自系统属性 bjyx.server（带结尾的 /），默认本机。
     */
    public static String RootUrl = Constants.SERVER + "java/";

    public static String JavaAppid = "bjyx_android";

    public static String JavaSecret = "bjyx_android_secret";

    /** 登录用户的 uid，未登录时为空 */
    public static String Uid = "";

    /** 登录标识 iflogin，未登录时为空 */
    public static String IfLogin = "";
}
