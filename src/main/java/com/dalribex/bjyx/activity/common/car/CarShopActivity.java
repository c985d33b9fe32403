/*
 * Owner-center screen: it sends taps on a grid of order-status and car entries to other screens,
 * and shows order-count badges fetched from the server. Each time the screen resumes,
 * getOwnerOrderHour sends a signed GET and parses a status-1 reply into CarShopAccountModel. It
 * then stores the encrypted uid and passes the model to showOrderStatusCount, which sets the title
 * and shows or hides five badges. onClick shares that state: opening a status list hides its badge
 * until the next fetch, and the monitor entry opens only once encryptUid has arrived. The
 * lifecycle overrides at the end report to the tracing agent and then call the superclass.
 */
package com.dalribex.bjyx.activity.common.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.chedong.center.AllCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.NoneCarActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.user.my.BalanceDetailActivity;
import com.dalribex.bjyx.activity.user.system.UserHelpActivity;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

@NBSInstrumented
public class CarShopActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {
    @IocView(id = R.id.shop_item_txt_tongyi_tip)
    TextView tongYiTipsTv; // 待同意

    @IocView(id = R.id.shop_item_txt_quche_tip)
    TextView quCheTipsTv; // 待取车

    @IocView(id = R.id.shop_item_txt_using_tip)
    TextView usingTipsTv; // 用车中

    @IocView(id = R.id.shop_item_txt_settle_tip)
    TextView settleTipsTv; // 待结算

    @IocView(id = R.id.shop_item_txt_pingjia_tip)
    TextView pingJiaTipsTv; // 待评价

    @IocView(id = R.id.shop_item_txt_cheliang_tip)
    TextView cheLiangTipsTv; // 车辆管理

    @IocView(id = R.id.shop_item_txt_chuzu_tip)
    TextView chuZuTipsTv; // 闲置车出租

    @IocView(id = R.id.shop_item_txt_fuwu_tip)
    TextView fuWuTipsTv; // 服务设置

    /**
     * Null until a fetch returns status 1, and overwritten by each such fetch. The monitor entry
     * checks it before opening.
     */
    private String encryptUid;

    /**
     * Layout that the base activity inflates for this screen. The ids used in initView must exist
     * in it.
     */
    public int bindLayout() {
        return R.layout.activity_car_carshop;
    }

    @Override
    public void initView(View view) {
        initTitle();
        // Placeholder title, replaced by store_info once an order fetch succeeds.
        my_title.setText("车主中心");

        // Every entry sends its clicks to this activity. onClick dispatches on the view id, so an
        // entry added here needs a matching case there.
        findViewById(R.id.shop_item_txt_tongyi_view).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_quche_view).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_using_view).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_settle_view).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_pingjia_view).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_wancheng_view).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_quxiao_view).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_cheliang_view1).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_cheliang_view2).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_chuzu_view).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_monitor_view).setOnClickListener(this);
        findViewById(R.id.shop_item_txt_fuwu_view).setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {
        // The counts are fetched again on every resume. A badge hidden by a tap reappears on
        // return if the server still reports a non-zero count.
        getOwnerOrderHour();
    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Order entries open OrdersMgrActivity with a status code from 1 to 7, one per entry. For
        // example, tapping the 待结算 entry sends status 4.
        switch (v.getId()) {
            case R.id.shop_item_txt_tongyi_view: // 待同意
                // Hiding the badge before leaving only changes this view. Only the next fetch can
                // show it again.
                tongYiTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 1));
                break;
            case R.id.shop_item_txt_quche_view: // 待取车
                quCheTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 2));
                break;
            case R.id.shop_item_txt_using_view: // 用车中
                usingTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 3));
                break;
            case R.id.shop_item_txt_settle_view: // 待结算
                settleTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 4));
                break;
            case R.id.shop_item_txt_pingjia_view: // 待评价
                pingJiaTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 5));
                break;
            case R.id.shop_item_txt_wancheng_view: // 已完成
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 6));
                break;
            case R.id.shop_item_txt_quxiao_view: // 已拒绝/取消
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 7));
                break;
            case R.id.shop_item_txt_cheliang_view2: // 共享车
                Intent sharr = new Intent();
                // The stored car count picks the screen. Zero or less, including the default 0
                // when nothing is saved, opens NoneCarActivity. Exactly 1 opens MineCarActivity
                // with the saved rentId. Two or more opens AllCarActivity with rentId "0" and the
                // corporation flag, which defaults to 0.
                int car_count = BJApplication.getPerferenceUtil().getPerInt("mCarCount", 0);
                if (car_count <= 0) {
                    sharr.setClass(context, NoneCarActivity.class);
                } else if (car_count == 1) {
                    sharr.setClass(context, MineCarActivity.class);
                    sharr.putExtra("rentId", BJApplication.getPerferenceUtil().getPerString("rentId", ""));
                } else {
                    sharr.setClass(context, AllCarActivity.class);
                    sharr.putExtra("isCorporationUser", BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", 0));
                    sharr.putExtra("rentId", "0");
                }
                startActivity(sharr);
                // Same slide-in animation as the monitor entry; it must follow startActivity to
                // affect that transition.
                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            case R.id.shop_item_txt_cheliang_view1: // 车辆管理
                startActivity(new Intent(context, CarShopManageActivity.class));
                break;
            case R.id.shop_item_txt_chuzu_view: // 闲置车出租
                // Logged-in users reach BalanceDetailActivity with flag 1. Everyone else is sent
                // by route path to the quick-login screen instead.
                if (BJApplication.getShareData().isLogin) {
                    Intent rent_intent = new Intent(context, BalanceDetailActivity.class);
                    rent_intent.putExtra("flag", 1);
                    startActivity(rent_intent);
                }
                else {
                	RouteManager.Builder.create().path("/2/QuickLoginActivity").build(this).navigation();
                }
                break;
            case R.id.shop_item_txt_monitor_view: // 车监控
                // Before the uid has been fetched, a tap only starts a new fetch and opens
                // nothing. The user has to tap again after it succeeds.
                if (TextUtils.isEmpty(encryptUid)) {
                    getOwnerOrderHour();
                    break;
                }
                // The monitor page loads in the web-view activity, with the encrypted uid appended
                // to the end of the url.
                startActivity(new Intent(this, UrlIntentDefaultActivity.class).putExtra("url", "http://corp.example/?s=Corporate-IautoM-index-uid-" + encryptUid));
                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                // MobclickAgent数据统计埋点
                MobclickAgent.onEvent(context, "CarShop_Monitor_Click");
                break;
            case R.id.shop_item_txt_fuwu_view: // 服务设置
                startActivity(new Intent(context, UserHelpActivity.class));
                break;
        }
        // Pairs with the enter call at the top of onClick. Every case leaves the switch with break
        // rather than return, so this always runs.
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取车主订单
     **/
    private void getOwnerOrderHour() {
        // The dialog is shown before the request starts, and setRequest attaches the request to
        // it. Both callbacks dismiss it only if it is still showing.
        loadDialog.show();
        // No query fields are added. The empty set still goes through getSignParams for a "get"
        // call before sending.
        RequestParams params = new RequestParams();
        String url = Constants.INTER + "OwnerOrderHour/index?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // When the helper reports that the login is held elsewhere, it handles the
                // response and nothing is parsed.
                if (ParamsUtil.isLoginByOtherActivity(content, CarShopActivity.this)) {
                    return;
                }
                // An empty body returns silently, with no toast, and the badges and encryptUid
                // keep their old values.
                if (!StringUtil.isEmpty(content)) {
                    try {
                        // Only status 1 updates the screen; any other status changes nothing and
                        // shows nothing. Malformed JSON or a missing status field throws and ends
                        // in the retry toast.
                        int statuCode = NBSJSONObjectInstrumentation.init(content).getInt("status");
                        if (statuCode == 1) {
                            CarShopAccountModel shopAccounts = (CarShopAccountModel) Json2Util.parserJson2Object(content, CarShopAccountModel.class);
                            // Set before showOrderStatusCount runs, so the uid is kept even if
                            // building the badges afterwards fails.
                            encryptUid = shopAccounts.encrypt_uid;
                            showOrderStatusCount(shopAccounts);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showBottomtoast(context, "数据加载失败,请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(Throwable tr, String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // A network failure only shows a toast. The badges, title and uid stay as they
                // were.
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }

        }));
    }

    /**
     * 展示订单个数
     **/
    private void showOrderStatusCount(CarShopAccountModel shopAccount) {

        // A null model leaves the title and every badge unchanged.
        if (shopAccount != null) {
            my_title.setText(shopAccount.store_info);
            // Each badge shows its count as text only when the string is non-empty and not "0".
            // For example, "3" shows a badge reading 3, while "" or "0" hides it.
            if (!TextUtils.isEmpty(shopAccount.wait_agree_count) && !shopAccount.wait_agree_count.equals("0")) {
                tongYiTipsTv.setVisibility(View.VISIBLE);
                tongYiTipsTv.setText(shopAccount.wait_agree_count);
            } else {
                tongYiTipsTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(shopAccount.wait_takecar_count) && !shopAccount.wait_takecar_count.equals("0")) {
                quCheTipsTv.setVisibility(View.VISIBLE);
                quCheTipsTv.setText(shopAccount.wait_takecar_count);
            } else {
                quCheTipsTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(shopAccount.using_car_count) && !shopAccount.using_car_count.equals("0")) {
                usingTipsTv.setVisibility(View.VISIBLE);
                usingTipsTv.setText(shopAccount.using_car_count);
            } else {
                usingTipsTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(shopAccount.wait_settlement_count) && !shopAccount.wait_settlement_count.equals("0")) {
                settleTipsTv.setVisibility(View.VISIBLE);
                settleTipsTv.setText(shopAccount.wait_settlement_count);
            } else {
                settleTipsTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(shopAccount.wait_review_count) && !shopAccount.wait_review_count.equals("0")) {
                pingJiaTipsTv.setVisibility(View.VISIBLE);
                pingJiaTipsTv.setText(shopAccount.wait_review_count);
            } else {
                pingJiaTipsTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Target type for the order-count response. Counts are kept as strings because they are
     * displayed as text, not calculated with.
     */
    private class CarShopAccountModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public String status;
        public String info;
        public String store_info; // 店铺信息
        public String wait_agree_count; // 待同意订单数
        public String wait_takecar_count; // 待取车订单
        public String using_car_count; // 用车中订单
        public String wait_settlement_count; // 待结算订单
        public String wait_review_count; // 待评价订单
        public String canceled_count; // 已拒绝/取消订单
        public String finshed_count; // 已完成订单
        public String encrypt_uid;// 加密后的用户id
    }

    /**
     * The tracing hook runs before the superclass call in this override and in the three that
     * follow.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                getClass().getName());
        super.onStart();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
                getClass().getName());
        super.onStop();
    }
}
