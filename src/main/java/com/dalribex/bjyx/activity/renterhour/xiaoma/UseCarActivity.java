package com.dalribex.bjyx.activity.renterhour.xiaoma;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.service.LockService;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONObject;

/**
 * 小马单车订单：骑行中（订单状态 3）：骑行时长和当前费用；与车锁保持蓝牙连接，车锁关上时报给平台（结束计费），
 * 去确认订单。也可刷新车锁状态（Tips/getlockstatus）。
 */
public class UseCarActivity extends BaseActivity {

    private String orderId;
    private OrderHourRentStrokeBean bean;
    private int battery = 100;
    private boolean bound = false;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((LockService.LocalBinder) service).getService().initialize(bleCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final LockService.OnBleCallback bleCallback = new LockService.OnBleCallback() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onScanDevice(int i) {
        }

        @Override
        public void onOpenLock(int status) {
        }

        @Override
        public void onCloseLock(int status, long hourPrice) {
            lockClosed();
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onDeviceReady(LockService.BleInfo bleInfo) {
            battery = bleInfo.batteryLevel;
            if (bleInfo.lockStatus == 0) {
                lockClosed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoma_order);
        initTitle();
        my_title.setText("骑行中");
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_xiaoma_tip)).setText("骑行结束请手动关好车锁，关锁后自动结束计费");
        Button refresh = (Button) findViewById(R.id.btn_xiaoma_main);
        refresh.setText("刷新");
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLockStatus();
            }
        });
        findViewById(R.id.btn_xiaoma_second).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDetail();
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    private void getDetail() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                bean = JSON.parseObject(content, OrderHourRentStrokeBean.class);
                if (bean.status != 1) {
                    ToastUtil.showBottomtoast(UseCarActivity.this, bean.info);
                    return;
                }
                if (bean.step_info.current_step != 3) {
                    next(bean.step_info.current_step);
                    return;
                }
                ((TextView) findViewById(R.id.tv_xiaoma_bike)).setText(bean.car_info.car_title + "  " + bean.car_info.plate_no);
                ((TextView) findViewById(R.id.tv_xiaoma_state)).setText("已骑行" + bean.detail.order_base.use_time);
                ((TextView) findViewById(R.id.tv_xiaoma_fee)).setText("当前费用" + bean.detail.price_detail.total + "元");
                if (!bound) {
                    Intent intent = new Intent(UseCarActivity.this, LockService.class);
                    intent.putExtra("deviceName", bean.boxinfo.macinfo.imei);
                    intent.putExtra("macAddress", bean.boxinfo.macinfo.mac);
                    bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * 平台上的车锁状态：已关锁（订单到了步骤 4）则去确认订单
     */
    private void getLockStatus() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Tips/getlockstatus", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    if (!object.has("step")) {
                        return;
                    }
                    if (object.optInt("step") != 3) {
                        next(object.optInt("step"));
                    } else {
                        getDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    private void lockClosed() {
        if (bean == null) {
            return;
        }
        loadDialog.show();
        LockOpenActivity.reportLock(this, orderId, bean.boxinfo.macinfo.imei, 1, battery, new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optInt("status") != 1) {
                        ToastUtil.showBottomtoast(UseCarActivity.this, object.optString("info"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                ToastUtil.showBottomtoast(UseCarActivity.this, "已关锁，骑行结束");
                next(4);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(UseCarActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    private void next(int step) {
        XiaoMaOrderHelper.jumpPage(this, step, orderId, getIntent().getBooleanExtra("returnLastPage", false));
        finish();
    }
}
