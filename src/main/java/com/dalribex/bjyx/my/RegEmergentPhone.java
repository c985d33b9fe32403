package com.dalribex.bjyx.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONObject;

/**
 * 设置紧急联系电话：保存后把号码放在 "mobile" 中返回（RESULT_OK）
 */
public class RegEmergentPhone extends BaseActivity {
	@AbIocView(id = R.id.emergent_phone_et)
	private EditText emergent_phone_et;
	@AbIocView(id = R.id.emergent_phone_btn, click = "onClick")
	private Button emergent_phone_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_emergent_phone);
		initTitle();
		my_title.setText("紧急联系电话");
	}

	@Override
	public void onClick(View v) {
		final String mobile = emergent_phone_et.getText().toString().trim();
		if (!mobile.matches("1\\d{10}")) {
			ToastUtil.showBottomtoast(this, "请输入正确的手机号");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Member/UrgentMobile?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, RegEmergentPhone.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							ToastUtil.showBottomtoast(RegEmergentPhone.this, object.getString("info"));
							if (object.getInt("status") == 1) {
								setResult(RESULT_OK, new Intent().putExtra("mobile", mobile));
								finish();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(RegEmergentPhone.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(RegEmergentPhone.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}
