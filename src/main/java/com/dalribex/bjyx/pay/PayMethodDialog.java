/*
 * Shows a payment-method picker for one of several order kinds, fetches prepayment data from the
 * server for the chosen channel, and hands off to the matching payment flow. Each constructor
 * fixes the page type in indexPay and stores only the order fields that page's request sends.
 * showPayMethodDialog loads the method list once, then either opens a bottom dialog or, with one
 * entry or none, fires the listener at once. startPay turns the selection into a channel, picks
 * one of four prepay requests by indexPay, and every success stores the response fields and calls
 * payOnlyMethod, which launches UnionPay, LianLian or WeChat.
 */
package com.dalribex.bjyx.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodDialog {
	/**
	 * Null until fetched from the server or injected through setPayMethodList; while it is null,
	 * showPayMethodDialog starts a fetch instead of showing anything.
	 */
	private List<PayMethod> payMethodList;
	private Context context;
	private Activity activity;
	/**
	 * unappayId through sign are overwritten by each successful prepay response and read by
	 * payOnlyMethod for the selected channel.
	 */
	private String unappayId;
	private String unapptn;
	private String prepayId;
	private String nonceStr;
	private int timeStamp;
	private String sign;
	/**订单编号，分期租订单编号*/
	private String orderId;
	/**租赁月份，分期租的租赁月份*/
	private int months;
	/**支付金额*/
	private String payPrice;

	/**
	 * Initial selection handed to PayMethodAdapter; a server fetch replaces it with the response's
	 * pay_selected value.
	 */
	private int defaultPayMethod;

	/**租赁订单编号*/
	private String rentId;
	/**线下结算单编号*/
	private String offlineId;

	/**支付的额度*/
	private int amount;
	private String businessCode;//预支付 获取订单 字段：业务类型码

	private int packageId;//套餐编号

	/**
	 * 支付页面的几种方式
	 */
	public static final int PAY_TYPE_AUTH = 1;
	public static final int PAY_TYPE_QUICK = 2;

	private ChoosePayMethodView choosePayMethodView;
	private Dialog choosePayMethodDialog;
	private PayMethodAdapter payMethodAdapter;
	/**
	 * Called with no null check from setJumpMethod and from the pay button, so it must be set
	 * before showPayMethodDialog.
	 */
	private OnPayButtonclickedListener onPayButtonclickedListener;
	public interface OnPayButtonclickedListener{
		/**付款按钮被点击时触发*/
		public void onPayButtonClicked();
	}
	public void setOnPayButtonclickedListener(OnPayButtonclickedListener onPayButtonclickedListener){
		this.onPayButtonclickedListener = onPayButtonclickedListener;
	}
	/**支付弹出框布局*/
	class ChoosePayMethodView{
		/**弹出框布局view*/
		View root_view;
		/**标题*/
		TextView title_tv;
		/**支付方式列表*/
		ListView method_lv;
		/**支付按钮*/
		Button pay_btn;
		/**关闭按钮*/
		ImageView close_iv;
	}

	/**
	 * 页面的几种页面类型
	 */

	public static final int INDEX_AUTH_JIEDAN = 0;//授权接单
	public static final int INDEX_DOUGHTY_OPERATIONS = 1;//线下结算支付
	public static final int INDEX_SHIZU = 2;//实租支付
	public static final int INDEX_CAR_POOL = 3;
	public static final int INDEX_RIZU = 4;
	public static final int INDEX_SHIJIA = 5;
	public static final int INDEX_BABYMONEY = 6;//宝甲币充值
	/**
	 * Chooses the prepay request in startPay and the flow in payOnlyMethod; an int field starts at
	 * 0, which equals INDEX_AUTH_JIEDAN.
	 */
	private int indexPay;//页面类型
	/**
	 * Not used for routing here; it is only forwarded to LLPayHaveCardA.
	 */
	private int payType = 0;

	/**
	 * 授权接单支付
	 */
	public PayMethodDialog(Context context, Activity activity, String orderId, int payType, boolean isAuthJieDan) {
		this.context = context;
		this.activity = activity;
		this.orderId = orderId;
		this.payType = payType;
		indexPay = INDEX_AUTH_JIEDAN;
		choosePayMethodView = new ChoosePayMethodView();
		dialogload = Loading.transparentLoadingDialog(context);
	}

	/**
	 * 线下结算单支付
	 */
	public PayMethodDialog(Context context,Activity activity, String rentId, String offlineId,int defaultPayMethod,String payPrice) {
		this.context = context;
		this.activity = activity;
		this.rentId=rentId;
		this.offlineId=offlineId;
		this.payPrice = payPrice;
		this.defaultPayMethod = defaultPayMethod;
		indexPay=INDEX_DOUGHTY_OPERATIONS;
		choosePayMethodView = new ChoosePayMethodView();
		dialogload = Loading.transparentLoadingDialog(context);
	}

	/**
	 * 日租支付
	 */
	public PayMethodDialog(Context context, Activity activity,String orderId, String payPrice,String businessCode,int payType){
		this.context = context;
		this.activity = activity;
		this.payPrice = payPrice;
		this.orderId = orderId;
		this.businessCode = businessCode;
		indexPay = INDEX_RIZU;
		this.payType = payType;
		choosePayMethodView = new ChoosePayMethodView();
		dialogload = Loading.transparentLoadingDialog(context);
	}

	/**
	 * 实租支付
	 * @param context
	 * @param isShizuPay 是否实租支付
	 */
	public PayMethodDialog(Context context, Activity activity,String orderId, String payPrice,String businessCode,boolean isShizuPay,int payType){
		this.context = context;
		this.activity = activity;
		this.payPrice = payPrice;
		this.orderId = orderId;
		this.businessCode = businessCode;
		indexPay = INDEX_SHIZU;
		this.payType = payType;
		choosePayMethodView = new ChoosePayMethodView();
		dialogload = Loading.transparentLoadingDialog(context);
	}
	/**
	 * 分期租支付
	 * @param context
	 * @param activity
	 */
	public PayMethodDialog(Context context, Activity activity,String orderId, int months){
		this.context = context;
		this.activity = activity;
		this.orderId = orderId;
		this.months = months;
		choosePayMethodView = new ChoosePayMethodView();
		dialogload = Loading.transparentLoadingDialog(context);
	}
	/**
	 * 宝甲币充值
	 * @param context
	 * @param activity
	 */
	public PayMethodDialog(Context context, Activity activity,int packageId,int payType,int amount){
		this.context = context;
		this.activity = activity;
		this.packageId = packageId;
		this.payType = payType;
		this.amount = amount;
		indexPay = INDEX_BABYMONEY;
		choosePayMethodView = new ChoosePayMethodView();
		dialogload = Loading.transparentLoadingDialog(context);
	}
	public void setPackageId(int packageId){
		this.packageId = packageId;
	}
	public void setAmount(int amout){
		this.amount = amout;
	}
	/**
	 * 设置租赁月份
	 * @param month
	 */
	public void setMonth(int month){
		this.months = month;
	}
	/**
	 * 设置租赁金额
	 * @param payPrce
	 */
	public void setPayPrice(String payPrce){
		this.payPrice = payPrce;
	}
	/**
	 * 获取银联支付信息
	 * @return
	 */
	public String getUnappid(){
		return unappayId;
	}
	/**
	 * 获取银联tn
	 * @return
	 */
	public String getUnapptn(){
		return unapptn;
	}

	private void setJumpMethod(){
		// With a single method the adapter stays null, so initValueSelected falls back to that
		// entry's value and the user is never asked.
		if(payMethodList.size()<=1){
			onPayButtonclickedListener.onPayButtonClicked();
		}else{
			setDialogData();
		}
	}

	/**
	 * 获取支付列表数据
	 */
	private void getDialogListData() {
		// Shown before the request and dismissed first thing in both callbacks, so it closes
		// whether the call succeeds or fails.
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor()
						.get(context, Constants.INTER + "Trade1/GetSelectPaymentType?",
								ParamsUtil.getSignParams("get", new RequestParams()),
								new HttpResponseHandlerS() {

									@Override
									public void onSuccess(final String content) {
										dialogload.dismiss();
										try {
											JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
											// status 1 marks success; any other value shows the
											// server's info text and leaves payMethodList as it
											// was.
											if (jsonObject.optInt("status") == 1) {
												defaultPayMethod = jsonObject.optJSONObject("detail").optInt("pay_selected");
												JSONArray jsonArray = jsonObject
														.getJSONObject("detail")
														.getJSONArray("pay_select");
												// The org.json array is turned back into text so
												// fastjson can map each element to PayMethod.
												payMethodList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(jsonArray), PayMethod.class);
												// An adapter is built only when there is a real
												// choice; initValueSelected treats a null adapter as
												// "use the first entry".
												if(payMethodList.size()>1){
													payMethodAdapter = new PayMethodAdapter(context, payMethodList, defaultPayMethod);
												}
												//动态设置可用的支付列表
												setJumpMethod();
											} else {
												/**
												 * 获取失败
												 */
												ToastUtil.showBottomtoast(context,
														jsonObject.optString("info"));
											}

										} catch (JSONException e) {
											// A parse error is only logged; the loading dialog is
											// already gone and no picker appears.
											e.printStackTrace();
										}

									}

									@Override
									public void onFailure(Throwable error, String content) {
										dialogload.dismiss();
									}

								}));
	}

	private ActivityDialog dialogload;

	/**获取预支付信息*/
	public void getPayData(String channel) {
		dialogload.show();
		RequestParams requestParamspay = new RequestParams();
		requestParamspay.put("orderId", orderId);
		requestParamspay.put("channel", channel);
		if(!AbStrUtil.isEmpty(payPrice)&&!businessCode.equals("moredeposit")) {//moredeposit不传金额
			requestParamspay.put("amount", payPrice);
		}
		requestParamspay.put("businessCode", businessCode);
		BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/GetPrePayData?", ParamsUtil.getSignParams("get", requestParamspay), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String content) {
				dialogload.dismiss();
				// When this helper returns true the response is dropped unparsed; the cast
				// requires context to be an Activity.
				if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context))
					return;
				try {
					JSONObject object = NBSJSONObjectInstrumentation.init(content);
					if (object.getInt("status") == 1) {
						//获取银联tn支付
						unappayId = object.optString("pay_id");
						unapptn = object.optString("tn");
						prepayId = object.optString("prepayid");
						timeStamp=object.optInt("timestamp");
						nonceStr=object.optString("noncestr");
						sign=object.optString("sign");
						//提交支付方式
						payOnlyMethod();
					} else {
						ToastUtil.showBottomtoast(context, object.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				dialogload.dismiss();
			}
		});
	}
	/**获取授权接单支付信息*/
	public void getPayDataAuthJieDan(String channel){
		dialogload.show();
		RequestParams requestParamspay = new RequestParams();
		requestParamspay.put("channel", channel);
		requestParamspay.put("months", months);
		requestParamspay.put("rentId", orderId);
		BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/GetCarAuto?",ParamsUtil.getSignParams("get", requestParamspay), new HttpResponseHandlerS() {


			@Override
			public void onSuccess(String content) {
				dialogload.dismiss();
				if (ParamsUtil.isLoginByOtherActivityFinish(content,
						(Activity) context))
					return;
				try {
					JSONObject object = NBSJSONObjectInstrumentation.init(content);
					if (object.getInt("status") == 1) {
						//获取银联tn支付
						unappayId = object.optString("pay_id");
						unapptn = object.optString("tn");
						prepayId = object.optString("prepayid");
						timeStamp=object.optInt("timestamp");
						nonceStr=object.optString("noncestr");
						sign=object.optString("sign");
						//提交支付方式
						payOnlyMethod();
					} else {
						ToastUtil.showBottomtoast(context, object.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				dialogload.dismiss();
			}
		});
	}

	/**获取线下结算支付信息*/
	public void getPayDataOfflinePayment(String channel){
		dialogload.show();
		RequestParams paymentRequestParams = new RequestParams();
		paymentRequestParams.put("channel", channel);
		paymentRequestParams.put("offlineId", offlineId);
		paymentRequestParams.put("rentId", rentId);
		BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/GetRentApply?",ParamsUtil.getSignParams("get", paymentRequestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				dialogload.dismiss();
				if (ParamsUtil.isLoginByOtherActivityFinish(content,
						(Activity) context))
					return;
				try {
					JSONObject object = NBSJSONObjectInstrumentation.init(content);
					if (object.getInt("status") == 1) {
						//获取银联tn支付
						unappayId = object.optString("pay_id");
						unapptn = object.optString("tn");
						object.optString("package");
						prepayId = object.optString("prepayid");
						timeStamp=object.optInt("timestamp");
						nonceStr=object.optString("noncestr");
						sign=object.optString("sign");
						//提交支付方式
						payOnlyMethod();
					} else {
						ToastUtil.showBottomtoast(context, object.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				dialogload.dismiss();
			}
		});
	}

	/**
	 * 获取宝甲币支付信息
	 */
	public void getPayDataBabyAmountPayment(String channel) {
		dialogload.show();
		RequestParams paymentRequestParams = new RequestParams();
		paymentRequestParams.put("channel", channel);
		paymentRequestParams.put("packageId", packageId);
		// Example: packageId 6 with amount 50 sends amount=50; for any other packageId amount is
		// left out.
		if (packageId == 6) {
			paymentRequestParams.put("amount", amount);
		}
		BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/getPayCoin?", ParamsUtil.getSignParams("get", paymentRequestParams), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String content) {
				dialogload.dismiss();
				if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context))
					return;
				try {
					JSONObject object = NBSJSONObjectInstrumentation.init(content);
					if (object.getInt("status") == 1) {
						//获取银联tn支付
						unappayId = object.optString("pay_id");
						unapptn = object.optString("tn");
						object.optString("package");
						prepayId = object.optString("prepayid");
						timeStamp = object.optInt("timestamp");
						nonceStr = object.optString("noncestr");
						sign = object.optString("sign");
						//提交支付方式
						payOnlyMethod();
					} else {
						ToastUtil.showBottomtoast(context, object.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				dialogload.dismiss();
			}
		});
	}


	////*************************************流水号获取结束**********************************************////
	/**初始化支付选择界面*/
	private void initChoosePayMethodDialogView(){
		// A fresh view is inflated on each call, and the adapter must already exist for the list
		// to show rows.
		choosePayMethodView.root_view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pay_method, null);
		choosePayMethodView.close_iv = (ImageView)choosePayMethodView.root_view.findViewById(R.id.close_choose_pay_method_iv);
		choosePayMethodView.title_tv = (TextView)choosePayMethodView.root_view.findViewById(R.id.title_choose_pay_method_tv);
		choosePayMethodView.pay_btn = (Button)choosePayMethodView.root_view.findViewById(R.id.pay_choose_pay_method_btn);
		choosePayMethodView.method_lv = (ListView)choosePayMethodView.root_view.findViewById(R.id.method_choose_pay_method_lv);
		choosePayMethodView.method_lv.setAdapter(payMethodAdapter);
		/**点击确定,去支付*/
		choosePayMethodView.pay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The dialog is closed before the listener runs, so the picker is gone before the
				// payment request starts.
				choosePayMethodDialog.dismiss();
				onPayButtonclickedListener.onPayButtonClicked();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		/**关闭*/
		choosePayMethodView.close_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The close icon checks for null, while the pay button assumes the dialog exists.
				if (choosePayMethodDialog != null) {
					choosePayMethodDialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	/**
	 * Numeric method value read by getChannelData and payOnlyMethod: 2 UnionPay, 5 Alipay, 6
	 * LianLian, 7 WeChat, 10 LianLian quick.
	 */
	private int valueSelected;
	/**
	 * 初始化选中的支付方式
	 */
	private void initValueSelected(){
		// Defaults to the first entry, then takes the adapter's current selection when an adapter
		// exists; the list needs at least one entry here.
		valueSelected = payMethodList.get(0).getValue();//支付方式选中第一个
		if(payMethodAdapter!=null){
			valueSelected = payMethodAdapter.getValueSelected();
		}
	}
	/**初始化支付框数据*/
	private void setDialogData(){
		initChoosePayMethodDialogView();
		// The dialog is built once and anchored to the bottom; on later calls the existing dialog
		// is shown again.
		if(choosePayMethodDialog==null){
			choosePayMethodDialog = MyTools.showAutoDialog(activity, choosePayMethodView.root_view, Gravity.BOTTOM,0,0);
			// Back press and a tap outside both dismiss it without calling the listener.
			choosePayMethodDialog.setCancelable(true);
			choosePayMethodDialog.setCanceledOnTouchOutside(true);
		}else{
			choosePayMethodDialog.show();
		}

	}
	/**
	 * Example: valueSelected 7 returns "wxyuexing"; any value without a case returns null, which
	 * startPay reports as an error toast.
	 */
	private String getChannelData(){
		String channel = null;
		switch (valueSelected) {
		case 2://银联
			channel = "unapp";
			break;
		case 5://支付宝
			channel = "aliapp";
			break;
		case 6://连连支付
			channel = "llapp";
			break;
		case 7://微信
			channel = "wxyuexing";
			break;
		case 10://连连快捷支付
			channel = "llquick";
			break;
		default:
			break;
		}
		return channel;
	}

	private void payOnlyMethod(){
		Intent intent = null;
		// Runs only after a successful prepay response, so the fields it reads come from that
		// response.
		switch (valueSelected) {
			case 2:
				YinlianPay yinlianPay = new YinlianPay(context, unapptn);
				// UnionPay needs only the tn from the prepay response.
				yinlianPay.startPay();
				break;
			case 6:
				LogUtil.i("PayMethodDialog","indexPay = "+indexPay );
				// The result comes back to the activity held in context under request code 2584.
				intent = LLPayHaveCardA.getInstance(context, orderId, payPrice,true, indexPay,payType,businessCode);
				((Activity) context).startActivityForResult(intent, 2584);
				break;
			case 7:
				// WeChat uses prepayid, noncestr, timestamp and sign from the prepay response.
				WechatPay weChat = new WechatPay(context, prepayId, nonceStr, timeStamp, sign);
				weChat.startPay();
				// indexPay and the order number are kept on the application object, where they
				// stay readable after this dialog is gone. For page types not listed,
				// BJApplication.orderId keeps whatever it held before.
				BJApplication.getInstance().indexPay=indexPay;
				switch (indexPay) {
					case INDEX_AUTH_JIEDAN:
					case INDEX_RIZU:
					case INDEX_SHIZU:
						BJApplication.getInstance().orderId=orderId;
						break;
					case INDEX_DOUGHTY_OPERATIONS:
						BJApplication.getInstance().orderId=rentId;
						break;
				}
				break;
			case 10:
				// Quick pay picks an LLPayHaveCardA overload by page type: real rent reuses the
				// 2584 path, while authorization and offline settlement use other overloads with
				// request code 2585; other page types launch nothing.
				switch (indexPay) {
					case INDEX_SHIZU:
						intent = LLPayHaveCardA.getInstance(context, orderId, payPrice,true, indexPay,payType,businessCode);
						((Activity) context).startActivityForResult(intent, 2584);
						break;
					case INDEX_AUTH_JIEDAN:
						intent = LLPayHaveCardA.getInstance(context, orderId,months, payPrice, true, true, 2);
						((Activity) context).startActivityForResult(intent, 2585);
						break;
					case INDEX_DOUGHTY_OPERATIONS:
						intent = LLPayHaveCardA.getInstance(context, true, rentId,offlineId, payPrice,2);
						((Activity) context).startActivityForResult(intent, 2585);
						break;
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 显示支付方式选择界面
	 */
	public void showPayMethodDialog(){
		// The first call fetches from the server and continues asynchronously in onSuccess; later
		// calls reuse the cached list.
		if(payMethodList==null){
			getDialogListData();
		}else{
			// Covers a list injected through setPayMethodList, which has no adapter yet.
			if(payMethodList.size()>1&&payMethodAdapter==null){
				payMethodAdapter = new PayMethodAdapter(context, payMethodList, defaultPayMethod);
			}
			setJumpMethod();
		}
	}


	/**
	 * 开始支付
	 */
	public void startPay(){
		initValueSelected();
		String channel = getChannelData();
		if(channel!=null){
			switch (indexPay) {
				case INDEX_AUTH_JIEDAN://授权接单支付
					getPayDataAuthJieDan(channel);
					break;
				case INDEX_DOUGHTY_OPERATIONS://线下结算支付
					getPayDataOfflinePayment(channel);
					break;
				case INDEX_BABYMONEY://宝甲币充值
					getPayDataBabyAmountPayment(channel);
					break;
				default:
					getPayData(channel);
					break;
			}

		}else{
			ToastUtil.showCentertoast(context, "出现错误,请退出页面重试");
		}
	}

	/**
	 * 获取支付方式
	 * @return
	 */
	public List<PayMethod> getPayMethodList() {
		return payMethodList;
	}
	/**
	 * 设置支付方式列表
	 * @param payMethodList
	 */
	public void setPayMethodList(List<PayMethod> payMethodList) {
		this.payMethodList = payMethodList;
	}
	/**
	 * 获取默认支付方式
	 * @return
	 */
	public int getDefaultPayMethod() {
		return defaultPayMethod;
	}
	/**
	 * Affects only an adapter created after this call; an existing adapter keeps its selection.
	 */
	public void setDefaultPayMethod(int defaultPayMethod) {
		this.defaultPayMethod = defaultPayMethod;
	}
}
