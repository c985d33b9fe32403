/*
 * Shows the deposit step of an hourly-rental order. It fetches the order detail and uses two
 * deposit status fields to decide whether a payment is still due. If one is, it fills in the
 * amount, builds a payment-method dialog and starts a countdown. getData is the single refresh
 * path: it runs on activity creation, from doConnect, after qualifying activity results and
 * whenever the countdown stops. The pay button opens the dialog only once a response has created
 * it, and the dialog's pay callback then starts the payment on that same dialog.
 */
package com.dalribex.bjyx.order.fragment.hourrented;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.order.fragment.jiake.OrderBaseFragment;
import com.dalribex.bjyx.activity.common.pay.PayMethodDialog;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.HourRentTimeShowView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDepositHourRentedFragment extends OrderBaseFragment implements View.OnClickListener, PayMethodDialog.OnPayButtonclickedListener {

    // context
    private Activity mActivity;

    private TextView mDepositAmountTv;
    private TextView mDepositDescTv;
    private LinearLayout mCountDownLl;
    private HourRentTimeShowView mTimerShowView;
    private LinearLayout mDetailTelLl;
    private TextView mCarDetailLimitTv;
    private Button mPayBtn;

    /**
     * Set from all_deposit_help only when a response reaches the pay-due branch, and null until
     * then.
     */
    private JSONObject mDescDepositHelpJSONObject;

    private LinearLayout mPayLl;

    /**
     * Null until a response reaches the pay-due branch, and each such response replaces it with a
     * new dialog built from that response's amount and methods.
     */
    private PayMethodDialog mPayMethodDialog;

    public OrderDepositHourRentedFragment() {
    }

    /**
     * 获取实例
     *
     * @param arguments OrderBaseFragment的参数列表
     *
     * @return OrderBaseFragment实例
     */
    public static OrderBaseFragment getInstance(Bundle arguments) {
        OrderBaseFragment orderYajinFragment = new OrderDepositHourRentedFragment();
        return setArguments(orderYajinFragment, arguments);
    }

    public static OrderBaseFragment getInstance(Bundle arguments, OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        OrderBaseFragment orderYajinFragment = new OrderDepositHourRentedFragment();
        // The callback is attached here, and it is the object the no-deposit branch of getData
        // later notifies.
        orderYajinFragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
        return setArguments(orderYajinFragment, arguments);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used as the context for the request, toasts, phone dial and the payment dialog.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载view
        return inflater.inflate(R.layout.fragment_order_deposit_hour_rented, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mDepositAmountTv = (TextView) view.findViewById(R.id.amount_deposit_hour_rented_tv);
        mDepositDescTv = (TextView) view.findViewById(R.id.desc_deposit_hour_rented_tv);
        mCountDownLl = (LinearLayout) view.findViewById(R.id.deposit_hour_rented_ll);
        mTimerShowView = (HourRentTimeShowView) view.findViewById(R.id.countTime);

        mDetailTelLl = (LinearLayout) view.findViewById(R.id.detail_tel);
        mCarDetailLimitTv = (TextView) view.findViewById(R.id.car_detail_limit_txt);

        mPayLl = (LinearLayout) view.findViewById(R.id.pay_deposit_hour_rented_ll);
        mPayBtn = (Button) view.findViewById(R.id.pay_deposit_hour_rented_btn);
        // Both the pay button and the phone text route clicks to this fragment's onClick, which
        // switches on their ids.
        mPayBtn.setOnClickListener(this);
        mCarDetailLimitTv.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch runs once the activity exists and mActivity has been set.
        getData();
    }

    @Override
    public void doConnect() {
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored, so a cancelled payment screen does not refetch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 支付回调
                case 9000:
                // Request codes 9000 and 1001 always refetch.
                case 1001:
                    getData();
                    break;
                // For 2584 a refetch needs a non-null intent whose isSuccess extra is true, and a
                // missing extra counts as false and shows the unfinished-payment toast.
                case 2584:
                    if (null != data) {
                        boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                        if (isSuccess) {
                            getData();
                        } else {

                            ToastUtil.showBottomtoast(mActivity, "您未完成本次支付，可以继续支付或选择其他车辆");
                        }
                    }
                    break;
            }
        }
    }

    private void getData() {
        // The dialog is shown on every refresh without a visibility check, including refreshes
        // started by the countdown's onStop.
        loadDialog.show();
        String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
        requestParams = new RequestParams();
        // orderId is the only parameter, and it is signed for a GET before sending.
        requestParams.put("orderId", orderId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity, url,
                ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        // Closing the dialog first keeps it from staying up when parsing fails.
                        loadDialog.dismiss();
                        try {

                            JSONObject temp = NBSJSONObjectInstrumentation.init(content);
                            // Any status other than 1, including a missing one that optInt reads
                            // as 0, leaves the screen unchanged.
                            int status = temp.optInt("status");
                            switch (status) {
                                case 1:
                                    JSONObject jsonObject = temp.optJSONObject("detail");
                                    // The detail object is turned into a string and parsed again
                                    // through the instrumentation before its fields are read.
                                    jsonObject = NBSJSONObjectInstrumentation.init(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject));

                                    // Both status fields arrive as text for Integer.valueOf, and
                                    // an absent field gives optString's empty string, which
                                    // Integer.valueOf rejects with a NumberFormatException outside
                                    // the JSONException catch.
                                    int allDepositNeedStatus = Integer.valueOf(jsonObject.optString("all_deposit_status"));
                                    int allDepositPayStatus = Integer.valueOf(jsonObject.optString("all_deposit_pay_status"));

                                    // The need status is checked first, so need "2" with pay "0"
                                    // hides the pay area and calls onFragmentChanged(1) without
                                    // showing an amount.
                                    if (allDepositNeedStatus == 1 || allDepositNeedStatus == 2) {
                                        mPayLl.setVisibility(View.GONE);
                                        orderHourRentedBaseResultCallback.onFragmentChanged(1);
                                    } else if (allDepositPayStatus == 0 || allDepositPayStatus == 2) {
                                        mDepositAmountTv.setText(jsonObject.optString("all_deposit_need_pay_decimal"));

                                        mDescDepositHelpJSONObject = jsonObject.optJSONObject("all_deposit_help");

                                        // The already-paid amount is shown after a label saying
                                        // the balance has been deducted.
                                        mDepositDescTv.setText("余额已抵扣" + jsonObject.optString("all_deposit_paid"));

                                        // The dialog gets un_current_pay_int as text, not the
                                        // decimal shown on screen, and optInt gives 0 when it is
                                        // missing.
                                        mPayMethodDialog = new PayMethodDialog(mActivity, mActivity, orderId, String.valueOf(jsonObject.optInt("un_current_pay_int")), "doubledeposit", true, 2);
                                        // Registering this fragment ties onPayButtonClicked to the
                                        // dialog just built.
                                        mPayMethodDialog.setOnPayButtonclickedListener(OrderDepositHourRentedFragment.this);

                                        JSONArray payArray = jsonObject.optJSONObject("pay").optJSONArray("pay_select");
                                        // pay_select is serialized back to a string and converted
                                        // by JSON.parseArray into PayMethod beans for the dialog.
                                        List<PayMethod> payMethodList = JSON.parseArray(!(payArray instanceof JSONArray) ? payArray.toString() : NBSJSONArrayInstrumentation.toString(payArray), PayMethod.class);
                                        mPayMethodDialog.setPayMethodList(payMethodList);
                                        mPayMethodDialog.setDefaultPayMethod(jsonObject.optJSONObject("pay").optInt("pay_selected"));

                                        // The countdown starts from time_remain, which is 0 if
                                        // absent, and when it stops onStop refetches, so the new
                                        // statuses decide which branch applies.
                                        mTimerShowView.startTimer("充值倒计时", jsonObject.optLong("time_remain"), 0, getResources().getColor(R.color.c_999));
                                        mTimerShowView.setTimerShowListener(new HourRentTimeShowView.TimerShowListener() {
                                            @Override
                                            public void onStop() {
                                                getData();
                                            }
                                        });
                                    } else if (allDepositPayStatus == 1) {
                                        mPayLl.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String response) {
                        // On a transport failure the dialog closes and a network toast is shown,
                        // with no retry.
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 拨打客服电话
            case R.id.car_detail_limit_txt:
                SystemUtil.dialPhone(mActivity, Constants.Phone);
                break;
            // 前往充值
            case R.id.pay_deposit_hour_rented_btn:
                // Taps before any response has reached the pay-due branch do nothing, because the
                // dialog does not exist yet.
                if (null != mPayMethodDialog) {
                    mPayMethodDialog.showPayMethodDialog();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPayButtonClicked() {
        // The dialog calls this back, and mPayMethodDialog is that dialog because the listener is
        // set right after each new dialog is built.
        mPayMethodDialog.startPay();
    }
}
