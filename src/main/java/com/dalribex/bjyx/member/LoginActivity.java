/*
 * Member login screen that hands the phone and password form to LoginService and handles the
 * WeChat button itself. onCreate builds LoginService over the login layout and calls initView,
 * then gives the WeChat button a listener that checks the WeChat app and sends an authorization
 * request. A receiver registered in onCreate and unregistered in onDestroy listens for
 * "weixinbackaction". When that broadcast's position extra equals WEIXIN_LOGIN_BACK, the receiver
 * broadcasts position 8 on "action" and closes the current activity. goBack may also broadcast on
 * "action" before closing, depending on the "order" extra.
 */
package com.dalribex.bjyx.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 会员登录
 */
public class LoginActivity extends BaseActivity {

	public static final int WEIXIN_LOGIN_BACK = 1;
	private Button loginByWeixinBtn;
	private String appId = Constants.WeiXinAppId;
	private String appSecret = "YOUR_WEIXIN_APP_SECRET";

	IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, appId, true);

	private LoginService loginservice;
	private ActivityDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_login);
		initTitle();
		my_title = (TextView) findViewById(R.id.my_new_bartitle);
		my_title.setText(R.string.member_title);
		LinearLayout view = (LinearLayout) findViewById(R.id.loginservice);
		loadDialog = Loading.transparentLoadingDialog(this);
		// LoginService only treats 2 specially, so the type 1 set for fromOrder behaves like 0
		// inside it.
		int type = 0;
		boolean fromoder = getIntent().getBooleanExtra("fromOrder", false);
		if (fromoder) {
			type = 1;
		}
		loginservice = new LoginService(context, loadDialog, getIntent(), view,
				type);
		loginservice.initView();

		// initView already gave this button a listener that only shows a toast. This lookup runs
		// after it and replaces that listener, so the two calls must stay in this order.
		loginByWeixinBtn = (Button) view.findViewById(R.id.loginByWeixinBtn);
		loginByWeixinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// 微信登录不是从分享进入
				BJApplication.getPerferenceUtil().putPerBoolean("fromShare",
						false);
				Toast.makeText(context, "微信登录", Toast.LENGTH_SHORT).show();
				if (!api.isWXAppInstalled()) {
					Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT)
							.show();
				} else if (!api.isWXAppSupportAPI()) {
					Toast.makeText(context, "请先更新微信应用", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The request asks for the snsapi_userinfo scope with a fixed state string;
					// nothing here waits for the reply.
					api.registerApp(appId);
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "login_state";
					api.sendReq(req);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		broadCast();
	}

	private WiexinBackBroadcastReceiver receiveBroadCast;
	private class WiexinBackBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// A missing extra defaults to 0, which never equals WEIXIN_LOGIN_BACK (1), so other
			// broadcasts on this action are ignored.
			int position = arg1.getIntExtra("position", 0);
			if (position == LoginActivity.WEIXIN_LOGIN_BACK) {
				Intent intent = new Intent();
				intent.putExtra("position", 8);
				intent.setAction("action");
				sendBroadcast(intent);
				ActivityManager.finishCurrent();
			}
		}
	}
	
	private void broadCast() {
		// 监听微信登录返回的广播
		receiveBroadCast = new WiexinBackBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("weixinbackaction");
		// 注册广播接收器
		registerReceiver(receiveBroadCast, filter);
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public void goBack() {
		// This checks the "order" extra, not the "fromOrder" extra read in onCreate; only when it
		// is set is MainFlag broadcast before closing.
		if (getIntent().getBooleanExtra("order", false)) {
			Intent intent = new Intent();
			intent.putExtra("position", BJApplication.getMYIntance().MainFlag);
			intent.setAction("action");
			sendBroadcast(intent);
		}
		ActivityManager.finishCurrent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the field to null means a repeat call skips unregisterReceiver, which throws
		// for a receiver that is no longer registered.
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
			receiveBroadCast = null;
		}
	}

}
