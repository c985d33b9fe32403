package com.dalribex.bjyx.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONObject;

/**
 * 车东拒绝租车请求前的提示：确认后拒绝订单（orderId、rentId，isInsurance 为 -1 时不带）
 */
public class PowerfulPromptDialog extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_powerful_prompt);
		findViewById(R.id.powerful_prompt_ok).setOnClickListener(this);
		findViewById(R.id.powerful_prompt_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.powerful_prompt_ok) {
			ActivityManager.finishCurrent();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("orderId", getIntent().getStringExtra("orderId"));
		params.put("rentId", getIntent().getStringExtra("rentId"));
		params.put("rent", "no");
		int isInsurance = getIntent().getIntExtra("isInsurance", -1);
		if (isInsurance >= 0) {
			params.put("isInsurance", isInsurance);
		}
		loadDialog.show();
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Member/Owner_Reply?", ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject json = new JSONObject(content);
							ToastUtil.showBottomtoast(PowerfulPromptDialog.this, json.optString("info"));
							if (json.getInt("status") == 1) {
								setResult(RESULT_OK);
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(PowerfulPromptDialog.this, "宝亲!您的网络不给力哦");
					}
				});
	}
}
