package com.dalribex.bjyx.auth;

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
 * 手机认证：给登录手机号发验证码，填写验证码完成认证
 */
public class MobileA extends BaseActivity {
	@AbIocView(id = R.id.mobile_number)
	TextView tvMobile;
	@AbIocView(id = R.id.mobile_code)
	EditText etCode;
	@AbIocView(id = R.id.mobile_send_code, click = "onClick")
	TextView tvSend;
	@AbIocView(id = R.id.mobile_submit, click = "onClick")
	TextView tvSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_mobile);
		initTitle();
		my_title.setText("手机认证");
		tvMobile.setText(BJApplication.getInstance().mUser.getUserPhone());
	}

	public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.put("mobile", tvMobile.getText().toString());
		String url;
		if (v.getId() == R.id.mobile_send_code) {
			url = "MemberUser/MobileSendCode?";
		} else {
			String code = etCode.getText().toString().trim();
			if ("".equals(code)) {
				ToastUtil.showBottomtoast(this, "请输入验证码");
				return;
			}
			params.put("code", code);
			url = "MemberUser/MobileVerifyCode?";
		}
		final boolean verify = v.getId() == R.id.mobile_submit;
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + url, ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivityFinish(content, MobileA.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(MobileA.this, json.optString("info"));
							if (verify && json.getInt("status") > 0) {
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(MobileA.this, "网络异常");
					}
				});
	}
}
