package com.dalribex.bjyx.activity.login;

import android.os.Bundle;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;

/**
 * 欢迎页：点击进入；type 为 0（启动时）进入首页，其他情况只关闭本页
 */
public class WelcomeActivity extends BaseActivity {

    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.welcome_enter).setOnClickListener(new WelcomeEnterClickListener(this));
    }

    @Override
    public boolean isLogin() {
        return false;
    }
}
