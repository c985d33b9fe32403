package com.dalribex.bjyx.util;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 连连支付请求与结果的JSON转换
 */
public class LLBaseHelper {

    /**
     * 支付订单转成JSON串（字段名即参数名）
     */
    public static String toJSONString(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * 支付结果串转成JSONObject，解析失败时返回空对象
     */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
