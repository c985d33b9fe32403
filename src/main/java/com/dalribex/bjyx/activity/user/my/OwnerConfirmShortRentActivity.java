/*
 * Shows a rental order to the car owner and sends the owner's reply. onCreate reads orderId,
 * rent_type and isCheDong from the Intent, seeds the shared requestParams, picks one of two
 * layouts, then loads the order through getData when rent_type is "3" or through getHttpData
 * otherwise. The load responses fill the screen and store values such as rent_content_id,
 * is_car_server_pay, dialog texts and the insurance list, which later clicks read. Replies leave
 * through toClick, a chosen car comes back through onActivityResult, and a pending cancellation is
 * loaded by getChedongOperationForOrderCancel and answered through showOperateDialog and
 * submitInfo.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.bjyx.my.ChedongLicenseListA;
import com.dalribex.bjyx.my.PowerfulPromptDialog;
import com.dalribex.bjyx.my.carInsuranceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.car.SelectCarActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.bjyx.view.UISwitchButton;
import com.dalribex.bjyx.view.FormatTimerWidget;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the two cancellation buttons wired in initView; the agree
 * and refuse buttons of the isChedong layout reach toClick through their AbIocView click attribute
 * instead.
 */
public class OwnerConfirmShortRentActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Container for the layout used when isChedong is false; initView shows exactly one of this
	 * and cd_reservation_detail_ownerconfirm_lay.
	 */
	@AbIocView(id = R.id.reservation_detail_ownerconfirm_lay)
	LinearLayout reservation_detail_ownerconfirm_lay;
	@AbIocView(id = R.id.cd_reservation_detail_ownerconfirm_lay)
	LinearLayout cd_reservation_detail_ownerconfirm_lay;

	@AbIocView(id = R.id.owner_confirm_tip)
	TextView owner_confirm_tip;
	@AbIocView(id = R.id.owner_confirm_content)
	TextView contentTv;
	/**
	 * Title area that initPoupWindow uses as the anchor for its popup.
	 */
	@AbIocView(id = R.id.my_reservation_detail_ownerconfirm_title)
	private View baseView;
	@AbIocView(id = R.id.IM_first_fee_help)
	ImageView IM_first_fee_help;
	@AbIocView(id = R.id.IM_second_fee_help)
	ImageView IM_second_fee_help;

	@AbIocView(id = R.id.ri_first_fee_list)
	MyListView insurance_list;
	/**
	 * Insurance entries parsed from insurance_info by either load method; ResuranceInfoAdapter and
	 * the list item listener read it directly, so replacing it without notifyDataSetChanged leaves
	 * the rows stale.
	 */
	private List<carInsuranceInfo> list;
	private ResuranceInfoAdapter resuranceInfoAdapter;
	@AbIocView(id = R.id.rl_car_insurance_fee)
	RelativeLayout rl_car_insurance_fee;
	@AbIocView(id = R.id.tv_car_insurance_fee)
	TextView tv_car_insurance_fee;
	/**
	 * Switch whose checked state decides the isInsurance value in postUrl and in the refuse path
	 * of toClick; the load methods reset it to unchecked when the first insurance entry is unpaid.
	 */
	@AbIocView(id = R.id.sw_car_insurance_fee)
	UISwitchButton sw_car_insurance_fee;// 是否开通
	@AbIocView(id = R.id.IM_car_insurance_fee_help)
	ImageView IM_car_insurance_fee_help;
	@AbIocView(id = R.id.rl_two_fees)
	LinearLayout rl_two_fees;
	/**
	 * Read from the Intent only when orderId is present, so without an orderId the non-isChedong
	 * layout and endpoints are always used.
	 */
	private boolean isChedong = false;
	/**
	 * carId starts as an empty string so the TextUtils.isEmpty check in postUrl skips rentId until
	 * onActivityResult stores a chosen car; car_item_id and car_rent_Id stay null until then, and
	 * tuikuanPrice stays null until bindData reaches operation_state 1.
	 */
	private String carId = "", car_rent_Id, orderId, car_item_id,
			rent_content_id, tuikuanPrice;
	/**
	 * Shared by getHttpData, getData and postUrl, so the reply from postUrl carries orderId and
	 * step 3 from onCreate plus its own keys; requestHourReplyServer replaces the object, dropping
	 * step.
	 */
	private RequestParams requestParams;

	@AbIocView(id = R.id.cd_confirm_remark_layl)
	LinearLayout cd_confirm_remark_lay1;
	@AbIocView(id = R.id.agree_order_cancel_detail_btn)
	Button agree_btn;
	@AbIocView(id = R.id.refuse_order_cancel_detail_btn)
	Button refuse_btn;
	@AbIocView(id = R.id.confirm_time_formatTimer)
	FormatTimerWidget contentlayout;
	@AbIocView(id = R.id.confirm_ing_title)
	TextView textTitle;
	@AbIocView(id = R.id.cancel_order_detail_ll)
	LinearLayout cancel_order_detail_ll;
	@AbIocView(id = R.id.result_order_cancel_detail_tv)
	TextView result_tv;
	@AbIocView(id = R.id.info_order_cancel_detail_ll)
	LinearLayout info_ll;
	@AbIocView(id = R.id.operate_order_cancel_detail_ll)
	LinearLayout operate_ll;
	@AbIocView(id = R.id.content_reason_order_cancel_detail_tv)
	TextView reason_tv;
	@AbIocView(id = R.id.content_msg_order_cancel_detail_tv)
	TextView msg_tv;
	@AbIocView(id = R.id.content_date_order_cancel_detail_tv)
	TextView date_tv;
	@AbIocView(id = R.id.text_order_cancel_detail_tv)
	TextView text_tv;
	@AbIocView(id = R.id.cd_confirm_title)
	TextView cd_confirm_title;
	@AbIocView(id = R.id.cd_confirm_btn_lay)
	LinearLayout cd_confirm_btn_lay;
	@AbIocView(id = R.id.cd_confirm_btn_agree, click = "toClick")
	Button cd_confirm_btn_agree;
	@AbIocView(id = R.id.cd_confirm_btn_refuse, click = "toClick")
	Button cd_confirm_btn_refuse;
	@AbIocView(id = R.id.cd_confirm_oil_tv)
	TextView oilTv;

	@AbIocView(id = R.id.content_tuikuan_order_cancel_detail_tv)
	TextView tuikuan_tv;
	@AbIocView(id = R.id.text_prompt_order_cancel_detail_tv)
	TextView textPrompt_tv;
	@AbIocView(id = R.id.ll_chooseCar)
	private LinearLayout ll_chooseCar;
	@AbIocView(id = R.id.tv_chooseCar)
	private TextView tv_chooseCar;
	@AbIocView(id = R.id.tv_chooseCar_desc)
	private TextView tv_chooseCar_desc;

	@AbIocView(id = R.id.tv_first_fee)
	TextView tv_first_fee;
	@AbIocView(id = R.id.IM_first_fee_arrow)
	TextView tv_first_fee_arrow;
	@AbIocView(id = R.id.tv_second_fee)
	TextView tv_second_fee;
	@AbIocView(id = R.id.sw_car_insurance_fee)
	TextView tv_second_fee_arrow;

	/**
	 * Cancellation id stored by bindData and sent back as cancelId by submitInfo; it stays 0 if no
	 * cancellation detail was loaded.
	 */
	private int orderCancelId;
	/**
	 * Separate transparent loader used by cancellation and box-info requests, so those calls do
	 * not interfere with loadDialog used by the main order loads.
	 */
	private ActivityDialog dialogload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views annotated with AbIocView are expected to be bound once the content view is set,
		// and initView below dereferences several of them.
		setContentView(R.layout.my_reservation_detail_ownerconfirm);

		mContext = this;

		initTitle();
		requestParams = new RequestParams();
		Intent mIntent = getIntent();
		orderId = mIntent.getStringExtra("orderId");
		// Can be null when the extra is absent; every later test uses "3".equals(rentType), which
		// is false for null.
		rentType = mIntent.getStringExtra("rent_type");
		dialogload = Loading.transparentLoadingDialog(this);
		if (null != orderId) {
			isChedong = mIntent.getBooleanExtra("isCheDong", false);
			requestParams.put("orderId", orderId);
			// step 3 is sent with every order detail request and also stays in the params that
			// postUrl later submits.
			requestParams.put("step", "3");
		}

		// Must run after isChedong has been read, because it chooses the visible layout from that
		// flag.
		initView();
		// Shown before either load starts; both load callbacks dismiss it after the response is
		// handled or on failure.
		loadDialog.show();
		if ("3".equals(rentType)) {
			getData();
		} else {
			getHttpData();
		}

	}

	private void initView() {
		// Chooses the title text and which of the two layouts is visible; all later UI updates
		// write into whichever layout this step shows.
		if (isChedong) {
			my_title.setText("订单回复");
			reservation_detail_ownerconfirm_lay.setVisibility(View.GONE);
			cd_reservation_detail_ownerconfirm_lay.setVisibility(View.VISIBLE);
		} else {
			my_title.setText("车东确认");
			reservation_detail_ownerconfirm_lay.setVisibility(View.VISIBLE);
			cd_reservation_detail_ownerconfirm_lay.setVisibility(View.GONE);

		}
		agree_btn.setOnClickListener(this);
		refuse_btn.setOnClickListener(this);
		// The help icon shows no_pay_pop_title and no_pay_pop_context, which are filled only when
		// the first insurance entry has is_pay 0, so tapping it before that shows a popup with
		// null text.
		IM_car_insurance_fee_help
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						initPoupWindow(no_pay_pop_title, no_pay_pop_context);
					}
				});
	}

	private void getHttpData() {

		String httpUrl = null;

		// The isChedong flag chooses between two server paths; both go through Constants.INTER
		// with parameters signed for GET.
		if (isChedong) {
			// 车东订单状态更新
			httpUrl = "MemberOrder/ChedongProcess1505?";
		} else {
			httpUrl = "memberOrder/Process1505?";
		}

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + httpUrl,
				ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {

						// When this check reports that the session ended in another activity, the
						// handler stops and touches no views.
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								OwnerConfirmShortRentActivity.this)) {
							return;
						}
						try {
							JSONObject jb = NBSJSONObjectInstrumentation
									.init(content);
							// Only a positive status is handled; zero or negative leaves the
							// screen unchanged apart from dismissing the loader.
							int flag = jb.getInt("status");

							if (flag > 0) {
								// The detail field is read as text and parsed a second time, so
								// the server sends it as a JSON object or as a JSON string that
								// holds one.
								String detailVal = jb.getString("detail");
								JSONObject jb2 = NBSJSONObjectInstrumentation
										.init(detailVal);

								if (isChedong) {
									cd_confirm_title.setVisibility(View.VISIBLE);
									cd_confirm_title.setText(jb2.getString("deposit_info"));
									// getInt throws when is_show_btn is missing, and the empty
									// catch below then skips every remaining update in this
									// branch.
									int is_show_btn = jb2.getInt("is_show_btn");

									// 备注
									JSONArray jsonArrayRemark = jb2.getJSONArray("remark");
									rent_content_id = jb2.optString("rent_content_id");

									// Cleared before rebuilding so a repeated load does not
									// duplicate the remark rows.
									cd_confirm_remark_lay1.removeAllViews();

									if (null != jsonArrayRemark
											&& jsonArrayRemark.length() > 0) {
										for (int j = 0; j < jsonArrayRemark
												.length(); j++) {
											String remarkStr = jsonArrayRemark
													.getString(j);
											// Empty remark strings are skipped, so a remark array
											// such as ["a", "", "b"] produces two rows.
											if (!AbStrUtil
													.isEmpty(remarkStr)) {

												// Each remark row is built in code as a horizontal
												// bullet image plus grey 15sp text with 10 pixels of
												// left padding.
												LinearLayout recardll = new LinearLayout(
														mContext);
												recardll.setGravity(Gravity.CENTER_VERTICAL);
												recardll.setOrientation(LinearLayout.HORIZONTAL);
												ImageView dianImage = new ImageView(
														mContext);
												dianImage
														.setImageResource(R.drawable.fh_dian);

												TextView pricetv = new TextView(
														mContext);
												pricetv.setText(remarkStr);
												pricetv.setPadding(10, 0, 0, 0);
												pricetv.setTextColor(getResources()
														.getColor(
																R.color.c_999));
												pricetv.setTextSize(15);
												recardll.addView(dianImage);
												recardll.addView(pricetv);

												cd_confirm_remark_lay1
														.addView(recardll);
											}
										}
									}

									// optInt yields 0 when car_info_type is absent, so a missing
									// value takes the same path as type 0.
									final int car_type_info = jb2.optInt("car_info_type");
									// When buttons are hidden, the cancellation panel is requested
									// separately through getChedongOperationForOrderCancel.
									if(is_show_btn==0) {//not show
         								getChedongOperationForOrderCancel();
									}
									// Type 0 only shows or hides remarks and buttons; type 1 also
									// shows the car chooser; any other value leaves their
									// visibility as it was.
									if(car_type_info==0) {
										if(is_show_btn==1){
											cd_confirm_remark_lay1.setVisibility(View.VISIBLE);
											cd_confirm_btn_lay
													.setVisibility(View.VISIBLE);
										}else{
											cd_confirm_remark_lay1.setVisibility(View.GONE);
											cd_confirm_btn_lay
													.setVisibility(View.GONE);
										}
									}else if(car_type_info==1) {//列表
										if(is_show_btn==1){
											ll_chooseCar.setVisibility(View.VISIBLE);
                                            cd_confirm_remark_lay1.setVisibility(View.VISIBLE);
                                            cd_confirm_btn_lay
                                                    .setVisibility(View.VISIBLE);
                                            // The agree button is greyed and made unclickable
                                            // until onActivityResult receives result code 100 with
                                            // a chosen car.
                                            cd_confirm_btn_agree
                                                    .setBackgroundResource(R.drawable.c_bg_radius_cc);
                                            cd_confirm_btn_agree.setClickable(false);
											// This path opens ChedongLicenseListA with request
											// code 110, while getData opens SelectCarActivity for
											// the same role; onActivityResult dispatches on the
											// result code, not the request code.
											tv_chooseCar.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent();
													intent.setClass(mContext, ChedongLicenseListA.class);
													intent.putExtra("orderId", orderId);
													intent.putExtra("rentId", rent_content_id);
													intent.putExtra("carId", carId);
													startActivityForResult(intent, 110);
												}
											});
                                        }else{
                                            cd_confirm_remark_lay1.setVisibility(View.GONE);
                                            cd_confirm_btn_lay
                                                    .setVisibility(View.GONE);
                                        }
									}

									is_car_server_pay = jb2
											.getInt("is_car_server_pay");
									// The dialog texts are stored only when server pay is 0;
									// toClick checks the same condition and that both texts are
									// non-empty before offering the extra dialog.
									if (is_car_server_pay == 0) {
										JSONObject o = jb2
												.getJSONObject("car_server_message");
										no_pay_dialog_title = o
												.getString("title");
										no_pay_dialog_context = o
												.getString("info");
									}
									// 保险
									JSONArray jsonStr = jb2
											.getJSONArray("insurance_info");
									if (jsonStr.length() > 0) {

										// jsonStr is always a JSONArray at this point, so it is
										// serialized through NBSJSONArrayInstrumentation.toString
										// before fastjson maps it to carInsuranceInfo objects.
										list = JSON
												.parseArray(
														!(jsonStr instanceof JSONArray) ? jsonStr
																.toString()
																: NBSJSONArrayInstrumentation
																		.toString(jsonStr),
														carInsuranceInfo.class);

										// Only the first entry decides the mode: unpaid shows a
										// single switch row, otherwise every entry is shown in the
										// list.
										if (list.get(0).getIs_pay() == 0) {
											rl_car_insurance_fee
													.setVisibility(View.VISIBLE);
											tv_car_insurance_fee
													.setText(list.get(0)
															.getTitle());
											sw_car_insurance_fee
													.setChecked(false);
											// The entry's desc is itself JSON text holding title
											// and desc keys, which feed the help popup wired in
											// initView.
											JSONObject descInfo = NBSJSONObjectInstrumentation
													.init(list.get(0)
															.getDesc());
											no_pay_pop_title = descInfo
													.getString("title");
											no_pay_pop_context = descInfo
													.getString("desc");
										} else {

											insurance_list
													.setVisibility(View.VISIBLE);
											resuranceInfoAdapter = new ResuranceInfoAdapter(
													mContext);
											insurance_list
													.setAdapter(resuranceInfoAdapter);

											insurance_list
													.setOnItemClickListener(new OnItemClickListener() {

														@Override
														public void onItemClick(
																AdapterView<?> parent,
																View view,
																int position,
																long id) {

															// Returns early when the list is null or empty, so a
															// click arriving during a reload does nothing.
															if (null == list
																	|| list.size() == 0
																	|| list.size() < position) {
																return;
															}
															int showtype = list
																	.get(position)
																	.getShowtype();
															// Only entries with a positive showtype open a page;
															// others ignore the click.
															if (showtype > 0) {
																Intent intent = new Intent(
																		mContext,
																		UrlIntentDefaultActivity.class);

																String urlhl = null;
																try {
																	// The login token is URL-encoded as UTF-8 and
																	// appended with an ampersand, so the pay_voucher_url
																	// value needs to already contain a query string;
																	// UTF-8 is always supported, so urlhl is set in
																	// practice.
																	urlhl = list
																			.get(position)
																			.getPay_voucher_url()
																			+ "&iflogin="
																			+ URLEncoder
																					.encode(BJApplication
																							.getInstance().mUser
																							.getIfLogin(),
																							"utf-8");
																} catch (UnsupportedEncodingException e) {
																	e.printStackTrace();
																}

																intent.putExtra(
																		"url",
																		urlhl);
																startActivity(intent);
															}

														}
													});
											resuranceInfoAdapter
													.notifyDataSetChanged();
										}

									}

									// Box info is requested only when boxplus_status is present
									// and equal to 1; a missing imei is sent as an empty string.
									if (jb2.has("boxplus_status")) {
										if (1 == jb2.getInt("boxplus_status")) {
											String boxplus_imei = "";
											if (jb2.has("boxplus_imei")) {
												boxplus_imei = jb2
														.getString("boxplus_imei");
											}
											getBoxInfo(boxplus_imei);
										}
									}

								} else {

									// status is read as text, so a numeric or string status from
									// the server both match the comparisons below.
									String status = jb2.getString("status");

									// Title and countdown are hidden first, so only status "1"
									// ends with them visible.
									textTitle.setVisibility(View.GONE);
									contentlayout.setVisibility(View.GONE);

									owner_confirm_tip.setText(jb2
											.getString("important_tip"));

									if ("2".equals(status)) {
										contentTv.setText(jb2.getString("desc"));

									} else if ("0".equals(status)) {
										contentTv.setText(jb2.getString("desc"));

									} else if ("1".equals(status)) {
										textTitle.setText(jb2
												.getString("title"));
										textTitle.setVisibility(View.VISIBLE);
										contentlayout
												.setVisibility(View.VISIBLE);
										contentTv.setText(jb2.getString("desc"));
										// An offset of 0 hours only reformats settle_time into the
										// same pattern, for example "2020-01-01 10:00:00" stays as
										// is.
										String settleTime = AbDateUtil
												.getStringByOffset(
														jb2.getString("settle_time"),
														"yyyy-MM-dd HH:mm:ss",
														Calendar.HOUR_OF_DAY, 0);
										// The server's current_time is passed to the timer so the
										// countdown is based on the server clock rather than the
										// device clock.
										long current_time = AbDateUtil
												.getDateByFormat(
														jb2.getString("current_time"),
														"yyyy-MM-dd HH:mm:ss")
												.getTime();
										contentlayout.startTimer(settleTime,
												false, 2,
												current_time);

									} else {
										contentTv.setText(jb2.getString("desc"));
									}
								}
							}
						} catch (Exception e) {
						}
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						// A failed request only closes the loader and shows a toast; nothing on
						// the screen is filled and no retry is made.
						ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * 获取时租的订单信息
	 */
	private void getData() {

		String httpUrl = null;
		// The endpoint does not depend on isChedong, yet the response is still split by that flag
		// below.
		httpUrl = "OwnerOrderHour/ProcessDetail?";

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + httpUrl,
				ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {

						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								OwnerConfirmShortRentActivity.this)) {
							return;
						}
						try {
							JSONObject jb = NBSJSONObjectInstrumentation
									.init(content);
							int flag = jb.getInt("status");

							if (flag > 0) {
								String detailVal = jb.getString("detail");
								JSONObject jb2 = NBSJSONObjectInstrumentation
										.init(detailVal);

								if (isChedong) {
									cd_confirm_title.setVisibility(View.VISIBLE);
									cd_confirm_title.setText(jb2.getString("deposit_info"));
									int is_show_btn = jb2.getInt("is_show_btn");

									// 备注
									JSONArray jsonArrayRemark = jb2.getJSONArray("remark");
									rent_content_id = jb2.optString("rent_content_id");

									// Cleared before rebuilding so a repeated hourly load does not
									// duplicate the remark rows.
									cd_confirm_remark_lay1.removeAllViews();

									if (null != jsonArrayRemark
											&& jsonArrayRemark.length() > 0) {
										for (int j = 0; j < jsonArrayRemark
												.length(); j++) {
											String remarkStr = jsonArrayRemark
													.getString(j);
											if (!AbStrUtil
													.isEmpty(remarkStr)) {

												LinearLayout recardll = new LinearLayout(
														mContext);
												recardll.setGravity(Gravity.CENTER_VERTICAL);
												recardll.setOrientation(LinearLayout.HORIZONTAL);
												ImageView dianImage = new ImageView(mContext);
												dianImage.setImageResource(R.drawable.fh_dian);
												TextView pricetv = new TextView(mContext);
												pricetv.setText(remarkStr);
												pricetv.setPadding(10,
														0, 0, 0);
												pricetv.setTextColor(getResources()
																.getColor(R.color.c_999));
												pricetv.setTextSize(15);
												recardll.addView(dianImage);
												recardll.addView(pricetv);

												cd_confirm_remark_lay1
														.addView(recardll);
											}
										}
									}
									// optInt yields 0 when car_info_type is absent, so a missing
									// value is treated as type 0 here as well.
									final int car_type_info = jb2.optInt("car_info_type");
									if(is_show_btn==0) {//not show
            							getChedongOperationForOrderCancel();
									}
									if(car_type_info==0) {
										if(is_show_btn==1){
											cd_confirm_remark_lay1.setVisibility(View.VISIBLE);
											cd_confirm_btn_lay
													.setVisibility(View.VISIBLE);
									
										}else{
											cd_confirm_remark_lay1.setVisibility(View.GONE);
											cd_confirm_btn_lay
													.setVisibility(View.GONE);
										}
									}else if(car_type_info==1) {//列表
										if(is_show_btn==1){
											ll_chooseCar.setVisibility(View.VISIBLE);
                                            cd_confirm_remark_lay1.setVisibility(View.VISIBLE);
                                            cd_confirm_btn_lay
                                                    .setVisibility(View.VISIBLE);
                                            cd_confirm_btn_agree
                                                    .setBackgroundResource(R.drawable.c_bg_radius_cc);
                                            cd_confirm_btn_agree.setClickable(false);
											tv_chooseCar.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent();
													// Unlike getHttpData, the hourly path picks the car
													// in SelectCarActivity; it shares request code 110
													// and relies on that screen returning result code
													// 100.
													intent.setClass(mContext, SelectCarActivity.class);
													intent.putExtra("orderId", orderId);
													intent.putExtra("rentId", rent_content_id);
													intent.putExtra("carId", carId);
													startActivityForResult(intent, 110);
												}
											});
                                        }else{
                                            cd_confirm_remark_lay1.setVisibility(View.GONE);
                                            cd_confirm_btn_lay
                                                    .setVisibility(View.GONE);
                                        }
									}

									// Stored for toClick, which offers the extra dialog only while
									// this value stays 0.
									is_car_server_pay = jb2
											.getInt("is_car_server_pay");
									if (is_car_server_pay == 0) {
										JSONObject o = jb2
												.getJSONObject("car_server_message");
										no_pay_dialog_title = o.getString("title");
										no_pay_dialog_context = o.getString("info");
									}
									// 保险
									JSONArray jsonStr = jb2
											.getJSONArray("insurance_info");
									if (jsonStr.length() > 0) {

										list = JSON
												.parseArray(
														!(jsonStr instanceof JSONArray) ? jsonStr.toString() : NBSJSONArrayInstrumentation
																		.toString(jsonStr),
														carInsuranceInfo.class);

										// As in getHttpData, only the first entry decides between
										// the single switch row and the full list.
										if (list.get(0).getIs_pay() == 0) {
											rl_car_insurance_fee
													.setVisibility(View.VISIBLE);
											tv_car_insurance_fee
													.setText(list.get(0).getTitle());
											sw_car_insurance_fee
													.setChecked(false);
											JSONObject descInfo = NBSJSONObjectInstrumentation
													.init(list.get(0).getDesc());
											no_pay_pop_title = descInfo
													.getString("title");
											no_pay_pop_context = descInfo
													.getString("desc");
										} else {

											insurance_list
													.setVisibility(View.VISIBLE);
											resuranceInfoAdapter = new ResuranceInfoAdapter(mContext);
											insurance_list
													.setAdapter(resuranceInfoAdapter);

											insurance_list
													.setOnItemClickListener(new OnItemClickListener() {

														@Override
														public void onItemClick(
																AdapterView<?> parent,
																View view,
																int position,
																long id) {

															// Returns early when the list is null or empty, so a
															// click during a reload opens nothing.
															if (null == list
																	|| list.size() == 0
																	|| list.size() < position) {
																return;
															}
															int showtype = list
																	.get(position)
																	.getShowtype();
															if (showtype > 0) {
																Intent intent = new Intent(
																		mContext,
																		UrlIntentDefaultActivity.class);

																String urlhl = null;
																try {
																	// The login token is URL-encoded as UTF-8 and
																	// appended with an ampersand, so pay_voucher_url
																	// needs an existing query string.
																	urlhl = list
																			.get(position)
																			.getPay_voucher_url()
																			+ "&iflogin="
																			+ URLEncoder
																					.encode(BJApplication
																							.getInstance().mUser
																							.getIfLogin(),
																							"utf-8");
																} catch (UnsupportedEncodingException e) {
																	e.printStackTrace();
																}

																intent.putExtra(
																		"url",
																		urlhl);
																startActivity(intent);
															}

														}
													});
											resuranceInfoAdapter
													.notifyDataSetChanged();
										}

									}

									// Box info is requested only when boxplus_status equals 1;
									// getBoxInfo uses dialogload, so it does not hide the main
									// loader.
									if (jb2.has("boxplus_status")) {
										if (1 == jb2.getInt("boxplus_status")) {
											String boxplus_imei = "";
											if (jb2.has("boxplus_imei")) {
												boxplus_imei = jb2
														.getString("boxplus_imei");
											}
											getBoxInfo(boxplus_imei);
										}
									}

								} else {

									String status = jb2.getString("status");

									textTitle.setVisibility(View.GONE);
									contentlayout.setVisibility(View.GONE);

									owner_confirm_tip.setText(jb2.getString("important_tip"));

									if ("2".equals(status)) {
										contentTv.setText(jb2.getString("desc"));

									} else if ("0".equals(status)) {
										contentTv.setText(jb2.getString("desc"));

									} else if ("1".equals(status)) {
										textTitle.setText(jb2.getString("title"));
										textTitle.setVisibility(View.VISIBLE);
										contentlayout.setVisibility(View.VISIBLE);
										contentTv.setText(jb2.getString("desc"));
										// An offset of 0 hours only reformats settle_time into the
										// same pattern before the countdown starts.
										String settleTime = AbDateUtil.getStringByOffset(jb2.getString("settle_time"),
														"yyyy-MM-dd HH:mm:ss",Calendar.HOUR_OF_DAY, 0);
										long current_time = AbDateUtil.getDateByFormat(
														jb2.getString("current_time"),
														"yyyy-MM-dd HH:mm:ss").getTime();
										contentlayout.startTimer(settleTime,
												false, 2,
												current_time);

									} else {
										contentTv.setText(jb2.getString("desc"));
									}
								}
							}
						} catch (Exception e) {
						}
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * Caches the three row views so getView does not look them up again when a recycled row is
	 * reused.
	 */
	static class ViewHolder {
		TextView tv_insurance_setup_fee;
		ImageView IM_insurance_setup_fee_help;
		TextView IM_insurance_setup_fee_help_arrow;
	}

	/**
	 * 保险套餐
	 * 
	 */
	private class ResuranceInfoAdapter extends BaseAdapter {

		private Context ctx;

		public ResuranceInfoAdapter(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which keeps the ListView safe before any data has
			// loaded.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				view = LayoutInflater.from(ctx).inflate(
						R.layout.rensurance_info_listview_item, parent, false);
				holder = new ViewHolder();

				holder.tv_insurance_setup_fee = (TextView) view
						.findViewById(R.id.tv_first_fee);
				holder.IM_insurance_setup_fee_help = (ImageView) view
						.findViewById(R.id.IM_first_fee_help);
				holder.IM_insurance_setup_fee_help_arrow = (TextView) view
						.findViewById(R.id.IM_first_fee_arrow);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_insurance_setup_fee.setText(list.get(position).getTitle());
			// The position is stored in the tag so the listener reads the row's current position
			// at click time, not a stale one from an earlier binding.
			holder.IM_insurance_setup_fee_help.setTag(position);
			holder.IM_insurance_setup_fee_help_arrow.setTag(position);
			holder.IM_insurance_setup_fee_help
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (Integer) v.getTag();
							try {
								// Each entry's desc is JSON text with title and desc; a malformed
								// value is logged and no popup appears.
								JSONObject descInfo = NBSJSONObjectInstrumentation
										.init(list.get(position).getDesc());
								String tmpTitle = descInfo.getString("title");
								String tmpDesc = descInfo.getString("desc");
								initPoupWindow(tmpTitle, tmpDesc);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});

			return view;
		}
	}

	/**
	 * The dialog texts come from car_server_message and are read by toClick; the pop texts come
	 * from the first unpaid insurance entry and are read by the help icon.
	 */
	private String no_pay_dialog_title, no_pay_dialog_context, no_pay_pop_title, no_pay_pop_context;
	/**
	 * Defaults to 0 until a load response sets it; toClick and postUrl both read it.
	 */
	private int is_car_server_pay;

	private Context mContext;
	private View view_pop;
	private PopupWindow pop_activity;
	private TextView activity_title;
	private TextView activity_content;
	private Button close;

	/**
	 * Inflates a fresh full-screen popup on every call and stores it in pop_activity, so the close
	 * button only dismisses the latest one.
	 */
	private void initPoupWindow(String title, String content) {
		view_pop = LayoutInflater.from(this).inflate(R.layout.insurance_setup_fee_popwindow, null);
		pop_activity = new PopupWindow(view_pop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		// Outside touches can dismiss the popup; the close button below is the other way out.
		pop_activity.setOutsideTouchable(true);
		pop_activity.setAnimationStyle(R.style.c_anim_move_bt);
		pop_activity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		activity_title = (TextView) view_pop.findViewById(R.id.activity_title);
		activity_title.setText(title);
		activity_content = (TextView) view_pop.findViewById(R.id.activity_content);
		activity_content.setText(content);
		close = (Button) view_pop.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				if (pop_activity.isShowing()) {
					pop_activity.dismiss();
				}
			}
		});
		// Anchored below baseView, so the popup slides in under the title area.
		if (!pop_activity.isShowing()) {
			pop_activity.showAsDropDown(baseView);
		}
	}

	/**
	 * Bound through the AbIocView click attribute of the two isChedong buttons, so it runs only
	 * for those two ids.
	 */
	public void toClick(View v) {//车东使用
		switch (v.getId()) {
			case R.id.cd_confirm_btn_agree:
				// The extra dialog appears only when server pay is 0, both texts were loaded, and
				// the insurance switch exists and is checked; otherwise a simple confirmation is
				// shown.
				if (is_car_server_pay == 0 && !TextUtils.isEmpty(no_pay_dialog_title)
						&& !TextUtils.isEmpty(no_pay_dialog_context) && null != sw_car_insurance_fee && sw_car_insurance_fee.isChecked()) {

					ad = MyTools.showDialogue(this, no_pay_dialog_title, no_pay_dialog_context, "立即开通", "继续接单",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The first choice opens MineCarActivity with request code
									// 2002; onActivityResult calls judge when that screen returns
									// result code 2002.
									ad.dismiss();
									Intent mIntent = new Intent(mContext, MineCarActivity.class);
									mIntent.putExtra("rentId", rent_content_id);
									startActivityForResult(mIntent, 2002);
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									ad.dismiss();
									// Agreeing takes the hourly reply with status 1 when rent_type
									// is "3", and postUrl("yes") otherwise.
									if ("3".equals(rentType)) {
										requestHourReplyServer(1);
									} else {
										postUrl("yes");
									}
								}
							}, null, 0, true, true, false);

				} else {
					ad = MyTools.showDialogue(this, "确定同意此租车请求?","确定", "取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
							if ("3".equals(rentType)) {
								requestHourReplyServer(1);
							} else {
								postUrl("yes");
							}
						}
					}, null, null, 0, true, true, false);
				}

				break;

			case R.id.cd_confirm_btn_refuse:
				// Hourly refusals are confirmed and sent directly with status -1; other refusals
				// are handed to PowerfulPromptDialog.
				if ("3".equals(rentType)) {
					ad = MyTools.showDialogue(this, "确定拒绝此租车请求?","确定", "取消", new OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
							requestHourReplyServer(-1);
						}
					}, null, null, 0, true, true, false);
				} else {
					Intent intent = new Intent(mContext, PowerfulPromptDialog.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("rentId", rent_content_id);
					// isInsurance is 1 only when server pay is positive and the switch is checked,
					// 0 otherwise, and -1 when the switch view is absent.
					if(sw_car_insurance_fee!=null) {
						boolean ison = sw_car_insurance_fee.isChecked();
						if (is_car_server_pay > 0 && ison) {
							intent.putExtra("isInsurance", 1);
						} else {
							intent.putExtra("isInsurance", 0);
						}
					}else{
						intent.putExtra("isInsurance", -1);
					}
					startActivity(intent);
				}
				break;

			default:
				break;
		}
	}


	/**
	 * Hour租联动服务端
	 * 
	 * @param status
	 *            1 同意，-1 拒绝
	 */
	private void requestHourReplyServer(int status) {
		// A new params object is created, so orderId and step from onCreate are not reused;
		// car_item_id and car_rent_Id hold null until a car has been picked in onActivityResult.
		requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		requestParams.put("carItemId", car_item_id);
		requestParams.put("rentId", car_rent_Id);
		requestParams.put("handleStatus", status);

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "OwnerOrderHour/OwnerReply?",
				ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						Log.e("content",content);
						// The session check runs before the dismissal, so when it reports a
						// finished login the handler returns with the loader still open.
						if (ParamsUtil.isLoginByOtherActivityFinish(content, OwnerConfirmShortRentActivity.this)) {
							return;
						}
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						try {
							JSONObject jb = NBSJSONObjectInstrumentation
									.init(content);
							int flag = jb.getInt("status");

							// Only status 1 leaves the screen through goBack; any other status
							// leaves the screen open and shows no message.
							if (flag == 1) {
								goBack();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * Overwritten in onCreate by the rent_type extra; the default "0" only matters if a method
	 * reads it before that.
	 */
	private String rentType = "0";

	/**
	 * 接单
	 * 
	 * @param isAgree
	 *            rent 参数值，如 yes
	 */
	private void postUrl(String isAgree) {
		// The request proceeds only while isNetworkClickable is set; networkNotClickable is called
		// before sending and networkClickable in both callbacks, so repeated taps during a pending
		// request are ignored.
		delayedClickable();
		if (isNetworkClickable) {
			networkNotClickable();
			loadDialog.show();
			// rentId is added only after onActivityResult stores a chosen car; otherwise the
			// request goes without it.
			if(!TextUtils.isEmpty(carId)){
				requestParams.put("rentId", carId);
			}

			// These keys are added to the shared params, so orderId and step 3 from onCreate are
			// sent as well.
			requestParams.put("rent", isAgree);
			// When the switch view is absent, isInsurance is left out of the request altogether.
			if(sw_car_insurance_fee!=null) {
				boolean ison = sw_car_insurance_fee.isChecked();
				if (is_car_server_pay > 0 && ison) {
					requestParams.put("isInsurance", 1);
				} else {
					requestParams.put("isInsurance", 0);
				}
			}

			loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
					Constants.INTER + "Member/Owner_Reply?",
					ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {

						@Override
						public void onSuccess(String content) {
							networkClickable();
							if (ParamsUtil.isLoginByOtherActivityFinish(content, OwnerConfirmShortRentActivity.this)) {
								return;
							}
							if (loadDialog.isShowing()) {
								loadDialog.dismiss();
							}
							try {
								JSONObject jb = NBSJSONObjectInstrumentation.init(content);
								// The server's info text is shown for every parsed response,
								// whether or not the reply succeeded.
								ToastUtil.showBottomtoast(mContext, jb.getString("info"));
								int flag = jb.getInt("status");

								// Only status 1 closes the screen through goBack.
								if (flag == 1) {
									goBack();
								}

							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							networkClickable();
							if (loadDialog.isShowing()) {
								loadDialog.dismiss();
							}
							ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
						}
					}));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Dispatch uses the result code rather than the request code, so any screen returning 100
		// is treated as a car choice.
		switch (resultCode) {
			case 100:
				// Only this case reads the Intent, so results of other codes, including those with
				// no data, do not touch it.
				String plate_no = mIntent.getStringExtra("plate_no");
				carId = mIntent.getStringExtra("carId");
				car_item_id = mIntent.getStringExtra("car_item_id");
				car_rent_Id = mIntent.getStringExtra("car_rent_Id");
				// Picking a car re-enables the agree button that the load methods disabled for
				// car_info_type 1.
				cd_confirm_btn_agree.setBackgroundResource(R.drawable.c_selector_btn_orange);
				cd_confirm_btn_agree.setClickable(true);
				tv_chooseCar.setText(plate_no);
				// Fetches the limit description for the chosen car using the carId stored just
				// above.
				getFinalData();
				break;
			case 2002:
				judge();
				break;
		}
	}

	private void judge() {
		// The agree button is enabled only once tv_chooseCar no longer shows this literal label,
		// which happens after onActivityResult sets a plate number.
		if (!"选择车辆".equals(tv_chooseCar.getText())) {
			cd_confirm_btn_agree.setBackgroundResource(R.drawable.c_selector_btn_orange);
			cd_confirm_btn_agree.setClickable(true);
		} else {
			cd_confirm_btn_agree.setBackgroundResource(R.drawable.c_bg_radius_cc);
			cd_confirm_btn_agree.setClickable(false);
		}
	}


	/**
	 * 提交
	 *
	 * @param isAgree 1：同意取消，2：拒绝取消
	 */
	private void submitInfo(final int isAgree) {

		// Uses its own params object, so the shared requestParams from onCreate are not changed
		// here.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("cancelId", orderCancelId);
		// orderCancelId comes from bindData; if the cancellation detail never loaded it is still
		// 0.
		params.put("handleType", isAgree);

		dialogload.show();
		dialogload.setRequest(BJApplication
				.getHttpClientProcessor()
				.post(OwnerConfirmShortRentActivity.this,
						Constants.INTER + "Member/ChedongCancelHandle?",
						ParamsUtil.getSignParams("post",
								params), new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {

								LogUtil.i("OnSuccess", "onSuccess");
								dialogload.dismiss();
								try {
									JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
									int status = jsonObject.optInt("status");
									// On status 1 the cancellation panel is reloaded from the
									// server so it shows the new state; otherwise the server's
									// info text is shown as a toast.
									if (status == 1) {
										// 提交成功后重新刷新页面
										getChedongOperationForOrderCancel();
									} else {
										ToastUtil.showBottomtoast(mContext, jsonObject.optString("info"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(Throwable error,
												  String content) {
								LogUtil.i("onFailure", "onFailure");
								// A failure only closes the loader, with no toast, unlike the
								// order loads.
								dialogload.dismiss();
							}

						}));

	}

	/**
	 * Shows a confirmation for the cancellation answer; only 1 (agree) and 2 (refuse) produce a
	 * dialog, any other value returns at once.
	 */
	private void showOperateDialog(final int isAgree) {
		String contentDialog = null;

		if (isAgree == 1) {

			String tk = tuikuanPrice;
			// An empty or non-positive amount is shown as 0, for example "12.5" shows 12.5 and
			// "-3" shows 0.
			if (tuikuanPrice.equals("") || Float.parseFloat(tuikuanPrice) <= 0)
				tk = "0";
			contentDialog = "同意取消订单后，您可得违约金" + tk + "元，确定同意吗？";
		} else if (isAgree == 2) {
			contentDialog = "确定拒绝取消订单申请吗？";
		} else
			return;

		ad = MyTools.showDialogue(this, contentDialog, "确定", "取消",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						// The request is sent only after the owner confirms; isAgree is passed
						// through unchanged as handleType.
						submitInfo(isAgree);
					}
				}, null, null, 0, true, true, false);
	}

	// 获取最终的显示数据
	private void getFinalData() {
		// Requests the chosen car's detail after a selection and shows its limit description.
		loadDialog.show();
		String url = Constants.INTER + "Car/getStoreCarDetail";
		// A local params object shadows the field, so the shared requestParams used by postUrl
		// stay untouched.
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		// The chosen carId is sent under the rentId key, as postUrl also does.
		requestParams.put("rentId", carId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						try {
							JSONObject job = NBSJSONObjectInstrumentation.init(content);
							// Only a positive status updates the description; other statuses or
							// parse errors leave the previous text.
							if (job.getInt("status") > 0) {
								tv_chooseCar_desc.setText(job.optString("limit_desc"));
							}
						} catch (Exception e) {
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

	// 获取盒子设备信息
	public void getBoxInfo(String imei) {
		String url = Constants.INTER + "MemberCar/GetBoxInfo?";
		RequestParams requestParams = new RequestParams();
		// imei may be an empty string when the order detail had no boxplus_imei.
		requestParams.put("imei", imei);

		dialogload.show();

		dialogload.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(OwnerConfirmShortRentActivity.this,
						url,
						ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {


							@Override
							public void onSuccess(String content) {
								// Parsing and the loader dismissal run only for non-empty content.
								if (!AbStrUtil.isEmpty(content)) {


									try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
										// The status is compared as text, so both a numeric 1 and
										// a string "1" from the server match.
										String resStatus = jsonObject.getString("status");
										if ("1".equals(resStatus)) {
											String box_info = jsonObject.getString("box_info");
											oilTv.setVisibility(View.VISIBLE);
											oilTv.setText(box_info);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									dialogload.dismiss();
								}
							}

							@Override
							public void onFailure(Throwable error,
												  String content) {
								dialogload.dismiss();

							}

						}));

	}




    /**
     * Loads the pending cancellation for the order from the same path that submitInfo posts to,
     * with GET instead of POST; the response is handed to bindData.
     */
    private void getChedongOperationForOrderCancel() {
			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			dialogload.setRequest(BJApplication
					.getHttpClientProcessor()
					.get(OwnerConfirmShortRentActivity.this,
							Constants.INTER + "Member/ChedongCancelHandle?",
							ParamsUtil.getSignParams("get",
									params), new HttpResponseHandlerS() {

								@Override
								public void onSuccess(String content) {
									// The loader is dismissed here even though this method does
									// not show it; callers rely on dialogload state from earlier
									// requests.
									dialogload.dismiss();
									bindData(content);
								}

								@Override
								public void onFailure(Throwable error, String content) {
									dialogload.dismiss();
								}

							}));
		}

    private void bindData(String content) {
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
				// optInt returns 0 on a missing status, which hides the panel.
				int status = jsonObject.optInt("status");
				if (status == 1) {
					int is_value = jsonObject.optInt("is_value");
					// is_value 1 means cancellation detail exists; any other value hides the
					// panel.
					if (is_value == 1) {
						cancel_order_detail_ll.setVisibility(View.VISIBLE);

						JSONObject detailJsonObject = jsonObject.optJSONObject("detail");
						int operateState = detailJsonObject.optInt("operation_state");
						// States 0, 2 and 3 show only the handling result and hide the panel;
						// state 1 fills the panel for the owner to answer; other states leave the
						// panel visible without new content.
						switch (operateState) {
							case 0:
							case 2:
							case 3:
								result_tv.setVisibility(View.VISIBLE);
								cancel_order_detail_ll.setVisibility(View.GONE);
								result_tv.setText(detailJsonObject.optString("handel_desc"));
								break;
							case 1:
								operate_ll.setVisibility(View.VISIBLE);
								// The refund amount and cancel id stored here are later read by
								// showOperateDialog and submitInfo.
								tuikuanPrice = detailJsonObject
										.optString("refund_money");
								orderCancelId = detailJsonObject
										.optInt("cancel_id");
								reason_tv.setText(detailJsonObject
										.optString("cancel_reason"));
								msg_tv.setText(detailJsonObject.optString("cancel_remarks"));
								date_tv.setText(detailJsonObject.optString("apply_time"));
								text_tv.setText(detailJsonObject.optString("handel_desc"));
								// The amount is appended with the yuan sign only when non-empty,
								// for example refund label plus "20" plus the sign; an empty
								// amount shows the label alone.
								if (tuikuanPrice != null) {
									if (!tuikuanPrice.equals("")) {
										tuikuan_tv.setText(detailJsonObject.optString("refund") + tuikuanPrice + "元");
									} else {
										tuikuan_tv.setText(detailJsonObject.optString("refund"));
									}
								}
								// The prompt with the penalty amount appears only for a positive
								// amount, for example "0" or "" keep it hidden.
								if ("".equals(tuikuanPrice) || Float.parseFloat(tuikuanPrice) <= 0) {
									textPrompt_tv.setVisibility(View.GONE);
								} else {
									textPrompt_tv.setVisibility(View.VISIBLE);
									textPrompt_tv.setText("取消订单后，驾客将支付给您" + tuikuanPrice + "违约金");
								}
								break;
						}

					} else {
						cancel_order_detail_ll.setVisibility(View.GONE);
					}
				} else {
					cancel_order_detail_ll.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}





		/**
		 * Handles the two cancellation buttons set in initView: refuse maps to
		 * showOperateDialog(2) and agree to showOperateDialog(1).
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.refuse_order_cancel_detail_btn:

					showOperateDialog(2);
					break;
				case R.id.agree_order_cancel_detail_btn:

					showOperateDialog(1);
					break;
				default:
					break;
			}
		}
}
