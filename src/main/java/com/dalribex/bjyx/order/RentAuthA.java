/*
 * Drives the step where a user picks pick-up and return times for one car before ordering it.
 * getAuth reads the car and any preset dates from the launching intent, then initInfo loads car
 * and trade data from one of two endpoints, chosen by login state. Time choices come back from
 * RentCalendarActivity through onActivityResult. For logged-in users, getPriceInfo then asks the
 * server for price, clash and certification data; for guests, the duration is computed locally and
 * CheckCarTime asks whether the car is free. strDateStr and endDateStr hold the chosen times, with
 * a length of at most one meaning unset. The single requestParams object collects values across
 * calls, so every later request also carries what earlier steps put in it.
 */
package com.dalribex.bjyx.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.activity.common.MyOrderActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.common.order.RentCalendarActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.bjyx.activity.user.my.DepositPayActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.pop.LoginPopUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: RentAuthA.java
 * @Description: 租车界面
 * 
 */
public class RentAuthA extends BaseActivity {

	/**
	 * Taken from the "id" extra; it is sent as both cid and rentId and is handed to the calendar
	 * screen as carItemId.
	 */
	private String carId;
	/**
	 * Shows order_time_clash_desc from the SelectedTime response, and is hidden when that field is
	 * absent or empty.
	 */
	@AbIocView(id = R.id.alert_order_rent_long_tv)
	TextView alert_tv;
	// 开始时间设置框
	@AbIocView(id = R.id.orderStrTimeBox, click = "myClick")
	LinearLayout strTimeBox;
	/**
	 * Scrolled down by handler_ after a successful price response.
	 */
	@AbIocView(id = R.id.ordr_rent_scrollview)
	ScrollView ordr_rent_scrollview;
	// 结束时间设置框
	@AbIocView(id = R.id.orderEndTimeBox, click = "myClick")
	LinearLayout endTimeBox;
	// 开始时间
	private String strDateStr = "";
	// 结束时间
	private String endDateStr = "";
	// 取车时间
	@AbIocView(id = R.id.orderStrTime)
	TextView strTime;
	// 还车时间
	@AbIocView(id = R.id.orderEndTime)
	TextView endTime;
	// 下单按钮
	@AbIocView(id = R.id.orderPayBtn, click = "myClick")
	Button orderPayBtn;
	/**
	 * Set up at 300x200 in initView, then resized to 120x80 just before the car picture is shown.
	 */
	private AbImageDownloader mAbImageDownloader;

	/**
	 * Shown around each request and dismissed in the callbacks and in onDestroy; on the long-rent
	 * path it stays open from postInsure until postInfo gets its answer.
	 */
	private ActivityDialog dialogload;

	// 车图片
	@AbIocView(id = R.id.orderCarPic)
	ImageView carPic;
	// 车名
	@AbIocView(id = R.id.orderCarName)
	TextView carName;
	// 车牌号
	@AbIocView(id = R.id.ordeCarNunmber)
	TextView carNumber;
	// 取车方式
	@AbIocView(id = R.id.orderTakeCar)
	TextView carTakeCar;

	/**
	 * Shown as "最短" followed by the car's smallest_days value.
	 */
	@AbIocView(id = R.id.smallest_days)
	TextView smallestDays;

	/**
	 * Rental duration: the server's rent_time when logged in, or a locally built "X天Y时Z分" string
	 * for guests.
	 */
	@AbIocView(id = R.id.orderUseTime)
	TextView orderUseTime;

	/**
	 * Cached in initView before getAuth runs, because getAuth reads the id and date extras from
	 * this field.
	 */
	private Intent intent;

	/**
	 * The trade_id from the init response; it is sent as tradeId to SelectedTime and Protection
	 * and forwarded to OrderSubmitDayRentedActivity.
	 */
	private String tradeId;

	private String carItemId;

	/**
	 * Offset unit passed to AbDateUtil.getStringByOffset together with currentIndex; it stays -1
	 * until the calendar's guide button returns one, defaulting to 11 when that extra is missing.
	 */
	private int timeType = -1;

	/**
	 * Number of timeType units added to the start time to get a preset end time; 0 means no
	 * preset, so the end is picked directly. Reset to 0 whenever the server rejects the chosen
	 * end.
	 */
	private int currentIndex;

	/**
	 * Latest allowed return time, built once when the activity is constructed as now offset by 2
	 * units of type 24; every end-time path clears the end and shows the "2年后" toast when it
	 * passes this bound.
	 */
	private String maxDate = AbDateUtil.getStringByOffset(new Date(),
			"yyyy-MM-dd HH:mm", 2, 24);

	private RadioButton clickedButtion;

	private boolean isInit = false;

	/**
	 * Login popup shown to guests who press the order button; after a successful login it reloads
	 * with initInfo(1).
	 */
	private LoginPopUtil mLoginPopUtil;

	/**
	 * Shared by initInfo, checkInfo, getPriceInfo and postInsure, so keys such as begin, end and
	 * tradeId persist and are overwritten, never cleared, between requests.
	 */
	private RequestParams requestParams = new RequestParams();

	/**
	 * Entry source taken from the intent; 1 and 2 choose which analytics event names are sent, and
	 * any other value sends none of them.
	 */
	private int um_order_process_count;

	// 是否查询车辆可用时间,点击车详情时候需要查询
	private boolean isSearchCar = false;

	/**
	 * Shows the server's limit_desc, either when there is no limit dialog or after the user picks
	 * "再想想".
	 */
	@AbIocView(id = R.id.prompt_xianxing_order_rent_long_tv)
	TextView xianxing_title_txt;

	/**
	 * Long-rent info panel; shown after pricing and hidden each time the end time is cleared.
	 */
	@AbIocView(id = R.id.changd_zu_title)
	LinearLayout changd_zu_title;

	@AbIocView(id = R.id.changd_zu_title_txt)
	TextView changd_zu_title_txt;

	@AbIocView(id = R.id.tiejia_title_txt)
	TextView tiejia_title_txt;

	/**
	 * Time ranges parsed from the init response and passed to the calendar when the end time is
	 * chosen.
	 */
	private ArrayList<String> time_range;

	/**
	 * Epoch milliseconds of the start time (long1) and end time (long2), used for the guest
	 * duration calculation.
	 */
	private long long1;
	private long long2;

	/**
	 * Filled from a SelectedTime response that carries order_id and passed to OrderSubmitDayRentedActivity.
	 * It stays "" otherwise.
	 */
	private String order_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_rent_long);
		initTitle();
		// Read before initView so the flag is set before any request starts.
		isSearchCar = getIntent().getBooleanExtra("isSearchCar", false);
		my_title.setText("选择租期");
		my_title_imgBtn.setVisibility(View.VISIBLE);
		initView();
	}

	/**
	 * Sends the entry-source analytics event, sets up the image loader and loading dialog, seeds
	 * the shared params with the channel id and then starts loading through getAuth.
	 */
	private void initView() {
		um_order_process_count = getIntent().getIntExtra(
				"um_order_process_count", 0);
		switch (um_order_process_count) {
		case 1://预定短租
			MobclickAgent.onEvent(RentAuthA.this, "Select lease");
			break;
		case 2://轮播图短租
			MobclickAgent.onEvent(RentAuthA.this, "Select lease_Banner");
			break;

		default:
			break;
		}

		mAbImageDownloader = new AbImageDownloader(RentAuthA.this);// 实例化
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		// Must be assigned before getAuth below, which reads extras from this field.
		intent = getIntent();
		dialogload = Loading.transparentLoadingDialog(RentAuthA.this);

		// Put only once here, so fromType goes out with every later request built from
		// requestParams.
		requestParams.put("fromType", Constants.qudaoId); // 渠道标识

		getAuth();

		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trace enter/exit calls wrap the click body so the analytics agent can time
				// it.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(context, UrlIntentDefaultActivity.class);
				intent.putExtra("url", Constants.urlLiucheng);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * Called when the calendar's guide button returns a preset duration. When a start time is
	 * shown and currentIndex is non-zero, it sets the end to start plus currentIndex units of
	 * timeType and clears it if that passes maxDate. With both times set, it calls
	 * getPriceInfo(type) for a logged-in user; otherwise it formats the duration locally and calls
	 * CheckCarTime.
	 */
	private void checkDate(int type) {
		if (!HttpUntil.isEmpty(strTime.getText().toString())) {
			Date sDate = AbDateUtil.getDateByFormat(strDateStr,
					"yyyy-MM-dd HH:mm");
			long1 = sDate.getTime() * 1l;
			if (currentIndex != 0) {
				// The offset is applied to the start TextView's text, which initInfo and
				// initStartDate keep equal to strDateStr.
				endDateStr = AbDateUtil.getStringByOffset(strTime.getText()
						.toString(), "yyyy-MM-dd HH:mm", timeType, currentIndex);
				Date maxT = AbDateUtil.getDateByFormat(maxDate,
						"yyyy-MM-dd HH:mm");
				Date current = AbDateUtil.getDateByFormat(endDateStr,
						"yyyy-MM-dd HH:mm");
				long2 = current.getTime();
				if (current.getTime() > maxT.getTime()) {
					endDateStr = "";
					endTime.setText("");
					changd_zu_title.setVisibility(View.GONE);
					orderPayBtn.setText("下一步");
					orderUseTime.setText("");
					ToastUtil.showBottomtoast(RentAuthA.this,
							"很抱歉,租程最长时间为2年后");
				} else {
					endTime.setText(endDateStr);
				}
			}
		}
		// Any string of length one or less counts as unset, so "" skips both pricing and the local
		// duration.
		if (strDateStr.length() > 1 && endDateStr.length() > 1) {
			if (BJApplication.getMYIntance().isLogin) {
				getPriceInfo(type);
			} else {
				Date sDate = AbDateUtil.getDateByFormat(strDateStr,
						"yyyy-MM-dd HH:mm");
				long1 = sDate.getTime() * 1l;
				Date eDate = AbDateUtil.getDateByFormat(endDateStr,
						"yyyy-MM-dd HH:mm");
				long2 = eDate.getTime() * 1l;
				
			    //变成分钟
				int minutes = AbDateUtil.getOffectMinutes(long2, long1);
				
			    //一天是多少分钟
				int day = minutes/(60*24);
				int hour =  minutes%(60*24)/60;
				int minute = minutes%(60*24)%60;
				
				// Example: 1570 minutes gives day 1570/1440 = 1, hour (1570%1440 = 130)/60 = 2 and
				// minute 130%60 = 10, so the text is "1天2时10分".
				String s = day+"天"+hour+"时"+minute+"分";
						
				orderUseTime.setText(s);
				// Guests get no server pricing, so the server is asked here whether the car is
				// free for the chosen period.
				CheckCarTime();
			}
		}
		isInit = false;
	}

	/**
	 * Reads the car id and any preset dates from the intent, then loads the initial data. It is
	 * also re-run when login (20001) or request 2583 returns OK.
	 */
	public void getAuth() {

		if (intent.getStringExtra("id") != null) {
			carId = intent.getStringExtra("id");
			requestParams.put("cid", carId);
			requestParams.put("rentId", carId);
			// A null start extra leaves strDateStr as ""; the end extra must be non-empty to be
			// used.
			if (intent.getStringExtra("startDate") != null) {
				strDateStr = intent.getStringExtra("startDate").trim();
			}
			if (!TextUtils.isEmpty(intent.getStringExtra("endDate"))) {
				endDateStr = intent.getStringExtra("endDate").trim();
			}
		}
		MobclickAgent.onEvent(RentAuthA.this, "long_lease_count");
		// initInfo shows the dialog again itself, so this show is repeated before the request.
		dialogload.show();
		initInfo(0);
	}

	/**
	 * 进入选车界面
	 * */
	public void goOrder() {
		// Re-reads the car id; without one it shows a toast and asks ActivityManager to close this
		// screen.
		carId = getIntent().getStringExtra("id");
		if (carId == null) {
			showToast("请选择一个有效的车辆");
			ActivityManager.finishCurrent();
		}
		// 此处判断用户次数认证状态
		if (certification_status == 1) {
			switch (um_order_process_count) {
			case 1://预定短租
				MobclickAgent.onEvent(RentAuthA.this, "Submit Order");
				break;
			case 2://轮播图短租
				MobclickAgent.onEvent(RentAuthA.this, "Submit Order_Banner");
				break;
				
			default:
				break;
			}
			
			Intent intent = new Intent();
			intent.setClass(RentAuthA.this, OrderSubmitDayRentedActivity.class);
			// order_id is "" unless a SelectedTime response carried one.
			intent.putExtra("orderId", order_id);
			intent.putExtra("carId", carId);
			intent.putExtra("tradeId", tradeId);
			intent.putExtra("from_dz", true);
			intent.putExtra("flag", 0);
			startActivity(intent);
		} else if (certification_status == 0) {
			switch (um_order_process_count) {
			case 2:
				MobclickAgent.onEvent(RentAuthA.this, "Certification later");
				break;
				
			default:
				break;
			}
			showOrderCancelDialogOne();
		} else {
			switch (um_order_process_count) {
			case 2:
				MobclickAgent.onEvent(RentAuthA.this, "Certification later");
				break;
			default:
				break;
			}
			showOrderCancelDialog();
		}
		// Applied after whichever branch ran, including the two dialog branches.
		overridePendingTransition(R.anim.c_left_to_right_in,
				R.anim.c_left_to_right_out);

	}

	/**
	 * Reused by the init, submit and price callbacks; each response overwrites the previous one.
	 */
	JSONObject jsonObj;
	JSONObject jsonInfo;

	/**
	 * 获取车辆及租期初始信息
	 */
	public void initInfo(final int type) {
		// Loads car and trade data: Trade1/Init for a logged-in user, Trade5/NologinCheckAvaiLable
		// for a guest. type is passed on to checkDate, where 1 makes getPriceInfo press the order
		// button by itself.
		String url = "";
		if (BJApplication.getMYIntance().isLogin) {
			url = Constants.INTER + "Trade1/Init?";
		} else {
			url = Constants.INTER + "Trade5/NologinCheckAvaiLable?";
		}

		try {
			dialogload.show();
			// Province and city come from preferences, defaulting to 北京 and 北京市, and are
			// URL-encoded into the shared params.
			requestParams.put(
					"province",
					URLEncoder.encode(BJApplication.getPerferenceUtil()
							.getNokeyString("province", "北京"), "utf-8"));
			requestParams.put(
					"city",
					URLEncoder.encode(BJApplication.getPerferenceUtil()
							.getNokeyString("city", "北京市"), "utf-8"));
			// ParamsUtil.getSignParams builds the signed parameter set from the shared params for
			// this GET.
			BJApplication.getHttpClientProcessor().get(
					RentAuthA.this,
					url,
					ParamsUtil.getSignParams("get", requestParams),
					new HttpResponseHandlerS() {
						@Override
						public void onSuccess(String content) {
							dialogload.dismiss();
							JSONObject carInfoJsonObject;
							// When this returns true, the handler only shows the server's info
							// text as a toast.
							boolean isLogin = ParamsUtil
									.isLoginByOtherActivityFinish(content,
											RentAuthA.this);
							if (!isLogin) {
								try {
									jsonObj = NBSJSONObjectInstrumentation
											.init(content);
									if (jsonObj.optInt("status") == 1) {
										// Preset dates from the intent are shown only once the
										// server accepts the request.
										if (strDateStr.length() > 1) {
											strTime.setText(strDateStr);
										}
										if (endDateStr.length() > 1) {
											endTime.setText(endDateStr);
										}
										tradeId = jsonObj
												.optString("trade_id");
										time_range = (ArrayList<String>) JSON
												.parseArray(jsonObj.optString("time_range"),String.class);
										// The car data sits under "car" for a logged-in user and
										// under "trade" for a guest.
										if (BJApplication.getMYIntance().isLogin) {
											carInfoJsonObject = jsonObj.optJSONObject("car");
										} else {
											carInfoJsonObject = jsonObj.optJSONObject("trade");
										}
										carItemId = carInfoJsonObject.optString("car_item_id");
										carName.setText(carInfoJsonObject.optString("brand"));
										carNumber.setText(carInfoJsonObject.optString("plate_no"));
										carTakeCar.setText(carInfoJsonObject.optString("service_time") + "交车");
										smallestDays.setText("最短"+carInfoJsonObject.optString("smallest_days"));
										// checkDate(type) runs only inside this branch, so pricing
										// starts only when the picture string is longer than 10
										// characters.
										if (AbStrUtil.strLength(carInfoJsonObject.optString("picture")) > 10) {
											mAbImageDownloader.setWidth(120);
											mAbImageDownloader.setHeight(80);
											mAbImageDownloader.setType(1);
											mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
											mAbImageDownloader.display(carPic,carInfoJsonObject.optString("picture"));
											checkDate(type);
										} else {
											if (jsonObj.optInt("status") == 0) {
												showialog = MyTools.showOneButtonDialogue(
														RentAuthA.this,
														jsonObj.optString("info"),
														"知道了",
														new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																NBSEventTraceEngine.onClickEventEnter(v, this);
																goBack();
																showialog.dismiss();
																NBSEventTraceEngine.onClickEventExit();
															}
														});
											}
										}
									} else {
										// Any status other than 1 shows the server message with
										// one "知道了" button, which goes back.
										showialog = MyTools.showOneButtonDialogue(
												RentAuthA.this,
												jsonObj.optString("info"),
												"知道了",
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														NBSEventTraceEngine.onClickEventEnter(v, this);
														goBack();
														showialog.dismiss();
														NBSEventTraceEngine.onClickEventExit();
													}
												});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									jsonObj = NBSJSONObjectInstrumentation.init(content);
									ToastUtil.showBottomtoast(RentAuthA.this,jsonObj.optString("info"));
								} catch (Exception e1) {
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A failed request only closes the loading dialog and leaves the
							// screen empty.
							dialogload.dismiss();
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * 验证时间是否选择正确
	 * */
	public boolean checkInfo() {
		// Returns true only when both times are set, the start is later than two hours before now
		// and the end is after the start. On success it also writes the URL-encoded begin and end
		// into requestParams. Example: at 10:00 the bound is 10:00 minus 7,200,000 ms, so a start
		// of 08:01 passes and 08:00 fails.
		boolean isNext = false;
		if (AbStrUtil.isEmpty(strDateStr)) {
			showToast("取车时间不能为空");
		} else if (AbStrUtil.isEmpty(endDateStr)) {
			showToast("还车时间不能为空");
		} else {
			Date cDate = AbDateUtil.getDateByFormat(
					AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm"),
					"yyyy-MM-dd HH:mm");
			Date sDate = AbDateUtil.getDateByFormat(strDateStr,
					"yyyy-MM-dd HH:mm");
			Date eDate = AbDateUtil.getDateByFormat(endDateStr,
					"yyyy-MM-dd HH:mm");
			// 开始时间允许早于当前时间两小时以内
			if (sDate.getTime() > (cDate.getTime() - (120 * 60 * 1000l))) {
				if (eDate.getTime() > sDate.getTime()) {
					isNext = true;
					try {
						requestParams.put("begin",
								URLEncoder.encode(strDateStr, "utf-8"));
						requestParams.put("end",
								URLEncoder.encode(endDateStr, "utf-8"));
					} catch (Exception e) {

					}
				} else {
					showToast("结束时间要大于开始时间");
				}
			} else {
				showToast("开始时间要大于当前时间");
			}
		}
		return isNext;
	}

	/**
	 * Handles the order button. A logged-in user with the long-rent label goes through postInsure;
	 * with the short label, checkInfo then goOrder. A guest passes checkInfo and then sees the
	 * login popup.
	 */
	private void postRentInfo() {
		if (BJApplication.getMYIntance().isLogin) {
			MobclickAgent.onEvent(RentAuthA.this, "NEIGHBH_LIST_chooseDate_next");
			// "提交长租订单" is longer than three characters and "下一步" is not, so the label set by the
			// price and availability responses chooses the path.
			if (orderPayBtn.getText().toString().length() > 3) {// 长租逻辑
				delayedClickable();
				// postInsure starts only while isNetworkClickable holds; networkNotClickable is
				// called first, and networkClickable is called in both of postInsure's callbacks.
				if (isNetworkClickable) {
					networkNotClickable();
					postInsure();
				}
			} else {// 短租逻辑
				if (checkInfo()) {
					goOrder();
				}
			}
		} else {//没有登录的情况
			if (checkInfo()) {
				RelativeLayout relativeLayout =  (RelativeLayout) findViewById(R.id.c_head);
				mLoginPopUtil = new LoginPopUtil(RentAuthA.this);
				mLoginPopUtil.showLoginPop(relativeLayout);
				mLoginPopUtil.setOnDataChange(new LoginPopUtil.OnDataChange() {
					
					@Override
					public void onDataChanged() {
						// Reloading with type 1 makes getPriceInfo press the order button by
						// itself when there is no limit_desc.
						initInfo(1);
						
					}
				});
			}
		}
	}

	/**
	 * 单击事件
	 * 
	 * @description
	 */
	public void myClick(View v) {

		Intent intent;
		switch (v.getId()) {
		// Opens the calendar for the start time with request 1001, passing the current start as
		// the preselected value.
		case R.id.orderStrTimeBox:
			intent = new Intent(RentAuthA.this, RentCalendarActivity.class);
			intent.putExtra("numIndex", 24);
			intent.putExtra("carItemId", carId);
			intent.putExtra("selDateTime", strDateStr);
			LogUtil.i("test", "strDateStr::"+strDateStr);
			startActivityForResult(intent, 1001);
			break;
		case R.id.orderEndTimeBox:
			// The end can only be chosen once a start is shown; the start is passed as the lower
			// bound together with time_range, and the result comes back as 1002.
			if (!HttpUntil.isEmpty(strTime.getText().toString())) {
				intent = new Intent(RentAuthA.this, RentCalendarActivity.class);
				intent.putExtra("numIndex", 24);
				intent.putExtra("carItemId", carId);
				intent.putExtra("minDateTime", strDateStr);
				intent.putExtra("selDateTime", endDateStr);
				intent.putStringArrayListExtra("time_range", time_range);
				startActivityForResult(intent, 1002);
			}else{
				ToastUtil
				.showBottomtoast(RentAuthA.this, "请选择取车时间");
			}
			break;
		case R.id.orderPayBtn:
			postRentInfo();
			break;

		}
	}

	/**
	 * 进行下单
	 * 
	 * @description
	 */
	public void postInfo() {
		// Submits the long-rent order to Trade3/Submit. On status > 0 it opens DepositPayActivity
		// with the order fields from the response, then closes this screen and DetailCarActivity.
		try {
			BJApplication
					.getHttpClientProcessor()
					.post(RentAuthA.this,
							Constants.INTER + "Trade3/Submit?",
							ParamsUtil.getSignParams("post", requestParams),
							new HttpResponseHandlerS() {
								@Override
								public void onSuccess(String content) {
									// Uses the non-finishing login check, unlike initInfo and
									// getPriceInfo.
									boolean isNoLoginOut = ParamsUtil.isLoginByOtherActivity(
											content, RentAuthA.this);
									if (!isNoLoginOut) {
										try {
											jsonObj = NBSJSONObjectInstrumentation.init(content);
											if (jsonObj.optInt("status") > 0) {
												Intent intents = new Intent(RentAuthA.this, DepositPayActivity.class);
												intents.putExtra("orderId",jsonObj.optString("order_id"));
												intents.putExtra("rent_id",jsonObj.optString("rent_id"));
												intents.putExtra("order_num",jsonObj.optString("order"));
												intents.putExtra("car_item_id",jsonObj.optString("car_item_id"));
												intents.putExtra("rent_type", "1");
												intents.putExtra("from", 0);
												intents.putExtra("from_cz", true);
												startActivity(intents);
												overridePendingTransition(
														R.anim.c_left_to_right_in,
														R.anim.c_left_to_right_out);
												ActivityManager.finishCurrent();
												ActivityManager
														.finishByActivityName(DetailCarActivity.class
																.getName());
											} else {
												showToast(jsonObj.optString("info"));
											}
											// Dismissed here on both status outcomes; this closes
											// the dialog left open by postInsure.
											dialogload.dismiss();
										} catch (Exception e) {
										}
									} else {
										dialogload.dismiss();
									}
								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									dialogload.dismiss();
									ToastUtil
											.showBottomtoast(RentAuthA.this,
													"宝亲!您的网络不给力哦");
								}
							});
		} catch (Exception e) {

		}
	}

	// 用户授权失败弹窗
	private Dialog sureCloseAuthDialog;
	/**
	 * Holds the one-button error dialog from initInfo so onDestroy can close it.
	 */
	private Dialog showialog;

	View promptView;

	/**
	 * Message 0 scrolls to a y offset of the screen height in pixels, bringing the lower content
	 * into view; being queued, it runs after the current callback returns.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler_ = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ordr_rent_scrollview.scrollTo(0,
						BJApplication.getMYIntance().heightPixels);
				break;

			}
		}
	};

	/**
	 * Starts at 0, so goOrder shows the not-certified dialog until a price response sets this
	 * value.
	 */
	private int certification_status =0;

	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * Opens login with request 20001; an OK result re-runs getAuth, and any other result closes
	 * this screen.
	 */
	@Override
	public void goLogin() {
		Intent intent = new Intent(RentAuthA.this, LoginActivity.class);
		startActivityForResult(intent, 20001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// The outer switch is on resultCode: OK results are routed by request code, and any other
		// result is handled by the default branch.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 20001:
				getAuth();
				break;

			// The new start is normalised in initStartDate, which also re-applies a preset
			// duration.
			case 1001:// 从日历中获取时间
				strDateStr = mIntent.getStringExtra("selTime");
				initStartDate();
				break;
			case 1002:
				// A guide-button result carries a preset duration instead of an explicit end time;
				// checkDate gets type 0 for a logged-in user and 1 for a guest, and the return
				// skips the outer break.
				if (mIntent.getBooleanExtra("isClickGuideButton", false)) {// 判断是否点击引导按钮
					timeType = mIntent.getIntExtra("timeType",
							11);
					currentIndex = mIntent.getIntExtra("timeIndex", 0);
					if (BJApplication.getMYIntance().isLogin) {
						checkDate(0);
					} else {
						checkDate(1);
					}
					return;
				} else {
					if (clickedButtion != null && clickedButtion.isChecked()) {
						clickedButtion.setChecked(false);
					}
					// An explicit end time replaces any preset, and initEndDate checks and prices
					// it.
					endDateStr = mIntent.getStringExtra("selTime");
					initEndDate();
				}
				break;
			// Re-checks the current end against maxDate; if either date fails to parse, the end is
			// shown and priced without that check.
			case 1055:
				Date maxT = AbDateUtil.getDateByFormat(maxDate,
						"yyyy-MM-dd HH:mm");
				Date current = AbDateUtil.getDateByFormat(endDateStr,
						"yyyy-MM-dd HH:mm");
				if (current != null && maxT != null) {
					if (current.getTime() > maxT.getTime()) {
						endDateStr = "";
						endTime.setText("");
						changd_zu_title.setVisibility(View.GONE);
						orderPayBtn.setText("下一步");
						orderUseTime.setText("");
						ToastUtil
								.showBottomtoast(RentAuthA.this,
										"很抱歉,租程最长时间为2年后");
					} else {
						endTime.setText(endDateStr);
						if (strDateStr.length() > 1
								&& endDateStr.length() > 1) {
							getPriceInfo(0);
						}
					}
				} else {
					endTime.setText(endDateStr);
					if (strDateStr.length() > 1 && endDateStr.length() > 1) {
						getPriceInfo(0);
					}
				}
				break;
			case 2583:

				getAuth();

				break;

			}
			break;

		default:
			// Cancelling login or request 2583 closes this screen, since the data cannot load.
			if (requestCode == 20001
					|| requestCode == 2583) {
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in,
						R.anim.c_left_to_right_out);
			}
			// 1000 is the certification screen opened from both dialogs; a non-OK result from it
			// shows this review notice.
			if (requestCode == 1000) {
				ToastUtil.showBottomtoast(RentAuthA.this,
						"您的认证资料已提交,请通过审核以后重新下单。");
			}
			break;
		}
	}

	/**
	 * 开始时间合法性判断 , 设置结束时间
	 */
	public void initStartDate() {
		// Parses and re-formats the chosen start so it is always in yyyy-MM-dd HH:mm form.
		strDateStr = AbDateUtil.getStringByFormat(AbDateUtil.getDateByFormat(
				strDateStr, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
		strTime.setText(strDateStr);
		// When a preset duration is active, the end follows the new start, subject to the maxDate
		// limit.
		if (currentIndex != 0) {
			endDateStr = AbDateUtil.getStringByOffset(strTime.getText()
					.toString(), "yyyy-MM-dd HH:mm", timeType, currentIndex);
			Date maxT = AbDateUtil.getDateByFormat(maxDate,
					"yyyy-MM-dd HH:mm");
			Date current = AbDateUtil.getDateByFormat(endDateStr,
					"yyyy-MM-dd HH:mm");
			if (current.getTime() > maxT.getTime()) {
				endDateStr = "";
				endTime.setText("");
				changd_zu_title.setVisibility(View.GONE);
				orderPayBtn.setText("下一步");
				orderUseTime.setText("");
				ToastUtil
						.showBottomtoast(RentAuthA.this,
								"很抱歉,租程最长时间为2年后");
			} else {
				endTime.setText(endDateStr);
			}
		}
		// With only a start set, only long1 is refreshed.
		if (strDateStr.length() > 1 && endDateStr.length() <= 1) {
			Date sDate = AbDateUtil.getDateByFormat(strDateStr,
					"yyyy-MM-dd HH:mm");
			long1 = sDate.getTime() * 1l;
		}

		if (strDateStr.length() > 1 && endDateStr.length() > 1) {
			Date sDate = AbDateUtil.getDateByFormat(strDateStr,
					"yyyy-MM-dd HH:mm");
			Date eDate = AbDateUtil.getDateByFormat(endDateStr,
					"yyyy-MM-dd HH:mm");
			long2 = eDate.getTime() * 1l;
			long1 = sDate.getTime() * 1l;
			// An end equal to or before the new start is cleared, and the user must pick the end
			// again.
			if (sDate.getTime() >= eDate.getTime()) {
				showToast("请选择结束时间！");
				endDateStr = "";
				endTime.setText("");
				orderUseTime.setText("");
			} else {
				if (BJApplication.getMYIntance().isLogin) {
					getPriceInfo(0);
				} else {
					int minutes = AbDateUtil.getOffectMinutes(long2, long1);
					
				    //一天是多少分钟
					int day = minutes/(60*24);
					int hour =  minutes%(60*24)/60;
					int minute = minutes%(60*24)%60;
					
					String s = day+"天"+hour+"时"+minute+"分";
							
					orderUseTime.setText(s);
				}
			}
		}
	}

	/**
	 * 结束时间合法性判断 , 设置结束时间
	 */
	public void initEndDate() {
		// Normalises the chosen end, fills long1 and long2 and enforces maxDate. Within the limit
		// it prices the period for a logged-in user, or shows the local duration and calls
		// CheckCarTime for a guest.
		Date maxT = AbDateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
		Date current = AbDateUtil.getDateByFormat(endDateStr,
				"yyyy-MM-dd HH:mm");
		endDateStr = AbDateUtil.getStringByFormat(current, "yyyy-MM-dd HH:mm");
		long2 = current.getTime() * 1l;
		Date sDate = AbDateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
		long1 = sDate.getTime() * 1l;
		if (current.getTime() > maxT.getTime()) {
			endDateStr = "";
			endTime.setText("");
			changd_zu_title.setVisibility(View.GONE);
			orderPayBtn.setText("下一步");
			orderUseTime.setText("");
			ToastUtil.showBottomtoast(RentAuthA.this,
					"很抱歉,租程最长时间为2年后");
		} else {
			if (AbStrUtil.isEmpty(endDateStr)) {
				endDateStr = "";
			}
			endTime.setText(endDateStr);
			if (strDateStr.length() > 1 && endDateStr.length() > 1) {
				if (BJApplication.getMYIntance().isLogin) {
					getPriceInfo(0);
				} else {
					int minutes = AbDateUtil.getOffectMinutes(long2, long1);
					
				    //一天是多少分钟
					int day = minutes/(60*24);
					int hour =  minutes%(60*24)/60;
					int minute = minutes%(60*24)%60;
					
					String s = day+"天"+hour+"时"+minute+"分";
							
					orderUseTime.setText(s);
					CheckCarTime();
				}
			}
		}
	}

	/**
	 * 投保服务
	 * */
	public void postInsure() {
		// Runs only after checkInfo passes. It posts to Trade3/Protection with typeId 4 and the
		// trade id, and on status > 0 goes straight on to postInfo with the loading dialog still
		// open.
		if (checkInfo()) {
			dialogload.show();
			try {
				requestParams.put("typeId", "4");
				requestParams.put("tradeId", tradeId);
				dialogload
						.setRequest(BJApplication
								.getHttpClientProcessor()
								.post(RentAuthA.this,
										Constants.INTER + "Trade3/Protection?",
										ParamsUtil.getSignParams("post",
												requestParams),
										new HttpResponseHandlerS() {
											@Override
											public void onSuccess(String content) {
												// Runs before the response is parsed, so the button
												// guard is released whether the server accepts or
												// rejects.
												networkClickable();
												try {
													JSONObject jsonObj = NBSJSONObjectInstrumentation
															.init(content);
													if (jsonObj
															.optInt("status") > 0) {
														postInfo();
													} else {
														dialogload.dismiss();
														ToastUtil
																.showBottomtoast(
																		RentAuthA.this,
																		jsonObj.optString("info"));
													}
												} catch (Exception e) {
												}
											}

											@Override
											public void onFailure(
													Throwable error,
													String content) {
												networkClickable();
												dialogload.dismiss();
											}
										}));
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 获取租车详情信息
	 */
	public void getPriceInfo(final int type) {
		// Posts both times and the trade id to Trade1/SelectedTime. A good status updates the
		// clash notice, button enablement, the limit notice, duration, long-rent text,
		// certification_status and the button label. A bad status clears the end time and any
		// preset duration.
		if (strDateStr.length() > 1 && endDateStr.length() > 1) {
			try {
				dialogload.show();
				requestParams.put("begin",
						URLEncoder.encode(strDateStr, "utf-8"));
				requestParams
						.put("end", URLEncoder.encode(endDateStr, "utf-8"));
				requestParams.put("tradeId", tradeId.toString());
				showLog(Constants.INTER + "Trade5/GetRentCarInfo?"
						+ requestParams.toString());
				BJApplication.getHttpClientProcessor().post(
						RentAuthA.this,
						Constants.INTER + "Trade1/SelectedTime?",
						ParamsUtil.getSignParams("post", requestParams),
						new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {
								dialogload.dismiss();
								boolean isNoLoginOut = ParamsUtil
										.isLoginByOtherActivityFinish(content,
												RentAuthA.this);
								try {
									if (!isNoLoginOut) {
										jsonObj = NBSJSONObjectInstrumentation
												.init(content);
										if (jsonObj.optInt("status") > 0) {
											if (jsonObj.has("order_id")) {
												order_id = jsonObj
														.optString("order_id");
											}
											if (jsonObj
													.has("order_time_clash_desc")
													&& !AbStrUtil.isEmpty(jsonObj
															.optString("order_time_clash_desc"))) {
												alert_tv.setVisibility(View.VISIBLE);
												alert_tv.setText(jsonObj
														.optString("order_time_clash_desc"));
											} else {
												alert_tv.setVisibility(View.GONE);
											}

											// Only an order_time_clash_status of 1 keeps the order
											// button enabled.
											if (jsonObj
													.optInt("order_time_clash_status") == 1) {
												orderPayBtn.setEnabled(true);
											} else {
												orderPayBtn.setEnabled(false);
											}

											final String limitDesc = jsonObj
													.optString("limit_desc");
											// A non-empty limit_desc opens a confirm dialog:
											// "直接下单" goes on through postRentInfo, and "再想想" shows
											// the description under the form.
											if (!TextUtils.isEmpty(limitDesc)) {
												ad = MyTools
														.showDialogue(
																RentAuthA.this,
																"您所订车辆在租期内包含有限行日期，请确定后下单，以免给您的用车带来不必要的影响。",
																"直接下单",
																"再想想",
																new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		NBSEventTraceEngine.onClickEventEnter(v, this);
																		ad.dismiss();
																		postRentInfo();
																		NBSEventTraceEngine.onClickEventExit();
																	}
																},
																new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		NBSEventTraceEngine.onClickEventEnter(v, this);
																		ad.dismiss();
																		xianxing_title_txt
																				.setVisibility(View.VISIBLE);
																		xianxing_title_txt
																				.setText(limitDesc);
																		NBSEventTraceEngine.onClickEventExit();
																	}
																}, null, 0,
																true, true,
																false);
											} else {
												xianxing_title_txt
														.setVisibility(View.GONE);
												xianxing_title_txt
														.setText(limitDesc);
											}

											orderUseTime.setText(jsonObj
													.optString("rent_time"));
											changd_zu_title
													.setVisibility(View.VISIBLE);
											certification_status = jsonObj
													.optInt("certification_status");
											changd_zu_title_txt
													.setText(jsonObj
															.optString("long_trade_desc"));
											if (jsonObj.has("sale_tip")) {
												tiejia_title_txt
														.setText(jsonObj
																.optString("sale_tip"));
											}

											// 滚动到底部
											handler_.sendEmptyMessage(0);

											// 设置长租行式提交按钮名称
											if (1 == jsonObj
													.optInt("is_long_trade")) {
												orderPayBtn
														.setText("提交长租订单");
											} else {
												orderPayBtn
														.setText("下一步");
											}

											// With type 1, set by the login popup or a guest's
											// guide button, the button is pressed by itself unless
											// the limit dialog is waiting for the user.
											if (type == 1
													&& TextUtils
															.isEmpty(limitDesc)) {
												orderPayBtn.performClick();
											}
										} else {
											showToast(jsonObj
													.optString("info"));
											// The rejected end and any preset offset are cleared,
											// so the next start change doesn't rebuild the same
											// end.
											endDateStr = "";
											currentIndex = 0;
											endTime.setText("");

											changd_zu_title
													.setVisibility(View.GONE);
											orderUseTime.setText("");
											orderPayBtn
													.setText("下一步");
										}
									}
								} catch (Exception e) {

								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								dialogload.dismiss();
							}
						});
			} catch (Exception e) {

			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// loadDialog belongs to BaseActivity and is dismissed here together with this screen's
		// dialogs.
		dialogload.dismiss();
		loadDialog.dismiss();
		if (showialog != null) {
			showialog.dismiss();
		}
		
	}
	
	//去获取车辆可用时间
	private void CheckCarTime(){
		// Builds its own RequestParams, so none of the shared keys are included, no signing is
		// applied and the dates are sent unencoded.
		dialogload.show();
		RequestParams mParams = new RequestParams();
		mParams.put("rentId", carId);
		mParams.put("begin", strDateStr);
		mParams.put("end", endDateStr);
		String url = Constants.INTER + "Trade5/CheckCarRentTime?";
		BJApplication.getHttpClientProcessor().get(RentAuthA.this, url,
				mParams, new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject = NBSJSONObjectInstrumentation.init(content);
							// Status 0 means the car is not free; the end time and preset are
							// cleared just as when a price request is rejected.
							if(jsonObject.optInt("status")==0){
								showToast(jsonObject.optString("info"));
								endDateStr = "";
								currentIndex = 0;
								endTime.setText("");
								
								changd_zu_title.setVisibility(View.GONE);
								orderUseTime.setText("");
								orderPayBtn
										.setText("下一步");
								
							}else{
								// The long-rent panel is shown only when long_trade_desc is
								// non-empty, but it is hidden in every short-rent case.
								if(1==jsonObject.optInt("is_long_trade")){ // 设置长租行式提交按钮名称
									orderPayBtn
									.setText("提交长租订单");
									
									final String long_trade_desc = jsonObject.optString("long_trade_desc");
			                        if (!AbStrUtil.isEmpty(long_trade_desc)) {
										changd_zu_title.setVisibility(View.VISIBLE);
										changd_zu_title_txt.setText(long_trade_desc);
									}
								}else{
									orderPayBtn
											.setText("下一步");
									changd_zu_title.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogload.dismiss();
					}
				});
	}
	/**
	 * 证件未认证 弹窗方法
	 * */

	private void showOrderCancelDialogOne() {

		// "去认证" opens UpdateMembershipActivity with request 1000, and a non-OK result from it
		// shows the review toast. "稍后认证" sets AdvertForList, broadcasts "action" with position 0,
		// and closes this screen together with DetailCarActivity, MyOrderActivity and OrderDetailDayRentedActivity.
		ad = MyTools.showDialogue(RentAuthA.this, "您还没有通过认证哦，请先认证~",
				"去认证", "稍后认证", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						ad.dismiss();
						Intent intent = new Intent();
						intent.setClass(RentAuthA.this,
								UpdateMembershipActivity.class);
						startActivityForResult(
								intent,
								1000);
						NBSEventTraceEngine.onClickEventExit();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						ad.dismiss();
						BJApplication.getMYIntance().AdvertForList = true;
						Intent intent = new Intent();
						intent.putExtra("position", 0);
						intent.setAction("action");// action与接收器相同
						sendBroadcast(intent);
						ActivityManager.finishCurrent();
						ActivityManager
								.finishByActivityName(DetailCarActivity.class.getName());
						ActivityManager
								.finishByActivityName(MyOrderActivity.class.getName());
						ActivityManager
								.finishByActivityName(OrderDetailDayRentedActivity.class
										.getName());
						NBSEventTraceEngine.onClickEventExit();
					}
				}, null, 0, true, true, false);
	}

	/**
	 * 会员等级不足 弹窗方法
	 * */

	private void showOrderCancelDialog() {

		// Works like the not-certified dialog with different text: "完善认证信息" opens certification
		// with request 1000, and "重新选车" broadcasts "action" with position 0 and closes this screen
		// together with the car detail and order screens.
		ad = MyTools.showDialogue(RentAuthA.this, "您的会员等级较低，无法租用该车，请完善认证提升等级~",
				"完善认证信息", "重新选车", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						ad.dismiss();
						Intent intent = new Intent();
						intent.setClass(RentAuthA.this,
								UpdateMembershipActivity.class);
						startActivityForResult(
								intent,
								1000);
						NBSEventTraceEngine.onClickEventExit();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						ad.dismiss();
						BJApplication.getMYIntance().AdvertForList = true;
						Intent intent = new Intent();
						intent.putExtra("position", 0);
						intent.setAction("action");// action与接收器相同
						sendBroadcast(intent);
						ActivityManager.finishCurrent();
						ActivityManager
								.finishByActivityName(DetailCarActivity.class.getName());
						ActivityManager
								.finishByActivityName(MyOrderActivity.class.getName());
						ActivityManager
								.finishByActivityName(OrderDetailDayRentedActivity.class
										.getName());
						NBSEventTraceEngine.onClickEventExit();
					}
				}, null, 0, true, true, false);
	}
}
