package com.dalribex.bjyx.activity.common.car;

import android.content.Context;
import android.view.View;
import android.volley.RequestParams;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.MyTools;

import org.json.JSONObject;

/**
 * 分时订单的电子钥匙（蓝牙连不上时走网络）：开门即取车（600）后发开锁指令，另有锁门、鸣笛
 */
public class ElectronicKeyHourRentedActivity extends AbstractBaseActivity implements View.OnClickListener {
    private String orderId;
    private String carItemId;

    @Override
    public int bindLayout() {
        return R.layout.activity_electronic_key_hour_rented;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText(getResources().getString(R.string.electronic_key));
        orderId = getIntent().getStringExtra("orderId");
        carItemId = getIntent().getStringExtra("car_item_id");
        findViewById(R.id.key_hour_rented_open_btn).setOnClickListener(this);
        findViewById(R.id.key_hour_rented_close_btn).setOnClickListener(this);
        findViewById(R.id.key_hour_rented_whistle_btn).setOnClickListener(this);
        // 回到订单页时由订单页按订单状态刷新
        setResult(RESULT_OK);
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
        switch (v.getId()) {
            case R.id.key_hour_rented_open_btn:
                ad = MyTools.showDialogue(this, "你确定要执行开锁操作?", "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                        takeCar();
                    }
                }, null, null, 0, true, true, false);
                break;
            case R.id.key_hour_rented_close_btn:
                controlCar("B");
                break;
            case R.id.key_hour_rented_whistle_btn:
                controlCar("C");
                break;
        }
    }

    /**
     * 取车（状态 600），成功后开门
     */
    private void takeCar() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", "600");
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/JiakeChangeOrder?",
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.optInt("status") > 0) {
                                controlCar("A");
                            } else {
                                ToastUtil.showBottomtoast(context, object.optString("info"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 控车指令：A 开门，B 锁门，C 鸣笛
     */
    private void controlCar(String operation) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("operation", operation);
        params.put("carItemId", carItemId);
        params.put("isCheDong", "0");
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "ControlCar/Index?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            ToastUtil.showBottomtoast(context, new JSONObject(content).optString("info"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}
