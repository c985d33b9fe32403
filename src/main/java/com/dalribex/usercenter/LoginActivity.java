package com.dalribex.usercenter;

import android.os.Bundle;

import com.dalribex.sdk.util.Loading;
import com.dalribex.sdk.view.activity.BaseAppCompatActivity;

/**
 * 密码登录页（/2/login）：表单和登录逻辑在 LoginPresenter
 */
public class LoginActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_login, true);
        setPageTitle("登录");
        new LoginPresenter(this, Loading.transparentLoadingDialog(this), getIntent(),
                getWindow().getDecorView(), 0).initView();
    }
}
