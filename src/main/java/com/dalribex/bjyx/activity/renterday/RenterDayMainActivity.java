package com.dalribex.bjyx.activity.renterday;

import android.os.Bundle;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.car.MainFragment;

/**
 * 日租车辆列表：首页日租、我的订单“立即租车”进入，打开时的取车地点在 "Bundle" 中
 */
public class RenterDayMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renter_day_main);
        initTitle();
        my_title.setText(getTitleText());
        if (savedInstanceState == null) {
            MainFragment fragment = new MainFragment();
            fragment.setArguments(getIntent().getBundleExtra("Bundle"));
            getSupportFragmentManager().beginTransaction().replace(R.id.renter_day_content, fragment).commit();
        }
    }

    protected String getTitleText() {
        return "日租";
    }

    @Override
    public boolean isLogin() {
        return false;
    }
}
