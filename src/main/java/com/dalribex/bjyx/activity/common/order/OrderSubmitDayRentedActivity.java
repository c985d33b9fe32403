package com.dalribex.bjyx.activity.common.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.my.DepositPayActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.order.RentAuthA;
import com.dalribex.bjyx.order.RentInsureA;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONObject;

/**
 * 日租订单确认页：车辆与租期、租金、保险方案 (RentInsureA)、押金，提交订单后去支付押金。
 * flag 1 走 Trade3 接口，其它走 Trade5 接口 (与 RentInsureA 相同)。
 */
public class OrderSubmitDayRentedActivity extends BaseActivity {
	@AbIocView(id = R.id.order_submit_car_tv)
	TextView carTv;
	@AbIocView(id = R.id.order_submit_time_tv)
	TextView timeTv;
	@AbIocView(id = R.id.order_submit_rent_tv)
	TextView rentTv;
	@AbIocView(id = R.id.order_submit_insure_lay, click = "myClick")
	LinearLayout insureLay;
	@AbIocView(id = R.id.order_submit_insure_tv)
	TextView insureTv;
	@AbIocView(id = R.id.order_submit_deposit_tv)
	TextView depositTv;
	@AbIocView(id = R.id.order_submit_total_tv)
	TextView totalTv;
	@AbIocView(id = R.id.order_submit_btn, click = "myClick")
	Button submitBtn;

	protected String tradeId;
	private int flag;
	private String api;
	// 已选保险 (RentInsureA 返回)
	private boolean insureCheck = false;
	private int insureIndex = 0;
	private String protectionItemId = "";
	private String agreementUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_submit_day_rented);
		initTitle();
		my_title.setText("确认订单");
		tradeId = readTradeId();
		flag = getIntent().getIntExtra("flag", 0);
		api = Constants.INTER + (flag == 1 ? "Trade3/" : "Trade5/");
		getInfo();
	}

	protected String readTradeId() {
		return getIntent().getStringExtra("tradeId");
	}

	/**
	 * 获取订单车辆、租期和费用
	 */
	private void getInfo() {
		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, api + "GetRentCarInfo?", ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, OrderSubmitDayRentedActivity.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") > 0) {
								JSONObject car = json.optJSONObject("car");
								carTv.setText(car.optString("brand") + "  " + car.optString("plate_no"));
								timeTv.setText(json.optString("begin") + " 至 " + json.optString("end") + "  共" + json.optString("rent_time"));
								rentTv.setText("租金 ¥" + json.optString("rent_fee"));
								depositTv.setText("押金 ¥" + json.optString("deposit"));
								totalTv.setText("合计 ¥" + json.optString("total_fee"));
								agreementUrl = json.optString("agreement_url");
							} else {
								ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, json.optString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	public void myClick(View v) {
		switch (v.getId()) {
			case R.id.order_submit_insure_lay:
				Intent intent = new Intent(this, RentInsureA.class);
				intent.putExtra("tradeId", tradeId);
				intent.putExtra("flag", flag);
				intent.putExtra("insureIndex", insureIndex);
				intent.putExtra("insureCheck", insureCheck);
				intent.putExtra("agreementUrl", agreementUrl);
				intent.putExtra("protection_item_id", protectionItemId);
				startActivityForResult(intent, 1);
				break;
			case R.id.order_submit_btn:
				if (!insureCheck) {
					ToastUtil.showBottomtoast(this, "请选择保险方案");
				} else {
					postInfo();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			insureCheck = data.getBooleanExtra("insureCheck", false);
			insureIndex = data.getIntExtra("insureIndex", 0);
			protectionItemId = data.getStringExtra("protection_item_id");
			insureTv.setText(data.getStringExtra("insureName") + " ¥" + data.getStringExtra("insureCost"));
			depositTv.setText("押金 ¥" + data.getStringExtra("yaJin"));
			totalTv.setText("合计 ¥" + data.getStringExtra("rentCostTotal") + "，需支付 ¥" + data.getStringExtra("payCost"));
		}
	}

	/**
	 * 提交订单，成功后去支付押金
	 */
	private void postInfo() {
		RequestParams params = new RequestParams();
		params.put("tradeId", tradeId);
		params.put("fromType", Constants.qudaoId);
		loadDialog.show();
		BJApplication.getHttpClientProcessor().post(this, api + "Submit?", ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, OrderSubmitDayRentedActivity.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") > 0) {
								Intent intent = new Intent(OrderSubmitDayRentedActivity.this, DepositPayActivity.class);
								intent.putExtra("orderId", json.optString("order_id"));
								intent.putExtra("rent_id", json.optString("rent_id"));
								intent.putExtra("order_num", json.optString("order"));
								intent.putExtra("car_item_id", json.optString("car_item_id"));
								intent.putExtra("rent_type", "0");
								intent.putExtra("from", 0);
								startActivity(intent);
								// 与长租下单相同：关闭确认页、选租期页和车辆详情
								ActivityManager.finishCurrent();
								ActivityManager.finishByActivityName(RentAuthA.class.getName());
								ActivityManager.finishByActivityName(DetailCarActivity.class.getName());
							} else {
								ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, json.optString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}
}
