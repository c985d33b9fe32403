/*
 * Holds app configuration as public fields: API endpoints and environment, picture size lists,
 * feature switches, map zoom and login settings, with no logic.
 */
package com.dalribex.bjyx.model;

import java.util.List;

public class ConfigBean {
    public String api_uri;
    public String api_search_uri;
    public String api_env;  // api环境
    public List<List<Integer>> pic_size;
    public List<List<Integer>> pic_size_android;
    public String recharge_enable;//开关，0关闭，1开启
    public String invoice_enable;// 开关，0关闭，1开启
    public String zoomLevel;
    public String weixin_app_id;
    public String wx_appid;
    public String wx_key;
    public String wx_secret;
    public int weixin_login_enable;
    public String order_tips_android;
    public int is_show_pass_login;
}
