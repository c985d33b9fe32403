package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Intent;
import android.net.Uri;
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
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.CostDetailsAdapter;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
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
 * 电单车骑行中（/1/EBikeRidingActivity，orderId）：骑行时长、距离、当前费用和费用明细，临时锁车/开锁，
 * 报修（/1/BikeTroubleActivity），客服电话，还车（JiakeChangeOrder 700）后去支付（/1/EBikeEndOfStokeActivity）。
 */
public class EBikeRidingActivity extends BaseActivity {

    TextView my_new_bartitle;
    TextView my_new_fanhui;
    RelativeLayout actionbar_my_title_rl;
    MapView ebike_riding_mapview;
    LinearLayout ll_ebike_riding_top;
    TextView tv_ebike_riding_order_number;
    TextView tv_ebike_riding_current_times;
    TextView tv_ebike_riding_current_distance;
    TextView tv_ebike_riding_current_spend_money;
    LinearLayout ll_ebike_riding_check_order;
    Button tv_ebike_riding_open_lock;
    Button tv_ebike_riding_temporary_lock_car;
    LinearLayout ll_ebike_riding_operation_button;
    ImageView iv_car_logo;
    ImageView iv_driving_charging_rule;
    TextView tv_ebike_riding_i_know;
    NoScrollListView lv_ebike_riding_cost_details;
    LinearLayout ll_ebike_riding_cost_details;
    LinearLayout ll_driving_charging_rule;
    ImageView iv_ebike_riding_bottom_refresh;
    ImageView iv_ebike_riding_bottom_customer_service;
    ImageView iv_ebike_riding_bottom_repair;
    Button bt_ebike_riding_goto_return;
    RelativeLayout rl_refresh_back;
    RelativeLayout rl_button_group_button;

    private String orderId;
    private OrderHourRentStrokeBean bean;
    private AMap aMap;
    private List<JSONArray> costList = new ArrayList<>();
    private CostDetailsAdapter costAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebike_riding, false);
        my_new_bartitle.setText("骑行中");
        orderId = getIntent().getStringExtra("orderId");
        ebike_riding_mapview.onCreate(savedInstanceState);
        aMap = ebike_riding_mapview.getMap();
        costAdapter = new CostDetailsAdapter(this, costList);
        lv_ebike_riding_cost_details.setAdapter(costAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ebike_riding_mapview.onResume();
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ebike_riding_mapview.onPause();
    }

    @Override
    protected void onDestroy() {
        ebike_riding_mapview.onDestroy();
        super.onDestroy();
    }

    /**
     * 刷新骑行信息
     */
    void refresh() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                if (ParamsUtil.isLoginByOtherActivity(content, EBikeRidingActivity.this)) {
                    return;
                }
                bean = JSON.parseObject(content, OrderHourRentStrokeBean.class);
                if (bean.status != 1) {
                    ToastUtil.showBottomtoast(EBikeRidingActivity.this, bean.info);
                    return;
                }
                if (bean.step_info.current_step != 3) {
                    // 已经还车：去支付
                    gotoEndOfStoke();
                    return;
                }
                showRiding();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(EBikeRidingActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    private void showRiding() {
        tv_ebike_riding_order_number.setText("订单号：" + bean.order_info.order_no);
        tv_ebike_riding_current_times.setText(bean.detail.order_base.use_time);
        tv_ebike_riding_current_distance.setText(bean.boxinfo.all_mile + "公里");
        tv_ebike_riding_current_spend_money.setText(bean.detail.price_detail.total + "元");
        costList.clear();
        for (Object row : bean.detail.price_detail.total_sub) {
            costList.add((JSONArray) row);
        }
        costAdapter.notifyDataSetChanged();
        boolean locked = "locked".equals(bean.detail.dalribex_box_plus.status);
        tv_ebike_riding_open_lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        tv_ebike_riding_temporary_lock_car.setVisibility(locked ? View.GONE : View.VISIBLE);
        LatLng bike = new LatLng(bean.boxinfo.carpoint.get(1), bean.boxinfo.carpoint.get(0));
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(bike).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_list_item_dian)));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bike, 16));
    }

    /**
     * 计价规则
     */
    void showChargingRuleDialog() {
        if (bean != null && bean.boxinfo.calc_fee_desc != null) {
            showPrompt(bean.boxinfo.calc_fee_desc.title, bean.boxinfo.calc_fee_desc.desc);
        }
    }

    void openCostDetails() {
        ll_ebike_riding_cost_details.setVisibility(View.VISIBLE);
    }

    void closeCostDetails() {
        ll_ebike_riding_cost_details.setVisibility(View.GONE);
    }

    /**
     * 报修
     */
    void repair() {
        RouteManager.Builder.create().path("/1/BikeTroubleActivity").withString("orderId", orderId).build(this).navigation();
    }

    void callCustomerService() {
        if (bean != null) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.detail.customer_care.phone)));
        }
    }

    /**
     * 开锁（临时锁车后继续骑行）
     */
    void openClock() {
        control("A");
    }

    /**
     * 临时锁车（计费继续）
     */
    void clockCar() {
        control("B");
    }

    private void control(String operation) {
        if (bean == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("operation", operation);
        params.put("deviceId", bean.detail.dalribex_box_plus.id);
        params.put("carItemId", bean.car_info.car_item_id);
        params.put("isCheDong", "0");
        loadDialog.show();
        AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "ControlCar/Index?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                showInfo(content);
                refresh();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(EBikeRidingActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    /**
     * 还车：在运营区域内结束骑行，结算后去支付
     */
    void gotoReturnCar() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", "700");
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/JiakeChangeOrder?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                if (showInfo(content)) {
                    gotoEndOfStoke();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(EBikeRidingActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    private void gotoEndOfStoke() {
        RouteManager.Builder.create().path("/1/EBikeEndOfStokeActivity").withString("orderId", orderId).build(this).navigation();
        finish();
    }

    /**
     * 提示服务器的信息，返回是否成功
     */
    private boolean showInfo(String content) {
        try {
            JSONObject object = new JSONObject(content);
            ToastUtil.showBottomtoast(this, object.optString("info"));
            return object.optInt("status") == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
