package com.dalribex.bjyx.activity.common.publish;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CheckBox;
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
 * 送车上门：是否送车到机场及送车费用
 */
public class SetSongcheLocationActivity extends BaseActivity {
	@AbIocView(id = R.id.songche_airport_row)
	View airportRow;
	@AbIocView(id = R.id.songche_airport_check)
	CheckBox airPort_location;
	@AbIocView(id = R.id.songche_airport)
	TextView airPort;
	@AbIocView(id = R.id.songche_air_name)
	TextView air_name;
	@AbIocView(id = R.id.songche_price)
	EditText price_air;
	@AbIocView(id = R.id.songche_yuan)
	TextView yuan_item;
	@AbIocView(id = R.id.songche_save, click = "onClick")
	TextView tvSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_songche_location);
		initTitle();
		my_title.setText("送车上门");
		airPort_location.setOnCheckedChangeListener(new SetSongcheLocationAirportCheckChangeListener(this));
		airportRow.setOnClickListener(new SetSongcheLocationAirportRowClickListener(this));
		RequestParams params = new RequestParams();
		params.put("rentId", BJApplication.publishCarParams.getRentid());
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/GetAddresses?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							air_name.setText(json.optString("airport_name"));
							price_air.setText(json.optString("airport_price"));
							airPort_location.setChecked("1".equals(json.optString("send_airport")));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(SetSongcheLocationActivity.this, "网络异常");
							tvSave.setEnabled(false);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(SetSongcheLocationActivity.this, "网络异常");
						tvSave.setEnabled(false);
					}
				});
	}

	public void onClick(View v) {
		String price = price_air.getText().toString().trim();
		if (airPort_location.isChecked() && "".equals(price)) {
			ToastUtil.showBottomtoast(this, "请输入送车费用");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("rentId", BJApplication.publishCarParams.getRentid());
		params.put("sendAirport", airPort_location.isChecked() ? "1" : "0");
		params.put("airportPrice", price);
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/Address?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(SetSongcheLocationActivity.this, json.optString("info"));
							if (json.getInt("status") > 0) {
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(SetSongcheLocationActivity.this, "网络异常");
					}
				});
	}
}
