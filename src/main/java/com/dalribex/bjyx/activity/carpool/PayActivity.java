package com.dalribex.bjyx.activity.carpool;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.RenterOrderCarPoolDetailModel;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONObject;

/**
 * 乘客的拼驾订单支付（order_id）：行程、车主、车费和订单状态；车主确认到达后待支付，用宝贝币付车费。
 * 取消订单后、微信支付返回后也到这里看订单的结果。
 */
public class PayActivity extends BaseActivity {

	private String order_id;
	private RenterOrderCarPoolDetailModel orderDetailModel;
	private TextView infoTxt;
	private Button payBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_pay);
		initTitle();
		my_title.setText(isRenter() ? "拼驾支付" : "拼驾订单");
		order_id = getIntent().getStringExtra("order_id");
		infoTxt = (TextView) findViewById(R.id.carpool_pay_info_txt);
		payBtn = (Button) findViewById(R.id.carpool_pay_btn);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPayByCoin();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getOrderDetail();
	}

	/**
	 * 乘客一方；车主一方（PayOwnerActivity）看同一订单，不付款
	 */
	boolean isRenter() {
		return true;
	}

	private void getOrderDetail() {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", order_id);
		String url = Constants.INTER + (isRenter() ? "RenterOrderCarPool/Detail?" : "OwnerOrderCarPool/Detail?");
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						orderDetailModel = (RenterOrderCarPoolDetailModel) Json2Util.parserJson2Object(content, RenterOrderCarPoolDetailModel.class);
						if (orderDetailModel == null || !"1".equals(orderDetailModel.status)) {
							ToastUtil.showBottomtoast(PayActivity.this, orderDetailModel == null ? "服务器返回错误,请稍后再试！" : orderDetailModel.info);
							return;
						}
						showOrder();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(PayActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	private void showOrder() {
		RenterOrderCarPoolDetailModel.Detail detail = orderDetailModel.detail;
		int status = orderDetailModel.publicOrder.order_status;
		// 0 已取消，1 待支付，2 已支付，10100 待出发，20200 行程中
		String state = status == 0 ? "订单已取消" : status == 1 ? "待支付" : status == 2 ? "已支付" : "行程未结束";
		infoTxt.setText("订单状态：" + state
				+ "\n出发地：" + detail.begin_address
				+ "\n目的地：" + detail.end_address
				+ "\n出发时间：" + detail.begin_time
				+ "\n" + (isRenter() ? "车主：" : "乘客：") + orderDetailModel.publicHead.userName + "  " + orderDetailModel.publicHead.mobile
				+ "\n车型：" + detail.brand_name + " " + detail.model_name
				+ "\n拼驾人数：" + detail.attach_person_num + "人"
				+ "\n车费：￥" + detail.renter_price);
		payBtn.setVisibility(isRenter() && status == 1 ? View.VISIBLE : View.GONE);
		payBtn.setText("宝贝币支付" + detail.renter_price + "元");
	}

	/**
	 * 宝贝币付车费，付清后重新查询订单
	 */
	private void getPayByCoin() {
		if (orderDetailModel == null || orderDetailModel.detail == null) {
			return;
		}
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", order_id);
		params.put("amount", orderDetailModel.detail.renter_price);
		params.put("businessCode", "carpool");
		params.put("targetFlag", 1);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/getPayByCoin?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject json = new JSONObject(content);
							ToastUtil.showBottomtoast(PayActivity.this, json.optString("info"));
							if (json.optInt("status") == 1) {
								getOrderDetail();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(PayActivity.this, "服务器返回错误,请稍后再试！");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(PayActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}
