/*
 * Shows the electronic-key screen with two buttons. One opens a web page for the "url" intent
 * extra; the other shows a dialog that dials the customer-service number. It also holds two
 * request methods that share requestParams: getHttp_info fills it with rentId and status and
 * stores the returned tip text in notice, and postState posts whatever requestParams holds. Each
 * request shows loadDialog and dismisses it on success or failure.
 */
package com.dalribex.bjyx.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandler;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.DrawableCenterTextView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NoHaveBoxElectronicKeyActivity extends BaseActivity {

	@AbIocView(id = R.id.call_customerservice, click = "onClick")
	DrawableCenterTextView	toCallbtn;
	@AbIocView(id = R.id.call_shenqing, click = "onClick")
	DrawableCenterTextView	shenqing;

	private RequestParams	requestParams;
	/**
	 * Defaults to Constants.Phone; it is both shown in the dialog text and dialled.
	 */
	private String			customPhone	= Constants.Phone;
	/**
	 * Stays empty unless getHttp_info gets a response with a positive status.
	 */
	private String			notice		= "";
	private String	rentid,url;
	/**
	 * -1 when the intent carries no track_count extra.
	 */
	private int track_count = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nohavebox_electronickey_view);
		initTitle();
		my_title.setText("电子钥匙");
		requestParams = new RequestParams();
		
		rentid = getIntent().getStringExtra("rentId");
		url = getIntent().getStringExtra("url");
		track_count = getIntent().getIntExtra("track_count", -1);

	}

	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		// Passes the url extra on unchanged, so a missing extra becomes a null url for the web
		// page screen.
		case R.id.call_shenqing:
			intent = new Intent(this, UrlIntentDefaultActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
			break;
		case R.id.call_customerservice:
			// 联系客服
			ad = MyTools.showDialogue(this, "客服电话：" + customPhone, "拨打", "取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(NoHaveBoxElectronicKeyActivity.this, "Electronic_key_Car_monitor");
					SystemUtil.callPhone(NoHaveBoxElectronicKeyActivity.this, customPhone);
					ad.dismiss();
				}
			}, null, null, 0, true, true, false);
			break;
		}

	}

	/**
	 * Sends requestParams as it stands; rentId and status are in it only if getHttp_info has run
	 * first.
	 */
	private void postState() {
		loadDialog.show();
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "MemberCar/ApplyAllInstallBoxPlush?", ParamsUtil.getSignParams("post", requestParams),
				new HttpResponseHandler(this, "MeetTimeA") {
					@Override
					public void onSuccess(String t) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}

						// The reply is parsed only when this check returns false.
						if (!ParamsUtil.isLoginByOtherActivityFinish(t, NoHaveBoxElectronicKeyActivity.this)) {
							try {
								JSONObject json = new JSONObject(t);

								// Status 1 locks the button in a greyed "submitted" state; any
								// other status shows the server's info text.
								if (json.getInt("status") == 1) {
									shenqing.setClickable(false);
									shenqing.setTextColor(getResources().getColor(R.color.c_999));
									shenqing.setText("已提交申请");
								} else {
									ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, json.getString("info"));
								}

							} catch (JSONException e1) {
								e1.printStackTrace();
								ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "解析错误!");
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String st) {
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	/**
	 * 獲取没盒子电子钥匙的信息提示
	 */
	private void getHttp_info() {

		// Reads rentId from the intent again, rather than from the rentid field, and adds it to
		// the shared requestParams.
		requestParams.put("rentId", getIntent().getStringExtra("rentId"));
		requestParams.put("status", "1");
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberCar/GetBoxPlusAuthTip?", ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandler(this, "MeetTimeA") {
					@Override
					public void onSuccess(String t) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}

						if (!ParamsUtil.isLoginByOtherActivityFinish(t, NoHaveBoxElectronicKeyActivity.this)) {
							try {
								JSONObject json = new JSONObject(t);

								// Any positive status is accepted here, unlike postState, which
								// needs exactly 1.
								if (json.getInt("status") > 0 ) {
									notice = json.getString("info");
								}

							} catch (JSONException e1) {
								e1.printStackTrace();
								ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "解析错误!");
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String st) {
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}

}
