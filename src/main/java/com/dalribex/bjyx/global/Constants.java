package com.dalribex.bjyx.global;

import android.os.Environment;

/**
 * 应用的常量。各服务器根地址都由系统属性 bjyx.server（带结尾的 /，默认本机）派生，每个根有自己的路径前缀。
 */
public class Constants {

    /** 是否调试版（客服中心显示测试服开关） */
    public static boolean DEBUG = false;

    /** 服务器地址 */
    public static final String SERVER = System.getProperty("bjyx.server", "http://127.0.0.1:8080/");

    /** 接口根地址：正式服、测试服和当前使用的 */
    public static final String FORMAL_URL = SERVER + "inter/";
    public static final String BETA_URL = SERVER + "inter/";
    public static String INTER = FORMAL_URL;

    /** 保险接口 */
    public static final String FORMAL_INSURE_URL = SERVER + "insure/";
    public static final String BETA_INSURE_URL = SERVER + "insure/";
    public static String INSURE_URL = FORMAL_INSURE_URL;

    /** java 接口 */
    public static final String JAVA_INTERFACE_URL = SERVER + "javainter/";
    public static final String JAVA_INTERFACE_TEST_URL = SERVER + "javainter/";
    public static String JAVA_INTER = JAVA_INTERFACE_URL;

    /** 银联支付模式："00" 正式，"01" 测试 */
    public static final String FORMAL_payMode = "00";
    public static final String BETA_payMode = "01";
    public static String payMode = FORMAL_payMode;

    /** 网页：车东流程、约车说明、风险提示 */
    public static String urlLiucheng = INTER + "Html/liucheng";
    public static String urlYueche = INTER + "Html/yueche";
    public static String urlRiskAlert = INTER + "Html/riskAlert";

    /** 来源客户端 */
    public static String client_id = "2";

    public static String version = "1.0";

    /** 渠道 */
    public static String qudaoId = "0";
    public static String qudaoName = "official";

    public static String WeiXinAppId = "YOUR_WEIXIN_APP_ID";

    /** 客服电话 */
    public static String Phone = "400-000-0000";

    /** 图片等文件的存放目录 */
    public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/bjyx/";

    /** 地图缩放级别 */
    public static float zoom = 16;
}
