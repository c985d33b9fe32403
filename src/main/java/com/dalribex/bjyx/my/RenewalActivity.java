package com.dalribex.bjyx.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.RentCalendarActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;

/**
 * 申请续租：选择新的还车时间，计算续租费用，提交给车主确认。
 */
public class RenewalActivity extends BaseActivity {
	@AbIocView(id = R.id.renewal_end_tv)
	TextView endTv;
	@AbIocView(id = R.id.renewal_new_end_tv, click = "myClick")
	TextView newEndTv;
	@AbIocView(id = R.id.renewal_fee_tv)
	TextView feeTv;
	@AbIocView(id = R.id.renewal_remark_tv)
	TextView remarkTv;
	@AbIocView(id = R.id.renewal_submit_btn, click = "myClick")
	Button submitBtn;

	private String orderId;
	private String endTime = "";
	private String newEndTime = "";
	private String carItemId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renewal);
		initTitle();
		my_title.setText("申请续租");
		orderId = getIntent().getStringExtra("orderId");
		request("get", "MemberOrder/ApplyDelay?", 0);
	}

	public void myClick(View v) {
		switch (v.getId()) {
			case R.id.renewal_new_end_tv:
				// 还车时间只能在原还车时间之后
				Intent intent = new Intent(this, RentCalendarActivity.class);
				// 日历从本月起：要翻得到原还车的月份，其后再留几个月可续
				int numIndex = 3;
				while (AbDateUtil.getStringByOffset(new Date(), "yyyy-MM", Calendar.MONTH, numIndex - 3).compareTo(endTime) < 0) {
					numIndex++;
				}
				intent.putExtra("numIndex", numIndex);
				intent.putExtra("carItemId", carItemId);
				intent.putExtra("minDateTime", endTime);
				intent.putExtra("selDateTime", newEndTime);
				startActivityForResult(intent, 1002);
				break;
			case R.id.renewal_submit_btn:
				if (TextUtils.isEmpty(newEndTime)) {
					ToastUtil.showBottomtoast(this, "请选择续租后的还车时间");
				} else {
					request("post", "MemberOrder/ApplyDelay?", 2);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
			newEndTime = data.getStringExtra("selTime");
			newEndTv.setText("续租至 " + newEndTime);
			request("get", "MemberOrder/ApplyDelayFee?", 1);
		}
	}

	/**
	 * step 0：续租信息；1：续租费用；2：提交续租
	 */
	private void request(String method, String action, final int step) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		if (step > 0) {
			params.put("end", newEndTime);
		}
		HttpResponseHandlerS handler = new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				if (ParamsUtil.isLoginByOtherActivityFinish(content, RenewalActivity.this)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					if (json.optInt("status") <= 0) {
						ToastUtil.showBottomtoast(RenewalActivity.this, json.optString("info"));
						if (step == 1) {
							newEndTime = "";
							newEndTv.setText("选择续租后的还车时间");
							feeTv.setText("");
						}
					} else if (step == 0) {
						JSONObject detail = json.getJSONObject("detail");
						endTime = detail.optString("end_time");
						carItemId = detail.optString("car_item_id");
						endTv.setText("当前还车时间 " + endTime);
						remarkTv.setText(detail.optString("remark"));
					} else if (step == 1) {
						feeTv.setText("续租" + json.optString("rent_time") + "，费用 ¥" + json.optString("fee"));
					} else {
						ToastUtil.showBottomtoast(RenewalActivity.this, json.optString("info"));
						setResult(RESULT_OK);
						ActivityManager.finishCurrent();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showBottomtoast(RenewalActivity.this, "数据异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(RenewalActivity.this, "宝亲!您的网络不给力哦");
			}
		};
		loadDialog.show();
		if ("post".equals(method)) {
			BJApplication.getHttpClientProcessor().post(this, Constants.INTER + action, ParamsUtil.getSignParams(method, params), handler);
		} else {
			BJApplication.getHttpClientProcessor().get(this, Constants.INTER + action, ParamsUtil.getSignParams(method, params), handler);
		}
	}
}
