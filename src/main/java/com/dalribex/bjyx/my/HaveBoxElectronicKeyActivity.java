/*
 * Manages one rented car's electronic key: it loads the device and authorization state, toggles
 * authorization with a switch, and sends unlock, lock and horn commands. onResume calls
 * getBoxPlusInfo, which fills the title, switch and control panel, stores deviceId and then
 * fetches the close-confirmation text through getBoxPlusAuthTip. Switch changes go to
 * setBoxPlusAuth, and turning the switch off first passes through a confirmation dialog. While
 * isFirst is true, the listener ignores the next change, so programmatic setChecked calls do not
 * send requests. Choosing another car through the title button returns a new rentId, which the
 * next onResume loads.
 */
package com.dalribex.bjyx.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.chedong.center.AllCarActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.SwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 我有电子钥匙的管理界面
 * 
 * 
 */
public class HaveBoxElectronicKeyActivity extends BaseActivity implements View.OnClickListener {
	private ActivityDialog dialog;
	@AbIocView(id = R.id.lv_control_car)
	LinearLayout lv_control_car;// 控制车的info
	@AbIocView(id = R.id.auth_tip_info)
	TextView auth_tip_info;// 授权的info
	@AbIocView(id = R.id.SwitchButton)
	SwitchButton switchButton;// 开关
	@AbIocView(id = R.id.bt_openlock)
	Button bt_openlock;// 开锁
	@AbIocView(id = R.id.bt_trumpet)
	Button bt_trumpet;// 鸣笛
	@AbIocView(id = R.id.bt_closelock)
	Button bt_closelock;// 关锁

	/**
	 * Empty until getBoxPlusInfo succeeds with status 1; sent with every command and authorization
	 * request.
	 */
	private String deviceId = "";
	private Dialog openLockDialog;// 开锁的dialog
	private Dialog sureCloseAuthDialog;
	/**
	 * Identifies the rental; read from the launching intent and replaced when another car is
	 * picked.
	 */
	private String rentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.havebox_electronickey_view);
		init();
	}

	private void init() {
		initTitle();
		rentId = getIntent().getStringExtra("rentId");
		my_title.setText(getResources().getString(R.string.electronic_key));
		my_title_imgBtn.setBackgroundResource(R.drawable.zuojia_b);
		my_title_imgBtn.setVisibility(View.VISIBLE);
		switchButton.setOnCheckedChangeListener(checkChanger);
		my_title_imgBtn.setOnClickListener(this);
		bt_openlock.setOnClickListener(this);
		bt_trumpet.setOnClickListener(this);
		bt_closelock.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// 数据刷新
		getBoxPlusInfo();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.my_new_right_imgBtn:// 点击切换的oncilick
			Intent intent = new Intent();
			intent.putExtra("isboxplus", true);
			intent.setClass(HaveBoxElectronicKeyActivity.this, AllCarActivity.class);
			// Request code 1001 is matched in onActivityResult to take the chosen rentId.
			startActivityForResult(intent, 1001);
			break;
		case R.id.bt_openlock:// 开锁
			// Only unlock asks for confirmation, and sureClick then sends it; horn and lock are
			// sent straight away.
			openLockDialog = MyTools.showDialogue(
					HaveBoxElectronicKeyActivity.this, "你确定要执行开锁操作?", "确认", "取消",
					sureClick, null, null, 0, true, true, false);
			break;
		case R.id.bt_trumpet:// 鸣笛
			controlCarIndex("C");
			break;
		case R.id.bt_closelock:// 关锁
			controlCarIndex("B");
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	View.OnClickListener sureClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			controlCarIndex("A");// 开锁
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	/** 开锁、关锁、鸣笛接口 */
	public void controlCarIndex(String operation) {
		String loadingTip = "";
		// Maps the operation code to the word shown in the loading message, e.g. B gives
		// 正在发送关锁指令预计需要10秒; any other code leaves the word empty.
		if ("A".equals(operation)) {// 开锁
			loadingTip = "开锁";
		} else if ("B".equals(operation)) {// 关锁
			loadingTip = "关锁";
		} else if ("C".equals(operation)) {// 鸣笛
			loadingTip = "鸣笛";
		}
		dialog = Loading.transparentLoadingDialog(
				HaveBoxElectronicKeyActivity.this, "正在发送" + loadingTip
						+ "指令预计需要10秒");
		dialog.show();
		// Closes the unlock confirmation when the command came through sureClick.
		if (openLockDialog != null) {
			openLockDialog.dismiss();
		}
		RequestParams rp = new RequestParams();
		rp.put("operation", operation);
		rp.put("deviceId", deviceId);
		rp.put("isCheDong", "1");
		rp = ParamsUtil.getSignParams("get", rp);
		String url = Constants.INTER + "ControlCar/Index?";
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(
				HaveBoxElectronicKeyActivity.this, url, rp,
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						// 调用返回
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							String status = json.getString("status");
							// Only status 1 counts as success, and anything else shows the
							// server's info text; a body that is not JSON or lacks a field falls
							// into the generic failure toast.
							if ("1".equals(status)) {
								MyTools.showOneButtonDialogue(
										HaveBoxElectronicKeyActivity.this,
										"操作成功！", "知道了", null);
							} else {
								ToastUtil.showBottomtoast(
										HaveBoxElectronicKeyActivity.this,
										json.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(
									HaveBoxElectronicKeyActivity.this,
									"操作失败，请稍后重试");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// 调用返回
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						if (openLockDialog != null) {
							openLockDialog.dismiss();
						}
						ToastUtil.showBottomtoast(
								HaveBoxElectronicKeyActivity.this,
								"宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * Server text used as the message of the close-authorization confirmation; stays empty until
	 * getBoxPlusAuthTip succeeds.
	 */
	private String authTipInfo = "";
	/**
	 * While true, the switch listener swallows the next change instead of sending a request; it is
	 * set before any setChecked that should not reach the server.
	 */
	private boolean isFirst = true;// 防止第一次初始化的时候触发

	/** 获得板书授权的提示界面 */
	public void getBoxPlusAuthTip(String status) {
		// Called from getBoxPlusInfo with status 2 once deviceId is known; its result only changes
		// authTipInfo or shows a toast.
		loadDialog.show();
		String url = Constants.INTER + "MemberCar/GetBoxPlusAuthTip?";
		RequestParams rp = new RequestParams();
		rp.put("rentId", rentId);
		rp.put("status", status);
		rp.put("deviceId", deviceId);
		rp = ParamsUtil.getSignParams("get", rp);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				HaveBoxElectronicKeyActivity.this, url, rp,
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						// 调用返回
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							String verify_status = json
									.getString("verify_status");
							// Verify statuses 1 and 2 both keep the info text for the close
							// dialog; any other value shows that text as a toast instead.
							if ("1".equals(verify_status)) {
								authTipInfo = json.getString("info");
							} else if ("2".equals(verify_status)) {
								authTipInfo = json.getString("info");
							} else {
								ToastUtil
										.showBottomtoast(
												HaveBoxElectronicKeyActivity.this,
												json.getString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// 调用返回
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(
								HaveBoxElectronicKeyActivity.this,
								"宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * 设置板书授权
	 * 
	 * @param status
	 *            1 开，-1 关
	 */
	public void setBoxPlusAuth(final String status) {
		loadDialog.show();
		String url = Constants.INTER + "MemberCar/SetBoxPlusAuth?";
		RequestParams rp = new RequestParams();
		rp.put("rentId", rentId);
		rp.put("status", status);
		rp.put("deviceId", deviceId);
		// Unlike the other requests here, this one is signed and sent as a POST.
		rp = ParamsUtil.getSignParams("post", rp);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
				HaveBoxElectronicKeyActivity.this, url, rp,
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						// Clears the guard so the user's next toggle is sent.
						isFirst = false;
						// 调用返回
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							// On status 1 the control panel follows the requested state: 1 shows
							// it, and -1 hides it while keeping its space. The server's info is
							// toasted whatever the status.
							if (json.getInt("status") == 1) {
								if (SystemUtil.parseInt(status) == 1) {
									// 开启
									lv_control_car.setVisibility(View.VISIBLE);
								} else if (SystemUtil.parseInt(status) == -1) {
									// 关闭
									lv_control_car.setVisibility(View.INVISIBLE);
								}
							}
							ToastUtil
									.showBottomtoast(
											HaveBoxElectronicKeyActivity.this,
											json.getString("info"));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(
									HaveBoxElectronicKeyActivity.this,
									"操作失败，请稍后重试");
							// Sets the guard before reloading, so that resetting the switch from
							// auth_status is not sent back as a new request.
							isFirst = true;
							getBoxPlusInfo();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						isFirst = false;
						// 调用返回
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(
								HaveBoxElectronicKeyActivity.this,
								"宝亲!您的网络不给力哦");
					}
				}));
	}

	/** 获得我有电子钥匙门禁信息 */
	public void getBoxPlusInfo() {
		loadDialog.show();
		String url = Constants.INTER + "MemberCar/GetBoxPlusInfo?";
		RequestParams rp = new RequestParams();
		rp.put("rentId", rentId);
		rp = ParamsUtil.getSignParams("get", rp);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				HaveBoxElectronicKeyActivity.this, url, rp,
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							// 调用返回
							if (loadDialog.isShowing()) {
								loadDialog.dismiss();
							}
							// Each getString below throws if its field is absent, which lands in
							// the catch and disables the switch.
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							String plate_no = json.getString("plate_no");
							my_title.setText(plate_no);
							// The car-switch button appears only when more than one box is
							// counted, e.g. 2 shows it and 1 hides it.
							if (SystemUtil.parseInt(json
									.getString("boxplus_count")) > 1) {
								my_title_imgBtn.setVisibility(View.VISIBLE);
							} else {
								my_title_imgBtn.setVisibility(View.INVISIBLE);
							}
							String auth_status = json
									.getString("auth_status");// (1:已经授权
																// 0:未授权)
							if ("1".equals(auth_status)) {
								switchButton.setChecked(true);
								lv_control_car.setVisibility(View.VISIBLE);
							} else if ("0".equals(auth_status)) {
								switchButton.setChecked(false);
								lv_control_car.setVisibility(View.INVISIBLE);
							}
							String status = json.getString("status");
							if ("1".equals(status)) {// 正确
								deviceId = json.getString("device_id");
								switchButton.setEnabled(true);
								String desc = json.getString("desc");
								auth_tip_info.setText(desc);
								// The tip is fetched only for a valid device, because the request
								// needs deviceId.
								getBoxPlusAuthTip("2");
							} else {
								switchButton.setEnabled(false);
								ToastUtil.showBottomtoast(
										HaveBoxElectronicKeyActivity.this,
										json.getString("info"));
							}
						} catch (Exception e) {
							switchButton.setEnabled(false);
						}
						// Cleared after any response, parsed or not, so later toggles reach the
						// server.
						isFirst = false;
					}

					@Override
					public void onFailure(Throwable error, String content) {
						isFirst = false;
						// 调用返回
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(
								HaveBoxElectronicKeyActivity.this,
								"宝亲!您的网络不给力哦");
					}
				}));
	}

	private CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Consumes the guard: one change is skipped, then handling returns to normal.
			if (isFirst) {
				isFirst = false;
				return;
			}
			if (isChecked) {
				setBoxPlusAuth("1");
			} else {
				// Turning the switch off is not sent yet; the user first confirms in a dialog
				// showing authTipInfo.
				sureCloseAuthDialog = MyTools.showDialogue(
						HaveBoxElectronicKeyActivity.this, authTipInfo, "确认关闭",
						"再想想", closeAuthClick, cancelClick, null, 0, true,
						true, false);
				// Set so that the setChecked(true) in cancelClick is skipped rather than turning
				// authorization back on at the server.
				isFirst = true;
			}
		}
	};

	View.OnClickListener cancelClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Restores the switch; the guard set when the dialog opened keeps this change from
			// sending a request.
			switchButton.setChecked(true);
			sureCloseAuthDialog.dismiss();
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	View.OnClickListener closeAuthClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Only this confirmation sends status -1.
			setBoxPlusAuth("-1");
			sureCloseAuthDialog.dismiss();
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 carries the chosen car. Its rentId is used when onResume reloads, which
		// Android runs after this callback.
		if (resultCode == 2) {
			switch (requestCode) {
			case 1001:// 当rentId执行发生变化的时候，
				// Guard set so the switch update from the new car's data is not sent as a toggle.
				isFirst = true;
				rentId = data.getStringExtra("rentId");
				break;
			}
		}
	}
}
