/*
 * Drives a shared login form. initView wires the buttons and the two MyEditText wrappers inside
 * the supplied view and prefills the phone number. onClick then validates the input before
 * HttpLink posts encoded credentials to User/login. A status of "1" fills the application's user
 * object and preferences, starts a Track/log request that configures LocationService, and
 * broadcasts position 4 on "action". It then either finishes the activity with a result or, when
 * fromMy is 2, notifies fragment1. Push registration runs as a chain: setAlias posts message 1001
 * to mHandler, JPush answers through callback, and code 0 leads to onBindDevice.
 */
package com.dalribex.bjyx.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.activity.login.RegByPhoneActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.sdk.view.fragment.OnFragmentResultListener;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.activity.common.publish.IdentityAcitivity;
import com.dalribex.bjyx.service.LocationService;
import com.dalribex.sdk.bean.ShareData;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.GetDeviceIp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Set;

import org.json.JSONObject;

/**
 * 
 * 类描述：登陆注册忘记密码的共用页面
 * 
 */
public class LoginService implements View.OnClickListener {
	private EditText et_username, et_password;
	private Button btn_login;
	private Button tv_registration, tv_forget;
	/**
	 * Set in initView and used by the login button branch of onClick, so initView must run before
	 * any click reaches onClick.
	 */
	InputMethodManager inputMethodManager;
	private MyEditText myet_username, myet_password;
	private Button loginByWeixinBtn;

	public Fragment getFragment1() {
		return fragment1;
	}

	public void setFragment1(Fragment fragment) {
		this.fragment1 = fragment;
	}

	/**
	 * Read only when fromMy is 2 after a successful login; if it is null or not an
	 * OnFragmentResultListener, nobody is notified.
	 */
	private Fragment fragment1;

	private Context context;
	private ActivityDialog loadDialog;
	private Intent intent;
	private View view;

	/**
	 * Only stores references; views, listeners and the keyboard manager are set up later by
	 * initView.
	 */
	public LoginService(Context context, ActivityDialog loadDialog,
			Intent intent, View view, int fromMy) {
		this.context = context;
		this.loadDialog = loadDialog;
		this.intent = intent;
		this.view = view;
		this.fromMy = fromMy;
	}

	public EditText getEt_username() {
		return et_username;
	}

	public void setEt_username(EditText et_username) {
		this.et_username = et_username;
	}

	private String username;

	private int fromMy = 0;/* 登录表单来源，2 表示个人中心 */

	public void initView() {
		btn_login = (Button) view.findViewById(R.id.login_btn);
		loginByWeixinBtn = (Button) view.findViewById(R.id.loginByWeixinBtn);
		tv_registration = (Button) view.findViewById(R.id.login_tv_registration);
		myet_username = (MyEditText) view.findViewById(R.id.login_username);
		myet_password = (MyEditText) view.findViewById(R.id.login_psw);
		tv_forget = (Button) view.findViewById(R.id.member_login_forget);
		tv_registration.setOnClickListener(this);
		loginByWeixinBtn.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_forget.setOnClickListener(this);

		et_username = myet_username.getEditext();
		et_password = myet_password.getEditext();

		// LengthFilter cuts typed or pasted text at 11 characters for the phone number and at 16
		// for the password.
		et_username.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });// 会员名长度
		et_password
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });// 密码长度

		myet_username
				.setLeftDrawImageId(R.drawable.member_login_user_new);
		myet_password.setLeftDrawImageId(R.drawable.menber_login_pwd_new);
		et_username.setHint(R.string.login_username);
		et_password.setHint(R.string.login_pass);
		// The number class brings up a digit keyboard for the phone field. The password field
		// needs TYPE_CLASS_TEXT combined with the password variation for its text to be masked.
		et_username.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_password.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 请求获得焦点并弹出软键盘
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// When not logged in, the phone field gets focus and the keyboard is forced open; when
		// logged in, the keyboard is hidden from both fields.
		if (fromMy != 2) {// 如果是个人中心表单直接跳过
			if (BJApplication.getMYIntance().isLogin == false) {
				et_username.requestFocus();
				inputMethodManager.showSoftInput(et_username,
						InputMethodManager.SHOW_FORCED);
			} else {
				inputMethodManager.hideSoftInputFromWindow(
						et_username.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
				inputMethodManager.hideSoftInputFromWindow(
						et_password.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
			}
		}

		// A username passed in the intent wins; otherwise the number saved as "uerMobile" after
		// the last successful login is used, or an empty string.
		username = intent.getStringExtra("username");

		if (!AbStrUtil.isEmpty(username)) {
			et_username.setText(username);
		} else {
			et_username.setText(BJApplication.getPerferenceUtil()
					.getNokeyString("uerMobile", ""));
		}
		// Places the cursor after the prefilled text.
		et_username.setSelection(et_username.getText().toString().length());

		et_password.setText("");

		// This local intent shadows the field, and each initView call broadcasts position 8 on the
		// "action" action.
		Intent intent = new Intent();
		intent.putExtra("position", 8);
		intent.setAction("action");
		context.sendBroadcast(intent);
	}

	// 绑定设备
	private void onBindDevice() {
		// Reads uid and user_token from the application user object that HttpLink fills on login.
		// It runs only when mHandler receives message 2, and its response is ignored either way.
		RequestParams params = new RequestParams();
		params.put("device_type", "2");// 设备类型
		params.put("bundle_id_type", "2");// bundle_id 类型

		params.put("bundle_id", SystemUtil.getDeviceId());
		params.put("user_token", BJApplication.getInstance().mUser
				.getUser_token());
		params.put("uid", BJApplication.getInstance().mUser.getUid());

		BJApplication.getHttpClientProcessor().post(
				context,
				Constants.INTER + "User/bindDevice?",
				ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String arg0) {
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
					}

				});
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		switch (arg0.getId()) {
		case R.id.member_login_forget:

			Intent intent = new Intent(context, RegByPhoneActivity.class);
			intent.putExtra("fromMy", true);
			context.startActivity(intent);
			break;
		case R.id.login_tv_registration:

			Intent intentReg = new Intent(context, NewRegActivity.class);
			intentReg.putExtra("fromMy", true);
			context.startActivity(intentReg);
			break;
		case R.id.login_btn:
			inputMethodManager.hideSoftInputFromWindow(
					et_username.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
			inputMethodManager.hideSoftInputFromWindow(
					et_password.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
			// break leaves the switch, so an empty field shows a toast and no request is sent.
			if (AbStrUtil.isEmpty(et_username.getText().toString())) {
				ToastUtil.showBottomtoast(context, "请输入手机号");
				break;
			}

			if (AbStrUtil.isEmpty(et_password.getText().toString())) {
				ToastUtil.showBottomtoast(context, "请输入密码");
				break;
			}
			HttpLink();
			break;

		// When LoginActivity hosts this form, its own listener replaces this one.
		case R.id.loginByWeixinBtn:
			ToastUtil.showBottomtoast(context, "微信登录");
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Shows the dialog and hands the returned request to it through setRequest. The username is
	 * captured here because the success handler saves this value, not the field's later text.
	 */
	private void HttpLink() {
		loadDialog.show();
		RequestParams params = new RequestParams();
		username = et_username.getText().toString();
		params.put("username",CodeUtil.Encode(username));
		params.put("password",CodeUtil.Encode(et_password.getText().toString()));
		
		params.put("timestamp", ParamsUtil.getTimestamp());
		params.put("encrypt", "1");

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
				context, Constants.INTER + "User/login?", params,
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String data) {

						try {
							JSONObject json = NBSJSONObjectInstrumentation
									.init(data);
							// The dialog is dismissed before any further parsing, so every branch
							// below, including the error catch, leaves it closed.
							if (loadDialog.isShowing()) {
								loadDialog.dismiss();
							}
							// Any missing key below makes getString throw. The catch then
							// drops the rest of the success steps and shows the network toast.
							if ("1".equals(json.getString("status"))) {
								// 登录成功，将用户名保存到手机上
								BJApplication
										.getPerferenceUtil()
										.putNokeyString("uerMobile", username);
								BJApplication.getPerferenceUtil()
										.putNokeyBoolean("Identity", true);
								BJApplication.getMYIntance().LoginResult = 1;
								BJApplication.getMYIntance().isLogin = true;
								BJApplication.getPerferenceUtil().setFixKey(
										json.getString("uid"));
								String loginIP = GetDeviceIp.getIp(context);// 登录IP

								BJApplication.getInstance().mUser
										.setUid(json.getString("uid"));
								// Starts the push alias chain that ends in onBindDevice once JPush
								// reports success.
								setAlias(SystemUtil.getDeviceId());
								BJApplication.getInstance().mUser
										.setIfLogin(json.getString("iflogin"));
								BJApplication.getInstance().mUser
										.setSession_id(json
												.getString("session_id"));
								BJApplication.getInstance().mUser
										.setSession_key(json
												.getString("session_key"));
								BJApplication.getInstance().mUser.setLogin(true);
								BJApplication.getInstance().mUser
										.setLoginIp(loginIP);
								BJApplication.getInstance().mUser
										.setUser_token(json
												.getString("user_token"));

								// Track/log configures location tracking. Status 1 with gps_enable
								// 1 and a non-negative interval stores the interval in
								// milliseconds and starts LocationService only if it is not yet
								// active. A negative interval, or gps_enable other than 1, clears
								// isactivate and starts the service anyway. Any parse error is
								// swallowed.
								BJApplication
										.getHttpClientProcessor()
										.get(context,
												Constants.INTER + "Track/log?",
												ParamsUtil.getSignParams("get",
														new RequestParams()),
												new HttpResponseHandlerS() {

													@Override
													public void onSuccess(
															String data) {

														try {
															JSONObject jsonObject = NBSJSONObjectInstrumentation
																	.init(data);
															if (jsonObject
																	.getInt("status") == 1) {
																if (jsonObject
																		.getInt("gps_enable") == 1) {
																	if (jsonObject
																			.getInt("interval_seconds") < 0) {
																		ShareData.isactivate = false;
																		context.startService(new Intent(
																				context,
																				LocationService.class));
																	} else {
																		// Example: interval_seconds 30 is stored as 30000.
																		ShareData.interval_seconds = jsonObject
																				.getInt("interval_seconds") * 1000;
																		if (!ShareData.isactivate) {
																			ShareData.isactivate = true;
																			context.startService(new Intent(
																					context,
																					LocationService.class));
																		}
																	}
																} else {
																	ShareData.isactivate = false;
																	context.startService(new Intent(
																			context,
																			LocationService.class));
																}
															}
														} catch (Exception e) {

														}
													}

													@Override
													public void onFailure(
															Throwable e,
															String data) {

													}
												});

								// Position 4 is broadcast on every success, before the branch on
								// fromMy.
								Intent intent = new Intent();
								intent.putExtra("position", 4);
								intent.setAction("action");
								context.sendBroadcast(intent);

								if (fromMy != 2) {
									// optInt yields 0 for a missing is_need_select, so that key
									// cannot throw the way the getString calls above can.
									if (LoginService.this.intent.getBooleanExtra(
											"frommainpage", false)
											&& json.optInt("is_need_select") == 1) {
										Intent intento = new Intent(
												context,
												IdentityAcitivity.class);
										intento.putExtra("formlogin", true);
										context.startActivity(intento);
									} else if (LoginService.this.intent
											.getBooleanExtra("order", false)) {
										Intent intento = new Intent();
										intento.putExtra("order", true);
										((Activity) context).setResult(
												Activity.RESULT_OK, intento);
									} else {
										((Activity) context)
												.setResult(Activity.RESULT_OK);
									}

									// The screen is finished in every fromMy != 2 branch,
									// including right after starting IdentityAcitivity.
									ActivityManager.finishCurrent();
								}

								else {
									// When fromMy is 2, nothing is finished; the fragment gets
									// OnFragmentResult with codes 1 and 8 and an empty intent.
									if (fragment1 != null) {
										if (fragment1 instanceof OnFragmentResultListener) {
											OnFragmentResultListener dd = (OnFragmentResultListener) fragment1;
											dd.OnFragmentResult(
													1, 8,
													new Intent());
										}

									}
								}

							} else {
								// A status other than "1" shows the server's info text; if info is
								// absent, the catch shows the network toast instead.
								ToastUtil.showBottomtoast(context,
										json.getString("info"));

							}

						} catch (Exception e) {
							// JSON errors end the same way as a network failure: the dialog is
							// closed and the same toast is shown.
							if (loadDialog.isShowing()) {
								loadDialog.dismiss();
							}
							ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}

						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					}
				}));

	}

	/**
	 * Serialises push setup. Message 1001 sets the alias, 1002 sets tags, 1 shows msg.obj as a
	 * toast, and 2 binds the device. The no-argument Handler uses the looper of the thread that
	 * builds LoginService.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1001:
				// 设置推送别名
				JPushInterface.setAliasAndTags(BJApplication.getInstance(),
						(String) msg.obj, null, callback);

				break;
			case 1002:
				// 设置推送标签
				JPushInterface.setAliasAndTags(BJApplication.getInstance(),
						null, (Set<String>) msg.obj, callback);

				break;
			case 1:
				ToastUtil.showBottomtoast(context, (String) msg.obj);
				break;
			case 2:
				onBindDevice();
				break;
			default:
				break;
			}
		}
	};

	private TagAliasCallback callback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 posts message 2 to bind the device. Code 6002 re-posts message 1001 with the
			// same alias after 5000 ms if a network is up, so it can retry repeatedly. Any other
			// code is dropped.
			switch (code) {
			case 0:
				mHandler.sendEmptyMessage(2);
				break;
			case 6002:
				// 设置失败时，有网络则 5 秒后重试
				if (PublishWiFi.CheckNetworkState(BJApplication.getInstance()))
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(1001, alias),
							1000 * 5);
				break;
			}
		}
	};

	private void setAlias(String alias) {
		// An empty device id skips push setup, and with it onBindDevice.
		if (!HttpUntil.isEmpty(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(1001,
					alias));
		}
	}

}
