package com.dalribex.bjyx.activity.user.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.pay.PayMethodBabyMoneyDialog;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.OtherFeeDetail;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 其它费用详情：费用说明与状态；未支付时可用订单押金抵扣，或选择支付方式支付（宝币支付）
 */
public class OtherFeeDetailActivity extends BaseActivity implements PayMethodBabyMoneyDialog.OnPayCompletedListener {

    ImageView ivCarPic;
    TextView tvTime;
    TextView tvCarName;
    TextView tvOrderId;
    TextView tvFeeDes;
    TextView tvFeeDetailInfo;
    TextView tvFee;
    TextView tvOrderStatus;
    Button btnPay;
    TextView tvUsedDeposit;
    LinearLayout llPay;
    LinearLayout llContainer;
    TextView tvRemark;

    private String id;
    private OtherFeeDetail.Detail detail;
    private JSONObject coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_fee_detail, true);
        setPageTitle("费用详情");
        id = getIntent().getStringExtra("id");
        getDetail();
    }

    @Override
    public void onPayCompleted() {
        getDetail();
    }

    private void getDetail() {
        RequestParams params = new RequestParams();
        params.put("id", id);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + HttpUrl.OtherFeeDetail,
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        if (ParamsUtil.isLoginByOtherActivity(content, OtherFeeDetailActivity.this)) {
                            return;
                        }
                        OtherFeeDetail fee = new Gson().fromJson(content, OtherFeeDetail.class);
                        if (fee.getStatus() != 1 || fee.getData() == null) {
                            ToastUtil.showBottomtoast(OtherFeeDetailActivity.this, fee.getInfo());
                            return;
                        }
                        try {
                            coin = new JSONObject(content).getJSONObject("data").optJSONObject("coin");
                        } catch (Exception e) {
                            coin = null;
                        }
                        showDetail(fee.getData());
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(OtherFeeDetailActivity.this, "宝亲!您的网络不给力哦");
                    }
                });
    }

    private void showDetail(OtherFeeDetail.Detail d) {
        detail = d;
        llContainer.setVisibility(View.VISIBLE);
        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(d.getPic_url(), ivCarPic);
        tvTime.setText(d.getCreate_time());
        tvCarName.setText(d.getCar_brand_name());
        tvOrderId.setText("订单号：" + d.getOrder_number());
        tvFeeDes.setText(d.getCost_reasons());
        tvFeeDetailInfo.setText(d.getCost_reasons_desc());
        tvFee.setText(d.getPay_cost() + d.getCost_unit());
        tvOrderStatus.setText(d.getPay_status_tit());
        tvRemark.setText(d.getPay_info_desc());
        llPay.setVisibility("0".equals(d.getPay_status()) ? View.VISIBLE : View.GONE);
        btnPay.setText(d.getPay_butt1());
        tvUsedDeposit.setVisibility(d.getPay_alert() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 用押金抵扣：确认后由押金支付本项费用
     */
    public void tvUsedDepositClick() {
        OtherFeeDetail.AlertInfo alert = detail.getPay_alert();
        new AlertDialog.Builder(this).setMessage(alert.getTitle())
                .setNegativeButton(alert.getCacel_title(), null)
                .setPositiveButton(alert.getSubmit_title(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payByDeposit();
                    }
                }).show();
    }

    private void payByDeposit() {
        RequestParams params = new RequestParams();
        params.put("id", id);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + HttpUrl.OtherFeePayData,
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        if (ParamsUtil.isLoginByOtherActivity(content, OtherFeeDetailActivity.this)) {
                            return;
                        }
                        OtherFeeDetail answer = new Gson().fromJson(content, OtherFeeDetail.class);
                        ToastUtil.showBottomtoast(OtherFeeDetailActivity.this, answer.getInfo());
                        if (answer.getStatus() == 1) {
                            getDetail();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(OtherFeeDetailActivity.this, "宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * 支付：选择支付方式（宝币足够时直接宝币支付）
     */
    public void payClick() {
        PayMethodBabyMoneyDialog payDialog = new PayMethodBabyMoneyDialog(this, this, id, detail.getPay_cost(), "otherfee", 2);
        payDialog.setCoinData(coin);
        payDialog.setOnPayCompletedListener(this);
        payDialog.showPayMethodDialog();
    }
}
