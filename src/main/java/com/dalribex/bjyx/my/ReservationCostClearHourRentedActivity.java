/*
 * Shows the settlement bill of an hourly rental order, lets the user act on it, and sends the
 * settlement requests for it. getData fetches the bill from one of two endpoints chosen by the
 * isChedong extra, rebuilds listcost (the list the adapter renders), and sets the buttons from
 * sellte_status. The action buttons then post apply, agree or refuse requests, and most of them
 * reload through getData on success. init must run before any request, because it fills the shared
 * requestParams with the order id and builds the adapter and the pay dialog. A coupon choice goes
 * to CouponsActivity and comes back through onActivityResult, and payment ends in PayMethodDialog.
 */
package com.dalribex.bjyx.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CostBean;
import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.model.OrderStrokeBean;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.activity.common.pay.PayMethodDialog;
import com.dalribex.bjyx.activity.common.publish.CouponsActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.ElasticScrollView;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.networkbench.com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用结算页面
 */
public class ReservationCostClearHourRentedActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener, PayMethodDialog.OnPayButtonclickedListener{
	@AbIocView(id = R.id.cost_listview)
	private MyListView cost_listview;
	@AbIocView(click = "onClick", id = R.id.btn_yes)
	Button btn_yes;
	@AbIocView(click = "onClick", id = R.id.btn_doubt)
	Button btn_doubt;
	@AbIocView(click = "onClick", id = R.id.TureBill_Btn)
	Button TureBill_Btn;

	TextView  costclear_info_four;

	@AbIocView(id = R.id.costclear_info_one)
	TextView  costclear_info_one;

	@AbIocView(id = R.id.driving_lin)
	LinearLayout driving_lin;
	@AbIocView(id = R.id.tip_text)
	TextView tip_text;
	@AbIocView(id = R.id.baseView)
	private View baseView;

	@AbIocView(id = R.id.my_reservation_detail_scroll)
	ElasticScrollView my_reservation_detail_scroll;
	@AbIocView(id = R.id.takeCarShare)
	private Button mShare;

	
	/**
	 * The adapter gets this same instance in init, so getData clears and refills it in place and
	 * then calls notifyDataSetChanged. Assigning a new list here would leave the adapter showing
	 * the old one.
	 */
	private List<CostBean> listcost;
	private ReservationCostClearHourRentedAdapter adapter;
	private String orderId;
	/**
	 * Read from the intent only when an orderId extra is present. It picks the settlement
	 * endpoint, the page title, whether input codes are parsed, and which of the two button sets
	 * is used.
	 */
	private boolean isChedong = false;
	private int paySelected;
	/**
	 * Initial pay options passed in by the caller; btn_yesHttp later replaces the dialog's list
	 * with the one returned by the server.
	 */
	private ArrayList<PayMethod> payMethodList;
	
	//优惠券
	private Coupons coupons = new Coupons();
	/**
	 * Base parameters shared by getData, deleteCoupon, jiakeRefuseSettlementHttp and turebillHttp.
	 * init replaces it with one holding orderId and step when the orderId extra exists; otherwise
	 * these requests go out with this empty instance.
	 */
	private RequestParams requestParams=new RequestParams();
	/**
	 * Filled only on the non-isChedong side. form_message1 is the text of the agree dialog or
	 * toast in btnYes, and form_message3 is the text of the dispute dialog.
	 */
	private String form_message1;
	private String form_message2;
	private String form_message3;
	/**
	 * Last settlement state read by getData. A value of 3 switches the page to the tip screen, and
	 * the value also sets the buttons shown and the branch taken in btnYes.
	 */
	private int sellte_status;
	@AbIocView(id = R.id.refresh_root)
	PullDownScrollView refresh_rootview;

	private String tip;

	private PayMethodDialog payMethodDialog;

	/**
	 * Kept as a field so the dialog's own click listeners can dismiss it.
	 */
	private Dialog rentDialog;

	/**
	 * init builds the requestParams and the adapter that getData uses, so it must run before the
	 * first load. The loading dialog shown here is closed by getData's callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_reservation_costclear_shizu);
		initDisplay();
		init();
		loadDialog.show();
		getData(false);
	}



	@SuppressWarnings("deprecation")
	private void init() {

		initTitle();
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
		listcost = new ArrayList<CostBean>();
		
		Intent intent = getIntent();
		payMethodList=(ArrayList<PayMethod>) intent.getSerializableExtra("payWays");
		paySelected=intent.getIntExtra("paySelected",0);
		
		// Without the orderId extra, requestParams stays empty, isChedong stays false and orderId
		// stays null. That null also reaches the pay dialog, the share helper and the screen
		// opened by the title button.
		if (intent.getStringExtra("orderId") != null) {
			requestParams = new RequestParams();
			isChedong = intent.getBooleanExtra("isCheDong", false);
			orderId = intent.getStringExtra("orderId");
			requestParams.put("orderId", intent.getStringExtra("orderId"));
			requestParams.put("step", "6");
		}
		my_title_imgBtn.setBackgroundResource(R.drawable.jisuanqi_b);
		my_title_imgBtn.setVisibility(View.VISIBLE);
		if (isChedong) {
			my_title.setText("租程结算");
		} else {
			my_title.setText("费用结算");
		}

		// Built after orderId is read so the dialog receives it. Its default choice comes from the
		// paySelected extra, which falls back to 0.
		payMethodDialog=new PayMethodDialog(ReservationCostClearHourRentedActivity.this,this,orderId,"","moredeposit",true,2);
		payMethodDialog.setOnPayButtonclickedListener(this);
		payMethodDialog.setPayMethodList(payMethodList);
		payMethodDialog.setDefaultPayMethod(paySelected);
		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ReservationCostClearHourRentedActivity.this, "MINE_orderManager_oilFeeCalculate");
				Intent intents=new Intent();
				intents.setClass(ReservationCostClearHourRentedActivity.this, OilfeijisuanA.class);
				intents.putExtra("orderId",orderId);
				startActivity(intents);
			}

		});

		// The adapter posts to handler to get the list redrawn, and calls back here for the rent
		// detail popup and for coupon actions.
		adapter = new ReservationCostClearHourRentedAdapter(ReservationCostClearHourRentedActivity.this, listcost, isChedong,
				new ReservationCostClearHourRentedAdapter.ReservationCostClearDListener() {

					@Override
					public void transfermsg(String title, String content) {
						
						// The title and content arguments are not used. The popup is built from
						// rent_fee_detail, which getData stores only on the non-isChedong side for
						// statuses other than 0 and 2, so before that a tap does nothing.
						if (AbStrUtil.isEmpty(rent_fee_detail)) {
							return;
						}
						String dialogTitle;
						String dialogContent = "";
						String dialogJijia;
						List<?> jiejia;
						// The stored JSON text is parsed with Gson. The summary line joins
						// total_desc and total with a colon, so a desc "Total" and a total of 120
						// give "Total:120", and total_sub supplies the breakdown rows.
						OrderStrokeBean.Detail.PriceDetail priceDetail = new Gson().fromJson(rent_fee_detail, OrderStrokeBean.Detail.PriceDetail.class);
						dialogTitle = "车辆租金";
						dialogJijia = priceDetail.total_desc +":"+ priceDetail.total;
						jiejia = priceDetail.total_sub;
						rentDialog = MyTools.showStrokeDialog(ReservationCostClearHourRentedActivity.this, dialogTitle, dialogContent, dialogJijia,
								jiejia, 1, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										rentDialog.dismiss();
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										rentDialog.dismiss();
									}
								});
					}

					@Override
					public void operationCoupon(int type) {

						// Type 0 removes the applied coupon on the server and reloads. Type 1
						// opens the coupon picker with the current choice, and its result comes
						// back under request code 110.
						switch (type) {
							case 0:
								deleteCoupon();
								break;
							case 1:
								Intent intent = new Intent(getBaseContext(), CouponsActivity.class);
								intent.putExtra("orderId", orderId);
								intent.putExtra("CouponsActivity", coupons);
								intent.putExtra("isFrom", 2);
								startActivityForResult(intent, 110);
								overridePendingTransition(R.anim.c_right_to_left_in,
										R.anim.c_right_to_left_out);
								break;
							default:
								break;
						}
					}
				},handler);

		cost_listview.setAdapter(adapter);
		//分享
		mShareCouponInfoUtil = new ShareCouponInfoUtil((Activity) context, true, orderId, baseView,2, 22,1);
		mShareCouponInfoUtil.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

			@Override
			public void onShareCompleted(int platformId, String sharePlatform) {
				// After a share completes, the coupon info is fetched again so the share button
				// label is updated.
				getCouponInfo();
			}
		});

		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ReservationCostClearHourRentedActivity.this, "Share_Billing_page_owner");
				mShareCouponInfoUtil.getData();
			}
		});
		
		// The coupon fields start empty, so the first launch of the coupon picker carries no
		// choice.
		coupons.setMoney("");
		coupons.setId_encrypt("");
		coupons.setId("");
		// Used only by postCouponInfo; the other requests use loadDialog.
		dialogload = Loading.transparentLoadingDialog(this);
	}

	/**
	 * Any message causes a redraw and its content is ignored, so the adapter only needs to send
	 * one after it changes a row in listcost.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.notifyDataSetChanged();
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		// A confirmation dialog comes first; only its confirm button shows the loading dialog and
		// calls turebillHttp. A dialog already visible in ad is dismissed before the field is
		// overwritten, so it does not stay on screen with no reference to it.
		case R.id.TureBill_Btn:// 申请结算
			 if (ad != null && ad.isShowing()) {
				 ad.dismiss();
			 }
			 ad = MyTools.showDialogue(ReservationCostClearHourRentedActivity.this,
					 "申请结算后，驾客会对账单进行确认，如果驾客不同意结算，驾客可发起重新协商请求，您可以在当前页面调整金额，并重新申请结算。", "确定", "取消", new View.OnClickListener() {

						 @Override
						 public void onClick(View v) {
							 MobclickAgent.onEvent(ReservationCostClearHourRentedActivity.this, "ORDER_orderdetail_finishpayment_sureorconsult");
							 ad.dismiss();
							 loadDialog.show();
							 turebillHttp();
						 }
					 }, null, null, 0, true, true, false);
			 break;
		// Confirm sends the refusal. The second button reloads the bill instead of only closing
		// the dialog.
		case R.id.btn_doubt://对结算有异议 拒绝结算

			if (ad != null && ad.isShowing()) {
				ad.dismiss();
			}
			ad = MyTools.showBillDialogue(ReservationCostClearHourRentedActivity.this, form_message3, "确定", "取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
					loadDialog.show();
					jiakeRefuseSettlementHttp();
				}

			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
					loadDialog.show();
					getData(false);
				}
			}, 0, true, true);
			break;
		case R.id.btn_yes:
			btnYes();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Any result other than RESULT_OK, including a cancel, leaves the page as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Code 10 only reloads the bill.
			case 10:
				getData(false);
				break;
			case 110:

				// The chosen coupon's fields are copied into the existing coupons object, so the
				// instance passed to CouponsActivity on the next launch carries the selection.
				Coupons coupons = (Coupons) mIntent.getSerializableExtra("coupons");
				if (coupons != null) {
					this.coupons.setId_encrypt(coupons.getId_encrypt());
					this.coupons.setId(coupons.getId());
					this.coupons.setMoney(coupons.getMoney());

					postCouponInfo(coupons.getId_encrypt());
				}
				break;
			}

		}
	}

	private ActivityDialog dialogload;

	/**
	 * 上传优惠券信息
	 * 
	 * @param couponId
	 */
	private void postCouponInfo(String couponId) {
		// Posts the order as tradeId together with the chosen coupon. This method does not reload
		// the bill afterwards.
		RequestParams requestParams = new RequestParams();
		requestParams.put("tradeId", orderId);
		requestParams.put("couponId", couponId);
		
		String mForm = "post";
		StringBuilder morl = new StringBuilder(Constants.INTER).append("Trade1/GetMaxCoupon?");
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().post(ReservationCostClearHourRentedActivity.this, morl.toString(), ParamsUtil.getSignParams(mForm, requestParams), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String arg0) {
			dialogload.dismiss();
				try {
					JSONObject jsonObj = new JSONObject(arg0);
					int status = jsonObj.optInt("status");
					if (status==1) {
						ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "使用优惠券成功");
					} else {
						ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, jsonObj.optString("info"));
						// On rejection only the encrypted id is cleared. The id and money keep the
						// rejected coupon's values, and the next picker launch receives that
						// object.
						coupons.setId_encrypt("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialogload.dismiss();
			}
		}));
	}
	/**
	 * Sends the shared requestParams as a GET. On status 1 the whole bill is reloaded; otherwise
	 * the server's info text is shown. No loading dialog is shown by this method.
	 */
	public void deleteCoupon(){
		String mForm = "get";
 		StringBuilder morl = new StringBuilder(Constants.INTER).append("MemberOrder/JiakeSettlementRemoveCounpon?");
 		BJApplication.getHttpClientProcessor().get(this, morl.toString(),ParamsUtil.getSignParams(mForm, requestParams), new HttpResponseHandlerS() {

 			@Override
 			public void onSuccess(String arg0) {
 				try {
 					JSONObject jsonObj = new JSONObject(arg0);
 					int status = jsonObj.optInt("status");
 					String info = jsonObj.optString("info");
 					if (status == 1) {
						getData(false);
 					} else {
 						ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, info);
 					}
 				} catch (Exception e) {
 					ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "解析错误");
 				}
 			}

 			@Override
 			public void onFailure(Throwable error, String content) {
 				ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "宝亲!您的网络不给力哦");
 			}
 		});
	}
	/**
	 * 驾客同意结算
	 */
	private void btn_yesHttp() {
		String mForm = "post";
		StringBuilder morl = new StringBuilder(Constants.INTER).append("RenterOrderHour/RenterAgreeSettlement?");
		// Uses its own params with only orderId, unlike the apply and refuse requests, which send
		// the shared requestParams.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
	
		// No caller in this class shows loadDialog before this request, so the callbacks dismiss
		// it only if it is already showing.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(ReservationCostClearHourRentedActivity.this, morl.toString(), ParamsUtil.getSignParams(mForm, params), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String arg0) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				// When this check returns true, the response is not parsed.
				if (!ParamsUtil.isLoginByOtherActivityFinish(arg0, ReservationCostClearHourRentedActivity.this)) {
					JSONObject reslutObject;
					try {
						reslutObject = new JSONObject(arg0);
						if (1 == reslutObject.optInt("status")) {
							// Only a must_pay of 1 or more opens the pay dialog, using the
							// server's pay_select list and pay_selected default. With status 1 and
							// nothing to pay, no message is shown and the page is not reloaded.
							if (reslutObject.optInt("must_pay") >= 1) {
								JSONArray jsonarray = reslutObject.getJSONObject("pay").getJSONArray("pay_select");
								List<PayMethod> list = JSON.parseArray(jsonarray.toString(), PayMethod.class);
								payMethodDialog.setPayMethodList(list);
								payMethodDialog.setDefaultPayMethod(reslutObject.getJSONObject("pay").optInt("pay_selected"));
								payMethodDialog.showPayMethodDialog();
							}
						} else {
							ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, reslutObject.optString("info"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "解析错误");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "宝亲!您的网络不给力哦");
			}

		}));
	}

	/**
	 * 驾客拒绝结算
	 */
	private void jiakeRefuseSettlementHttp() {
		String mForm = "post";
		StringBuilder morl = new StringBuilder(Constants.INTER).append("RenterOrderHour/RenterRefuseSettlement?");
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(ReservationCostClearHourRentedActivity.this, morl.toString(), ParamsUtil.getSignParams(mForm, requestParams), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String arg0) {
				// On status 1 the loading dialog stays open, because getData is called right away
				// and closes it. Only the error branches dismiss it here.
				if (!ParamsUtil.isLoginByOtherActivityFinish(arg0, ReservationCostClearHourRentedActivity.this)) {
					JSONObject reslutObject;
					try {
						reslutObject = new JSONObject(arg0);
						if (1 == reslutObject.optInt("status")) {
							ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, reslutObject.optString("info"));
							getData(false);
						} else {
							if (loadDialog.isShowing()) {
								loadDialog.dismiss();
							}
							ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, reslutObject.optString("info"));
						}
					} catch (Exception e) {
						ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "解析错误");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "宝亲!您的网络不给力哦");
			}

		}));
	}

	/**
	 * 申请结算
	 */
	private void turebillHttp() {
		String mForm = "post";
		StringBuilder morl = new StringBuilder(Constants.INTER).append("MemberOrder/ChedongApplySettlement?");
		// Each row with input code 10 fills timeOutCost and each with code 20 fills otherCost,
		// taking the row's current value. These keys go into the shared requestParams, so later
		// getData, deleteCoupon and refuse requests carry them too.
		for (int i = 0; i < listcost.size(); i++) {
			if (listcost.get(i).getInput()==10) {
				requestParams.put("timeOutCost", listcost.get(i).getValue());
			}else if (listcost.get(i).getInput()==20) {
				requestParams.put("otherCost", listcost.get(i).getValue());
			}
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(ReservationCostClearHourRentedActivity.this, morl.toString(), ParamsUtil.getSignParams(mForm, requestParams), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String arg0) {
				if (!ParamsUtil.isLoginByOtherActivityFinish(arg0, ReservationCostClearHourRentedActivity.this)) {
					JSONObject reslutObject;
					try {
						reslutObject = new JSONObject(arg0);
						// As with the refusal, success keeps the loading dialog open for the
						// reload that follows.
						if (1 == reslutObject.optInt("status")) {
							ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, reslutObject.optString("info"));
							getData(false);
						} else {
							if (loadDialog.isShowing()) {
								loadDialog.dismiss();
							}
							ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, reslutObject.optString("info"));
						}
					} catch (JSONException e) {
						ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "解析错误");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "宝亲!您的网络不给力哦");
			}

		}));
	}

	/**
	 * JSON text of the rent breakdown, set by getData on the non-isChedong side and parsed in the
	 * adapter callback when the user asks for details.
	 */
	private String rent_fee_detail;

	/**
	 * 获取结算数据
	 */
	private void getData(final boolean btnYes) {
		// The isChedong side and the other side read from different settlement endpoints, both
		// with the shared requestParams.
		String url = "";
		if (isChedong) {
			url = "MemberOrder/ChedongSettlement?";
		}else {
			url = "RenterOrderHour/JiakeSettlement?";
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(ReservationCostClearHourRentedActivity.this, Constants.INTER + url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String arg0) {
				// The share text is refreshed on every successful response, before the login check
				// and before any parsing.
				getCouponInfo();
				boolean flag = ParamsUtil.isLoginByOtherActivityFinish(arg0, ReservationCostClearHourRentedActivity.this);
				try {
					// When the check is true the method returns here, so the list, loadDialog and
					// the pull-to-refresh state are left untouched.
					if (flag) {
						return;
					}
					// The list is cleared before parsing, so a parse failure leaves it empty or
					// only partly filled.
					listcost.clear();
					JSONObject jsonObj = new JSONObject(arg0);
					sellte_status = jsonObj.optInt("sellte_status");
					// Status 3 replaces the bill with the tip text. This path returns early, so it
					// closes the dialog and ends the refresh itself instead of reaching the shared
					// code at the end.
					if (sellte_status == 3) {
						tip = jsonObj.optString("tip");
						tip_text.setText(tip);
						my_reservation_detail_scroll.setVisibility(View.GONE);
						tip_text.setVisibility(View.VISIBLE);
						refresh_rootview.finishRefresh();
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						return;
					}else {
						my_reservation_detail_scroll.setVisibility(View.VISIBLE);
						tip_text.setVisibility(View.GONE);
					}
					
					// The share button is hidden by default and shown only on the isChedong side
					// at status 1 or 2.
					mShare.setVisibility(View.GONE);
					if (isChedong && sellte_status == 1) {//允许分享
						mShare.setVisibility(View.VISIBLE);
					}
					if (isChedong && sellte_status == 2) {//允许分享
						mShare.setVisibility(View.VISIBLE);
					}
					// The first row holds the order number and the rent fee, so a rent_fee of 88.5
					// shows as "88.5元"; a missing rent_fee gives NaN from optDouble. Flag 3 marks
					// this header row for the adapter.
					CostBean Costbean = new CostBean();
					Costbean.setTitle(jsonObj.optString("order_no"));
					Costbean.setValue(jsonObj.optDouble("rent_fee") + "元");
					Costbean.setBalance_type("-1");
					Costbean.setFlag(3);
					listcost.add(Costbean);

					// Only status 1 builds the item rows and sets the buttons. Any other status
					// redraws just the header row and shows the info text.
					if (jsonObj.optInt("status") == 1) {
						
						JSONArray array = new JSONArray(jsonObj.optString("list"));
						int l = array.length();
						for (int p = 0; p < l; p++) {

							JSONObject obj = array.getJSONObject(p);
							// A group with this title is dropped whole, both its title and its
							// items.
							if (obj.optString("title").equals("押金退款")) {
								continue;
							}
							// 支付方式不显示标题，但仍显示其内容
							if (!obj.optString("title").equals("支付方式")) {
								Costbean = new CostBean();
								Costbean.setTitle(obj.optString("title"));
								Costbean.setFlag(0);
								listcost.add(Costbean);
							}
							
							JSONArray objarray = new JSONArray(obj.optString("content"));
							int ll = objarray.length();
							for (int q = 0; q < objarray.length(); q++) {
								JSONObject objc = objarray.getJSONObject(q);
								Costbean = new CostBean();
								// Items with these five titles are left out of the list.
								if (objc.optString("title").equals("余额支付")) {
									continue;
								}
								if (objc.optString("title").equals("押金支付")) {
									continue;
								}
								if (objc.optString("title").equals("余额退款")) {
									continue;
								}
								if (objc.optString("title").equals("押金解冻")) {
									continue;
								}
								if (objc.optString("title").equals("合计")) {
									continue;
								}
								Costbean.setTitle(objc.optString("title"));
								Costbean.setValue(objc.optString("value"));
								Costbean.setRemark(objc.optString("remark"));
								Costbean.setSellte_status(sellte_status);
								if (isChedong) {
									Costbean.setInput(objc.optInt("input"));
								}
								// Flag 1 marks rows with input code 10 or 20, the same codes
								// turebillHttp reads back into timeOutCost and otherCost; other
								// rows get flag 2. On the non-isChedong side, an op of 1 overrides
								// either flag with 4.
								if (Costbean.getInput() == 10 || Costbean.getInput() == 20) {
									Costbean.setFlag(1);
								}else {
									Costbean.setFlag(2);
								}
								if (!isChedong && objc.optInt("op")==1) {
									Costbean.setFlag(4);
								}
								// ll counts the raw entries, skipped ones included, so only the
								// item at the last index hides its line. With 3 entries the one at
								// q=2 hides it, and if that one has a skipped title, every added
								// row keeps its line.
								if (q==ll-1) {
									Costbean.setShowLine(false);
								}else {
									Costbean.setShowLine(true);									
								}
								listcost.add(Costbean);
							}
						}
						adapter.notifyDataSetChanged();
						
						if (isChedong) {
							// At -1 the apply button is shown, at -2 it is shown relabelled for a
							// new application, and at any other status it is hidden. The agree
							// button is always hidden on this side.
							if (sellte_status == -1) {
								TureBill_Btn.setVisibility(View.VISIBLE);
							} else if (sellte_status == -2) {
								TureBill_Btn.setVisibility(View.VISIBLE);
								TureBill_Btn.setText("重新申请结算");
							} else {
								TureBill_Btn.setVisibility(View.GONE);
							}
							btn_yes.setVisibility(View.GONE);
							JSONArray remarkarr = null;
							String remark = null;
							try {
								// getJSONArray throws when remark is not an array, so a plain
								// string remark is read in the catch instead.
								remarkarr = jsonObj.getJSONArray("remark");
							} catch (Exception e) {
								e.printStackTrace();
								try {
									remark = jsonObj.optString("remark");
								} catch (Exception e2) {
									e.printStackTrace();
								}
							}
							if (remarkarr != null) {
								costclear_info_one.setVisibility(View.VISIBLE);
								String infoData = "";
								// Array entries are joined with line breaks and trimmed, so
								// ["A","B"] gives "A\nB". When neither form is present, the text
								// view keeps its previous state.
								for (int j = 0; j < remarkarr.length(); j++) {
									infoData = infoData + remarkarr.optString(j)+"\n";
								}
								costclear_info_one.setText(infoData.trim());
							}else if (!TextUtils.isEmpty(remark)) {
								costclear_info_one.setVisibility(View.VISIBLE);
								costclear_info_one.setText(remark);
							}
						}else {
							TureBill_Btn.setVisibility(View.GONE);
							// Statuses 0 and 2 hide the agree and dispute bar and show only the
							// remark. Every other status shows the bar and stores the dialog texts
							// and the rent detail.
							if (sellte_status!=2&&sellte_status!=0) {
								form_message1 = jsonObj.optString("form_message1");
								form_message2 = jsonObj.optString("form_message2");
								
								rent_fee_detail = jsonObj.optJSONObject("rent_fee_detail").toString();
								driving_lin.setVisibility(View.VISIBLE);
								
								LogUtil.i("Activity", "sellte_status = "+sellte_status);
								// At 1 the dispute button is enabled and form_message3 is stored;
								// at -2 it is disabled, and both label the agree button for
								// confirming. Other statuses label it as waiting and disable the
								// dispute button.
								if (sellte_status==1 || sellte_status==-2) {
									if (sellte_status==1) {
										form_message3 = jsonObj.optString("form_message3");
										if(form_message3 == null){
											form_message3 = "";
										}
										btn_doubt.setBackgroundResource(R.drawable.c_selector_btn_blue_straight);
										btn_doubt.setEnabled(true);
									}else {
										btn_doubt.setBackgroundResource(R.drawable.c_selector_btn_gray_straight);
										btn_doubt.setEnabled(false);
									}
									btn_yes.setText("确认结算");
								}else {
									btn_yes.setText("等待结算");
									btn_doubt.setBackgroundResource(R.drawable.c_selector_btn_gray_straight);
									btn_doubt.setEnabled(false);
								}
								// A re_sellte_status of 1 re-enables the dispute button, whatever
								// the branch above decided.
								if (jsonObj.has("re_sellte_status") && jsonObj.optInt("re_sellte_status") == 1 ) {
									btn_doubt.setBackgroundResource(R.drawable.c_selector_btn_blue_straight);
									btn_doubt.setEnabled(true);
								}
							}else {
								driving_lin.setVisibility(View.GONE);
								JSONArray remarkarr = null;
								String remark = null;
								try {
									remarkarr = jsonObj.getJSONArray("remark");
								} catch (Exception e) {
									try {
										remark = jsonObj.optString("remark");
									} catch (Exception e2) {
									}
								}
								if (remarkarr != null) {
									costclear_info_one.setVisibility(View.VISIBLE);
									String infoData = "";
									for (int j = 0; j < remarkarr.length(); j++) {
										infoData = infoData + remarkarr.optString(j)+"\n";
									}
									costclear_info_one.setText(infoData.trim());
								}else if (!TextUtils.isEmpty(remark)) {
									costclear_info_one.setVisibility(View.VISIBLE);
									costclear_info_one.setText(remark);
								}
							}
						}
						// When true, the agree flow runs on the freshly loaded data; every call in
						// this class passes false.
						if (btnYes) {
							btnYes();
						}
					} else {
						adapter.notifyDataSetChanged();
						ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, jsonObj.optString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "解析错误");
				}
				// Reached both after a successful parse and after a parse error, so the dialog and
				// the pull-to-refresh are closed in both cases.
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				refresh_rootview.finishRefresh();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				refresh_rootview.finishRefresh();
				ToastUtil.showBottomtoast(ReservationCostClearHourRentedActivity.this, "宝亲!您的网络不给力哦");
			}
		}));

	}

	private void btnYes() {
		// Only status 1 opens the agree dialog: its first button reloads the bill for another
		// check, and its second calls btn_yesHttp. Any other status shows form_message1 as a
		// toast.
		switch (sellte_status) {
		case 1:

			// Unlike in onClick, the dialog in ad is dismissed here even when it is not showing.
			if (ad != null) {
				ad.dismiss();
			}
			ad = MyTools.showBillDialogue(ReservationCostClearHourRentedActivity.this, form_message1, "再核对一下", "同意结算", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 ad.dismiss();
					 loadDialog.show();
					 getData(false);
				}

			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
					btn_yesHttp();
				}
			},0 , true, true);

			break;
		default:
			Toast.makeText(ReservationCostClearHourRentedActivity.this, form_message1, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 初始化显示
	 */
	@SuppressLint("InlinedApi")
	private void initDisplay() {
		// Screens at least 480 by 782 pixels pan the window when the keyboard opens, and smaller
		// ones leave it in place. For example, 720x1280 pans and 320x480 does not.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W_d = mDisplayMetrics.widthPixels;
		int H_d = mDisplayMetrics.heightPixels;
		float density = mDisplayMetrics.density;
		float xdpi = mDisplayMetrics.xdpi;
		float ydpi = mDisplayMetrics.ydpi;
		if (W_d >= 480 && H_d >= 782) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		getData(false);
	}



//***************************************************分享**********************************************************************************************************

	private ShareCouponInfoUtil mShareCouponInfoUtil;

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the share helper run its pending callback when the user returns to this screen. The
		// null check covers a resume before init has assigned it.
		if (mShareCouponInfoUtil != null) {
			mShareCouponInfoUtil.doCallBack();
		}
	}

	/**
	 * 获取分享优惠券信息
	 */
	private void getCouponInfo() {
		// Updates the share button label, using the same share parameters that were given to
		// ShareCouponInfoUtil in init. A missing detail object throws and the error is swallowed,
		// leaving the label unchanged.
		String url = Constants.INTER + "Share/GetCouponInfo?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		requestParams.put("shareType", 2);
		requestParams.put("shareFromPage", 22);
		requestParams.put("shareAwards", 1);
		BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String arg0) {
				if (!ParamsUtil.isLoginByOtherActivity(arg0, (Activity) context)) {
					try {
						JSONObject object = new JSONObject(arg0);
						JSONObject detail = object.getJSONObject("detail");
						if (object.optInt("status") == 1) {
							mShare.setText(detail.optString("share_content"));
						}
					} catch (Exception e) {

					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		});
	}

	@Override
	public void onPayButtonClicked() {
		payMethodDialog.startPay();
	}
}
