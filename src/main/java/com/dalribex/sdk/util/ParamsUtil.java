/*
 * Builds the common request fields and signatures the SDK attaches to requests, in two forms:
 * RequestParams objects and query-style strings. getParams and getStringParams add the user,
 * device, location and app fields. getSignParams and getStringSignParams add session fields too,
 * then a sign that getSign computes over the finished field set. getSign relies on getOrder to
 * turn an "&"-joined key=value string into a sorted string with no separators, then adds the
 * lowercased method name and the current user's session key. Every builder reads the user from
 * BaseApplication's application instance, so that instance and its user must exist before any
 * call.
 */
package com.dalribex.sdk.util;

import android.volley.RequestParams;

import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.config.Constants;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * desc：请求参数工具类
 */
public class ParamsUtil {

    /**
     * 获取签名前的参数拼接串
     */
    public static String getOrder(String parmetos) {
        // Splitting on "&" makes each piece one field. Pieces with no "=", or with "=" at position
        // 0 (an empty key), are dropped, and a value keeps any later "=" characters.
        String[] strChk = parmetos.split("&");
        TreeMap<String, String> arr = new TreeMap<>();
        StringBuilder params = new StringBuilder();

        for (int i = 0; i < strChk.length; i++) {
            int intPos = strChk[i].indexOf("=");
            if (intPos > 0) {
                String key = strChk[i].substring(0, intPos);
                String value = strChk[i].substring(intPos + 1);
                // Keys sign, avatar and picture are left out in any letter case, so an existing
                // sign never feeds into its own signature. Wrapping both sides in commas stops
                // partial matches such as "pic".
                if (",sign,avatar,picture,".indexOf("," + key.toLowerCase() + ",") == -1) {
                    // TreeMap keeps keys in ascending String order, and a repeated key keeps its
                    // last value.
                    arr.put(key, value);
                }
            }
        }

        Set<String> keys = arr.keySet();
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            String value = arr.get(key);
            // Pairs are joined with no separator; e.g. "b=2&a=1&Sign=x" gives "a=1b=2".
            params.append(key + "=" + value);
        }
        LogUtil.d("Order", "OrderBy:" + params.toString());
        return params.toString();
    }

    public static void Sysout(Object string) {
        // Prints only when Constants.DEBUG is set.
        if (Constants.DEBUG) {
            System.out.println(string);
        }
    }

    public static String getSign(String method, String order) {
        String sign = "";
        try {
            // The signed text is lowercase(method) + getOrder(order) + session key; e.g. method
            // "GET" and order "b=2&a=1" give "geta=1b=2" followed by the session key.
            String dataString = method.toLowerCase() + getOrder(order) + BaseApplication.getApplicationInstance().mUser.getSession_key();
            // The text is URL-encoded in UTF-8 before Md5.MD5, and the result is lowercased; any
            // exception on the way, including a missing user, leaves sign as the empty string
            // instead of throwing.
            sign = Md5.MD5(URLEncoder.encode(dataString, "utf-8")).toLowerCase();
        } catch (Exception e) {
        }
        return sign;
    }

    public static String getTimestamp() {
        // Whole seconds since the epoch, truncated; e.g. 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static RequestParams getParams(RequestParams req) {
        // Adds the shared unsigned fields and returns the same req object it was given.
        req.put("client_id", Constants.client_id);
        req.put("user_token", BaseApplication.getApplicationInstance().mUser.getUser_token());
        req.put("version", Constants.version);
        req.put("uid", BaseApplication.getApplicationInstance().mUser.getUid());
        req.put("udid", SystemUtil.getDeviceId());
        // Location comes from the stored "lng"/"lat" preference, falling back to the shared data's
        // lon/lat written as a string.
        req.put("gis_lng", BaseApplication.getPerferenceUtil().getNokeyString("lng", BaseApplication.getShareData().lon + ""));
        req.put("gis_lat", BaseApplication.getPerferenceUtil().getNokeyString("lat", BaseApplication.getShareData().lat + ""));
        // Spaces are stripped from the OS version and model strings.
        req.put("device_os", SystemUtil.getSdkVersion().replaceAll(" ", ""));
        req.put("device_model", SystemUtil.getModel().replaceAll(" ", ""));
        req.put("timestamp", getTimestamp());
        req.put("app_id", Constants.app_id);
        req.put("qudao_id", Constants.qudaoId);
        return req;
    }

    public static RequestParams getNUllParams(RequestParams req) {
        // Returns req as given, with no fields added.
        return req;
    }

    public static String getStringParams(String req) {
        StringBuilder sb = new StringBuilder();
        sb.append(req);
        // Each field is appended only when its name does not already occur in req. The test is a
        // substring match over the whole string, so a name found inside another key or value also
        // counts as present.
        if (!req.contains("client_id")) {
            sb.append("&client_id=" + Constants.client_id);
        }
        if (!req.contains("version")) {
            sb.append("&version=" + Constants.version);
        }
        if (!req.contains("user_token")) {
            sb.append("&user_token=" + BaseApplication.getApplicationInstance().mUser.getUser_token());
        }
        if (!req.contains("uid")) {
            sb.append("&uid=" + BaseApplication.getApplicationInstance().mUser.getUid());
        }
        // udid is the one field here appended with no presence check.
        sb.append("&udid=" + SystemUtil.getDeviceId());
        if (!req.contains("gis_lng")) {
            sb.append("&gis_lng=" + BaseApplication.getPerferenceUtil().getNokeyString("lng", BaseApplication.getShareData().lon + ""));
        }
        if (!req.contains("gis_lat")) {
            sb.append("&gis_lat=" + BaseApplication.getPerferenceUtil().getNokeyString("lat", BaseApplication.getShareData().lat + ""));
        }
        if (!req.contains("device_os")) {
            sb.append("&device_os=" + SystemUtil.getSdkVersion().replaceAll(" ", ""));
        }
        if (!req.contains("device_model")) {
            sb.append("&device_model=" + SystemUtil.getModel().replaceAll(" ", ""));
        }
        if (!req.contains("app_id")) {
            sb.append("&app_id=" + Constants.app_id);
        }
        if (!req.contains("qudao_id")) {
            sb.append("&qudao_id=" + Constants.qudaoId);
        }
        return sb.toString();
    }

    public static RequestParams getSignParams(String method, RequestParams req) {
        // Puts the same fields as getParams plus iflogin and session_id, and puts sign last so
        // that req already holds every other field when it is signed.
        req.put("client_id", Constants.client_id);
        req.put("user_token", BaseApplication.getApplicationInstance().mUser.getUser_token());
        req.put("version", Constants.version);
        req.put("uid", BaseApplication.getApplicationInstance().mUser.getUid());
        req.put("iflogin", BaseApplication.getApplicationInstance().mUser.getIfLogin());
        req.put("timestamp", getTimestamp());
        req.put("session_id", BaseApplication.getApplicationInstance().mUser.getSession_id());
        req.put("udid", SystemUtil.getDeviceId());
        req.put("gis_lng", BaseApplication.getPerferenceUtil().getNokeyString("lng", BaseApplication.getShareData().lon + ""));
        req.put("gis_lat", BaseApplication.getPerferenceUtil().getNokeyString("lat", BaseApplication.getShareData().lat + ""));
        req.put("device_os", SystemUtil.getSdkVersion().replaceAll(" ", ""));
        req.put("device_model", SystemUtil.getModel().replaceAll(" ", "") + "");
        req.put("app_id", Constants.app_id);
        req.put("qudao_id", Constants.qudaoId);
        // getSign reads this string form through getOrder, so the sign covers the fields only as
        // far as the string is "&"-separated key=value pairs.
        req.put("sign", getSign(method, req.toString()));
        return req;
    }

    public static String getStringSignParams(String method, String req) {
        StringBuilder sb = new StringBuilder();
        sb.append(req);
        // String counterpart of getSignParams: any field whose name is missing by the substring
        // test is appended, including timestamp.
        if (!req.contains("client_id")) {
            sb.append("&client_id=" + Constants.client_id);
        }
        if (!req.contains("version")) {
            sb.append("&version=" + Constants.version);
        }
        if (!req.contains("user_token")) {
            sb.append("&user_token=" + BaseApplication.getApplicationInstance().mUser.getUser_token());
        }
        if (!req.contains("uid")) {
            sb.append("&uid=" + BaseApplication.getApplicationInstance().mUser.getUid());
        }
        if (!req.contains("iflogin")) {
            sb.append("&iflogin=" + BaseApplication.getApplicationInstance().mUser.getIfLogin());
        }
        if (!req.contains("timestamp")) {
            sb.append("&timestamp=" + getTimestamp());
        }
        if (!req.contains("session_id")) {
            sb.append("&session_id=" + BaseApplication.getApplicationInstance().mUser.getSession_id());
        }
        if (!req.contains("udid")) {
            sb.append("&udid=" + SystemUtil.getDeviceId());
        }
        if (!req.contains("gis_lng")) {
            sb.append("&gis_lng=" + BaseApplication.getPerferenceUtil().getNokeyString("lng", BaseApplication.getShareData().lon + ""));
        }
        if (!req.contains("gis_lat")) {
            sb.append("&gis_lat=" + BaseApplication.getPerferenceUtil().getNokeyString("lat", BaseApplication.getShareData().lat + ""));
        }
        if (!req.contains("device_os")) {
            sb.append("&device_os=" + SystemUtil.getSdkVersion().replaceAll(" ", ""));
        }
        if (!req.contains("device_model")) {
            sb.append("&device_model=" + SystemUtil.getModel().replaceAll(" ", ""));
        }
        if (!req.contains("app_id")) {
            sb.append("&app_id=" + Constants.app_id);
        }
        if (!req.contains("qudao_id")) {
            sb.append("&qudao_id=" + Constants.qudaoId);
        }
        // sb.toString() is taken before "&sign=" is appended, so the signature covers every other
        // field, including those the caller supplied in req.
        sb.append("&sign=" + getSign(method, sb.toString()));
        return sb.toString();
    }
}
