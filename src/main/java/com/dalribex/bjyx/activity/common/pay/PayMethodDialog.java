/*
 * Lets the user pick a payment method, asks the server for prepay data for that method, then
 * starts the matching payment flow. showPayMethodDialog uses a list given through
 * setPayMethodList, or fetches one from the server. With one method or none it calls the listener
 * at once; with several it shows a bottom dialog whose pay button calls the listener. startPay
 * turns the chosen method value into a channel string and sends one of four signed GET requests,
 * picked by indexPay. Each success stores the response fields and calls payOnlyMethod, which
 * starts UnionPay, WeChat or LLPayHaveCardActivity. indexPay is set by the constructor and steers
 * both the request and the launch path.
 */
package com.dalribex.bjyx.activity.common.pay;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.PayMethodAdapter;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.model.WechatPay;
import com.dalribex.bjyx.model.YinlianPay;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式弹窗类，进入 弹窗->支付->请求服务器->自动匹配支付方式
 */
public class PayMethodDialog {

	/**
	 * Values for indexPay, which startPay and payOnlyMethod switch on. The constructors shown set
	 * only 0, 1, 2, 4 and 6.
	 */
	public static final int INDEX_AUTH_JIEDAN = 0;
	public  static final int INDEX_DOUGHTY_OPERATIONS = 1;
	public  static final int INDEX_SHIZU = 2;
	public static final int INDEX_CAR_POOL = 3;
	public static final int INDEX_RIZU = 4;
	public static final int INDEX_SHIJIA = 5;
	public static final int INDEX_BABYMONEY = 6;
	public static final int INDEX_BAOJIAHEZI = 7;
	public static final int INDEX_TEBAONIANFEI = 8;
	public static final int INDEX_VIOLATION_FINES = 9;//代缴罚款
	public static final int INDEX_XM_ORDER_PAY= 10;//天启米订单支付
	/**
	 * Sent by getPayData and passed to LLPayHaveCardActivity; it is set only by the two
	 * debt-payment constructors.
	 */
	private String businessCode;
	private int packageId;
	/**
	 * Sent by getPayDataBabyAmountPayment, and only when packageId is 6.
	 */
	private int amount;
	/**
	 * Sent by getPayDataAuthJieDan and passed to the activity on the quick-pay path for index 0.
	 */
	private int months;

	/**
	 * A null list makes showPayMethodDialog fetch one from the server; a non-null list, from that
	 * fetch or from setPayMethodList, is reused on later calls.
	 */
	private List<PayMethod> payMethodList;
	/**
	 * setJumpMethod and the pay button call this without a null check, so it must be set before
	 * showPayMethodDialog runs.
	 */
	private OnPayButtonclickedListener onPayButtonclickedListener;

	private ChoosePayMethodView choosePayMethodView;
	/**
	 * Built only when the list has more than one entry; when present, its selection takes priority
	 * in initValueSelected.
	 */
	private PayMethodAdapter payMethodAdapter;
	/** 支付方式选择弹窗 */
	private Dialog choosePayMethodDialog;
	private Activity activity;
	private Context context;
	/**
	 * Shown at the start of every request and dismissed in both success and failure callbacks.
	 */
	private ActivityDialog dialogload;

	/**
	 * Left at its default of 0 (INDEX_AUTH_JIEDAN) by the months constructor, so that constructor
	 * takes the same routes as the authorization one.
	 */
	private int indexPay;
	// request for getPayData
	/** 订单号 */
	private String orderId;
	/** 支付金额 */
	private String payPrice;
	/**
	 * Holds the response's "pay_id", exposed through getUnappid; it is null until a prepay
	 * response succeeds.
	 */
	private String unappayId;
	/** 银联返回的tn号 */
	private String unapptn;

    /**
     * offlineId and rentId are filled only by the renewal constructor and are used only on the
     * index 1 paths.
     */
    private String offlineId;
    private String rentId;
    /**
     * Comes from the server's "pay_selected" or from setDefaultPayMethod, and is passed to the
     * adapter as the initial choice.
     */
    private int defaultPayMethod;
    /**
     * Passed through to LLPayHaveCardActivity; PAY_TYPE_AUTH and PAY_TYPE_QUICK are the listed
     * values.
     */
    private  int payType=0;


    /**
	 * 支付类型
	 */
	public static final int PAY_TYPE_AUTH = 1;
	public static final int PAY_TYPE_QUICK = 2 ;


	/** wechat value->7 */
	private String prepayId;
	/**
	 * timeStamp, nonceStr and sign, together with prepayId, are overwritten by each successful
	 * prepay response and handed to WechatPay when the value is 7.
	 */
	private int timeStamp;
	private String nonceStr;
	private String sign;
	/**
	 * The numeric method value; getChannelData maps 2, 5, 6, 7 and 10 to channels, and
	 * payOnlyMethod switches on the same number.
	 */
	private int valueSelected;

	/**
	 * startPay is not called anywhere in the code shown, so whatever implements this interface has
	 * to start the payment after it is called.
	 */
	public interface OnPayButtonclickedListener {
		/** 点击了支付按钮，自己配置好支付通道，回调此方法 **/
		void onPayButtonClicked();
	}

    /**
     * Uses INDEX_AUTH_JIEDAN, so startPay sends getPayDataAuthJieDan with orderId as "rentId";
     * months stays 0 unless setMonth is called.
     */
    public PayMethodDialog(Context context, Activity activity, String orderId,  int payType,boolean isAuthJieDan) {
        this.context = context;
        this.activity = activity;
        this.orderId = orderId;
		this.payType = payType;
        this.indexPay = INDEX_AUTH_JIEDAN;
        choosePayMethodView = new ChoosePayMethodView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

	/**
	 * indexPay is not assigned here, so it keeps 0 and payment goes through getPayDataAuthJieDan
	 * with the given months.
	 */
	public PayMethodDialog(Context context, Activity activity, String orderId, int months) {
		this.context = context;
		this.activity = activity;
		this.orderId = orderId;
		this.months = months;

		choosePayMethodView = new ChoosePayMethodView();
		dialogload = Loading.transparentLoadingDialog(context);
	}

	/*
           * 欠款支付
           *  @param orderId 订单id
           *  @param amount 金额
           *  @param businessCode 业务代码
           */
    public PayMethodDialog(Context context, Activity activity, String orderId, String amount, String businessCode, int payType) {
        // INDEX_RIZU (4) has no case of its own in startPay, so it falls to getPayData, which
        // sends orderId, payPrice and businessCode.
        this.context = context;
        this.activity = activity;
        this.payPrice=amount;
        this.orderId=orderId;
		this.businessCode=businessCode;
        this.indexPay = INDEX_RIZU;
		this.payType = payType;
        choosePayMethodView = new ChoosePayMethodView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

	/*
      * 欠款支付
      *  @param orderId 订单id
      *  @param amount 金额
      *  @param businessCode 业务代码
      */
	public PayMethodDialog(Context context, Activity activity, String orderId, String amount, String businessCode,boolean isShizuPay, int payType) {
		// INDEX_SHIZU (2) also falls to getPayData in startPay; on quick pay it shares the 2584
		// activity path with 4 and 6.
		this.context = context;
		this.activity = activity;
		this.payPrice=amount;
		this.orderId=orderId;
		this.businessCode=businessCode;
		this.indexPay = INDEX_SHIZU;
		this.payType = payType;
		choosePayMethodView = new ChoosePayMethodView();
		dialogload = Loading.transparentLoadingDialog(context);
	}

    /*
   * 续租，状态操作
   *  @param rendId 订单id
   *  @param offlineId
   *  @param defaultPayMethod
   *  @param payPrice
   */
    public PayMethodDialog(Context context, Activity activity, String rendId,String offlineId, int defaultPayMethod, String payPrice) {
        // INDEX_DOUGHTY_OPERATIONS (1) routes startPay to getPayDataOfflinePayment, which sends
        // rentId and offlineId; the card activities on this path get request code 2585.
        this.context = context;
        this.activity = activity;
        this.rentId = rendId;
        this.offlineId=offlineId;
        this.payPrice=payPrice;
        this.defaultPayMethod=defaultPayMethod;

        this.indexPay = INDEX_DOUGHTY_OPERATIONS;
        choosePayMethodView = new ChoosePayMethodView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

	/**
	 * @param context
	 * @param activity
	 * @param packageId 套餐编号，6：金额充值
	 * @param payType 支付类型 1授权押金 2快速押金
	 * @param amount 金额
	 */
    public PayMethodDialog(Context context, Activity activity, int packageId, int payType,int amount) {
        // INDEX_BABYMONEY (6) routes startPay to getPayDataBabyAmountPayment; packageId and amount
        // can still be changed through the setters before startPay.
        this.context = context;
        this.activity = activity;
        this.packageId = packageId;
        this.payType=payType;
        this.amount=amount;
        this.indexPay = INDEX_BABYMONEY;
        choosePayMethodView = new ChoosePayMethodView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

	/**
	 * With zero or one method there is nothing to choose, so the listener fires directly and
	 * initValueSelected later reads entry 0, because no adapter exists.
	 */
	private void setJumpMethod() {
		if (payMethodList.size() <= 1) {
			onPayButtonclickedListener.onPayButtonClicked();
		} else {
			setDialogData();
		}
	}

	/**
	 * Read only when getPayDataBabyAmountPayment builds its request, so changes take effect only
	 * if made before startPay.
	 */
	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setMonth(int months) {
		this.months = months;
	}

	public void setPayPrice(String payPrice){
		this.payPrice=payPrice;
	}

	/**
	 * Before any successful prepay response this returns null; afterwards it returns the empty
	 * string if the response had no "pay_id", because optString supplies that.
	 */
	public String getUnappid() {
		return unappayId;
	}


	public String getUnapptn() {
		return unapptn;
	}


	public void setOnPayButtonclickedListener(OnPayButtonclickedListener onPayButtonclickedListener) {
		this.onPayButtonclickedListener = onPayButtonclickedListener;
	}

	/**
	 * 获取弹窗数据，并设置显示
	 */
	private void getDialogListData() {
		// Fetches the available methods and the default choice, then hands off to setJumpMethod
		// exactly as a preset list would.
		dialogload.show();
		RequestParams requestParams=new RequestParams();
		// The returned request is handed to the loading dialog as well as being sent.
		dialogload.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(context, Constants.INTER + "Trade1/GetSelectPaymentType?", ParamsUtil.getSignParams("get",requestParams), new BaseCallback() {
							@Override
							public void onSuccess(String t) {
								dialogload.dismiss();
								try {
									JSONObject jsonObject = NBSJSONObjectInstrumentation.init(t);
									// Any status other than 1 shows the server's "info" text and
									// leaves payMethodList unchanged, so a later call fetches
									// again.
									if (jsonObject.optInt("status") == 1) {
										defaultPayMethod = jsonObject.optJSONObject("detail").optInt("pay_selected");
										JSONArray jsonArray = jsonObject.getJSONObject("detail").getJSONArray("pay_select");
										// fastjson maps each element of the "pay_select" array
										// onto a PayMethod.
										payMethodList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(jsonArray), PayMethod.class);
										// Matches setJumpMethod: an adapter is only needed when
										// the dialog will actually be shown.
										if (payMethodList.size() > 1) {
											payMethodAdapter = new PayMethodAdapter(context, payMethodList,defaultPayMethod);
										}
										setJumpMethod();
									} else {
										ToastUtil.showBottomtoast(context,jsonObject.optString("info"));
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								dialogload.dismiss();
								Toast.makeText(context, "取服务器数据出现错误,请重试", Toast.LENGTH_SHORT).show();
							}
						}));
	}

	/**
	 * 
	 * @param channel
	 *            通道值
	 */
	public void getPayData(String channel) {
		// Generic prepay request, used by startPay for every indexPay without its own case,
		// including 2 and 4.
		dialogload.show();
		RequestParams requestParamspay=new RequestParams();
		requestParamspay.put("orderId", orderId);
		requestParamspay.put("channel", channel);
		// "amount" is omitted when payPrice is empty or businessCode is "moredeposit". For
		// example, payPrice "30" with businessCode "rent" sends amount=30, while the same price
		// with "moredeposit" sends no amount.
		if (!StringUtil.isEmpty(payPrice) && (!businessCode.equals("moredeposit"))) {
			requestParamspay.put("amount", payPrice);
		}
		requestParamspay.put("businessCode",businessCode);
		AppContext
		.getInstance()
		.getRequestManager()
		.get(context, Constants.INTER + "Pay2/GetPrePayData?", ParamsUtil.getSignParams("get",requestParamspay), new BaseCallback() {
			@Override
			public void onSuccess(String t) {
				dialogload.dismiss();
				// context is cast to Activity here, so this object must be built with an Activity
				// as context. When ParamsUtil flags the response as an other-device login, only a
				// toast is shown and no payment starts.
				if(ParamsUtil.isLoginByOtherActivityFinish(t, ((Activity)context))){
					ToastUtil.showBottomtoast(context, "检测到是异地登陆");
				}else {
					try {
						JSONObject object = NBSJSONObjectInstrumentation.init(t);
						// getInt throws when "status" is absent; the broad catch below then prints
						// the error, with no toast.
						if (object.getInt("status") == 1) {
							// All six fields are stored regardless of channel; only "tn" matters
							// for UnionPay (2), and only prepayid, noncestr, timestamp and sign
							// matter for WeChat (7).
							unappayId = object.optString("pay_id");
							unapptn = object.optString("tn");
							prepayId = object.optString("prepayid");
							timeStamp = object.optInt("timestamp");
							nonceStr = object.optString("noncestr");
							sign = object.optString("sign");
							payOnlyMethod();
						} else {
							ToastUtil.showBottomtoast(context,object.getString("info"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Unlike the other request methods, this failure shows the error text to the user.
				ToastUtil.showBottomtoast(context, "请求服务器失败,请重试,详细错误:" + error.toString());
				dialogload.dismiss();
			}
		});
	}

    /**
     * @param channel 支付渠道 wxyuexingv1->微信    aliapp->支付宝   llapp->连连    llquick->连连快捷
     */
    public void getPayDataAuthJieDan(String channel) {
        // Sends orderId under the name "rentId" together with months; this is used for indexPay 0
        // and for the months constructor.
        dialogload.show();
        RequestParams requestParamspay=new RequestParams();
        requestParamspay.put("channel", channel);  //支付的通道
        requestParamspay.put("months", months);
        requestParamspay.put("rentId",orderId);

        AppContext
                .getInstance()
                .getRequestManager()
                .get(context, Constants.INTER + "Pay2/GetCarAuto?", ParamsUtil.getSignParams("get",requestParamspay), new BaseCallback() {
                    @Override
                    public void onSuccess(String t) {
                        dialogload.dismiss();
						// Here the other-device case returns with no toast, unlike getPayData.
						if(ParamsUtil.isLoginByOtherActivityFinish(t, ((Activity)context))){
							return;
						}else {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(t);
								if (object.getInt("status") == 1) {
									unappayId = object.optString("pay_id");
									unapptn = object.optString("tn");
									prepayId = object.optString("prepayid");
									timeStamp = object.optInt("timestamp");
									nonceStr = object.optString("noncestr");
									sign = object.optString("sign");
									payOnlyMethod();
								} else {
									ToastUtil.showBottomtoast(context,object.getString("info"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
                    }
                    @Override
                    public void onFailure(Throwable error, String content) {
                        // The failure is only printed; the user sees the loading dialog close and
                        // nothing else.
                        error.printStackTrace();
                        dialogload.dismiss();
                    }
                });
    }


    /**
     * 线下支付
     * @param channel   微信:wxyuexingv1  支付宝：aliapp  连连：llapp  连连快捷：llquick
     */
    public void getPayDataOfflinePayment(String channel) {
        // Renewal payment request built from the rentId and offlineId set by the renewal
        // constructor.
        dialogload.show();
        RequestParams paymentRequestParams=new RequestParams();
        paymentRequestParams.put("channel", channel);  //支付的通道
        paymentRequestParams.put("offlineId", offlineId);  //续租请求id
        paymentRequestParams.put("rentId", rentId);  //订单id

        AppContext
                .getInstance()
                .getRequestManager()
                .get(context, Constants.INTER + "Pay2/GetRentApply?", ParamsUtil.getSignParams("get",paymentRequestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String t) {
                        dialogload.dismiss();
						if(ParamsUtil.isLoginByOtherActivityFinish(t, ((Activity) context))){
							return ;
						}else {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(t);
								if (object.getInt("status") == 1) {
									unappayId = object.optString("pay_id");          //商户订单号
									unapptn = object.optString("tn");
									object.optString("package");                  //sdk需要的数据包
									prepayId = object.optString("prepayid");              //微信预支付交易会话id  sdk获取包的时候需要用
									timeStamp = object.optInt("timestamp");               //时间戳
									nonceStr = object.optString("noncestr");              //随机串  微信那边的
									sign = object.optString("sign");
									payOnlyMethod();
								} else {
									ToastUtil.showBottomtoast(context,object.getString("info"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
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
	 * 宝贝足迹 金额充值，套餐购买
	 * @param channel   微信:wxyuexingv1  支付宝：aliapp  连连：llapp  连连快捷：llquick
	 */
	public void getPayDataBabyAmountPayment(String channel) {
		// For example, packageId 6 with amount 50 sends both values, while packageId 3 sends only
		// the package and the channel.
		dialogload.show();
		RequestParams paymentRequestParams=new RequestParams();
		paymentRequestParams.put("channel", channel);  //支付的通道
		paymentRequestParams.put("packageId", packageId);  //套餐编号，6：金额充值
		if(packageId==6){
			paymentRequestParams.put("amount", amount);  //金额充值时传入金额
		}

		AppContext
				.getInstance()
				.getRequestManager()
				.get(context, Constants.INTER + "Pay2/getPayCoin?", ParamsUtil.getSignParams("get",paymentRequestParams), new BaseCallback() {
					@Override
					public void onSuccess(String t) {
						dialogload.dismiss();
						if(ParamsUtil.isLoginByOtherActivityFinish(t, ((Activity) context))){
							return ;
						}else {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(t);
								if (object.getInt("status") == 1) {
									unappayId = object.optString("pay_id");          //商户订单号
									unapptn = object.optString("tn");
									object.optString("package");                  //sdk需要的数据包
									prepayId = object.optString("prepayid");              //微信预支付交易会话id  sdk获取包的时候需要用
									timeStamp = object.optInt("timestamp");               //时间戳
									nonceStr = object.optString("noncestr");              //随机串  微信那边的
									sign = object.optString("sign");
									payOnlyMethod();
								} else {
									ToastUtil.showBottomtoast(context,object.getString("info"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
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
	 * Inflates a new view and binds the current adapter; when this runs from setDialogData, the
	 * adapter already exists because the list has more than one entry.
	 */
	private void initChoosePayMethodDialogView() {
		choosePayMethodView.root_view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pay_method, null);

		choosePayMethodView.close_iv = (ImageView) choosePayMethodView.root_view.findViewById(R.id.close_choose_pay_method_iv);
		choosePayMethodView.title_tv = (TextView) choosePayMethodView.root_view.findViewById(R.id.title_choose_pay_method_tv);
		choosePayMethodView.pay_btn = (Button) choosePayMethodView.root_view.findViewById(R.id.pay_choose_pay_method_btn);
		choosePayMethodView.method_lv = (ListView) choosePayMethodView.root_view.findViewById(R.id.method_choose_pay_method_lv);

		choosePayMethodView.method_lv.setAdapter(payMethodAdapter);

		/* 支付按钮 */
		choosePayMethodView.pay_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view,this);
				// choosePayMethodDialog is assigned by setDialogData right after this method
				// returns, so it exists before any click can arrive.
				choosePayMethodDialog.dismiss();
				onPayButtonclickedListener.onPayButtonClicked();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		/* 关闭 */
		choosePayMethodView.close_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view,this);
				if (choosePayMethodDialog != null) {
					choosePayMethodDialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * The first entry's value is the fallback; the adapter's selection replaces it when a dialog
	 * was used. For example, a single-entry list [7] gives 7, which maps to channel "wxyuexingv1".
	 */
	private void initValueSelected() {
		valueSelected = payMethodList.get(0).getValue();
		if (payMethodAdapter != null) {
			valueSelected = payMethodAdapter.getValueSelected();
		}
	}

	/**
	 * The view is re-inflated on every call, but only the first call builds the dialog from it;
	 * later calls reshow the dialog that already exists.
	 */
	private void setDialogData() {
		initChoosePayMethodDialogView();
		if (choosePayMethodDialog == null) {
			// Bottom-anchored dialog that can be dismissed with back or by tapping outside.
			choosePayMethodDialog = MyTools.showAutoDialog(activity, choosePayMethodView.root_view, Gravity.BOTTOM, 0.0, 0.0);
			choosePayMethodDialog.setCancelable(true);
			choosePayMethodDialog.setCanceledOnTouchOutside(true);
		} else {
			choosePayMethodDialog.show();
		}

	}

	/**
	 * Any value outside 2, 5, 6, 7 and 10 leaves channel null, and startPay then shows an error
	 * toast instead of sending a request. For example, 5 gives "aliapp".
	 */
	private String getChannelData() {
		String channel = null;
		switch (valueSelected) {
		case 2:
			channel = Constants.yinLianChannel;
			break;
		case 5:
			channel = "aliapp";
			break;
		case 6:
			channel = "llapp";
			break;
		case 7:
			channel = "wxyuexingv1";
			break;
		case 10:
			channel = "llquick";
			break;
			
		default:
			break;
		}
		return channel;
	}

	/**
	 * Runs after a successful prepay response and launches by valueSelected, the same value that
	 * chose the channel.
	 */
	private void payOnlyMethod() {
		Intent intent;
		switch (valueSelected) {
			case 2://银联
				YinlianPay yinlianPay = new YinlianPay(context, unapptn);
				yinlianPay.startPay();
				break;
			case 6:
				LogUtil.i("PayMethodDialog", "indexPay = " + indexPay);
				// Renewal (index 1) uses the rent-specific overload and request code 2585; every
				// other index uses the order overload and 2584.
				if (indexPay == INDEX_DOUGHTY_OPERATIONS) {
					intent = LLPayHaveCardActivity.getInstance(context, true, rentId, offlineId, payPrice, 2);
					((Activity) context).startActivityForResult(intent, 2585);
					break;
				}
				intent = LLPayHaveCardActivity.getInstance(context, orderId, payPrice, true, indexPay, payType,
						businessCode);
				((Activity) context).startActivityForResult(intent, 2584);
				break;
			case 7:
				WechatPay weChat = new WechatPay(context, prepayId, nonceStr, timeStamp, sign);
				weChat.startPay();
				// WeChat is started first, then indexPay and the matching id are stored on the
				// application instance, where they outlive this object. For index 6 and any other
				// unlisted index, the stored orderId is not changed.
				BJApplication.getInstance().indexPay = indexPay;
				switch (indexPay) {
					case 0://授权接单
					case 2://欠款支付
					case 4:
						BJApplication.getInstance().orderId = orderId;
						break;
					case 1://续租
						BJApplication.getInstance().orderId = rentId;
						break;
				}
				break;
			case 10://连连快捷支付
				// Only indexes 0, 1, 2, 4 and 6 start an activity for the quick channel. Each path
				// uses a different getInstance overload with different extras.
				switch (indexPay) {
					case 0://授权接单
						// The authorization overload also carries months and uses request code
						// 2585, the same as renewal.
						intent = LLPayHaveCardActivity.getInstance(context, orderId, months, payPrice, true, true, 2);
						((Activity) context).startActivityForResult(intent, 2585);
						break;
					case 2://欠款支付
					case 4:
					case 6:
						intent = LLPayHaveCardActivity.getInstance(context, orderId, payPrice, true, indexPay, payType,
								businessCode);
						((Activity) context).startActivityForResult(intent, 2584);
						break;
					case 1:
						intent = LLPayHaveCardActivity.getInstance(context, true,rentId, offlineId, payPrice, 2);
						((Activity) context).startActivityForResult(intent, 2585);
						break;
				}
				break;
		}
	}

	/**
	 * With no list yet, the methods are fetched from the server. A list given through
	 * setPayMethodList with several entries gets its adapter built on the first call. Then the
	 * dialog is shown, or the listener is called straight away.
	 */
	public void showPayMethodDialog() {
		if (payMethodList == null) {
			LogUtil.i("xasdasa","1");
			getDialogListData();
		} else {
			if (payMethodList.size() > 1 && payMethodAdapter == null) {
				LogUtil.i("xasdasa","2");
				payMethodAdapter = new PayMethodAdapter(context, payMethodList,defaultPayMethod);
			}
			LogUtil.i("xasdasa","3");
			setJumpMethod();
		}

	}

	/**
	 * Needs payMethodList to be present, because initValueSelected reads from it. For example,
	 * indexPay 4 with value 6 gives "llapp" and goes to getPayData; indexPay 1 with value 7 goes
	 * to getPayDataOfflinePayment.
	 */
	public void startPay() {
		initValueSelected();
		String channel = getChannelData();
		LogUtil.i("xasdasda","indexPay-"+indexPay);
		if (channel != null) {
			switch (indexPay) {
				case 0://授权接单
					getPayDataAuthJieDan(channel);
					break;
				case 1://续租，订单操作
					getPayDataOfflinePayment(channel);
					break;
				case 6:
					getPayDataBabyAmountPayment(channel);
					break;
				// Covers indexes 2 and 4, and any other value not listed above.
				default:
					getPayData(channel);
			}
		} else {
			ToastUtil.showCentertoast(context, "出现错误,请退出页面重试");
		}
	}


	/**
	 * Holds the views of the currently inflated layout; initChoosePayMethodDialogView fills it
	 * again on each call.
	 */
	class ChoosePayMethodView {
		ImageView close_iv;
		TextView title_tv;
		/** 方式列表 */
		ListView method_lv;
		Button pay_btn;

		/** 根窗口 */
		View root_view;
	}

	public List<PayMethod> getPayMethodList() {
		return payMethodList;
	}

	/**
	 * A non-null list makes showPayMethodDialog skip the server fetch; set defaultPayMethod first,
	 * because the adapter is built with it on the first show.
	 */
	public void setPayMethodList(List<PayMethod> payMethodList) {
		this.payMethodList = payMethodList;
	}

	public int getDefaultPayMethod() {
		return defaultPayMethod;
	}

	/**
	 * Takes effect only if the adapter has not been built yet, since the adapter receives the
	 * value only when it is created.
	 */
	public void setDefaultPayMethod(int defaultPayMethod) {
		this.defaultPayMethod = defaultPayMethod;
	}

}
