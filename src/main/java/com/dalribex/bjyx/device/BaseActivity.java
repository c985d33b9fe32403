package com.dalribex.bjyx.device;

import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import org.json.JSONObject;

/**
 * 车载设备页面（定位、轨迹）的基类：共用的请求参数、返回的 json，以及显示车名的页头
 */
public class BaseActivity extends com.dalribex.bjyx.BaseActivity {

    protected RequestParams requestParams = new RequestParams();

    protected JSONObject jsonObj;

    protected JSONObject jsonInfo;

    /**
     * 页头（c_head）：标题为打开本页时传入的车名 carName，左键返回
     */
    public void initHead() {
        ((TextView) findViewById(R.id.c_head_title)).setText(getIntent().getStringExtra("carName"));
        findViewById(R.id.c_head_leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }
}
