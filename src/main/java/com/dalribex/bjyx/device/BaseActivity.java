package com.dalribex.bjyx.device;

import android.volley.RequestParams;

import org.json.JSONObject;

/**
 * 车载设备页面（定位、轨迹）的基类：共用的请求参数、返回的 json，以及显示车名的标题栏
 */
public class BaseActivity extends com.dalribex.bjyx.BaseActivity {

    protected RequestParams requestParams = new RequestParams();

    protected JSONObject jsonObj;

    protected JSONObject jsonInfo;

    /**
     * 标题栏：标题为打开本页时传入的车名 (carName)
     */
    public void initHead() {
        initTitle();
        my_title.setText(getIntent().getStringExtra("carName"));
    }
}
