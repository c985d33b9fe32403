/*
 * Runs an in-app payment flow. It loads the allowed payment methods from the server, then opens
 * either a coin-deduction dialog or a method-chooser dialog. For the chosen channel it requests
 * prepayment data and hands that data to a payment screen or SDK wrapper. Each constructor fixes
 * the business flow in mIndexPay, along with the ids that flow needs; that index later picks the
 * prepay endpoint in startPay and the launch path in payOnlyMethod. Coin data must be given
 * through setCoinData before showPayMethodDialog, otherwise isEnoughBabyMoney stays false and the
 * chooser opens. Both dialogs are built lazily, reused, and can hand over to each other.
 */
package com.dalribex.bjyx.pay;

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

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.BabyMoneyActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodBabyMoneyDialog {

    /**
     * Read only by the recharge request in getPayDataBabyAmountPayment, where a value of 6 also
     * causes amount to be sent.
     */
    private int packageId;
    /**
     * Sent as the "amount" parameter only when packageId is 6; for any other package only the
     * channel and packageId go out.
     */
    private int amount;


    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setAmount(int amount) {
        this.amount = amount;

    }

    /**
     * months is sent by the pre-auth request and passed to the quick-pay screen in the
     * INDEX_AUTH_JIEDAN flow; the pre-auth constructor leaves it at 0 unless this setter is
     * called.
     */
    public void setMonth(int month) {
        months = month;
    }

    private int months;
    /**
     * unappayId and unapptn hold pay_id and tn from the most recent successful prepay response;
     * both are null before any such response, and unapptn is what YinlianPay receives.
     */
    private String unappayId;
    private String unapptn;
    private Context context;

    /**
     * Set only by setCoinData from the is_can_pay_only_by_coin flag; it picks the first dialog and
     * changes how the recharge text and coin row react to clicks.
     */
    private boolean isEnoughBabyMoney;
    private Activity activity;
    private String orderId;
    private String rentId;

    private Dialog choosePayMethodDialog;
    private ChoosePayMethodView choosePayMethodView;
    private Dialog babyMoneyDeductionDialog;
    private BabyMoneyDeductionView babyMoneyDeductionView;
    /**
     * Stays null until getDialogListData parses the server list or setPayMethodList is called;
     * showPayMethodDialog uses that null to decide whether to fetch.
     */
    private List<PayMethod> mPayMethodList;

    private OnPayCompletedListener mOnPayCompletedListener;
    /**
     * getDialogListData builds this only when the list has more than one entry, while the cached
     * branch of showPayMethodDialog always builds it; when it is null, initValueSelected falls
     * back to the list's first entry.
     */
    private PayMethodBabyMoneyAdapter mPayMethodAdapter;
    /**
     * Numeric method code shared by getChannelData, which maps it to a channel string, and
     * payOnlyMethod, which launches by it; both switches read the same field, so it must not
     * change between the prepay request and its response.
     */
    private int valueSelected;
    private String payPrice;
    /**
     * prepayId, timeStamp, nonceStr and sign are overwritten by every successful prepay response
     * and read only when method 7 builds a WechatPay.
     */
    private String prepayId;
    private int timeStamp;
    private String nonceStr;
    private String sign;
    private ActivityDialog dialogload;
    /**
     * Pre-selected method value handed to the adapter; it comes from detail.pay_selected, the
     * offline-payment constructor or setDefaultPayMethod.
     */
    private int defaultPayMethod;
    /**
     * Coin data from setCoinData; its "amount" is shown as the balance in both dialogs when
     * present.
     */
    private JSONObject mCoinJSONObject;
    /**
     * Sent by getPayData and payByBabyMoney, and passed to the card-pay screen; the recharge,
     * pre-auth and offline constructors leave it null.
     */
    private String businessCode;

    /**
     * Holds one of the INDEX_* values. The first constructor does not set it, so that flow runs
     * with 0, the same value as INDEX_AUTH_JIEDAN.
     */
    private int mIndexPay;

    /**
     * startPay and the WechatPay branch of payOnlyMethod switch on the literals 0, 1 and 6 as well
     * as these names, so renumbering a constant would split those paths.
     */
    public final static int INDEX_AUTH_JIEDAN = 0;
    public final static int INDEX_DOUGHTY_OPERATIONS = 1;
    public final static int INDEX_SHIZU = 2;
    public final static int INDEX_CAR_POOL = 3;
    public final static int INDEX_RIZU = 4;
    public final static int INDEX_SHIJIA = 5;
    public final static int INDEX_BABYMONEY = 6;

    public final static int PAY_TYPE_AUTH = 1; //预授权
    public final static int PAY_TYPE_QUICK = 2; //快捷协议支付
    /**
     * Stays 0 unless a constructor sets it; it is passed through unchanged to the card-pay screen.
     */
    private int payType = 0;

    public void setOnPayCompletedListener(OnPayCompletedListener onPayCompletedListener) {
        mOnPayCompletedListener = onPayCompletedListener;
    }

    /**
     * The first dialog shown depends only on isEnoughBabyMoney: with enough coins the password
     * dialog opens, and from there the user can switch to the chooser.
     */
    private void setJumpMethod(){
        if(isEnoughBabyMoney){
            showBabyMoneyPayDialog();
        }else {
            showPayWayDialog();
        }
    }

    /**
     * Leaves mIndexPay at 0, so startPay sends this flow to getPayDataAuthJieDan, where orderId
     * goes out as rentId and months is sent.
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String orderId, int months) {
        this.context = context;
        this.activity = activity;
        this.orderId = orderId;
        this.months = months;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * 宝贝金额充值
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, int packageId, int payType, int amount) {
        this.context = context;
        this.activity = activity;
        this.packageId = packageId;
        this.payType = payType;
        this.amount = amount;
        // INDEX_BABYMONEY makes startPay call getPayDataBabyAmountPayment; orderId, payPrice and
        // businessCode stay null in this flow.
        mIndexPay = INDEX_BABYMONEY;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * The boolean is not read; it only separates this overload from the (Context, Activity,
     * String, int) constructor above.
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String orderId, int payType, boolean isAuthJieDan) {
        this.context = context;
        this.activity = activity;
        this.orderId = orderId;
        this.payType = payType;
        mIndexPay = INDEX_AUTH_JIEDAN;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }


    /**
     * Offline-payment flow: rentId and offlineId go to GetRentApply, and the quick-pay screen for
     * this flow receives them as well.
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String rentId, String offlineId, int defaultPayMethod, String payPrice) {
        this.context = context;
        this.activity = activity;
        this.rentId = rentId;
        this.offlineId = offlineId;
        this.payPrice = payPrice;
        this.defaultPayMethod = defaultPayMethod;
        mIndexPay = INDEX_DOUGHTY_OPERATIONS;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    private String offlineId;

    /**
     * Holds views looked up in the chooser dialog; initChoosePayMethodDialogView refills every
     * field each time the dialog is shown.
     */
    class ChoosePayMethodView {
        View root_view;
        ImageView close_iv;
        TextView title_tv;

        TextView amount_tv;
        LinearLayout babyMoney_ll;
        TextView babyMoneyCount_tv;
        TextView recharge_tv;
        ListView method_lv;
    }

    /**
     * Holds views for the password dialog; initBabyMoneyPayDialog refills them on each show.
     */
    class BabyMoneyDeductionView {
        View root_view;
        TextView name_tv;
        ImageView close_iv;
        TextView amount_tv;
        EditText pwd_et;
        Button confirm_btn;
        LinearLayout babyMoney_ll;
        TextView babyMoneyCount_tv;
    }

    /**
     * INDEX_RIZU flow: startPay's default branch sends orderId, payPrice and businessCode to
     * GetPrePayData.
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String orderId, String payPrice, String businessCode, int payType) {
        this.context = context;
        this.activity = activity;
        this.payPrice = payPrice;
        this.orderId = orderId;
        this.businessCode = businessCode;
        mIndexPay = INDEX_RIZU;
        this.payType = payType;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * isShizuPay is not read; it only separates this overload from the INDEX_RIZU one, which has
     * the same leading parameter types.
     */
    public PayMethodBabyMoneyDialog(Context context, Activity activity, String orderId, String payPrice, String businessCode, boolean isShizuPay,int payType) {
        this.context = context;
        this.activity = activity;
        this.payPrice = payPrice;
        this.orderId = orderId;
        this.businessCode = businessCode;
        mIndexPay = INDEX_SHIZU;
        this.payType = payType;
        choosePayMethodView = new ChoosePayMethodView();
        babyMoneyDeductionView = new BabyMoneyDeductionView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    public void setPayPrice(String mPayPrice) {
        this.payPrice = mPayPrice;
    }


    /**
     * Returns pay_id from the last successful prepay response, or null if none has arrived.
     */
    public String getUnappid() {
        return unappayId;
    }


    public String getUnapptn() {
        return unapptn;
    }

    /**
     * 获取当前支付方式以及支付时要用的参数
     */
    private void getDialogListData() {
        // The loading dialog is shown before the request and dismissed at the start of both
        // callbacks, so it closes whether the request succeeds or fails.
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Trade1/GetSelectPaymentType?", ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only status 1 counts as success; any other status shows the server's "info"
                    // text and opens no dialog.
                    if (jsonObject.optInt("status") == 1) {
                        defaultPayMethod = jsonObject.optJSONObject("detail").optInt("pay_selected");
                        JSONArray jsonArray = jsonObject.getJSONObject("detail").getJSONArray("pay_select");
                        mPayMethodList = JSON.parseArray(jsonArray.toString(), PayMethod.class);
                        // With one method or none, no adapter is built, so the list view stays
                        // empty and initValueSelected uses the first entry directly.
                        if (mPayMethodList.size() > 1) {
                            mPayMethodAdapter = new PayMethodBabyMoneyAdapter(context, mPayMethodList, defaultPayMethod);
                        }
                        // The dialog opens only after the list has loaded, because both dialogs
                        // rely on mPayMethodList.
                        setJumpMethod();
                    } else {
                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the loading dialog was already dismissed, so
                    // the user sees nothing open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A network failure only closes the loading dialog; no message is shown.
                dialogload.dismiss();
            }
        }));
    }

    /**
     * 获取支付需要用到的数据
     */
    public void getPayData(String channel) {
        // Used by every flow except 0, 1 and 6, through startPay's default branch. The prepay
        // fields it stores feed payOnlyMethod.
        dialogload.show();
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("orderId", orderId);
        requestParamspay.put("channel", channel);
        // amount is sent only when payPrice is non-empty and businessCode is not "moredeposit".
        // For example, payPrice "12.50" with any other code adds amount=12.50, while "moredeposit"
        // omits it. The businessCode check runs only when payPrice is non-empty.
        if (!AbStrUtil.isEmpty(payPrice) && !businessCode.equals("moredeposit")) {
            requestParamspay.put("amount", payPrice);
        }
        requestParamspay.put("businessCode", businessCode);
        BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/GetPrePayData?", ParamsUtil.getSignParams("get", requestParamspay), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                // When ParamsUtil.isLoginByOtherActivityFinish returns true for the response,
                // nothing else happens. context is cast to Activity here, so it must be one.
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    // Any other status toasts "info"; on success every prepay field is replaced
                    // before payOnlyMethod reads them together with valueSelected.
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

    /**
     * 获取预授权数据
     */
    public void getPayDataAuthJieDan(String channel) {
        // Pre-auth request: orderId is sent under the name rentId, together with months and the
        // channel; the response is handled the same way as in getPayData.
        dialogload.show();
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("channel", channel);
        requestParamspay.put("months", months);
        requestParamspay.put("rentId", orderId);
        // GetCarAuto replies with the same pay_id, tn, prepayid, timestamp, noncestr and sign
        // fields, so payOnlyMethod can launch any method from it.
        BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/GetCarAuto?", ParamsUtil.getSignParams("get", requestParamspay), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context)) {
                    return;
                }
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

    /**
     * 获取线下支付数据
     */
    public void getPayDataOfflinePayment(String channel) {
        // Offline-payment request: it sends offlineId and rentId instead of orderId, and its
        // success handling matches getPayData.
        dialogload.show();

        RequestParams paymentRequestParams = new RequestParams();
        paymentRequestParams.put("channel", channel);
        paymentRequestParams.put("offlineId", offlineId);
        paymentRequestParams.put("rentId", rentId);
        BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/GetRentApply?", ParamsUtil.getSignParams("get", paymentRequestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("status") == 1) {
                        unappayId = object.optString("pay_id");
                        unapptn = object.optString("tn");
                        String paramsStr = object.optString("package");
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
     * Coin recharge request, reached through startPay when mIndexPay is 6; it launches payment the
     * same way as the other prepay calls.
     */
    public void getPayDataBabyAmountPayment(String channel) {
        dialogload.show();

        RequestParams paymentRequestParams = new RequestParams();
        paymentRequestParams.put("channel", channel);
        paymentRequestParams.put("packageId", packageId);
        // Only package 6 carries an amount. For example, packageId 3 sends just the channel and
        // packageId, while packageId 6 with amount 50 also adds amount=50.
        if (packageId == 6) {
            paymentRequestParams.put("amount", amount);
        }
        BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/getPayCoin?", ParamsUtil.getSignParams("get", paymentRequestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("status") == 1) {
                        unappayId = object.optString("pay_id");
                        unapptn = object.optString("tn");
                        String paramsStr = object.optString("package");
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
     * 宝贝币支付
     *
     * @param pwd
     */

    private void payByBabyMoney(String pwd) {
        // Pays straight from the coin balance with no channel and no payOnlyMethod step. The
        // password is encoded with CodeUtil.Encode, and encrypt=1 is sent with it.
        dialogload.show();
        RequestParams paymentRequestParams = new RequestParams();
        paymentRequestParams.put("businessCode", businessCode);
        paymentRequestParams.put("amount", payPrice);
        paymentRequestParams.put("pwd", CodeUtil.Encode(pwd));
        paymentRequestParams.put("encrypt", 1);
        paymentRequestParams.put("orderId", orderId);
        BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/getPayByCoin?", ParamsUtil.getSignParams("get", paymentRequestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    // The server's "info" is shown before status is checked, so both success and
                    // error messages reach the user.
                    ToastUtil.showBottomtoast(context, object.getString("info"));
                    if (object.getInt("status") == 1) {
                        // Only a successful coin payment closes the password dialog and calls the
                        // completion listener; the other channels do not call it from this code.
                        babyMoneyDeductionDialog.dismiss();
                        if (mOnPayCompletedListener != null) {
                            mOnPayCompletedListener.onPayCompleted();
                        }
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
     * 初始化选择支付方式dialog
     */

    private void initChoosePayMethodDialogView() {
        // The dialog is reused, so these lookups and listener registrations run again on every
        // show and replace the earlier listeners.
        choosePayMethodView.close_iv = (ImageView) choosePayMethodDialog.findViewById(R.id.close_choose_pay_method_iv);
        choosePayMethodView.title_tv = (TextView) choosePayMethodDialog.findViewById(R.id.title_choose_pay_method_tv);
        choosePayMethodView.amount_tv = (TextView) choosePayMethodDialog.findViewById(R.id.amount_dialog_choose_pay_method_baby_money_tv);
        choosePayMethodView.babyMoney_ll = (LinearLayout) choosePayMethodDialog.findViewById(R.id.baby_money_dialog_pay_method_baby_money_ll);
        choosePayMethodView.babyMoneyCount_tv = (TextView) choosePayMethodDialog.findViewById(R.id.baby_num_dialog_choose_pay_method_baby_money_tv);
        choosePayMethodView.recharge_tv = (TextView) choosePayMethodDialog.findViewById(R.id.recharge_dialog_choose_pay_method_baby_money_tv);
        choosePayMethodView.method_lv = (ListView) choosePayMethodDialog.findViewById(R.id.method_choose_pay_method_lv);
        // The adapter may be null when the server listed only one method, leaving the list empty.
        choosePayMethodView.method_lv.setAdapter(mPayMethodAdapter);
        if (mCoinJSONObject != null) {
            choosePayMethodView.babyMoneyCount_tv.setText("(现有" + mCoinJSONObject.optString("amount") + "个)");
        }
        if (!AbStrUtil.isEmpty(payPrice)) {
            choosePayMethodView.amount_tv.setText("¥" + payPrice);
        }
        // With enough coins the recharge text is cleared; otherwise it reads "去充值" and its
        // compound drawables are removed.
        if (isEnoughBabyMoney) {
            choosePayMethodView.recharge_tv.setText("");
        } else {
            choosePayMethodView.recharge_tv.setText("去充值");
            choosePayMethodView.recharge_tv.setCompoundDrawables(null,null,null,null);
        }
        choosePayMethodView.recharge_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without enough coins a click opens BabyMoneyActivity while the chooser stays
                // open; with enough coins it switches to the password dialog.
                if (!isEnoughBabyMoney) {
                    Intent intent = new Intent(context, BabyMoneyActivity.class);
                    context.startActivity(intent);
                } else if (isEnoughBabyMoney) {
                    if (choosePayMethodDialog!=null){
                        choosePayMethodDialog.dismiss();
                    }
                    showBabyMoneyPayDialog();
                }
            }
        });
        choosePayMethodView.close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choosePayMethodDialog !=null){
                    choosePayMethodDialog.dismiss();
                }
            }
        });
        choosePayMethodView.babyMoney_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coin row responds only when the balance is enough; otherwise clicks on it do
                // nothing.
                if(isEnoughBabyMoney){
                    if (choosePayMethodDialog!=null){
                        choosePayMethodDialog.dismiss();
                    }
                    showBabyMoneyPayDialog();
                }
            }
        });
        choosePayMethodView.method_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // startPay immediately runs initValueSelected, which overwrites this value with
                // the adapter's getValueSelected when an adapter exists.
                valueSelected = (mPayMethodList.get(position)).getValue();
                startPay();
            }
        });
    }

    /**
     * 初始化宝贝币支付dialog
     */
    private void initBabyMoneyPayDialog() {
        babyMoneyDeductionView.name_tv = (TextView) babyMoneyDeductionDialog.findViewById(R.id.title_dialog_pay_baby_money_deduction_tv);
        babyMoneyDeductionView.close_iv = (ImageView) babyMoneyDeductionDialog.findViewById(R.id.close_dialog_pay_baby_money_deduction_iv);
        babyMoneyDeductionView.amount_tv = (TextView) babyMoneyDeductionDialog.findViewById(R.id.amount_dialog_pay_baby_money_deduction_tv);
        babyMoneyDeductionView.pwd_et = (EditText) babyMoneyDeductionDialog.findViewById(R.id.pwd_dialog_pay_baby_money_deduction_et);
        babyMoneyDeductionView.confirm_btn = (Button) babyMoneyDeductionDialog.findViewById(R.id.confirm_dialog_pay_baby_money_deduction_btn);
        // Looks up the balance text by the same id used in the chooser layout.
        babyMoneyDeductionView.babyMoneyCount_tv = (TextView) babyMoneyDeductionDialog.findViewById(R.id.baby_num_dialog_choose_pay_method_baby_money_tv);
        babyMoneyDeductionView.babyMoney_ll = (LinearLayout) babyMoneyDeductionDialog.findViewById(R.id.baby_money_dialog_pay_baby_money_deduction_ll);
        if (mCoinJSONObject != null) {
            babyMoneyDeductionView.babyMoneyCount_tv.setText("(现有" + mCoinJSONObject.optString("amount") + "个)");
        }
        if (!AbStrUtil.isEmpty(payPrice)) {
            babyMoneyDeductionView.amount_tv.setText("¥" + payPrice);
        }
        babyMoneyDeductionView.confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = babyMoneyDeductionView.pwd_et.getEditableText().toString();
                // An empty password sends no request and leaves the dialog open.
                if (!AbStrUtil.isEmpty(pwd)) {
                    payByBabyMoney(pwd);
                }
            }
        });

        babyMoneyDeductionView.close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (babyMoneyDeductionDialog!=null){
                    babyMoneyDeductionDialog.dismiss();
                }
            }
        });

        // Tapping the coin row in the password dialog closes it and opens the method chooser.
        babyMoneyDeductionView.babyMoney_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (babyMoneyDeductionDialog!=null){
                    babyMoneyDeductionDialog.dismiss();
                }
                showPayWayDialog();
            }
        });
    }

    /**
     * 显示宝贝币支付dialog
     */
    private void showBabyMoneyPayDialog() {
        // Created once and reused; the init method still runs on every show to refresh the
        // balance, the amount and the listeners.
        if (babyMoneyDeductionDialog == null) {
            babyMoneyDeductionDialog = new Dialog(context, R.style.dialog_alert);
            babyMoneyDeductionDialog.setContentView(R.layout.dialog_pay_baby_money_deduction);
            babyMoneyDeductionDialog.setCancelable(false);
            babyMoneyDeductionDialog.setCanceledOnTouchOutside(true);
        }
        initBabyMoneyPayDialog();
        babyMoneyDeductionDialog.show();
    }


    /**
     * Needs a non-empty mPayMethodList. It starts from entry 0 and takes the adapter's selection
     * when an adapter exists.
     */
    private void initValueSelected() {
        valueSelected = mPayMethodList.get(0).getValue();
        if (mPayMethodAdapter != null) {
            valueSelected = mPayMethodAdapter.getValueSelected();
        }

    }

    /**
     * 显示选择支付方式dialog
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
     * Maps a method code to its channel string: 2, 5, 6, 7 and 10 each have a string. For example,
     * 10 gives "llquick", while any other value, such as 3, leaves null, and startPay turns that
     * into an error toast.
     */
    private String getChannelData() {
        String channel = null;
        switch (valueSelected) {
            case 2:
                channel = "unapp";
                break;
            case 5:
                channel = "aliapp";

                break;
            case 6:
                channel = "llapp";
                break;
            case 7:
                channel = "wxyuexing";

                break;
            case 10://快捷支付
                channel = "llquick";
                break;
        }
        return channel;
    }

    /**
     * Launches payment for valueSelected using the stored prepay fields; values other than 2, 6, 7
     * and 10 launch nothing here.
     */
    private void payOnlyMethod() {
        switch (valueSelected) {
            case 2:
                YinlianPay yinPay = new YinlianPay(context, unapptn);
                yinPay.startPay();
                break;
            case 6:
                LogUtil.i("PayMethodDialog", "indexPay = " + mIndexPay);
                // Opens the card-pay screen with request code 2584; context is cast to Activity,
                // so the result returns to that activity.
                Intent llIntent = LLPayHaveCardA.getInstance(context, orderId, payPrice, true, mIndexPay,payType,businessCode);
                ((Activity) context).startActivityForResult(llIntent, 2584);
                break;
            case 7:
                WechatPay sawechatPay = new WechatPay(context, prepayId, nonceStr, timeStamp, sign);
                sawechatPay.startPay();
                // Records mIndexPay on the application instance, plus orderId for flows 0, 2 and 4
                // or rentId for flow 1; flow 6 leaves the application's orderId as it was.
                BJApplication.getInstance().indexPay = mIndexPay;
                switch (mIndexPay) {
                    case 0:
                    case INDEX_SHIZU:
                    case INDEX_RIZU:
                        BJApplication.getInstance().orderId = orderId;
                        break;
                    case 1:
                        BJApplication.getInstance().orderId = rentId;
                        break;
                }
                break;
            case 10:
                Intent intent = null;
                // Flows 1 and 0 have their own quick pay screens; flows 2, 4 and 6 use the same
                // card-pay screen as method 6.
                switch (mIndexPay) {
                    case INDEX_DOUGHTY_OPERATIONS:
                        // Offline quick pay receives rentId, offlineId and payPrice, with the
                        // literal 2 as its last argument, and uses request code 2585.
                        intent = LLPayHaveCardA.getInstance(context, true, rentId, offlineId, payPrice, 2);
                        ((Activity) context).startActivityForResult(intent, 2585);
                        break;
                    case INDEX_AUTH_JIEDAN:
                        // The pre-auth quick pay passes months and PAY_TYPE_QUICK whatever the
                        // payType field holds.
                        intent = LLPayHaveCardA.getInstance(context, orderId, months, payPrice, true, true, PAY_TYPE_QUICK);
                        ((Activity) context).startActivityForResult(intent, 2585);
                        break;
                    case INDEX_SHIZU:
                    case INDEX_RIZU:
                    case INDEX_BABYMONEY:
                        intent = LLPayHaveCardA.getInstance(context, orderId, payPrice, true, mIndexPay, payType, businessCode);
                        ((Activity) context).startActivityForResult(intent, 2584);
                        break;
                }

                break;
        }
    }

    /**
     * 显示支付方式对话框
     */
    public void showPayMethodDialog() {
        // The first call fetches the list from the server; later calls, or calls after
        // setPayMethodList, rebuild the adapter and open a dialog without a request.
        if (mPayMethodList == null) {
            getDialogListData();
        } else {
            mPayMethodAdapter = new PayMethodBabyMoneyAdapter(context, mPayMethodList, defaultPayMethod);
            setJumpMethod();
        }
    }

    /**
     * Order matters: the selection is settled first, then mapped to a channel, then the prepay
     * request matching mIndexPay is sent. For example, valueSelected 6 with mIndexPay 1 sends
     * "llapp" to GetRentApply.
     */
    public void startPay() {
        initValueSelected();
        String channel = getChannelData();
        if (channel != null) {
            // The literals 0, 1 and 6 match INDEX_AUTH_JIEDAN, INDEX_DOUGHTY_OPERATIONS and
            // INDEX_BABYMONEY; every other index goes to GetPrePayData.
            switch (mIndexPay) {
                case 0:
                    getPayDataAuthJieDan(channel);
                    break;
                case 1:
                    getPayDataOfflinePayment(channel);
                    break;
                case 6:
                    getPayDataBabyAmountPayment(channel);
                    break;
                default:
                    getPayData(channel);
                    break;
            }
        } else {
            // Shown when the selected code has no channel mapping; no request is sent.
            ToastUtil.showCentertoast(context, "出现错误,请退出页面重试");
        }
    }

    public List<PayMethod> getPayMethodList() {
        return mPayMethodList;
    }

    /**
     * Giving a list here lets showPayMethodDialog skip the network fetch; pair it with
     * setDefaultPayMethod so the adapter pre-selects the right entry.
     */
    public void setPayMethodList(List<PayMethod> payMethodList) {
        this.mPayMethodList = payMethodList;
    }

    public int getDefaultPayMethod() {
        return defaultPayMethod;
    }

    public void setDefaultPayMethod(int defaultPayMethod) {
        this.defaultPayMethod = defaultPayMethod;
    }


    /**
     * Called only after a successful coin payment in payByBabyMoney.
     */
    public interface OnPayCompletedListener {
        void onPayCompleted();
    }

    /**
     * jsonObject must not be null. A flag value of 1 enables coin-only payment; a missing flag or
     * any other value turns it off. The object is kept so both dialogs can show its "amount".
     */
    public void setCoinData(JSONObject jsonObject) {
        mCoinJSONObject = jsonObject;
        if (mCoinJSONObject.optInt("is_can_pay_only_by_coin") == 1) {
            isEnoughBabyMoney = true;
        } else {
            isEnoughBabyMoney = false;
        }
    }


    /**
     * Formats with two decimals using the default locale; for example, 3.456 becomes "3.46".
     */
    private String retainTwoDecimal(double temp) {
        String result = String.format("%.2f", temp);
        return result;
    }
}
