package com.dalribex.bjyx.car;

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
import com.dalribex.sdk.util.MyTools;

import org.json.JSONObject;

/**
 * 租客订单的电子钥匙：开锁、关锁、鸣笛寻车 (车载盒子，ControlCar/Index；A 开锁 B 关锁 C 鸣笛)。
 */
public class ElectronickeyActivity extends BaseActivity implements View.OnClickListener {
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.havebox_electronickey_view);
		initTitle();
		my_title.setText("电子钥匙");
		orderId = getIntent().getStringExtra("orderId");
		// 车主授权开关只在车主端使用
		findViewById(R.id.SwitchButton).setVisibility(View.GONE);
		findViewById(R.id.auth_tip_info).setVisibility(View.GONE);
		findViewById(R.id.bt_openlock).setOnClickListener(this);
		findViewById(R.id.bt_closelock).setOnClickListener(this);
		findViewById(R.id.bt_trumpet).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_openlock:// 开锁
				controlCar("A");
				break;
			case R.id.bt_closelock:// 关锁
				controlCar("B");
				break;
			case R.id.bt_trumpet:// 鸣笛
				controlCar("C");
				break;
		}
	}

	private void controlCar(String operation) {
		RequestParams rp = new RequestParams();
		rp.put("operation", operation);
		rp.put("orderId", orderId);
		rp.put("isCheDong", "0");
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "ControlCar/Index?", ParamsUtil.getSignParams("get", rp),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") == 1) {
								MyTools.showOneButtonDialogue(ElectronickeyActivity.this, "操作成功！", "知道了", null);
							} else {
								ToastUtil.showBottomtoast(ElectronickeyActivity.this, json.optString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(ElectronickeyActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}
}
