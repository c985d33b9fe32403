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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.service.LockService;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小马单车开锁（输入编号或扫码后）：蓝牙连上车锁（LockService，设备名 devicedId、地址 macAddress），车锁就绪后发开锁指令；
 * 锁开了把车锁状态报给平台（xma/callback，开始计费），进入骑行中。开锁时显示用车提示（Tips/gettips）。
 */
public class LockOpenActivity extends BaseActivity {

    /** 车锁协议里 App 的客户号 */
    static final String CUSTOM_ID = "0101";

    private TextView tvState;
    private LinearLayout llTips;
    private Button btnRetry;
    private String orderId;
    private String devicedId;
    private String macAddress;
    private String imei;
    private LockService mService;
    private boolean bound = false;
    private int battery = 100;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((LockService.LocalBinder) service).getService();
            if (!mService.initialize(bleCallback)) {
                tvState.setText("请打开手机蓝牙后重试");
                btnRetry.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    private final LockService.OnBleCallback bleCallback = new LockService.OnBleCallback() {
        @Override
        public void onConnected() {
            tvState.setText("已连接车锁");
        }

        @Override
        public void onScanDevice(int i) {
            if (i != 0) {
                tvState.setText("未找到车锁，请靠近车辆后重试");
                btnRetry.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onOpenLock(int status) {
            if (status == 0) {
                tvState.setText("开锁成功");
                reportLock(2);
            } else {
                tvState.setText("开锁失败 请重试!");
                btnRetry.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCloseLock(int status, long hourPrice) {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onDeviceReady(LockService.BleInfo bleInfo) {
            battery = bleInfo.batteryLevel;
            if (bleInfo.lockStatus != 0) {
                // 锁已经是开的
                reportLock(2);
            } else {
                tvState.setText("正在开锁…");
                mService.openLock(devicedId, CUSTOM_ID);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_open);
        initTitle();
        my_title.setText("开锁");
        tvState = (TextView) findViewById(R.id.tv_lock_open_state);
        llTips = (LinearLayout) findViewById(R.id.ll_lock_open_tips);
        btnRetry = (Button) findViewById(R.id.btn_lock_open_retry);
        orderId = getIntent().getStringExtra("orderId");
        devicedId = getIntent().getStringExtra("devicedId");
        macAddress = getIntent().getStringExtra("macAddress");
        imei = getIntent().getStringExtra("imei");
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbind();
                bind();
            }
        });
        getTips();
        bind();
    }

    private void bind() {
        btnRetry.setVisibility(View.GONE);
        tvState.setText("正在连接车锁…");
        Intent intent = new Intent(this, LockService.class);
        intent.putExtra("deviceName", devicedId);
        intent.putExtra("macAddress", macAddress);
        bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbind() {
        if (bound) {
            bound = false;
            unbindService(connection);
        }
        mService = null;
    }

    @Override
    protected void onDestroy() {
        unbind();
        super.onDestroy();
    }

    /**
     * 开锁提示
     */
    private void getTips() {
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Tips/gettips?", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONArray tips = new JSONObject(content).getJSONArray("data");
                    for (int i = 0; i < tips.length(); i++) {
                        TextView tv = new TextView(LockOpenActivity.this);
                        tv.setText((i + 1) + "、" + tips.getString(i));
                        llTips.addView(tv);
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

    private void reportLock(int lock) {
        loadDialog.show();
        reportLock(this, orderId, imei, lock, battery, new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(LockOpenActivity.this, "开锁成功，开始计费");
                XiaoMaOrderHelper.jumpPage(LockOpenActivity.this, 3, orderId, false);
                finish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(LockOpenActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    /**
     * 把车锁状态报给平台（xma/callback）：2 开，1 关；带上手机的位置和车锁电量
     */
    static void reportLock(Context context, String orderId, String imei, int lock, int battery, BaseCallback callback) {
        String time = ParamsUtil.getTimestamp() + "000";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("lock", lock + "");
        params.put("carId", "wdy" + imei);
        params.put("gpsTime", time);
        params.put("cmd", "status");
        JSONObject request = new JSONObject();
        try {
            request.put("lng", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getShareData().lon + ""));
            request.put("lat", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getShareData().lat + ""));
            request.put("lock", lock + "");
            request.put("ele", String.valueOf(battery / 100f));
            request.put("carId", "wdy" + imei);
            request.put("orderId", orderId);
            request.put("sign", ParamsUtil.getSign("post", params.toString()));
            request.put("gpsTime", time);
            request.put("alarm", "0");
            request.put("locationType", "0");
            request.put("cmd", "status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppContext.getInstance().getRequestManager().postJSONToJavaInterface(Constants.CLOUD_BASE_URL, context, "xma/callback", request, callback);
    }
}
