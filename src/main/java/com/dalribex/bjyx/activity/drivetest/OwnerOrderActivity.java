package com.dalribex.bjyx.activity.drivetest;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.model.OwnerDrivetestDetail;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.MyTools;

import org.json.JSONObject;

/**
 * 车主的试驾邀请（消息里的 data_id 是试驾请求 id）：看请求和租客，接受或拒绝
 */
public class OwnerOrderActivity extends BaseActivity implements View.OnClickListener {

    private String requestId;
    private TextView infoTxt;
    private Button agreeBtn, refuseBtn;
    private ActivityDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_drivetest_order);
        initTitle();
        my_title.setText("试驾邀请");
        requestId = getIntent().getStringExtra("data_id");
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
        params.put("request_id", requestId);
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + HttpUrl.DriveTestCarOwnerDriveTestDetail,
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        OwnerDrivetestDetail detail = (OwnerDrivetestDetail) Json2Util.parserJson2Object(content, OwnerDrivetestDetail.class);
                        if (detail == null || detail.status != 1) {
                            ToastUtil.showBottomtoast(OwnerOrderActivity.this, detail == null ? "服务器返回错误,请稍后再试！" : detail.info);
                            return;
                        }
                        showDetail(detail);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(OwnerOrderActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    private void showDetail(OwnerDrivetestDetail detail) {
        StringBuilder sb = new StringBuilder();
        sb.append("试驾车辆：").append(detail.car.brand).append(" ").append(detail.car.plate_no)
                .append("\n租客：").append(detail.renter.name).append("  驾龄").append(detail.renter.drive_age).append("年")
                .append("\n上车地点：").append(detail.drive_test.address)
                .append("\n试驾时间：").append(detail.drive_test.begin_time)
                .append("\n套餐：").append(detail.drive_test.package_minutes).append("分钟/").append(detail.drive_test.package_miles)
                .append("公里 ￥").append(detail.drive_test.package_price);
        if (detail.remark != null) {
            for (String remark : detail.remark) {
                sb.append("\n").append(remark);
            }
        }
        // 邀请的剩余处理时间（秒）
        int left = detail.time.out - detail.time.current;
        String[] str = DetailsDTOrderActivity.getInterval(left).split(" ");
        sb.append(str.length > 2 ? "\n请在" + str[1] + "分" + str[2] + "秒内处理" : "\n邀请已过期");
        infoTxt.setText(sb.toString());
        agreeBtn.setEnabled(left > 0);
        refuseBtn.setEnabled(left > 0);
    }

    @Override
    public void onClick(View v) {
        agree(v.getId() == R.id.owner_dt_agree_btn);
    }

    /**
     * 接受或拒绝试驾请求
     */
    private void agree(boolean agree) {
        RequestParams params = new RequestParams();
        params.put("request_id", requestId);
        params.put("agree", agree ? "1" : "0");
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + HttpUrl.DriveTestCarOwnerAgree,
                ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            ToastUtil.showBottomtoast(OwnerOrderActivity.this, json.optString("info"));
                            if (json.optInt("status") == 1) {
                                finish();
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(OwnerOrderActivity.this, "服务器返回错误,请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(OwnerOrderActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}
