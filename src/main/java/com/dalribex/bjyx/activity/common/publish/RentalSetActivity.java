/*
 * Runs the rental settings screen for one car, identified by the "rentid" extra, and keeps its
 * switches and labels in step with the server. Each onResume calls httpTradeSetting, which fills
 * the screen from PublishCar/TradeSetting and then calls getData to load the not-rent choices into
 * noRentalDialog. The shared checkChanger listener turns switch flips into requests: checking the
 * main switch opens the choice dialog, and unchecking it posts sellStatus 1. The isLoad flag sits
 * between the two. Code sets it false before it unchecks the switch itself, so that uncheck sends
 * no request.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.wheel.AbWheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.publish.AuthJieDanOpenedActivity;
import com.dalribex.bjyx.publish.AuthJieDanSettingActivity;
import com.dalribex.bjyx.publish.MeetTimeA;
import com.dalribex.bjyx.publish.MyCar_EditCar_SetDateA;
import com.dalribex.bjyx.publish.QiangDanSettingA;
import com.dalribex.bjyx.publish.ShortTimeA;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.RentType;
import com.dalribex.bjyx.my.NoRentalReasonItemAdapter;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.UISwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the reason dialog's buttons through onClick. The annotated
 * layout views that name "onclick" send their taps to the lower-case onclick method instead.
 */
public class RentalSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the extra rental options. It is shown while the car is for rent and hidden once a
     * not-rent state applies.
     */
    @AbIocView(id = R.id.linear_check)
    LinearLayout linear_check;
    /**
     * Urgent-status switch. checkChanger sends each change straight to httpSetUrgentStatus as 1 or
     * 0.
     */
    @AbIocView(id = R.id.SwitchButton2)
    UISwitchButton SwitchButton2;
    /**
     * Shows either the not-rent name sent by the server or a fixed hint after the car is set for
     * rent again.
     */
    @AbIocView(id = R.id.tvIdentfier)
    private TextView tvIdentfier;
    @AbIocView(id = R.id.tv_tip)
    private TextView tv_tip;
    /**
     * Main rental switch. Checked means the car is in a not-rent state, unchecked means it is for
     * rent.
     */
    @AbIocView(id = R.id.SwitchButton1)
    UISwitchButton SwitchButtonAll;

    /**
     * Scrolled to the bottom after a refresh when the screen was opened with isFromQiangdan true.
     */
    @AbIocView(id = R.id.scrollView)
    ScrollView scrollView;

    @AbIocView(id = R.id.tv_sjinfo)
    TextView tv_sjinfo;

    @AbIocView(id = R.id.tv_qdinfo)
    TextView tv_qdinfo;

    @AbIocView(click = "onclick", id = R.id.tv_rentalTime)
    TextView tv_rentalTime;

    @AbIocView(click = "onclick", id = R.id.tv_time)
    TextView tv_time;

    @AbIocView(click = "onclick", id = R.id.tv_no_rent)
    TextView tv_no_rent;

    // 抢单设置
    @AbIocView(click = "onclick", id = R.id.qd_setting_rl)
    RelativeLayout qdSetting;

    // 试驾设置
    @AbIocView(click = "onclick", id = R.id.shijia_setting_rl)
    RelativeLayout shijiaSetting;

    // 授权接单设置
    @AbIocView(click = "onclick", id = R.id.jd_setting_rl)
    RelativeLayout authJdSetting;

    @AbIocView(id = R.id.switch_jd_tv)
    TextView switchJd;

    // 支持的车型设置
    @AbIocView(click = "onclick", id = R.id.rl_support_car_type)
    private RelativeLayout rl_support_car_type;

    /**
     * Built by initDialog each time getData succeeds. It lists rentTypes, and checkChanger shows
     * it when the main switch becomes checked.
     */
    private Dialog noRentalDialog;
    /**
     * Not-rent choices from the server. The dialog adapter and the dialog's item click both index
     * this list by row position.
     */
    private List<RentType> rentTypes;
    private String reminderTitle, remindercontent;
    /**
     * Service hours passed to MeetTimeA. They stay "00:00" until a TradeSetting reply for a
     * for-rent car replaces them.
     */
    private String STARTTIME = "00:00";
    private String ENDTIME = "00:00";
    /**
     * When false, unchecking the main switch does not call httpSetSellStatus. Code sets it false
     * before every uncheck of its own, and sets it true when the car is loaded in a not-rent
     * state. That way only a user's uncheck sends the request.
     */
    private boolean isLoad = false;
    /**
     * Value of auto_get_order_status from the last TradeSetting reply, or -1 before the first one.
     */
    private int authJd = -1;
    /**
     * Value of is_auto_server from the last reply. The jd_setting_rl click opens
     * AuthJieDanSettingActivity only when this is 1, and AuthJieDanOpenedActivity for any other
     * value, including -1 before loading.
     */
    private int is_auto_server = -1;

    /**
     * 不租原因选择
     */
    private Dialog reasonDialog;
    /**
     * Holds the views of the reason wheel dialog. submitNoReasonData reads the wheel's current
     * item from here.
     */
    private ReasonDialogView reasonDialogView;
    /**
     * 获取车辆不租原因选择list和选择类型
     */
    private JSONArray noRentalJsonArray;
    /**
     * Sent as the rentId parameter in every request. onCreate replaces it with the "rentid" extra,
     * which is null if the extra is absent.
     */
    private String rentId = "";
    // 是否是从抢单点击进来的
    private boolean isFromQiangdan;

    /**
     * Plain holder for the inflated reason dialog and its wheel and two buttons.
     * initReasonDialogView fills it.
     */
    class ReasonDialogView {
        AbWheelView abWheelView;
        TextView cancelTextView, submiTextView;
        View view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs after setContentView so the title views it uses exist. The extras are read
        // here, before onResume sends the first request with rentId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_rental_set);
        init();
        Intent intent = getIntent();
        rentId = intent.getStringExtra("rentid");
        isFromQiangdan = intent.getBooleanExtra("isFromQiangdan", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the front, including after the date, time and settings
        // screens opened from onclick close.
        httpTradeSetting();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * 初始化
     */
    private void init() {
        initTitle();
        reasonDialogView = new ReasonDialogView();
        // initTitle has to run before this so that my_title is ready.
        my_title.setText("出租设置");
    }
    /**
     * 获取不租类型列表和提示信息
     */
    public void getData() {
        // Asks SetSellStatus with sellStatus "0" for the not-rent type list and a reminder title
        // and text, then builds noRentalDialog from them. httpTradeSetting calls it after each
        // successful load.
        RequestParams _p = new RequestParams();
        _p.put("rentId", rentId);
        _p.put("sellStatus", "0");
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/SetSellStatus?", ParamsUtil.getSignParams("get", _p), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject o = new JSONObject(content);
                    if (o.getInt("status") == 1) {
                        // fastjson maps each element of "list" to a RentType. The dialog rows and
                        // their timetype switch both come from this list.
                        rentTypes = JSON.parseArray(o.getString("list"), RentType.class);
                        JSONObject reminderobject = o.optJSONObject("reminder");
                        reminderTitle = reminderobject.optString("title");
                        remindercontent = reminderobject.optString("content");
                        initDialog();
                    } else {
                        ToastUtil.showBottomtoast(RentalSetActivity.this, o.getString("info"));
                    }
                } catch (Exception e) {

                }
                // Closes the loading dialog that the calling httpTradeSetting showed, since this
                // request does not show one of its own.
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
            }
            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
                ToastUtil.showBottomtoast(RentalSetActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    /**
     * Joins every ASCII digit ('0' = 48 to '9' = 57) of the trimmed name into one number. For
     * example, "Not for 15 days" gives "15", so the result is 15. Digits are joined even when they
     * are apart, so "1 to 3" gives 13. The name has to contain at least one digit, because
     * parseInt cannot read an empty string.
     */
    private int getNumFromString(String name) {
        String p = name;
        p = p.trim();
        String str2 = "";
        if (!TextUtils.isEmpty(p)) {
            for (int i = 0; i < p.length(); i++) {
                if (p.charAt(i) >= 48 && p.charAt(i) <= 57) {
                    str2 += p.charAt(i);
                }
            }
        }
        return Integer.parseInt(str2);
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    private void initDialog() {
        // Not cancelable, so the dialog closes only when a row is chosen. The row handler
        // dismisses it before acting on the choice.
        noRentalDialog = new Dialog(context, R.style.dialog_transparent_notitle);
        noRentalDialog.setContentView(R.layout.rent_set_dialog_view);
        noRentalDialog.setCancelable(false);
        TextView txt_title = (TextView) noRentalDialog.findViewById(R.id.txt_title);
        txt_title.setText(reminderTitle);
        TextView txt_info = (TextView) noRentalDialog.findViewById(R.id.txt_info);
        txt_info.setText(remindercontent);
        ListView lv_time = (ListView) noRentalDialog.findViewById(R.id.lv_time);
        lv_time.setAdapter(new RentTimeSelectAdapter());
        lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                noRentalDialog.dismiss();
                // Chooses the follow-up by the chosen type's timetype. Types 1 to 3 open the
                // calendar with the day count parsed from the name, using request code 100 so
                // onActivityResult refreshes. Type 4 opens the reason wheel. Type 5 puts the
                // switch back to unchecked without a request.
                if (rentTypes != null && rentTypes.size() > 0) {
                    RentType rentType = rentTypes.get(position);
                    int timetype = rentType.getTimetype();
                    // 如果有时间就打开日历周期设置
                    Intent intent;
                    switch (timetype) {
                        case 1:
                        case 2:
                        case 3:
                            intent = new Intent(RentalSetActivity.this, MyCar_EditCar_SetDateA.class);
                            intent.putExtra("noRentalDay", getNumFromString(rentType.getName()));
                            intent.putExtra("id", rentId);
                            startActivityForResult(intent, 100);
                            break;
                        case 4:
                            // The reason list is fetched only once. Later choices reuse
                            // noRentalJsonArray and the cached dialog.
                            if (noRentalJsonArray == null) {
                                getReasonData();
                            } else {
                                showReasonDialog();
                            }
                            break;
                        case 5:
                            // 不租
                            isLoad = false;
                            SwitchButtonAll.setChecked(false);
                            break;
                    }
                }
            }
        });
    }
    /**
     * 设置车辆不租时间
     */
    public void postSetNotRent(int timetype) {
        RequestParams _p = new RequestParams();
        _p.put("rentId", rentId);
        _p.put("timetype", timetype + "");
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/SetNotRent?", ParamsUtil.getSignParams("post", _p), new HttpResponseHandlerS() {

            @Override
            public void onSuccess(String content) {

                if (loadDialog.isShowing())
                    loadDialog.dismiss();
                try {
                    isLoad = true;
                    JSONObject o = new JSONObject(content);
                    if (o.getInt("status") == 1) {
                        JSONObject data = o.getJSONObject("data");
                        String name = data.getString("name");
                        String tip = data.getString("tip");
                        tvIdentfier.setText(name);
                        tv_tip.setVisibility(View.VISIBLE);
                        linear_check.setVisibility(View.GONE);
                        tv_tip.setText(tip);
                    } else {
                        ToastUtil.showBottomtoast(RentalSetActivity.this, o.getString("info"));
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                isLoad = true;
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
                ToastUtil.showBottomtoast(RentalSetActivity.this, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * 从网络获取车辆不租原因选择数据
     */
    private void getReasonData() {
        // Loads the not-rent reasons for this car. Only on status 1 does it store them and open
        // the wheel dialog. Other statuses show the server's info text.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/SetNotRentReason?", ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {

            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("status") == 1) {
                        noRentalJsonArray = jsonObject.getJSONArray("list");
                        showReasonDialog();
                    } else {
                        ToastUtil.showBottomtoast(RentalSetActivity.this, jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
            }
        }));
    }

    /**
     * Does nothing until reasons are loaded. The first call builds the dialog at the bottom of the
     * screen through MyTools.showAutoDialog. Later calls only show the same dialog again, so its
     * wheel keeps the reasons from the first build.
     */
    private void showReasonDialog() {
        if (noRentalJsonArray != null) {
            if (reasonDialog == null) {
                View view = initReasonDialogView();
                reasonDialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM, 0.0, 0.0);
                reasonDialog.setCancelable(true);
                reasonDialog.setCanceledOnTouchOutside(true);
            } else {
                reasonDialog.show();
            }
        }
    }

    private View initReasonDialogView() {
        // The wheel's adapter takes its item count from noRentalJsonArray.length().
        // submitNoReasonData uses the wheel's current item as an index into that same array.
        reasonDialogView.view = LayoutInflater.from(this).inflate(R.layout.dialog_no_rental_reason, null);
        reasonDialogView.cancelTextView = (TextView) reasonDialogView.view.findViewById(R.id.cancel_dialog_no_rental_tv);
        reasonDialogView.submiTextView = (TextView) reasonDialogView.view.findViewById(R.id.submit_dialog_no_rental_tv);
        reasonDialogView.abWheelView = (AbWheelView) reasonDialogView.view.findViewById(R.id.list_dialog_no_rental_wv);
        reasonDialogView.abWheelView.setAdapter(new NoRentalReasonItemAdapter(1, noRentalJsonArray.length(), noRentalJsonArray));
        reasonDialogView.abWheelView.setCyclic(false);
        reasonDialogView.abWheelView.setCurrentItem(40);
        reasonDialogView.abWheelView.setValueTextSize(35);
        reasonDialogView.abWheelView.setLabelTextSize(35);
        reasonDialogView.abWheelView.setLabelTextColor(0x80000000);
        reasonDialogView.abWheelView.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 事件监听
        reasonDialogView.cancelTextView.setOnClickListener(this);
        reasonDialogView.submiTextView.setOnClickListener(this);
        reasonDialogView.abWheelView.setOnClickListener(this);
        return reasonDialogView.view;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 100, from the calendar opened by a timetype 1 to 3 choice, asks for a refresh
        // here. onResume reloads after every return anyway.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:// 周期
                    httpTradeSetting();
                    break;
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onclick(View v) {
        // Dispatched by the view id from the AbIocView click bindings. Each target gets the same
        // rentId as "rentId", except the calendar, which takes it as "id".
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.shijia_setting_rl:    // 试驾设置
                intent.setClass(this, QiangDanSettingA.class);
                intent.putExtra("fromWhere", "shijia");
                intent.putExtra("rentId", rentId);
                startActivity(intent);
                break;
            // Passes the current service hours so MeetTimeA starts from the loaded values.
            case R.id.tv_time:// 服务时间
                intent.setClass(this, MeetTimeA.class);
                intent.putExtra("STARTTIME", STARTTIME);
                intent.putExtra("ENDTIME", ENDTIME);
                intent.putExtra("rentId", rentId);
                startActivityForResult(intent, 300);
                break;

            case R.id.tv_no_rent:// 日历设置
                Intent intent1 = new Intent();
                intent1.setClass(this, MyCar_EditCar_SetDateA.class);
                intent1.putExtra("id", rentId);
                startActivity(intent1);
                break;

            case R.id.tv_rentalTime:// 可租时间
                intent.setClass(this, ShortTimeA.class);
                intent.putExtra("rentId", rentId);
                startActivityForResult(intent, 350);
                break;

            case R.id.rl_support_car_type:  // 支持的车型设置
                intent.setClass(this, SupportServiceTypeActivity.class);
                intent.putExtra("rentId", rentId);
                startActivity(intent);
                break;

            // Which screen opens depends on is_auto_server from the last reply. It is -1 before
            // loading and so goes to AuthJieDanOpenedActivity.
            case R.id.jd_setting_rl:    // 授权接单设置
                Intent jie_dan_intent = new Intent();
                if (is_auto_server == 1) {
                    jie_dan_intent.setClass(this, AuthJieDanSettingActivity.class);
                    jie_dan_intent.putExtra("rentId", rentId);
                    startActivity(jie_dan_intent);
                }else {
                    jie_dan_intent.setClass(this, AuthJieDanOpenedActivity.class);
                    jie_dan_intent.putExtra("rentId", rentId);
                    startActivity(jie_dan_intent);
                }
                break;
            // Logs a MobclickAgent analytics event before opening the order-grab settings.
            // QiangDanSettingA is the same screen the test-drive row opens, told apart by
            // "fromWhere".
            case R.id.qd_setting_rl:    // 抢单设置
                MobclickAgent.onEvent(this, "Mine_MyCar_RentSetting_Robset");
                intent.setClass(this, QiangDanSettingA.class);
                intent.putExtra("rentId", rentId);
                intent.putExtra("fromWhere", "qiangdan");
                startActivity(intent);
                break;
        }
    }

    /**
     * Main loader, called from onResume, after the calendar returns, and after a reason is
     * submitted successfully. A reply that isLoginByOtherActivityFinish marks as finished is
     * skipped. Otherwise getData is called before the status is checked. Then sell_status "1"
     * fills the for-rent view, and any other value fills the not-rent view.
     */
    private void httpTradeSetting() {
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/TradeSetting?",
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        boolean isFinish = ParamsUtil.isLoginByOtherActivityFinish(content, RentalSetActivity.this);
                        try {
                            if (!isFinish) {
                                JSONObject o = new JSONObject(content);
                                getData();
                                if (o.getInt("status") == 1) {
                                    if ("1".equals(o.getString("sell_status"))) {
                                        STARTTIME = o.getString("service_hours_start");
                                        ENDTIME = o.getString("service_hours_end");
                                        tv_time.setText(STARTTIME + " - " + ENDTIME);
                                        tv_rentalTime.setText(o.getString("start_trade_time"));
                                        tv_qdinfo.setText(o.getString("schedule_status_desc"));
                                        tv_sjinfo.setText(o.getString("test_status_desc"));
                                        // urgent_status 0 means unchecked and any other number
                                        // means checked. The listener is attached only after this,
                                        // so on the first load this setChecked sends no request.
                                        if (o.getInt("urgent_status") == 0) {
                                            SwitchButton2.setChecked(false);
                                        } else {
                                            SwitchButton2.setChecked(true);
                                        }
                                        linear_check.setVisibility(View.VISIBLE);
                                        // The switch is set unchecked with isLoad false, and only
                                        // then is the shared listener attached. This keeps the
                                        // load from posting sellStatus 1.
                                        isLoad = false;
                                        SwitchButtonAll.setChecked(false);
                                        SwitchButtonAll.setOnCheckedChangeListener(checkChanger);
                                        SwitchButton2.setOnCheckedChangeListener(checkChanger);

                                        //授权接单设置
                                        is_auto_server = o.optInt("is_auto_server");
                                        authJd = o.getInt("auto_get_order_status");
                                        // The order-grab row is hidden only when
                                        // auto_get_order_status and is_auto_accept_schedule are
                                        // both 1. The label reads "on" in green only when
                                        // is_auto_server and auto_get_order_status are both 1. It
                                        // reads "off" in red otherwise, except that an
                                        // auto_get_order_status other than 0 or 1 keeps the old
                                        // label. A display flag of 0 hides the authorized-order
                                        // row, and other values leave it as it is.
                                        if (o.getInt("is_display_auto_get_order") == 1) {
                                            if (authJd==1) {
                                                if (o.getInt("is_auto_accept_schedule") == 1) {
                                                    qdSetting.setVisibility(View.GONE);
                                                } else {
                                                    qdSetting.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                qdSetting.setVisibility(View.VISIBLE);
                                            }
                                            if (is_auto_server == 1) {
                                                if (authJd == 1) {
                                                    switchJd.setText("已开启");
                                                    switchJd.setTextColor(getResources().getColor(R.color.green));
                                                } else if (authJd == 0) {
                                                    switchJd.setText("未开启");
                                                    switchJd.setTextColor(getResources().getColor(R.color.red));
                                                }
                                            } else {
                                                switchJd.setText("未开启");
                                                switchJd.setTextColor(getResources().getColor(R.color.red));
                                            }
                                        } else if (o.getInt("is_display_auto_get_order") == 0) {
                                            authJdSetting.setVisibility(View.GONE);
                                        }
                                        //试驾设置
                                        if (o.optInt("is_drive_test") == 1) {
                                            shijiaSetting.setVisibility(View.VISIBLE);
                                        } else {
                                            shijiaSetting.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Not-rent state. The tip is optional. Setting isLoad true
                                        // before checking the switch means a later user uncheck
                                        // posts sellStatus 1.
                                        if (o.has("not_rent_tip")) {
                                            JSONObject oo = o.getJSONObject("not_rent_tip");
                                            tvIdentfier.setText(oo.getString("name"));
                                            tv_tip.setVisibility(View.VISIBLE);
                                            tv_tip.setText(oo.getString("tip"));
                                        }
                                        isLoad = true;
                                        SwitchButtonAll.setChecked(true);
                                        SwitchButtonAll.setOnCheckedChangeListener(checkChanger);
                                        linear_check.setVisibility(View.GONE);
                                    }
                                    // Posted to the scroll view so the scroll runs after the new
                                    // text and visibility changes are laid out.
                                    if (isFromQiangdan) {
                                        scrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    }
                                } else {
                                    ToastUtil.showBottomtoast(RentalSetActivity.this, o.getString("info"));
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(RentalSetActivity.this, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        ToastUtil.showBottomtoast(RentalSetActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * Renders the rent type names in noRentalDialog. A new row view is inflated for every
     * position, and getItem and getItemId return only null and 0. The click handler reads
     * rentTypes by position instead.
     */
    private class RentTimeSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows, so the dialog shows an empty list until getData
            // succeeds.
            return (rentTypes != null && rentTypes.size() > 0) ? rentTypes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.rent_set_dialog_view_item, null);
            TextView tv_rent_type = (TextView) view.findViewById(R.id.tv_rent_type);
            tv_rent_type.setText(rentTypes.get(position).getName());
            return view;
        }

    }

    /**
     * 出租开关和紧急状态开关的监听
     */
    private CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {
        // Shared by both switches and picks its action by view id. Checking the main switch only
        // opens noRentalDialog, and the server is told later by the chosen follow-up. Unchecking
        // it posts the for-rent status only when isLoad is true.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView != null) {
                switch (buttonView.getId()) {
                    case R.id.SwitchButton1:
                        if (isChecked) {
                            // The null check covers the time before getData first succeeds. A flip
                            // then shows no dialog, and the switch stays checked.
                            if (noRentalDialog != null && !noRentalDialog.isShowing()) {
                                noRentalDialog.show();
                            }
                        } else {
                            if (isLoad) {
                                //出租
                                httpSetSellStatus(1);
                            }
                        }
                        break;
                    case R.id.SwitchButton2:
                        if (isChecked) {
                            //紧急状态
                            httpSetUrgentStatus(1);
                        } else {
                            //非紧急状态
                            httpSetUrgentStatus(0);
                        }
                        break;
                }
            }
        }
    };

    /**
     * 设置车辆出租
     *
     * @param sellStatus 车辆出租状态
     */
    private void httpSetSellStatus(final int sellStatus) {
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        params.put("sellStatus", "" + sellStatus);
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/SetSellStatus?", ParamsUtil.getSignParams("post", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        boolean isFinish = ParamsUtil.isLoginByOtherActivityFinish(content, RentalSetActivity.this);
                        if (!isFinish)
                            try {
                                JSONObject o = new JSONObject(content);
                                if (o.getInt("status") == 1) {
                                    tvIdentfier.setText("如较长一段时间内不方便出租，可设置暂时不可租，设置后将不会在平台显示。");
                                    tv_tip.setVisibility(View.GONE);
                                    if (linear_check.isShown()) {
                                        linear_check.setVisibility(View.GONE);
                                    } else {
                                        linear_check.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ToastUtil.showBottomtoast(RentalSetActivity.this, o.getString("info"));
                                }
                            } catch (Exception e) {
                                ToastUtil.showBottomtoast(RentalSetActivity.this, "解析错误");
                            }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(RentalSetActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 设置车辆出租紧急状态
     *
     * @param urgentStatus 紧急状态 (0正常状态,1紧急状态)
     */
    private void httpSetUrgentStatus(final int urgentStatus) {
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        params.put("urgentStatus", "" + urgentStatus);
        loadDialog.show();
        // Logs the signed request line to standard output before the post.
        System.out.println(Constants.INTER + "PublishCar/SetUrgentStatus?" + ParamsUtil.getSignParams("get", params));
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/SetUrgentStatus?", ParamsUtil.getSignParams("post", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        boolean isFinish = ParamsUtil.isLoginByOtherActivityFinish(content, RentalSetActivity.this);
                        if (!isFinish)
                            try {
                                JSONObject o = new JSONObject(content);
                                if (o.getInt("status") != 1) {
                                    ToastUtil.showBottomtoast(RentalSetActivity.this, o.getString("info"));
                                }
                            } catch (Exception e) {
                                ToastUtil.showBottomtoast(RentalSetActivity.this, "解析错误");
                            }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(RentalSetActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 提交车辆不租原因
     */
    private void submitNoReasonData() {
        int pos = reasonDialogView.abWheelView.getCurrentItem(); // 当前选择项id
        int reasonType = noRentalJsonArray.optJSONObject(pos).optInt("reasontype");
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        params.put("reasontype", reasonType);
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/SetNotRentReason?", ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {

            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The server's info text is shown whether the status is 1 or not.
                    ToastUtil.showBottomtoast(RentalSetActivity.this, jsonObject.getString("info"));
                    if (jsonObject.getInt("status") == 1) {
                        httpTradeSetting();
                    } else {
                        if (SwitchButtonAll.isChecked()) {
                            isLoad = false;
                            SwitchButtonAll.setChecked(false);
                        } else
                            SwitchButtonAll.setChecked(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the wheel and puts the main switch back to unchecked. isLoad is cleared
        // first so that uncheck sends no request. Submit closes the wheel before posting the
        // chosen reason.
        switch (v.getId()) {
            case R.id.cancel_dialog_no_rental_tv:
                reasonDialog.dismiss();
                isLoad = false;
                SwitchButtonAll.setChecked(false);
                break;
            case R.id.submit_dialog_no_rental_tv:
                reasonDialog.dismiss();
                submitNoReasonData();
                break;
        }
    }

}
