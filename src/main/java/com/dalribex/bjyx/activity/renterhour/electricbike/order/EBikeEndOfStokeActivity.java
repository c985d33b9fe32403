package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.CostDetailsAdapter;
import com.dalribex.bjyx.adapter.CostDetailsPaySuccessAdapter;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.model.WechatPay;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.NoScrollListView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 电单车还车后的结算（/1/EBikeEndOfStokeActivity，orderId）：骑行时长、距离、费用和明细；
 * 宝币支付（Pay2/getPayByCoin）或微信支付（Pay2/GetPrePayData + 微信客户端）；付清后显示支付结果。
 * 宝币够付时宝币排在前面（ll_location_first），否则微信在前（ll_location_second）。
 */
public class EBikeEndOfStokeActivity extends BaseActivity {

    static final int PAY_COIN = 6;
    static final int PAY_WX = 7;

    TextView my_new_bartitle;
    TextView my_new_bartaction;
    TextView my_new_fanhui;
    TextView tv_ebike_order_details_order_number;
    TextView tv_ebike_order_details_times;
    TextView tv_ebike_order_details_distance;
    TextView tv_ebike_order_details_money;
    TextView tv_order_details_consumption;
    ImageView iv_order_details_view_car_logo;
    LinearLayout ll_end_of_stoke_cost_details;
    ImageView iv_end_of_stoke_charging_rule;
    NoScrollListView lv_end_of_stoke_cost_details;
    LinearLayout ll_end_of_stoke_charging_rule;
    LinearLayout ll_end_of_stoke_pay_type;
    LinearLayout ll_baby_pay;
    LinearLayout ll_wx_pay;
    Button bt_end_of_stoke_pay;
    ImageView iv_wx_pay;
    ImageView iv_baby_pay;
    TextView tv_baby_text;
    TextView tv_baby_count;
    RelativeLayout rl_end_of_stoke_pay;
    LinearLayout ll_location_first;
    LinearLayout ll_location_second;
    LinearLayout ll_location_second_wx_pay;
    LinearLayout ll_location_second_baby_pay;
    ImageView iv_location_second_wx_pay;
    ImageView iv_location_second_baby_pay;
    TextView tv_location_second_baby_text;
    TextView tv_location_second_baby_count;
    LinearLayout ll_ebike_end_of_stoke_not_pay;
    LinearLayout ll_ebike_end_of_stoke_pay_success;
    TextView tv_pay_success_money;
    TextView tv_pay_success_pay_type;
    NoScrollListView lv_end_of_stoke_pay_success_list;
    NoScrollListView lv_end_of_stoke_coupon_list;

    String orderId;
    OrderHourRentStrokeBean bean;
    int payWay = PAY_COIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId(), false);
        orderId = getIntent().getStringExtra("orderId");
        initPage(savedInstanceState);
    }

    int layoutId() {
        return R.layout.activity_ebike_end_of_stoke;
    }

    void initPage(Bundle savedInstanceState) {
        my_new_bartitle.setText("行程结束");
        my_new_bartaction.setText("行程详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDetail();
    }

    void getDetail() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                if (ParamsUtil.isLoginByOtherActivity(content, EBikeEndOfStokeActivity.this)) {
                    return;
                }
                bean = JSON.parseObject(content, OrderHourRentStrokeBean.class);
                if (bean.status != 1) {
                    ToastUtil.showBottomtoast(EBikeEndOfStokeActivity.this, bean.info);
                    return;
                }
                boolean paid = bean.step_info.current_step == 5;
                ll_ebike_end_of_stoke_not_pay.setVisibility(paid ? View.GONE : View.VISIBLE);
                showDetail(paid);
                if (!paid) {
                    getCoin();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(EBikeEndOfStokeActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    void showDetail(boolean paid) {
        tv_ebike_order_details_order_number.setText("订单号：" + bean.order_info.order_no);
        tv_ebike_order_details_times.setText(bean.detail.order_base.use_time);
        tv_ebike_order_details_distance.setText(bean.boxinfo.all_mile + "公里");
        tv_ebike_order_details_money.setText(bean.detail.order_base.rent_fee + "元");
        tv_order_details_consumption.setText(bean.detail.price_detail.total_desc);
        lv_end_of_stoke_cost_details.setAdapter(new CostDetailsAdapter(this, rows(bean.detail.order_base.rent_fee_detail.total_sub)));
        ll_ebike_end_of_stoke_pay_success.setVisibility(paid ? View.VISIBLE : View.GONE);
        if (paid) {
            tv_pay_success_money.setText(bean.detail.order_base.rent_fee + "元");
            tv_pay_success_pay_type.setText(bean.detail.price_detail.info_paid);
            lv_end_of_stoke_pay_success_list.setAdapter(new CostDetailsPaySuccessAdapter(this, rows(bean.detail.price_detail.total_sub)));
            lv_end_of_stoke_coupon_list.setAdapter(new CostDetailsPaySuccessAdapter(this, new ArrayList<JSONArray>()));
        }
    }

    static List<JSONArray> rows(JSONArray totalSub) {
        List<JSONArray> list = new ArrayList<>();
        for (Object row : totalSub) {
            list.add((JSONArray) row);
        }
        return list;
    }

    /**
     * 宝币余额，够付时宝币支付排在前面并选中
     */
    private void getCoin() {
        RequestParams params = new RequestParams();
        params.put("amount", bean.detail.order_base.rent_fee);
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Trade1/GetSelectPaymentType?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject coin = new JSONObject(content).getJSONObject("detail").getJSONObject("coin");
                    boolean enough = coin.optInt("is_can_pay_only_by_coin") == 1;
                    String count = "（可用" + coin.optString("amount") + "宝币）";
                    tv_baby_text.setText("宝币支付");
                    tv_baby_count.setText(count);
                    tv_location_second_baby_text.setText("宝币支付");
                    tv_location_second_baby_count.setText(count);
                    ll_location_first.setVisibility(enough ? View.VISIBLE : View.GONE);
                    ll_location_second.setVisibility(enough ? View.GONE : View.VISIBLE);
                    payWay = enough ? PAY_COIN : PAY_WX;
                    select();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    private void select() {
        iv_baby_pay.setSelected(payWay == PAY_COIN);
        iv_location_second_baby_pay.setSelected(payWay == PAY_COIN);
        iv_wx_pay.setSelected(payWay == PAY_WX);
        iv_location_second_wx_pay.setSelected(payWay == PAY_WX);
    }

    void babyPayClick() {
        payWay = PAY_COIN;
        select();
    }

    void wxPayClick() {
        payWay = PAY_WX;
        select();
    }

    /**
     * 支付本次骑行的费用
     */
    void pay() {
        if (bean == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("amount", bean.detail.order_base.rent_fee);
        params.put("businessCode", "ebike");
        String url;
        if (payWay == PAY_COIN) {
            params.put("targetFlag", 1);
            url = "Pay2/getPayByCoin?";
        } else {
            params.put("channel", PAY_WX);
            url = "Pay2/GetPrePayData?";
        }
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optInt("status") != 1) {
                        ToastUtil.showBottomtoast(EBikeEndOfStokeActivity.this, object.optString("info"));
                    } else if (payWay == PAY_COIN) {
                        ToastUtil.showBottomtoast(EBikeEndOfStokeActivity.this, object.optString("info"));
                        getDetail();
                    } else {
                        new WechatPay(EBikeEndOfStokeActivity.this, object.optString("prepayid"), object.optString("noncestr"),
                                object.optInt("timestamp"), object.optString("sign"), orderId).startPay();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(EBikeEndOfStokeActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    void showChargingRuleDialog() {
        if (bean != null && bean.boxinfo.calc_fee_desc != null) {
            showPrompt(bean.boxinfo.calc_fee_desc.title, bean.boxinfo.calc_fee_desc.desc);
        }
    }

    void ebikeEndOfStrokeGoBack() {
        finish();
    }

    /**
     * 行程详情
     */
    void gotoEBikeEndOfUsing() {
        RouteManager.Builder.create().path("/1/EBikeDrivingDetailsActivity").withString("orderId", orderId).build(this).navigation();
    }
}
