/*
 * Shows the settlement stage of an hour-rented order: it loads the order detail, renders fee rows,
 * coupon state, usage info and server-driven action rows, and prepares a payment dialog. getData
 * fetches the detail, passes the raw response to the result callback, then parseJson fills the
 * views and the shared fields (bean, total, mDetailJSONObject, isNeedPay,
 * mPayMethodBabyMoneyDialog) that the click handlers read later. The pay button goes through
 * getNoKeyPayProcess, which uses settle_status to choose between reminding the owner, agreeing and
 * then paying, or confirming the settlement. Coupon changes, pay completion, and a successful
 * reminder or confirmation each reload through doConnect. onViewCreated binds the views, then
 * onActivityCreated creates mDialog and starts the first load.
 */
package com.dalribex.bjyx.fragment.common.order.hourrented;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.insurance.AccidentDetailActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentHandlingActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;
import com.dalribex.bjyx.activity.common.pay.PayMethodBabyMoneyDialog;
import com.dalribex.bjyx.activity.common.publish.CouponsActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.user.my.EvaluationCarandVehilceActivity;
import com.dalribex.bjyx.activity.user.my.ReservationdetailRentendActivity;
import com.dalribex.bjyx.adapter.OrderHourInfoAdapter;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.model.OrderStrokeBean;
import com.dalribex.bjyx.model.PayWay;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租车付款
 */
public class OrderSettlementHourRentedFragment extends OrderBaseFragment implements View.OnClickListener
		, PayMethodBabyMoneyDialog.OnPayCompletedListener {
	private TextView mAmountTv;
	private TextView mTimeLengthTv;
	private LinearLayout mAmountInfoLl;
	private ListView mListView;
	private LinearLayout mOperationLl;
	private LinearLayout mCouponLl;
	private TextView mCouponAmountTv;
	private LinearLayout mPayLl;
	private Button mPayBtn;
	private TextView mServiceTv;
	public String info_paid;
	private PayMethodBabyMoneyDialog mPayMethodBabyMoneyDialog;
	/**
	 * Picks the branch in normalPay: true goes to agree-then-pay, false to confirm settlement. It
	 * starts as true and is rewritten from pay_info.is_need_pay on each successful parse.
	 */
	private boolean isNeedPay = true;
	private Activity mActivity;
	private JSONObject mRootJSONObject;// - 订单信息
	private JSONObject mDetailJSONObject;// - 订单信息
	private OrderHourInfoAdapter mAdapter;
	//支付金额
	private String mAmountPay;
	/**
	 * The coupon currently applied. It is reset to blank strings in onActivityCreated and sent to
	 * CouponsActivity, so that screen gets a non-null coupon before any choice is made.
	 */
	private Coupons mCoupons = new Coupons();
	/**
	 * Loading dialog used only by postCouponInfo. It is created in onActivityCreated, so a coupon
	 * change needs that step to have run.
	 */
	private ActivityDialog mDialog;
	/**
	 * Shared by the price-detail dialog and the reminder dialog. Their button listeners dismiss
	 * whichever dialog this field holds at click time.
	 */
	private Dialog dialog;
	/**
	 * total_sub, total and total_desc hold the fee summary from the last successful parse, and the
	 * price-detail click reads them.
	 */
	public JSONArray total_sub;
	public String total;
	public String total_desc;
	private ImageView settlement_price_detail;
	private String dialogTitle;
	private String dialogContent;
	private String dialogJijia;
	private JSONArray jijiaArray;
	/**
	 * Gson model of the last status-1 response. getNoKeyPayProcess does nothing while it is null.
	 */
	private OrderHourRentStrokeBean bean;
	/**
	 * Kept in a field because onRequestPermissionsResult must pass the same list back to
	 * PermissionActionUtil.
	 */
	private List<String[]> permission;
	ShareCouponInfoUtil pop;
	private Gson gson = new Gson();

	/**
	 * Registers the callback that getData feeds each accepted response, then attaches the bundle
	 * through the base class's setArguments.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle, OrderHourRentedBaseResultCallback
			orderHourRentedBaseResultCallback) {
		OrderBaseFragment fragment = new OrderSettlementHourRentedFragment();
		fragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
		return setArguments(fragment, bundle);
	}

	/**
	 * Same as the other factory, but no result callback is set.
	 */
	public static OrderBaseFragment getInstance(Bundle savedInstanceState) {
		OrderBaseFragment orderInfoFragment = new OrderSettlementHourRentedFragment();
		return setArguments(orderInfoFragment, savedInstanceState);
	}

	/**
	 * The activity is kept as the Context for every request, dialog and inflater here, and
	 * parseJson casts it to OrderDetailHourRentedActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i("usinssgfrag", "ordersettlement -onCreateView--waite");
		return inflater.inflate(R.layout.fragment_order_settlement_hour_rented, container, false);
	}

	/**
	 * Binds the views, routes four of them to onClick, and builds the share popup, which is
	 * anchored to the activity's c_head view.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAmountTv = (TextView) view.findViewById(R.id.amount_settlement_hour_rented_tv);
		mTimeLengthTv = (TextView) view.findViewById(R.id.date_settlement_hour_rented_tv);

		mAmountInfoLl = (LinearLayout) view.findViewById(R.id.info_settlement_hour_rented_ll);

		mCouponLl = (LinearLayout) view.findViewById(R.id.coupon_settlement_hour_rented_ll);
		mCouponAmountTv = (TextView) view.findViewById(R.id.amount_coupon_settlement_hour_rented_tv);
		mListView = (ListView) view.findViewById(R.id.mListView);
		mOperationLl = (LinearLayout) view.findViewById(R.id.operation_settlement_hour_rented_ll);
		mServiceTv = (TextView) view.findViewById(R.id.phone_settlement_hour_rented_tv);

		mPayLl = (LinearLayout) view.findViewById(R.id.pay_settlement_hour_rented_ll);
		mPayBtn = (Button) view.findViewById(R.id.pay_settlement_hour_rented_btn);
		settlement_price_detail = (ImageView) view.findViewById(R.id.settlement_price_detail);

		mCouponLl.setOnClickListener(this);
		mServiceTv.setOnClickListener(this);
		mPayBtn.setOnClickListener(this);
		settlement_price_detail.setOnClickListener(this);

		// 邀请好友分享
		pop = new ShareCouponInfoUtil(mActivity, true, orderId, getActivity()
				.findViewById(R.id.c_head)
				, 1, 11, 3);
		// A positive share state reloads the order. The message is toasted whatever the state.
		pop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
			@Override
			public void onShareCompleted(int state, String msg) {
				if (state > 0) {
					getData();
				}
				ToastUtil.showBottomtoast(BJApplication.getInstance().getApplicationContext(), msg);
			}
		});
	}

	/**
	 * The coupon is blanked before the first load so the coupon screen never gets null fields.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCoupons.setMoney("");
		mCoupons.setId_encrypt("");
		mCoupons.setId("");
		mDialog = Loading.transparentLoadingDialog(mActivity);

		doConnect();
	}

	/**
	 * Base-class reload hook. Every refresh in this class goes through here to getData.
	 */
	@Override
	public void doConnect() {
		getData();
	}

	/**
	 * Sends a signed GET to RenterOrderHour/RenterDetail with orderId. The request is bound to
	 * loadDialog, and the inherited requestParams field is replaced on each call.
	 */
	private void getData() {
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
		requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, url, ParamsUtil
				.getSignParams("get", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String data) {
				loadDialog.dismiss();
				// Responses stopped by the ParamsUtil login check, and empty responses, end here
				// with only the dialog dismissed.
				if (!ParamsUtil.isLoginByOtherActivityFinish(data, mActivity) && !StringUtil.isEmpty(data)) {
					// The callback fires here for every non-empty response.
					orderHourRentedBaseResultCallback.onFragmentCompleted(data);
					parseJson(data);
				}
			}

			@Override
			public void onFailure(Throwable error, String data) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**
	 * Acts only on status 1. Any exception, from bad JSON or a missing node, is printed, and the
	 * views stay as far as the parse got before it stopped.
	 */
	@Override
	public void parseJson(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (json.getInt("status") == 1) {
				bean = gson.fromJson(content, OrderHourRentStrokeBean.class);
				total = bean.detail.order_base.rent_fee_detail.total;
				total_desc = bean.detail.order_base.rent_fee_detail.total_desc;
				total_sub = bean.detail.order_base.rent_fee_detail.total_sub;
				info_paid = bean.detail.order_base.rent_fee_detail.info_paid;
				JSONObject obj = json.optJSONObject("step_info");
				org.json.JSONArray array = obj.optJSONArray("detail");
				// When the fourth step_info entry has detail_step 402, the operation rows replace
				// the pay area and the activity's phone button is hidden. Nothing in this method
				// reverses that on later loads.
				if (array.optJSONObject(3).optInt("detail_step") == 402) {
					mOperationLl.setVisibility(View.VISIBLE);
					mPayLl.setVisibility(View.GONE);
					if (mActivity != null) {
						((OrderDetailHourRentedActivity) mActivity).phone_ib.setVisibility(View.GONE);
					}
				}

				//-------------------------
				OrderStrokeBean.Detail.PriceDetail detailPriceBean = gson.fromJson(json.optJSONObject("detail")
						.optJSONObject("order_base").optJSONObject("rent_fee_detail").toString(), OrderStrokeBean
						.Detail.PriceDetail.class);
				// rent_fee_detail is parsed again into PriceDetail. This local total_sub hides the
				// field of the same name.
				JSONArray total_sub = detailPriceBean.total_sub;
				if (total_sub != null) {
					// Rows are cleared first so a reload does not add duplicates.
					mAmountInfoLl.removeAllViews();
					mAmountInfoLl.setVisibility(View.VISIBLE);
					for (int i = 0; i < total_sub.size(); i++) {
						JSONArray info = total_sub.getJSONArray(i);
						// A null or empty inner array is skipped. Two entries such as
						// ["Rent","30"] give a title "Rent" and price "30". One entry gives a
						// title with the price hidden. Three or more add a row with the layout's
						// default texts.
						if (info != null && info.size() > 0) {
							View view = LayoutInflater.from(mActivity).inflate(R.layout
									.item_dialog_zujin_jijia, null);
							TextView tv_title = (TextView) view.findViewById(R.id
									.title_item_dialog_zujin_jijia_tv);
							TextView tv_price = (TextView) view.findViewById(R.id
									.price_item_dialog_zujin_jijia_tv);

							if (info.size() == 2) {
								tv_title.setText(info.getString(0));
								tv_price.setText(info.getString(1));
							} else if (info.size() == 1) {
								tv_title.setText(info.getString(0));
								tv_price.setVisibility(View.GONE);
							}
							mAmountInfoLl.addView(view);
						}
					}
				} else {
					// The container is hidden here and shown again by a later response with rows.
					mAmountInfoLl.setVisibility(View.GONE);
				}
				//-------------------------
				mRootJSONObject = json;
				// The root and detail objects are kept because the action rows, the service phone
				// and onClick read order_no, car_info and customer_care from them later.
				mDetailJSONObject = json.optJSONObject("detail");

				// A new adapter is built from order_use_info.content on every load.
				org.json.JSONArray message = mDetailJSONObject.optJSONObject("order_use_info").optJSONArray("content");
				mAdapter = new OrderHourInfoAdapter(mActivity, message);
				mListView.setAdapter(mAdapter);

				final JSONObject coupon = mDetailJSONObject.optJSONObject("order_base").optJSONObject("coupon");
				mTimeLengthTv.setText(mDetailJSONObject.optJSONObject("order_base").optString("use_time"));

				// The raw rent_fee is stored for the pay dialog. Only the shown text has 元
				// removed, so "58.00元" displays as "58.00" but the dialog gets "58.00元".
				mAmountPay = mDetailJSONObject.optJSONObject("order_base").optString("rent_fee");
				if (mAmountPay.contains("元")) {
					String info1 = mAmountPay.replace("元", "");
					mAmountTv.setText(info1);
				} else {
					mAmountTv.setText(mAmountPay);
				}

				// coupon_fee wins over coupon_num_desc, and "未使用" is the fallback. Only the
				// coupon_num_desc case keeps the text view's compound drawables.
				if (!StringUtil.isEmpty(coupon.optString("coupon_fee"))) {
					mCouponAmountTv.setText(coupon.optString("coupon_fee"));
					mCouponAmountTv.setCompoundDrawables(null, null, null, null);
				} else if (!StringUtil.isEmpty(coupon.optString("coupon_num_desc"))) {
					mCouponAmountTv.setText(coupon.optString("coupon_num_desc"));
				} else {
					mCouponAmountTv.setText("未使用");
					mCouponAmountTv.setCompoundDrawables(null, null, null, null);
				}

				// The coupon row follows the server's is_can_use_coupon on each load.
				if (coupon.optInt("is_can_use_coupon") == 0) {
					mCouponLl.setEnabled(false);
				} else {
					mCouponLl.setEnabled(true);
				}

				// Each entry of detail.list becomes one clickable row in mOperationLl, labelled
				// with its title. The row's type and value choose what it does.
				org.json.JSONArray jsonArray = json.optJSONObject("detail").optJSONArray("list");

				final LayoutInflater inflater = LayoutInflater.from(mActivity);
				mOperationLl.removeAllViews();
				for (int i = 0; i < jsonArray.length(); i++) {
					org.json.JSONObject jsonObject = jsonArray.optJSONObject(i);
					final JSONObject itemJSONObject = jsonObject;
					View convertView = inflater.inflate(R.layout.item_order_settlement_hour_rented, mOperationLl,
							false);
					TextView mButton = (TextView) convertView.findViewById(R.id
							.item_order_settlement_hour_rented_tv);
					mButton.setText(itemJSONObject.optString("title"));
					mOperationLl.addView(convertView);
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (itemJSONObject != null && mDetailJSONObject != null) {
								String value = itemJSONObject.optString("value");
								// Type 2 opens the photo record with take_car_status (request 4).
								// Type 3 opens value as a URL. Type 4 opens the accident detail
								// when value is "2" (request 5), otherwise accident handling (6).
								// Type 0 with value "1" loads the share popup and with "2" opens
								// the reservation detail (0). Type 6 opens the evaluation (2).
								// This fragment's onActivityResult acts only on 909 and 110, so
								// these results cause no reload here.
								switch (itemJSONObject.optInt("type")) {
									case 2:// 填写收车记录
										int take_car_status = mDetailJSONObject.optInt("take_car_status");
										Intent i = PhotoTakeActivity.getInstance(mActivity, orderId,
												take_car_status, false);
										startActivityForResult(i, 4);
										break;
									case 3:// 协议
										Intent intent3 = new Intent(mActivity, UrlIntentDefaultActivity.class);
										if (!HttpUntil.isEmpty(value)) {
											intent3.putExtra("url", value);
											startActivity(intent3);
										} else {
											ToastUtil.showBottomtoast(mActivity, "网络异常!访问网址失败");
										}
										break;
									case 4://事故处理
										if ("2".equals(value)) {
											Intent intent = new Intent(mActivity, AccidentDetailActivity.class);
											intent.putExtra("orderNo", mRootJSONObject.optJSONObject("step_info")
													.optString
															("order_no"));
											startActivityForResult(intent, 5);
										} else {
											Intent intent = new Intent(mActivity, AccidentHandlingActivity.class);
											intent.putExtra("orderNo", mRootJSONObject.optJSONObject("step_info")
													.optString
															("order_no"));
											intent.putExtra("orderId", orderId);
											startActivityForResult(intent, 6);
										}
										break;
									case 0:// 分享或查看订单
										if (!StringUtil.isEmpty(value)) {
											if ("1".equals(value)) {
												pop.getData();
											} else if ("2".equals(value)) {
												Intent intent = new Intent(mActivity,
														ReservationdetailRentendActivity.class);
												intent.putExtra("orderId", orderId);
												startActivityForResult(intent, 0);
											}
										}
										break;
									case 6://评价车辆
										Intent intent = new Intent(mActivity, EvaluationCarandVehilceActivity.class);
										intent.putExtra("orderId", orderId);
										intent.putExtra("car_item_id", mRootJSONObject.optJSONObject("car_info")
												.optString("car_item_id"));
										intent.putExtra("order_num", mRootJSONObject.optJSONObject("step_info")
												.optString("order"));
										startActivityForResult(intent, 2);
										break;
									default:
										break;
								}
							}
						}
					});
				}

				// channel_list is mapped to PayWay for the pay choices. When is_need_pay is 1, a
				// new pay dialog is built with mAmountPay, the channels, the default channel and
				// the coin data. Otherwise the button reads 确认结算 and no dialog is built.
				JSONObject pay_info = json.optJSONObject("detail").optJSONObject("pay_info");
				PayWay channel_list = gson.fromJson(pay_info.optJSONObject("channel_list").toString(), PayWay
						.class);
				if (pay_info.optInt("is_need_pay") == 1) {
					mPayMethodBabyMoneyDialog = new PayMethodBabyMoneyDialog(mActivity, mActivity, orderId,
							mAmountPay,
							"moredeposit", true, 2);
					mPayMethodBabyMoneyDialog.setPayMethodList(channel_list.pay_select);
					mPayMethodBabyMoneyDialog.setDefaultPayMethod(channel_list.pay_selected);
					mPayMethodBabyMoneyDialog.setCoinData(json.optJSONObject("detail").optJSONObject("coin"));
					mPayMethodBabyMoneyDialog.setOnPayCompletedListener(this);

					isNeedPay = true;
				} else {
					mPayBtn.setText("确认结算");
					isNeedPay = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 租客确认结算
	 */
	private void getApplySettlementData() {
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		String url = Constants.INTER + "RenterOrderHour/RenterCompleteSettlement?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(mActivity, url, ParamsUtil
				.getSignParams("post", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String data) {
				loadDialog.dismiss();
				try {
					JSONObject json = new JSONObject(data);
					// Only status 1 reloads. Any other result shows a toast.
					if (json.optInt("status") == 1) {
						doConnect();
					} else {
						ToastUtil.showBottomtoast(mActivity, "结算失败,请稍后重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String data) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**
	 * 提醒车东发起结算
	 */
	private void getRemindSettlementData() {
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		String url = Constants.INTER + "renterOrderHour/remindSettle?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(mActivity, url, ParamsUtil
				.getSignParams("post", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String data) {
				loadDialog.dismiss();
				try {
					JSONObject json = new JSONObject(data);
					if (json.optInt("status") == 1) {
						ToastUtil.showBottomtoast(mActivity, json.optString("info"));
						doConnect();
					} else {
						ToastUtil.showBottomtoast(mActivity, json.optString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String data) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**
	 * 租客同意车东申请结算
	 */
	private void getRenterAgreeSettlementData() {
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		String url = Constants.INTER + "RenterOrderHour/RenterAgreeSettlement?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(mActivity, url, ParamsUtil
				.getSignParams("post", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String data) {
				loadDialog.dismiss();
				try {
					JSONObject json = new JSONObject(data);
					if (json.optInt("status") == 1) {
						permission = new ArrayList<>();
						permission.add(new String[]{Manifest.permission.INTERNET, "请授予网络权限"});
						permission.add(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, "请授予获取网络状态权限"});
						permission.add(new String[]{Manifest.permission.ACCESS_WIFI_STATE, "请授予获取WiFi状态权限"});
						permission.add(new String[]{Manifest.permission.READ_PHONE_STATE, "请授予访问电话状态权限"});
						permission.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, "请授予写入外部存储权限"});

						PermissionActionUtil.executePermissionMethod(getActivity(), new Runnable() {
							@Override
							public void run() {
								if (mPayMethodBabyMoneyDialog != null)
									mPayMethodBabyMoneyDialog.showPayMethodDialog();

							}
						}, permission, 1);
					} else {
						ToastUtil.showBottomtoast(mActivity, json.optString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String data) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**
	 * Request code 1 matches the one used in getRenterAgreeSettlementData. It reuses the stored
	 * permission list with the same pay-dialog runnable. Other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
			grantResults) {
		if (requestCode == 1) {
			PermissionActionUtil.onRequestPermissionsResult(getActivity(), new Runnable() {
				@Override
				public void run() {
					if (mPayMethodBabyMoneyDialog != null)
						mPayMethodBabyMoneyDialog.showPayMethodDialog();
				}
			}, permission, permissions, grantResults);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Sends the order id and the encrypted coupon id to JiakeSettlementChangeCounpon. On status 1
	 * it copies the coupon into mCoupons and shows money "10" as "- ¥ 10元". The reload that
	 * follows sets the coupon row's text and enabled state from the server again. A failure only
	 * dismisses the dialog.
	 */
	private void postCouponInfo(final Coupons coupons) {
		RequestParams params = new RequestParams();
		//计算使用优惠券后租金价格
		params.put("orderId", orderId);
		params.put("couponId", coupons.getId_encrypt());
		mDialog.show();
		mDialog.setRequest(AppContext.getInstance().getRequestManager().post(mActivity, Constants.INTER +
				"MemberOrder/JiakeSettlementChangeCounpon?", ParamsUtil.getSignParams("post", params), new
				BaseCallback() {
			@Override
			public void onSuccess(String data) {
				mDialog.dismiss();
				try {
					JSONObject json = new JSONObject(data);
					if (json.optInt("status") == 1) {
						mCoupons.setId_encrypt(coupons.getId_encrypt());
						mCoupons.setId(coupons.getId());
						mCoupons.setMoney(coupons.getMoney());

						mCouponLl.setEnabled(false);
						mCouponAmountTv.setText("- \u00a5 " + coupons.getMoney() + "元");
						mCouponAmountTv.setCompoundDrawables(null, null, null, null);
						ToastUtil.showBottomtoast(mActivity, "使用优惠券成功");

						doConnect();
					} else {
						ToastUtil.showBottomtoast(mActivity, json.optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				mDialog.dismiss();
			}
		}));
	}

	/**
	 * Only RESULT_OK is handled. Code 909 reloads, and code 110 applies a returned non-null
	 * coupon. The coupon screen is started with mActivity.startActivityForResult, so 110 reaches
	 * here only if the host activity passes its result on.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 909) {
				if (resultCode == Activity.RESULT_OK) {
					loadDialog.show();
					getData();
				}
			} else if (requestCode == 110) {//优惠券
				Coupons coupons = (Coupons) data.getSerializableExtra("coupons");
				if (coupons != null) {
					postCouponInfo(coupons);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.settlement_price_detail:
				MobclickAgent.onEvent(getActivity(), "day_orderinfo_calculation");
				// Nothing is shown until a parse has set total. A new dialog is built only when
				// none is showing, using total_desc and "desc:total" with the total_sub rows.
				if (StringUtil.isEmpty(total)) {
					break;
				}
				dialogTitle = total_desc;
				Spannable WordtoSpan = new SpannableString(total);
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(mActivity, 25)), 0, total
						.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				dialogJijia = total_desc + ":" + total;

				jijiaArray = total_sub;
				if (dialog == null || !dialog.isShowing()) {
					dialog = MyTools.showStrokeDialog(mActivity, dialogTitle, dialogContent, dialogJijia,
							jijiaArray, 1, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							});
				}
				break;
			// Opens the coupon screen with the current mCoupons and isFrom 2. The result comes
			// back as request 110.
			case R.id.coupon_settlement_hour_rented_ll:
				Intent intent = new Intent(mActivity, CouponsActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("CouponsActivity", mCoupons);
				intent.putExtra("isFrom", 2);
				mActivity.startActivityForResult(intent, 110);

				break;
			case R.id.phone_settlement_hour_rented_tv:
				MobclickAgent.onEvent(getActivity(), "day_orderinfo_servicer");
				// Nothing happens before the first successful load, because the phone number comes
				// from detail.customer_care.
				if (mDetailJSONObject != null) {
					SystemUtils.callPhone(mActivity, mDetailJSONObject.optJSONObject("customer_care").optString
							("phone"));
				}
				break;
			case R.id.pay_settlement_hour_rented_btn:
				MobclickAgent.onEvent(getActivity(), " day_payment");
				getNoKeyPayProcess();

				break;
			default:
				break;
		}
	}

	/**
	 * True means pay after agreeing to the owner's settlement. False means confirm the settlement
	 * directly.
	 */
	private void normalPay() {
		if (isNeedPay) {
			getRenterAgreeSettlementData();
		} else {
			getApplySettlementData();
		}
	}

	/**
	 * 结算流程
	 */
	private void getNoKeyPayProcess() {
		if (bean != null && !bean.equals("")) {
			if ("0".equals(bean.step_info.settle_status)) {// 车东未申请结算,显示提示车东窗口
				final List<String> msgList = new ArrayList<>();
				msgList.add("车东尚未申请结算,您可提醒车东发起结算申请。");
				dialog = MyTools.showCommonDialog(getActivity(), "温馨提示", msgList, "发送提醒", "暂不发送",
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();// 发送提醒
								getRemindSettlementData();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();//暂不发送
							}
						});
			} else if ("1".equals(bean.step_info.settle_status)) {// 车东已申请结算,进行正常的支付流程
				normalPay();
			} else if ("2".equals(bean.step_info.settle_status)) {
				mPayLl.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Reloads the order after the pay dialog reports completion.
	 */
	@Override
	public void onPayCompleted() {
		doConnect();
	}
}
