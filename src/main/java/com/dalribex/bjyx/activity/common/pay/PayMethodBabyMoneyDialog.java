/*
 * Runs one payment for several business types. It loads or reuses the list of payment methods,
 * then opens either a coin-balance confirmation dialog or a method-picker dialog, depending on the
 * balance flag that setCoinData set. Picking a method maps its value to a channel string, requests
 * prepay data from the endpoint that indexPay selects, and stores the returned identifiers in
 * fields. payOnlyMethod then hands those identifiers to the launcher or screen that matches the
 * chosen value. The constructor fixes indexPay and the order fields each request reads, and
 * setCoinData must run before showPayMethodDialog for a coin-only payment to be offered. The
 * context is cast to Activity in several callbacks, so it must be an Activity.
 */
package com.dalribex.bjyx.activity.common.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.BabyMoneyActivity;
import com.dalribex.bjyx.adapter.PayMethodBabyMoneyAdapter;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.model.WechatPay;
import com.dalribex.bjyx.model.YinlianPay;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：选择支付方式+宝贝币支付
 */
public class PayMethodBabyMoneyDialog {

    /**
     * Values for payType; the class stores them and passes them into the LLPayHaveCardActivity
     * launches, and reads them nowhere else.
     */
    public static final int PAY_TYPE_AUTH = 1;//授权
    public static final int PAY_TYPE_QUICK = 2;//闪租（代付）
    //业务类型
    public static final int INDEX_AUTH_JIEDAN = 0;
    /**
     * indexPay codes that startPay and payOnlyMethod switch on. Constructors assign some of them
     * as bare numbers (0, 1, 4), and one assigns 10, which matches none of these names, so that
     * instance takes the default branches in both switches.
     */
    public static final int INDEX_DOUGHTY_OPERATIONS = 1;
    public static final int INDEX_SHIZU = 2;
    public static final int INDEX_CAR_POOL = 3;
    public static final int INDEX_RIZU = 4;
    public static final int INDEX_SHIJIA = 5;
    public static final int INDEX_BABYMONEY = 6;
    /**
     * No constructor shown sets 7; startPay sends it to getPayData, the same as its default
     * branch.
     */
    public static final int INDEX_XM_ORDER_PAY = 7;
    /**
     * Created lazily by showBabyMoneyPayDialog and reused on later shows; payByBabyMoney dismisses
     * it on success.
     */
    private Dialog babyMoneyDeductionDialog;//宝贝币支付
    /**
     * 选择支付方式
     **/
    private Dialog choosePayMethodDialog;//选择支付方式界面
    /**
     * 宝贝币抵扣
     **/
    private BabyMoneyDeductionView babyMoneyDeductionView;//宝贝币抵扣
    /**
     * Loading overlay shown before every request and dismissed in both the success and failure
     * callbacks; getDialogListData also hands its request to it through setRequest.
     */
    private ActivityDialog dialogload;
    /**
     * prepayId, nonceStr, sign and timeStamp hold the latest prepay response and are read only by
     * the WechatPay branch of payOnlyMethod.
     */
    private String prepayId;
    private String nonceStr;
    private String sign;
    private int timeStamp;

    private Context context;
    /**
     * Null until getDialogListData fetches it or setPayMethodList supplies it; showPayMethodDialog
     * treats null as the signal to fetch.
     */
    private List<PayMethod> payMethodList;
    /**
     * Initial selection handed to the adapter; replaced by the server's pay_selected value
     * whenever the list is fetched.
     */
    private int defaultPayMethod;//默认支付方式
    private int payType = 0;
    private String orderId;//
    private int months;//月份
    private String offlineId;//小保养id
    private String rentId;//可不为空，线下购买小保养用户租车id
    private int packageId;//宝贝币充值套餐id
    private int amount;//宝贝币充值数量
    private ChoosePayMethodView choosePayMethodView;//选择支付方式

    /**
     * pay_id and tn from the latest prepay response; tn feeds YinlianPay, and both are readable
     * through getUnappid and getUnapptn.
     */
    private String unappayId;
    private String unapptn;
    /**
     * Picks the prepay endpoint in startPay and the launch branch in payOnlyMethod, and is copied
     * to BJApplication in the WechatPay branch.
     */
    private int indexPay;//业务类型
    private OnPayCompletedListener onPayCompletedListener;
    private PayMethodBabyMoneyAdapter payMethodBabyMoneyAdapter;
    /**
     * Method value of the current choice, for example 2, 5, 6, 7 or 10; getChannelData maps it to
     * a channel and payOnlyMethod maps it to a launcher.
     */
    private int valueSelected;
    private String payPrice;
    private String businessCode;
    /**
     * Coin data passed to setCoinData; when it is non-null, both dialogs show its amount field as
     * the current balance.
     */
    private JSONObject mCoinJSONObject;
    /**
     * Starts false, so without setCoinData the method picker is what opens; it becomes true only
     * when is_can_pay_only_by_coin equals 1.
     */
    private boolean isEnoughBabyMoney;

    /**
     * 宝贝币充值
     *
     * @param context
     * @param packageId
     * @param payType
     * @param amount
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, int packageId, int payType, int amount) {
        // Coin recharge: indexPay is INDEX_BABYMONEY, so startPay calls
        // getPayDataBabyAmountPayment with packageId and amount. The activity argument is not kept
        // by any constructor.
        this.context = context;
        this.packageId = packageId;
        this.payType = payType;
        this.amount = amount;
        indexPay = INDEX_BABYMONEY;
        // Every constructor builds both view holders and the loading overlay, so the show and pay
        // methods can run right after construction.
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * 月租抵扣以及过期续租
     *
     * @param context
     * @param orderId
     * @param months
     **/
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String orderId, int months) {
        // indexPay is not assigned here and keeps its default 0, which equals INDEX_AUTH_JIEDAN.
        // startPay therefore calls getPayDataAuthJieDan, sending orderId as rentId together with
        // months.
        this.context = context;
        this.orderId = orderId;
        this.months = months;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * 授权解单
     *
     * @param context
     * @param orderId
     * @param payType
     * @param isAuthJieDan
     **/
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String orderId, int payType, boolean isAuthJieDan) {
        this.context = context;
        this.orderId = orderId;
        this.payType = payType;
        // The bare 0 equals INDEX_AUTH_JIEDAN; the isAuthJieDan argument is not read.
        indexPay = 0;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * 小保养购买 __线上/线下带出来所需数据
     *
     * @param context
     * @param rentId(可为空)
     * @param offlineId
     * @param defaultPayMethod
     * @param payPrice
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String rentId, String offlineId, int defaultPayMethod, String payPrice) {
        this.context = context;
        this.rentId = rentId;
        this.offlineId = offlineId;
        this.payPrice = payPrice;
        this.defaultPayMethod = defaultPayMethod;
        // 1 equals INDEX_DOUGHTY_OPERATIONS, so startPay calls getPayDataOfflinePayment with
        // offlineId and rentId.
        indexPay = 1;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * 周租日抵
     *
     * @param context
     * @param orderId
     * @param payPrice
     * @param businessCode
     * @param payType
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String orderId, String payPrice, String businessCode, int payType) {
        this.context = context;
        this.payPrice = payPrice;
        this.orderId = orderId;
        this.businessCode = businessCode;
        // 4 equals INDEX_RIZU. startPay has no case of its own for it and falls through to
        // getPayData, while payOnlyMethod has INDEX_RIZU cases for values 7 and 10.
        this.indexPay = 4;
        this.payType = payType;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * 闪租支付
     *
     * @param context
     * @param orderId  闪租支付orderId不能为空
     * @param payPrice
     * @param businessCode
     * @param payType
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String orderId, String payPrice, String businessCode, boolean isShizuPay, int payType) {
        this.context = context;
        this.payPrice = payPrice;
        this.orderId = orderId;
        this.businessCode = businessCode;
        // INDEX_SHIZU also goes to getPayData, using orderId, payPrice and businessCode.
        this.indexPay = INDEX_SHIZU;
        this.payType = payType;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * 小美碰瓷功能
     *
     * @param context
     * @param orderId
     * @param payPrice
     * @param businessCode
     * @param payType
     * @param isXMPay
     */
    public PayMethodBabyMoneyDialog(Context context, String orderId, String payPrice, String businessCode, int payType, boolean isXMPay) {

        this.context = context;
        this.payPrice = payPrice;
        this.orderId = orderId;
        this.businessCode = businessCode;
        // 10 matches no INDEX constant: startPay's default branch calls getPayData, and
        // payOnlyMethod's inner switch for value 10 has no case for it.
        this.indexPay = 10;
        this.payType = payType;
        // When true, the password field is hidden and payByBabyMoney sends targetFlag 1.
        this.isXMPay = isXMPay;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    //设置宝贝币充值套餐
    public void setPackageId(int packageId) {
        // Read when getPayDataBabyAmountPayment builds its request, so a change takes effect on
        // the next payment attempt.
        this.packageId = packageId;
    }

    //设置宝贝币数量
    public void setAmount(int amount) {
        this.amount = amount;
    }

    //设置月份
    public void setMonth(int month) {
        this.months = month;
    }

    //支付价格
    public void setPayPrice(String payPrice) {
        // Changes the price shown the next time a dialog is bound, and the amount sent by
        // getPayData and payByBabyMoney.
        this.payPrice = payPrice;
    }

    /**
     * Both values stay null until a prepay request returns status 1.
     */
    public String getUnappid() {
        return unappayId;
    }

    public String getUnapptn() {
        return unapptn;
    }

    /**
     * Only payByBabyMoney invokes the listener, and only after a response with status 1.
     */
    public void setOnPayCompletedListener(OnPayCompletedListener onPayCompletedListener) {
        this.onPayCompletedListener = onPayCompletedListener;
    }

    /**
     * Initialized to false before any constructor body runs; only the last constructor sets it.
     * initBabyMoneyPayDialog and payByBabyMoney read it.
     */
    private boolean isXMPay = false;//标记是否为小美支付

    /**
     * 宝贝币足够时直接显示宝贝币支付，否则显示支付方式选择
     **/
    private void setJumpMethod() {
        // Reached once the method list is ready, either from the fetch callback or straight from
        // showPayMethodDialog.
        if (isEnoughBabyMoney) {
            LogUtil.i("xasdasdaa", "setJumpMethod-1");
            showBabyMoneyPayDialog();
        } else {
            LogUtil.i("xasdasdaa", "setJumpMethod-2");
            showPayWayDialog();
        }
    }

    /**
     * Fetches the method list and the server's default choice and continues to setJumpMethod only
     * on status 1. A non-1 status shows info as a toast, and a JSON error is only printed.
     */
    private void getDialogListData() {
        dialogload.show();
        // Sends no parameters of its own; showPayMethodDialog calls this only while payMethodList
        // is null.
        RequestParams requestdialogParams = new RequestParams();
        dialogload.setRequest(AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Trade1/GetSelectPaymentType?", ParamsUtil.getSignParams("get", requestdialogParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("status") == 1) {
                        defaultPayMethod = jsonObject.optJSONObject("detail").optInt("pay_selected");
                        // The pay_select array is parsed into PayMethod objects with fastjson,
                        // while the surrounding response is read with org.json.
                        payMethodList = JSON.parseArray(jsonObject.getJSONObject("detail").getJSONArray("pay_select").toString(), PayMethod.class);
                        // With no method, no adapter is built here and the field keeps
                        // whatever value it had. initValueSelected then falls back to the first
                        // entry when it is null.
                        if (payMethodList.size() > 0)
                            payMethodBabyMoneyAdapter = new PayMethodBabyMoneyAdapter(context, payMethodList, defaultPayMethod);
                        setJumpMethod();
                    } else {
                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String content) {
                // On failure only the overlay closes; no dialog or message appears.
                dialogload.dismiss();
            }
        }));
    }

    /**
     * 获取预支付数据
     **/
    public void getPayData(String channel) {
        // Generic prepay request for order-based businesses; the response fills the shared prepay
        // fields before payOnlyMethod runs.
        dialogload.show();
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("orderId", orderId);
        requestParamspay.put("channel", channel);
        // The amount is left out when payPrice is empty or businessCode is "moredeposit". For
        // example, payPrice "99.00" with "moredeposit" sends no amount. businessCode must be
        // non-null whenever payPrice is non-empty, because equals is called on it.
        if (!StringUtil.isEmpty(payPrice) && !businessCode.equals("moredeposit")) {
            requestParamspay.put("amount", payPrice);
        }
        requestParamspay.put("businessCode", businessCode);
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetPrePayData?", ParamsUtil.getSignParams("get", requestParamspay), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                // When ParamsUtil reports the login was taken over, the rest of the response is
                // ignored; context is cast to Activity here.
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context))
                    return;
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("status") == 1) {
                        // All six values are stored before payOnlyMethod, so whichever launcher
                        // valueSelected picks finds its inputs. Missing keys come back as "" or 0
                        // from the opt getters.
                        unappayId = object.optString("pay_id");
                        unapptn = object.optString("tn");
                        prepayId = object.optString("prepayid");
                        timeStamp = object.optInt("timestamp");
                        nonceStr = object.optString("noncestr");
                        sign = object.optString("sign");
                        payOnlyMethod();

                    } else {
                        // getString throws if info is absent; the catch below only prints the
                        // exception.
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

    //获取预支付数据--授权解单
    public void getPayDataAuthJieDan(String channel) {
        // Sends orderId under the key rentId, along with months and channel; the response is
        // handled the same way as in getPayData.
        dialogload.show();
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("channel", channel);
        requestParamspay.put("months", months);
        requestParamspay.put("rentId", orderId);
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetCarAuto?", ParamsUtil.getSignParams("get", requestParamspay), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context))
                    return;
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("status") == 1) {
                        unappayId = object.optString("pay_id");
                        unapptn = object.optString("tn");
                        prepayId = object.optString("prepayid");
                        timeStamp = object.optInt("timestamp");
                        nonceStr = object.optString("noncestr");
                        sign = object.optString("sign");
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

    //获取预支付数据(小保养购买 ) __线上/线下带出来所需数据
    public void getPayDataOfflinePayment(String channel) {
        // Maintenance purchase prepay: sends offlineId and rentId, and rentId may be null for this
        // business.
        dialogload.show();
        RequestParams paymentRequestParams = new RequestParams();
        paymentRequestParams.put("channel", channel);//微信渠道 wxyuexingv1 连连app支付 llapp 连连快捷 llquick 支付宝 aliapp
        paymentRequestParams.put("offlineId", offlineId);
        paymentRequestParams.put("rentId", rentId);
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetRentApply?", ParamsUtil.getSignParams("get", paymentRequestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context))
                    return;
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("status") == 1) {
                        unappayId = object.optString("pay_id");
                        unapptn = object.optString("tn");
                        String WXPackage = object.optString("package");
                        prepayId = object.optString("prepayid");
                        timeStamp = object.optInt("timestamp");
                        nonceStr = object.optString("noncestr");
                        sign = object.optString("sign");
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

    //获取宝贝币充值数据
    public void getPayDataBabyAmountPayment(String channel) {
        // Coin recharge prepay, keyed by packageId.
        dialogload.show();
        RequestParams paymentRequestParams = new RequestParams();
        paymentRequestParams.put("channel", channel);//微信渠道 wxyuexingv1 连连app支付 llapp 连连快捷 llquick 支付宝 aliapp
        paymentRequestParams.put("packageId", packageId);//充值套餐
        // amount is sent only when packageId is 6; every other package goes by packageId alone.
        if (packageId == 6) {
            paymentRequestParams.put("amount", amount);
        }
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/getPayCoin?", ParamsUtil.getSignParams("get", paymentRequestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context))
                    return;
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("status") == 1) {
                        unappayId = object.optString("pay_id");
                        unapptn = object.optString("tn");
                        String WXPackage = object.optString("package");
                        prepayId = object.optString("prepayid");
                        timeStamp = object.optInt("timestamp");
                        nonceStr = object.optString("noncestr");
                        sign = object.optString("sign");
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
     * Pays from the coin balance without a channel. The password goes through CodeUtil.Encode with
     * encrypt set to 1, and orderId, businessCode and payPrice identify the charge.
     */
    private void payByBabyMoney(String pwd) {
        dialogload.show();
        RequestParams paymentRequestParams = new RequestParams();
        paymentRequestParams.put("businessCode", businessCode);
        paymentRequestParams.put("amount", payPrice);
        paymentRequestParams.put("pwd", CodeUtil.Encode(pwd));
        paymentRequestParams.put("encrypt", 1);
        paymentRequestParams.put("orderId", orderId);
        paymentRequestParams.put("targetFlag", isXMPay ? 1 : 0);//1代表小美支付
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/getPayByCoin?", ParamsUtil.getSignParams("get", paymentRequestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context))
                    return;
                try {
                    JSONObject object = new JSONObject(content);
                    // info is shown as a toast whatever the status, before status is checked.
                    ToastUtil.showBottomtoast(context, object.getString("info"));
                    if (object.getInt("status") == 1) {
                        // Safe to dismiss directly, because the coin dialog's confirm button is
                        // the only caller of this method, so the dialog already exists.
                        babyMoneyDeductionDialog.dismiss();
                        if (onPayCompletedListener != null)
                            onPayCompletedListener.onPayCompleted();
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
     * Binds the views on every show, so the price, balance and recharge text reflect the current
     * fields. The list shows whatever adapter payMethodBabyMoneyAdapter holds at that moment.
     */
    private void initChoosePayMethodDialogView() {
        choosePayMethodView.close_iv = (ImageView) choosePayMethodDialog.findViewById(R.id.close_choose_pay_method_iv);
        choosePayMethodView.title_tv = (TextView) choosePayMethodDialog.findViewById(R.id.title_choose_pay_method_tv);
        choosePayMethodView.amount_tv = (TextView) choosePayMethodDialog.findViewById(R.id.amount_dialog_choose_pay_method_baby_money_tv);
        choosePayMethodView.babyMoney_ll = (LinearLayout) choosePayMethodDialog.findViewById(R.id.baby_money_dialog_pay_method_baby_money_ll);
        choosePayMethodView.babyMoneyCount_tv = (TextView) choosePayMethodDialog.findViewById(R.id.baby_num_dialog_choose_pay_method_baby_money_tv);
        choosePayMethodView.recharge_tv = (TextView) choosePayMethodDialog.findViewById(R.id.recharge_dialog_choose_pay_method_baby_money_tv);
        choosePayMethodView.method_lv = (ListView) choosePayMethodDialog.findViewById(R.id.method_choose_pay_method_lv);
        choosePayMethodView.method_lv.setAdapter(payMethodBabyMoneyAdapter);
        if (mCoinJSONObject != null) {
            choosePayMethodView.babyMoneyCount_tv.setText("(现有" + mCoinJSONObject.optString("amount") + "个)");
        }
        if (!StringUtil.isEmpty(payPrice))
            choosePayMethodView.amount_tv.setText("¥" + payPrice);
        // With enough coins the recharge text is cleared; otherwise it reads "去充值" and its
        // compound drawables are removed.
        if (isEnoughBabyMoney) {
            choosePayMethodView.recharge_tv.setText("");
        } else {
            choosePayMethodView.recharge_tv.setText("去充值");
            choosePayMethodView.recharge_tv.setCompoundDrawables(null, null, null, null);
        }
        // When coins are short this opens BabyMoneyActivity; when they are enough it swaps the
        // picker for the coin dialog.
        choosePayMethodView.recharge_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnoughBabyMoney) {
                    Intent intent = new Intent(context, BabyMoneyActivity.class);
                    context.startActivity(intent);
                } else if (isEnoughBabyMoney) {
                    if (choosePayMethodDialog != null)
                        choosePayMethodDialog.dismiss();
                    showBabyMoneyPayDialog();
                }
            }
        });
        choosePayMethodView.close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choosePayMethodDialog != null)
                    choosePayMethodDialog.dismiss();
            }
        });
        // The coin row reacts only when the balance is enough; otherwise tapping it does nothing.
        choosePayMethodView.babyMoney_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnoughBabyMoney) {
                    if (choosePayMethodDialog != null)
                        choosePayMethodDialog.dismiss();
                    showBabyMoneyPayDialog();
                }
            }
        });
        choosePayMethodView.method_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes payMethodList directly, so the adapter must show
                // that list in the same order. startPay's initValueSelected then replaces this
                // value with the adapter's getValueSelected whenever the adapter is non-null.
                valueSelected = payMethodList.get(position).getValue();
                if (choosePayMethodDialog != null && choosePayMethodDialog.isShowing())
                    choosePayMethodDialog.dismiss();
                startPay();
            }
        });
    }

    /**
     * Rebinds the coin dialog's views on every show, using the same pattern as the picker.
     */
    private void initBabyMoneyPayDialog() {
        babyMoneyDeductionView.name_tv = (TextView) babyMoneyDeductionDialog.findViewById(R.id.title_dialog_pay_baby_money_deduction_tv);
        babyMoneyDeductionView.close_iv = (ImageView) babyMoneyDeductionDialog.findViewById(R.id.close_dialog_pay_baby_money_deduction_iv);
        babyMoneyDeductionView.amount_tv = (TextView) babyMoneyDeductionDialog.findViewById(R.id.amount_dialog_pay_baby_money_deduction_tv);
        babyMoneyDeductionView.pwd_et = (EditText) babyMoneyDeductionDialog.findViewById(R.id.pwd_dialog_pay_baby_money_deduction_et);
        babyMoneyDeductionView.confirm_btn = (Button) babyMoneyDeductionDialog.findViewById(R.id.confirm_dialog_pay_baby_money_deduction_btn);
        babyMoneyDeductionView.babyMoneyCount_tv = (TextView) babyMoneyDeductionDialog.findViewById(R.id.baby_num_dialog_choose_pay_method_baby_money_tv);
        babyMoneyDeductionView.babyMoney_ll = (LinearLayout) babyMoneyDeductionDialog.findViewById(R.id.baby_money_dialog_pay_baby_money_deduction_ll);
        // XM payments hide the password field, and the confirm handler then accepts an empty
        // password.
        if (isXMPay) {
            babyMoneyDeductionView.pwd_et.setVisibility(View.GONE);
        } else {
            babyMoneyDeductionView.pwd_et.setVisibility(View.VISIBLE);
        }
        if (mCoinJSONObject != null) {
            babyMoneyDeductionView.babyMoneyCount_tv.setText("(现有" + mCoinJSONObject.optString("amount") + "个)");
        }
        if (!StringUtil.isEmpty(payPrice))
            babyMoneyDeductionView.amount_tv.setText("¥" + payPrice);
        babyMoneyDeductionView.confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = babyMoneyDeductionView.pwd_et.getEditableText().toString();
                // Outside XM, an empty password makes the tap do nothing, with no message shown.
                if (!isXMPay && StringUtil.isEmpty(pwd))
                    return;
                else
                    payByBabyMoney(pwd);
            }
        });
        babyMoneyDeductionView.close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (babyMoneyDeductionDialog != null)
                    babyMoneyDeductionDialog.dismiss();
            }
        });
        // Tapping the coin row swaps this dialog for the method picker.
        babyMoneyDeductionView.babyMoney_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (babyMoneyDeductionDialog != null)
                    babyMoneyDeductionDialog.dismiss();
                showPayWayDialog();
            }
        });
    }

    /**
     * The dialog is built once and kept; initBabyMoneyPayDialog runs on every show so that later
     * setters take effect.
     */
    private void showBabyMoneyPayDialog() {
        if (babyMoneyDeductionDialog == null) {
            babyMoneyDeductionDialog = new Dialog(context, R.style.dialog_alert);
            babyMoneyDeductionDialog.setContentView(R.layout.dialog_pay_baby_money_deduction);
            babyMoneyDeductionDialog.setCancelable(false);
            babyMoneyDeductionDialog.setCanceledOnTouchOutside(true);
        }
        initBabyMoneyPayDialog();
        babyMoneyDeductionDialog.show();
    }

    //优先使用适配器中选中的支付方式，否则取列表第一项
    private void initValueSelected() {
        // get(0) needs at least one loaded method, since an empty or null list throws here;
        // startPay therefore depends on this precondition.
        valueSelected = payMethodList.get(0).getValue();
        if (payMethodBabyMoneyAdapter != null)
            valueSelected = payMethodBabyMoneyAdapter.getValueSelected();
    }

    /**
     * Same build-once, rebind-every-show pattern as showBabyMoneyPayDialog.
     */
    private void showPayWayDialog() {
        if (choosePayMethodDialog == null) {
            choosePayMethodDialog = new Dialog(context, R.style.dialog_alert);
            choosePayMethodDialog.setContentView(R.layout.dialog_choose_pay_method_baby_money);
            choosePayMethodDialog.setCancelable(false);
            choosePayMethodDialog.setCanceledOnTouchOutside(true);
        }
        initChoosePayMethodDialogView();
        choosePayMethodDialog.show();
    }

    /**
     * Returns null for any value other than 2, 5, 6, 7 or 10; startPay then shows an error toast
     * instead of requesting. For example, value 7 gives "wxyuexingv1".
     */
    private String getChannelData() {
        String channel = null;
        switch (valueSelected) {
            case 2://银联
                channel = Constants.yinLianChannel;
                break;
            case 5://支付宝
                channel = "aliapp";
                break;
            case 6://连连认证支付
                channel = "llapp";
                break;
            case 7://微信
                channel = "wxyuexingv1";
                break;
            case 10://连连快捷
                channel = "llquick";
                break;
            default:
                break;
        }
        return channel;
    }

    /**
     * Runs after a prepay response has been stored and starts the payment for valueSelected.
     * Values without a case, including 5, do nothing here.
     */
    private void payOnlyMethod() {
        Intent intent;
        switch (valueSelected) {
            case 2:// 2 银联
                // This branch uses only the tn from the response.
                YinlianPay yinlianPay = new YinlianPay(context, unapptn);
                yinlianPay.startPay();
                break;
            case 6://6连连app支付
                LogUtil.i("PayMethodDialog", "indexPay = " + indexPay);
                // Started for a result with request code 2584, which returns to the hosting
                // Activity's onActivityResult.
                intent = LLPayHaveCardActivity.getInstance(context, orderId, payPrice, true, indexPay, payType, businessCode);
                ((Activity) context).startActivityForResult(intent, 2584);
                break;
            case 7: // 7 微信
                WechatPay weChat = new WechatPay(context, prepayId, nonceStr, timeStamp, sign);
                weChat.startPay();
                // Writes indexPay to the BJApplication instance, plus orderId for indexes 0, 2 and
                // 4 or rentId for 1. Any other index leaves the stored orderId unchanged.
                BJApplication.getInstance().indexPay = indexPay;
                switch (indexPay) {
                    case INDEX_AUTH_JIEDAN:
                    case INDEX_SHIZU:
                    case INDEX_RIZU:
                        BJApplication.getInstance().orderId = orderId;
                        break;
                    case INDEX_DOUGHTY_OPERATIONS:
                        BJApplication.getInstance().orderId = rentId;
                        break;
                    default:
                        break;
                }
                break;
            case 10: //10.连连快捷
                // Auth release and maintenance have their own quick-pay screens; 2, 4 and 6 use the
                // same card-pay screen as value 6. Any other index does nothing for value 10.
                switch (indexPay) {
                    case INDEX_AUTH_JIEDAN:
                        // This overload takes months and the fixed arguments true, true and 2; the
                        // result comes back under request code 2585.
                        intent = LLPayHaveCardActivity.getInstance(context, orderId, months, payPrice, true, true, 2);
                        ((Activity) context).startActivityForResult(intent, 2585);
                        break;
                    case INDEX_DOUGHTY_OPERATIONS:
                        intent = LLPayHaveCardActivity.getInstance(context, true,
                                rentId, offlineId, payPrice, 2);
                        ((Activity) context).startActivityForResult(intent,
                                2585);
                        break;
                    case INDEX_RIZU:
                    case INDEX_BABYMONEY:
                    case INDEX_SHIZU:
                        intent = LLPayHaveCardActivity.getInstance(context, orderId, payPrice, true, indexPay, payType, businessCode);
                        ((Activity) context).startActivityForResult(intent, 2584);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Entry point. On first use it fetches the methods. When a list is already set, by
     * setPayMethodList or an earlier fetch, it rebuilds the adapter with defaultPayMethod and goes
     * straight to setJumpMethod without a network call.
     */
    public void showPayMethodDialog() {
        if (payMethodList == null) {
            LogUtil.i("xasdasdaa", "showPayMethodDialog-1");
            getDialogListData();
        } else {
            LogUtil.i("xasdasdaa", "showPayMethodDialog-2");
            payMethodBabyMoneyAdapter = new PayMethodBabyMoneyAdapter(context, payMethodList, defaultPayMethod);
            setJumpMethod();
        }
    }

    /**
     * Called from the picker's item tap, and also callable directly once payMethodList holds at
     * least one entry.
     */
    public void startPay() {
        initValueSelected();
        String channel = getChannelData();
        if (channel != null) {
            // For example, indexPay 6 with value 7 sends channel "wxyuexingv1" to
            // getPayDataBabyAmountPayment, and the response then reaches the WechatPay branch.
            switch (indexPay) {
                case INDEX_AUTH_JIEDAN://授权解单
                    getPayDataAuthJieDan(channel);
                    break;
                case INDEX_DOUGHTY_OPERATIONS://小保养
                    getPayDataOfflinePayment(channel);
                    break;
                case INDEX_SHIZU:
                    getPayData(channel);
                    break;
                case INDEX_BABYMONEY://宝贝币充值
                    getPayDataBabyAmountPayment(channel);
                    break;
                case INDEX_XM_ORDER_PAY:
                default:
                    getPayData(channel);
                    break;
            }
        } else {
            // Shown when the selected value has no channel mapping, so no request is made.
            ToastUtil.showCentertoast(context, "出现错误,请退出页面重试");
        }
    }

    public List<PayMethod> getPayMethodList() {
        return payMethodList;
    }

    public void setPayMethodList(List<PayMethod> payMethodList) {
        this.payMethodList = payMethodList;
    }

    public int getDefaultPayMethod() {
        return defaultPayMethod;
    }

    public void setDefaultPayMethod(int defaultPayMethod) {
        this.defaultPayMethod = defaultPayMethod;
    }

    /**
     * Needs non-null JSON because optInt is called on it directly. Any value other than 1,
     * including a missing key read as 0, marks the balance as not enough.
     */
    public void setCoinData(JSONObject jsonObject) {
        mCoinJSONObject = jsonObject;
        if (mCoinJSONObject.optInt("is_can_pay_only_by_coin") == 1) {
            isEnoughBabyMoney = true;
        } else {
            isEnoughBabyMoney = false;
        }
    }

    private String retainTwoDecimal(double value) {
        return String.format("%.2f", value);
    }

    /**
     * Callers implement this to react after a successful coin payment.
     */
    public interface OnPayCompletedListener {
        void onPayCompleted();
    }

    /**
     * 支付方式
     **/
    class ChoosePayMethodView {
        /**
         * Plain holder for the picker's views, filled by findViewById each time
         * initChoosePayMethodDialogView runs.
         */
        TextView title_tv;//选择支付方式
        ImageView close_iv;//关闭选择支付界面
        TextView amount_tv;//支付价格
        LinearLayout babyMoney_ll;//宝贝币小贝父布局
        TextView babyMoneyCount_tv;//宝贝币个数
        TextView recharge_tv;//去充值
        ListView method_lv;//支付方法
        View root_view;//根布局
    }

    /**
     * 宝贝币抵扣
     **/
    class BabyMoneyDeductionView {
        /**
         * Holder for the coin dialog's views, refilled on each show; its babyMoneyCount_tv is
         * looked up with the same id that the picker's count view uses.
         */
        TextView name_tv;//标题
        ImageView close_iv;//关闭宝贝币支付界面
        TextView amount_tv;//支付价格
        EditText pwd_et;//宝贝币支付密码
        Button confirm_btn;//确认支付
        LinearLayout babyMoney_ll;//宝贝币小贝父布局
        TextView babyMoneyCount_tv;//宝贝币个数
        View root_view;//根布局
    }

}
