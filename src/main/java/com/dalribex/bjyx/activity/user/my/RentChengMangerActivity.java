/*
 * Shows the live state of one rental order and lets the user act on it. getData fetches the
 * order's process detail (orderId, step 5) and stores hand_over_state, times, device IMEI, renewal
 * data and contact numbers in fields. initContent then switches the screen between four layouts:
 * pick-up countdown (1), return countdown or overdue timer (2), return already confirmed (3), and
 * any other state, where return can be confirmed. Click handlers read those fields, so they depend
 * on a completed fetch. Pull-down refresh, a returning child activity, a successful renewal answer
 * and the 30-minute mark before pick-up each call getData again.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.bjyx.my.CheckCarActivity;
import com.dalribex.bjyx.my.DisputePictureUploadActivity;
import com.dalribex.sdk.config.HttpUntil;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.device.LocationActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.BottomPopu;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.bjyx.view.FormatTimerWidget;
import com.dalribex.bjyx.view.time.TimerWidget;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 租客管理
 */
public class RentChengMangerActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener {

    /**
     * Pull-down container; this activity is its refresh listener, so onRefresh calls getData, and
     * closeDialog ends the refresh animation.
     */
    @AbIocView(id = R.id.refresh_root)
    PullDownScrollView refresh_rootview;
    @AbIocView(id = R.id.baseView)
    private View baseView;
    @AbIocView(id = R.id.take_photo)
    TextView take_photo;//照片

    @AbIocView(click = "toMonitor", id = R.id.my_new_bartaction)
    TextView actionTx;//right

    @AbIocView(id = R.id.tv_message)
    private TextView tv_message;
    @AbIocView(id = R.id.tv_info)
    private TextView tv_info;         //info内容
    @AbIocView(id = R.id.car_title_time)
    TextView car_title_time;
    @AbIocView(id = R.id.car_title_time_info)
    TextView car_title_time_info;
    @AbIocView(id = R.id.returncar_txt)
    TextView returncar_txt;
    /**
     * Countdown widget started by initContent; its change listener, set in initData, triggers a
     * refetch at the 30-minute mark in state 1.
     */
    @AbIocView(id = R.id.confirm_takecar_time) //取车时间
            FormatTimerWidget confirm_takecar_time;
    @AbIocView(id = R.id.ll_time)
    private LinearLayout ll_time;

    /**
     * Routed to toCall, which opens the photo screen in states 1 and 2 and the dispute upload
     * screen otherwise.
     */
    @AbIocView(click = "toCall", id = R.id.take_photo_lay)
    LinearLayout take_photo_lay;      //约车照片布局

    /**
     * Shown only when the detail's show_change_car_button is "1".
     */
    @AbIocView(click = "toCall", id = R.id.check_car)
    LinearLayout check_car;      //换车布局


    /**
     * Opens BottomPopu with the two contact entries that getData parses in state 4.
     */
    @AbIocView(click = "toCall", id = R.id.not_car)
    LinearLayout not_car;      //联系电话布局


    @AbIocView(id = R.id.take_photo_right_text)
    TextView take_photo_right_text;  //措词不同

    /**
     * In the fallback state it opens the return confirmation dialog; in state 3 and after a
     * successful confirmation it becomes an unclickable label showing the saved confirmation text.
     */
    @AbIocView(click = "toCall", id = R.id.call_carowner)
    Button call_carowner;
    /**
     * Both renewal buttons are shown only when the delay status is 1 and is_show_btn is 1, and are
     * hidden again after a successful OperationDelay reply.
     */
    @AbIocView(click = "toCall", id = R.id.Button_RenewalTrue)
    private Button Button_RenewalTrue;
    @AbIocView(click = "toCall", id = R.id.Button_RenewalRefuse)
    private Button Button_RenewalRefuse;
    /**
     * Displays the delay title; tapping it shows title_remark through showPrompt.
     */
    @AbIocView(click = "toCall", id = R.id.Text_RenewalTitle)
    private TextView Text_RenewalTitle;
    @AbIocView(id = R.id.Text_RenewalContent)
    private TextView Text_RenewalContent;
    @AbIocView(id = R.id.Lin_Renewal)
    private LinearLayout Lin_Renewal;
    /**
     * Read with a default of true when the extra is absent, and only forwarded to the dispute
     * upload screen.
     */
    private boolean isChedong;//是否是车东入口进来的true是false不是

    private String orderId;//订单id
    /**
     * Built once in initData with orderId and step "5" and reused by every getData call, so
     * initData must run before the first fetch.
     */
    private RequestParams requestParams;
    private String carName;
    private String telPhone;//车主电话
    private String name, phone;

    /**
     * Filled from the detail's optional "info" key, which becomes an empty string when absent;
     * shown by getData and again by initContent's fallback branch.
     */
    private String info;
    private String textValueS;
    private String rentId = null;
    /**
     * 取车时间
     */
    private String take_time;
    /**
     * 返车时间
     */
    private String return_time;
    /**
     * 交车状态（hand_over_state）
     */
    private String take_state;
    /**
     * 取车提示
     */
    private String remark;
    /**
     * 车辆id
     */
    private String car_item_id;
    /**
     * Taken from the delay object; title_remark is null until a delay entry with a status other
     * than -1 or -2 has been received.
     */
    private String title, title_remark;
    /**
     * 预设的电话
     */
    private String ptelephoneTitle = null;
    /**
     * These four contact fields are set only when take_state is "4", from a telephone array shaped
     * as [[title, number], [title, number]]; otherwise they keep earlier values or null.
     */
    private String ptelephone = null;
    private String stelephoneTitle = null;
    private String stelephone = null;

    /**
     * 宝驾盒子的IMEI，为空时表示没有设备
     */
    private String dalribexImei;
    /**
     * With no device IMEI, opens DalribexBoxActivity with the car id, owner phone and rentId; with
     * an IMEI, opens LocationActivity, where the extra named return_time carries take_time.
     */
    private View.OnClickListener toMonitor = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (HttpUntil.isEmpty(dalribexImei)) {
                Intent i= new Intent(RentChengMangerActivity.this, DalribexBoxActivity.class);
                i.putExtra("carid",car_item_id);
                i.putExtra("tel",telPhone);
                i.putExtra("rentId",rentId);
                startActivity(i);
            } else {
                Intent l = new Intent(RentChengMangerActivity.this,
                        LocationActivity.class);
                l.putExtra("imei", dalribexImei);
                l.putExtra("carName", carName);
                l.putExtra("return_time", take_time);
                startActivity(l);
            }
        }
    };
    /**
     * Built in initData with orderId and the fixed values 2, 21, 1, the same share type, source
     * page and award that getCouponInfo sends.
     */
    private ShareCouponInfoUtil mShareCouponInfoUtil;
    /**
     * 晒单
     */
    @AbIocView(id = R.id.takeCarShare)
    private Button mShare;

    /**
     * initData runs first because it builds requestParams and the listeners; the loader shown here
     * is dismissed by closeDialog inside getData's callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd_rentchengmangera);
        initData();
        loadDialog.show();
        getData();
    }

    public void initData() {
        initTitle();
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        orderId = getIntent().getStringExtra("orderId");
        telPhone = getIntent().getStringExtra("tel");
        // Defaults to true when the caller does not pass the extra.
        isChedong = getIntent().getBooleanExtra("isCheDong", true);
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("step", "5");


        // Acts only in state 1 and requires an exact 0 days, 0 hours, 30 minutes, 0 seconds, so a
        // refetch happens once, when a tick lands on that exact value.
        confirm_takecar_time.setChangeListener(new TimerWidget.ChangeListener() {
            @Override
            public void timeChange(TimerWidget timer) {
                if("1".equals(take_state)){
                    int day = (int) timer.getDay();                 //天
                    int hour = (int) timer.getHour();               //小时
                    int minute = (int) timer.getMinute();           //分钟
                    int second = (int) timer.getSecond();
                    if (day == 0 && hour == 0 && minute == 30 && second == 0) {
                        getData();
                    }
                }
            }
        });
        //初始化分享代码
        mShareCouponInfoUtil = new ShareCouponInfoUtil((Activity) context, true, orderId, baseView, 2, 21, 1);
        // After a completed share the coupon info is fetched again so the share button text
        // follows the server.
        mShareCouponInfoUtil.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
            @Override
            public void onShareCompleted(int shareChannel, String shareType) {
                getCouponInfo();
            }
        });
        // Logs the analytics event, then asks the share helper to load its data; the button itself
        // is made visible by getCouponInfo.
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RentChengMangerActivity.this, "Share_Waiting_for_the_car");
                mShareCouponInfoUtil.getData();
            }
        });

    }

    /**
     * 根据交车状态刷新页面
     */
    private void initContent() {
        // Each branch sets its own title and visibilities; this hidden info line and the monitor
        // entry are reset first on every call.
        car_title_time_info.setVisibility(View.GONE);
        my_title_right.setText("座驾监控");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setOnClickListener(toMonitor);
        // State 1: counts down to take_time and shows the pick-up remark, which getData defaults
        // when the server omits it.
        if ("1".equals(take_state)) {
            confirm_takecar_time.setVisibility(View.VISIBLE);
            my_title.setText("驾客取车");
            confirm_takecar_time.startTimer(take_time, false,0);
            car_title_time.setText("距离取车 " + take_time);
            returncar_txt.setText(remark);
            ll_time.setVisibility(View.VISIBLE);
            tv_message.setVisibility(View.GONE);
        } else if ("2".equals(take_state)) {
            confirm_takecar_time.setVisibility(View.VISIBLE);
            my_title.setText("等待还车");
            /**未还车的判断，超出还车时间*/
            if (toCompare(return_time) > 0) {
                confirm_takecar_time.startTimer(return_time, true,0);
                car_title_time.setText("超时还车 " + return_time);
            } else {
                confirm_takecar_time.startTimer(return_time, false,0);
                car_title_time.setText("距离还车 " + return_time);
            }
            ll_time.setVisibility(View.VISIBLE);
            tv_message.setVisibility(View.GONE);
        } else if ("3".equals(take_state)) {
            my_title.setText("确认还车");
            my_title_right.setText("座驾监控");
            my_title_right.setVisibility(View.VISIBLE);
            call_carowner.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
            take_photo_lay.setVisibility(View.VISIBLE);
            not_car.setVisibility(View.VISIBLE);
            take_photo.setCompoundDrawables(null, null, null, null);
            take_photo_right_text.setText("纠纷传照片");
            tv_info.setVisibility(View.VISIBLE);
            call_carowner.setClickable(false);
            // Shows the confirmation text saved by ConfirmReturnCar; the preference key includes
            // orderId, so it holds the text of this order's confirmation, or an empty string if
            // none was saved.
            call_carowner.setText(BJApplication.getPerferenceUtil().getPerString("textValueS" + orderId, ""));
            call_carowner.setBackgroundColor(getResources().getColor(R.color.transparent));
            call_carowner.setTextColor(getResources().getColor(R.color.black));
            my_title_right.setVisibility(View.GONE);
            findViewById(R.id.not_car).setVisibility(View.GONE);
        } else {
            my_title.setText("确认还车");
            my_title_right.setText("座驾监控");
            my_title_right.setVisibility(View.VISIBLE);
            call_carowner.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            take_photo_lay.setVisibility(View.VISIBLE);
            not_car.setVisibility(View.VISIBLE);
            take_photo.setCompoundDrawables(null, null, null, null);
            take_photo_right_text.setText("纠纷传照片");
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText(info);
        }

    }

    /**
     * 同意或拒绝续租
     */
    private void postOperationDelay(String t) {
        // t is "yes" or "no" from the two renewal dialogs in toCall; the request is attached to
        // loadDialog, which the dialog callback showed.
        RequestParams requestParamtmp = new RequestParams();
        requestParamtmp.put("t", t);
        requestParamtmp.put("orderId", orderId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER
                + "MemberOrder/OperationDelay?", ParamsUtil.getSignParams("post", requestParamtmp), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                // closeDialog is reached only when this login check returns false; it runs even if
                // parsing threw, after the server's info text is toasted.
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, RentChengMangerActivity.this)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        ToastUtil.showBottomtoast(RentChengMangerActivity.this, object.getString("info"));
                        // A positive status hides both buttons at once and refetches, so the
                        // renewal panel shows the server's new state.
                        if (object.getInt("status") > 0) {
                            Button_RenewalTrue.setVisibility(View.GONE);
                            Button_RenewalRefuse.setVisibility(View.GONE);
                            getData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    closeDialog(false);

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                closeDialog(true);

            }
        }));

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Signed GET using the shared requestParams; setRequest links the request to the loader.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/ChedongProcess1505?", ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, RentChengMangerActivity.this)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        // A non-positive status changes nothing on screen, but the loader and
                        // refresh are still closed below.
                        if (object.getInt("status") > 0) {
                            String detail = object.getString("detail");
                            JSONObject details = NBSJSONObjectInstrumentation.init(detail);
                            // 只有交车状态为1或2时显示照片入口
                            if (details.optInt("hand_over_state")==1||details.optInt("hand_over_state")==2){
                                take_photo_lay.setVisibility(View.VISIBLE);
                            }else{
                                take_photo_lay.setVisibility(View.GONE);
                            }
                            // 是否显示换车按钮
                            if(details.optString("show_change_car_button").equals("1")){
                                check_car.setVisibility(View.VISIBLE);
                            }else{
                                check_car.setVisibility(View.GONE);
                            }

                            // Without a delay key the renewal panel keeps whatever visibility the
                            // previous fetch gave it.
                            if (details.has("delay")) {

                                JSONObject delay = NBSJSONObjectInstrumentation.init(details.getString("delay"));
                                // Statuses -1 and -2 hide the panel. Example: status 1 with
                                // is_show_btn 1 shows both buttons; status 0 shows the panel text
                                // without buttons.
                                if (delay.getInt("status") != -1 && delay.getInt("status") != -2) {//续租接口请求数据
                                    Lin_Renewal.setVisibility(View.VISIBLE);
                                    Text_RenewalContent.setText(delay.getString("remark"));
                                    title = delay.getString("title");
                                    title_remark = delay.getString("title_remark");
                                    Text_RenewalTitle.setText(title);
                                    if (delay.getInt("status") == 1) {
                                        if (delay.getInt("is_show_btn") == 1) {
                                            Button_RenewalTrue.setVisibility(View.VISIBLE);
                                            Button_RenewalRefuse.setVisibility(View.VISIBLE);
                                        } else {
                                            Button_RenewalTrue.setVisibility(View.GONE);
                                            Button_RenewalRefuse.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Button_RenewalTrue.setVisibility(View.GONE);
                                        Button_RenewalRefuse.setVisibility(View.GONE);
                                    }
                                } else {
                                    Lin_Renewal.setVisibility(View.GONE);
                                }
                            }
                            // getString throws when a key is missing, which skips initContent and
                            // the rest of this block; the catch still lets closeDialog run.
                            take_state = details.getString("hand_over_state");
                            take_time = details.getString("take_time");
                            return_time = details.getString("return_time");
                            // Fallback pick-up remark used when the server sends none.
                            if (details.has("remark")){
                                remark = details.getString("remark");
                            }else {
                                remark ="1、取车前请核对驾客身份证和驾驶证";
                            }
                            info = details.optString("info");
                            tv_info.setText(info);

                            // Reading user is mandatory: a missing user object aborts the update
                            // before initContent.
                            JSONObject obj = details.getJSONObject("user");
                            name = obj.getString("name");
                            phone = obj.optString("mobile");


                            JSONObject baojiax = details.getJSONObject("dalribex_box");
                            // dalribexImei is only assigned here and never cleared, so an IMEI from
                            // an earlier fetch survives a response whose device_id is empty.
                            if (!HttpUntil.isEmpty(baojiax.getString("device_id"))) {   // 有设备号的代表有宝驾或路宝盒
                                dalribexImei = baojiax.getString("imei");
                            }
                            carName = details.getString("car_name");
                            car_item_id = details.getString("car_item_id");
                            // Called only after every field it reads (take_state, take_time,
                            // return_time, remark, info) has been assigned above.
                            initContent();
                            // optJSONArray returns null for a missing entry, so a shorter array
                            // throws and is caught below.
                            if ("4".equals(take_state)) {
                                JSONArray jsonArray = details.getJSONArray("telephone");
                                ptelephoneTitle = jsonArray.optJSONArray(0).get(0).toString();
                                ptelephone = jsonArray.optJSONArray(0).get(1).toString();
                                stelephoneTitle = jsonArray.optJSONArray(1).get(0).toString();
                                stelephone = jsonArray.optJSONArray(1).get(1).toString();

                            }
                            // 等待还车时获取分享优惠券信息
                            if(take_state.equals("2")){
                                getCouponInfo();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs for every response that passes the login check, including parse
                    // failures, so the loader and pull-down state are always cleared then.
                    closeDialog(false);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                closeDialog(true);
            }
        }));
    }

    /**
     * 关闭加载框和下拉刷新
     */
    private void closeDialog(boolean flg) {
        // flg is true only from network failure callbacks, which adds the network toast.
        if (loadDialog.isShowing())
            loadDialog.dismiss();
        refresh_rootview.finishRefresh();
        if (flg)
            ToastUtil.showBottomtoast(RentChengMangerActivity.this, "宝亲!您的网络不给力哦");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the share helper finish any share result when the user comes back to this screen.
        if (mShareCouponInfoUtil != null)
            mShareCouponInfoUtil.doCallBack();
    }

    /**
     * 响应事件
     *
     * @param v
     */
    public void toCall(View v) {
        // Single click target for several views bound with click "toCall"; the view id selects the
        // action.
        switch (v.getId()) {
            case R.id.Text_RenewalTitle:
                showPrompt(null, title_remark);
                break;
            case R.id.Button_RenewalTrue:
                // ad is the shared dialog field; the request starts only after the user confirms,
                // with the loader shown first.
                ad = MyTools.showDialogue(RentChengMangerActivity.this, "您确定同意续租吗？", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        loadDialog.show();
                        postOperationDelay("yes");
                    }
                }, null, null, 0, true, true, false);
                break;
            case R.id.Button_RenewalRefuse:
                ad = MyTools.showDialogue(RentChengMangerActivity.this, "您确定拒绝续租吗？", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        loadDialog.show();
                        postOperationDelay("no");
                    }
                }, null, null, 0, true, true, false);
                break;
            // Confirmation dialog before calling ConfirmReturnCar; the second button only closes
            // it.
            case R.id.call_carowner:// 确认还车

                ad = MyTools.showDialogue(
                        this,
                        "确认还车后平台将不再对车辆进行监控，请您在确认已收到车并检查无误后再操作确认还车。",
                        "我已确认", "暂不确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                                ConfirmReturnCar();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                            }
                        }, null, 0, true, true, false);
                break;
            case R.id.take_photo_lay:// 照片
                Intent intent = null;
                // States 1 and 2 open the normal photo screen; any other state opens dispute photo
                // upload with orderId and isChedong.
                if ("1".equals(take_state) || "2".equals(take_state)) {
                    intent = PhotoTakeActivity.getInstance(this, orderId, 0, true);
                } else {// 纠纷传照片
                    intent = new Intent(this, DisputePictureUploadActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isCheDong", isChedong);
                }
                startActivity(intent);
                break;
            case R.id.check_car:// 更换车辆
                Intent checkCarIntent = new Intent(this, CheckCarActivity.class);
                checkCarIntent.putExtra("orderId", orderId);
                // Request code 1001; onActivityResult refetches whatever code or result comes
                // back.
                startActivityForResult(checkCarIntent,1001);
                break;
            case R.id.not_car://电话车东
                Intent intent1 = new Intent(RentChengMangerActivity.this, BottomPopu.class);
                intent1.putExtra("ptelephoneTitle", ptelephoneTitle);
                intent1.putExtra("ptelephone", ptelephone);
                intent1.putExtra("stelephoneTitle", stelephoneTitle);
                intent1.putExtra("stelephone", stelephone);
                RentChengMangerActivity.this.startActivity(intent1);
                // Slides the popup in from the bottom and keeps this screen still.
                RentChengMangerActivity.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Any returning child activity triggers a refetch, so changes made there appear here.
        getData();
    }

    /**
     * 比较时间大小
     */
    private int toCompare(String date1) {
        // Returns Calendar.compareTo of now against date1: 1 when now is later, -1 when earlier.
        // Example: date1 one hour in the past gives 1.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            // If parsing fails, c keeps the time it was created with, a moment before c2, so the
            // result is not negative.
            c.setTime(f.parse(date1));
        } catch (Exception e) {
        }
        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        return c2.compareTo(c);
    }

    /**
     * Pull-down refresh simply refetches; closeDialog then ends the refresh.
     */
    @Override
    public void onRefresh(PullDownScrollView view) {
        getData();
    }

    /**
     * 获取优惠分享信息
     */
    private void getCouponInfo() {
        // Not attached to loadDialog, so it runs beside getData without touching the loader.
        String url = Constants.INTER + "Share/GetCouponInfo?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("shareType", 2);
        requestParams.put("shareFromPage", 21);
        requestParams.put("shareAwards", 1); //固定
        BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", requestParams),

                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        if (!ParamsUtil.isLoginByOtherActivity(content, (Activity) context)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                JSONObject detail = object.getJSONObject("detail");
                                // detail is read before the status check; a missing detail throws,
                                // the exception is ignored and the button stays as it was.
                                if (object.getInt("status") == 1) {
                                    mShare.setVisibility(View.VISIBLE);
                                    mShare.setText(detail.optString("share_content"));
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                });
    }
    /**
     *确定还车
     */
    private void ConfirmReturnCar() {
        // Confirms return for this order; on status 1 it updates the button in place without a
        // refetch.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        String url = Constants.INTER + "MemberOrder/ConfirmReturnCar?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context,url,
                ParamsUtil.getSignParams("get",params),new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                // An empty reply is ignored; no login check runs on this response.
                if (!AbStrUtil.isEmpty(content)) {
                    try {
                        JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                        if (obj.getInt("status") == 1) {
                            not_car.setVisibility(View.GONE);
                            // The pattern ends with a space, so the saved text reads "您已于：<time>
                            // 确认还车".
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
                            long    presentTime    =    System.currentTimeMillis();
                            Date presentDate=new Date(presentTime);
                            String str = formatter.format(presentDate);
                            call_carowner.setClickable(false);
                            call_carowner.setBackgroundColor(getResources().getColor(R.color.transparent));
                            call_carowner.setTextColor(getResources().getColor(R.color.black));
                            textValueS = "您已于：" + str+ "确认还车";
                            // Stored under a key that includes orderId, so initContent can show
                            // the same text in state 3 after the screen is reopened.
                            BJApplication.getPerferenceUtil().putPerString("textValueS" + orderId, textValueS);
                            call_carowner.setText("您已于：" + str + "确认还车");
                            my_title_right.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure only toasts; the button stays clickable so the user can try again.
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        }));
    }
}
