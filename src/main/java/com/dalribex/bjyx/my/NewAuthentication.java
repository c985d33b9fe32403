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

import org.json.JSONObject;

/**
 * 车主查看订单租客的认证资料：年龄、驾龄、认证情况、会员等级。
 */
public class NewAuthentication extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_rows);
		initTitle();
		my_title.setText("租客认证");
		final TextView titleTv = (TextView) findViewById(R.id.order_info_title_tv);
		final TextView rowsTv = (TextView) findViewById(R.id.order_info_rows_tv);
		RequestParams params = new RequestParams();
		params.put("orderId", getIntent().getStringExtra("orderId"));
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/ChedongDetail?", ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, NewAuthentication.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") <= 0) {
								ToastUtil.showBottomtoast(NewAuthentication.this, json.optString("info"));
								return;
							}
							// 订单详情 (车主端) 中的租客资料
							JSONObject detail = json.getJSONObject("detail");
							JSONObject user = detail.getJSONObject("user");
							titleTv.setText(user.optString("name") + "  " + detail.optString("level"));
							rowsTv.setText("年龄：" + user.optString("age") + "\n驾龄：" + user.optString("drive_age") + "\n认证："
									+ user.optString("certify_desc"));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(NewAuthentication.this, "数据解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(NewAuthentication.this, "宝亲!您的网络不给力哦");
					}
				});
	}
}
