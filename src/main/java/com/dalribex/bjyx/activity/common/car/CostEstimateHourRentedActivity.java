/*
 * Drives the hourly-rental cost estimate screen: it loads the car's estimate info, lets the user
 * pick a take time, a return time or duration, a return store and a mileage, and asks the server
 * for a fresh estimate once enough of these are set. The chosen times live in strDateStr and
 * endDateStr as "yyyy-MM-dd HH:mm" strings, shared by the calendar results, the duration logic and
 * the fee request, while long1 and long2 hold their millisecond values. The input handlers
 * (calendar results, store result, mileage wheel, keyboard hide) each end by calling
 * getEstimatingFee once their own preconditions hold. Renting runs as a chain: login check, check
 * for an order in progress, a confirmation dialog, a trade Init request, then a Submit of the
 * trade id that Init returned.
 */
package com.dalribex.bjyx.activity.common.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.RentCalendarActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.adapter.EstimatePriceShiZuAdapter;
import com.dalribex.bjyx.adapter.PriceSetItemAdapter;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.model.EstimatePriceShiZu;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.bjyx.util.KeyBoardUtil;
import com.dalribex.bjyx.util.KeyboardChangeListener;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.NoScrollListView;
import com.dalribex.bjyx.view.pop.LoginPopUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用预估界面（分时租赁）
 *
 */
@NBSInstrumented
public class CostEstimateHourRentedActivity extends AbstractBaseActivity
        implements View.OnClickListener, TraceFieldInterface {

    private double floatingRatio; // 差价率
    /**
     * usecar_tip and take_address are filled from the getEstimatingInfo response; corporationId is
     * the return store id sent with estimates and with the trade Init request, and the store
     * picker can replace it.
     */
    String usecar_tip, corporationId, take_address;
    int is_return_outside;
    private LinearLayout ll_takeTime, ll_returnTime, ll_useTime, ll_useMileage,
            shizu_estimate_return_address;

    private TextView text_takeTime, text_returnTime,
            text_useTime, text_rent_address, tv_estimate_fee, tv_estimate_fee_desc;
    /**
     * Mileage field; its text is parsed into num_mileage when the soft keyboard hides, and is
     * written back whenever the wheel dialog or the store picker sets a value.
     */
    private EditText text_useMileage;

    /**
     * Car coordinates from the intent, used as the start point of the straight-line distance to a
     * chosen return store; both default to 0 when the extras are missing.
     */
    private double car_lat, car_lng;
    private String carItemId, carPosition = "";
    private TextView estimate_car_name, estimate_rent_time, estimate_return_time;
    private ImageView estimate_car_img;
    private Button shizu_estimate_text_rent;
    private NoScrollListView listview;
    private LinearLayout ll_listview_estimating;

    /**
     * strDateStr and endDateStr are the chosen take and return times in "yyyy-MM-dd HH:mm"; the
     * empty string means not chosen, and the code treats length() > 1 as set. tradeId is filled
     * from the Init response and read by submitOrder.
     */
    private String strDateStr = "", endDateStr = "", carId, tradeId, tips, floatingRatioStr;

    /**
     * Shared by all the tip dialogs; each show method builds a new one only when none is showing,
     * so repeated taps cannot stack dialogs.
     */
    private Dialog dialog;

    /**
     * Becomes true after the mileage dialog is first cancelled or confirmed; from then on
     * reopening it restores the positionNew_* positions instead of the position_old_* ones.
     */
    boolean flag = false;
    /**
     * Built fresh by doConnect; the other requests build their own local params.
     */
    private RequestParams requestParams;
    /**
     * Allowed time ranges from the getEstimatingInfo response, handed to the return-time calendar;
     * null until that response arrives.
     */
    private ArrayList<String> time_range;
    /**
     * Latest allowed return time, computed once when the activity is created, as an offset from
     * the current time via DateUtil.getStringByOffset; an end time after it is cleared with a
     * toast in initStartDate, initEndDate and checkDate.
     */
    private String maxDate = DateUtil.getStringByOffset(new Date(),
            "yyyy-MM-dd HH:mm", 2, 24);
    /**
     * currentIndex and timeType describe a duration picked with the calendar's guide button: the
     * end time is the start offset by currentIndex units of the Calendar field timeType.
     * currentIndex 0 means no duration is active and an exact end time is used instead.
     */
    private int currentIndex;
    private int timeType = -1;
    /**
     * Millisecond values of the start (long1) and end (long2) times, refreshed right before each
     * duration calculation.
     */
    private Long long1, long2;
    private AlertDialog mDialog;

    /**
     * Holds the views of the four-wheel mileage dialog once initReasonDialogView has inflated it.
     */
    private PirceDialogView numDialogView;

    /**
     * Ten entries whose "title" is 0 through 9; these are the digit values shared by all four
     * wheels.
     */
    private JSONArray numSelectArray;
    /**
     * Created on the first showReasonDialog call and afterwards only re-shown.
     */
    private Dialog numDialog;
    private LoginPopUtil mLoginPopUtil;

    /**
     * Reports false for this screen; renting does its own login check in postRentInfo.
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_cost_estimate;
    }

    /**
     * Reads the car details from the intent, binds the views and click handlers, installs the
     * keyboard listener and prepares the digit list for the mileage wheels.
     */
    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("费用预估");
        floatingRatio = getIntent()
                .getDoubleExtra("floatingRatio", 66.7); // 浮动差价率
        // carId is sent as rentId in every request here; carItemId is only used to build the
        // fee-detail page address.
        carId = getIntent().getStringExtra("id");
        carItemId = getIntent().getStringExtra("carItemId");
        car_lat = getIntent().getDoubleExtra("car_lat", 0);
        car_lng = getIntent().getDoubleExtra("car_lng", 0);
        carPosition = getIntent().getStringExtra("carPosition");
        corporationId = getIntent().getStringExtra("corporationId");

        estimate_car_name = (TextView) findViewById(R.id.estimate_car_name);
        estimate_rent_time = (TextView) findViewById(R.id.estimate_rent_time);
        estimate_return_time = (TextView) findViewById(R.id.estimate_return_time);
        estimate_car_img = (ImageView) findViewById(R.id.estimate_car_img);

        ll_takeTime = (LinearLayout) findViewById(R.id.shizu_estimate_take_time);
        text_takeTime = (TextView) findViewById(R.id.text_take_time);
        text_returnTime = (TextView) findViewById(R.id.text_rent_time);

        ll_returnTime = (LinearLayout) findViewById(R.id.shizu_estimate_return_time);
        ll_useTime = (LinearLayout) findViewById(R.id.shizu_estimate_use_time);
        text_useTime = (TextView) findViewById(R.id.text_use_time);

        ll_useMileage = (LinearLayout) findViewById(R.id.shizu_estimate_car_mileage);
        text_useMileage = (EditText) findViewById(R.id.text_rent_mileage);

        listview = (NoScrollListView) findViewById(R.id.listview_estimating_price_desc);
        ll_listview_estimating = (LinearLayout) findViewById(R.id.ll_listview_estimating);

        shizu_estimate_text_rent = (Button) findViewById(R.id.shizu_estimate_text_rent);
        tv_estimate_fee = (TextView) findViewById(R.id.text_estimate_rent_price);
        tv_estimate_fee_desc = (TextView) findViewById(R.id.text_estimate_rent_desc);
        TextView tv_estimate_fee_help = (TextView) findViewById(R.id.text_estimate_rent);
        shizu_estimate_return_address = (LinearLayout) findViewById(R.id.shizu_estimate_return_address);
        text_rent_address = (TextView) findViewById(R.id.text_rent_address);
        // The car's own position is shown as the return address until a store is picked under
        // request code 1008.
        text_rent_address.setText(carPosition);

        ll_takeTime.setOnClickListener(this);
        ll_returnTime.setOnClickListener(this);
        ll_useTime.setOnClickListener(this);
        ll_useMileage.setOnClickListener(this);
        tv_estimate_fee_help.setOnClickListener(this);
        shizu_estimate_text_rent.setOnClickListener(this);
        shizu_estimate_return_address.setOnClickListener(this);
        text_useMileage.setOnClickListener(this);

        // Hiding the soft keyboard commits a typed mileage: the trimmed text is parsed into
        // num_mileage and, when both times are chosen, a new estimate is requested. An empty field
        // leaves num_mileage unchanged, and showing the keyboard does nothing here.
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener
                .setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
                    @Override
                    public void onKeyboardChange(boolean isShow,
                                                 int keyboardHeight) {

                        if (!isShow) {
                            LogUtil.i("dms", "走了隐藏软键盘");
                            if (!StringUtil.isEmpty(text_useMileage.getText()
                                    .toString().trim())) {
                                num_mileage = Integer.parseInt(text_useMileage
                                        .getText().toString().trim());
                                if (StringUtil.isEmpty(strDateStr)
                                        || StringUtil.isEmpty(endDateStr)) {
                                } else {
                                    getEstimatingFee();
                                }
                            }
                        }
                    }
                });

        // Only the holder is created here; its views stay null until initReasonDialogView runs on
        // the first showReasonDialog call.
        numDialogView = new PirceDialogView();
        try {
            // Builds the digit list as objects {"title": i} for i from 0 to 9, the form each
            // PriceSetItemAdapter is given; a wheel position is therefore also the digit it shows.
            numSelectArray = new JSONArray();
            for (int i = 0; i < 10; i++) {
                JSONObject Json = new JSONObject();
                Json.put("title", i);
                numSelectArray.put(Json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

        doConnect(mContext);

    }

    /**
     * Loads the car and initial estimate data with a signed GET to TradeHour/getEstimatingInfo.
     * The login popup's data-change callback also calls this again.
     */
    @Override
    public void doConnect(Context mContext) {
        requestParams = new RequestParams();
        requestParams.put("rentId", carId);

        // The request is attached to the loading dialog, which both the success and failure
        // callbacks dismiss first.
        loadDialog.show();
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .get(this,
                        Constants.INTER + "TradeHour/getEstimatingInfo?",
                        ParamsUtil.getSignParams(
                                "get", requestParams),
                        new BaseCallback() {

                            @SuppressWarnings("unchecked")
                            @Override
                            public void onSuccess(String content) {
                                loadDialog.dismiss();

                                // Stops here when ParamsUtil.isLoginByOtherActivity reports the
                                // response as a login case, so nothing below parses it.
                                if (ParamsUtil.isLoginByOtherActivity(content,
                                        CostEstimateHourRentedActivity.this)) {
                                    return;
                                }

                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    // status 1 is success; any other status shows the server's
                                    // info text, disables the rent button and leaves the screen
                                    // through goBack.
                                    if (jsonObject.optInt("status") == 1) {
                                        // time_range is kept for the return-time calendar;
                                        // usecar_tip is stored for later use.
                                        time_range = (ArrayList<String>) JSON
                                                .parseArray(
                                                        jsonObject
                                                                .optString("time_range"),
                                                        String.class);
                                        usecar_tip = jsonObject
                                                .optString("usecar_tip");

                                        JSONObject carJsonObject = jsonObject
                                                .optJSONObject("car");

                                        String brandString = carJsonObject
                                                .optString("brand");
                                        estimate_car_name
                                                .setText(brandString);

                                        carJsonObject.optString("year_style");
                                        carJsonObject.optString("car_item_id");

                                        String picture = carJsonObject
                                                .optString("picture");

                                        AppContext
                                                .getInstance()
                                                .getImageLoader()
                                                .displayImage(
                                                        picture,
                                                        estimate_car_img);

                                        carJsonObject.optString("plate_no");
                                        // 服务时间
                                        String service_time = carJsonObject
                                                .optString("service_time");
                                        estimate_return_time
                                                .setText(service_time);

                                        // 最小天数
                                        String smallest_days = carJsonObject
                                                .optString("smallest_days");
                                        estimate_rent_time
                                                .setText(smallest_days);
                                        String calc_price_type = jsonObject
                                                .optString("calc_price_type");
                                        if ("1".equals(calc_price_type)) {
                                            ll_useMileage
                                                    .setVisibility(View.VISIBLE);
                                        } else {
                                            ll_useMileage
                                                    .setVisibility(View.VISIBLE);
                                        }
                                        // The price text is styled in two sizes, split at the
                                        // first 元: for "128元起", "128" is drawn at 72 px and "元起"
                                        // at 28 px.
                                        String price = jsonObject
                                                .optString("estimating_price");
                                        if (!StringUtil.isEmpty(price)) {
                                            Spannable WordtoSpan = new SpannableString(
                                                    price);
                                            WordtoSpan
                                                    .setSpan(new AbsoluteSizeSpan(
                                                                    72),
                                                            0, price.indexOf("元"),
                                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            WordtoSpan
                                                    .setSpan(new AbsoluteSizeSpan(
                                                                    28),
                                                            price.indexOf("元"),
                                                            price.length(),
                                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            tv_estimate_fee.setText(WordtoSpan);
                                        }
                                        // Here estimating_price_desc is read as a list of plain
                                        // strings and joined without a separator into one text
                                        // line; the later estimatingFee response reads the same
                                        // key as objects for the list view instead.
                                        StringBuffer sb = new StringBuffer();
                                        List<Object> list = JSON
                                                .parseArray(jsonObject
                                                        .optString("estimating_price_desc"));
                                        for (int i = 0; i < list.size(); i++) {
                                            String string = (String) list
                                                    .get(i);
                                            sb.append(string);

                                        }
                                        tv_estimate_fee_desc.setText(sb.toString());
                                        // take_address is stored, while the address view keeps
                                        // showing the car position from the intent.
                                        take_address = jsonObject.optString("take_address");
                                        // A return store already chosen is kept. Otherwise a
                                        // corporationId passed in by the caller takes
                                        // precedence, and the server value is only a fallback.
                                        if (StringUtil.isEmpty(corporationId)) {
                                        if (StringUtil.isEmpty(getIntent()
                                                .getStringExtra("corporationId"))) {
                                            corporationId = jsonObject.optString("corporationId");
                                        } else {
                                            corporationId = getIntent().getStringExtra("corporationId");
                                        }
                                        }
                                        is_return_outside = jsonObject.optInt("is_return_outside");
                                    } else {
                                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                        shizu_estimate_text_rent.setClickable(false);
                                        goBack();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                // On failure only the loader is dismissed; the views keep their
                                // layout defaults and no retry is made.
                                loadDialog.dismiss();
                            }
                        }));
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * num_mileage is the mileage sent as distance; num_qian, num_bai, num_shi and num_ge are the
     * digits read from the four wheels, weighted 1000, 100, 10 and 1 in onClick.
     */
    private int num_mileage, num_qian, num_bai, num_shi, num_ge;
    /**
     * Wheel positions updated live by each wheel's change listener; the submit button reads them
     * as indexes into numSelectArray.
     */
    private int positionNew_qian, positionNew_bai, positionNew_shi, positionNew_ge;
    /**
     * Starting wheel positions; this class only ever sets them to 0, and they are used until flag
     * becomes true.
     */
    private int position_old_qian = 0, position_old_bai = 0, position_old_shi = 0, position_old_ge = 0;
    private KeyboardChangeListener keyboardChangeListener;

    /**
     * Plain holder for the mileage dialog's views: a cancel and a submit button plus four digit
     * wheels, abWheelView1 to abWheelView4, whose digits are weighted 1000, 100, 10 and 1.
     */
    class PirceDialogView {
        View view;
        TextView cancelTextView;
        TextView submiTextView;
        WheelView abWheelView1;
        WheelView abWheelView2;
        WheelView abWheelView3;
        WheelView abWheelView4;

    }

    /**
     * Shows the mileage wheel dialog. The first call inflates it and shows it at the bottom of the
     * screen; later calls only re-show it and restore the wheel positions from positionNew_*
     * (after a cancel or confirm) or from position_old_*.
     */
    private void showReasonDialog() {
        if (null != numSelectArray) {
            if (null == numDialog) {
                View view = initReasonDialogView();
                numDialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM,
                        0, 0);
                numDialog.setCancelable(true);
                numDialog.setCanceledOnTouchOutside(true);
            } else {
                numDialog.show();
                if (flag) {
                    numDialogView.abWheelView1.setCurrentItem(positionNew_qian);
                    numDialogView.abWheelView2.setCurrentItem(positionNew_bai);
                    numDialogView.abWheelView3.setCurrentItem(positionNew_shi);
                    numDialogView.abWheelView4.setCurrentItem(positionNew_ge);
                } else {
                    numDialogView.abWheelView1.setCurrentItem(position_old_qian);
                    numDialogView.abWheelView2.setCurrentItem(position_old_bai);
                    numDialogView.abWheelView3.setCurrentItem(position_old_shi);
                    numDialogView.abWheelView4.setCurrentItem(position_old_ge);
                }
            }
        }
    }

    /**
     * Inflates the dialog and sets up all four wheels the same way: a PriceSetItemAdapter over the
     * ten digits, cyclic scrolling so 9 wraps to 0, shared text styling and selection drawable,
     * and a change listener that records the new position in its positionNew_* field. The cancel
     * and submit buttons route back to onClick.
     */
    private View initReasonDialogView() {
        numDialogView.view = LayoutInflater.from(this).inflate(
                R.layout.dialog_num_select, null);

        numDialogView.cancelTextView = (TextView) numDialogView.view
                .findViewById(R.id.cancel_dialog_no_rental_tv);

        numDialogView.submiTextView = (TextView) numDialogView.view
                .findViewById(R.id.submit_dialog_no_rental_tv);

        numDialogView.abWheelView1 = (WheelView) numDialogView.view
                .findViewById(R.id.wheel_num_qian);

        numDialogView.abWheelView2 = (WheelView) numDialogView.view
                .findViewById(R.id.wheel_num_bai);

        numDialogView.abWheelView3 = (WheelView) numDialogView.view
                .findViewById(R.id.wheel_num_shi);

        numDialogView.abWheelView4 = (WheelView) numDialogView.view
                .findViewById(R.id.wheel_num_ge);

        numDialogView.cancelTextView.setOnClickListener(this);
        numDialogView.submiTextView.setOnClickListener(this);

        PriceSetItemAdapter adapter1 = new PriceSetItemAdapter(1,
                numSelectArray.length(), numSelectArray);
        numDialogView.abWheelView1.setAdapter(adapter1);
        numDialogView.abWheelView1.setCyclic(true);
        numDialogView.abWheelView1.setValueTextSize(35);
        numDialogView.abWheelView1.setLabelTextSize(35);
        numDialogView.abWheelView1.setLabelTextColor(0x80000000);
        numDialogView.abWheelView1.setCenterSelectDrawable(getResources()
                .getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView1.setOnClickListener(this);
        // The first inflation always starts from position_old_*, whatever flag holds.
        numDialogView.abWheelView1.setCurrentItem(position_old_qian);
        numDialogView.abWheelView1
                .addChangingListener(new WheelView.OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue,
                                          int newValue) {
                        positionNew_qian = newValue;
                    }
                });

        PriceSetItemAdapter adapter2 = new PriceSetItemAdapter(1,
                numSelectArray.length(), numSelectArray);

        numDialogView.abWheelView2.setAdapter(adapter2);
        numDialogView.abWheelView2.setCyclic(true);
        numDialogView.abWheelView2.setValueTextSize(35);
        numDialogView.abWheelView2.setLabelTextSize(35);
        numDialogView.abWheelView2.setLabelTextColor(0x80000000);
        numDialogView.abWheelView2.setCenterSelectDrawable(getResources()
                .getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView2.setOnClickListener(this);
        numDialogView.abWheelView2.setCurrentItem(position_old_bai);
        numDialogView.abWheelView2
                .addChangingListener(new WheelView.OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue,
                                          int newValue) {
                        positionNew_bai = newValue;
                    }
                });

        PriceSetItemAdapter adapter3 = new PriceSetItemAdapter(1,
                numSelectArray.length(), numSelectArray);
        numDialogView.abWheelView3.setAdapter(adapter3);
        numDialogView.abWheelView3.setCyclic(true);
        numDialogView.abWheelView3.setValueTextSize(35);
        numDialogView.abWheelView3.setLabelTextSize(35);
        numDialogView.abWheelView3.setLabelTextColor(0x80000000);
        numDialogView.abWheelView3.setCenterSelectDrawable(getResources()
                .getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView3.setOnClickListener(this);
        numDialogView.abWheelView3.setCurrentItem(position_old_shi);
        numDialogView.abWheelView3
                .addChangingListener(new WheelView.OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue,
                                          int newValue) {
                        positionNew_shi = newValue;
                    }
                });

        PriceSetItemAdapter adapter4 = new PriceSetItemAdapter(1,
                numSelectArray.length(), numSelectArray);
        numDialogView.abWheelView4.setAdapter(adapter4);
        numDialogView.abWheelView4.setCyclic(true);
        numDialogView.abWheelView4.setValueTextSize(35);
        numDialogView.abWheelView4.setLabelTextSize(35);
        numDialogView.abWheelView4.setLabelTextColor(0x80000000);
        numDialogView.abWheelView4.setCenterSelectDrawable(getResources()
                .getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView4.setOnClickListener(this);
        numDialogView.abWheelView4.setCurrentItem(position_old_ge);
        numDialogView.abWheelView4
                .addChangingListener(new WheelView.OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue,
                                          int newValue) {
                        positionNew_ge = newValue;
                    }
                });
        return numDialogView.view;
    }

    /**
     * Requests a new estimate with a POST to TradeHour/estimatingFee, sending the car, both times,
     * num_mileage as distance and corporationId as the return store. Callers check beforehand that
     * both times are set. begin and end are URL-encoded here, so the space and colon in a
     * "yyyy-MM-dd HH:mm" value become "+" and "%3A".
     */
    private void getEstimatingFee() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        // Java guarantees UTF-8 support, so this catch is not reached in practice.
        try {
            requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
            requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        requestParams.put("distance", num_mileage);
        // corporationId can be null here once getCarSupportBusinessOld has sent and cleared it.
        requestParams.put("returnCorporationId", corporationId);
        loadDialog.show();
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .post(this,
                        Constants.INTER + "TradeHour/estimatingFee?",
                        requestParams, new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                loadDialog.dismiss();

                                if (ParamsUtil.isLoginByOtherActivity(content,
                                        CostEstimateHourRentedActivity.this)) {
                                    return;
                                }

                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    if (jsonObject.optInt("status") == 1) {
                                        // Same two-size price styling as in doConnect, split at
                                        // the first 元.
                                        String price = jsonObject
                                                .optString("estimating_price");
                                        if (!StringUtil.isEmpty(price)) {
                                            Spannable WordtoSpan = new SpannableString(price);
                                            WordtoSpan
                                                    .setSpan(new AbsoluteSizeSpan(72), 0,
                                                            price.indexOf("元"),
                                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            WordtoSpan
                                                    .setSpan(new AbsoluteSizeSpan(28),
                                                            price.indexOf("元"),
                                                            price.length(),
                                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            tv_estimate_fee.setText(WordtoSpan);
                                        }
                                        // Parsed into EstimatePriceShiZu items; the list section
                                        // is shown with a fresh adapter when there is at least one
                                        // item, and hidden when the list is null or empty.
                                        List<EstimatePriceShiZu> list = JSON
                                                .parseArray(jsonObject
                                                                .optString("estimating_price_desc")
                                                                .toString(),
                                                        EstimatePriceShiZu.class);
                                        if (list != null && !list.isEmpty()) {
                                            ll_listview_estimating.setVisibility(View.VISIBLE);
                                            EstimatePriceShiZuAdapter adapter = new EstimatePriceShiZuAdapter(
                                                    context, list);
                                            listview.setAdapter(adapter);
                                        } else {
                                            ll_listview_estimating.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // A failed estimate keeps the previous price and list on
                                        // screen and only shows the info text.
                                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                loadDialog.dismiss();
                            }
                        }));
    }

    @Override
    public void onClick(View view) {
        // Handles every click on this screen, including the mileage dialog's cancel and submit
        // buttons, between the NBS trace enter and exit calls.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.shizu_estimate_take_time: // 提车时间
                Intent intent1 = new Intent();
                intent1.setClass(this, RentCalendarActivity.class);
                intent1.putExtra("numIndex", 24);
                // 设置默认选中日期
                intent1.putExtra("selDateTime", strDateStr);
                // 是否展示价格
                intent1.putExtra("isshowPrice", false);
                // The result comes back in onActivityResult under 1001, with the picked time in
                // selTime.
                startActivityForResult(intent1, 1001);
                break;
            case R.id.shizu_estimate_return_time: // 还车时间
                // The return time can only be picked once a take time is shown; the calendar gets
                // the start as its minimum, the current end as its selection and the server's
                // time_range.
                if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, RentCalendarActivity.class);
                    intent2.putExtra("numIndex", 24);
                    intent2.putExtra("carItemId", carId);
                    intent2.putExtra("isshowPrice", false);
                    intent2.putExtra("minDateTime", strDateStr);
                    intent2.putExtra("selDateTime", endDateStr);
                    intent2.putStringArrayListExtra("time_range", time_range);
                    // The result comes back under 1002, either as an exact selTime or as a
                    // guide-button duration.
                    startActivityForResult(intent2, 1002);
                } else {
                    ToastUtil.showBottomtoast(this, "请选择取车时间");
                }
                break;
            case R.id.shizu_estimate_return_address: // 还车地址
				// Opens the store search with the current carId and corporationId; the chosen
				// store comes back under 1008.
				Intent intent5 = new Intent(context,
						SearchActivity.class);
				intent5.putExtra("return_car_index", 1);
				intent5.putExtra("isFromMainF", true);
                intent5.putExtra("rentId", carId);
                intent5.putExtra("corporationId",corporationId);
				startActivityForResult(intent5, 1008);
				((Activity) context).overridePendingTransition(
						R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            case R.id.text_rent_mileage: // 用车里程
                // Mileage entry depends on a take time: without one the keyboard is hidden and a
                // toast asks for the take time first.
                if (HttpUntil.isEmpty(text_takeTime.getText().toString())) {
                    KeyBoardUtil.HideKeyboard(text_useMileage);
                    ToastUtil.showBottomtoast(this, "请选择取车时间");
                } else {
                    KeyBoardUtil.showSoftInputFromWindow(this, text_useMileage);
                }
                break;
            case R.id.text_estimate_rent: // 费用明细
                // Opens the fee detail web page for carItemId in the in-app web view.
                Intent intent = new Intent();
                intent.setClass(context, UrlIntentDefaultActivity.class);
                intent.putExtra("url", "http://m.rental.example/uc/rentSku/chargePriceThree?carItemId=" + carItemId);
                startActivity(intent);
                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            case R.id.shizu_estimate_text_rent: // 立即租车
                postRentInfo();
                break;

            // Cancel closes the dialog without changing num_mileage, but setting flag keeps the
            // scrolled positions for the next opening.
            case R.id.cancel_dialog_no_rental_tv:
                numDialog.dismiss();
                flag = true;
                break;
            case R.id.submit_dialog_no_rental_tv:
                numDialog.dismiss();
                // Each wheel position indexes numSelectArray, whose titles equal their index, so
                // positions 1, 2, 0 and 5 give 1000*1 + 100*2 + 10*0 + 5 = 1205. The result always
                // lies between 0 and 9999.
                num_qian = numSelectArray.optJSONObject(positionNew_qian)
                        .optInt("title");
                num_bai = numSelectArray.optJSONObject(positionNew_bai).optInt("title");
                num_shi = numSelectArray.optJSONObject(positionNew_shi).optInt("title");
                num_ge = numSelectArray.optJSONObject(positionNew_ge).optInt("title");
                num_mileage = 1000 * num_qian + 100 * num_bai + 10 * num_shi + num_ge;
                text_useMileage.setText(String.valueOf(num_mileage));
                // The new mileage is only sent when both times are chosen; otherwise a later time
                // selection triggers the estimate, since the field is no longer empty.
                if (StringUtil.isEmpty(strDateStr) || StringUtil.isEmpty(endDateStr)) {
                } else {
                    getEstimatingFee();
                }
                flag = true;
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Applies a newly picked take time: shows it, recomputes a duration-based end time if one is
     * active, then updates the use time and the estimate.
     */
    public void initStartDate() {
        // Parsing and formatting again puts the calendar's value into the "yyyy-MM-dd HH:mm" form.
        String str = DateUtil.getStringByFormat(DateUtil.getDateByFormat(
                strDateStr, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
        // 显示提车时间
        text_takeTime.setText(str);

        // With a duration active, the end follows the new start by the same currentIndex units of
        // timeType, and is cleared with a toast if it passes maxDate.
        if (currentIndex != 0) {
            endDateStr = DateUtil.getStringByOffset(text_takeTime.getText()
                            .toString(), "yyyy-MM-dd HH:mm", timeType, currentIndex);
            Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
            Date current = DateUtil.getDateByFormat(endDateStr,
                    "yyyy-MM-dd HH:mm");
            if (current.getTime() > maxT.getTime()) {

                endDateStr = "";
                text_returnTime.setText("");
                text_useTime.setText("");
                ToastUtil.showBottomtoast(this, "很抱歉,租程最长时间为2年后");
            } else {
                text_returnTime.setText(endDateStr);
            }
        }
        // 初始化long2和long1,通过时间 返回的long数
        if (strDateStr.length() > 1 && endDateStr.length() <= 1) {
            Date sDate = DateUtil.getDateByFormat(strDateStr,
                    "yyyy-MM-dd HH:mm");
            long1 = sDate.getTime() * 1l;
        }
        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            Date sDate = DateUtil.getDateByFormat(strDateStr,
                    "yyyy-MM-dd HH:mm");
            Date eDate = DateUtil
                    .getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
            long2 = eDate.getTime() * 1l;
            long1 = sDate.getTime() * 1l;
            // An end that is not after the start is cleared, and the user is asked to choose an
            // end time again.
            if (sDate.getTime() >= eDate.getTime()) {
                showToast("请选择结束时间！");
                endDateStr = "";
                text_returnTime.setText("");
                text_useTime.setText("");
            } else {
                // The minutes are split into days, hours and minutes: 1565 minutes gives 1565/1440
                // = 1 day, then 125/60 = 2 hours and 125%60 = 5 minutes, shown as 1天2时5分.
                int minutes = DateUtil.getOffectMinutes(long2, long1);
                int day = minutes / (24 * 60);
                int hour = (minutes % (24 * 60)) / 60;
                int minute = (minutes % (24 * 60)) % 60;

                String s = day + "天" + hour + "时" + minute + "分";
                text_useTime.setText(s);
                // A new estimate is only requested once a mileage has been entered.
                if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                    getEstimatingFee();
                }
            }
        }
    }
    /**
     * Applies an exact return time from the calendar: an end past maxDate is cleared with a toast,
     * otherwise it is shown with the use time, and an estimate is requested when a mileage is set.
     * strDateStr is expected to hold a time already, since the return calendar only opens after a
     * take time is shown.
     */
    public void initEndDate(){
        Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
        Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
        long2 = current.getTime() * 1l;
        Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
        long1 = sDate.getTime() * 1l;
        if(current.getTime() > maxT.getTime()){

            endDateStr = "";
            text_returnTime.setText("");
            text_useTime.setText("");
            ToastUtil.showBottomtoast(this, "很抱歉,租程最长时间为2年后");
        }else {
            if (StringUtil.isEmpty(endDateStr)) {
                endDateStr = "";
            }
            String str = DateUtil.getStringByFormat(DateUtil.getDateByFormat(
                    endDateStr, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
            text_returnTime.setText(str);
            if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                int minutes = DateUtil.getOffectMinutes(long2, long1);
                int day = minutes / (24 * 60);
                int hour = (minutes % (24 * 60)) / 60;
                int minute = (minutes % (24 * 60)) % 60;

                String s = day + "天" + hour + "时" + minute + "分";
                text_useTime.setText(s);
                if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                    getEstimatingFee();
                }
            }
        }
    }

    /**
     * Asks Trade5/CheckCarRentTime whether the car can be rented between the two times, sending
     * them as plain strings. A status of 0 shows the server's message and clears the end time and
     * the duration choice; any other status leaves the state as it is.
     */
    private void CheckCarTime() {
        loadDialog.show();
        RequestParams mParams = new RequestParams();
        mParams.put("rentId", carId);
        mParams.put("begin", strDateStr);
        mParams.put("end", endDateStr);
        String url = Constants.INTER + "Trade5/CheckCarRentTime?";
        AppContext.getInstance().getRequestManager()
                .get(this, url, mParams, new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        JSONObject mresult = new JSONObject();
                        try {
                            mresult = NBSJSONObjectInstrumentation.init(content);
                            if (mresult.optInt("status") == 0) {
                                showToast(mresult.optString("info"));
                                endDateStr = "";
                                currentIndex = 0;
                                text_returnTime.setText("");
                                text_useTime.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                    }

                });
    }

    /**
     * Shows the rental tip confirmation built from Constants.CAR_TIP_TEXT; confirming starts the
     * trade through getCarSupportBusinessOld, while cancelling only closes the dialog.
     */
    private void showOrderDialog() {
        tips = Constants.CAR_TIP_TEXT;
        floatingRatioStr = "";
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showTipDialog(context, "温馨提示", tips,
                    floatingRatioStr, false, true, "再想想", "确认用车",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            getCarSupportBusinessOld();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }
    }

    /**
     * Logged-in users go on to the in-progress order check; everyone else gets the login popup,
     * whose data-change callback reloads the estimate info through doConnect rather than resuming
     * the rent.
     */
    private void postRentInfo() {
        if (BJApplication.getShareData().isLogin) {
            GetProcessingOrder();
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlContainer);
            mLoginPopUtil = new LoginPopUtil(this);
            mLoginPopUtil.showLoginPop(relativeLayout);
            mLoginPopUtil.setOnDataChange(new LoginPopUtil.OnDataChange() {

                @Override
                public void onDataChanged() {
                    doConnect(context);
                }
            });
        }
    }

    /**
     * Signed GET to TradeHour/GetProcessingOrder. With status 1, an order_id of 0 means nothing is
     * in progress and leads to the confirmation dialog, while any other id leads to a dialog that
     * can open that order. Other statuses and an empty body only close the loader.
     */
    private void GetProcessingOrder() {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .get(context, url, ParamsUtil.getSignParams("get", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (!StringUtil.isEmpty(content)) {
                                    try {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                        // getInt throws when status is missing; the broad catch
                                        // below absorbs that case.
                                        if (jsonObject.getInt("status") == 1) {
                                            if (jsonObject.optInt("order_id") == 0) {
                                                showOrderDialog();
                                            } else {
                                                showProcessingOrderDialog(jsonObject.optInt("order_id"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * Offers to open the order in progress; requestId is passed on as the tradeId string to the
     * order detail screen.
     */
    private void showProcessingOrderDialog(final int requestId) {
        tips = "您有正在进行中的订单";
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showOrderTipDialog(context, tips, "不看了",
                    "去看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            startActivity(new Intent(context, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(requestId)));
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }
    }

    /**
     * Second step of renting: POSTs the tradeId set by getCarSupportBusinessOld to
     * TradeHour/Submit. On status 1 it opens the order detail for that trade and finishes this
     * screen; the info text is shown in both outcomes.
     */
    private void submitOrder() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("tradeId", tradeId);
        // The loading dialog is not shown again here; the Init response dismissed it just before
        // calling this method.
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .post(context,
                        Constants.INTER + "TradeHour/Submit?",
                        ParamsUtil.getSignParams(
                                "post", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                    if (jsonObject.optInt("status") == 1) {
                                        // The estimate screen finishes after opening the detail,
                                        // so going back does not return to it.
                                        context.startActivity(new Intent(context, OrderDetailHourRentedActivity.class).putExtra("tradeId", tradeId));
                                        ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                                        finish();
                                    } else {
                                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * First step of renting: a signed GET to TradeHour/Init with the car, the optional return
     * store, the saved province and city (defaulting to 北京 and 北京市, URL-encoded) and the client
     * id. On status 1 it stores trade.id in tradeId and then calls submitOrder, so the two
     * requests always run in that order.
     */
    public void getCarSupportBusinessOld() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        // The store id is sent once and then cleared, so later estimates and Init calls go without
        // a return store until a new store is picked.
        if (!StringUtil.isEmpty(corporationId)) {
            requestParams.put("return_corporation_id", corporationId);
            corporationId = null;
        }
        try {
            requestParams.put("province", URLEncoder.encode(BJApplication
                    .getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
            requestParams.put("city", URLEncoder.encode(BJApplication
                    .getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put("client_id", Constants.client_id);
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .get(context,
                        Constants.INTER + "TradeHour/Init?",
                        ParamsUtil.getSignParams(
                                "get", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                loadDialog.dismiss();
                                JSONObject jsonObject;
                                try {
                                    jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    if (jsonObject.optInt("status") == 1) {
                                        JSONObject tradeJson = jsonObject
                                                .optJSONObject("trade");
                                        tradeId = tradeJson.optString("id");
                                        submitOrder();
                                    } else {
                                        ToastUtil.showBottomtoast(context,
                                                jsonObject.optString("info"));
                                        // When Init fails with a verify_status of 0, the user is
                                        // sent to the membership screen with verification shown.
                                        if (jsonObject.has("verify_status")
                                                && jsonObject
                                                .optInt("verify_status") == 0) {
                                            Intent intent = new Intent();
                                            intent.setClass(
                                                    CostEstimateHourRentedActivity.this,
                                                    UpdateMembershipActivity.class);
                                            intent.putExtra("isShowVerify", true);
                                            startActivity(intent);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                loadDialog.dismiss();
                            }
                        }));
    }

    /**
     * Signed POST to Car/getCarSupportBusiness. A trade id above 0 with is_order 0 opens that
     * trade's detail and finishes this screen; any other is_order value shows the in-progress
     * dialog. An id of 0 or less does nothing beyond closing the loader.
     */
    private void getCarSupportBusiness() {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        String url = Constants.INTER + "Car/getCarSupportBusiness?";

        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .post(context, url, ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (ParamsUtil.isLoginByOtherActivity(content, CostEstimateHourRentedActivity.this)) {
                                    return;
                                }
                                if (!StringUtil.isEmpty(content)) {
                                    try {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                        if (jsonObject.optInt("status") == 1) {
                                            // The trade object is read back as a string with
                                            // optString and then parsed again into its own
                                            // JSONObject.
                                            JSONObject obj = NBSJSONObjectInstrumentation.init(jsonObject.optString("trade"));
                                            int id = obj.optInt("id");
                                            if (id > 0) {
                                                if (obj.optInt("is_order") == 0) {
                                                    context.startActivity(new Intent(context, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(id)));
                                                    overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                                                    finish();
                                                } else {
                                                    showTipsDialog(id);
                                                }
                                            }
                                        } else {
                                            ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * Same in-progress dialog as showProcessingOrderDialog, guarded by the same shared dialog
     * field.
     */
    private void showTipsDialog(final int requestId) {
        tips = "您有正在进行中的订单";
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showOrderTipDialog(context, tips, "不看了",
                    "去看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            startActivity(new Intent(context, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(requestId)));
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }
    }

    public boolean checkInfo() {
        return true;
    }

    /**
     * Routes the three child results: 1001 is the take time, 1002 the return time or duration,
     * 1008 the return store. A result without data, or with anything other than RESULT_OK, is
     * ignored and leaves the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        if (null != mIntent && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    strDateStr = mIntent.getStringExtra("selTime");
                    // A new start at or after the current end clears the end before initStartDate
                    // recomputes the rest.
                    if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                        Date sDate = DateUtil.getDateByFormat(strDateStr,
                                "yyyy-MM-dd HH:mm");
                        Date eDate = DateUtil.getDateByFormat(endDateStr,
                                "yyyy-MM-dd HH:mm");
                        if (sDate.getTime() >= eDate.getTime()) {
                            text_returnTime.setText("");
                            endDateStr = "";
                            text_useTime.setText("");
                        }
                    }
                    initStartDate();
                    break;
                case 1002:
                    // Guide-button result: a duration given as timeType (default
                    // Calendar.HOUR_OF_DAY) and timeIndex, which checkDate turns into an end time.
                    if (mIntent.getBooleanExtra("isClickGuideButton", false)) {
                        timeType = mIntent.getIntExtra("timeType", Calendar.HOUR_OF_DAY);
                        currentIndex = mIntent.getIntExtra("timeIndex", 0);
                        if (BJApplication.getShareData().isLogin) {
                            checkDate(0);
                        } else {
                            checkDate(1);
                        }
                    } else {
                        // An exact end time picked on the calendar, applied through initEndDate.
                        endDateStr = mIntent.getStringExtra("selTime");
                        initEndDate();
                    }
                    break;
                case 1008:
                    // The chosen store sets the address, the return corporationId and a mileage
                    // equal to the straight-line distance from the car in whole kilometres;
                    // calculateLineDistance returns metres and the cast drops the fraction, so
                    // 12850 m becomes 12.
                    ReturnCarAddressModel stores = mIntent.getExtras().getParcelable("Stores");
                    if (stores != null) {
                        text_rent_address.setText(stores.getAddress());
                        corporationId = stores.getId();
                        LatLng startLatlng = new LatLng(car_lat, car_lng);
                        LatLng endLatlng = new LatLng(Double.parseDouble(stores.getGis_lat()),
                                Double.parseDouble(stores.getGis_lng()));
                        num_mileage = (int) (AMapUtils.calculateLineDistance(startLatlng, endLatlng) / 1000);
                        text_useMileage.setText(String.valueOf(num_mileage));
                        if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                            getEstimatingFee();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Turns a guide-button duration into an end time, then shows the use time and requests an
     * estimate when a mileage is set. While no take time is shown, the end time is left as it is.
     */
    private void checkDate(int type) {
        if (!HttpUntil
                .isEmpty(text_takeTime.getText().toString())) {
            Date sDate = DateUtil.getDateByFormat(strDateStr,
                    "yyyy-MM-dd HH:mm");
            long1 = sDate.getTime() * 1l;
            // The end is the shown start offset by currentIndex units of the Calendar field
            // timeType via DateUtil.getStringByOffset, and is cleared with a toast if it passes
            // maxDate.
            if (currentIndex != 0) {
                endDateStr = DateUtil.getStringByOffset(text_takeTime.getText()
                                .toString(), "yyyy-MM-dd HH:mm", timeType,
                        currentIndex);
                Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
                Date current = DateUtil.getDateByFormat(endDateStr,
                        "yyyy-MM-dd HH:mm");
                long2 = current.getTime();
                if (current.getTime() > maxT.getTime()) {

                    endDateStr = "";
                    text_returnTime.setText("");
                    text_useTime.setText("");
                    ToastUtil.showBottomtoast(this, "很抱歉,租程最长时间为2年后");
                } else {
                    text_returnTime.setText(endDateStr);
                }
            }
        }
        // Same day, hour and minute split of the duration as in initStartDate, followed by an
        // estimate when the mileage field is not empty.
        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            Date sDate = DateUtil.getDateByFormat(strDateStr,
                    "yyyy-MM-dd HH:mm");
            long1 = sDate.getTime() * 1l;
            Date eDate = DateUtil
                    .getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
            long2 = eDate.getTime() * 1l;
            int minutes = DateUtil.getOffectMinutes(long2, long1);
            int day = minutes / (24 * 60);
            int hour = (minutes % (24 * 60)) / 60;
            int minute = (minutes % (24 * 60)) % 60;

            String s = day + "天" + hour + "时" + minute + "分";
            text_useTime.setText(s);
            if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                getEstimatingFee();
            }
        }
    }

    /**
     * Clears Constants.MapF_Is_Resume_Exetct and hides the keyboard before the base class leaves
     * the screen; also reached when getEstimatingInfo returns a status other than 1.
     */
    @Override
    public void goBack() {
        Constants.MapF_Is_Resume_Exetct = false;
        KeyBoardUtil.HideKeyboard(text_useMileage);
        super.goBack();
    }

    /**
     * Releases the keyboard listener created in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != keyboardChangeListener){
            keyboardChangeListener.destroy();
        }
    }

    /**
     * These lifecycle hooks report to the NBS monitoring agent before calling through to super.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
