package com.dalribex.bjyx.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.interf.IBaseActivity;

/**
 * 模板页面：onCreate 中把 bindLayout() 的布局放到标题栏下面，再依次 initView、doBusiness；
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
        // 布局放进带标题栏的模板（master_template 的 rootview）
        setContentView(bindLayout(), true);
        mContextView = ((ViewGroup) findViewById(R.id.rootview)).getChildAt(0);
        initIocView();
        initView(mContextView);
        doBusiness(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 没有建立的页面（转去登录）不 resume / destroy
        if (mContextView != null) {
            resume(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mContextView != null) {
            destroy(this);
        }
        super.onDestroy();
    }
}
