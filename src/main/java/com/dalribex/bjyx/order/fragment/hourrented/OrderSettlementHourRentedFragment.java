/*
 * Drives the settlement screen of an hourly rental order: it fetches the order detail, renders the
 * fee breakdown, usage times, mileage, coupon and server-defined action rows, and sets up either
 * payment or a plain settlement confirmation. Control starts in onActivityCreated, which calls
 * doConnect, then getData, which hands the response to bindData. Every later action (share, coupon
 * change, payment, settlement, some activity results) ends by calling getData or doConnect again,
 * so the screen is always rebuilt from a fresh server response. bindData stores the parsed root
 * and detail objects, plus isNeedPay and the pay dialog, and the click handlers read that shared
 * state.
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

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSONArray;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.car.UrlIntentDefault;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.insurance.AccidentDetailActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentHandlingActivity;
import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.model.OrderStrokeBean;
import com.dalribex.bjyx.model.PayWay;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.activity.user.my.EvaluationCarandVehilceActivity;
import com.dalribex.bjyx.activity.user.my.ReservationdetailRentendActivity;
import com.dalribex.bjyx.order.OrderDetailHourRentedNewActivity;
import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;
import com.dalribex.bjyx.order.fragment.jiake.OrderBaseFragment;
import com.dalribex.bjyx.activity.common.pay.PayMethodBabyMoneyDialog;
import com.dalribex.bjyx.activity.common.publish.CouponsActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends OrderBaseFragment, which supplies orderId, loadDialog, requestParams, setArguments and
 * the result callback used below, since none of them is declared here.
 */
public class OrderSettlementHourRentedFragment extends OrderBaseFragment implements View.OnClickListener, PayMethodBabyMoneyDialog.OnPayCompletedListener {
    /**
     * Captured in onAttach, which runs before onViewCreated, so it is already set when the share
     * helper and the network calls use it.
     */
    private Activity mActivity;
    /**
     * Transparent loading dialog built in onActivityCreated and used only by the coupon change
     * request, so postCouponInfo must not run before onActivityCreated.
     */
    private ActivityDialog mDialog;

    private TextView
            mAmountTv,
            mTimeLengthTv,
            mTakeCarTimeTv,
            mReturnCarTimeTv,
            mMileageTv,
            mIdTv,
            mCouponAmountTv,
            mServiceTv;

    private Button mPayBtn;
    private LinearLayout
            mAmountInfoLl,
            mCouponLl,
            mOperationLl,
            mPayLl;

    /**
     * Both JSON fields stay null until the first successful bind, and the click handlers check for
     * that before reading them.
     */
    private JSONObject mRootJSONObject;
    private JSONObject mDetailJSONObject;
    private PayMethodBabyMoneyDialog mPayMethodBabyMoneyDialog;
    /**
     * Raw rent_fee string from the last bind, shown with a yuan suffix and handed to the pay
     * dialog as the amount.
     */
    private String mAmountPay;

    /**
     * Chooses what the pay button does: true opens the pay method dialog, false posts the
     * settlement request directly.
     */
    private boolean isNeedPay = true;
    /**
     * Current coupon selection, sent to CouponsActivity as the preselected value and filled in
     * from the picker's result.
     */
    private Coupons mCoupons = new Coupons();
    ShareCouponInfoUtil pop;

    /**
     * 显示租金计算界面
     *
     * @param bundle 参数
     * @return 实例
     */
    public static OrderBaseFragment getInstance(Bundle bundle, OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        // Same as the one-argument overload but also registers the callback that bindData notifies
        // with each successful response.
        OrderBaseFragment orderBaseFragment = new OrderSettlementHourRentedFragment();
        orderBaseFragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
        return setArguments(orderBaseFragment, bundle);
    }

    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment orderInfoFragment = new OrderSettlementHourRentedFragment();
        return setArguments(orderInfoFragment, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_order_settlement_hour_rented, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAmountTv = (TextView) view.findViewById(R.id.amount_settlement_hour_rented_tv);
        mTimeLengthTv = (TextView) view.findViewById(R.id.date_settlement_hour_rented_tv);
        mAmountInfoLl = (LinearLayout) view.findViewById(R.id.info_settlement_hour_rented_ll);
        mCouponLl = (LinearLayout) view.findViewById(R.id.coupon_settlement_hour_rented_ll);
        mCouponAmountTv = (TextView) view.findViewById(R.id.amount_coupon_settlement_hour_rented_tv);
        mTakeCarTimeTv = (TextView) view.findViewById(R.id.tv_order_get_car_time);
        mReturnCarTimeTv = (TextView) view.findViewById(R.id.tv_order_return_car_time);
        mMileageTv = (TextView) view.findViewById(R.id.tv_order_travel_mileage);
        mOperationLl = ((LinearLayout) view.findViewById(R.id.operation_settlement_hour_rented_ll));
        mServiceTv = (TextView) view.findViewById(R.id.phone_settlement_hour_rented_tv);
        mPayLl = (LinearLayout) view.findViewById(R.id.pay_settlement_hour_rented_ll);
        mPayBtn = (Button) view.findViewById(R.id.pay_settlement_hour_rented_btn);

        // The fragment itself handles clicks on the coupon row, the customer service text and the
        // pay button, dispatching on view id in onClick.
        mCouponLl.setOnClickListener(this);
        mServiceTv.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        // The share helper is built once per view with the order id and the host activity's c_head
        // view; it is later started by the operation row of type 0 with value "1".
        pop =new ShareCouponInfoUtil(mActivity,true,orderId,getActivity().findViewById(R.id.c_head),1,11,3);
        /**
         * 分享后转态刷新
         */
        pop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

            @Override
            public void onShareCompleted(int i, String str) {
                // A positive result means the share changed something, so the order is reloaded;
                // the message toast is shown whatever the result.
                if (i > 0) {
                    getData();
                }
                ToastUtil.showBottomtoast(BJApplication.getInstance().getApplicationContext(), str);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears the coupon selection to empty strings so the first picker launch sends no
        // preselected coupon.
        mCoupons.setMoney("");
        mCoupons.setId_encrypt("");
        mCoupons.setId("");
        mDialog = Loading.transparentLoadingDialog(mActivity);

        // First load of the order; all later reloads go through the same doConnect and getData
        // path.
        doConnect();
    }

    @Override
    public void doConnect() {
        getData();
    }

    private void getData() {
        // The dialog is shown only when it is not already up, so a reload started from inside
        // another request's callback does not show it twice.
        if (!loadDialog.isShowing())
            loadDialog.show();
        String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
        // Writes the inherited requestParams field rather than a local, so it holds the detail
        // request's parameters after each call.
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);

        // The signed GET request is attached to loadDialog through setRequest, and both callbacks
        // dismiss the dialog before doing anything else.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity, url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String returnStr) {
            	loadDialog.dismiss();

            	// When this helper reports true for the response, binding is skipped entirely.
            	if (ParamsUtil.isLoginByOtherActivityFinish(returnStr, mActivity)){
            		return;
            	}

            	// An empty body leaves the screen exactly as it was, with no message.
            	if (AbStrUtil.isEmpty(returnStr)) {
            		return;
            	}
            	bindData(returnStr);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Parses the detail response and rebuilds the whole screen from it. Any status other than 1
     * changes nothing. Missing nested objects make the chained opt calls return null and throw,
     * which the catch at the end turns into a parse-error toast; views already updated before the
     * failure keep their new values.
     */
    private void bindData(String returnStr) {
        try {
            JSONObject rootJSONObject = NBSJSONObjectInstrumentation.init(returnStr);
            // getInt throws when status is absent, which also ends in the catch below.
            if (rootJSONObject.getInt("status") == 1) {
                // The host callback gets the raw root object before any view here is updated.
                orderHourRentedBaseResultCallback.onFragmentCompleted(rootJSONObject);

                org.json.JSONArray detailsJSONArray = rootJSONObject.optJSONObject("step_info").optJSONArray("detail");
                // Only the fourth entry of step_info.detail is checked. When its detail_step is
                // 402, the action rows are shown, the pay area is hidden and the host's phone
                // button is hidden. The cast requires the host to be
                // OrderDetailHourRentedNewActivity. Nothing here switches these views back for
                // other steps.
                if (detailsJSONArray.optJSONObject(3).optInt("detail_step") == 402) {
                    mOperationLl.setVisibility(View.VISIBLE);
                    mPayLl.setVisibility(View.GONE);
                    if (mActivity != null)
                        ((OrderDetailHourRentedNewActivity) mActivity).phone_ib.setVisibility(View.GONE);
                }

                Gson gson = new Gson();
                // The rent_fee_detail object is turned back into a string and parsed by Gson into
                // PriceDetail, whose total_sub holds the fee lines.
                JSONObject priceJsonObject = rootJSONObject.optJSONObject("detail").optJSONObject("order_base").optJSONObject("rent_fee_detail");
                OrderStrokeBean.Detail.PriceDetail priceDetail = gson.fromJson(!(priceJsonObject instanceof JSONObject) ? priceJsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) priceJsonObject), OrderStrokeBean.Detail.PriceDetail.class);

                // Each entry of total_sub is itself an array: two items give a title and a price,
                // and one item gives a title with the price hidden. For example ["Base fee","30"]
                // shows both texts, while ["Night rate applies"] shows only the title. Null or
                // empty entries are skipped, and longer ones are inflated with the layout's
                // default text.
                JSONArray priceArray = priceDetail.total_sub;
                if (priceArray != null) {
                    // Cleared first so a reload replaces the fee rows instead of appending a
                    // second copy.
                    mAmountInfoLl.removeAllViews();
                    for (int i = 0; i < priceArray.size(); i++) {
                        JSONArray rentDetailJSONArray = priceArray.getJSONArray(i);
                        if (rentDetailJSONArray != null && rentDetailJSONArray.size() > 0) {
                            View rentDetailItemView = LayoutInflater.from(mActivity).inflate(R.layout.item_dialog_zujin_jijia, null);
                            TextView titleTv = (TextView) rentDetailItemView.findViewById(R.id.title_item_dialog_zujin_jijia_tv);
                            TextView priceTv = (TextView) rentDetailItemView.findViewById(R.id.price_item_dialog_zujin_jijia_tv);
                            if (rentDetailJSONArray.size() == 2) {
                                titleTv.setText(rentDetailJSONArray.getString(0));
                                priceTv.setText(rentDetailJSONArray.getString(1));
                            } else if (rentDetailJSONArray.size() == 1) {
                                titleTv.setText(rentDetailJSONArray.getString(0));
                                priceTv.setVisibility(View.GONE);
                            }
                            mAmountInfoLl.addView(rentDetailItemView);
                        }
                    }
                } else {
                    // Hidden when total_sub is absent; no later bind makes it visible again.
                    mAmountInfoLl.setVisibility(View.GONE);
                }

                mRootJSONObject = rootJSONObject;
                mDetailJSONObject = rootJSONObject.optJSONObject("detail");

                // The take time, return time and mileage are read by position 0, 1 and 2 in
                // order_use_info.content, not by key, so the server's ordering decides which label
                // gets which value.
                org.json.JSONArray orderUseInfoJSONArray = mDetailJSONObject.optJSONObject("order_use_info").optJSONArray("content");
                mTakeCarTimeTv.setText(orderUseInfoJSONArray.optJSONObject(0).optString("value"));
                mReturnCarTimeTv.setText(orderUseInfoJSONArray.optJSONObject(1).optString("value"));
                mMileageTv.setText(orderUseInfoJSONArray.optJSONObject(2).optString("value"));

                JSONObject couponInfoJSONObject = mDetailJSONObject.optJSONObject("order_base").optJSONObject("coupon");
                mTimeLengthTv.setText("用车时长: " + mDetailJSONObject.optJSONObject("order_base").optString("use_time"));
                mAmountPay = mDetailJSONObject.optJSONObject("order_base").optString("rent_fee");
                mAmountTv.setText(mAmountPay + "元");

                // An applied coupon_fee takes precedence over the coupon_num_desc text and also
                // clears the row's drawables. When both are empty, the previous text stays.
                if (!AbStrUtil.isEmpty(couponInfoJSONObject.optString("coupon_fee"))) {
                    mCouponAmountTv.setText(couponInfoJSONObject.optString("coupon_fee"));
                    mCouponAmountTv.setCompoundDrawables(null, null, null, null);
                } else if (!AbStrUtil.isEmpty(couponInfoJSONObject.optString("coupon_num_desc"))) {
                    mCouponAmountTv.setText(couponInfoJSONObject.optString("coupon_num_desc"));
                }

                // The coupon row is re-enabled only when a coupon change fails. Otherwise, once
                // disabled here or after a pick, it stays disabled for the fragment's lifetime.
                if (couponInfoJSONObject.optInt("is_can_use_coupon") == 0) {
                    mCouponLl.setEnabled(false);
                }

                // Action rows are rebuilt from detail.list on every bind. Each row keeps its own
                // JSON item, read in the click listener below.
                org.json.JSONArray operationJSONArray = rootJSONObject.optJSONObject("detail").optJSONArray("list");
                LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                mOperationLl.removeAllViews();
                for (int i = 0; i < operationJSONArray.length(); i++) {
                    final JSONObject item = operationJSONArray.optJSONObject(i);
                    // Inflated with the container as parent but not attached, so the row keeps its
                    // layout params and is added on the next lines.
                    View view = layoutInflater.inflate(R.layout.item_order_settlement_hour_rented, mOperationLl, false);

                    TextView titleTv = (TextView) view.findViewById(R.id.item_order_settlement_hour_rented_tv);
                    titleTv.setText(item.optString("title"));
                    mOperationLl.addView(view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // Dispatches on the item's type, with value refining types 0 and 4;
                            // types not listed here do nothing when tapped.
                            if (item != null && mDetailJSONObject != null) {
                                String value = item.optString("value");
                                switch (item.optInt("type")) {
                                    case 0:
                                        if (!AbStrUtil.isEmpty(value)) {
                                            // Value "1" starts the share flow through the helper,
                                            // whose completion callback reloads the order; value
                                            // "2" opens the reservation detail for this order.
                                            if ("1".equals(value)) {
                                                pop.getData();
                                            } else if ("2".equals(value)) {
                                                Intent reservationdetailIntent = new Intent(mActivity, ReservationdetailRentendActivity.class);
                                                reservationdetailIntent.putExtra("orderId", orderId);
                                                startActivityForResult(reservationdetailIntent, 0);
                                            }
                                        }
                                        break;
                                    case 2:
                                        int takeCarStatus = mDetailJSONObject.optInt("take_car_status");
                                        // The photo screen gets the order id and the
                                        // take_car_status from the stored detail, so it reflects
                                        // the last bind.
                                        Intent intent = PhotoTakeActivity.getInstance(mActivity, orderId, takeCarStatus, false);
                                        startActivityForResult(intent, 4);
                                        break;
                                    case 3:
                                        Intent activityUrlIntent = new Intent(mActivity, UrlIntentDefault.class);
                                        // The value is used as the URL for UrlIntentDefault; an
                                        // empty value only shows a network error toast.
                                        if (!HttpUntil.isEmpty(String.valueOf(value))) {
                                            activityUrlIntent.putExtra("url", String.valueOf(value));
                                            startActivity(activityUrlIntent);
                                        } else {
                                            ToastUtil.showBottomtoast(mActivity, "网络异常!访问网址失败");
                                        }
                                        break;
                                    case 6:
                                        Intent evaluationIntent = new Intent(mActivity, EvaluationCarandVehilceActivity.class);
                                        evaluationIntent.putExtra("orderId", orderId);
                                        // car_item_id comes from the root's car_info and order_num
                                        // from step_info.order, both taken from the last stored
                                        // response.
                                        evaluationIntent.putExtra("car_item_id", mRootJSONObject.optJSONObject("car_info").optString("car_item_id"));
                                        evaluationIntent.putExtra("order_num", mRootJSONObject.optJSONObject("step_info").optString("order"));
                                        startActivityForResult(evaluationIntent, 2);
                                        break;
                                    case 4:
                                        // Value "2" opens AccidentDetailActivity with only the
                                        // order number; any other value opens
                                        // AccidentHandlingActivity with both the order number and
                                        // the order id.
                                        if ("2".equals(value)) {
                                            Intent intent1 = new Intent(mActivity, AccidentDetailActivity.class);
                                            intent1.putExtra("orderNo", mRootJSONObject.optJSONObject("step_info").optString("order_no"));
                                            startActivityForResult(intent1, 5);
                                        } else {
                                            Intent accidentIntent = new Intent(mActivity, AccidentHandlingActivity.class);
                                            accidentIntent.putExtra("orderNo", mRootJSONObject.optJSONObject("step_info").optString("order_no"));
                                            accidentIntent.putExtra("orderId", orderId);
                                            startActivityForResult(accidentIntent, 6);
                                        }
                                        break;
                                }
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                }
                // channel_list is parsed into PayWay before is_need_pay is checked, so a response
                // without it fails parsing even when no payment is needed.
                JSONObject payInfoJSONObject = rootJSONObject.optJSONObject("detail").optJSONObject("pay_info");
                Gson payGson = new Gson();
                JSONObject payJsonObject = payInfoJSONObject.optJSONObject("channel_list");
                PayWay payWay = payGson.fromJson(!(payJsonObject instanceof JSONObject) ? payJsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) payJsonObject), PayWay.class);

                if (payInfoJSONObject.optInt("is_need_pay") == 1) {
                    // A new pay dialog is built on every bind that needs payment, carrying the
                    // current mAmountPay, the server's pay methods, its default method and the
                    // coin data. Its completion comes back through onPayCompleted, which reloads
                    // the order.
                    mPayMethodBabyMoneyDialog = new PayMethodBabyMoneyDialog(mActivity, mActivity, orderId, mAmountPay, "moredeposit", true, 2);
                    mPayMethodBabyMoneyDialog.setPayMethodList(payWay.pay_select);
                    mPayMethodBabyMoneyDialog.setDefaultPayMethod(payWay.pay_selected);
                    mPayMethodBabyMoneyDialog.setCoinData(rootJSONObject.optJSONObject("detail").optJSONObject("coin"));
                    mPayMethodBabyMoneyDialog.setOnPayCompletedListener(this);

                    isNeedPay = true;
                } else {
                    // No payment is due, so the same button becomes a settlement confirmation that
                    // calls getApplySettlementData.
                    mPayBtn.setText("确认结算");
                    isNeedPay = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showBottomtoast(mActivity, "数据解析错误");
        }
    }

    /**
     * Asks the server to complete settlement for this order. Status 1 reloads the order through
     * doConnect, and any other status shows a failure toast. This request uses its own local
     * parameters, not the inherited field.
     */
    private void getApplySettlementData() {
        if (!loadDialog.isShowing())
            loadDialog.show();
        String url = Constants.INTER + "RenterOrderHour/RenterCompleteSettlement?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);

        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(mActivity, url, ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String returnStr) {
                loadDialog.dismiss();
                try {
                    JSONObject rootJSONObject = NBSJSONObjectInstrumentation.init(returnStr);
                    if (rootJSONObject.optInt("status") == 1) {
                        doConnect();
                    } else {
                        ToastUtil.showBottomtoast(mActivity, "结算失败,请稍后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showBottomtoast(mActivity, "数据解析错误");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Posts the chosen coupon's encrypted id for this order using mDialog, not loadDialog.
     * Whatever the outcome, the order is reloaded, except when the response is not valid JSON. A
     * failed post or a status other than 1 re-enables the coupon row so another coupon can be
     * picked.
     */
    private void postCouponInfo(Coupons couponId) {

        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("couponId", couponId.getId_encrypt());

        mDialog.show();
        mDialog.setRequest(
                BJApplication.getHttpClientProcessor().post(mActivity,
                        Constants.INTER + "MemberOrder/JiakeSettlementChangeCounpon?",
                        ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
                            @Override
                            public void onFailure(Throwable arg0, String arg1) {
                                mDialog.dismiss();
                                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
                                mCouponLl.setEnabled(true);
                                doConnect();
                            }

                            @Override
                            public void onSuccess(String arg0) {
                                mDialog.dismiss();
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(arg0);
                                    if (jsonObject.optInt("status") == 1) {
                                        ToastUtil.showBottomtoast(mActivity, "使用优惠券成功");
                                        doConnect();
                                    } else {
                                        ToastUtil.showBottomtoast(mActivity, "使用优惠券失败");
                                        mCouponLl.setEnabled(true);
                                        doConnect();
                                    }
                                } catch (JSONException e) {
                                    // An unparsable body is only logged, so no toast or reload
                                    // happens and the coupon row stays disabled.
                                    e.printStackTrace();
                                }
                            }

                        }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Results for the other request codes started from this
        // fragment (0, 2, 4, 5 and 6) fall through without action.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 909) {
                if (resultCode == Activity.RESULT_OK) {
                    loadDialog.show();
                    getData();
                }
            } else if (requestCode == 110) {
                // Request 110 requires data to be non-null; its coupon is copied field by field
                // into mCoupons so the next picker launch preselects it.
                Coupons coupons = (Coupons) data.getSerializableExtra("coupons");
                if (coupons != null) {
                    mCoupons.setId_encrypt(coupons.getId_encrypt());
                    mCoupons.setId(coupons.getId());
                    mCoupons.setMoney(coupons.getMoney());

                    // The row is disabled before the post starts, so a second pick cannot begin
                    // while the change is pending.
                    mCouponLl.setEnabled(false);
                    postCouponInfo(mCoupons);

                    // The amount is shown straight away from the picked coupon. The server values
                    // replace it when the post completes and doConnect reloads.
                    mCouponAmountTv.setText("- ¥ " + coupons.getMoney() + "元");
                    mCouponAmountTv.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.coupon_settlement_hour_rented_ll:
                // The picker is started from the host activity, not the fragment, with the current
                // selection and an isFrom value of 2.
                Intent couponIntent = new Intent(mActivity, CouponsActivity.class);
                couponIntent.putExtra("orderId", orderId);
                couponIntent.putExtra("CouponsActivity", mCoupons);
                couponIntent.putExtra("isFrom", 2);
                mActivity.startActivityForResult(couponIntent, 110);
                break;
            case R.id.phone_settlement_hour_rented_tv:
                // The number comes from detail.customer_care.phone, so the service text does
                // nothing until the first successful bind.
                if (mDetailJSONObject != null)
                    SystemUtil.dialPhone(mActivity, mDetailJSONObject.optJSONObject("customer_care").optString("phone"));
                break;
            case R.id.pay_settlement_hour_rented_btn:
                // In the payment case, the dialog exists only once a bind has seen is_need_pay
                // equal to 1; before that, the tap does nothing.
                if (isNeedPay) {
                    if (mPayMethodBabyMoneyDialog != null)
                        mPayMethodBabyMoneyDialog.showPayMethodDialog();
                } else {
                    getApplySettlementData();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPayCompleted() {
        // Reloads after payment so the next step and the buttons reflect the paid order.
        doConnect();
    }
}
