/*
 * Runs the hourly-rental order screen while the renter waits to take the car: it loads the order
 * detail, shows or hides controls to match it, and sends car commands either over a Bluetooth box
 * link or through HTTP calls. onActivityCreated builds the views, requests RenterDetail and
 * registers a broadcast receiver. parseJson then fills the shared bean and the price, flag, key
 * and coordinate fields that the click handlers read later. Opening the door without a live
 * Bluetooth link first waits for a location fix, then fetches a take-car prompt and posts status
 * 600. With a live link it writes the stored command and queues a retried status upload, whose
 * success broadcast makes the host callback switch fragments. onDestroy releases the timer,
 * pending handler work, the Bluetooth controller and the receiver.
 */
package com.dalribex.bjyx.fragment.common.order.hourrented;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.DetailLoactionActivity;
import com.dalribex.bjyx.activity.common.car.ElectronicKeyHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.model.TakeCarInfo;
import com.dalribex.bjyx.util.LocationServiceUtils;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.carconnector.bluebox.BlueBoxControllerProvider;
import com.dalribex.bjyx.util.carconnector.bluebox.BluetoothManager;
import com.dalribex.bjyx.util.carconnector.bluebox.IBlueBoxContoller;
import com.dalribex.bjyx.util.retrytask.RetryTask;
import com.dalribex.bjyx.util.retrytask.RetryTaskController;
import com.dalribex.bjyx.view.HourRentTimeShowView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for every control wired in initView and its own AMap
 * location listener. It is also the Runnable that activate posts as the 6.5-second location
 * timeout.
 */
public class WaitingTakeCarHourRentedFragment extends OrderBaseFragment implements
        OnClickListener, AMapLocationListener, Runnable {
    /**
     * Shows either a pickup countdown or the elapsed use time; parseJson picks the mode from the
     * sign of time_difference. onDestroy cancels it and clears the field.
     */
    private HourRentTimeShowView wariting_timer;
    private Gson gson = new Gson();
    private TextView price, btn_return_car;
    private ImageView price_detail;
    private LinearLayout waiting_whistle, waiting_open_car, waiting_close_car, call_service;
    private String return_car_fee;
    /**
     * info_paid, total, total_desc and total_sub are copied from price_detail on every successful
     * parse. total is shown in the price view with "元" removed, and total_desc, total and
     * total_sub build the pricing dialog.
     */
    public String info_paid;
    public String total;
    public String total_desc;
    /** 计价子项 */
    public JSONArray total_sub;
    /** 暂时没有使用 */
    private String return_desc;
    /** 暂时没有使用 */
    private String return_tip;
    /**
     * service_phone and show_message stay null until a parse reaches them. The call button and the
     * take-car dialog use whatever the last parse stored.
     */
    private String service_phone;
    private String show_message;
    private String urlbx;
    private View view;
    /**
     * A value of 1 switches the layout to the key panel and makes a successful 600 post go on to
     * the door step in postcar. Any other value shows the location and take-car rows instead.
     */
    private int is_install_key;
    private Activity activity;
    private Intent intent;
    private int is_ultra_range;
    /**
     * Used only by the location-services dialog. It is kept apart from the shared dialog field, so
     * it is not covered by the showing checks the other dialogs use.
     */
    private AlertDialog mDialog;
    private ReceiveBroadCast receiveBroadCast;
    private RelativeLayout take_photo_lay, car_address_lay, take_car_lay, end_car_lay;
    private LinearLayout operate_key_lay;
    /**
     * The GetTakeReturnPrompt success path writes these just before it builds its dialog. Until
     * then they hold empty strings.
     */
    private String takeAndReturn_confirm = "";
    private String takeAndReturn_confirm_title = "";
    private String takeAndReturn_confirm_cancle = "";
    private String takeAndReturn_confirm_right = "";
    /**
     * dialogJijia holds the "description:total" line of the pricing dialog. parseJson resets it
     * while the countdown runs, but the pricing click always rebuilds it before the dialog opens.
     */
    private String dialogContent, dialogTitle, dialogJijia;
    private JSONArray jijiaArray;
    /**
     * One dialog reference is shared by the pricing, take-car, end-use, prompt and Bluetooth
     * dialogs. Each opens only when this is null or not showing, so a second tap while one is open
     * does nothing.
     */
    private Dialog dialog;
    private HashMap<String, String> cmds = new HashMap<String, String>();
    /**
     * Created on demand in activate and torn down in stopLocation, so a null client means no
     * location request is running.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationClientOption = null;
    /**
     * The last fix that arrived with error code 0. run() checks it for null when the 6.5-second
     * timeout fires.
     */
    private AMapLocation aMapLocation;
    private String title, id, address;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it. It carries
     * handleOverTime and the location timeout, and onDestroy removes both by passing null to
     * removeCallbacksAndMessages.
     */
    private Handler handler = new Handler();
    private TextView title_take_photo, time_difference, bluetooth_text_hint;
    private TextView open_car_text;
    private String order_id;
    /**
     * turnOnBluetooth starts its request with 1313 when called with false and 1314 when called
     * with true. onActivityResult handles 1313 by connecting to the box.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    private static final int REQUEST_CODE_BLUETOOTH_ON_XIAO_MA = 1314;
    /**
     * The discoverable duration in seconds that is sent with the Bluetooth request.
     */
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    private static final String TAG = "WaitingTakeCarHou";
    /**
     * Stays null until Bluetooth is enabled and a controller is obtained, either after getCommands
     * succeeds or in onActivityResult. The whistle, open and close clicks use it only when it is
     * non-null, connected and the adapter is on. In every other case they take the HTTP path.
     */
    private IBlueBoxContoller blueBoxConnector;
    private String characteristics_uuid;
    private String service_uuid;
    private String bluename;
    /**
     * parseJson sets these from sort_id and never clears them, so once set they stay true for this
     * fragment instance. Either one being true keeps parseJson from calling getBlue.
     */
    private boolean xiaoMaFlag = false;
    private boolean xiaoMiFlag = false;
    /**
     * The latest parsed order detail. It is null until the first RenterDetail response parses, and
     * several click paths read its nested fields directly.
     */
    private OrderHourRentStrokeBean bean;
    /**
     * Coordinates taken from the last detail step whose type and show_type are both 1. They are
     * passed to the car location screen.
     */
    private String bylat, bylon;
    private String usercar_status;

    public static OrderBaseFragment getInstance(Bundle args) {
        return null;
    }

    /**
     * Sets the result callback on the new fragment before attaching the arguments through the base
     * helper, so the callback is already in place when the lifecycle methods call it.
     */
    public static OrderBaseFragment getInstance(Bundle args, OrderHourRentedBaseResultCallback callback) {
        OrderBaseFragment fragment = new WaitingTakeCarHourRentedFragment();
        fragment.setOrderBaseResultCallback(callback);
        return setArguments(fragment, args);
    }

    /**
     * Keeps the attached activity for request contexts, toasts and dialogs. It is also cast to
     * OrderDetailHourRentedActivity in handleOverTime and postcar, so this screen expects that
     * host.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Stops and destroys any running location client so no fix is taken while paused. activate
     * builds a new client when it is called again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocation();
    }

    /**
     * Keeps the inflated layout in view. initView and onDestroyView both work on this reference,
     * so onCreateView must run before them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hourrent_waiting_take_car, container, false);
        LogUtil.i("usinssgfrag", "waiting take car -onCreateView--waite");
        return view;
    }

    /**
     * initView must come before getData because parseJson writes into the views it looks up. The
     * receiver is registered here and unregistered in onDestroy.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        getData();
        registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The base class calls this hook to reload the order detail. postCancelOrderInfo also calls it
     * when the server rejects a cancel.
     */
    @Override
    public void doConnect() {
        getData();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) view.getParent()).removeView(view);
        super.onDestroyView();
    }

    /**
     * Unregisters only when registerReceiver ran, since receiveBroadCast is set there.
     */
    private void unRegisterReceiver() {
        if (receiveBroadCast != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
    }

    /**
     * Releases resources before super: the Bluetooth controller, every pending handler post
     * (handleOverTime and the location timeout), the timer, and the receiver on the same activity
     * it was registered with.
     */
    @Override
    public void onDestroy() {
        if (blueBoxConnector != null) blueBoxConnector.onDestory();
        handler.removeCallbacksAndMessages(null);
        if (wariting_timer != null) {
            wariting_timer.timerCancel();
            wariting_timer = null;
        }
        unRegisterReceiver();
        super.onDestroy();
    }

    /**
     * Looks up every control in the cached view and routes all clicks to onClick, which switches
     * on the view id. Views such as price and open_car_text are kept in fields because parseJson
     * changes them later.
     */
    private void initView() {
        wariting_timer = (HourRentTimeShowView) view.findViewById(R.id.warit_timer);
        price = (TextView) view.findViewById(R.id.waiting_price);
        price_detail = (ImageView) view.findViewById(R.id.waiting_price_detail);
        waiting_whistle = (LinearLayout) view.findViewById(R.id.waiting_whistle);
        waiting_open_car = (LinearLayout) view.findViewById(R.id.waiting_open_car);
        open_car_text = (TextView) view.findViewById(R.id.open_car_text);
        waiting_close_car = (LinearLayout) view.findViewById(R.id.waiting_close_car);
        wariting_timer = (HourRentTimeShowView) view.findViewById(R.id.warit_timer);
        call_service = (LinearLayout) view.findViewById(R.id.call_service);
        take_photo_lay = (RelativeLayout) view.findViewById(R.id.take_photo_lay);
        car_address_lay = (RelativeLayout) view.findViewById(R.id.car_location_lay);
        take_car_lay = (RelativeLayout) view.findViewById(R.id.take_car_lay);
        end_car_lay = (RelativeLayout) view.findViewById(R.id.end_car_lay);
        operate_key_lay = (LinearLayout) view.findViewById(R.id.operate_key_lay);
        bluetooth_text_hint = (TextView) view.findViewById(R.id.bluetooth_text_hint);
        btn_return_car = (TextView) view.findViewById(R.id.btn_return_car);

        waiting_whistle.setOnClickListener(this);
        waiting_open_car.setOnClickListener(this);
        call_service.setOnClickListener(this);
        waiting_close_car.setOnClickListener(this);
        price_detail.setOnClickListener(this);
        take_photo_lay.setOnClickListener(this);
        car_address_lay.setOnClickListener(this);
        take_car_lay.setOnClickListener(this);
        end_car_lay.setOnClickListener(this);
    }

    /**
     * 获取订单详情数据
     */
    private void getData() {
        // Sends a signed GET for the order detail. The loader is shown only if it is not already
        // up, so repeated reloads do not stack it. parseJson dismisses it on success, and
        // closeDialog(true) dismisses it and shows the network toast on failure.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        parseJson(content);
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        closeDialog(true);
                    }
                }));
    }

    /**
     * Passes the raw response to the host callback before parsing, so the host gets it even when
     * this method fails on it. Everything else runs inside one try block. A null anywhere, for
     * example a missing detail or price_detail, ends the parse at that point and leaves later
     * fields at their values from the previous parse.
     */
    @Override
    public void parseJson(String content) {
        if (loadDialog.isShowing()) loadDialog.dismiss();
        try {
            orderHourRentedBaseResultCallback.onFragmentCompleted(content);
            bean = gson.fromJson(content, OrderHourRentStrokeBean.class);
            // sort_id "112" or "115" sets xiaoMiFlag and hides the photo row. "113" sets
            // xiaoMaFlag, hides the photo row and the close-door button, and relabels the open
            // button "开锁". Any other value, or no sort_id, shows the photo row. This runs before
            // the key branch because that branch checks both flags.
            if (bean != null && bean.car_info != null && bean.car_info.sort_id != null
                    && (bean.car_info.sort_id.equals("112") || bean.car_info.sort_id.equals("115"))) {
                xiaoMiFlag = true;
                take_photo_lay.setVisibility(View.GONE);
            } else if (bean != null && bean.car_info != null && bean.car_info.sort_id != null
                    && bean.car_info.sort_id.equals("113")) {
                xiaoMaFlag = true;
                take_photo_lay.setVisibility(View.GONE);
                waiting_close_car.setVisibility(View.GONE);
                open_car_text.setText("开锁");
            } else {
                take_photo_lay.setVisibility(View.VISIBLE);
            }
            // The time is in seconds, since it is multiplied by 1000 for postDelayed. With 90 the
            // countdown starts in mode 0 and handleOverTime fires after 90000 ms. With 0 the
            // elapsed mode starts and handleOverTime is posted with no delay. With -120 the
            // elapsed mode starts and handleOverTime runs on the next loop. Each parse posts
            // another handleOverTime.
            if (bean.detail.time_difference != null) {
                if (bean.detail.time_difference.time > 0) {
                    wariting_timer.startTimer("取车倒计时", bean.detail.time_difference.time, 0, getActivity()
                            .getResources().getColor(R.color.c_999));
                    dialogJijia = "租金计价: 0元";
                } else {
                    wariting_timer.startTimer("用车时长：", bean.detail.time_difference.time, 1, getActivity().getResources()
                            .getColor(R.color.c_999));
                }
                if (bean.detail.time_difference.time >= 0) {
                    handler.postDelayed(handleOverTime, bean.detail.time_difference.time * 1000);
                } else {
                    handler.post(handleOverTime);
                }
            }
            total = bean.detail.price_detail.total;
            total_desc = bean.detail.price_detail.total_desc;
            total_sub = bean.detail.price_detail.total_sub;
            info_paid = bean.detail.price_detail.info_paid;
            show_message = bean.detail.show_message;
            // For example, "35元" is shown as "35", and a total without that character is shown as
            // it is. A null total throws here, and the outer catch skips every later step.
            if (total.contains("元")) {
                String zujin = total.replace("元", "");
                price.setText(zujin);
            } else {
                price.setText(total);
            }
            is_install_key = bean.detail.is_install_key;
            // With a key installed, the location and take-car rows are hidden and the operation
            // panel is shown. Otherwise the reverse happens.
            if (is_install_key == 1) {
                car_address_lay.setVisibility(View.GONE);
                operate_key_lay.setVisibility(View.VISIBLE);
                take_car_lay.setVisibility(View.GONE);
                // Fetches box commands only for cars that report Bluetooth support and are neither
                // flagged type. getBlue reads bean.car_info, so it has to run after bean is
                // assigned above.
                if (bean.car_info.is_support_bluetooth == 1 && !xiaoMaFlag && !xiaoMiFlag) {
                    getBlue();
                }
            } else {
                car_address_lay.setVisibility(View.VISIBLE);
                operate_key_lay.setVisibility(View.GONE);
                take_car_lay.setVisibility(View.VISIBLE);
            }
            // returnString turns a null value into "". new JSONObject("") then throws a
            // JSONException, which the inner catch handles, so the loop goes on to the other
            // steps. When several steps match, the last one sets bylat and bylon.
            for (int i = 0; i < bean.detail.list.size(); i++) {
                OrderHourRentStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
                if (step.type == 1 && step.show_type == 1) {
                    try {
                        JSONObject obj = new JSONObject(returnString(step.value));
                        bylat = obj.getString("gis_lat");
                        bylon = obj.getString("gis_lng");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This is the last step of the parse, so an exception anywhere above leaves the
            // previous phone number in place.
            service_phone = bean.detail.customer_care.phone;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null and toString() for anything else, so a JSON value stored as a map or
     * string can be handed to JSONObject.
     */
    private String returnString(Object obj) {
        if (obj == null) {
            return "";
        } else {
            return obj.toString();
        }
    }

    /**
     * Always dismisses the loader when it is showing. Only a true flag adds the weak-network
     * toast.
     */
    private void closeDialog(boolean flg) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (flg) {
            ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
        }
    }

    /**
     * Dispatches by view id. Only the photo branch returns early when bean is null. The location
     * and whistle-fallback branches read bean fields directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.take_photo_lay: //取车拍照上传
                if (bean == null) {
                    break;
                }
                // The current take_car_status is passed to PhotoTakeActivity, which is started
                // from the host activity with request code 4.
                int takeCarStatus = bean.detail.take_car_status;
                intent = PhotoTakeActivity.getInstance(activity, orderId, takeCarStatus, false);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.car_location_lay:
                // Opens the detail location screen with the step coordinates, the car item id and
                // navigation turned on, using request code 3.
                intent = new Intent(activity, DetailLoactionActivity.class);
                intent.putExtra("bylat", bylat);
                intent.putExtra("bylon", bylon);
                intent.putExtra("isshow", true);
                intent.putExtra("id", bean.car_info.car_item_id);
                intent.putExtra("isNavigation", true);
                intent.putExtra("content", address);
                intent.putExtra("addressList", new ArrayList<String>());
                activity.startActivityForResult(intent, 3);
                break;
            case R.id.call_service:
                MobclickAgent.onEvent(activity,"day_orderinfo_servicer");
                SystemUtils.callPhone(activity, service_phone);
                break;
            // Returns early when total is null. Otherwise the title comes from total_desc, the
            // line reads total_desc + ":" + total (a description "D" with "35元" gives "D:35元"),
            // and total_sub lists the sub items. Both dialog buttons only dismiss it.
            case R.id.waiting_price_detail: //计价详情
                MobclickAgent.onEvent(activity,"day_orderinfo_calculation");
                dialogTitle = total_desc;
                if (total == null) break;
                SpannableString WordtoSpan = new SpannableString(total);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(activity, 25)), 0, total.length() - 1,
                        33);
                dialogJijia = total_desc + ":" + total;
                jijiaArray = total_sub;
                if (dialog == null || !dialog.isShowing()) {
                    dialog = MyTools.showStrokeDialog(activity, dialogTitle, dialogContent, dialogJijia, jijiaArray, 1,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            // With a live box link, the find-car command is written straight to the box. Otherwise
            // the electronic key screen opens with the order and car ids, take_car_status and both
            // coordinate pairs of the pickup address. sort_id is added only for "113", and the
            // screen is started with request code 222.
            case R.id.waiting_whistle: //寻车、找车
                MobclickAgent.onEvent(activity,"day_orderinfo_find");
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    blueBoxConnector.writeCmd(cmds.get("找车"));
                } else {
                    intent = new Intent(activity, ElectronicKeyHourRentedActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("car_item_id", bean.car_info.car_item_id);
                    intent.putExtra("rentId", bean.car_info.rent_content_id);
                    if (bean != null && bean.car_info != null && bean.car_info.sort_id != null
                            && bean.car_info.sort_id.equals("113")) {
                        intent.putExtra("sort_id", bean.car_info.sort_id);
                    }
                    intent.putExtra("take_car_status", bean.detail.take_car_status);
                    intent.putExtra("mBaiDuTakeAddressLat", bean.order_info.take_address.baidu_gis_lat);
                    intent.putExtra("mBaiDuTakeAddressLng", bean.order_info.take_address.baidu_gis_lng);
                    intent.putExtra("mGaoDeTakeAddressLat", bean.order_info.take_address.gis_lat);
                    intent.putExtra("mGaoDeTakeAddressLng", bean.order_info.take_address.gis_lng);
                    activity.startActivityForResult(intent, 222);
                }
                break;
            // With a live link, the unlock command is written and a background retry task reports
            // status 600. Without one, location services must be on: activate leads to
            // onLocationChanged, then GetTakeReturnPrompt(1), then postcar("600") once the user
            // confirms. If location is off, only the settings dialog appears and nothing is sent.
            case R.id.waiting_open_car: //打开车门
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    blueBoxConnector.writeCmd(cmds.get("开门"));
                    addTakeCarTaskToGlobalTask();
                } else {
                    if (LocationServiceUtils.isOpenLocService(activity)) {
                        activate();
                        LogUtil.i("usingfrag", " R.id.waiting_open_car-1");
                    } else {
                        showLocationDialog();
                        LogUtil.i("usingfrag", " R.id.waiting_open_car-2");
                    }
                }
                break;
            // Locks over the box link when it is live. Otherwise it falls back to the HTTP door
            // call with operation "B".
            case R.id.waiting_close_car: //关闭车门
                MobclickAgent.onEvent(activity,"day_orderinfo_lock");
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    blueBoxConnector.writeCmd(cmds.get("锁门"));
                } else {
                    toLockTheDoor("B");
                }
                break;
            // Shows show_message as the only line of the dialog. Confirming posts 600 directly,
            // without the location step the open-door path takes.
            case R.id.take_car_lay: //取车
                if (dialog == null || !dialog.isShowing()) {
                    List<String> list = new ArrayList<String>();
                    list.add(show_message);
                    dialog = MyTools.showCommonDialog(activity, "温馨提示", list, "确定取车", "取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(activity,"day_take_confirm");
                            dialog.dismiss();
                            postcar("600");
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(activity,"day_take_cancle");
                            dialog.dismiss();
                        }
                    });
                }
                break;
            // Ending use takes two requests: getEndTips asks with status 801, and
            // endJiakeChangeOrder sends 800 only after the user confirms.
            case R.id.end_car_lay: //结束用车
                getEndTips();
                break;
            default:
                break;
        }
    }

    /**
     * A status of 1 opens a confirm dialog with the returned title and show_message; this local
     * show_message hides the field. Any other status shows the server's info text, and a body that
     * does not parse is only logged.
     */
    private void getEndTips() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", 801);
        String url = Constants.INTER + "renterOrderHour/JiakeChangeOrder?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int status = jsonObject.optInt("status");
                            if (status == 1) {
                                String tips = jsonObject.optString("title");
                                String show_message = jsonObject.optString("show_message");
                                if (dialog == null || !dialog.isShowing()) {
                                    dialog = MyTools.showTipDialog(activity, tips, show_message, "", false, false,
                                            "再想想", "确认", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    endJiakeChangeOrder();
                                                    dialog.dismiss();
                                                }
                                            });
                                }
                            } else {
                                ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * The loader is dismissed in finally on the success path and in onFailure, so it closes
     * whatever the response holds. Status 1 tells the host callback to change to fragment 3 before
     * showing the info toast.
     */
    private void endJiakeChangeOrder() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", 800);
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int status = jsonObject.optInt("status");
                            if (status == 1) {
                                orderHourRentedBaseResultCallback.onFragmentChanged(3);
                                ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                            } else {
                                ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * The content view is set after show() because an AlertDialog puts its own layout in the
     * window when it is first shown. The settings button only dismisses and opens the location
     * settings, so the user has to tap open again afterwards.
     */
    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        mDialog = builder.create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_tips_wait);
        window.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
        TextView titleTxt = (TextView) window.findViewById(R.id.infoTxt);
        TextView title = (TextView) window.findViewById(R.id.titleTxt);
        Button okBtn = (Button) window.findViewById(R.id.okBtn);
        Button cancleBtn = (Button) window.findViewById(R.id.cancleBtn);
        title.setText("定位服务已关闭");
        titleTxt.setText("定位服务已关闭,请开启定位服务");
        okBtn.setText("去设置");
        cancleBtn.setText("取消");
        window.findViewById(R.id.okBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                LocationServiceUtils.gotoLocServiceSettings(activity);
            }
        });
        window.findViewById(R.id.cancleBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * The client is built once, with high accuracy and a 2000 ms interval, and started on every
     * call. Each call also posts this fragment as a 6500 ms timeout. If a fix comes after 3 s,
     * onLocationChanged stops the client and the timeout finds aMapLocation set. If no fix
     * arrives, run() stops the client at 6.5 s.
     */
    public void activate() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationListener(this);
            //设置定位间隔,单位毫秒
            mLocationClientOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationClientOption);
        }
        if (mLocationClient != null) mLocationClient.startLocation();
        handler.postDelayed(this, 6500);
    }

    /**
     * Shows the end-use row and hides the host title's right view. It runs once the pickup
     * countdown is over, or right away when time_difference is already zero or negative.
     */
    Runnable handleOverTime = new Runnable() {

        @Override
        public void run() {
            end_car_lay.setVisibility(View.VISIBLE);
            if (activity != null) {
                ((OrderDetailHourRentedActivity) activity).my_title_right.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Listens only for the take-car success action, which the retry task sends through the
     * application instance after the upload succeeds.
     */
    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("BROAD_CAST_FILTER_TAKE_CAR_SUCCESS");
        receiveBroadCast = new ReceiveBroadCast();
        getActivity().registerReceiver(receiveBroadCast, mFilter);
    }

    /**
     * Checks the action again before forwarding, and tells the host callback to change to fragment
     * 2 only when a callback is set.
     */
    private class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROAD_CAST_FILTER_TAKE_CAR_SUCCESS")) {
                if (orderHourRentedBaseResultCallback != null) {
                    orderHourRentedBaseResultCallback.onFragmentChanged(2);
                }
            }
        }
    }

    /**
     * Wraps the status-600 upload in a RetryTask given a retry count of -1 and hands it to the
     * shared RetryTaskController. The request uses the application instance rather than the
     * fragment's activity. On success, the follow-up runnable sends the broadcast that
     * ReceiveBroadCast turns into a fragment change.
     */
    @SuppressWarnings("cast") private void addTakeCarTaskToGlobalTask() {
        final RetryTask retTask;
        retTask = new RetryTask();
        retTask.setRetryCount(-1);
        retTask.setAfterExecuteSuccessTask(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                i.setAction("BROAD_CAST_FILTER_TAKE_CAR_SUCCESS");
                BJApplication.getApplicationInstance().sendBroadcast(i);
            }
        });
        retTask.setTask(new Runnable() {
            @Override
            public void run() {
                // Builds a fresh request each time the task runs, so every attempt sends the
                // current orderId with status 600.
                final String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
                RequestParams params = new RequestParams();
                params.put("orderId", orderId);
                params.put("status", 600);
                AppContext.getInstance()
                        .getRequestManager()
                        .get(BJApplication.getApplicationInstance(), url, ParamsUtil.getSignParams("get", params),
                                new BaseCallback() {
                                    @Override
                                    public void onSuccess(String content) {
                                        try {
                                            Gson gson = new Gson();
                                            TakeCarInfo info = (TakeCarInfo) gson.fromJson(content, TakeCarInfo.class);
                                            Log.d("RetryTaskController", "content-" + content);
                                            // Counts as a success when status is above zero or
                                            // code equals 1. Any other response, a parse error or
                                            // a null info counts as a failure. The requesting flag
                                            // is cleared only after success has been set, on both
                                            // the success and the failure callback.
                                            if (info.status > 0) {
                                                Log.d("RetryTaskController", "retTask.setSuccess(true);code-"
                                                        + info.code);
                                                retTask.setSuccess(true);
                                            } else if (info.code == 1) {
                                                Log.d("RetryTaskController", "info.code==1");
                                                retTask.setSuccess(true);
                                            } else {
                                                retTask.setSuccess(false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            retTask.setSuccess(false);
                                        }
                                        retTask.setResquesting(false);
                                    }

                                    @Override
                                    public void onFailure(Throwable e, String data) {
                                        retTask.setSuccess(false);
                                        retTask.setResquesting(false);
                                    }
                                });
            }
        });
        // Registered under the fixed ID_TAKE_CAR_STATUS_UPLOAD id in the controller.
        RetryTaskController.getInstance().startTask(RetryTaskController.RetryTaskIds.ID_TAKE_CAR_STATUS_UPLOAD, retTask);
    }

    /**
     * Sends status "10301" as a string. Status 1 opens MainActivity after the info toast, any
     * other status reloads the detail through doConnect, and a failure only dismisses the loader.
     */
    private void postCancelOrderInfo() {
        final String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams request = new RequestParams();
        request.put("orderId", orderId);
        request.put("status", "10301");
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(activity, url, ParamsUtil.getSignParams("get", request), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(content);
                            ToastUtil.showBottomtoast(activity, object.optString("info"));
                            if (object.optInt("status") == 1) {
                                Activity activity2 = activity;
                                Intent intent = new Intent(activity2, MainActivity.class);
                                startActivity(intent);
                            } else {
                                doConnect();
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
     * 提交订单状态变更（取车、还车）
     */
    public void postcar(final String code) {
        // Analytics are logged only for code 700. No loader is shown. A positive status shows the
        // info toast, and the door step runs only for 600 with a key installed. A non-positive
        // status shows only the toast, and a network failure goes to closeDialog(true).
        if (code.equals("700")) {
            MobclickAgent.onEvent(activity, "return_car");
        }
        final String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", code);
        LogUtil.i("usingfrag", "url-" + url + "-parms-" + ParamsUtil.getSignParams("get", params).toString());
        AppContext.getInstance().getRequestManager()
                .get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        LogUtil.i("usingfrag", "content-" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getInt("status") > 0) {
                                ToastUtil.showBottomtoast(activity, object.getString("info"));
                                if (code.equals("600") && is_install_key == 1) {
                                    // The BLE branch needs sort_id "113" and a device with BLE. It
                                    // binds the remote unlock service with the box's imei and mac
                                    // only when the adapter is present and on, but switches to
                                    // fragment 2 either way. Every other case calls the door-open
                                    // HTTP request first and then switches.
                                    if (isXiaoMaBike() && UserDeviceSuppprtBle()) {
                                        if (BluetoothManager.isBluetoothSupported()
                                                && BluetoothManager.isBluetoothEnabled()) {
                                            // 绑定远程开锁服务
                                            ((OrderDetailHourRentedActivity) activity).bindOpenLockService(
                                                    bean.boxinfo.macinfo.imei, bean.boxinfo.macinfo.mac);
                                        }
                                        orderHourRentedBaseResultCallback.onFragmentChanged(2);
                                    } else {
                                        //通过接口发送开门指令
                                        toLockTheDoor("A");
                                        orderHourRentedBaseResultCallback.onFragmentChanged(2);
                                    }
                                }
                            } else {
                                ToastUtil.showBottomtoast(activity, object.getString("info"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.i("usingfrag", "e-" + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        LogUtil.i("usingfrag", "e2-" + e.toString());
                        closeDialog(true);
                    }
                });
    }

    /**
     * Uses the same "113" test as parseJson, with null checks so it returns false before any
     * detail has loaded.
     */
    private boolean isXiaoMaBike() {
        boolean isMaFlag = false;
        if (bean != null && bean.car_info != null && bean.car_info.sort_id != null
                && bean.car_info.sort_id.equals("113")) {
            isMaFlag = true;
        }
        return isMaFlag;
    }

    /**
     * Build.VERSION.SDK is a string and is parsed here. API level 18 is the first Android release
     * with BLE, and the device must also report the BLE feature.
     */
    private boolean UserDeviceSuppprtBle() {
        boolean mUserDeviceSuppertFlag = false;
        if (Integer.valueOf(Build.VERSION.SDK) >= 18 && activity.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // 当前用户设备支持BLE功能
            mUserDeviceSuppertFlag = true;
        }
        return mUserDeviceSuppertFlag;
    }


    //开关车门 operation  string  A_打开车门_B_关闭车门
    public void toLockTheDoor(String operation) {
        // Writes into the inherited requestParams, replacing these five keys on each call so a
        // later call does not keep the old operation. deviceId comes from the detail's box record.
        // A positive status shows the info as a long toast, and any other status as a short one.
        loadDialog.show();
        String url = Constants.INTER + "ControlCar/Index?";
        requestParams.put("orderId", orderId);
        requestParams.put("operation", operation); //开关车门
        requestParams.put("deviceId", bean.detail.dalribex_box_plus.id);
        requestParams.put("carItemId", bean.car_info.car_item_id);
        requestParams.put("isCheDong", "0");
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .post(activity, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getInt("status") > 0) {
                                Toast.makeText(activity, object.getString("info"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, object.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 获取取车提示，确认后提交取车
     *
     * @param carOpType 操作类型
     */
    private void GetTakeReturnPrompt(final int carOpType) {
        // Sends the user's uid and login flag with the operation type and a fixed rentType of 3.
        // sort_id is added only when the detail has one.
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("carOpType", carOpType);
        params.put("rentType", 3);
        if (bean != null && bean.car_info != null && bean.car_info.sort_id != null) {
            params.put("sort_id", bean.car_info.sort_id);
        }
        String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            if (loadDialog.isShowing()) loadDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(content);
                            int status = jsonObject.optInt("status");
                            // On status 1, the tip's content array is turned into a list of
                            // strings with fastjson so the common dialog can show one line per
                            // entry. Confirming posts 600, and cancelling only dismisses. Any
                            // other status shows the server's info text.
                            if (status == 1) {
                                JSONObject json = jsonObject.optJSONObject("tip");
                                takeAndReturn_confirm_title = json.optString("title");
                                org.json.JSONArray array = json.optJSONArray("content");
                                List<String> list = JSON.parseArray(array.toString(), String.class);
                                takeAndReturn_confirm_cancle = "取消";
                                takeAndReturn_confirm_right = "我要取车";
                                if (dialog == null || !dialog.isShowing()) {
                                    dialog = MyTools.showCommonDialog(activity, takeAndReturn_confirm_title, list,
                                            takeAndReturn_confirm_right, takeAndReturn_confirm_cancle,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    postcar("600");
                                                    Log.d("usingfrag", "postcar(\"600\");");
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                }
                            } else {
                                ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }

                    // This callback only dismisses the loader, with no toast.
                    @Override
                    public void interceptFailure() {
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 222 makes the host callback change to fragment 2, whatever
        // the result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && requestCode == 222) {
            orderHourRentedBaseResultCallback.onFragmentChanged(2);
        }
        // Bluetooth starts connecting only on a non-cancelled result and when the adapter reports
        // as enabled.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            // A discoverable request reports the granted duration as its result code, so 250 is
            // not RESULT_OK. This expression maps 250 to RESULT_OK, while RESULT_CANCELED (0)
            // stays as it is and matches no case. After that the connect path is the same as in
            // getBlue.
            switch (resultCode == Activity.RESULT_CANCELED ? resultCode : Activity.RESULT_OK) {
                case Activity.RESULT_OK:
                    if (!StringUtil.isEmpty(bluename)) {
                        if (BluetoothManager.isBluetoothSupported() && BluetoothManager.isBluetoothEnabled()) {
                            loadDialog.show();
                            blueBoxConnector = BlueBoxControllerProvider.getInstance(bluename, activity,
                                    new BlueBoxStateListener());
                            if (blueBoxConnector != null && blueBoxConnector.isConnected()) {
                                bluetooth_text_hint.setVisibility(View.VISIBLE);
                                getData();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Prompts only when the adapter is present but off. Confirming asks to turn it on with the
     * 1314 request code.
     */
    private void xiaoMaOpenBlue() {
        if (BluetoothManager.isBluetoothSupported() && !BluetoothManager.isBluetoothEnabled()) { //检查到设备支持蓝牙但未开启
            if (dialog == null || !dialog.isShowing()) {
                dialog = MyTools.showOneBtnDialog(activity, "温馨提示",
                        "检查到您未开启蓝牙，开启后可在开关车门时节省手机流量，还可解决手机信号弱连接不上电子钥匙的问题。", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                turnOnBluetooth(true);
                            }
                        });
            }
        }
    }

    private void getBlue() {
        loadDialog.show();
        RequestParams req = new RequestParams();
        req.put("rentId", bean.car_info.car_item_id);
        req.put("orderId", orderId);
        AppContext.getInstance()
                .getRequestManager()
                .get(activity, Constants.INTER + "Bluetooth/getCommands?", ParamsUtil.getNUllParams(req),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) loadDialog.dismiss();
                                todoRes(content);
                                if (BluetoothManager.isBluetoothSupported()) { //检查到设备支持蓝牙
                                    if (BluetoothManager.isBluetoothEnabled()) { //检查到设备开启了蓝牙
                                        loadDialog.show();
                                        // The loader is shown again here; BlueBoxStateListener
                                        // dismisses it on connect success or failure.
                                        blueBoxConnector = BlueBoxControllerProvider.getInstance(bluename, activity,
                                                new BlueBoxStateListener());
                                        if (blueBoxConnector != null && blueBoxConnector.isConnected()) {
                                            bluetooth_text_hint.setVisibility(View.VISIBLE);
                                            getData();
                                        }
                                    } else { //检查到未开启蓝牙
                                        if (dialog == null || !dialog.isShowing()) {
                                            List<String> list = new ArrayList<String>();
                                            list.add("检查到您未开启蓝牙，开启后可在开关车门时节省手机流量，还可解决手机信号弱连接不上电子钥匙的问题。");
                                            dialog = MyTools.showCommonDialog(activity, "温馨提示", list, "开启蓝牙", "取消",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                            turnOnBluetooth(xiaoMaFlag);
                                                        }
                                                    }, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        }
                                        bluetooth_text_hint.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                if (loadDialog.isShowing()) loadDialog.dismiss();
                                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                            }
                        });
    }

    /**
     * Acts only on status 1. It clears the previous commands, saves each command and the box name
     * to preferences, then reads them back into cmds. A command missing from the response gives ""
     * and no map entry, so a response with only lock_door set leaves cmds holding just "锁门".
     */
    private void todoRes(String res) {
        try {
            JSONObject obj = new JSONObject(res);
            if (1 == obj.optInt("status")) {
                if (cmds != null && cmds.size() > 0) {
                    cmds.clear();
                }
                characteristics_uuid = obj.optString("characteristics_uuid");
                service_uuid = obj.optString("service_uuid");
                String name = obj.optString("name");
                // The commands field holds JSON as a string. When it is missing, optString returns
                // "" and new JSONObject("") throws, so the catch dismisses the loader. Because the
                // clear has already run, cmds is then empty.
                JSONObject objIn = new JSONObject(obj.optString("commands"));
                String open_window = objIn.optString("open_window");
                String lock_door = objIn.optString("lock_door");
                String find_car = objIn.optString("find_car");
                String unlock_door = objIn.optString("unlock_door");
                String close_window = objIn.optString("close_window");
                String query_carinfo = objIn.optString("query_car");

                BJApplication.getPerferenceUtil().putPerString("open_window", open_window);
                BJApplication.getPerferenceUtil().putPerString("lock_door", lock_door);
                BJApplication.getPerferenceUtil().putPerString("find_car", find_car);
                BJApplication.getPerferenceUtil().putPerString("unlock_door", unlock_door);
                BJApplication.getPerferenceUtil().putPerString("close_window", close_window);
                BJApplication.getPerferenceUtil().putPerString("query_carinfo", query_carinfo);
                BJApplication.getPerferenceUtil().putNokeyString("bluename", name);
                // bluename is read back from preferences instead of being taken from name, so it
                // holds whatever the preference store returns for that key.
                bluename = BJApplication.getPerferenceUtil().getNokeyString("bluename", "");
                if (!"".equals(lock_door))
                    cmds.put("锁门", BJApplication.getPerferenceUtil().getPerString("lock_door", ""));
                if (!"".equals(unlock_door))
                    cmds.put("开门", BJApplication.getPerferenceUtil().getPerString("unlock_door", ""));
                if (!"".equals(close_window))
                    cmds.put("关窗", BJApplication.getPerferenceUtil().getPerString("close_window", ""));
                if (!"".equals(open_window))
                    cmds.put("开窗", BJApplication.getPerferenceUtil().getPerString("open_window", ""));
                if (!"".equals(find_car))
                    cmds.put("找车", BJApplication.getPerferenceUtil().getPerString("find_car", ""));
                if (!"".equals(query_carinfo))
                    cmds.put("查询车况信息", BJApplication.getPerferenceUtil().getPerString("query_carinfo", ""));
            }
        } catch (JSONException e) {
            if (loadDialog.isShowing()) loadDialog.dismiss();
        }
    }

    /**
     * setAction replaces the enable action, so the request is sent as the discoverable action with
     * a 250-second duration. The flag only decides which request code goes with it.
     */
    private void turnOnBluetooth(boolean xiaoMaFlag) {
        Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        requestBluetoothOn.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        requestBluetoothOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
        if (xiaoMaFlag) {
            getActivity().startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON_XIAO_MA);
        } else {
            getActivity().startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);
        }
    }

    /**
     * Accepts only fixes with error code 0. It stores the coordinates in the shared data and, as
     * strings, in preferences. The client is stopped before the prompt request so that one
     * activation leads to only one prompt.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                aMapLocation = location;
                BJApplication.getShareData().lat = location.getLatitude();
                BJApplication.getShareData().lon = location.getLongitude();
                BJApplication.getPerferenceUtil().putNokeyString("lng", "" + BJApplication.getShareData().lon);
                BJApplication.getPerferenceUtil().putNokeyString("lat", "" + BJApplication.getShareData().lat);
                stopLocation();
                GetTakeReturnPrompt(1);
            }
        }
    }

    /**
     * Runs as the location timeout. It stops the client only when no good fix has been stored.
     */
    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();
        }
    }

    /**
     * Stops and destroys the client and clears both fields, so the next activate builds a new
     * client with fresh options.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

    /**
     * Updates the UI from the box controller's callbacks: success or failure of a connect closes
     * the loader opened before getInstance, success shows the Bluetooth hint, and a disconnect
     * hides it. Read results are only logged.
     */
    private class BlueBoxStateListener implements IBlueBoxContoller.BlueBoxStateListener<String> {

        @Override
        public void onConnectFailure() {
            cancelProgressDialog();
        }

        @Override
        public void onConnectSuccess() {
            cancelProgressDialog();
            bluetooth_text_hint.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReadResult(String data) {
            Log.d("AAAA", data);
        }

        @Override
        public void onDisConnected() {
            bluetooth_text_hint.setVisibility(View.GONE);
        }

        private void cancelProgressDialog() {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }
}
