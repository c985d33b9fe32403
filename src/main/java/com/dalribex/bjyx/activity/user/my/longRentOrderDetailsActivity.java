package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.pay.LLPayHaveCardActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 长租合同详情：车辆、合同期、各期租金；有待付的一期时可去支付 (连连支付)。
 */
public class longRentOrderDetailsActivity extends BaseActivity {
	private String contractId;
	private TextView titleTv, rowsTv;
	private Button payBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_rows);
		initTitle();
		my_title.setText("长租合同");
		contractId = getIntent().getStringExtra("contractId");
		titleTv = (TextView) findViewById(R.id.order_info_title_tv);
		rowsTv = (TextView) findViewById(R.id.order_info_rows_tv);
		payBtn = (Button) findViewById(R.id.order_info_btn);
		titleTv.setText("合同编号 " + getIntent().getStringExtra("contractCode"));
		getData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("contractId", contractId);
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/RenterLongRentDetail?", ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, longRentOrderDetailsActivity.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") <= 0) {
								ToastUtil.showBottomtoast(longRentOrderDetailsActivity.this, json.optString("info"));
								return;
							}
							JSONObject detail = json.getJSONObject("detail");
							JSONArray list = detail.optJSONArray("list");
							StringBuilder sb = new StringBuilder();
							for (int i = 0; list != null && i < list.length(); i++) {
								sb.append(list.getJSONObject(i).optString("name")).append("：")
										.append(list.getJSONObject(i).optString("value")).append("\n");
							}
							rowsTv.setText(sb.toString());
							// 待支付的一期
							final JSONObject period = detail.optJSONObject("period");
							if (period != null) {
								payBtn.setVisibility(View.VISIBLE);
								payBtn.setText("支付" + period.optString("title") + " ¥" + period.optString("amount"));
								payBtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(LLPayHaveCardActivity.getInstance(longRentOrderDetailsActivity.this,
												period.optString("amount"), contractId, period.optString("period_id"), true, 2));
									}
								});
							} else {
								payBtn.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(longRentOrderDetailsActivity.this, "数据解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(longRentOrderDetailsActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}
}
