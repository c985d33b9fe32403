/*
 * Mutable shared state for login flags, location and area codes. Instance fields live on the
 * object that BaseApplication caches. Static fields are shared by every instance.
 */
package com.dalribex.sdk.bean;

public class ShareData {

    public boolean isLogin = false;

    public int LoginResult = 0; // 登录结果

    public double lat = 39.904989;
    public double lon = 116.405285;

    public int is_show_pass_login = 0;

    public static boolean isactivate = true;

    public double centerLat = 39.904989;
    public double centerLon = 116.405285;

    /**
     * Holds 10 * 1000 = 10000.
     */
    public static long interval_seconds = 10 * 1000;

    public static String city_code = ""; // 城市code
    public static String province = "";
}
