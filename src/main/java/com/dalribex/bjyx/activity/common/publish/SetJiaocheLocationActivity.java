package com.dalribex.bjyx.activity.common.publish;

import android.content.Intent;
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
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.UISwitchButton;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 交车位置：显示座驾（publishCarParams 的 rentid）的交车地址，点地址重新选择；开关实时位置共享
 */
public class SetJiaocheLocationActivity extends BaseActivity {
	@AbIocView(id = R.id.jiaoche_address, click = "onClick")
	TextView tvAddress;
	@AbIocView(id = R.id.share_switch)
	UISwitchButton share_switch;
	@AbIocView(id = R.id.jiaoche_loading)
	MLoadingView loadingView;

	/** 加载时设置开关状态不提交 */
	boolean isCheckInload;
	/** 分时起租状态，"0" 为 1 小时起租 */
	String shizuStatus;
	ActivityDialog ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_jiaoche_location);
		initTitle();
		my_title.setText("交车位置");
		loadingView.setAgainInter(new SetJiaocheLocationRetryListener(this));
		share_switch.setOnCheckedChangeListener(new SetJiaocheLocationShareSwitchChangeListener(this));
		getHttpData();
	}

	public void onClick(View v) {
		Intent intent = new Intent(this, SetCommonLocationActivity.class);
		intent.putExtra("isFromUpdata", true);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			getHttpData();
		}
	}

	void getHttpData() {
		RequestParams params = new RequestParams();
		params.put("rentId", BJApplication.publishCarParams.getRentid());
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/GetAddresses?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivityFinish(content, SetJiaocheLocationActivity.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							if (json.getInt("status") > 0) {
								tvAddress.setText(json.optString("address"));
								shizuStatus = json.optString("shizu_status");
								boolean shared = "1".equals(json.optString("location_shared"));
								if (shared != share_switch.isChecked()) {
									isCheckInload = true;
									share_switch.setChecked(shared);
								}
							} else {
								ToastUtil.showBottomtoast(SetJiaocheLocationActivity.this, json.optString("info"));
							}
						} catch (Exception e) {
							loadingView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadingView.setVisibility(View.VISIBLE);
					}
				});
	}

	/** 开关实时位置共享，开启时座驾改为 1 小时起租 */
	void postHttpData(int status) {
		RequestParams params = new RequestParams();
		params.put("rentId", BJApplication.publishCarParams.getRentid());
		params.put("status", String.valueOf(status));
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/RealTimeLocationShared?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							ToastUtil.showBottomtoast(SetJiaocheLocationActivity.this,
									NBSJSONObjectInstrumentation.init(content).optString("info"));
						} catch (Exception e) {
						}
						getHttpData();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(SetJiaocheLocationActivity.this, "网络异常");
					}
				});
	}
}
