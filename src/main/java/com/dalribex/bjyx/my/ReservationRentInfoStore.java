package com.dalribex.bjyx.my;

import android.os.Bundle;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店（时租）订单的租车信息：车辆、租期、租金，车东查看
 */
public class ReservationRentInfoStore extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_rows);
		initTitle();
		my_title.setText("租车信息");
		final TextView titleTv = (TextView) findViewById(R.id.order_info_title_tv);
		final TextView rowsTv = (TextView) findViewById(R.id.order_info_rows_tv);
		RequestParams params = new RequestParams();
		params.put("orderId", getIntent().getStringExtra("orderId"));
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "OwnerOrderHour/ProcessDetail?", ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationRentInfoStore.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") <= 0) {
								ToastUtil.showBottomtoast(ReservationRentInfoStore.this, json.optString("info"));
								return;
							}
							JSONObject detail = json.getJSONObject("detail");
							titleTv.setText(detail.optString("title"));
							JSONArray list = detail.optJSONArray("list");
							StringBuilder sb = new StringBuilder();
							for (int i = 0; list != null && i < list.length(); i++) {
								sb.append(list.getJSONObject(i).optString("name")).append("：")
										.append(list.getJSONObject(i).optString("value")).append("\n");
							}
							rowsTv.setText(sb.toString());
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ReservationRentInfoStore.this, "数据解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(ReservationRentInfoStore.this, "宝亲!您的网络不给力哦");
					}
				});
	}
}
