package com.dalribex.bjyx.activity.login;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.config.HttpUrl;

/**
 * 注册服务条款
 */
public class RegServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_service);
        initTitle();
        my_title.setText("服务条款");
        ((WebView) findViewById(R.id.reg_service_web)).loadUrl(HttpUrl.RegistServiceUrl);
    }

    @Override
    public boolean isLogin() {
        return false;
    }
}
