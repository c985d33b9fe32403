/*
 * Shows and changes which rental business types a car supports: a daily type turned on and off by
 * a switch, and an hourly type reached through a row. doConnect loads both types for rentId, fills
 * the views, and stores the fields that onClick and the switch listener read later. Turning the
 * switch on calls setCarType at once. Turning it off first asks for confirmation, and declining
 * turns the switch back on. Coming back from the hourly price screen reloads everything through
 * doConnect.
 */
package com.dalribex.bjyx.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.car.UrlIntentDefault;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  支持的业务类型
 */
public class SupportServiceTypeActivity extends AbstractBaseActivity implements View.OnClickListener{

	@AbIocView(id = R.id.rl_type_shizu_set)
	private RelativeLayout rl_type_shizu_set;

	@AbIocView(id = R.id.tv_type_rizu_info)
	private TextView tv_type_rizu_info;

	@AbIocView(id = R.id.tv_type_shizu_info)
	private TextView tv_type_shizu_info;

	@AbIocView(id = R.id.tv_type_rizu_tip)
	private TextView tv_type_rizu_tip;

	@AbIocView(id = R.id.tv_type_shizu_tip)
	private TextView tv_type_shizu_tip;

	@AbIocView(id = R.id.tv_type_shizu_desc)
	private TextView tv_type_shizu_desc;

	@AbIocView(id = R.id.type_rizu_switchButton)
	private UISwitchButton type_rizu_switchButton;

	private Dialog dialog;

	private String rentId;

	private String agreement_url;//日租协议链接地址

	private int is_open_rizu;//是否开启

	private int is_open_shizu;//是否开启

	private String desc_close_tip;//日租关闭提示语

	private String install_box_url;//时租安装盒子链接地址

	/**
	 * Hourly server codes as used by onClick: 1 lets the row open the price screen, -2 makes it
	 * open install_box_url, and -1 or any other value makes a tap do nothing.
	 */
	private int is_enable_rizu;

	private int is_enable_shizu;

	/**
	 * Type ids from the server, sent back as businessTypeId by setCarType; only type_id_rizu is
	 * sent in this code.
	 */
	private int type_id_shizu;

	private int type_id_rizu;


	@Override
	public int bindLayout() {
		return R.layout.activity_support_service_type;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("\u652f\u6301\u4e1a\u52a1\u7c7b\u578b");
		// rentId comes from the launching Intent and goes with every request; if the extra is
		// absent it stays null.
		rentId = getIntent().getStringExtra("rentId");
	}

	@Override
	public void doBusiness(Context mContext) {
		rl_type_shizu_set.setOnClickListener(this);
		tv_type_rizu_tip.setOnClickListener(this);
		type_rizu_switchButton.setOnCheckedChangeListener(checkChanger);//日租开关
		doConnect(mContext);
	}

	@Override
	public void resume(Context mContext) {
		
	}

	@Override
	public void doConnect(Context mContext) {
		loadDialog.show();

		RequestParams rp = new RequestParams();
		rp.put("rentId",  rentId);
		String url = Constants.INTER+"PublishCar/getCarSupportBusiness?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				context, url, ParamsUtil.getSignParams("get", rp),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						JSONObject jsonObject = null;
						try {
							jsonObject = NBSJSONObjectInstrumentation.init(content);

							// Fields are read with opt methods, so a missing key gives an empty
							// string or 0 rather than a JSONException.
							if (jsonObject.optInt("status") == 1) {
								JSONObject day_support = jsonObject.optJSONObject("day_support");
								tv_type_rizu_tip.setText(day_support.optString("name"));
								agreement_url = day_support.optString("agreement_url");
								tv_type_rizu_info.setText(day_support.optString("desc_explain"));
								is_open_rizu = day_support.optInt("is_open");
								type_id_rizu = day_support.optInt("type_id");
								is_enable_rizu = day_support.optInt("is_enable");
								// The switch position and desc_close_tip are set only when the
								// daily type is enabled; otherwise the switch keeps whatever state
								// it had and the off-dialog gets no tip text.
								if (is_enable_rizu == 1) {//可开通

									desc_close_tip = day_support.optString("desc_close_tip");
									if (is_open_rizu == 1) {
										type_rizu_switchButton.setChecked(true, 1);
									}else {
										type_rizu_switchButton.setChecked(false, 1);
									}
								}



								JSONObject hour_support = jsonObject.optJSONObject("hour_support");
								tv_type_shizu_tip.setText(hour_support.optString("name"));
								tv_type_shizu_info.setText(hour_support.optString("desc_explain"));
								type_id_shizu = hour_support.optInt("type_id");
								is_enable_shizu = hour_support.optInt("is_enable");
								is_open_shizu = hour_support.optInt("is_open");
								// Hourly status label: for 1 it picks one of two texts by
								// is_open_shizu, green #00FF00 when open and grey #878787 when
								// not. For -1 it shows a fixed red text; for -2 it shows the
								// server's not_enabled_desc in orange and stores install_box_url.
								// Any other value leaves the label unchanged.
								if (is_enable_shizu == 1) {
									if (is_open_shizu == 1) {
										tv_type_shizu_desc.setText("\u5df2\u5f00\u542f");
										tv_type_shizu_desc.setTextColor(Color.parseColor("#00FF00"));
									}else {
										tv_type_shizu_desc.setText("\u672a\u5f00\u542f");
										tv_type_shizu_desc.setTextColor(Color.parseColor("#878787"));
									}

								}else if (is_enable_shizu == -1) {
									tv_type_shizu_desc.setText("\u6b64\u8f66\u578b\u6682\u4e0d\u652f\u6301\u65f6\u79df");
									tv_type_shizu_desc.setTextColor(Color.parseColor("#E51010"));
								}
								else if (is_enable_shizu == -2) {
									tv_type_shizu_desc.setText(hour_support.optString("not_enabled_desc"));
									tv_type_shizu_desc.setTextColor(Color.parseColor("#FC7722"));
									install_box_url = hour_support.optString("install_box_url");
								}


							} else {
								ToastUtil.showBottomtoast(context,
										jsonObject.optString("info"));
							}

						} catch (JSONException e) {

							e.printStackTrace();
							ToastUtil.showBottomtoast(context, "\u89e3\u6790\u5931\u8d25");
						}

					}

					@Override
					public void onFailure(Throwable e, String data) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(context, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
					}
				}));

	}


	@Override
	public void destroy(Context mContext) {
		
	}


	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// One Intent is prepared and only gets a target inside a matching case, so other views,
		// and is_enable_shizu -1, start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.tv_type_rizu_tip://日租协议
				intent.setClass(this, UrlIntentDefault.class);
				intent.putExtra("url", agreement_url);
				startActivity(intent);
				break;
			case R.id.rl_type_shizu_set://时租设置
				if (is_enable_shizu == 1) {//可开通
					intent.setClass(this, RentHourlyPriceSetActivity.class);
					intent.putExtra("is_open_shizu", is_open_shizu);
					intent.putExtra("rentId", rentId);
					// Request code 100 is what makes onActivityResult reload the settings after
					// the price screen closes.
					startActivityForResult(intent, 100);
				}else if (is_enable_shizu == -1) {

				}else if (is_enable_shizu == -2) {

					intent.setClass(this, UrlIntentDefault.class);
					intent.putExtra("url", install_box_url);
					startActivity(intent);
				}

				break;

			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// The reload happens for request 100 whatever the result code, so a cancelled price screen
		// also triggers a fresh doConnect.
		if (requestCode == 100) {
			doConnect(context);
		}
		super.onActivityResult(requestCode, resultCode, mIntent);
	}

	/**
	 * 日租设置开关
	 */
	private CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Turning the switch on sends setCarType straight away. Turning it off shows a confirm
			// dialog carrying desc_close_tip, and setCarType is sent only if the user confirms.
			if (buttonView != null) {
				switch (buttonView.getId()) {
					case R.id.type_rizu_switchButton:
						if (isChecked) {
							setCarType(type_id_rizu);
						} else {

							// The dialog is kept in a field so both button handlers can dismiss
							// it. While it is open the switch already shows off, which is why
							// declining calls setChecked(true, 1).
							dialog = MyTools.showTitleDialogOrange(SupportServiceTypeActivity.this,
									"\u6e29\u99a8\u63d0\u793a", "\u786e\u5b9a\u5173\u95ed", "\u6682\u4e0d\u5173\u95ed", desc_close_tip,
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											NBSEventTraceEngine.onClickEventEnter(view, this);
											dialog.dismiss();
											setCarType(type_id_rizu);
											NBSEventTraceEngine.onClickEventExit();
										}
									},
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											NBSEventTraceEngine.onClickEventEnter(view, this);
											dialog.dismiss();
											type_rizu_switchButton.setChecked(true, 1);
											NBSEventTraceEngine.onClickEventExit();
										}
									}, false);
						}
						break;
				}
			}
		}
	};

	/**
	 *  类型设置
	 */
	private void setCarType(int type_id) {
		// Sends rentId, the current user's uid and login flag, the type id, and a flag of 2 when
		// the switch is checked or 1 when it is not. For example, confirming the turn-off sends
		// flag 1. These parameters are passed to get without ParamsUtil.getSignParams.
		loadDialog.show();

		RequestParams abRequestParams = new RequestParams();
		abRequestParams.put("rentId", rentId);
		abRequestParams.put("uid", BJApplication.getInstance().mUser.getUid());
		abRequestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		abRequestParams.put("businessTypeId",type_id);
		abRequestParams.put("flag", type_rizu_switchButton.isChecked() ? 2 : 1);//按开关状态设置标记

		String url = Constants.INTER+"PublishCar/setCarSupportBusiness?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				context,
				url,
				abRequestParams,
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						JSONObject jsonObject = null;
						try {
							jsonObject = NBSJSONObjectInstrumentation.init(content);

							// Status 1 needs no further step because the switch already shows the
							// new state. Any other status shows the server's info text, and the
							// switch keeps its position.
							if (jsonObject.getInt("status") == 1) {

							} else {
								ToastUtil.showBottomtoast(context,
										jsonObject.optString("info"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable e, String data) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(context, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
					}
				}));
	}

}
