package com.dalribex.bjyx.activity.drivetest;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.OwnerDriveTestProcess;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.MyTools;

import org.json.JSONObject;

/**
 * 车主的试驾订单详情（orderId 即试驾请求 id；isBak "1" 从开票页打开，只看不处理）：订单状态、车辆、租客和计费，
 * 按状态处理：待处理的接受或拒绝，已接单的开始试驾，试驾中的结束试驾并申请结算
 */
public class OwnerOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private String orderId;
    private int orderStatus;
    private TextView infoTxt;
    private Button agreeBtn, refuseBtn;
    private ActivityDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_drivetest_order);
        initTitle();
        my_title.setText("试驾订单详情");
        orderId = getIntent().getStringExtra("orderId");
        infoTxt = (TextView) findViewById(R.id.owner_dt_info_txt);
        agreeBtn = (Button) findViewById(R.id.owner_dt_agree_btn);
        refuseBtn = (Button) findViewById(R.id.owner_dt_refuse_btn);
        agreeBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        loadDialog = MyTools.showLoadDialog(this, "");
        getDetail();
    }

    private void getDetail() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + HttpUrl.DriveTestOwnerDriveTestProcess,
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        OwnerDriveTestProcess process = (OwnerDriveTestProcess) Json2Util.parserJson2Object(content, OwnerDriveTestProcess.class);
                        if (process == null || process.status != 1) {
                            ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this, process == null ? "服务器返回错误,请稍后再试！" : process.info);
                            return;
                        }
                        showDetail(process);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    private void showDetail(OwnerDriveTestProcess process) {
        orderStatus = process.order_status;
        OwnerDriveTestProcess.Detail detail = process.detail;
        StringBuilder sb = new StringBuilder();
        sb.append("订单状态：").append(detail.order_status)
                .append("\n试驾车辆：").append(detail.car_name)
                .append("\n租客：").append(process.user_info.name).append("  驾龄").append(process.user_info.drive_age)
                .append("年  ").append(process.user_info.mobile)
                .append("\n上车地点：").append(detail.address)
                .append("\n还车地点：").append(detail.return_address)
                .append("\n试驾时间：").append(detail.begin_time)
                .append("\n套餐：").append(detail.order.package_minutes).append("分钟/").append(detail.order.package_miles)
                .append("公里 ￥").append(detail.order.start_price);
        if (detail.order.out_time_price != null) {
            sb.append("\n超时费用：￥").append(detail.order.out_time_price);
        }
        if (detail.msg != null) {
            for (String msg : detail.msg) {
                sb.append("\n").append(msg);
            }
        }
        infoTxt.setText(sb.toString());
        // 0 待处理，10100 已接单待接驾，20200 试驾中；其余状态只看
        boolean bak = "1".equals(getIntent().getStringExtra("isBak"));
        refuseBtn.setVisibility(!bak && orderStatus == 0 ? View.VISIBLE : View.GONE);
        agreeBtn.setVisibility(!bak && (orderStatus == 0 || orderStatus == 10100 || orderStatus == 20200) ? View.VISIBLE : View.GONE);
        agreeBtn.setText(orderStatus == 0 ? "接受试驾" : orderStatus == 10100 ? "开始试驾" : "结束试驾");
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        if (orderStatus == 0) {
            params.put("request_id", orderId);
            params.put("agree", v.getId() == R.id.owner_dt_agree_btn ? "1" : "0");
            change(HttpUrl.DriveTestCarOwnerAgree, params);
        } else {
            params.put("orderId", orderId);
            if (orderStatus == 10100) {
                params.put("status", "20200");
                change(HttpUrl.DriveTestChangeOrder, params);
            } else {
                change(HttpUrl.DriveTestApplySettlement, params);
            }
        }
    }

    /**
     * 处理订单，成功后重新查询订单
     */
    private void change(String url, RequestParams params) {
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + url,
                ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this, json.optString("info"));
                            if (json.optInt("status") == 1) {
                                getDetail();
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this, "服务器返回错误,请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}
