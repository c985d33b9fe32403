package com.dalribex.bjyx.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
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

import org.json.JSONObject;

/**
 * 油费计算器：按取车、还车时的油量 (百分比) 和车辆油箱、油价算出应补的油费。
 */
public class OilfeijisuanA extends BaseActivity {
	@AbIocView(id = R.id.oil_info_tv)
	TextView infoTv;
	@AbIocView(id = R.id.oil_take_et)
	EditText takeEt;
	@AbIocView(id = R.id.oil_return_et)
	EditText returnEt;
	@AbIocView(id = R.id.oil_fee_tv)
	TextView feeTv;
	@AbIocView(id = R.id.oil_calc_btn, click = "calcClick")
	Button calcBtn;

	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oilfeijisuan);
		initTitle();
		my_title.setText("油费计算");
		orderId = getIntent().getStringExtra("orderId");
		request("get", "Car/CalsOilFee?", new RequestParams());
	}

	public void calcClick(View v) {
		String take = takeEt.getText().toString().trim();
		String back = returnEt.getText().toString().trim();
		if (TextUtils.isEmpty(take) || TextUtils.isEmpty(back)) {
			ToastUtil.showBottomtoast(this, "请输入取车和还车时的油量");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("takeOil", take);
		params.put("returnOil", back);
		request("post", "Car/CalsOilFeePost?", params);
	}

	private void request(final String verb, String action, RequestParams params) {
		params.put("orderId", orderId);
		HttpResponseHandlerS handler = new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				try {
					JSONObject json = new JSONObject(content);
					if (json.optInt("status") <= 0) {
						ToastUtil.showBottomtoast(OilfeijisuanA.this, json.optString("info"));
					} else if ("get".equals(verb)) {
						JSONObject detail = json.getJSONObject("detail");
						infoTv.setText(detail.optString("oil_type") + "  油价 ¥" + detail.optString("oil_price") + "/升  油箱 "
								+ detail.optString("tank_volume") + "升");
					} else {
						feeTv.setText("应补油费 ¥" + json.optString("fee"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(OilfeijisuanA.this, "宝亲!您的网络不给力哦");
			}
		};
		loadDialog.show();
		if ("post".equals(verb)) {
			BJApplication.getHttpClientProcessor().post(this, Constants.INTER + action, ParamsUtil.getSignParams(verb, params), handler);
		} else {
			BJApplication.getHttpClientProcessor().get(this, Constants.INTER + action, ParamsUtil.getSignParams(verb, params), handler);
		}
	}
}
