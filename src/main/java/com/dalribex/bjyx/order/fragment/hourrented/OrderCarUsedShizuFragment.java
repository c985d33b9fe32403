/*
 * Shows the detail screen of one hour-rental order and drives its take-car, return-car and
 * settlement actions. getData fetches the order detail. On a positive status, setViewStatus maps
 * it onto the timer, the two action buttons shared with the host activity, the cost text and
 * several fields read later by the click handlers. Taking or returning the car runs a prompt
 * request, then a confirm dialog, then postcar with the current button code. A successful postcar,
 * a share that reports a positive value and onActivityResult all call getData again, so the screen
 * is rebuilt from each fresh response.
 */
package com.dalribex.bjyx.order.fragment.hourrented;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.DetailLoactionActivity;
import com.dalribex.bjyx.car.ElectronickeyActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.OrderStrokeBean;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.activity.user.my.EvaluationCarandVehilceActivity;
import com.dalribex.bjyx.my.ReservationCostClearHourRentedActivity;
import com.dalribex.bjyx.activity.user.my.ReservationdetailRentendActivity;
import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.activity.common.pay.PayMethodDialog;
import com.dalribex.bjyx.activity.common.pay.PayMethodDialog.OnPayButtonclickedListener;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SpannableStr;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.OrderCancleDetail;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.dalribex.bjyx.view.HourRentTimeShowView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仕租订单状态以后的fragment
 */
public class OrderCarUsedShizuFragment extends OrderBaseFragment implements
        OnClickListener, OnPayButtonclickedListener {

    private View view;
    private Intent intent;
    /**
     * Last parsed order detail, replaced by every successful getData. Click handlers and dialog
     * callbacks read whatever response arrived last, and several of them dereference it without a
     * null check.
     */
    private OrderStrokeBean bean;
    // 客服电话
    private String service_phone;
    private LinearLayout detail_lay, call_service;
    private OrderCancleDetail cancle_lay;
    private TextView confirm, desc_take_photo;
    /**
     * Counts toward or past a deadline while take_car_status is 101 or 102. It must be cancelled
     * in onDestroy so it does not keep running after the fragment is gone.
     */
    private HourRentTimeShowView timer;
    private LinearLayout timer_lay;

    private String urlbx;

    /**
     * These two buttons and their container belong to the host activity's layout, not to this
     * fragment's view. They are looked up through the activity in initView, so visibility changes
     * here affect the activity's bottom bar.
     */
    private Button right_order_detail_btn, left_order_detail_btn;
    /**
     * 取车验证
     */
    private LinearLayout take_photo_lay;
    private String id;


    private String bylat, bylon, address;
    private Activity activity;

    /**
     * Set to true only when a type 5 step allows payment. The right button then opens settlement
     * instead of the take/return flow. Nothing in this class sets it back to false.
     */
    private boolean isCanJiesuan;
    private String usercar_status;
    /**
     * Payment options and the default choice from the type 5 step. They are forwarded unchanged to
     * the settlement activity.
     */
    private ArrayList<PayMethod> payMethodList;
    private int paySelected;
    private Dialog dialog;
    /**
     * Shared inputs of showQuhuancheDialog. They are written by setViewStatus, by showJijiaInfo
     * and by the 701 branch of postcar, so each dialog shows the most recent values.
     */
    private String dialogTitle;
    private String dialogContent;
    private String dialogJijia;
    private JSONArray jijiaArray;
    private PayMethodDialog payMethodDialog;
    private LinearLayout operate_order_detail_ll;
    /**
     * Starts empty and no code here assigns it, so the share_travel branch does nothing until some
     * other code sets it to "1" or "2".
     */
    private String share_value = "";

    /**
     * Both factories build the fragment through the base class's setArguments. The second also
     * registers the callback that getData and closeDialog call unconditionally, so that callback
     * must be set before any response arrives.
     */
    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment mFragment = new OrderCarUsedShizuFragment();
        return setArguments(mFragment, bundle);
    }

    public static OrderBaseFragment getInstance(Bundle bundle, OrderBaseResultCallback orderBaseResultCallback) {
        OrderBaseFragment mFragment = new OrderCarUsedShizuFragment();
        mFragment.setOrderBaseResultCallback(orderBaseResultCallback);
        return setArguments(mFragment, bundle);
    }

    /**
     * Keeps the attaching activity for view lookups, intents and toasts. initView and every
     * request use this reference rather than getActivity().
     */
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_car_used_shizu, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views must be bound before the first request, because setViewStatus runs in the response
        // callback and writes to them.
        super.onActivityCreated(savedInstanceState);
        initView();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onDestroy() {
        // Stops the countdown before the fragment is torn down.
        timer.timerCancel();
        super.onDestroy();
    }

    private void initView() {
        // The share helper is anchored to the activity's header view, so initView must run after
        // the activity's layout exists. Its completion is routed through the handler below.
        pop = new ShareCouponInfoUtil(activity, true, orderId, getActivity().findViewById(R.id.c_head), 1, 11, 3);
        timer_lay = (LinearLayout) view.findViewById(R.id.timer_lay);
        timer = (HourRentTimeShowView) view.findViewById(R.id.timer);

        detail_lay = (LinearLayout) view.findViewById(R.id.detail_lay);

        cancle_lay = (OrderCancleDetail) view.findViewById(R.id.cancle_lay);
        confirm = (TextView) view.findViewById(R.id.confirm);
        take_photo_lay = (LinearLayout) view.findViewById(R.id.take_photo_lay);
        desc_take_photo = (TextView) view.findViewById(R.id.desc_take_photo_tv);
        call_service = (LinearLayout) view.findViewById(R.id.call_service);


        // Looked up on the activity, not on this fragment's view. The fragment becomes their click
        // listener in setViewStatus.
        operate_order_detail_ll =  (LinearLayout)activity.findViewById(R.id.operate_order_detail_ll);
        left_order_detail_btn = (Button) activity.findViewById(R.id.left_order_detail_btn);
        right_order_detail_btn = (Button)  activity.findViewById(R.id.right_order_detail_btn);

        // When the timer reports it stopped, it is cancelled so it stops running.
        timer.setTimerShowListener(new HourRentTimeShowView.TimerShowListener() {

            @Override
            public void onStop() {
                timer.timerCancel();

            }
        });
        // Share results go through a Message rather than straight to the UI. The handler runs on
        // the Looper of the thread that created it and uses arg1 for the result value and obj for
        // the text.
        pop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

            @Override
            public void onShareCompleted(int vas, String desc) {
                Message message = handler.obtainMessage();
                message.what = 0;
                message.arg1 = vas;
                message.obj = desc;
                handler.sendMessage(message);
            }
        });
        call_service.setOnClickListener(this);
        take_photo_lay.setOnClickListener(this);

    }

    private String takeAndReturn_confirm = "";
    private String takeAndReturn_confirm_title = "";
    private String takeAndReturn_confirm_cancle = "";
    private String takeAndReturn_confirm_right = "";


    /**
     * Maps the bean onto the views in a fixed order, and later steps override the visibility set
     * earlier. Example with take_car_status 103, two buttons and a type 5 step with is_pay 1: the
     * bar is first made visible, then hidden by the "greater than 102" branch, then shown again by
     * the payment step with only the right button.
     */
    private void setViewStatus() {

        left_order_detail_btn.setOnClickListener(this);
        right_order_detail_btn.setOnClickListener(this);

        // Kept for the car location screen opened from car_address_lay.
        id = bean.car_info.rent_content_id;

        // 左右两个按钮

        if (bean.detail.button.size()==2&&bean.step_info.apply_cancelorder_status != 1){
            // The bar shows only when there are exactly two buttons and apply_cancelorder_status
            // is not 1. Later branches can still change this.
            operate_order_detail_ll.setVisibility(View.VISIBLE);
        } else {
            operate_order_detail_ll.setVisibility(View.GONE);
        }


        // A cancelled order still at step 0 shows only the cancel panel, and the rest of the
        // detail, including the step list, is skipped.
        if (bean.step_info.cancel_status > 0
                && bean.step_info.current_step_status == 0) {
            operate_order_detail_ll.setVisibility(View.GONE);
            detail_lay.setVisibility(View.GONE);
            cancle_lay.setVisibility(View.VISIBLE);
            cancle_lay.setTitle(bean.step_info.cancel_status);
        } else {
            detail_lay.setVisibility(View.VISIBLE);
            cancle_lay.setVisibility(View.GONE);
            // 状态
            try {
                // Formatting and price parsing share one try block, so a missing price_detail only
                // skips the price text and does not stop the rest of the layout.
                confirm.setText(SpannableStr.colorStr1(bean.detail.describe));
                showJijiaInfo(bean.detail.price_detail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // showJijiaInfo has already filled dialogJijia. Here, at status 101 with time still
            // remaining, the price line is replaced with a zero-rent text, and the dialog body
            // takes show_message.
            if (bean.detail.take_car_status == 101) {
                if (bean.detail.time_difference != null && bean.detail.time_difference.time > 0) {
                    dialogJijia = "租金计价: 0元";
                }
                dialogContent = bean.detail.show_message;
            }


            // At 101 or 102 the bar and both buttons are forced visible, even if the two-button
            // check above hid them. This branch reads button 0, so the response must carry at
            // least one button here.
            if (bean.detail.take_car_status == 101 || bean.detail.take_car_status == 102) {
                timer_lay.setVisibility(View.VISIBLE);
                operate_order_detail_ll.setVisibility(View.VISIBLE);
                left_order_detail_btn.setVisibility(View.VISIBLE);
                right_order_detail_btn.setVisibility(View.VISIBLE);
                // A positive difference starts mode 0 in black. Zero or negative starts mode 1 in
                // orange with the absolute value, so -90 becomes startTimer(90, 1, ...). A null
                // difference leaves the timer untouched.
                if (bean.detail.time_difference != null) {
                    if (bean.detail.time_difference.time > 0) {
                        timer.startTimer(bean.detail.time_difference.time, 0,
                                bean.detail.time_difference.fetch_desc, this.activity.getResources().getColor(R.color.black));

                    } else {
                        // 时间变负计时
                        timer.startTimer(Math.abs(bean.detail.time_difference.time), 1, bean.detail.time_difference.fetch_desc,
                                this.activity.getResources().getColor(R.color.orange));
                    }
                }
                // The enabled look and clickability of the left button follow button 0's
                // but_status. Zero or less gives a grey, non-clickable button.
                if (bean.detail.button.get(0).but_status > 0) {
                    left_order_detail_btn.setClickable(true);
                    // 落地开门
                    left_order_detail_btn
                            .setBackgroundResource(R.drawable.c_selector_btn_line_blue);
                } else {
                    // 落地开门
                    left_order_detail_btn
                            .setBackgroundResource(R.drawable.c_bg_a6a6);
                    left_order_detail_btn.setClickable(false);
                }
                right_order_detail_btn
                        .setBackgroundResource(R.drawable.c_selector_btn_line_orange);
                // With one button, the right button shows its name and the left one is hidden.
                // With two or more, the left button shows button 0 and the right button shows
                // button 1, matching the code lookup in onClick.
                right_order_detail_btn.setText(bean.detail.button.get(0).name);
                if (bean.detail.button.size() >= 2) {
                    left_order_detail_btn.setText(bean.detail.button.get(0).name);
                    right_order_detail_btn.setText(bean.detail.button.get(1).name);
                } else {
                    left_order_detail_btn.setVisibility(View.GONE);
                }
            } else if (bean.detail.take_car_status > 102) {
                operate_order_detail_ll.setVisibility(View.GONE);
                timer_lay.setVisibility(View.GONE);
            }

            // Each step is dispatched by its type, and type 0 is skipped. Later steps of the same
            // type overwrite the values stored by earlier ones.
            for (int i = 0; i < bean.detail.list.size(); i++) {
                OrderStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
                if (step.type != 0) {
                    if (step.type == 5) {
                        LogUtil.i("OrderStokeShizuFragment", "费用结算"+step.tip);
                        // 费用结算
                        if ((bean.detail.take_car_status == 103 || bean.detail.take_car_status == 104)
                                && step.is_pay == 1) {
                            // At status 103 or 104 with is_pay 1, the bar is reduced to a single
                            // right button for settlement.
                            operate_order_detail_ll.setVisibility(View.VISIBLE);
                            right_order_detail_btn.setVisibility(View.VISIBLE);
                            right_order_detail_btn.setText("去结算");
                            left_order_detail_btn.setVisibility(View.GONE);
                            isCanJiesuan = true;
                            // A new payment dialog is built each time this step is seen, so
                            // onPayButtonClicked uses the one from the latest response.
                            payMethodDialog = new PayMethodDialog(activity, activity, orderId, null, "moredeposit", true, 2);
                            payMethodDialog.setOnPayButtonclickedListener(this);
                            payMethodList = step.pay.pay_select;
                            paySelected = step.pay.pay_selected;
                            payMethodDialog.setPayMethodList(step.pay.pay_select);
                            payMethodDialog.setDefaultPayMethod(step.pay.pay_selected);
                        }
                    } else if (step.type == 6) {
                        // 不处理
                    } else if (step.type == 4) {
                        // 用车状态
                        usercar_status = returnString(step.value);
                    } else if (step.type == 2) {
                        // 取车验证文案
                        desc_take_photo.setText(returnString(step.tip));
                    } else if (step.type == 3) {
                        urlbx = returnString(step.value);
                    } else if (step.type == 7) {
                        // 车东电话
                        chedong_phone = returnString(step.value);
                    } else if (step.type == 8) {
                        // 客户服务电话
                        service_phone = returnString(step.value);
                    } else if (step.type == 1) {
                        // Only show_type 1 carries coordinates, as a JSON string with gis_lat and
                        // gis_lng. If parsing fails, bylat, bylon and address keep their previous
                        // values.
                        if (step.show_type == 1) {
                            try {
                                JSONObject obj = new JSONObject(
                                        returnString(step.value));
                                bylat = obj.getString("gis_lat");
                                bylon = obj.getString("gis_lng");
                                address = bean.detail.address.address;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Handles the share result message. A positive result value reloads the order, and the
     * returned text is shown as a toast in every case.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.arg1 > 0) {
                        getData();
                    }
                    ToastUtil.showBottomtoast(BJApplication.getInstance()
                            .getApplicationContext(), msg.obj.toString());
                    break;
            }
        }
    };

    // 处理租金计价弹窗
    private void showJijiaInfo(OrderStrokeBean.Detail.PriceDetail priceDetail) {
        // The span built here is not kept. The method's effect is to set dialogJijia to
        // total_desc, a colon and total, and to store the total_sub array for the dialog.
        Spannable WordtoSpan = new SpannableString(priceDetail.total);
        int fontSize2 = (int) AbViewUtil.dip2px(activity, 25);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(fontSize2), 0, priceDetail.total.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogJijia = priceDetail.total_desc + ":" + priceDetail.total;
        jijiaArray = priceDetail.total_sub;
    }


    /**
     * Both overloads turn null into an empty string, so setText and the stored fields never
     * receive null from a step value.
     */
    private String returnString(String str) {
        return str == null ? "" : str;
    }

    private String returnString(Object object) {
        return object == null ? "" : object.toString();
    }

    private Gson gson = new Gson();
    private String chedong_phone;
    ShareCouponInfoUtil pop;

    @Override
    public void onClick(View arg0) {
        // Every screen opened here is started through the activity, so its result arrives at the
        // activity's onActivityResult. This fragment's onActivityResult sees it only if that
        // activity passes it on.
        switch (arg0.getId()) {
            case R.id.take_photo_lay:
                if (bean == null) {
                    return;
                }
                int takeCarStatus = bean.detail.take_car_status;
                // The photo screen gets the current take_car_status, which is why a loaded bean is
                // required first.
                intent = PhotoTakeActivity.getInstance(activity, orderId, takeCarStatus, false);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.left_order_detail_btn:
                if (bean == null || bean.car_info == null) {
                    return;
                }

                // Opens the electronic key screen with the order, car item, rent content and take
                // status. fromRizu false marks the caller as this hour-rental screen.
                intent = new Intent(activity,
                        ElectronickeyActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("car_item_id", bean.car_info.car_item_id);
                intent.putExtra("rentId", bean.car_info.rent_content_id);
                intent.putExtra("take_car_status",
                        bean.detail.take_car_status);
                intent.putExtra("fromRizu", false);
                activity.startActivityForResult(intent, 2);

                break;
            case R.id.right_order_detail_btn:
                // After a payable type 5 step, the right button opens settlement. Otherwise it
                // reads the code of the button it is labelled with: index 0 when there is one
                // button, index 1 otherwise.
                if (isCanJiesuan) {
                    intent = new Intent(activity,
                            ReservationCostClearHourRentedActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("payWays", payMethodList);
                    intent.putExtra("paySelected", paySelected);
                    activity.startActivityForResult(intent, 1);
                } else {
                    String code = "";
                    if (bean.detail.button.size() == 1) {
                        code = bean.detail.button.get(0).code;
                    } else {
                        code = bean.detail.button.get(1).code;
                    }
                    // "600" starts the take-car prompt and "700" starts the return prompt. Any
                    // other code does nothing on click.
                    if (code.equals("600")) {
                        GetTakeReturnPrompt(1);
                    } else if (code.equals("700")) {
                        GetTakeReturnPrompt(2);
                    }
                }
                break;
            case R.id.call_service:
                SystemUtil.dialPhone(activity, service_phone);
                break;
            // "1" requests share coupon data through the helper, and "2" opens the rented-order
            // detail screen.
            case R.id.share_travel:
                if (!"".equals(share_value)) {
                    if ("1".equals(share_value)) {
                        pop.getData();
                    } else if ("2".equals(share_value)) {
                        intent = new Intent(activity,
                                ReservationdetailRentendActivity.class);
                        intent.putExtra("orderId", orderId);
                        activity.startActivityForResult(intent, 0);
                    }
                }
                break;
            // Opens the same settlement screen as the right button in pay mode, with whatever
            // payment list the last type 5 step stored.
            case R.id.account_clear:
                // 还车结算
                intent = new Intent(activity,
                        ReservationCostClearHourRentedActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("payWays", payMethodList);
                intent.putExtra("paySelected", paySelected);
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.appraise_lay:
                intent = new Intent(activity, EvaluationCarandVehilceActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("car_item_id", bean.car_info.car_item_id);
                intent.putExtra("order_num", bean.step_info.order);
                activity.startActivityForResult(intent, 2);
                break;
            // Coordinates and address come from the type 1 step. They may be null if no such step
            // was parsed.
            case R.id.car_address_lay:
                intent = new Intent(activity,
                        DetailLoactionActivity.class);
                intent.putExtra("bylat", bylat);
                intent.putExtra("bylon", bylon);
                intent.putExtra("isshow", true);
                intent.putExtra("id", id);
                intent.putExtra("isNavigation", true);
                intent.putExtra("content", address);
                intent.putExtra("addressList", new ArrayList());
                activity.startActivityForResult(intent, 3);
                break;
            // Dialog type 1 only displays price information. Its confirm button just dismisses it.
            case R.id.desc_price_stroke_shizu_iv:
                dialogTitle = "租金计价";
                showQuhuancheDialog(1);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the URL in the in-app web view, and shows a network error toast when HttpUntil reports
     * the URL as empty.
     */
    public void gotoInternet(String url) {
        intent = new Intent(activity,
                UrlIntentDefaultActivity.class);
        if (!HttpUntil.isEmpty(url)) {
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            ToastUtil.showBottomtoast(activity, "网络异常!访问网址失败");
        }
    }

    /**
     * Reloads on any result, whatever the request or result code, so the screen reflects changes
     * made in the child screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getData();
    }

    /**
     * step "5" is sent with every detail request. The result is signed through ParamsUtil before
     * it is sent.
     */
    private void getData() {
        String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("step", "5");
        // The check keeps a second show call from stacking on a loader that is already visible
        // during repeated refreshes.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(activity, url, ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            bean = gson.fromJson(content, OrderStrokeBean.class);
                            // The parent is told the step info before the status check, so it is
                            // notified even when the server reports a failure status.
                            getOrderBaseResultCallback().onResultCallback(bean.step_info);
                            if (bean.status > 0) {
                                setViewStatus();
                            } else {
                                ToastUtil.showBottomtoast(activity, bean.info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showBottomtoast(activity, "解析失败!");
                        }
                        // Runs after both the success path and the parse-failure path, so the
                        // loader is closed and the parent refreshed either way. Only transport
                        // failure shows the network toast.
                        closeDialog(false);
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        closeDialog(true);
                    }
                }));
    }

    /**
     * Does nothing once the fragment is detached. Confirming types 2 and 3 posts the current
     * button code, and type 1 confirm only closes the dialog.
     */
    private void showQuhuancheDialog(final int dialogType) {
        Context context = getActivity();
        if (context != null) {
            dialog = MyTools.showStrokeDialog(context, dialogTitle, dialogContent, dialogJijia, jijiaArray,
                    dialogType, new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    }, new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (dialogType == 2 || dialogType == 3) {
                                String code = "";
                                if (bean.detail.button.size() == 1) {
                                    code = bean.detail.button.get(0).code;
                                } else {
                                    code = bean.detail.button.get(1).code;
                                }
                                postcar(code);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the button code as the new order status. On a positive reply, "701" opens a type 3
     * confirm dialog built from the reply. Any other code shows the reply text and reloads. A
     * status of zero or less, or a parse error, changes nothing.
     */
    public void postcar(final String code) {
        // Only code "700" is logged to the analytics service, as a return_car event.
        if (code.equals("700")) {
            MobclickAgent.onEvent(activity, "return_car");
        }
        String url = Constants.INTER
                + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", code);
        // This request is not attached to the loading dialog. On failure, closeDialog still runs
        // its refresh callback and shows the network toast.
        BJApplication.getHttpClientProcessor().get(activity, url, ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0);
                            if (jsonObject.getInt("status") > 0) {
                                if (code.equals("701")) {
                                    // The reply is parsed as a Detail so that title, show_message
                                    // and price_detail can fill the confirm dialog fields before
                                    // it opens.
                                    OrderStrokeBean.Detail detail = gson.fromJson(arg0, OrderStrokeBean.Detail.class);
                                    dialogTitle = detail.title;
                                    dialogContent = detail.show_message;
                                    showJijiaInfo(detail.price_detail);
                                    showQuhuancheDialog(3);
                                } else {
                                    ToastUtil.showBottomtoast(activity, jsonObject.getString("info"));
                                    getData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        closeDialog(true);
                    }
                });
    }

    /**
     * The loader is dismissed if it is showing, and the parent's refresh callback runs on every
     * call. flg true adds the network-error toast.
     */
    private void closeDialog(boolean flg) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        getOrderBaseResultCallback().onRefreshCallback();
        if (flg)
            ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
    }

    @Override
    public void onPayButtonClicked() {
        // Requires payMethodDialog, which exists only after a payable type 5 step was parsed.
        payMethodDialog.startPay();
    }

    /*
    * @param carOpType 1代表取车 2代表还车
    * */
    private void GetTakeReturnPrompt(int carOpType) {
        // Fetches the confirmation text. Success here needs status exactly 1, while the other
        // calls accept any positive status. Taking the car (1) posts the button code on confirm,
        // and returning (2) first goes through the close-door prompt.
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        // carOpType 1 asks for the take-car text and 2 for the return text. rentType 3 is sent
        // with every call.
        params.put("carOpType", carOpType);
        params.put("rentType", 3);

        String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(activity, url,
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String str) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            if (jsonObject.optInt("status") == 1) {
                                JSONObject json = jsonObject.optJSONObject("tip");
                                takeAndReturn_confirm_title = json.optString("title");
                                org.json.JSONArray jsonArray = json.optJSONArray("content");
                                // The content array is converted with fastjson into a list of
                                // lines for the common dialog. A response without tip or content
                                // throws a NullPointerException, which the JSONException catch
                                // does not handle.
                                List<String> strings = JSON.parseArray(jsonArray.toString(), String.class);
                                takeAndReturn_confirm_cancle = "取消";
                                if (carOpType == 1) {
                                    takeAndReturn_confirm_right = "开门取车";
                                } else {
                                    takeAndReturn_confirm_right = "关门还车";
                                }
                                dialog = MyTools.showCommonDialogue(activity,
                                        takeAndReturn_confirm_title, strings,
                                        takeAndReturn_confirm_right,
                                        takeAndReturn_confirm_cancle,
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                dialog.dismiss();
                                                // Uses the same index rule as the right button, so
                                                // the code posted matches the label the user tapped.
                                                if (carOpType == 1) {
                                                    postcar(bean.detail.button.get(bean.detail.button.size() == 1 ? 0 : 1).code);
                                                } else {
                                                    GetCloseRenturnPrompt();
                                                }
                                            }
                                        }, new OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /*
    * 还车提示
    * */
    private void GetCloseRenturnPrompt() {
        // Second step of returning the car. It shows the close-door text and posts the button code
        // only when the user confirms.
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);

        String url = Constants.INTER + "PublicPart/GetCloseRenturnPrompt?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(activity, url,
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String str) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            if (jsonObject.optInt("status") == 1) {
                                JSONObject json = jsonObject.optJSONObject("tip");
                                org.json.JSONArray jsonArray = json.optJSONArray("content");
                                List<String> strings = JSON.parseArray(jsonArray.toString(), String.class);
                                // Title and button labels are fixed here, unlike the take-car
                                // prompt, which takes its title from the server.
                                takeAndReturn_confirm_title = "关门还车";
                                takeAndReturn_confirm_cancle = "再想想";
                                takeAndReturn_confirm_right = "锁车门";
                                dialog = MyTools.showCommonDialogue(activity,
                                        takeAndReturn_confirm_title, strings,
                                        takeAndReturn_confirm_right,
                                        takeAndReturn_confirm_cancle,
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                dialog.dismiss();
                                                // Posting happens only after this second
                                                // confirmation. Cancelling at either step sends
                                                // nothing.
                                                postcar(bean.detail.button.get(bean.detail.button.size() == 1 ? 0 : 1).code);
                                            }
                                        }, new OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                dialog.dismiss();
                                            }
                                        });

                            } else {
                                ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                }));
    }

}
