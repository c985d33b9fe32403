package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.pay.PayMethodBabyMoneyDialog;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日租订单支付押金。from 0：提交订单后；1：订单详情的租车押金；2：违章押金。
 * 支付走 PayMethodBabyMoneyDialog (日租 INDEX_RIZU)。
 */
public class DepositPayActivity extends BaseActivity implements PayMethodBabyMoneyDialog.OnPayCompletedListener {
	@AbIocView(id = R.id.deposit_pay_title_tv)
	TextView titleTv;
	@AbIocView(id = R.id.deposit_pay_amount_tv)
	TextView amountTv;
	@AbIocView(id = R.id.deposit_pay_remark_tv)
	TextView remarkTv;
	@AbIocView(id = R.id.deposit_pay_btn, click = "payClick")
	Button payBtn;

	private String orderId;
	private int from;
	private PayMethodBabyMoneyDialog payDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_pay);
		initTitle();
		orderId = getIntent().getStringExtra("orderId");
		from = getIntent().getIntExtra("from", 0);
		my_title.setText(from == 2 ? "违章押金" : "支付押金");
		getData();
	}

	/** 支付的业务代码 */
	protected String getBusinessCode() {
		return "doubledeposit";
	}

	/**
	 * 订单处理页：租车押金为第1步，违章押金为第3步
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("step", from == 2 ? "3" : "1");
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/Process?", ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, DepositPayActivity.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") > 0) {
								JSONObject detail = json.getJSONObject("detail");
								titleTv.setText(detail.optString("title"));
								amountTv.setText("¥" + detail.optString("pay_amount"));
								JSONArray remark = detail.optJSONArray("remark");
								StringBuilder sb = new StringBuilder();
								for (int i = 0; remark != null && i < remark.length(); i++) {
									sb.append(remark.optString(i)).append("\n");
								}
								remarkTv.setText(sb.toString());
								if (detail.optInt("is_need_pay") == 1) {
									payDialog = new PayMethodBabyMoneyDialog(DepositPayActivity.this, DepositPayActivity.this, orderId,
											detail.optString("pay_amount"), getBusinessCode(), 2);
									JSONObject pay = detail.optJSONObject("pay");
									payDialog.setPayMethodList(JSON.parseArray(pay.optString("pay_select"), PayMethod.class));
									payDialog.setDefaultPayMethod(pay.optInt("pay_selected"));
									payDialog.setCoinData(detail.optJSONObject("coin"));
									payDialog.setOnPayCompletedListener(DepositPayActivity.this);
									payBtn.setEnabled(true);
									payBtn.setText("去支付");
								} else {
									payBtn.setEnabled(false);
									// 还要付的（等车主确认后才能付）不算已支付
									payBtn.setText(detail.optDouble("pay_amount") > 0 ? "待支付" : "已支付");
								}
							} else {
								ToastUtil.showBottomtoast(DepositPayActivity.this, json.optString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(DepositPayActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	public void payClick(View v) {
		if (payDialog != null) {
			payDialog.showPayMethodDialog();
		}
	}

	@Override
	public void onPayCompleted() {
		// 下单后支付完成进入订单详情，从订单详情进来的返回详情 (详情页会刷新)
		if (from == 0) {
			startActivity(OrderDetailDayRentedActivity.getInstance(this, false, orderId));
		}
		ActivityManager.finishCurrent();
	}
}
