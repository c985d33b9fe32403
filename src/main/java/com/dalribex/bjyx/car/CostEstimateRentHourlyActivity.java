/*
 * Shows a cost estimate for renting one car by the hour, and starts the rental order. On start the
 * activity reads the car id and position from its intent. doConnect(Context) then fetches car
 * details, a first price and the allowed time range. The user picks a take time and a return time
 * in RentCalendarActivity, a mileage on four digit wheels, and a return outlet in SearchActivity.
 * onActivityResult and the picker's submit button store these in shared fields (strDateStr,
 * endDateStr, num_mileage, corporationId), and getEstimatingFee re-prices once times and mileage
 * are set. The rent button checks login and looks for an order in progress, then calls doConnect()
 * and submitOrder in that order to create and submit the trade.
 */
package com.dalribex.bjyx.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbWheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.EstimatePriceShiZuAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.EstimatePriceShiZu;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.my.PriceSetItemAdapter;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.common.order.RentCalendarActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.pop.LoginPopUtil;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CostEstimateRentHourlyActivity extends AbstractBaseActivity implements View.OnClickListener {
	/**
	 * Digit-picker dialog for mileage, built on first use in showReasonDialog and reused on every
	 * later opening.
	 */
	private Dialog numDialog;
	/**
	 * Holds the picker's views; its fields stay null until initReasonDialogView inflates the
	 * layout.
	 */
	private PirceDialogView numDialogView;
	private ImageView estimate_car_img;
	/**
	 * Labels filled from server replies and user choices; text_takeTime also gates opening the
	 * return-time calendar and the mileage picker, which both refuse while it is empty.
	 */
	private TextView estimate_car_name, estimate_rent_time, estimate_return_time, text_takeTime, text_returnTime,
			text_useTime, text_useMileage, tv_estimate_fee, tv_estimate_fee_desc, text_rent_address;
	/**
	 * carId is sent as rentId in every request; carItemId is only used to build the fee-help page
	 * link.
	 */
	private String carId, carItemId;
	private double car_lat, car_lng;
	private BitmapUtils bitmapUtils;
	/**
	 * Parameters of the getEstimatingInfo request; the other requests build their own local
	 * RequestParams.
	 */
	private RequestParams requestParams;
	/**
	 * Clickable rows that open the pickers; ll_listview_estimating wraps the price-notes list and
	 * is hidden when there are no notes.
	 */
	private LinearLayout ll_takeTime, ll_returnTime, ll_useTime, ll_useMileage, ll_listview_estimating,
			shizu_estimate_return_address;
	private Button shizu_estimate_text_rent;
	int is_return_outside;
	/**
	 * Return outlet id. It comes from the intent or else from the estimating-info reply, and is
	 * then replaced by a store picked in SearchActivity. It is sent as returnCorporationId in
	 * price requests and as return_corporation_id when the trade is created.
	 */
	String corporationId;
	/**
	 * Becomes true once the picker has been closed by cancel or submit; from then on, reopening it
	 * shows the positionNew_* digits instead of position_old_*.
	 */
	boolean flag = false;
	private MyListView listview;

	/**
	 * Upper bound for any return time, computed once from the clock when the activity object is
	 * created; initStartDate, initEndDate and checkDate clear a return time that lies past it.
	 */
	private String maxDate = AbDateUtil.getStringByOffset(new Date(), "yyyy-MM-dd HH:mm", 2, 24);
	/**
	 * Preset duration returned by the calendar's guide button; while currentIndex is non-zero, the
	 * return time is re-derived from the take time with these two values.
	 */
	private int timeType = -1;

	/**
	 * Ten objects whose title equals their index, 0 to 9; all four wheels share it, so a wheel
	 * position maps straight to one decimal digit.
	 */
	private JSONArray numSelectArray;
	private int currentIndex;
	/**
	 * Take and return times as yyyy-MM-dd HH:mm text; an empty string means not chosen, which the
	 * length() > 1 checks below rely on.
	 */
	private String strDateStr = "", endDateStr = "";
	/**
	 * Epoch milliseconds of the take time (long1) and return time (long2), passed to
	 * AbDateUtil.getOffectMinutes for the duration.
	 */
	private Long long1, long2;

	/**
	 * usecar_tip comes from the estimating-info reply and becomes the message of the
	 * confirm-rental dialog.
	 */
	String take_address, usecar_tip;
	/**
	 * Shown as the initial return address; replaced by the address of a store chosen in
	 * SearchActivity.
	 */
	private String carPosition = "";
	/**
	 * Digits for thousands, hundreds, tens and units from the wheels, and the mileage they form,
	 * which is sent as distance.
	 */
	private int num_qian, num_bai, num_shi, num_ge, num_mileage;
	@Override
	public int bindLayout() {
		return R.layout.activity_cost_estimate;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("费用预估");
		carId = getIntent().getStringExtra("id");
		carItemId = getIntent().getStringExtra("carItemId");
		car_lat = getIntent().getDoubleExtra("car_lat", 0.0);
		car_lng = getIntent().getDoubleExtra("car_lng", 0.0);
		carPosition = getIntent().getStringExtra("carPosition");
		corporationId = getIntent().getStringExtra("corporationId");
		estimate_car_name = (TextView) findViewById(R.id.estimate_car_name);
		estimate_rent_time = (TextView) findViewById(R.id.estimate_rent_time);
		estimate_return_time = (TextView) findViewById(R.id.estimate_return_time);
		estimate_car_img = (ImageView) findViewById(R.id.estimate_car_img);

		ll_takeTime = (LinearLayout) findViewById(R.id.shizu_estimate_take_time);
		text_takeTime = (TextView) findViewById(R.id.text_take_time);

		text_returnTime = (TextView) findViewById(R.id.text_rent_time);
		ll_returnTime = (LinearLayout) findViewById(R.id.shizu_estimate_return_time);

		ll_useTime = (LinearLayout) findViewById(R.id.shizu_estimate_use_time);
		text_useTime = (TextView) findViewById(R.id.text_use_time);

		ll_useMileage = (LinearLayout) findViewById(R.id.shizu_estimate_car_mileage);
		text_useMileage = (TextView) findViewById(R.id.text_rent_mileage);
		listview = (MyListView) findViewById(R.id.listview_estimating_price_desc);
		ll_listview_estimating = (LinearLayout) findViewById(R.id.ll_listview_estimating);

		shizu_estimate_text_rent = (Button) findViewById(R.id.shizu_estimate_text_rent);

		tv_estimate_fee = (TextView) findViewById(R.id.text_estimate_rent_price);
		tv_estimate_fee_desc = (TextView) findViewById(R.id.text_estimate_rent_desc);
		TextView tv_estimate_fee_help = (TextView) findViewById(R.id.text_estimate_rent);
		shizu_estimate_return_address = (LinearLayout) findViewById(R.id.shizu_estimate_return_address);
		text_rent_address = (TextView) findViewById(R.id.text_rent_address);
		text_rent_address.setText(carPosition);

		ll_takeTime.setOnClickListener(this);
		ll_returnTime.setOnClickListener(this);
		ll_useTime.setOnClickListener(this);
		ll_useMileage.setOnClickListener(this);
		tv_estimate_fee_help.setOnClickListener(this);
		shizu_estimate_text_rent.setOnClickListener(this);
		shizu_estimate_return_address.setOnClickListener(this);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);// 加载中图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);// 加载失败图片
		// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		numDialogView = new PirceDialogView();
        try {
            // Builds items {title: 0} to {title: 9}; index and title match, which the submit case
            // depends on when it reads digits by wheel position.
            numSelectArray = new JSONArray();
            for (int i = 0; i < 10; i++) {
                JSONObject Json = new JSONObject();
                Json.put("title", i);
                numSelectArray.put(Json);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
	}

	@Override
	public void doBusiness(final Context mContext) {
		doConnect(mContext);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void doConnect(final Context mContext) {
		requestParams = new RequestParams();
		requestParams.put("rentId", carId);// (string)车辆ID

		// Each callback dismisses this progress dialog before it handles the reply.
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "TradeHour/getEstimatingInfo?", ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						// When isLoginByOtherActivity returns true, the reply is not parsed here.
						if (!ParamsUtil.isLoginByOtherActivity(content, CostEstimateRentHourlyActivity.this)) {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(content);
								if (object.optInt("status") == 1) {
									// Stored for the return-time calendar, which receives it in
									// the shizu_estimate_return_time click case.
									time_range = (ArrayList<String>) JSON.parseArray(object.optString("time_range"),
											String.class);

									usecar_tip = object.optString("usecar_tip");
									JSONObject carObject = object.optJSONObject("car");
									String brand = carObject.optString("brand");
									estimate_car_name.setText(brand);
									String year_style = carObject.optString("year_style");// 年款

									String car_item_id = carObject.optString("car_item_id");
									String picture = carObject.optString("picture");

									bitmapUtils.display(estimate_car_img, picture);

									String plate_no = carObject.optString("plate_no");// 车牌号
									String service_time = carObject.optString("service_time");
									estimate_return_time.setText(service_time);
									String smallest_days = carObject.optString("smallest_days");// 最短租期
									estimate_rent_time.setText(smallest_days);
									String calc_price_type = object.optString("calc_price_type");
									if ("1".equals(calc_price_type)) {
										ll_useMileage.setVisibility(View.VISIBLE);
									} else {
										ll_useMileage.setVisibility(View.VISIBLE);
									}

									String price = object.optString("estimating_price");
									// The size spans split the price at its first 元. For 128元, the
									// text 128 is drawn at 72 px and 元 at 28 px; AbsoluteSizeSpan
									// with one int argument takes pixels.
									if (!AbStrUtil.isEmpty(price)) {
										Spannable WordtoSpan = new SpannableString(price);
										WordtoSpan.setSpan(new AbsoluteSizeSpan(72), 0, price.indexOf("元"),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										WordtoSpan.setSpan(new AbsoluteSizeSpan(28), price.indexOf("元"), price.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										tv_estimate_fee.setText(WordtoSpan);
									}
									// Here the notes are a list of plain strings joined with no
									// separator; getEstimatingFee parses the same key as
									// EstimatePriceShiZu objects instead.
									StringBuffer sb = new StringBuffer();
									List<Object> list_desc = JSON
											.parseArray(object.optString("estimating_price_desc"));
									for (int i = 0; i < list_desc.size(); i++) {
										String object2 = (String) list_desc.get(i);
										sb.append(object2);
									}
									tv_estimate_fee_desc.setText(sb.toString());

									take_address = object.optString("take_address");
									// An outlet passed in the intent takes priority over the one
									// suggested by the server.
									if (AbStrUtil.isEmpty(getIntent().getStringExtra("corporationId"))) {
										corporationId = object.optString("corporationId");
									} else {
										corporationId = getIntent().getStringExtra("corporationId");
									}
									is_return_outside = object.optInt("is_return_outside");
								} else {
									// The car cannot be estimated, so the server's message is
									// shown, renting is blocked and the screen is left.
									ToastUtil.showBottomtoast(context, object.optString("info"));
									shizu_estimate_text_rent.setClickable(false);
									goBack();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A network failure only hides the progress dialog; the labels keep
						// whatever they held before.
						loadDialog.dismiss();
					}
				}));

	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}

	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * Opens the mileage digit picker. The first call builds the view and the dialog. Later calls
	 * show the same dialog and move the wheels to the last recorded digits if it has been closed
	 * by cancel or submit, or otherwise to the initial zeros.
	 */
	private void showReasonDialog() {
		if (numSelectArray!= null) {
			if (numDialog == null) {
				View view = initReasonDialogView();
				numDialog = MyTools.showAutoDialog(CostEstimateRentHourlyActivity.this, view, Gravity.BOTTOM, 0, 0);
				numDialog.setCancelable(true);
				numDialog.setCanceledOnTouchOutside(true);
			} else {
				numDialog.show();
				if (flag) {
					numDialogView.abWheelView1.setCurrentItem(positionNew_qian);
					numDialogView.abWheelView2.setCurrentItem(positionNew_bai);
					numDialogView.abWheelView3.setCurrentItem(positionNew_shi);
					numDialogView.abWheelView4.setCurrentItem(positionNew_ge);
				} else {
					numDialogView.abWheelView1.setCurrentItem(position_old_qian);
					numDialogView.abWheelView2.setCurrentItem(position_old_bai);
					numDialogView.abWheelView3.setCurrentItem(position_old_shi);
					numDialogView.abWheelView4.setCurrentItem(position_old_ge);
				}
			}
		}
	}

	/**
	 * Inflates the picker and sets up four identical cyclic wheels over numSelectArray. Each
	 * wheel's change listener records its index in the matching positionNew_* field, which the
	 * submit case reads. The cancel and submit texts route to this activity's onClick.
	 */
	private View initReasonDialogView() {
		numDialogView.view = LayoutInflater.from(this).inflate(R.layout.dialog_num_select, null);
		numDialogView.cancelTextView = (TextView) numDialogView.view.findViewById(R.id.cancel_dialog_no_rental_tv);
		numDialogView.submiTextView = (TextView) numDialogView.view.findViewById(R.id.submit_dialog_no_rental_tv);
		numDialogView.abWheelView1 = (AbWheelView) numDialogView.view.findViewById(R.id.wheel_num_qian);
		numDialogView.abWheelView2 = (AbWheelView) numDialogView.view.findViewById(R.id.wheel_num_bai);
		numDialogView.abWheelView3 = (AbWheelView) numDialogView.view.findViewById(R.id.wheel_num_shi);
		numDialogView.abWheelView4 = (AbWheelView) numDialogView.view.findViewById(R.id.wheel_num_ge);
		numDialogView.cancelTextView.setOnClickListener(this);
		numDialogView.submiTextView.setOnClickListener(this);

		// Arguments as passed: 1, the item count (10) and the shared items.
		PriceSetItemAdapter timeAdapter1 = new PriceSetItemAdapter(1, numSelectArray.length(), numSelectArray);
		numDialogView.abWheelView1.setAdapter(timeAdapter1);
		numDialogView.abWheelView1.setCyclic(true);// 可循环滚动
		numDialogView.abWheelView1.setValueTextSize(35);
		numDialogView.abWheelView1.setLabelTextSize(35);
		numDialogView.abWheelView1.setLabelTextColor(0x80000000);
		numDialogView.abWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		numDialogView.abWheelView1.setOnClickListener(this);
		numDialogView.abWheelView1.setCurrentItem(position_old_qian);// 初始化时显示的条目
		numDialogView.abWheelView1.addChangingListener(new AbWheelView.AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// Only a change writes this, so an untouched wheel leaves the field at its last
				// value, 0 at first.
				positionNew_qian = newValue;
			}
		});

		PriceSetItemAdapter timeAdapter2 = new PriceSetItemAdapter(1, numSelectArray.length(), numSelectArray);
		numDialogView.abWheelView2.setAdapter(timeAdapter2);
		numDialogView.abWheelView2.setCyclic(true);
		numDialogView.abWheelView2.setValueTextSize(35);
		numDialogView.abWheelView2.setLabelTextSize(35);
		numDialogView.abWheelView2.setLabelTextColor(0x80000000);
		numDialogView.abWheelView2.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		numDialogView.abWheelView2.setOnClickListener(this);
		numDialogView.abWheelView2.setCurrentItem(position_old_bai);// 初始化时显示的条目
		numDialogView.abWheelView2.addChangingListener(new AbWheelView.AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				positionNew_bai = newValue;
			}
		});
		PriceSetItemAdapter timeAdapter3 = new PriceSetItemAdapter(1, numSelectArray.length(), numSelectArray);
		numDialogView.abWheelView3.setAdapter(timeAdapter3);
		numDialogView.abWheelView3.setCyclic(true);
		numDialogView.abWheelView3.setValueTextSize(35);
		numDialogView.abWheelView3.setLabelTextSize(35);
		numDialogView.abWheelView3.setLabelTextColor(0x80000000);
		numDialogView.abWheelView3.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		numDialogView.abWheelView3.setOnClickListener(this);
		numDialogView.abWheelView3.setCurrentItem(position_old_shi);// 初始化时显示的条目
		numDialogView.abWheelView3.addChangingListener(new AbWheelView.AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				positionNew_shi = newValue;
			}
		});
		PriceSetItemAdapter timeAdapter4 = new PriceSetItemAdapter(1, numSelectArray.length(), numSelectArray);
		numDialogView.abWheelView4.setAdapter(timeAdapter4);
		numDialogView.abWheelView4.setCyclic(true);
		numDialogView.abWheelView4.setValueTextSize(35);
		numDialogView.abWheelView4.setLabelTextSize(35);
		numDialogView.abWheelView4.setLabelTextColor(0x80000000);
		numDialogView.abWheelView4.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		numDialogView.abWheelView4.setOnClickListener(this);
		numDialogView.abWheelView4.setCurrentItem(position_old_ge);// 初始化时显示的条目
		numDialogView.abWheelView4.addChangingListener(new AbWheelView.AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				positionNew_ge = newValue;
			}
		});

		return numDialogView.view;
	}

	/**
	 * Plain holder for the picker's root view and controls, so that onClick and showReasonDialog
	 * can reach the wheels after inflation.
	 */
	class PirceDialogView {
		View view;
		AbWheelView abWheelView1, abWheelView2, abWheelView3, abWheelView4;
		TextView cancelTextView, submiTextView;
	}

	/**
	 * 查询车辆价格
	 */
	private void getEstimatingFee() {
		// Posts the take and return times (both URL-encoded), the mileage and the return outlet,
		// then shows the new price and fills the notes list. Called from mileage submit,
		// initEndDate, checkDate and the outlet result, each only once its own inputs are present.
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", carId); // (string)车辆ID
		try {
			requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8")); // (string)开始时间
			requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8")); // (string)结束时间
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// num_mileage stays 0 until the picker is submitted.
		requestParams.put("distance", num_mileage); // 里程
		requestParams.put("returnCorporationId", corporationId);

		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
				Constants.INTER + "TradeHour/estimatingFee?", requestParams, new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (!ParamsUtil.isLoginByOtherActivity(content, CostEstimateRentHourlyActivity.this)) {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(content);
								if (object.optInt("status") == 1) {
									String price = object.optString("estimating_price");
									if (!AbStrUtil.isEmpty(price)) {
										Spannable WordtoSpan = new SpannableString(price);
										WordtoSpan.setSpan(new AbsoluteSizeSpan(72), 0, price.indexOf("元"),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										WordtoSpan.setSpan(new AbsoluteSizeSpan(28), price.indexOf("元"), price.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										tv_estimate_fee.setText(WordtoSpan);
									}
									List<EstimatePriceShiZu> list = JSON.parseArray(
											object.optString("estimating_price_desc").toString(),
											EstimatePriceShiZu.class);
									// The notes section is hidden when the reply has no entries or
									// none can be parsed.
									if (list != null && !list.isEmpty()) {
										ll_listview_estimating.setVisibility(View.VISIBLE);
										EstimatePriceShiZuAdapter adapter = new EstimatePriceShiZuAdapter(context,
												list);
										listview.setAdapter(adapter);
									} else {
										ll_listview_estimating.setVisibility(View.GONE);
									}
								} else {
									ToastUtil.showBottomtoast(context, object.optString("info"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
					}
				}));
	}

	/**
	 * Initial wheel positions; nothing in this class changes them, so a fresh picker starts at
	 * 0000.
	 */
	private int position_old_qian = 0, position_old_bai = 0, position_old_shi = 0, position_old_ge = 0;
	/**
	 * Latest wheel indexes, written by the wheel listeners and read when the picker is submitted
	 * or reopened.
	 */
	private int positionNew_qian, positionNew_bai, positionNew_shi, positionNew_ge;

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.shizu_estimate_take_time:

			// Request code 1001 returns the chosen take time in selTime; see onActivityResult.
			Intent intent = new Intent(this, RentCalendarActivity.class);
			intent.putExtra("numIndex", 24);
			intent.putExtra("selDateTime", strDateStr);
			intent.putExtra("isshowPrice", false);
			startActivityForResult(intent, 1001);

			break;

		case R.id.shizu_estimate_return_time:
			// A return time can only be picked after a take time, which is passed to the calendar
			// as minDateTime.
			if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
				Intent intent2 = new Intent(this, RentCalendarActivity.class);
				intent2.putExtra("numIndex", 24);
				intent2.putExtra("carItemId", carId);
				intent2.putExtra("isshowPrice", false);
				intent2.putExtra("minDateTime", strDateStr);// (string) 取车日期
				intent2.putExtra("selDateTime", endDateStr);
				intent2.putStringArrayListExtra("time_range", time_range);
				// Request code 1002 returns either a chosen time or a guide-button duration; the
				// carItemId extra carries carId here.
				startActivityForResult(intent2, 1002);
			} else {
				ToastUtil.showBottomtoast(this, "请选择取车时间");
			}
			break;

		case R.id.shizu_estimate_return_address:
			Intent intent5 = new Intent(context, SearchActivity.class);
			intent5.putExtra("return_car_index", 1);
			intent5.putExtra("isFromMainF", true);
			intent5.putExtra("rentId", carId);
			// Request code 1008 returns the chosen outlet as the Stores parcelable.
			startActivityForResult(intent5, 1008);
			((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
			break;
		case R.id.shizu_estimate_car_mileage:
			// The mileage picker is gated on a take time in the same way as the return time.
			if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
				showReasonDialog();
			} else {
				ToastUtil.showBottomtoast(this, "请选择取车时间");
			}
			break;
		case R.id.text_estimate_rent:
			Intent in = new Intent();
			in.setClass(context, UrlIntentDefaultActivity.class);
			// Opens a web page about charges for this car, keyed by carItemId.
			in.putExtra("url",
					"http://m.carrental.example/uc/rentSku/chargePriceThree?carItemId="
							+ carItemId);
			startActivity(in);
			overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
			break;
		case R.id.shizu_estimate_text_rent: // 提交订单
			postRentInfo();
			break;
		case R.id.cancel_dialog_no_rental_tv:
			// Cancel leaves num_mileage as it was but sets flag, so the wheels reopen at the
			// positions they had when cancelled.
			numDialog.dismiss();
			flag=true;
			break;
		case R.id.submit_dialog_no_rental_tv:
			numDialog.dismiss();
			// Each wheel index selects its digit object. Since titles equal indexes, wheels at 1,
			// 2, 0, 5 give 1*1000 + 2*100 + 0*10 + 5 = 1205.
			num_qian = numSelectArray.optJSONObject(positionNew_qian).optInt("title");
			num_bai = numSelectArray.optJSONObject(positionNew_bai).optInt("title");
			num_shi = numSelectArray.optJSONObject(positionNew_shi).optInt("title");
			num_ge = numSelectArray.optJSONObject(positionNew_ge).optInt("title");
			num_mileage = num_qian*1000+num_bai*100+num_shi*10+num_ge;
			text_useMileage.setText(String.valueOf(num_mileage));
			// The price is requested only when both times are set; otherwise the mileage waits
			// until an end-date handler re-prices.
			if (!AbStrUtil.isEmpty(strDateStr) && !AbStrUtil.isEmpty(endDateStr)) {
				getEstimatingFee();
			}
			flag=true;
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();

	}

	/**
	 * Applies a new take time. It shows the time, re-derives the return time when a preset
	 * duration is active, and rejects a return past maxDate. It then shows the duration, or clears
	 * a return time that is not after the take time. It does not re-price; only the end-date
	 * paths, the outlet result and mileage submit do.
	 */
	public void initStartDate() {
		String dateStr = AbDateUtil.getStringByFormat(
				AbDateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm"),
				"yyyy-MM-dd HH:mm");
		text_takeTime.setText(dateStr);
		if (currentIndex != 0) {
			// A preset is active, so the return time is recomputed from the new take time with the
			// stored timeType and currentIndex.
			endDateStr = AbDateUtil.getStringByOffset(text_takeTime.getText().toString(),
					"yyyy-MM-dd HH:mm", timeType, currentIndex);
			Date maxT = AbDateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
			Date current = AbDateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
			if (current.getTime() > maxT.getTime()) {
				endDateStr = "";
				text_returnTime.setText("");
				text_useTime.setText("");
				ToastUtil.showBottomtoast(this, "很抱歉,租程最长时间为2年后");
			} else {
				text_returnTime.setText(endDateStr);
			}
		}
		// A take time without a return time only refreshes long1.
		if (strDateStr.length() > 1 && endDateStr.length() <= 1) {
			Date sDate = AbDateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
			long1 = sDate.getTime() * 1L;

		}
		if (strDateStr.length() > 1 && endDateStr.length() > 1) {
			Date sDate = AbDateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
			Date eDate = AbDateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");

			long2 = eDate.getTime() * 1L;
			long1 = sDate.getTime() * 1L;

			if (sDate.getTime() >= eDate.getTime()) {
				showToast("请选择结束时间！");
				endDateStr = "";
				text_returnTime.setText("");
				text_useTime.setText("");
			} else {
				// The duration is split into days, hours and minutes. For example, 1565 minutes
				// gives 1565/1440 = 1 day, 125/60 = 2 hours and 125%60 = 5 minutes, shown as
				// 1天2时5分.
				int minutes = (int) AbDateUtil.getOffectMinutes(long2, long1);
				int day = minutes / (60 * 24);
				int hour = minutes % (60 * 24) / 60;
				int minute = minutes % (60 * 24) % 60;
				String dateOffset = day + "天" + hour + "时" + minute + "分";
				text_useTime.setText(dateOffset);
			}
		}

	}

	/**
	 * Applies a return time picked in the calendar. A time past maxDate is rejected; otherwise it
	 * is shown with the duration, and the price is requested if a mileage is shown. strDateStr is
	 * already set here, because the calendar only opens after a take time.
	 */
	public void initEndDate() {
		Date maxT = AbDateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
		Date current = AbDateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
		long2 = current.getTime() * 1L;

		Date sDate = AbDateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
		long1 = sDate.getTime() * 1L;
		if (current.getTime() > maxT.getTime()) {
			endDateStr = "";
			text_returnTime.setText("");
			text_useTime.setText("");
			ToastUtil.showBottomtoast(this, "很抱歉,租程最长时间为2年后");
		} else {
			if (AbStrUtil.isEmpty(endDateStr)) {
				endDateStr = "";
			}
			String edateStr = AbDateUtil.getStringByFormat(
					AbDateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm"),
					"yyyy-MM-dd HH:mm");
			text_returnTime.setText(edateStr);
			if (strDateStr.length() > 1 && endDateStr.length() > 1) {
				int minutes = (int) AbDateUtil.getOffectMinutes(long2, long1);
				int day = minutes / (60 * 24);
				int hour = minutes % (60 * 24) / 60;
				int minute = minutes % (60 * 24) % 60;
				String dateOffset = day + "天" + hour + "时" + minute + "分";
				text_useTime.setText(dateOffset);
				if (!AbStrUtil.isEmpty(text_useMileage.getText().toString())) {
					getEstimatingFee();
				}
			}
		}
	}

	/**
	 * Asks the server whether the car can be rented between the chosen times. Status 0 shows the
	 * reason and clears the return time and currentIndex, so a later take-time change does not
	 * re-derive the return time.
	 */
	private void CheckCarTime() {
		loadDialog.show();
		RequestParams mParams = new RequestParams();
		mParams.put("rentId", carId);
		mParams.put("begin", strDateStr);
		mParams.put("end", endDateStr);
		String url = Constants.INTER + "Trade5/CheckCarRentTime?";
		BJApplication.getHttpClientProcessor().get(this, url, mParams, new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				JSONObject object = new JSONObject();
				try {
					object = NBSJSONObjectInstrumentation.init(content);
					if (object.optInt("status") == 0) {
						showToast(object.optString("info"));
						endDateStr = "";
						currentIndex = 0;
						text_returnTime.setText("");
						text_useTime.setText("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
			}
		});
	}

	private AlertDialog mDialog;
	private LoginPopUtil mLoginPopUtil;

	/**
	 * Confirm-rental dialog showing usecar_tip; confirming starts trade creation through
	 * doConnect().
	 */
	private void showTipsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		mDialog = builder.create();
		// The layout is set on the window after show(), replacing the AlertDialog's own content,
		// and the views are then looked up through the window.
		mDialog.show();

		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tips_wait);
		TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
		Button okBtn = (Button) window.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) window.findViewById(R.id.cancleBtn);
		okBtn.setText("确认用车");
		cancelBtn.setText("再想想");
		infoTxt.setText(usecar_tip);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				// This overload takes no Context and creates the trade, unlike doConnect(Context),
				// which reloads car info.
				doConnect();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Logged-in users go on to the in-progress-order check. Other users get the login popup, and
	 * when it reports a change the car info is reloaded through doConnect(Context).
	 */
	private void postRentInfo() {
		if (BJApplication.getMYIntance().isLogin) {
			GetProcessingOrder();
		} else {
			RelativeLayout main = (RelativeLayout) this.findViewById(R.id.c_head);
			this.mLoginPopUtil = new LoginPopUtil(this);
			this.mLoginPopUtil.showLoginPop(main);
			this.mLoginPopUtil.setOnDataChange(new LoginPopUtil.OnDataChange() {
				@Override
				public void onDataChanged() {
					CostEstimateRentHourlyActivity.this.doConnect(CostEstimateRentHourlyActivity.this.context);
				}
			});
		}
	}

	/**
	 * Asks whether the user already has an order in progress. An order_id of 0, which optInt also
	 * returns when the key is absent, leads to the confirm dialog; any other id offers to open
	 * that order. A status other than 1 or an unparsable reply only ends in the log.
	 */
	private void GetProcessingOrder() {
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (!AbStrUtil.isEmpty(content)) {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(content);
								Log.e("content", content);
								// getInt throws when status is missing; the broad catch absorbs
								// that together with parse errors.
								if (object.getInt("status") == 1) {
									if (object.optInt("order_id") == 0) {
										showTipsDialog();
									} else {
										showProcessingOrderDialog(object.optInt("order_id"));
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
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
	 * Offers to open the order in progress, passing requestId on as the tradeId extra. mDialog is
	 * shared with showTipsDialog, so whichever dialog was built last owns the reference.
	 */
	private void showProcessingOrderDialog(final int requestId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		mDialog = builder.create();
		mDialog.show();

		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tips_wait);
		TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
		infoTxt.setText("您有正在进行中的订单");
		Button okBtn = (Button) window.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				context.startActivity(new Intent(context, OrderDetailHourRentedActivity.class)
						.putExtra("tradeId", String.valueOf(requestId)));
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		Button cancelBtn = (Button) window.findViewById(R.id.cancleBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Second step of renting: submits the trade whose tradeId doConnect() stored, and on status 1
	 * opens its detail page. It must run only after tradeId has been set.
	 */
	private void submitOrder() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("tradeId", tradeId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, Constants.INTER + "TradeHour/Submit?",
				ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(context, object.optString("info"));
							if (object.optInt("status") == 1) {
								context.startActivity(new Intent(context, OrderDetailHourRentedActivity.class)
										.putExtra("tradeId", tradeId));
								((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in,
										R.anim.c_right_to_left_out);
							} else {
								ToastUtil.showBottomtoast(context, object.optString("info"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				}));
	}

	/**
	 * Id of the trade returned by TradeHour/Init, set just before submitOrder is called.
	 */
	private String tradeId;

	/**
	 * First step of renting: creates a trade for carId with the return outlet, province, city and
	 * client id, then calls submitOrder with the returned trade id.
	 */
	public void doConnect() {

		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", carId); // (int)车辆ID
		if (!AbStrUtil.isEmpty(corporationId)) {
			requestParams.put("return_corporation_id", corporationId); // (string)还车网点ID
			// The return outlet stays set, so a later submit sends it again.
		}
		try {
			// Province and city come from stored preferences, defaulting to 北京 and 北京市, and are
			// URL-encoded; an exception skips whichever of the two has not been put yet.
			requestParams.put("province",
					URLEncoder.encode(
							BJApplication.getPerferenceUtil().getNokeyString("province", "北京"),
							"utf-8")); // (string)所在省份
			requestParams.put("city", URLEncoder.encode(
					BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8")); // (string)所在城市
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestParams.put("client_id", Constants.client_id); // (int) 来源客户端

		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "TradeHour/Init?",
				ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							if (object.optInt("status") == 1) {
								JSONObject tradeJson = object.optJSONObject("trade");
								tradeId = tradeJson.optString("id");
								submitOrder();
							} else {
								ToastUtil.showBottomtoast(context, object.optString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
					}
				}));

	}

	public boolean checkInfo() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		if ((mIntent != null) && (resultCode == RESULT_OK))
			switch (requestCode) {
			case 1008:
				// Picking an outlet re-prices only when a mileage is shown.
				ReturnCarAddressModel stores = (ReturnCarAddressModel) mIntent.getExtras().getParcelable("Stores");
				text_rent_address.setText(stores.getAddress());
				corporationId = stores.getId();
				if (!AbStrUtil.isEmpty(text_useMileage.getText().toString())) {
					getEstimatingFee();
				}
				break;
			case 1001: // 换取车日期
				strDateStr = mIntent.getStringExtra("selTime");
				// A new take time at or after the current return time drops the return time before
				// initStartDate runs.
				if (strDateStr.length() > 1 && endDateStr.length() > 1) {
					Date sDate = AbDateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
					Date eDate = AbDateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
					if (sDate.getTime() >= eDate.getTime()) {
						text_returnTime.setText("");
						endDateStr = "";
						text_useTime.setText("");
					}
				}

				initStartDate();
				break;
			case 1002:// 换还车日期
				// Guide button: the calendar returned a preset duration instead of a time, and
				// checkDate derives the return time from it; timeType falls back to 11 when the
				// extra is missing.
				if (mIntent.getBooleanExtra("isClickGuideButton", false)) {
					timeType = mIntent.getIntExtra("timeType", 11);
					currentIndex = mIntent.getIntExtra("timeIndex", 0);
					if (BJApplication.getMYIntance().isLogin)
						checkDate(0);
					else {
						checkDate(1);
					}
				} else {
					endDateStr = mIntent.getStringExtra("selTime");
					initEndDate();
				}
				break;
			default:
				break;
			}
	}

	/**
	 * Derives the return time from the shown take time and the preset (timeType, currentIndex),
	 * and rejects one past maxDate. It then shows the duration and requests the price if a mileage
	 * is shown.
	 */
	private void checkDate(int position) {

		if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
			Date sDate = AbDateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
			long1 = sDate.getTime() * 1L;

			if (currentIndex != 0) {
				endDateStr = AbDateUtil.getStringByOffset(text_takeTime.getText().toString(),
						"yyyy-MM-dd HH:mm", timeType, currentIndex);
				Date maxT = AbDateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
				Date current = AbDateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
				long2 = current.getTime();
				if (current.getTime() > maxT.getTime()) {
					endDateStr = "";
					text_returnTime.setText("");
					text_useTime.setText("");
					ToastUtil.showBottomtoast(this, "很抱歉,租程最长时间为2年后");
				} else {
				    text_returnTime.setText(endDateStr);
				}
			}
		}
		if (strDateStr.length() > 1 && endDateStr.length() > 1) {
			Date sDate = AbDateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
			long1 = sDate.getTime() * 1L;
			Date eDate = AbDateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
			long2 = eDate.getTime() * 1L;

			int minutes = (int) AbDateUtil.getOffectMinutes(long2, long1);
			int day = minutes / (60 * 24);
			int hour = minutes % (60 * 24) / 60;
			int minute = minutes % (60 * 24) % 60;
			String dateOffset = day + "天" + hour + "时" + minute + "分";
			text_useTime.setText(dateOffset);
			if (!AbStrUtil.isEmpty(text_useMileage.getText().toString())) {
				getEstimatingFee();
			}
		}
	}

	
	/**
	 * Allowed time range from getEstimatingInfo, forwarded to the return-time calendar; null until
	 * that reply arrives.
	 */
	private ArrayList<String> time_range;
}
