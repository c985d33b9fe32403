package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.share.ShareTripUtil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行程明细 (结束租车后)：租期、里程、费用，可晒行程分享 (ShareTripUtil)。
 */
public class ReservationdetailRentendActivity extends BaseActivity {
	private String orderId;
	private TextView titleTv, rowsTv;
	private Button shareBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_rows);
		initTitle();
		my_title.setText("行程明细");
		orderId = getIntent().getStringExtra("orderId");
		titleTv = (TextView) findViewById(R.id.order_info_title_tv);
		rowsTv = (TextView) findViewById(R.id.order_info_rows_tv);
		shareBtn = (Button) findViewById(R.id.order_info_btn);
		shareBtn.setText("晒行程");
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareTripUtil(ReservationdetailRentendActivity.this, true, orderId, shareBtn, 1, 11, 3, 0).getUrlAddress();
			}
		});
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("step", "7");
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/Process?", ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationdetailRentendActivity.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") > 0) {
								JSONObject detail = json.getJSONObject("detail");
								titleTv.setText(detail.optString("title"));
								JSONArray list = detail.optJSONArray("list");
								StringBuilder sb = new StringBuilder();
								for (int i = 0; list != null && i < list.length(); i++) {
									sb.append(list.getJSONObject(i).optString("name")).append("：")
											.append(list.getJSONObject(i).optString("value")).append("\n");
								}
								rowsTv.setText(sb.toString());
								shareBtn.setVisibility(detail.optInt("is_can_share") == 1 ? View.VISIBLE : View.GONE);
							} else {
								ToastUtil.showBottomtoast(ReservationdetailRentendActivity.this, json.optString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ReservationdetailRentendActivity.this, "行程明细加载失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(ReservationdetailRentendActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}
}
