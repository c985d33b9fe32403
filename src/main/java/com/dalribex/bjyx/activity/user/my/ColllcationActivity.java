package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.fragment.user.CollacationFragment;

/**
 * 我的收藏：侧边栏“我的收藏”进入，列表在 CollacationFragment 中
 */
public class ColllcationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colllcation_main);
        initTitle();
        my_title.setText("我的收藏");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.colllcation_content, new CollacationFragment()).commit();
        }
    }

    /** 未登录时列表取未登录的收藏 */
    @Override
    public boolean isLogin() {
        return false;
    }
}
