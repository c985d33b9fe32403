package com.dalribex.sdk.config;

import android.os.Environment;

/**
 * sdk 模块的常量。各服务器根地址都由 bjyx.server 派生，每个根有自己的路径前缀。
 */
public class Constants {

    /** 是否输出调试日志 */
    public static boolean DEBUG = false;

    /** 服务器地址：系统属性 bjyx.server（带结尾的 /），默认本机 */
    public static final String SERVER = System.getProperty("bjyx.server", "http://127.0.0.1:8080/");

    public static String INTER = SERVER + "inter/";

    public static String New_Java_Url_Root = SERVER + "java/";

    public static String CLOUD_BASE_URL = SERVER + "cloud/";

    /** 风险提示页 */
    public static String urlRiskAlert = INTER + "Html/riskAlert";

    public static String client_id = "2";

    public static String version = "1.0";

    public static String app_id = "1";

    public static String qudaoId = "0";

    /** 客服电话 */
    public static String Phone = "400-000-0000";

    /** 银联支付模式："00" 正式，"01" 测试 */
    public static String payMode = "01";

    public static String yinLianChannel = "ylapp";

    /** 图片等文件的存放目录 */
    public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/bjyx/";

    /** 地图缩放级别 */
    public static float zoom = 16;

    /** 首页地图的 onResume 是否已执行 */
    public static boolean MapF_Is_Resume_Exetct = false;

    /** 是否第一次定位 */
    public static boolean isFirstLocation = true;

    /** 车价格描述，搜车结果返回后更新 */
    public static String CAR_TIP_TEXT = "";
}
