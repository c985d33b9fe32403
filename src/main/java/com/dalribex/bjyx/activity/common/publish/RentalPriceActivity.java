package com.dalribex.bjyx.activity.common.publish;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 出租价格：座驾（rentid）的日租、周租、月租价
 */
public class RentalPriceActivity extends BaseActivity {
	@AbIocView(id = R.id.rental_price_day)
	EditText etDay;
	@AbIocView(id = R.id.rental_price_week)
	EditText etWeek;
	@AbIocView(id = R.id.rental_price_month)
	EditText etMonth;
	@AbIocView(id = R.id.rental_price_suggest)
	TextView tvSuggest;
	@AbIocView(id = R.id.rental_price_save, click = "onClick")
	TextView tvSave;

	private String rentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_price);
		initTitle();
		my_title.setText("出租价格");
		rentId = getIntent().getStringExtra("rentid");
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/Sku?", ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivityFinish(content, RentalPriceActivity.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							if (json.getInt("status") > 0) {
								etDay.setText(json.optString("day_price"));
								etWeek.setText(json.optString("week_price"));
								etMonth.setText(json.optString("month_price"));
								tvSuggest.setText(json.optString("suggest"));
							} else {
								ToastUtil.showBottomtoast(RentalPriceActivity.this, json.optString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(RentalPriceActivity.this, "网络异常");
					}
				});
	}

	public void onClick(View v) {
		String day = etDay.getText().toString().trim();
		if ("".equals(day)) {
			ToastUtil.showBottomtoast(this, "请输入日租价");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		params.put("dayPrice", day);
		params.put("weekPrice", etWeek.getText().toString().trim());
		params.put("monthPrice", etMonth.getText().toString().trim());
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/weekAndMonthPriceSetup?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivityFinish(content, RentalPriceActivity.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(RentalPriceActivity.this, json.optString("info"));
							if (json.getInt("status") > 0) {
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(RentalPriceActivity.this, "网络异常");
					}
				});
	}
}
