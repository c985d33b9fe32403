package com.dalribex.bjyx.chedong.center;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 申请线上门店：座驾（rentId）超过法定年限后不能在线出租，可在此申请继续上线
 */
public class CarApplyOnlineActivity extends BaseActivity {
	@AbIocView(id = R.id.apply_online_desc)
	TextView tvDesc;
	@AbIocView(id = R.id.apply_online_submit, click = "onClick")
	TextView tvSubmit;

	private String rentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_apply_online);
		initTitle();
		my_title.setText("申请线上门店");
		rentId = getIntent().getStringExtra("rentId");
		request("get", "MemberCar/RentApply?");
	}

	public void onClick(View v) {
		request("post", "MemberCar/RentSubmitApply?");
	}

	private void request(final String method, String action) {
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		HttpResponseHandlerS handler = new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				if (ParamsUtil.isLoginByOtherActivityFinish(content, CarApplyOnlineActivity.this)) {
					return;
				}
				try {
					JSONObject json = NBSJSONObjectInstrumentation.init(content);
					if ("post".equals(method) || json.getInt("status") <= 0) {
						ToastUtil.showBottomtoast(CarApplyOnlineActivity.this, json.optString("info"));
					}
					if (json.getInt("status") > 0) {
						tvDesc.setText(json.optString("desc"));
						tvSubmit.setEnabled("0".equals(json.optString("apply_status")));
						tvSubmit.setText("0".equals(json.optString("apply_status")) ? "申请" : "已申请");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(CarApplyOnlineActivity.this, "网络异常");
			}
		};
		if ("post".equals(method)) {
			BJApplication.getHttpClientProcessor().post(this, Constants.INTER + action, ParamsUtil.getSignParams(method, params), handler);
		} else {
			BJApplication.getHttpClientProcessor().get(this, Constants.INTER + action, ParamsUtil.getSignParams(method, params), handler);
		}
	}
}
