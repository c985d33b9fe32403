/*
 * Lets a newly registered or returning user pick an identity: car owner, tenant, or skip. Each
 * choice writes the boolean preference "Identity", which is true only for owner. Owner and tenant
 * also report an intention code, "1" or "2", to the server in the background before moving on.
 * Owner clears the shared BJApplication.publishCarParams and opens CarInfoActivity with fromReg
 * set, tenant opens UpdateMembershipActivity, and skip and back close the screen.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

/*
 * 注册身份页面
 */
public class IdentityAcitivity extends BaseActivity {
	@AbIocView(id = R.id.my_identity_title) TextView my_identity_title;
	@AbIocView(id = R.id.identity_Skip_Txt, click = "onClick") TextView identity_Skip_Txt;
	@AbIocView(id = R.id.identity_Car_east_Txt, click = "onClick") TextView identity_Car_east_Txt;
	@AbIocView(id = R.id.identity_Tenant_Txt,   click = "onClick") TextView identity_Tenant_Txt;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_identity);
		// Alpha 85 of 255 makes the skip label white at about one third opacity.
		identity_Skip_Txt.setTextColor(Color.argb(85, 255, 255, 255));
		// Only the registration path sets isFirstRegist on the application object; arriving from
		// login just changes the title.
		if(getIntent().getBooleanExtra("formlogin", false)){ //登录进来
			my_identity_title.setText("欢迎回来");
		}else{ //注册进来
			BJApplication.getMYIntance().isFirstRegist=true;
		}
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.identity_Car_east_Txt:// 我是车东
		    MobclickAgent.onEvent(this, "REG_selectID_owner");
			// The report runs on its own thread and is not awaited, so the navigation below goes
			// ahead whether or not it succeeds.
			addSetIntention("1");
			toFache();
			break;
		case R.id.identity_Tenant_Txt:// 我是租客
			 MobclickAgent.onEvent(this,"REG_selectID_tenant");
			addSetIntention("2");
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
			intent.setClass(this, UpdateMembershipActivity.class);
			startActivity(intent);
			break;
		case R.id.identity_Skip_Txt:// 跳过
			 MobclickAgent.onEvent(this,"REG_selectID_skip");
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
			intent.setClass(this, MainActivity.class);
			intent.putExtra("fromWhere", 4);
			ActivityManager.finishCurrent();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void goBack() {
		// Besides closing, back sends a broadcast with action "action" and position 9 for any
		// receiver listening for it.
		BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
		//发送广播
		Intent intent_ = new Intent();
		intent_.putExtra("position", 9);
		intent_.setAction("action");
		sendBroadcast(intent_);
		ActivityManager.finishCurrent();
	}

	// 上报用户身份意向
	private void addSetIntention(final String type) {
		// Both response callbacks are empty, so a failed report is dropped without notice.
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				params.put("intention", type);
				BJApplication.getHttpClientProcessor().post(
						IdentityAcitivity.this, Constants.INTER+ "User/SetIntention?",
						ParamsUtil.getSignParams("post", params),
						new HttpResponseHandlerS() {
							public void onSuccess(String content) {
							}
							public void onFailure(Throwable error, String content) {
							}
						});
			}
		}.start();
	}
	// 去发车
	private void toFache() {
		// The owner path marks Identity true, clears CarInfoActivity.isUpdata and resets the
		// shared publish parameters before opening CarInfoActivity.
		BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", true);
		CarInfoActivity.isUpdata = false;
		BJApplication.publishCarParams.reset();
		Intent intent = new Intent(IdentityAcitivity.this, CarInfoActivity.class);
		intent.putExtra("fromReg", true);
		startActivity(intent);
	}
}
