/*
 * Loads the hourly rental pricing for one rentId from PublishCar/HourSku, shows it in editable
 * inputs, and posts edits back to the same endpoint. The flow is doBusiness, then doConnect, then
 * onSuccess, then bindData. The radio group sets charge_type and picks which input layout is
 * shown; charge_type then decides which inputs are validated, which are posted, and which are
 * compared when leaving. The switch shows or hides the form and sends a setCarSupportBusiness
 * request. goBack compares the inputs with the snapshot that bindData stored, then either
 * finishes, asks to save, or warns that no price is set.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.EdittextUtil;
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
 * 时租价格设置
 *
 */
public class RentHourlyPriceSetActivity extends AbstractBaseActivity implements View.OnClickListener {

	/**
	 * Read from the intent in initView and sent as "rentId" with every request.
	 */
	private String rentId;
	
	
	@AbIocView(id = R.id.tv_job_desc)
	private TextView tv_job_desc;
	@AbIocView(id = R.id.tv_weekend_desc)
	private TextView tv_weekend_desc;
	@AbIocView(id = R.id.tv_yejian_desc)
	private TextView tv_yejian_desc;
	/**
	 * Guide prices from the server, used only to build the reference_price text.
	 */
	private String guide_minute_price;
	private String guide_mile_price;
	/**
	 * Raw "type" string from hour_sku; onSuccess parses it into charge_type.
	 */
	private String type;
	/**
	 * These four discount prices come back exactly as the server sent them; bindData writes them
	 * to the discount inputs and to the snapshot.
	 */
	private String day_price;
	private String night_price;
	private String job_price;
	private String weekend_price;
	/**
	 * Price filled from hour_sku.hour.minute_price and used in mode 1 (per minute).
	 */
	private String time_minute_price;
	/**
	 * Price filled from hour_sku.mile.mile_price and used in mode 2 (per km).
	 */
	private String mileage_mile_price;
	/**
	 * These two come from hour_sku.multiple and are used together in mode 3.
	 */
	private String general_minute_price;
	private String general_mile_price;
	
	@AbIocView(id = R.id.rb_general)
	private RadioButton rb_general;
	@AbIocView(id = R.id.rb_time)
	private RadioButton rb_time;
	@AbIocView(id = R.id.rb_mileage)
	private RadioButton rb_mileage;
	@AbIocView(id = R.id.rg_style_charge)
	private RadioGroup rg_style_charge;
	
	// 计费方式布局(分时，分时+里程，里程)
	@AbIocView(id = R.id.ll_charge_time)
	private LinearLayout ll_charge_time;
	@AbIocView(id = R.id.ll_charge_mileage)
	private LinearLayout ll_charge_mileage;
	@AbIocView(id = R.id.ll_charge_genenal)
	private LinearLayout ll_charge_genenal;

	@AbIocView(id = R.id.reference_price)
	private TextView reference_price;

	@AbIocView(id = R.id.rl_save_shizu_price)
	private RelativeLayout rl_save_shizu_price;
	@AbIocView(id = R.id.ll_content)
	private LinearLayout ll_content;

	/**
	 * Holds the per-minute price in mode 1: postData sends it as minutePrice.
	 */
	@AbIocView(id = R.id.charge_time_mileage_input)
	private EditText charge_time_mileage_input;
	/**
	 * Holds the mode 2 mile price, sent as milePrice.
	 */
	@AbIocView(id = R.id.charge_mileage_mileage_input)
	private EditText charge_mileage_mileage_input;
	/**
	 * The mode 3 pair: this field is sent as minutePrice and the next as milePrice.
	 */
	@AbIocView(id = R.id.charge_genenal_time_input)
	private EditText charge_genenal_time_input;
	@AbIocView(id = R.id.charge_genenal_mileage_input)
	private EditText charge_genenal_mileage_input;

	// 全天特惠价格
	@AbIocView(id = R.id.day_Edit)
	private EditText day_Edit;

	// 夜间特惠价格
	@AbIocView(id = R.id.night_Edit)
	private EditText night_Edit;

	// 工作日特惠价格
	@AbIocView(id = R.id.work_day_Edit)
	private EditText work_day_Edit;
	
	/**
	 * Weekend discount input; the explanation text for it is shown in tv_weekend_desc.
	 */
	@AbIocView(id = R.id.weekend_Edit)
	private EditText weekend_Edit;
	/**
	 * When checked, the form and the save button are visible, and setCarType sends flag 2.
	 */
	@AbIocView(id = R.id.open_shizu_switchButton)
	private UISwitchButton open_shizu_switchButton;

	// 计费方式 1分时 2里程 3分时+里程
	private int charge_type;

	/**
	 * Keeps the most recently shown confirm dialog so its own button listeners can dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Value 1 starts the page with the switch on; any other value, including the -1 used when the
	 * extra is missing, starts it off.
	 */
	private int is_open_shizu;

	@Override
	public int bindLayout() {
		return R.layout.activity_rent_hourly_price_set;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("设置时租价格");
		// getIntExtra falls back to -1 when the caller passed no "is_open_shizu" extra.
		is_open_shizu = getIntent().getIntExtra("is_open_shizu", -1);
		rentId = getIntent().getStringExtra("rentId");
		rg_style_charge.setOnCheckedChangeListener(new GrOnCheckedChangeListener());
		open_shizu_switchButton.setOnCheckedChangeListener(new SwitchButtonOnCheckedChangeListener());
		// setPricePoint is applied only to the four billing inputs, not to the four discount
		// inputs.
		EdittextUtil.setPricePoint(charge_genenal_time_input);
		EdittextUtil.setPricePoint(charge_genenal_mileage_input);
		EdittextUtil.setPricePoint(charge_time_mileage_input);
		EdittextUtil.setPricePoint(charge_mileage_mileage_input);
		
		rl_save_shizu_price.setOnClickListener(this);
		if (is_open_shizu == 1) {
			open_shizu_switchButton.setChecked(true, 1);
			ll_content.setVisibility(View.VISIBLE);
			rl_save_shizu_price.setVisibility(View.VISIBLE);
		} else {
			open_shizu_switchButton.setChecked(false, 1);
			ll_content.setVisibility(View.GONE);
			rl_save_shizu_price.setVisibility(View.GONE);
		}

	}

	@Override
	public void doBusiness(Context mContext) {
		// The pricing load starts here; until it succeeds charge_type stays 0, so goBack takes its
		// default branch.
		doConnect(mContext);
		
	}
	
	/**
	 * Fills the inputs and also stores the loaded prices in BJApplication.pirceRentHourlyParams.
	 * goBack compares the inputs against that snapshot to decide whether edits are unsaved.
	 */
	private void bindData() {
		// All three modes' inputs are filled, so switching mode later still shows the loaded value
		// for that mode.
		charge_genenal_time_input.setText(general_minute_price);
		charge_genenal_mileage_input.setText(general_mile_price);

		charge_time_mileage_input.setText(time_minute_price);
		charge_mileage_mileage_input.setText(mileage_mile_price);

		// 计费方式 (1是分时,2是里程,3是分时+里程)
		switch (charge_type) {
		case 1:
			// Checking a radio button fires GrOnCheckedChangeListener, which sets the layout
			// visibility and charge_type; the reference text set next is the same string. If
			// charge_type is not 1 to 3, no button is checked and the minute and mile snapshot
			// values are left unchanged.
			rb_time.setChecked(true);
			reference_price.setText("参考价： " + guide_minute_price + "元/分钟");
			BJApplication.pirceRentHourlyParams.setMinute_price(time_minute_price);
			// The unused price is stored as "" in the snapshot, the same value postData sends for
			// it.
			BJApplication.pirceRentHourlyParams.setMile_price("");
			break;
		case 2:
			rb_mileage.setChecked(true);
			reference_price.setText("参考价： " + guide_mile_price + "元/公里");
			BJApplication.pirceRentHourlyParams.setMinute_price("");
			BJApplication.pirceRentHourlyParams.setMile_price(mileage_mile_price);
			break;
		case 3:
			rb_general.setChecked(true);
			reference_price.setText("参考价： " + guide_minute_price + "元/分钟" + " + " + guide_mile_price + "元/公里");
			BJApplication.pirceRentHourlyParams.setMinute_price(general_minute_price);
			BJApplication.pirceRentHourlyParams.setMile_price(general_mile_price);
			break;
		}
		
		
		day_Edit.setText(day_price);
		night_Edit.setText(night_price);
		work_day_Edit.setText(job_price);
		weekend_Edit.setText(weekend_price);
		
		// The discount snapshot is taken whatever the mode, because goBack compares all four
		// discount inputs in every mode.
		BJApplication.pirceRentHourlyParams.setDay_price(day_price);
		BJApplication.pirceRentHourlyParams.setNight_price(night_price);
		BJApplication.pirceRentHourlyParams.setJob_price(job_price);
		BJApplication.pirceRentHourlyParams.setWeekend_price(weekend_price);
		
	}

	private class GrOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The three ids are distinct, so at most one branch runs. Example: tapping rb_mileage
			// sets charge_type 2, shows only ll_charge_mileage and sets the reference text to
			// guide_mile_price plus "元/公里".
			if (checkedId == rb_general.getId()) {
				// 分时+里程
				charge_type = 3;
				ll_charge_genenal.setVisibility(View.VISIBLE);
				ll_charge_time.setVisibility(View.GONE);
				ll_charge_mileage.setVisibility(View.GONE);
				reference_price.setText("参考价： " + guide_minute_price + "元/分钟" + " + " + guide_mile_price + "元/公里");
			}

			if (checkedId == rb_time.getId()) { 
				// 分时
				charge_type = 1;
				ll_charge_genenal.setVisibility(View.GONE);
				ll_charge_time.setVisibility(View.VISIBLE);
				ll_charge_mileage.setVisibility(View.GONE);
				reference_price.setText("参考价： " + guide_minute_price + "元/分钟");
			}
			if (checkedId == rb_mileage.getId()) { 
				// 里程
				charge_type = 2;
				ll_charge_genenal.setVisibility(View.GONE);
				ll_charge_time.setVisibility(View.GONE);
				ll_charge_mileage.setVisibility(View.VISIBLE);
				reference_price.setText("参考价： " + guide_mile_price + "元/公里");
			}
		}

	}

	@Override
	public void doConnect(Context mContext) {
		// The dialog is dismissed in both onSuccess and onFailure. A JSONException after the
		// dismiss shows a toast.
		loadDialog.show();
		RequestParams params = new RequestParams();
		// rentId must be put before signing so that getSignParams receives the complete parameter
		// set.
		params.put("rentId", rentId);
		String url = Constants.INTER + "PublishCar/HourSku?";
		params = ParamsUtil.getSignParams("get", params);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, params, new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String json) {
				loadDialog.dismiss();
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
					// optInt returns 0 when "status" is missing, so that case goes to the else
					// branch; optString returns "" if "info" is missing.
					if (jsonObject.optInt("status") == 1) {
						JSONObject hour_sku = jsonObject.optJSONObject("hour_sku");
						tv_job_desc.setText(hour_sku.optString("job_price_desc"));
						tv_weekend_desc.setText(hour_sku.optString("weekend_price_desc"));
						tv_yejian_desc.setText(hour_sku.optString("night_price_desc"));
						
						guide_minute_price = hour_sku.optString("guide_minute_price");
						guide_mile_price = hour_sku.optString("guide_mile_price");
						type = hour_sku.optString("type");
						// The parsed type becomes charge_type and chooses the bindData branch, and
						// later the validation, post and goBack branches.
						charge_type = Integer.parseInt(type);
						day_price = hour_sku.optString("day_price");
						night_price = hour_sku.optString("night_price");
						job_price = hour_sku.optString("job_price");
						weekend_price = hour_sku.optString("weekend_price");
						// The per-mode prices sit in the nested objects "hour", "mile" and
						// "multiple"; the other prices come from hour_sku directly.
						time_minute_price = hour_sku.optJSONObject("hour").optString("minute_price");
						mileage_mile_price = hour_sku.optJSONObject("mile").optString("mile_price");
						general_minute_price = hour_sku.optJSONObject("multiple").optString("minute_price");
						general_mile_price = hour_sku.optJSONObject("multiple").optString("mile_price");
						
						// Called only after every field above is assigned, because bindData reads
						// them and builds the snapshot from them.
						bindData();
					} else {
						ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	@Override
	public void resume(Context mContext) {
	}

	@Override
	public void destroy(Context mContext) {
	}

	private class SwitchButtonOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Runs on every toggle in both directions with business type 1; setCarType reads
			// isChecked when it builds the request, so on gives flag 2 and off gives flag 1.
			setCarType(1);
			if (isChecked) {
				ll_content.setVisibility(View.VISIBLE);
				rl_save_shizu_price.setVisibility(View.VISIBLE);
			} else {
				ll_content.setVisibility(View.GONE);
				rl_save_shizu_price.setVisibility(View.GONE);
			}

		}
	}

	private void setCarType(int type_id) {
		
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		// uid and iflogin come from the user held by the BJApplication instance and are sent along
		// with rentId.
		params.put("uid", BJApplication.getInstance().mUser.getUid()); // 用户id
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("businessTypeId", type_id);
		int flag = 1;
		if (open_shizu_switchButton.isChecked()) {
			flag = 2;
		}

		params.put("flag", flag); // 经营方式类型 1.取消支持 2.支持

		String url = Constants.INTER + "PublishCar/setCarSupportBusiness?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, params, new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String json) {
				loadDialog.dismiss();
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
					// getInt throws JSONException when "status" is missing or not an int; the
					// catch only prints the stack trace. A status of 1 shows nothing.
					if (jsonObject.getInt("status") != 1) {
						ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket the whole handler for click-event tracing.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_save_shizu_price:
			// Save goes through validation first; postData is reached only if every check passes.
			judgeBeforeSaveData();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 保存数据之前判读参数，若无则提示，否则发送请求
	 */
	private void judgeBeforeSaveData() {

		// 计费方式 (1是分时,2是里程,3是分时+里程)
		switch (charge_type) {
		// Only the inputs of the current mode are checked. Example: in mode 3, time "0.5" with
		// mileage "0" fails the second test and shows "价格必须大于0". If charge_type is not 1 to 3, no
		// price is checked.
		case 1:
			if (AbStrUtil.isEmpty(charge_time_mileage_input.getText().toString())) {
				ToastUtil.showBottomtoast(context, "请输入价格信息");
				return;
			}
			// The test is == 0 on the parsed double, so "0", "0.0" and "0.00" are all rejected.
			if (Double.parseDouble(charge_time_mileage_input.getText().toString()) == 0) {
				ToastUtil.showBottomtoast(context, "价格必须大于0");
				return;
			}
			break;
		case 2:
			if (AbStrUtil.isEmpty(charge_mileage_mileage_input.getText().toString())) {
				ToastUtil.showBottomtoast(context, "请输入价格信息");
				return;
			}
			if (Double.parseDouble(charge_mileage_mileage_input.getText().toString()) == 0) {
				ToastUtil.showBottomtoast(context, "价格必须大于0");
				return;
			}
			break;
		case 3:
			if (AbStrUtil.isEmpty(charge_genenal_time_input.getText().toString()) || AbStrUtil.isEmpty(charge_genenal_mileage_input.getText().toString())) {
				ToastUtil.showBottomtoast(context, "请输入价格信息");
				return;
			}
			if (Double.parseDouble(charge_genenal_time_input.getText().toString()) == 0 || Double.parseDouble(charge_genenal_mileage_input.getText().toString()) == 0) {
				ToastUtil.showBottomtoast(context, "价格必须大于0");
				return;
			}
			break;
		}

		// 特惠价格要么全不填，要么全部填写且大于0
		if (!(AbStrUtil.isEmpty(day_Edit.getText().toString()) && AbStrUtil.isEmpty(night_Edit.getText().toString()) && AbStrUtil.isEmpty(weekend_Edit.getText().toString()) && AbStrUtil.isEmpty(work_day_Edit.getText().toString()))) {
			// Example: day set to "50" and night left empty fails the all-empty test above and
			// this test too, so "请完成特惠价格设置" is shown. All four empty skips the whole block.
			if (AbStrUtil.isEmpty(day_Edit.getText().toString()) || AbStrUtil.isEmpty(night_Edit.getText().toString()) || AbStrUtil.isEmpty(weekend_Edit.getText().toString()) || AbStrUtil.isEmpty(work_day_Edit.getText().toString())) {
				ToastUtil.showBottomtoast(context, "请完成特惠价格设置");
				return;
			}
				// The discounts are checked in the order day, night, workday, weekend; the first
				// zero returns with its own message.
				if (Double.parseDouble(day_Edit.getText().toString()) == 0 ) {
					ToastUtil.showBottomtoast(context, "全天特惠价格必须大于0");
					return;
				}
				if ( Double.parseDouble(night_Edit.getText().toString()) == 0 ) {
					ToastUtil.showBottomtoast(context, "夜间特惠价格必须大于0");
					return;
				}
				if ( Double.parseDouble(work_day_Edit.getText().toString()) == 0) {
					ToastUtil.showBottomtoast(context, "工作日特惠价格必须大于0");
					return;
				}
				if ( Double.parseDouble(weekend_Edit.getText().toString()) == 0) {
					ToastUtil.showBottomtoast(context, "周末特惠价格必须大于0");
					return;
				}
			
		}
		
		
		// Reached only when the mode price and discount rules above have all passed.
		postData();
		
		
	}

	/**
	 * 提交时租设置的数据
	 */
	private void postData() {

		// 调接口提交数据
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		// The mode is sent as chargingType, and the price field that mode does not use is sent as
		// "".
		params.put("chargingType", charge_type); // 计费方式 1是分时,2是里程,3是分时+里程
		switch (charge_type) {
		case 1:
			params.put("minutePrice", charge_time_mileage_input.getText().toString()); //分钟价格
			params.put("milePrice", "");//公里价格
			break;
		case 2:
			params.put("minutePrice", "");
			params.put("milePrice", charge_mileage_mileage_input.getText().toString());
			break;
		case 3:
			params.put("minutePrice", charge_genenal_time_input.getText().toString());
			params.put("milePrice", charge_genenal_mileage_input.getText().toString());
			break;
		}
		// The discount inputs are sent as typed; all four are empty strings when the user filled
		// none.
		params.put("dayPrice", day_Edit.getText().toString());
		params.put("nightPrice", night_Edit.getText().toString());
		params.put("jobPrice", work_day_Edit.getText().toString());
		params.put("weekendPrice", weekend_Edit.getText().toString());
		
		 String url = Constants.INTER + "PublishCar/HourSku?";
		 // Signed with "post" after all params are put, matching the POST call below.
		 params = ParamsUtil.getSignParams("post", params);
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, url, params, new HttpResponseHandlerS() {
				@Override
				public void onSuccess(String json) {
					loadDialog.dismiss();
					try {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
						// On status 1 the page finishes with the left-to-right animation and shows
						// no toast; any other status shows "info" and keeps the page.
						if (jsonObject.optInt("status") == 1) {
							ActivityManager.finishCurrent();
							overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
						} else {
							ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					loadDialog.dismiss();
					ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
				}
			}));
		} 

	@Override
	public void goBack() {
		// With the switch off, leaving needs no checks and shows no dialog.
		if (open_shizu_switchButton.isChecked()==false) {
			ActivityManager.finishCurrent();
			return;
		}
		switch (charge_type) {
		case 1:
			// An empty mode price takes priority over unsaved edits and shows the "not set"
			// dialog.
			if (AbStrUtil.isEmpty(charge_time_mileage_input.getText().toString())) {
				showChargeDialog();
				return;
			}
			// Any mismatch with the snapshot leads to showEditeDialog. Example: data loaded in
			// mode 2 puts "" in the snapshot minute price; if the user switches to mode 1 and
			// enters "1.5", this last comparison fails and the save prompt appears.
			if (day_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getDay_price())) {
				if (night_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getNight_price())) {
					if (work_day_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getJob_price())) {
						if (weekend_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getWeekend_price())) {
							if (charge_time_mileage_input.getText().toString().equals(BJApplication.pirceRentHourlyParams.getMinute_price())) {
									ActivityManager.finishCurrent();
							} else {
								showEditeDialog();
							}
						} else {
							showEditeDialog();
						}
					} else {
						showEditeDialog();
					}
				} else {
					showEditeDialog();
				}
			} else {
				showEditeDialog();
			}
			break;
		case 2:
			if (AbStrUtil.isEmpty(charge_mileage_mileage_input.getText().toString())) {
				showChargeDialog();
				return;
			}
			// Same chain as mode 1, but the last comparison is the mile input against the snapshot
			// mile price.
			if (day_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getDay_price())) {
				if (night_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getNight_price())) {
					if (work_day_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getJob_price())) {
						if (weekend_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getWeekend_price())) {
							if (charge_mileage_mileage_input.getText().toString().equals(BJApplication.pirceRentHourlyParams.getMile_price())) {
									ActivityManager.finishCurrent();
							} else {
								showEditeDialog();
							}
						} else {
							showEditeDialog();
						}
					} else {
						showEditeDialog();
					}
				} else {
					showEditeDialog();
				}
			} else {
				showEditeDialog();
			}
			break;
		case 3:
			if (AbStrUtil.isEmpty(charge_genenal_time_input.getText().toString()) || AbStrUtil.isEmpty(charge_genenal_mileage_input.getText().toString())) {
				showChargeDialog();
				return;
			}
			// Mode 3 needs both the minute and mile inputs to match the snapshot, on top of the
			// four discounts.
			if (day_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getDay_price())) {
				if (night_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getNight_price())) {
					if (work_day_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getJob_price())) {
						if (weekend_Edit.getText().toString().equals(BJApplication.pirceRentHourlyParams.getWeekend_price())) {
						if (charge_genenal_time_input.getText().toString().equals(BJApplication.pirceRentHourlyParams.getMinute_price())) {
							if (charge_genenal_mileage_input.getText().toString().equals(BJApplication.pirceRentHourlyParams.getMile_price())) {
								ActivityManager.finishCurrent();
							} else {
								showEditeDialog();
							}
						} else {
								showEditeDialog();
						}
						} else {
							showEditeDialog();
						}
					} else {
						showEditeDialog();
					}
				} else {
					showEditeDialog();
				}
			} else {
				showEditeDialog();
			}
			
			break;
		default:
			// Covers charge_type 0, for example leaving before the load succeeded with the switch
			// on, and any server type outside 1 to 3.
			showChargeDialog();
			break;
		}
	}

	/**
	 * 未设置计费价格就返回时，显示此dialog
	 */
	private void showChargeDialog() {
		// First listener: turns the switch off, dismisses, and finishes with the slide animation.
		// Second listener: only dismisses, so the user stays to set a price.
		dialog = MyTools.showTitleDialogOrange(this, "温馨提示", "不开启了", "继续设置", "您未设置计费方式，无法成功开启时租，确定不开启了吗？", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				open_shizu_switchButton.setChecked(false);
				dialog.dismiss();
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
				NBSEventTraceEngine.onClickEventExit();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		}, false);
	}
	
	/**
	 * 有未保存的编辑就返回时，显示此dialog
	 */
	private void showEditeDialog() {
		// First listener: discards the edits and finishes. Second listener: runs the save path.
		dialog = MyTools.showTitleDialogOrange(this, "温馨提示", "不保存", "保存", "当前编辑未保存，要保存吗？", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
				NBSEventTraceEngine.onClickEventExit();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// judgeBeforeSaveData either shows a validation toast, leaving the page open, or
				// starts the async post; the dialog is dismissed right after in both cases, and
				// the page finishes only when the post returns status 1.
				judgeBeforeSaveData();
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		}, false);
	}
}
