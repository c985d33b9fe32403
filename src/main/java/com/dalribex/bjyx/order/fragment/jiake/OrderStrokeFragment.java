/*
 * Shows the trip stage of a rental order and drives taking and returning the car. getData fetches
 * the order detail, Gson turns it into an OrderStrokeBean held in bean, and setViewStatus maps
 * that bean onto the fragment's rows and onto three action buttons that live in the host
 * activity's layout. Clicks open other screens with the order id or, for the right button, run a
 * confirm flow that ends in postcar, whose success reloads the detail. initView must run before
 * getData, since setViewStatus writes to the views it finds. The share popup reports back through
 * handler, which reloads when the reported code is positive.
 */
package com.dalribex.bjyx.order.fragment.jiake;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.DetailLoactionActivity;
import com.dalribex.bjyx.car.ElectronickeyActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.insurance.AccidentDetailActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentHandlingActivity;
import com.dalribex.bjyx.model.OrderStrokeBean;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.activity.user.my.EvaluationCarandVehilceActivity;
import com.dalribex.bjyx.my.RenewalActivity;
import com.dalribex.bjyx.activity.user.my.ReservationCostClearActivity;
import com.dalribex.bjyx.activity.user.my.ReservationdetailRentendActivity;
import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStrokeFragment extends OrderBaseFragment implements View.OnClickListener {
    /**
     * Host activity saved in onAttach; used as the context for intents, dialogs and toasts, and to
     * find the action bar views that sit outside this fragment's layout.
     */
    private Activity activity;
    private View view;
    /**
     * Last parsed order detail; null until the first getData response is parsed, which is why
     * several click branches return early when it is null.
     */
    private OrderStrokeBean bean;
    /**
     * Countdown view shown while take_car_status is 101 or 102; cancelled in onDestroy and when it
     * reports onStop.
     */
    private HourRentTimeShowView timer;
    /**
     * Car coordinates read as strings from the gis_lat and gis_lng keys of the step whose type is
     * 1 and show_type is 1; passed on to the location screen.
     */
    private String bylat;
    private String bylon;
    /**
     * Reused for every screen launched from this fragment; each click branch overwrites it before
     * starting the activity.
     */
    private Intent intent;
    /**
     * Confirm dialog currently open; its confirm and cancel listeners dismiss it through this
     * field, so it holds whichever dialog was shown last.
     */
    private Dialog dialog;
    private String address, id;
    /**
     * Filled from the step list by type: usercar_status from type 4, urlbx from type 3,
     * chedong_phone from type 7 and service_phone from type 8. Each stays null until a step of
     * that type arrives.
     */
    private String usercar_status, urlbx, chedong_phone, service_phone;
    /**
     * Texts for the take or return confirm dialog; filled either with fixed strings in onClick or
     * from the server tip in the two prompt requests.
     */
    private String takeAndReturn_confirm_title = "";
    private String takeAndReturn_confirm = "";
    private String takeAndReturn_confirm_cancle = "";
    private String takeAndReturn_confirm_right = "";
    private Gson gson = new Gson();
    private OrderCancleDetail cancle_lay;
    /**
     * Value of the type 0 step. Empty means the share row does nothing, "0" disables the row, "1"
     * opens the share popup and "2" opens the trip page.
     */
    private String share_value = "";
    private LinearLayout take_photo_lay, insure_lay, accident_insure_lay, call_chedong, call_service, apply_relet_details;
    private LinearLayout timer_lay, detail_lay, share_travel, account_clear, appraise_lay, car_address_lay;
    private LinearLayout operate_order_detail_ll;
    /**
     * Action buttons found in the host activity: left opens renewal, center opens the electronic
     * key screen, right runs the take or return flow.
     */
    private Button left_order_detail_btn, center_order_detail_btn, right_order_detail_btn;
    private TextView confirm, share_travel_status, account_clear_status, appraise_status, car_address, desc_take_photo,
            title_take_photo, insure_status, accident_insure_status, apply_relet_status;
    /**
     * Share popup; its completion result comes back through handler.
     */
    ShareCouponInfoUtil pop;
    /**
     * Label and value pairs for the extension block, filled from the first four entries of
     * delay_data.list in that order.
     */
    private TextView relet_time, relet_time_text, return_car_time, return_car_time_text, relet_rent, relet_rent_text, relet_insure, relet_insure_text;

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * fragment and share results are handled there. For what 0, a positive arg1 reloads the
     * detail, then obj is toasted in every case; for example code 1 reloads and toasts, code 0
     * only toasts.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    if (msg.arg1 > 0) {
                        getData();
                    }
                    ToastUtil.showBottomtoast(BJApplication.getInstance()
                            .getApplicationContext(), msg.obj.toString());
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Builds the fragment with the given arguments; no result callback is registered by this form.
     */
    public static OrderBaseFragment getInstance(Bundle bundles) {
        OrderBaseFragment contentFragment = new OrderStrokeFragment();
        return setArguments(contentFragment, bundles);
    }

    /**
     * Also registers the callback that getData notifies with the order's step_info and closeDialog
     * notifies after each load.
     */
    public static OrderBaseFragment getInstance(Bundle bundles,
                                                OrderBaseResultCallback orderBaseResultCallback) {
        OrderBaseFragment contentFragment = new OrderStrokeFragment();
        contentFragment.setOrderBaseResultCallback(orderBaseResultCallback);
        return setArguments(contentFragment, bundles);
    }

    /**
     * Stores the activity first so it is ready for initView, which runs later from
     * onActivityCreated.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_stroke, container,
                false);
        return view;
    }

    /**
     * Views are looked up only once the activity exists, because initView reads the action buttons
     * and the share anchor from the activity's layout; the first load follows right after.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Public entry point for reloading the order detail from outside the fragment.
     */
    public void doConnect() {
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stops the countdown before teardown so it does not keep running after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        timer.timerCancel();
        super.onDestroy();
    }

    /**
     * Finds every view once and wires listeners. The three action buttons get their listeners
     * later in setViewStatus, after data has arrived, so they do nothing before the first
     * successful load.
     */
    private void initView() {
        // Share popup anchored on the activity's c_head view; orderId must already be set when
        // this runs.
        pop = new ShareCouponInfoUtil(activity, true, orderId, getActivity().findViewById(R.id.c_head), 1, 11, 3);
        timer_lay = (LinearLayout) view.findViewById(R.id.timer_lay);
        timer = (HourRentTimeShowView) view.findViewById(R.id.timer);
        detail_lay = (LinearLayout) view.findViewById(R.id.detail_lay);
        cancle_lay = (OrderCancleDetail) view.findViewById(R.id.cancle_lay);

        confirm = (TextView) view.findViewById(R.id.confirm);

        share_travel = (LinearLayout) view.findViewById(R.id.share_travel);
        share_travel_status = (TextView) view
                .findViewById(R.id.share_travel_status);
        account_clear = (LinearLayout) view.findViewById(R.id.account_clear);
        account_clear_status = (TextView) view
                .findViewById(R.id.account_clear_status);
        appraise_lay = (LinearLayout) view.findViewById(R.id.appraise_lay);
        appraise_status = (TextView) view.findViewById(R.id.appraise_status);
        car_address_lay = (LinearLayout) view.findViewById(R.id.car_address_lay);
        car_address = (TextView) view.findViewById(R.id.car_address);
        take_photo_lay = (LinearLayout) view.findViewById(R.id.take_photo_lay);
        title_take_photo = (TextView) view.findViewById(R.id.title_take_photo_tv);
        desc_take_photo = (TextView) view.findViewById(R.id.desc_take_photo_tv);
        insure_lay = (LinearLayout) view.findViewById(R.id.insure_lay);
        insure_status = (TextView) view.findViewById(R.id.insure_status);
        accident_insure_lay = (LinearLayout) view
                .findViewById(R.id.accident_insure_lay);
        accident_insure_status = (TextView) view
                .findViewById(R.id.accident_insure_status);
        call_chedong = (LinearLayout) view.findViewById(R.id.call_chedong);
        call_service = (LinearLayout) view.findViewById(R.id.call_service);
        apply_relet_details = (LinearLayout) view.findViewById(R.id.apply_relet_details);
        apply_relet_status = (TextView) view
                .findViewById(R.id.apply_relet_status);
        relet_time = (TextView) view.findViewById(R.id.relet_time);
        relet_time_text = (TextView) view.findViewById(R.id.relet_time_text);
        return_car_time = (TextView) view.findViewById(R.id.return_car_time);
        return_car_time_text = (TextView) view.findViewById(R.id.return_car_time_text);
        relet_rent = (TextView) view.findViewById(R.id.relet_rent);
        relet_rent_text = (TextView) view.findViewById(R.id.relet_rent_text);
        relet_insure = (TextView) view.findViewById(R.id.relet_insure);
        relet_insure_text = (TextView) view.findViewById(R.id.relet_insure_text);

        // These four are looked up on the activity rather than on view, because the bar belongs to
        // the host activity's layout.
        operate_order_detail_ll = (LinearLayout) activity.findViewById(R.id.operate_order_detail_ll);
        left_order_detail_btn = (Button) activity.findViewById(R.id.left_order_detail_btn);
        center_order_detail_btn = (Button) activity.findViewById(R.id.center_order_detail_btn);
        right_order_detail_btn = (Button) activity.findViewById(R.id.right_order_detail_btn);

        // When the countdown signals that it has stopped, cancel it so its timer is released.
        timer.setTimerShowListener(new HourRentTimeShowView.TimerShowListener() {
            @Override
            public void onStop() {
                timer.timerCancel();
            }
        });
        // The result is passed to handler as a message with the code in arg1 and the text in obj,
        // so the reload and toast run on the handler's thread.
        pop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

            @Override
            public void onShareCompleted(int code, String string) {
                Message message = handler.obtainMessage();
                message.what = 0;
                message.arg1 = code;
                message.obj = string;
                handler.sendMessage(message);
            }
        });
        share_travel.setOnClickListener(this);
        account_clear.setOnClickListener(this);
        appraise_lay.setOnClickListener(this);
        car_address_lay.setOnClickListener(this);
        insure_lay.setOnClickListener(this);
        accident_insure_lay.setOnClickListener(this);
        call_chedong.setOnClickListener(this);
        call_service.setOnClickListener(this);
        take_photo_lay.setOnClickListener(this);
    }

    /**
     * Maps the parsed bean onto the screen. Visibility is decided in layers: first the action bar
     * from the button count and cancel request state, then the cancel panel check, then the
     * take_car_status ranges, so a later layer can override an earlier one. Finally each step in
     * detail.list fills the row or field matching its type.
     */
    private void setViewStatus() {
        left_order_detail_btn.setOnClickListener(this);
        center_order_detail_btn.setOnClickListener(this);
        right_order_detail_btn.setOnClickListener(this);
        // rent_content_id is kept for the location screen opened from the address row.
        id = bean.car_info.rent_content_id;
        // The bar shows only when the server sends exactly two buttons and
        // apply_cancelorder_status is not 1; the center button additionally needs
        // dalribex_box_plus.but_status equal to 1.
        if (bean.detail.button.size() == 2 && bean.step_info.apply_cancelorder_status != 1) {
            operate_order_detail_ll.setVisibility(View.VISIBLE);

            if (bean.detail.dalribex_box_plus.but_status == 1) {
                center_order_detail_btn.setVisibility(View.VISIBLE);
                center_order_detail_btn.setText("鸣笛寻车");
            } else {
                center_order_detail_btn.setVisibility(View.GONE);
            }
        } else {
            operate_order_detail_ll.setVisibility(View.GONE);
        }


        // A cancelled order with current_step_status 0 replaces the whole detail area with the
        // cancel panel and hides the bar again, even if the check above showed it; none of the
        // steps below run in that case.
        if (bean.step_info.cancel_status > 0 && bean.step_info.current_step_status == 0) {
            operate_order_detail_ll.setVisibility(View.GONE);
            detail_lay.setVisibility(View.GONE);
            cancle_lay.setVisibility(View.VISIBLE);
            cancle_lay.setTitle(bean.step_info.cancel_status);
        } else {
            detail_lay.setVisibility(View.VISIBLE);
            cancle_lay.setVisibility(View.GONE);
            // describe is formatted by SpannableStr; an exception there only leaves the confirm
            // text unchanged, and the rest of the screen still updates.
            try {
                confirm.setText(SpannableStr.colorStr1(bean.detail.describe));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The extension block shows when delay_data.status is zero or more and take_car_status
            // is below 103. It reads entries 0 to 3 of delay_data.list, so the server must send at
            // least four: 0 fills the extension time row, 1 the return time, 2 the rent and 3 the
            // insurance.
            if (bean.detail.delay_data.status >= 0 && bean.detail.take_car_status < 103) {
                apply_relet_details.setVisibility(View.VISIBLE);
                apply_relet_status.setText(bean.detail.delay_data.reminder);
                relet_time_text.setText(bean.detail.delay_data.list.get(0).namr);
                relet_time.setText(bean.detail.delay_data.list.get(0).value);
                return_car_time_text.setText(bean.detail.delay_data.list.get(1).namr);
                return_car_time.setText(bean.detail.delay_data.list.get(1).value);
                relet_rent_text.setText(bean.detail.delay_data.list.get(2).namr);
                relet_rent.setText(bean.detail.delay_data.list.get(2).value);
                relet_insure_text.setText(bean.detail.delay_data.list.get(3).namr);
                relet_insure.setText(bean.detail.delay_data.list.get(3).value);
            } else {
                apply_relet_details.setVisibility(View.GONE);
            }

            // Statuses 101 and 102 show the countdown and the left and right buttons, plus the
            // center one when the box flag is 1.
            if (bean.detail.take_car_status == 101 || bean.detail.take_car_status == 102) {
                timer_lay.setVisibility(View.VISIBLE);
                if (bean.detail.dalribex_box_plus.but_status == 1) {
                    center_order_detail_btn.setVisibility(View.VISIBLE);
                }
                operate_order_detail_ll.setVisibility(View.VISIBLE);
                left_order_detail_btn.setVisibility(View.VISIBLE);
                right_order_detail_btn.setVisibility(View.VISIBLE);
                // A positive time is passed as is with mode 0 and black text; zero or negative
                // time is made positive and passed with mode 1 and orange text. For example time
                // -300 calls startTimer(300, 1, fetch_desc, orange).
                if (bean.detail.time_difference != null) {
                    if (bean.detail.time_difference.time > 0) {
                        timer.startTimer(bean.detail.time_difference.time, 0, bean.detail.time_difference.fetch_desc, activity.getResources().getColor(R.color.black));
                    } else {
                        timer.startTimer(Math.abs(bean.detail.time_difference.time), 1, bean.detail.time_difference.fetch_desc, activity.getResources().getColor(R.color.orange));
                    }
                }
                // The left button follows the first server button's but_status: above zero it is
                // clickable with the blue style, otherwise greyed and not clickable. In this
                // branch the right button is styled orange and labelled from the second server
                // button.
                if (bean.detail.button.get(0).but_status > 0) {
                    left_order_detail_btn.setClickable(true);
                    left_order_detail_btn.setBackgroundResource(R.drawable.c_selector_btn_line_blue);
                } else {
                    left_order_detail_btn.setBackgroundResource(R.drawable.c_bg_a6a6);
                    left_order_detail_btn.setClickable(false);
                }
                right_order_detail_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
                left_order_detail_btn.setText(bean.detail.button.get(0).name);
                right_order_detail_btn.setText(bean.detail.button.get(1).name);
            } else if (bean.detail.take_car_status > 102) {
                if (bean.detail.dalribex_box_plus.but_status == 1) {
                    center_order_detail_btn.setVisibility(View.GONE);
                }
                operate_order_detail_ll.setVisibility(View.GONE);
                timer_lay.setVisibility(View.GONE);
                car_address_lay.setVisibility(View.GONE);
                account_clear.setVisibility(View.VISIBLE);
                appraise_lay.setVisibility(View.VISIBLE);
            }
            // Each step's type selects the row or field it feeds; a later step of the same type
            // overwrites an earlier one, and types not listed are ignored.
            for (int i = 0; i < bean.detail.list.size(); i++) {
                final OrderStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
                if (step.type == 0) {
                    share_travel_status.setText(returnString(step.tip));
                    share_value = returnString(step.value);
                    // A value of "0" disables the share row; any other value, including empty,
                    // leaves it enabled and onClick then decides by the value.
                    if ("0".equals(share_value)) {
                        share_travel.setEnabled(false);
                    } else {
                        share_travel.setEnabled(true);
                    }
                } else if (step.type == 5) {
                    account_clear_status.setText(returnString(step.tip));
                } else if (step.type == 6) {
                    appraise_status.setText(returnString(step.tip));
                } else if (step.type == 4) {
                    accident_insure_status.setText(returnString(step.tip));
                    usercar_status = returnString(step.value);
                } else if (step.type == 2) {
                    desc_take_photo.setText(returnString(step.tip));
                } else if (step.type == 3) {
                    urlbx = returnString(step.value);
                } else if (step.type == 7) {
                    chedong_phone = returnString(step.value);
                } else if (step.type == 8) {
                    service_phone = returnString(step.value);
                } else if (step.type == 1 && step.show_type == 1) {
                    try {
                        JSONObject obj = new JSONObject(returnString(step.value));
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

    /**
     * Turns null into an empty string so setText and the equals checks never receive null.
     */
    private String returnString(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Object overload: null becomes an empty string, anything else its toString text; Java picks
     * this one when the argument's static type is not String.
     */
    private String returnString(Object obj) {
        if (obj == null) {
            return "";
        } else {
            return obj.toString();
        }
    }

    /**
     * Dispatches clicks by view id. Most branches start a screen through the host activity with
     * its own request code, passing orderId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo_lay:
                if (bean == null) {
                    break;
                }
                // The current take_car_status is passed to the photo screen together with the
                // order id.
                int takeCarStatus = bean.detail.take_car_status;
                intent = PhotoTakeActivity.getInstance(activity, orderId, takeCarStatus, false);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.left_order_detail_btn:
                // Renewal screen for this order; setViewStatus makes the button clickable only
                // when the first server button's but_status is above zero.
                intent = new Intent(activity, RenewalActivity.class);
                intent.putExtra("orderId", orderId);
                activity.startActivityForResult(intent, 1001);
                break;
            case R.id.right_order_detail_btn://取车/还车
                // The center button is only made visible when dalribex_box_plus.but_status is 1. In
                // that case the take or return goes through the server prompts. Otherwise a local
                // confirm dialog with fixed text is shown.
                if (center_order_detail_btn.getVisibility() == View.VISIBLE) {
                    // Status 101 requests prompt type 1; any other status is handled as a return,
                    // which also reveals the accident row before requesting prompt type 2.
                    if (bean.detail.take_car_status == 101) {
                        GetTakeReturnPrompt(1);
                    } else {
                        accident_insure_lay.setVisibility(View.VISIBLE);
                        GetTakeReturnPrompt(2);
                    }
                } else {
                    if (bean.detail.take_car_status == 101) {
                        takeAndReturn_confirm = "取车前请拍摄车辆照片，避免影响保险理赔或引起纠纷，确定已取车吗？";
                        takeAndReturn_confirm_cancle = "取消";
                        takeAndReturn_confirm_right = "确认取车";
                    } else {
                        accident_insure_lay.setVisibility(View.VISIBLE);
                        takeAndReturn_confirm = "确认还车吗?";
                        takeAndReturn_confirm_cancle = "还在用车";
                        takeAndReturn_confirm_right = "确认还车";
                    }
                    // The confirm button dismisses the dialog and posts the second server button's
                    // code; no cancel listener is passed here.
                    dialog = MyTools.showDialogue(activity,
                            takeAndReturn_confirm, takeAndReturn_confirm_right, takeAndReturn_confirm_cancle, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    postcar(bean.detail.button.get(1).code);
                                }
                            }, null, null, 0,
                            true, true, false);
                }
                break;
            case R.id.center_order_detail_btn://鸣笛寻车
                // Needs a loaded bean with car_info; the key screen receives the car and rent ids
                // plus the current status.
                if (bean != null && bean.car_info != null) {
                    intent = new Intent(activity, ElectronickeyActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("car_item_id", bean.car_info.car_item_id);
                    intent.putExtra("rentId", bean.car_info.rent_content_id);
                    intent.putExtra("take_car_status", bean.detail.take_car_status);
                    intent.putExtra("fromRizu", true);
                    activity.startActivityForResult(intent, 2);
                }
                break;
            case R.id.insure_lay:
                // urlbx comes from the type 3 step; if it is empty gotoInternet shows an error
                // toast instead of opening the page.
                gotoInternet(urlbx);
                break;
            case R.id.accident_insure_lay:
                if (bean == null) {
                    break;
                }
                // usercar_status comes from the type 4 step: "2" opens the existing accident
                // record, any other value, null included, opens accident handling.
                if ("2".equals(usercar_status)) {
                    intent = new Intent(activity, AccidentDetailActivity.class);
                    intent.putExtra("orderNo", bean.step_info.order_no);
                    activity.startActivityForResult(intent, 5);
                } else {
                    intent = new Intent(activity, AccidentHandlingActivity.class);
                    intent.putExtra("orderNo", bean.step_info.order_no);
                    intent.putExtra("orderId", orderId);
                    activity.startActivityForResult(intent, 6);
                }
                break;
            case R.id.call_service:
                // Dials the number from the type 8 step; it is null if no such step has arrived.
                SystemUtil.dialPhone(activity, service_phone);
                break;
            case R.id.share_travel:
                // Nothing happens while share_value is empty or holds a value other than "1" or
                // "2".
                if (!"".equals(share_value)) {
                    // 1 为分享 2 为晒行程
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
            case R.id.account_clear:
                // Settlement screen; setViewStatus makes this row visible once take_car_status
                // passes 102.
                intent = new Intent(activity, ReservationCostClearActivity.class);
                intent.putExtra("orderId", orderId);
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.appraise_lay:
                if (bean == null) {
                    break;
                }
                // Evaluation reads car_info and step_info from the bean, hence the null check
                // above; request code 2 is also used by the electronic key screen.
                intent = new Intent(activity,
                        EvaluationCarandVehilceActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("car_item_id", bean.car_info.car_item_id);
                intent.putExtra("order_num", bean.step_info.order);
                activity.startActivityForResult(intent, 2);
                break;
            case R.id.car_address_lay:
                // Opens the map screen with the stored coordinates, address text, rent id and an
                // empty address list; coordinates stay null if no location step was parsed.
                intent = new Intent(activity, DetailLoactionActivity.class);
                intent.putExtra("bylat", bylat);
                intent.putExtra("bylon", bylon);
                intent.putExtra("isshow", true);
                intent.putExtra("id", id);
                intent.putExtra("isNavigation", true);
                intent.putExtra("content", address);
                intent.putExtra("addressList", new ArrayList<String>());
                activity.startActivityForResult(intent, 3);
                break;
            case R.id.call_chedong:
                SystemUtil.dialPhone(activity, chedong_phone);
                break;
        }
    }

    /**
     * Starts the web view through the fragment itself when the url is non-empty per
     * HttpUntil.isEmpty, otherwise shows a network error toast.
     */
    public void gotoInternet(String str) {
        intent = new Intent(activity, UrlIntentDefaultActivity.class);
        if (!HttpUntil.isEmpty(str)) {
            intent.putExtra("url", str);
            startActivity(intent);
        } else {
            ToastUtil.showBottomtoast(activity, "网络异常!访问网址失败");
        }
    }

    /**
     * Reloads the detail for every result, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getData();
    }


    /**
     * Loads the order detail for step 5. Parameters go into the requestParams field, and the
     * loading dialog is shown if not already up and given the request. On success the JSON becomes
     * the new bean, the callback receives step_info before the status check, and only a positive
     * status redraws the screen; otherwise the server's info is toasted.
     */
    private void getData() {
        String url = Constants.INTER + "RenterOrder/Detail?";
        requestParams.put("orderid", orderId);
        requestParams.put("step", "5");
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(activity, url, ParamsUtil.getSignParams("get", requestParams),
                        new HttpResponseHandlerS() {

                            @Override
                            public void onSuccess(String content) {
                                try {
                                    bean = gson.fromJson(content, OrderStrokeBean.class);
                                    getOrderBaseResultCallback().onResultCallback(bean.step_info);
                                    if (bean.status > 0) {
                                        setViewStatus();
                                    } else {
                                        ToastUtil.showBottomtoast(activity, bean.info);
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showBottomtoast(activity, "解析失败!");
                                }
                                // Runs on every success path, so the loading dialog closes and the
                                // refresh callback fires even when the body could not be parsed.
                                closeDialog(false);
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                closeDialog(true);
                            }
                        }));
    }

    /**
     * Posts a status change for the order with the given server button code; code 700 also logs a
     * return_car analytics event. It does not show the loading dialog itself. On success the
     * server info is toasted and a positive status reloads the detail, while unreadable bodies are
     * ignored.
     */
    public void postcar(final String code) {
        if (code.equals("700")) {
            MobclickAgent.onEvent(activity, "return_car");
        }
        String url = Constants.INTER + "Member/Change_Order?";
        requestParams.put("order_id", orderId);
        requestParams.put("status", code);
        requestParams.put("msg", "2");
        BJApplication
                .getHttpClientProcessor()
                .post(activity, url, ParamsUtil.getSignParams("post", requestParams),
                        new HttpResponseHandlerS() {
                            @Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject object = new JSONObject(content);
                                    ToastUtil.showBottomtoast(activity,
                                            object.getString("info"));
                                    if (object.getInt("status") > 0) {
                                        getData();
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                closeDialog(true);
                            }
                        });
    }

    /**
     * Shared end of a load: dismisses the loading dialog if shown, tells the callback to refresh,
     * and with flg true adds the network error toast.
     */
    private void closeDialog(boolean flg) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        getOrderBaseResultCallback().onRefreshCallback();
        if (flg) {
            ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
        }
    }

    /**
     * Fetches the server's instructions for carOpType 1 (take) or 2 (return) and shows them in a
     * dialog. Unlike getData it builds its own RequestParams with the user's uid and login flag
     * and rentType 0.
     */
    private void GetTakeReturnPrompt(final int carOpType) {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("carOpType", carOpType);
        params.put("rentType", 0);
        String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(activity, url, ParamsUtil.getSignParams("get", params),
                        new HttpResponseHandlerS() {

                            @Override
                            public void onSuccess(String content) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(content);
                                    // Only status 1 builds the dialog from tip.title and the
                                    // tip.content array; any other status toasts the server's
                                    // info.
                                    if (jsonObject.optInt("status") == 1) {
                                        JSONObject tipJson = jsonObject.optJSONObject("tip");
                                        takeAndReturn_confirm_title = tipJson.optString("title");
                                        JSONArray array = tipJson.optJSONArray("content");
                                        // fastjson turns the content array into a list of strings,
                                        // one dialog line each.
                                        List<String> list = JSON.parseArray(array.toString(), String.class);
                                        takeAndReturn_confirm_cancle = "取消";
                                        // The confirm label is chosen by carOpType; the cancel
                                        // label is fixed.
                                        if (carOpType == 1) {
                                            takeAndReturn_confirm_right = "开门取车";
                                        } else {
                                            takeAndReturn_confirm_right = "关门还车";
                                        }
                                        dialog = MyTools.showCommonDialogue(activity, takeAndReturn_confirm_title,
                                                list, takeAndReturn_confirm_right, takeAndReturn_confirm_cancle,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                        // Taking posts the second server button's code at
                                                        // once; returning first fetches the close prompt, so
                                                        // a return needs two confirmations before postcar
                                                        // runs.
                                                        if (carOpType == 1) {
                                                            postcar(bean.detail.button.get(1).code);
                                                        } else {
                                                            GetCloseRenturnPrompt();
                                                        }
                                                    }
                                                },
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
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
                            public void onFailure(Throwable error, String content) {
                                // A failed request only toasts; the loading dialog is left as it
                                // is.
                                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * Second step of a return: fetches the closing instructions for this order and shows them
     * under a fixed title. Confirming posts the second server button's code, the same call the
     * take path makes.
     */
    private void GetCloseRenturnPrompt() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        String url = Constants.INTER + "PublicPart/GetCloseRenturnPrompt?";
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(activity, url, ParamsUtil.getSignParams("get", params),
                        new HttpResponseHandlerS() {

                            @Override
                            public void onSuccess(String content) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(content);
                                    if (jsonObject.optInt("status") == 1) {
                                        JSONObject tipJson = jsonObject.optJSONObject("tip");
                                        JSONArray array = tipJson.optJSONArray("content");
                                        List<String> list = JSON.parseArray(array.toString(), String.class);
                                        takeAndReturn_confirm_title = "关门还车";
                                        takeAndReturn_confirm_cancle = "再想想";
                                        takeAndReturn_confirm_right = "锁车门";
                                        dialog = MyTools.showCommonDialogue(activity, takeAndReturn_confirm_title,
                                                list, takeAndReturn_confirm_right, takeAndReturn_confirm_cancle,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                        postcar(bean.detail.button.get(1).code);
                                                    }
                                                },
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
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
                            public void onFailure(Throwable error, String content) {
                                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                            }
                        }));
    }
}
