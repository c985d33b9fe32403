/*
 * Shows an owner's reply screen for a rental order, in one of two modes chosen by the isCheDong
 * intent extra. onCreate puts orderId and step 3 into shared request params, sets up the layout
 * for the mode and fetches the order's progress. In the default mode the response fills a status
 * text and, for status "1", a countdown. In the isCheDong mode it fills a title, a remark list and
 * agree/refuse buttons; when is_show_btn is 0, a second request loads any pending cancellation,
 * and bindData stores its id and amount for the cancellation dialogs, which post through
 * submitInfo and then reload. A rental agree/refuse goes through a confirm dialog to postUrl,
 * which reuses the shared params and closes the screen on status 1.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.FormatTimerWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

@SuppressWarnings("deprecation")
public class OwnerConfirmActivity extends BaseActivity implements
		View.OnClickListener {
	@AbIocView(id = R.id.agree_order_cancel_detail_btn)
	Button agree_btn;
	@AbIocView(id = R.id.refuse_order_cancel_detail_btn)
	Button refuse_btn;
	@AbIocView(id = R.id.operate_order_cancel_detail_ll)
	LinearLayout operate_ll;
	@AbIocView(id = R.id.info_order_cancel_detail_ll)
	LinearLayout info_ll;
	@AbIocView(id = R.id.cancel_order_detail_ll)
	LinearLayout cancel_order_detail_ll;
	@AbIocView(id = R.id.content_date_order_cancel_detail_tv)
	TextView date_tv;
	@AbIocView(id = R.id.content_msg_order_cancel_detail_tv)
	TextView msg_tv;
	@AbIocView(id = R.id.content_reason_order_cancel_detail_tv)
	TextView reason_tv;
	@AbIocView(id = R.id.result_order_cancel_detail_tv)
	TextView result_tv;
	@AbIocView(id = R.id.text_prompt_order_cancel_detail_tv)
	TextView textPrompt_tv;
	@AbIocView(id = R.id.text_order_cancel_detail_tv)
	TextView text_tv;
	@AbIocView(id = R.id.content_tuikuan_order_cancel_detail_tv)
	TextView tuikuan_tv;
	@AbIocView(id = R.id.reservation_detail_ownerconfirm_lay)
	LinearLayout reservation_detail_ownerconfirm_lay;
	@AbIocView(id = R.id.owner_confirm_content)
	TextView contentTv;
	@AbIocView(id = R.id.confirm_time_formatTimer)
	FormatTimerWidget contentlayout;
	@AbIocView(id = R.id.confirm_ing_title)
	TextView textTitle;


	/*--------车东完成调价----start----*/
	private ActivityDialog dialogload;// 自定义加载框
	/**
	 * Order id from the intent. When the extra is absent it is null, no params are set and
	 * isChedong stays false.
	 */
	private String orderId;
	/**
	 * Refund amount string from the last cancellation fetch. It is set only when operation_state
	 * is 1 and is read by showOperateDialog.
	 */
	private String tuikuanPrice;
	/**
	 * Cancellation record id from the same fetch, sent as cancelId by submitInfo. It stays 0 until
	 * bindData fills it.
	 */
	private int orderCancelId;

	@AbIocView(id = R.id.cd_reservation_detail_ownerconfirm_lay)
	LinearLayout cd_reservation_detail_ownerconfirm_lay;//车东完成调价父布局
	@AbIocView(id = R.id.cd_confirm_title)
	TextView cd_confirm_title;//文字标题
	@AbIocView(id = R.id.cd_confirm_remark_layl)
	LinearLayout cd_confirm_remark_lay1;//备注父布局
	@AbIocView(id = R.id.cd_confirm_btn_lay)
	LinearLayout cd_confirm_btn_lay;//按钮父布局
	@AbIocView(id = R.id.cd_confirm_btn_agree, click = "toClick")
	Button cd_confirm_btn_agree;
	@AbIocView(id = R.id.cd_confirm_btn_refuse, click = "toClick")
	Button cd_confirm_btn_refuse;



	/**
	 * Built in onCreate with orderId and step, and reused by getHttpData and postUrl; postUrl adds
	 * rent to this same object.
	 */
	private RequestParams requestParams;// 请求参数
	/**
	 * Mode flag from the isCheDong extra. It selects the visible layout, the fetch endpoint and
	 * how the response is bound.
	 */
	private boolean isChedong = false;

	/*--------车东----end----*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_reservation_detail_ownerconfirm);
		initTitle();
		// Created before the intent is read, because the puts below write into it.
		requestParams = new RequestParams();
		/*---车东---start---*/
		dialogload = Loading.transparentLoadingDialog(this);
		/*---车东---end---*/
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		if (null != orderId) {
			isChedong = intent.getBooleanExtra("isCheDong",false);
			requestParams.put("orderId", orderId);
			// Step 3 travels with every request that uses requestParams, including the reply
			// posted by postUrl.
			requestParams.put("step","3");
		}
		// Must run after isChedong is read, since it picks which of the two mode layouts is
		// visible.
		initView();
		// The loader is shown before the fetch and closed in both of its callbacks.
		loadDialog.show();
		getHttpData();

	}

	private void initView() {
		if(isChedong){//车东业务（部分）
			my_title.setText("订单回复");
			reservation_detail_ownerconfirm_lay.setVisibility(View.GONE);
			cd_reservation_detail_ownerconfirm_lay.setVisibility(View.VISIBLE);
		}else{
			my_title.setText("车东确认");
			reservation_detail_ownerconfirm_lay.setVisibility(View.VISIBLE);
			cd_reservation_detail_ownerconfirm_lay.setVisibility(View.GONE);
		}
		// Only the cancellation agree/refuse buttons use onClick; the isCheDong reply buttons
		// reach toClick through their annotations.
		agree_btn.setOnClickListener(this);
		refuse_btn.setOnClickListener(this);
	}

	private void getHttpData() {
		String url = null;
		if (isChedong){//车东业务
			url = "MemberOrder/ChedongProcess1505?";
		}else{
			url = "MemberOrder/Process?";
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor()
				.get(OwnerConfirmActivity.this, Constants.INTER + url,
						ParamsUtil.getSignParams("get", requestParams),
						new HttpResponseHandlerS() {

							@Override
							public void onSuccess(String content) {
								// If the helper reports a login from elsewhere, binding stops
								// here.
								if (ParamsUtil.isLoginByOtherActivityFinish(
										content, OwnerConfirmActivity.this)) {
									return;
								}
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									int status = jsonObject.getInt("status");
									// A non-positive status leaves the page as it is, apart from
									// closing the loader below.
									if (status > 0) {
										// detail arrives as a JSON string, so it is parsed a
										// second time.
										String jsonObject1 = jsonObject.getString("detail");
										JSONObject jsonObject2 = new JSONObject(jsonObject1);
										if (isChedong){//车东业务
											cd_confirm_title.setVisibility(View.VISIBLE);
											cd_confirm_title.setText(jsonObject2.getString("deposit_info"));

											int is_show_btn=jsonObject2.getInt("is_show_btn");//0 取消订单操作，1 车东确认
											//获取备注Array
											JSONArray remarkinfo=jsonObject2.getJSONArray("remark");

											//循环取出备注信息
											cd_confirm_remark_lay1.removeAllViews();//先remove，再addView
											// Each non-empty remark becomes a row with a dot icon
											// and grey text; empty entries are skipped, so
											// ["a","","b"] gives two rows.
											if (remarkinfo != null && remarkinfo.length() > 0) {
												for (int i2 = 0; i2 < remarkinfo.length(); i2++) {
													String jsonObject3 = remarkinfo.getString(i2);

													if (!AbStrUtil.isEmpty(jsonObject3)) {
														LinearLayout layout = new LinearLayout(
																OwnerConfirmActivity.this);
														layout.setGravity(Gravity.CENTER_VERTICAL);
														layout.setOrientation(LinearLayout.HORIZONTAL);
														ImageView imageView = new ImageView(OwnerConfirmActivity.this);
														imageView.setImageResource(R.drawable.fh_dian);
														TextView textView = new TextView(OwnerConfirmActivity.this);
														textView.setText(jsonObject3);
														textView.setPadding(10, 0, 0, 0);
														textView.setTextColor(getResources().getColor(R.color.c_999));
														textView.setTextSize(15);

														layout.addView(imageView);
														layout.addView(textView);
														cd_confirm_remark_lay1.addView(layout);
													}
												}
											}

											// A value of 0 shows the cancel section and loads the
											// cancellation detail with a separate request, whose
											// response may hide that section again.
											if (is_show_btn == 0){
												cancel_order_detail_ll.setVisibility(View.VISIBLE);
												//获取“订单取消”信息
												getChedongOperationForOrderCancel();
											}

											// Only 1 shows the remarks and reply buttons. Any
											// other value, including 0, hides both, so the remark
											// rows built above stay invisible.
											if (is_show_btn == 1){
												cd_confirm_remark_lay1.setVisibility(View.VISIBLE);
												cd_confirm_btn_lay.setVisibility(View.VISIBLE);
											}else{
												cd_confirm_remark_lay1.setVisibility(View.GONE);
												cd_confirm_btn_lay.setVisibility(View.GONE);
											}
										}else{//原来的没有车东的页面赋值
											String str = jsonObject2.getString("status");
											// Title and countdown are hidden first, so only status
											// "1" reveals them; "0", "2" and unknown values show
											// desc alone.
											textTitle.setVisibility(View.GONE);
											contentlayout.setVisibility(View.GONE);
											if ("2".equals(str)) {
												contentTv.setText(jsonObject2.getString("desc"));
											} else if ("0".equals(str)) {
												contentTv.setText(jsonObject2.getString("desc"));
											} else if ("1".equals(str)) {
												textTitle.setText(jsonObject2.getString("title"));
												textTitle.setVisibility(View.VISIBLE);
												contentlayout.setVisibility(View.VISIBLE);
												contentTv.setText(jsonObject2.getString("desc"));
												// The countdown target is settle_time plus one hour,
												// measured against the server's current_time; both
												// are parsed as yyyy-MM-dd HH:mm:ss.
												contentlayout.startTimer(AbDateUtil
																.getStringByOffset(jsonObject2.getString("settle_time"),
																		"yyyy-MM-dd HH:mm:ss",
																		Calendar.HOUR_OF_DAY,
																		1),
														false,
														2,
														AbDateUtil.getDateByFormat(jsonObject2.getString("current_time"),
																"yyyy-MM-dd HH:mm:ss").getTime());
											} else {
												contentTv.setText(jsonObject2.getString("desc"));
											}

										}
									}
								} catch (Exception e) {
									// 解析失败时保持页面原样
								}
								// Reached after success or after any swallowed parse error, so the
								// loader closes in both cases.
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
							}

							@Override
							public void onFailure(Throwable error, String s) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								ToastUtil.showBottomtoast(OwnerConfirmActivity.this, "宝亲!您的网络不给力哦");
							}
						}));
	}


	//取消订单start
	private void getChedongOperationForOrderCancel(){
		// Local params, separate from the shared field, so this request carries only orderId, with
		// no step or rent.
		RequestParams requestParams = new RequestParams();
		String url = "Member/ChedongCancelHandle?";
		requestParams.put("orderId", orderId);
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().get(
				OwnerConfirmActivity.this, Constants.INTER + url,
				ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						// The loader closes before binding. On failure it closes quietly and the
						// section keeps its current visibility.
						dialogload.dismiss();
						bindData(content);
					}

					@Override
					public void onFailure(Throwable error, String s) {
						dialogload.dismiss();
					}
				}));
	}

	private void bindData(String content0){
		try {
			JSONObject contentJsonObject = new JSONObject(content0);
			// Both status and is_value must be 1; otherwise the cancellation section is hidden.
			if (1 == contentJsonObject.optInt("status")) {
				if (1 == contentJsonObject.optInt("is_value")) {
					cancel_order_detail_ll.setVisibility(View.VISIBLE);
					JSONObject detailJsonObject = contentJsonObject.optJSONObject("detail");
					// States 0, 2 and 3 show only handel_desc in result_tv and hide the detail
					// section. State 1 fills in the request and its controls. Other values leave
					// the section visible as set above.
					switch (detailJsonObject.optInt("operation_state")) {
						case 0:
						case 2:
						case 3:
							result_tv.setVisibility(View.VISIBLE);
							cancel_order_detail_ll.setVisibility(View.GONE);
							result_tv.setText(detailJsonObject.optString("handel_desc"));
							break;
						case 1:
							operate_ll.setVisibility(View.VISIBLE);

							// optString yields "" for a missing key. The amount and cancel_id
							// stored here feed showOperateDialog and submitInfo.
							tuikuanPrice = detailJsonObject.optString("refund_money");
							orderCancelId = detailJsonObject.optInt("cancel_id");

							reason_tv.setText(detailJsonObject.optString("cancel_reason"));//申请理由
							msg_tv.setText(detailJsonObject.optString("cancel_remarks"));//申请留言
							date_tv.setText(detailJsonObject.optString("apply_time"));//申请时间
							text_tv.setText(detailJsonObject.optString("handel_desc"));//订单取消规则说明
							// A refund_money of "50" appends 50元 to the refund label; an empty
							// amount shows the label alone.
							if (null != tuikuanPrice){
								if (!tuikuanPrice.equals("")){
									tuikuan_tv.setText(detailJsonObject.optString("refund") + tuikuanPrice+"元" );
								}else{
									tuikuan_tv.setText( detailJsonObject.optString("refund") );
								}
							}

							// The prompt appears only for a positive amount: "" or "0" hides it,
							// while "12.5" shows it.
							if ("".equals(tuikuanPrice) || Float.parseFloat(tuikuanPrice) <= 0) {
								textPrompt_tv.setVisibility(View.GONE);
							} else {
								textPrompt_tv.setVisibility(View.VISIBLE);
								textPrompt_tv.setText("取消订单后，驾客将支付给您" + tuikuanPrice + "违约金");
							}
							break;
						default:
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
	 * Target of the click attribute on the two isCheDong buttons. Each asks for confirmation, then
	 * passes "yes" or "no" to postUrl.
	 */
	public void toClick(View view) {
		switch (view.getId()) {

			case R.id.cd_confirm_btn_agree://同意
				ad = MyTools.showDialogue(this, "确定同意此租车请求?", "确定", "取消",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ad.dismiss();
								postUrl("yes");
							}
						}, null, null,
						0, true, true, false);
				break;
			case R.id.cd_confirm_btn_refuse://拒绝
				ad = MyTools.showDialogue(this, "确定拒绝此租车请求?", "确定", "取消",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ad.dismiss();
								postUrl("no");
							}
						}, null, null,
						0, true, true, false);
				break;

			default:
				break;

		}
	}


	/**
	 * The parameter holds "yes" or "no" and is sent as rent, alongside orderId and step from the
	 * shared params.
	 */
	private void postUrl(String yes) {
		delayedClickable();
		// networkNotClickable before sending and networkClickable in both callbacks bracket the
		// request, and this check gates each new send.
		if (isNetworkClickable) {
			networkNotClickable();
			loadDialog.show();
			requestParams.put("rent", yes);

			loadDialog.setRequest(BJApplication.getHttpClientProcessor()
					.post(this, Constants.INTER + "Member/Owner_Reply?",
							ParamsUtil.getSignParams("post",
									requestParams),
							new HttpResponseHandlerS() {

								@Override
								public void onSuccess(String content) {
									if (ParamsUtil.isLoginByOtherActivityFinish(
											content, OwnerConfirmActivity.this))
										return;
									if (loadDialog.isShowing()) {
										loadDialog.dismiss();
									}
									networkClickable();
									try {
										JSONObject jsonObject = new JSONObject(
												content);
										ToastUtil.showBottomtoast(
												OwnerConfirmActivity.this,
												jsonObject.getString("info"));
										// The server's info is toasted in every case; only status
										// 1 closes the screen through goBack.
										if (jsonObject.getInt("status") == 1) {
											goBack();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable error,
													  String s) {
									error.printStackTrace();
									if (loadDialog.isShowing()) {
										loadDialog.dismiss();
									}
									networkClickable();
									ToastUtil.showBottomtoast(
											OwnerConfirmActivity.this,
											"宝亲!您的网络不给力哦");
								}
							}));
		}
	}


	/**
	 * type becomes handleType: 1 agrees to the cancellation and 2 refuses it, as chosen in
	 * showOperateDialog.
	 */
	private void submitInfo(final int type) {
		RequestParams params = new RequestParams();
		String url = "Member/ChedongCancelHandle?";
		params.put("orderId", orderId);
		// The cancelId comes from bindData; it is still 0 if the operation_state 1 branch never
		// ran.
		params.put("cancelId", orderCancelId);
		params.put("handleType", type);
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().post(
				OwnerConfirmActivity.this, Constants.INTER + url,
				ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						LogUtil.i("OrderCancelResponseActivity", "content = "
								+ content);
						try {
							JSONObject contentJsonObject = new JSONObject(
									content);

							// On success the cancellation detail is reloaded, so bindData redraws
							// with the new operation_state; otherwise the server's info is
							// toasted.
							if (1 == contentJsonObject.optInt("status")) {
								getChedongOperationForOrderCancel();
							} else {
								ToastUtil.showBottomtoast(OwnerConfirmActivity.this, contentJsonObject.optString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String s) {
						dialogload.dismiss();
					}
				}));
	}

	/**
	 * Builds the confirmation text for type 1 or 2; any other type returns without showing a
	 * dialog.
	 */
	private void showOperateDialog(final int type) {
		String con = null;

		if (type == 1) {
			String price = tuikuanPrice;
			// The amount shows as 0 when it is empty or not positive: "" or "-3" gives 0, while
			// "20" stays 20.
			if(tuikuanPrice.equals("")|| Float.parseFloat(tuikuanPrice) <= 0){
				price = "0";
			}
			con = "同意取消订单后，您可得违约金" + price + "元，确定同意吗？";
		} else if (type == 2) {
			con = "确定拒绝取消订单申请吗？";
		} else {
			return;
		}

		ad = MyTools.showDialogue(this, con, "确定", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						submitInfo(type);
					}
				}, null, null, 0, true, true, false);
	}

	@Override
	public void onClick(View view) {
		// The refuse button maps to type 2 and the agree button to type 1.
		switch (view.getId()) {
			case R.id.refuse_order_cancel_detail_btn:// 不同意取消订单
				showOperateDialog(2);
				break;
			case R.id.agree_order_cancel_detail_btn:// 同意取消订单
				showOperateDialog(1);
				break;
		}
	}
}
