/*
 * Starts payments through MobileSecurePayer after fetching the order from the server. Each method
 * builds request parameters, signs them with ParamsUtil.getSignParams and sends a GET to a Pay2
 * endpoint under Constants.INTER. Each reply first goes through
 * ParamsUtil.isLoginByOtherActivityFinish and is parsed only when that returns false. On a
 * positive status (exactly 1 in startOnlinePay), the shared Gson maps the whole reply to a
 * PayOrder. The card number is stored as card_no on a first payment or as no_agree otherwise, the
 * current uid is added, and the order's JSON goes to pay or payPreAuth with the caller's Handler.
 * Other statuses show the server's info text as a toast.
 */
package com.dalribex.bjyx.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.volley.RequestParams;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.pay.MobileSecurePayer;
import com.dalribex.bjyx.model.PayOrder;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class LLPayUtils {

	/**
	 * Shared by the callbacks of every method in this class.
	 */
	private static Gson gson = new Gson();

	/**
	 * 支付（channel 为 llapp）
	 */
	public static void startPay(final Activity activity, String orderId,
			final String amount, String businessCode, final Handler mHandler,
			final boolean is_preauth, final String cardNum,
			final boolean isFirstPay) {
		// Uses the same four parameters as startShizuPay; the only difference is the channel value
		// llapp.
		RequestParams requestParamspay = new RequestParams();
		requestParamspay.put("orderId", orderId);
		requestParamspay.put("channel", "llapp");
		requestParamspay.put("amount", amount);
		requestParamspay.put("businessCode", businessCode);

		AppContext.getInstance().getRequestManager()
				.get(activity, Constants.INTER + "Pay2/GetPrePayData?", ParamsUtil.getSignParams("get", requestParamspay),
						new BaseCallback() {
							@Override
							public void onSuccess(String data) {
								// A true result skips all parsing and shows no toast.
								boolean loginByOtherActivityResult = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
								try {
									if (!loginByOtherActivityResult) {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
										// Any positive status counts as success, for example 1 or
										// 2; zero and negative values go to the info toast.
										if (jsonObject.getInt("status") > 0) {

											PayOrder payOrder = null;
											if (!(gson instanceof Gson)) {
												payOrder = gson.fromJson(data,
														PayOrder.class);
											} else {
												payOrder = NBSGsonInstrumentation.fromJson(gson, data,
														PayOrder.class);
											}
											// The same cardNum value is sent as card_no on a first
											// payment and as no_agree on later ones.
											if (isFirstPay) {
												payOrder.setCard_no(cardNum);
											} else {
												payOrder.setNo_agree(cardNum);
											}
											// The uid comes from the logged-in user held by
											// BJApplication, not from the server reply.
											payOrder.setUser_id(BJApplication.getInstance().mUser.getUid());
											String content = LLBaseHelper
													.toJSONString(payOrder); // 这行代码最重要！！！
											MobileSecurePayer msp = new MobileSecurePayer();
											// is_preauth chooses payPreAuth over pay; both get the
											// serialized order, the caller's Handler, the constant
											// 1, the activity and false.
											if (is_preauth) { // 用于预授权
												msp.payPreAuth(content, mHandler,
														1,
														activity, false);
											} else { // 不用预授权
												msp.pay(content, mHandler,
														1,
														activity, false);
											}
										} else {
											ToastUtil.showBottomtoast(activity,
													jsonObject
															.getString("info"));
										}
									}
								} catch (Exception e) {
									// Covers malformed JSON, a missing status or info field, and
									// exceptions thrown by the payer calls.
									ToastUtil.showBottomtoast(activity, "数据解析异常");
								}
							}

							@Override
							public void onFailure(Throwable error, String data) {
								// A network failure only shows a toast; no payment is started.
								ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
							}
						});
	}

	/**
	 * 快捷支付
	 */
	public static void startShizuPay(final Activity activity, String orderId,
			final String amount, String businessCode, final Handler mHandler,
			final boolean is_preauth, final String cardNum,
			final boolean isFirstPay) {
		// Same flow as startPay, except that the channel sent is llquick.
		RequestParams requestParamspay = new RequestParams();
		requestParamspay.put("orderId", orderId);
		requestParamspay.put("channel", "llquick");
		requestParamspay.put("amount", amount);
		requestParamspay.put("businessCode", businessCode);
		AppContext.getInstance().getRequestManager()
				.get(activity, Constants.INTER + "Pay2/GetPrePayData?", ParamsUtil.getSignParams("get", requestParamspay),
						new BaseCallback() {
							@Override
							public void onSuccess(String data) {
								boolean loginByOtherActivityResult = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
								try {
									if (!loginByOtherActivityResult) {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
										// As in startPay, any positive status proceeds; for
										// example, status 0 shows the info toast.
										if (jsonObject.getInt("status") > 0) {

											PayOrder payOrder = null;
											if (!(gson instanceof Gson)) {
												payOrder = gson.fromJson(data,
														PayOrder.class);
											} else {
												payOrder = NBSGsonInstrumentation.fromJson(gson, data,
														PayOrder.class);
											}
											if (isFirstPay) {
												payOrder.setCard_no(cardNum);
											} else {
												payOrder.setNo_agree(cardNum);
											}
											payOrder.setUser_id(BJApplication.getInstance().mUser.getUid());
											String content = LLBaseHelper
													.toJSONString(payOrder); // 这行代码最重要！！！
											MobileSecurePayer msp = new MobileSecurePayer();
											// Pre-authorization is chosen exactly as in startPay.
											if (is_preauth) { // 用于预授权
												msp.payPreAuth(content, mHandler,
														1,
														activity, false);
											} else { // 不用预授权
												msp.pay(content, mHandler,
														1,
														activity, false);
											}
										} else {
											ToastUtil.showBottomtoast(activity,
													jsonObject
															.getString("info"));
										}
									}
								} catch (Exception e) {
									// Parse and payer errors end here with the same toast as
									// startPay.
									ToastUtil.showBottomtoast(activity, "数据解析异常");
								}
							}

							@Override
							public void onFailure(Throwable error, String data) {
								ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
							}
						});
	}

	/**
	 * 长租支付
	 * 
	 * @param cardNum
	 *            卡号
	 * @param isFirstPay
	 *            是否第一次支付
	 */
	public static void startLongRentPay(final Activity activity,final Context context,
			String contractId, String periodId, final String cardNum,
			final boolean isFirstPay, final Handler mHandler) {
		// Sends only contractId and periodId to GetLongRent, with no channel, amount or business
		// code.
		RequestParams requestParams = new RequestParams();
		requestParams.put("contractId", contractId);
		requestParams.put("periodId", periodId);

		// The request is sent with context, while the login check, the toasts and the payer use
		// activity.
		AppContext.getInstance().getRequestManager()
				.get(context, Constants.INTER + "Pay2/GetLongRent?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
					@Override
					public void onSuccess(String data) {
						boolean loginByOtherActivityResult = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
						// Unlike the other methods, this try catches only JSONException, so other
						// exceptions from Gson or the payer leave onSuccess.
						try {
							if (!loginByOtherActivityResult) {
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
								if (jsonObject.getInt("status") > 0) {

									PayOrder payOrder = null;
									if (!(gson instanceof Gson)) {
										payOrder = gson.fromJson(data,
												PayOrder.class);
									} else {
										payOrder = NBSGsonInstrumentation.fromJson(gson, data,
												PayOrder.class);
									}
									if (isFirstPay) {
										payOrder.setCard_no(cardNum);
									} else {
										payOrder.setNo_agree(cardNum);
									}
									payOrder.setUser_id(BJApplication.getInstance().mUser.getUid());
									String content = LLBaseHelper
											.toJSONString(payOrder); // 这行代码最重要！！！
									MobileSecurePayer msp = new MobileSecurePayer();

									// Always a plain pay call here; long-rent orders never use
									// pre-authorization.
									msp.pay(content, mHandler,
											1, activity,
											false);

								} else {
									ToastUtil.showBottomtoast(activity, jsonObject.getString("info"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showBottomtoast(activity, "数据解析异常");

						}

					}

					@Override
                    public void onFailure(Throwable error, String data) {
						// Like startPay, a network failure shows a toast and starts nothing.
						ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
					}
				});
	}

	/**
	 * 丢车赔偿
	 */
	public static void StartLostCarPay(final Activity activity, Context context,
			final boolean isFirstPay, String rentId, final String cardNum,
			final Handler mHandler) {
		// Sends the rent id with the llquick channel to GetBoxPa; no amount is sent, and the
		// payment uses the PayOrder parsed from the reply.
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("channel", "llquick");

		AppContext.getInstance().getRequestManager()
				.get(context, Constants.INTER + "Pay2/GetBoxPa?",
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {

							@Override
							public void onSuccess(String data) {
								boolean loginByOtherActivityResult = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
								try {
									if (!loginByOtherActivityResult) {
										JSONObject demoJson = NBSJSONObjectInstrumentation.init(data);
										// A positive status starts the payment; for example,
										// status 0 or -1 shows the info toast instead.
										if (demoJson.getInt("status") > 0) {

											PayOrder payOrder = null;
											if (!(gson instanceof Gson)) {
												payOrder = gson.fromJson(data,
														PayOrder.class);
											} else {
												payOrder = NBSGsonInstrumentation.fromJson(gson, data,
														PayOrder.class);
											}
											if (isFirstPay) {
												payOrder.setCard_no(cardNum);
											} else {
												payOrder.setNo_agree(cardNum);
											}
											payOrder.setUser_id(BJApplication.getInstance().mUser.getUid());
											String content = LLBaseHelper
													.toJSONString(payOrder); // 这行代码最重要！！！
											MobileSecurePayer msp = new MobileSecurePayer();

											// Always a plain pay call, with no pre-authorization
											// option.
											msp.pay(content, mHandler,
													1,
													activity, false);

										} else {
											ToastUtil.showBottomtoast(
                                                    activity, demoJson
                                                            .getString("info"));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showBottomtoast(activity, "数据解析异常");
								}
							}

							@Override
                            public void onFailure(Throwable error, String data) {
								// Failures are only logged here; unlike the first three methods,
								// no toast is shown.
								error.printStackTrace();

							}
						});
	}

	/**
	 * 在线付盒子费
	 */
	public static void startPayBoxOnline(final Activity activity, Context context,
			final boolean isFirstPay, String deviceStr, String channel,
			final String cardNum, final Handler mHandler) {
		// The channel comes from the caller instead of being fixed, and the devices are sent as
		// one deviceIdStr string.
		RequestParams requestParams = new RequestParams();
		requestParams.put("deviceIdStr", deviceStr);
		requestParams.put("channel", channel);

		AppContext.getInstance().getRequestManager()
				.get(context, Constants.INTER + "Pay2/GetBox?",
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {

							@Override
							public void onSuccess(String data) {
								// Only the activity is used for the login check here, although the
								// request is sent with context.
								boolean loginByOtherActivityResult = ParamsUtil
										.isLoginByOtherActivityFinish(data, activity);
								try {
									if (!loginByOtherActivityResult) {
										JSONObject demoJson = NBSJSONObjectInstrumentation.init(data);
										if (demoJson.getInt("status") > 0) {

											PayOrder payOrder = null;
											if (!(gson instanceof Gson)) {
												payOrder = gson.fromJson(data,
														PayOrder.class);
											} else {
												payOrder = NBSGsonInstrumentation.fromJson(gson, data,
														PayOrder.class);
											}
											if (isFirstPay) {
												payOrder.setCard_no(cardNum);
											} else {
												payOrder.setNo_agree(cardNum);
											}
											payOrder.setUser_id(BJApplication.getInstance().mUser.getUid());
											String content = LLBaseHelper
													.toJSONString(payOrder); // 这行代码最重要！！！
											MobileSecurePayer msp = new MobileSecurePayer();

											// Always a plain pay call, as in StartLostCarPay.
											msp.pay(content, mHandler,
													1,
													activity, false);

										} else {
											ToastUtil.showBottomtoast(
                                                    activity, demoJson
                                                            .getString("info"));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showBottomtoast(activity, "数据解析异常");
								}
							}

							@Override
                            public void onFailure(Throwable error, String data) {
								// Network failures are only logged; the user sees no message.
								error.printStackTrace();

							}
						});
	}

	/**
	 * 按月数为订单发起支付
	 */
	public static void startPayAuthJieDanOpened(final Activity activity,
			final Context context, final boolean isFirstPay, int months,
			String orderId, final String cardNum, final Handler mHandler) {
		// The orderId argument is sent under the rentId key, along with months and the llquick
		// channel.
		RequestParams requestParamspay = new RequestParams();
		requestParamspay.put("channel", "llquick");
		requestParamspay.put("months", months);
		requestParamspay.put("rentId", orderId);

		AppContext.getInstance().getRequestManager()
				.get(context, Constants.INTER + "Pay2/GetCarAuto?",
						ParamsUtil.getSignParams("get", requestParamspay),
						new BaseCallback() {
							@Override
							public void onSuccess(String data) {
								// context must be an Activity, because this cast sits outside the
								// try. The check runs with context and, if that returns false,
								// again with activity; parsing happens only when both return
								// false.
								boolean loginByOtherActivityResult = ParamsUtil
										.isLoginByOtherActivityFinish(data, (Activity) context);
										if(!loginByOtherActivityResult) {
											loginByOtherActivityResult = ParamsUtil
													.isLoginByOtherActivityFinish(data, activity);
										}
								try {
									if (!loginByOtherActivityResult) {
										JSONObject demoJson = NBSJSONObjectInstrumentation.init(data);
										if (demoJson.getInt("status") > 0) {

											PayOrder payOrder = null;
											if (!(gson instanceof Gson)) {
												payOrder = gson.fromJson(data,
														PayOrder.class);
											} else {
												payOrder = NBSGsonInstrumentation.fromJson(gson, data,
														PayOrder.class);
											}
											if (isFirstPay) {
												payOrder.setCard_no(cardNum);
											} else {
												payOrder.setNo_agree(cardNum);
											}
											payOrder.setUser_id(BJApplication
													.getInstance().mUser.getUid());
											String content = LLBaseHelper
													.toJSONString(payOrder); // 这行代码最重要！！！
											MobileSecurePayer msp = new MobileSecurePayer();

											// Always a plain pay call; there is no
											// pre-authorization branch.
											msp.pay(content, mHandler,
													1,
													activity, false);

										} else {
											ToastUtil.showBottomtoast(
                                                    activity, demoJson
                                                            .getString("info"));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showBottomtoast(activity, "数据解析异常");
								}
							}

							@Override
							public void onFailure(Throwable error, String data) {
								error.printStackTrace();
							}
						});
	}

	/**
	 * 在线支付
	 */
	public static void startOnlinePay(final Activity activity, final Context context,
			final String cardNum, String rentId, String offlineId,
			final boolean isFirstPay, final Handler mHandler) {
		// Sends rentId and offlineId with the llquick channel to GetRentApply.
		RequestParams paymentRequestParams = new RequestParams();
		paymentRequestParams.put("channel", "llquick");
		paymentRequestParams.put("offlineId", offlineId);
		paymentRequestParams.put("rentId", rentId);

		AppContext.getInstance().getRequestManager()
				.get(context, Constants.INTER + "Pay2/GetRentApply?",
						ParamsUtil.getSignParams("get", paymentRequestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String data) {
								// context must be an Activity, because this cast runs before the
								// try; activity is not checked here.
								boolean loginByOtherActivityResult = ParamsUtil
										.isLoginByOtherActivityFinish(data, (Activity) context);

								try {
									if (!loginByOtherActivityResult) {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);

										// Only status 1 starts a payment here; other positive
										// values, such as 2, show the info toast, while the other
										// methods accept any positive status.
										if (jsonObject.getInt("status") == 1) {

											PayOrder payOrder = null;
											if (!(gson instanceof Gson)) {
												payOrder = gson.fromJson(data,
														PayOrder.class);
											} else {
												payOrder = NBSGsonInstrumentation.fromJson(gson, data,
														PayOrder.class);
											}
											if (isFirstPay) {
												payOrder.setCard_no(cardNum);
											} else {
												payOrder.setNo_agree(cardNum);
											}
											payOrder.setUser_id(BJApplication
													.getInstance().mUser.getUid());
											String content = LLBaseHelper
													.toJSONString(payOrder); // 这行代码最重要！！！
											MobileSecurePayer msp = new MobileSecurePayer();

											msp.pay(content, mHandler,
													1,
													activity, false);

										} else {
											// The info toast uses context, while the parse-error
											// toast below uses activity.
											ToastUtil.showBottomtoast(context,
													jsonObject
															.getString("info"));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showBottomtoast(activity, "数据解析异常");
								}
							}

							@Override
							public void onFailure(Throwable error, String data) {
								// Failures are only logged, with no toast, as in the three methods
								// above.
								error.printStackTrace();
							}
						});
	}
}
