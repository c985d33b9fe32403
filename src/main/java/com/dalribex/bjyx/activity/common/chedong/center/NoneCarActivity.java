/*
 * A screen with three tiles that each open a fixed web page in UrlIntentDefaultActivity, and a
 * button that opens the car info form from a blank state. initView binds all four views to this
 * activity's onClick, which picks the target from the clicked view's id. The lifecycle hooks from
 * the base class do nothing here. toFache is static, so it can be started from any Context, but
 * only an Activity actually opens the form.
 */
package com.dalribex.bjyx.activity.common.chedong.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.activity.common.publish.CarInfoActivity;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 车东未上架
 *
 */
public class NoneCarActivity extends AbstractBaseActivity implements View.OnClickListener {

    /**
     * Reassigned on every gotoInternet call, so it only ever holds the intent for the most recent
     * page request.
     */
    private Intent intent;

    private RelativeLayout none_car_btn1;

    private RelativeLayout none_car_btn2;

    private RelativeLayout none_car_btn3;

    private Button rent_car;

    @Override
    public int bindLayout() {
        return R.layout.chedong_none_car;
    }

    @Override
    public void initView(View view) {
        // The base class title is set up before my_title is written with this screen's title.
        initTitle();
        my_title.setText("爱驾出租");
        none_car_btn1 = (RelativeLayout) view.findViewById(R.id.none_car_btn1);
        none_car_btn2 = (RelativeLayout) view.findViewById(R.id.none_car_btn2);
        none_car_btn3 = (RelativeLayout) view.findViewById(R.id.none_car_btn3);
        rent_car = (Button) view.findViewById(R.id.rent_car);
        // All four views share this activity as their listener, and onClick tells them apart by
        // view id.
        none_car_btn1.setOnClickListener(this);
        none_car_btn2.setOnClickListener(this);
        none_car_btn3.setOnClickListener(this);
        rent_car.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole switch, so an id that matches no case
        // still reaches the exit call and does nothing else.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.none_car_btn1:
                gotoInternet("http://m.carrental.example/uc/page/process");
                break;
            case R.id.none_car_btn2:
                gotoInternet("http://m.carrental.example/uc/page/earnings");
                break;
            case R.id.none_car_btn3:
                gotoInternet("http://m.carrental.example/uc/page/insurance");
                break;
            case R.id.rent_car:
                toFache(NoneCarActivity.this);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void gotoInternet(String urlIntent) {
        intent = new Intent(NoneCarActivity.this, UrlIntentDefaultActivity.class);
        // With an empty URL a toast is shown and nothing starts, though the intent has already
        // been built; each of the three tiles passes a fixed non-empty URL.
        if (!HttpUntil.isEmpty(urlIntent)) {
            intent.putExtra("url", urlIntent);
            startActivity(intent);
        } else {
            ToastUtil.showBottomtoast(NoneCarActivity.this, "网络异常!访问网址失败");
        }
    }

    /**
     * Opens the CarInfoActivity form as a fresh entry. The static flag and the application-wide publish
     * params are cleared first, so no earlier edit carries over. The form opens only when the
     * context is an Activity, using request code 1500 for the result. Any other context still has
     * its state reset but opens nothing.
     */
    public static void toFache(Context mActivity) {
        // The flag is cleared before the shared params are reset, so the form never opens in
        // update mode with values left from an earlier edit.
        CarInfoActivity.isUpdata = false;
        BJApplication.publishCarParams.reset();
        Intent mIntent = new Intent(mActivity, CarInfoActivity.class);
        if (mActivity instanceof Activity) {
            mIntent.putExtra("isNewUser", true);
            Activity ac = (Activity) mActivity;
            ac.startActivityForResult(mIntent, 1500);
        }
    }

}
