package com.dalribex.bjyx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.interf.IBaseActivity;

/**
 * 模板页面：onCreate 中设置 bindLayout() 的布局，再依次 initView、doBusiness；
 * onResume 时 resume，onDestroy 时 destroy。
 */
public abstract class AbstractBaseActivity extends BaseActivity implements IBaseActivity {

    // 当前页面的根视图
    protected View mContextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未登录被转去登录的页面不再建立
        if (isFinishing()) {
            return;
        }
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        initView(mContextView);
        doBusiness(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume(this);
    }

    @Override
    protected void onDestroy() {
        destroy(this);
        super.onDestroy();
    }
}
