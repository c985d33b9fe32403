/*
 * Shows a wallet summary (coupon count, finance amount and coin amount) from one signed GET to
 * Member/Index, and opens the matching detail page when a row is tapped. doConnect runs from
 * initView, onNewIntent and onActivityResult, so the figures reload whenever the activity comes
 * back through one of these routes. A tap only navigates while the shared login state says the
 * user is logged in. Otherwise it routes to the quick login screen, and returning from either path
 * triggers the same reload.
 */
package com.dalribex.bjyx.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.publish.CouponsNewActivity;
import com.dalribex.bjyx.activity.user.my.InvoiceDirectionsActivity;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 我的钱包
 */
@NBSInstrumented
public  class MyWalletActivity  extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {
    private TextView mMyFinanceValue;
    private TextView mMyDiscountValue;
    private TextView mMyIntegralValue;
    private TextView mMyInvoiceValue;
    private TextView baby_money_text_value;
    @Override
    public int bindLayout() {
        return R.layout.activity_user_wallet;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("我的钱包");
        mMyFinanceValue=(TextView)findViewById(R.id.myFinanceValue);
        mMyDiscountValue=(TextView)findViewById(R.id.myDiscountValue);
        mMyIntegralValue=(TextView)findViewById(R.id.myIntegralValue);
        mMyInvoiceValue=(TextView)findViewById(R.id.myInvoiceValue);
        baby_money_text_value=(TextView)findViewById(R.id.baby_money_text_value);
        // The activity is the click listener for all four rows; onClick tells them apart by view
        // id.
        findViewById(R.id.myFinanceLay).setOnClickListener(this);
        findViewById(R.id.myDiscountLay).setOnClickListener(this);
        findViewById(R.id.myInvoiceLay).setOnClickListener(this);
        findViewById(R.id.baby_money_layout).setOnClickListener(this);
        doConnect(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(final Context mContext) {
        loadDialog.show();
        // The signature is built for an empty parameter string and appended to the URL, which is
        // why get is passed null params.
        final String getUrlString=Constants.INTER+"Member/Index?"+ ParamsUtil.getStringSignParams("get","");
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mContext, getUrlString, null, new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                      loadDialog.dismiss();
                }
                try {
                    JSONObject jsonObject=NBSJSONObjectInstrumentation.init(content);
                    // A status of 0 or less, or a missing status (optInt then yields 0), counts as
                    // failure, and the server's info text is shown instead.
                    if (jsonObject.optInt("status") > 0) {
                        // A missing coupon_count shows as "0".
                        int mDiscountCount=jsonObject.optInt("coupon_count",0);
                        mMyDiscountValue.setText(""+mDiscountCount);
                        // The amount is shown as the server sends it, so 12.5 shows as "12.5".
                        // A missing key shows as "0".
                        String mMyFinanceCount=jsonObject.optString("finance_amount","0");
                        mMyFinanceValue.setText(""+mMyFinanceCount);
                        // Integral is not read from the response; the row always shows a fixed
                        // text.
                        mMyIntegralValue.setText("暂未开通");
                        // optString without a fallback gives an empty string when coin_amount is
                        // missing, so the row is then blank.
                        baby_money_text_value.setText(jsonObject.optString("coin_amount"));
                    }else {
                        // getString throws when info is absent. That exception, like a body that
                        // is not JSON, is caught below and leaves the values as they were, with no
                        // toast.
                        ToastUtil.showBottomtoast(mContext,jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String data) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Failures only show a toast; the values keep whatever the last successful call
                // set.
                ToastUtil.showBottomtoast(mContext,"宝亲!您的网络不给力哦");
            }
        }));
    }



    @Override
    public void resume(Context mContext) {

    }
    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent mIntent=new Intent();
        // The login flag is read at click time, so a login completed elsewhere takes effect on the
        // next tap.
        if ( BJApplication.getShareData().isLogin) {
            // Every id registered in initView has a case here, so the intent always has a target
            // class when reached through those rows.
            switch (v.getId()) {
                case R.id.myFinanceLay:
                    mIntent.setClass(context, FinanceActivity.class);
                    break;
                case R.id.baby_money_layout:
                    mIntent.setClass(context, BabyMoneyActivity.class);
                    break;
                case R.id.myDiscountLay:
                    mIntent.setClass(context, CouponsNewActivity.class);
                    break;
                case R.id.myInvoiceLay:
                    mIntent.setClass(context, InvoiceDirectionsActivity.class);
                    break;
            }
            // Request code 100 is shared by all targets; onActivityResult does not check it and
            // reloads in every case.
            startActivityForResult(mIntent, 100);
            overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
        }else{      //判断账号是否登录，没有的话，跳转登录页面
            // The login route is built with withReturn(100), the same code used for the detail
            // pages.
            RouteManager.Builder.create()
                    .path("/2/QuickLoginActivity")
                    .overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out)
                    .withReturn(100)
                    .build(this)
                    .navigation();
        }
        NBSEventTraceEngine.onClickEventExit();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("MyWalletActivity", "onNewIntent");
        // Refreshes when the activity is brought back with a new intent rather than recreated.
        doConnect(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Reloads after any returning activity, whatever its request or result code.
        doConnect(this);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing agent is told of each lifecycle event before the framework handler runs.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
