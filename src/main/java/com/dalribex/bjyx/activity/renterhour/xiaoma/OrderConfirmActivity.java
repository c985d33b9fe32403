package com.dalribex.bjyx.activity.renterhour.xiaoma;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.CostDetailsAdapter;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.bjyx.view.NoScrollListView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 小马单车订单：已关锁待支付（订单状态 4）：骑行时长、费用和明细，用宝贝币付款（Pay2/getPayByCoin），付清后行程结束。
 */
public class OrderConfirmActivity extends BaseActivity {

    private String orderId;
    private OrderHourRentStrokeBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoma_order);
        initTitle();
        my_title.setText("确认订单");
        orderId = getIntent().getStringExtra("orderId");
        findViewById(R.id.btn_xiaoma_second).setVisibility(View.GONE);
        findViewById(R.id.btn_xiaoma_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                bean = JSON.parseObject(content, OrderHourRentStrokeBean.class);
                if (bean.status != 1) {
                    ToastUtil.showBottomtoast(OrderConfirmActivity.this, bean.info);
                    return;
                }
                if (bean.step_info.current_step != 4) {
                    next(bean.step_info.current_step);
                    return;
                }
                ((TextView) findViewById(R.id.tv_xiaoma_bike)).setText(bean.car_info.car_title + "  " + bean.car_info.plate_no);
                ((TextView) findViewById(R.id.tv_xiaoma_state)).setText("骑行" + bean.detail.order_base.use_time);
                ((TextView) findViewById(R.id.tv_xiaoma_fee)).setText(bean.detail.order_base.rent_fee + "元");
                ((Button) findViewById(R.id.btn_xiaoma_main)).setText("支付" + bean.detail.order_base.rent_fee + "元");
                List<JSONArray> rows = new ArrayList<>();
                for (Object row : bean.detail.order_base.rent_fee_detail.total_sub) {
                    rows.add((JSONArray) row);
                }
                ((NoScrollListView) findViewById(R.id.lv_xiaoma_cost)).setAdapter(new CostDetailsAdapter(OrderConfirmActivity.this, rows));
                getCoin();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * 宝贝币余额
     */
    private void getCoin() {
        RequestParams params = new RequestParams();
        params.put("amount", bean.detail.order_base.rent_fee);
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Trade1/GetSelectPaymentType?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject coin = new JSONObject(content).getJSONObject("detail").getJSONObject("coin");
                    ((TextView) findViewById(R.id.tv_xiaoma_tip)).setText("宝贝币支付（可用" + coin.optString("amount") + "宝贝币）");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    private void pay() {
        if (bean == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("amount", bean.detail.order_base.rent_fee);
        params.put("businessCode", "xiaoma");
        params.put("targetFlag", 1);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Pay2/getPayByCoin?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(content);
                    ToastUtil.showBottomtoast(OrderConfirmActivity.this, object.optString("info"));
                    if (object.optInt("status") == 1) {
                        next(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(OrderConfirmActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    private void next(int step) {
        XiaoMaOrderHelper.jumpPage(this, step, orderId, getIntent().getBooleanExtra("returnLastPage", false));
        finish();
    }
}
