package com.dalribex.bjyx.activity.renterhour.xiaoma;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONObject;

/**
 * 小马单车订单：已下单待开锁（订单状态 2）：车辆编号，去开锁（蓝牙开锁页）或取消订单。
 */
public class RenterHourBikeMainActivity extends BaseActivity implements View.OnClickListener {

    private String orderId;
    private OrderHourRentStrokeBean bean;
    private Button btnMain;
    private Button btnSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoma_order);
        initTitle();
        my_title.setText("小马单车");
        orderId = getIntent().getStringExtra("orderId");
        btnMain = (Button) findViewById(R.id.btn_xiaoma_main);
        btnSecond = (Button) findViewById(R.id.btn_xiaoma_second);
        btnMain.setText("去开锁");
        btnSecond.setText("取消订单");
        btnMain.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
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
                    ToastUtil.showBottomtoast(RenterHourBikeMainActivity.this, bean.info);
                    return;
                }
                if (bean.step_info.current_step != 2) {
                    XiaoMaOrderHelper.jumpPage(RenterHourBikeMainActivity.this, bean.step_info.current_step, orderId, false);
                    finish();
                    return;
                }
                ((TextView) findViewById(R.id.tv_xiaoma_bike)).setText(bean.car_info.car_title + "  " + bean.car_info.plate_no);
                ((TextView) findViewById(R.id.tv_xiaoma_state)).setText(bean.step_info.desc);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (bean == null) {
            return;
        }
        if (v == btnMain) {
            if (bean.status != 1) {
                return;
            }
            startActivity(new Intent(this, LockOpenActivity.class).putExtra("devicedId", bean.boxinfo.macinfo.imei)
                    .putExtra("macAddress", bean.boxinfo.macinfo.mac).putExtra("imei", bean.boxinfo.macinfo.imei).putExtra("orderId", orderId));
            finish();
        } else if (v == btnSecond) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            params.put("status", "10301");
            loadDialog.show();
            AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/JiakeChangeOrder?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
                @Override
                public void onSuccess(String content) {
                    loadDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(content);
                        ToastUtil.showBottomtoast(RenterHourBikeMainActivity.this, object.optString("info"));
                        if (object.optInt("status") == 1) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    loadDialog.dismiss();
                }
            });
        }
    }
}
