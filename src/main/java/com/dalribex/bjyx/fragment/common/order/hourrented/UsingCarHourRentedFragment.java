/*
 * Runs the in-use screen of an hourly rental order. It loads the order detail and fills the timer,
 * price and action rows from it, then lets the user find, unlock and lock the car, call service
 * and return the car. A car command takes one of three routes: straight to a Bluetooth box that is
 * already connected, through a new box connection when the phone is offline and the order has
 * offline commands, or as a signed POST to the control endpoint. For offline-capable cars, that
 * POST falls back to the box when the server refuses. Click handlers, network callbacks and the
 * box listener share bean, cmds, cacheBluetoothOffLineInfo, connectType, mCmd and networkCmd, and
 * many actions do nothing until getData has filled bean. The offline Bluetooth data is mirrored as
 * JSON in preferences, and clearCache removes it after a plain return.
 */
package com.dalribex.bjyx.fragment.common.order.hourrented;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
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
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.DetailLoactionActivity;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentDetailActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentHandlingActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.PhotoReturnActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.renterhour.ReturnCarConfirmActivity;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.model.BluetoothOffLineInfo;
import com.dalribex.bjyx.model.Floors;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.model.ParkStation;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.bjyx.util.FastClickUtils;
import com.dalribex.bjyx.util.LocationServiceUtils;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.OneColumnWheelView;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.carconnector.bluebox.BlueBoxControllerProvider;
import com.dalribex.bjyx.util.carconnector.bluebox.BluetoothManager;
import com.dalribex.bjyx.util.carconnector.bluebox.IBlueBoxContoller;
import com.dalribex.bjyx.view.HourRentTimeShowView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.httprequest.download.DownLoader;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.NetUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here. onAttach keeps the host activity, onCreateView inflates the
 * layout, and onActivityCreated binds views before it loads the order, because parseJson writes
 * straight into those views. The class is also its own AMap location listener and its own
 * Runnable; that Runnable is the timeout posted by activate. The host must be an
 * OrderDetailHourRentedActivity, since onDestroy and the unlock path cast the activity to it.
 */
@NBSInstrumented
public class UsingCarHourRentedFragment extends OrderBaseFragment implements View.OnClickListener, AMapLocationListener, Runnable {
    private static final String TAG = "UsingCarHour";
    /**
     * Values stored in connectType. The click handlers assign the literals 0 and 1, which match
     * these constants. onReadResult compares with BLUETOOTH to decide whether a failed box reply
     * is resent over the network.
     */
    public static final int NETWORK = 0;
    public static final int BLUETOOTH = 1;
    private Gson gson = new Gson();
    private View view;
    private AlertDialog mDialog;
    private HourRentTimeShowView using_timer;
    private HourRentTimeShowView time_difference;
    private TextView price;
    private LinearLayout using_whistle, using_open_car, using_close_car, call_service, operate_key_lay;
    private TextView return_car_tv;
    private RelativeLayout car_location_lay, take_photo_lay, insure_lay, accident_insure_lay, return_car_lay;
    private ImageView using_price_detail, price_detail;
    private Activity activity;
    private String id;
    /**
     * Parsed order detail, null until the first successful load. Most click paths check it first
     * and then reach into its nested parts without further null checks.
     */
    private OrderHourRentStrokeBean bean;
    private String takeAndReturn_confirm = "", takeAndReturn_confirm_title = "", takeAndReturn_confirm_cancle = "", takeAndReturn_confirm_right = "";
    private TextView accident_insure_status;
    private TextView insure_status;
    private TextView insure_tv;
    private TextView title_take_photo;
    private Dialog parkDialog;
    private TextView tv_floor_no;
    private TextView tv_floor;
    private ParkStation ps;
    private EditText et_car_pos_number;
    /**
     * Position in ps.getFloors() picked in the floor wheel; -1 means nothing has been picked yet.
     * This field and selectedNoIndex are both reset to -1 each time the park dialog opens from the
     * return dialog.
     */
    private int selectedFloorIndex = -1;
    private int selectedNoIndex = -1;
    /**
     * Fallback wheel positions used when the user confirms without scrolling. showFloorDialog sets
     * tempIndex to the default floor's position, while tempNoIndex keeps its starting 0, so the
     * first parking number is the default.
     */
    private int tempIndex = 0;
    private int tempNoIndex = 0;
    private String title;
    /**
     * Price detail shown in the rent dialog. parseJson sets it from the order detail and
     * getJiakeChangeOrderInfo overwrites it from the return-info reply, so the dialog shows
     * whichever arrived last.
     */
    public String total_desc;
    public String total;
    public JSONArray total_sub;
    public String info_paid;
    private String return_car_fee;
    private String return_desc;
    private String return_tip;
    private String address;
    private String return_lng;
    private String return_lat;
    private String gis_lat;
    private String gis_lng;
    private Intent intent;
    private Dialog dialog;
    private String dialogJijia;
    private String dialogContent;
    private String dialogTitle;
    String service_uuid;
    String characteristics_uuid;
    String name;
    private int is_ultra_range;
    private String return_lng_address = "";
    private String return_lat_address = "";
    /**
     * Return point picked on the search screen. onActivityResult reads it from the "Stores" extra,
     * and ChangeReturnCarAddress sends its id.
     */
    ReturnCarAddressModel returnCarAddressModel;
    private String return_address = "";
    /**
     * 0 when the picked point's address equals return_address from the order, otherwise 1; sent as
     * returnCarType.
     */
    private int returnCarType;
    /**
     * Request codes for the system Bluetooth prompt. A result for the XIAO_MA code matches no
     * switch below, so it reaches the final else in onActivityResult and reloads the order.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 0x521;
    private static final int REQUEST_CODE_BLUETOOTH_ON_XIAO_MA = 0x522;
    private static final int REQUEST_CODE_INTERCONNECTION_BLUETOOTH_ON = 0x523;
    /**
     * Discoverable time in seconds, put into each Bluetooth prompt. The system reports an accepted
     * discoverable request with this same number as the result code, which is why onActivityResult
     * switches on it.
     */
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    /**
     * Current box connection. Each connect attempt replaces it with a new controller from
     * BlueBoxControllerProvider, and onDestroy tears down only the last one.
     */
    IBlueBoxContoller blueBoxConnector;
    private TextView bluetooth_text_hint, tv_open_bluetooth;
    private HashMap<String, String> cmds = new HashMap<>();
    /**
     * Main-thread handler that runs this fragment as the 6500 ms location timeout.
     */
    private Handler handler = new Handler();
    /**
     * parseJson fills these from the order's step list: type 3 gives the insurance link, type 8 a
     * phone number and type 4 the status used by the accident row.
     */
    private String urlbx, service_phone, usercar_status;
    private String show_message;
    private String order_id;
    private JSONArray jijiaArray;
    private int is_install_key;
    private TextView baoxianpingzheng_line;

    /**
     * Last good location fix. activate clears it and onLocationChanged sets it; run checks it to
     * tell whether the timeout fired before any fix arrived.
     */
    private AMapLocation aMapLocation;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationClientOption = null;
    /**
     * Set in parseJson from sort_id: "113" sets xiaoMaFlag, and "112" or "115" set xiaoMiFlag. The
     * code only ever sets them to true, so once set they stay set for the fragment's life. Either
     * flag keeps getBlue from running for that car.
     */
    private boolean xiaoMaFlag = false;
    private boolean xiaoMiFlag = false;
    /**
     * True when the order's box reports is_bluetooth 1. It switches the key buttons to the cached
     * offline commands and enables the fallback from network to box.
     */
    private boolean isBluetooth = false;
    private boolean isBluetoothSelf = false;
    private String carAddress;
    /**
     * Offline Bluetooth record for the current order. It is created here and never reassigned;
     * parseJson and savePhotoToSDCard fill it, and cacheBlueOffLineInfo writes it to preferences.
     */
    private BluetoothOffLineInfo cacheBluetoothOffLineInfo = new BluetoothOffLineInfo();
    private String bluetoothCarSavePath;//车辆图片保存路径
    /**
     * Car coordinates from a type 1, show_type 1 step, passed on to the car location screen.
     */
    private String bylat;
    private String bylon;
    private boolean isFirstOpenBluetooth = false;
    /**
     * Static, so every instance shares it. It is 1 after a command went straight to a connected
     * box in offline mode, 0 after an offline-capable car's command went over the network, and -1
     * until the first such tap.
     */
    private static int connectType = -1;
    /**
     * Operation letter of the last key tap ("C" find, "A" open, "B" lock). It is kept so that a
     * failed box reply can resend the same action through toLockTheDoor.
     */
    private String networkCmd;
    /**
     * Offline command saved before a network send. If the server refuses and a new box connection
     * is made, onConnectSuccess writes it to the box.
     */
    private String mCmd;
    private TextView open_car_text;
    /**
     * Set when a server refusal arms the box fallback. onConnectSuccess writes mCmd only while it
     * is true, and a box failure, disconnect, reply, parse error or network error clears it.
     */
    boolean isSendInstruction = false;

    public static OrderBaseFragment getInstance(Bundle arg) {
		return null;
    }

    /**
     * Attaches the result callback before the arguments. parseJson and postcar call
     * orderHourRentedBaseResultCallback without a null check, so this overload is the one that
     * leaves the fragment ready to load.
     */
    public static OrderBaseFragment getInstance(Bundle arg, OrderHourRentedBaseResultCallback callback) {
        OrderBaseFragment fragment = new UsingCarHourRentedFragment();
        fragment.setOrderBaseResultCallback(callback);
        return setArguments(fragment, arg);
    }

    /**
     * Keeps the host before calling super. Most dialogs, toasts and requests use this field rather
     * than getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hourrent_is_using_car, container, false);
        LogUtil.i("usinssgfrag", "using car -onCreateView-- ");
        return view;
    }

    /**
     * initView must run first, because getData's reply goes to parseJson, which writes into the
     * views bound there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        getData();
    }

    /**
     * Results are first split by result code: any RESULT_OK is read as a return point pick, and
     * only other results are told apart by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == activity.RESULT_OK) {
            // Expects the result extras to hold a ReturnCarAddressModel under the key "Stores".
            returnCarAddressModel = (ReturnCarAddressModel) data.getExtras().getParcelable("Stores");
            if (returnCarAddressModel != null && !returnCarAddressModel.equals("")) {
                // Example: if the order's return address is "A" and the picked address is also
                // "A", type 0 is sent; any other address sends 1. ChangeReturnCarAddress then
                // reloads the order on success.
                if (returnCarAddressModel.getAddress().equals(return_address)) {
                    returnCarType = 0;
                } else {
                    returnCarType = 1;
                }
                ChangeReturnCarAddress();
            }
        } else if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            switch (resultCode) {
                case BLUETOOTH_DISCOVERABLE_DURATION:
                case Activity.RESULT_OK:
                    if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString("bluename", "")) && BluetoothManager.isBluetoothSupported() && BluetoothManager.isBluetoothEnabled()) {
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(BJApplication.getPerferenceUtil().getPerString("bluename", ""), activity, new BlueBoxStateListeners());
                        // The hint shows at once only if the new controller already reports a
                        // connection; otherwise onConnectSuccess shows it later.
                        if (blueBoxConnector != null && blueBoxConnector.isConnected()) {
                            bluetooth_text_hint.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }
        } else if (requestCode == REQUEST_CODE_INTERCONNECTION_BLUETOOTH_ON) {
            LogUtil.i("xasdada", "resultCode=" + resultCode);
            switch (resultCode) {
                // Accepting the prompt started by openThirdBluetooth or by the network fallback
                // connects to the cached offline box. BlueBoxStateListeners then writes mCmd if
                // isSendInstruction is still set.
                case BLUETOOTH_DISCOVERABLE_DURATION:
                    if (BluetoothManager.isBluetoothEnabled() && !StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName())) {
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName(), activity, new BlueBoxStateListeners());
                    }
                    break;

                default:
                    break;
            }
        } else {
            // Results from the photo, location, accident and confirm screens, and any result for
            // the XIAO_MA Bluetooth prompt, reload the order detail.
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Base-class hook; it simply repeats the order detail request.
     */
    @Override
    public void doConnect() {
        getData();
    }

    /**
     * Detaches the inflated view from its parent before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) view.getParent()).removeView(view);
        super.onDestroyView();
    }

    /**
     * Teardown runs in this order: the host's lock service is closed, the last box controller is
     * destroyed, then the timer is cancelled. using_timer is bound in initView, so this step needs
     * the view to have been created.
     */
    @Override
    public void onDestroy() {
        ((OrderDetailHourRentedActivity) activity).closeLockService();
        if (blueBoxConnector != null) {
            blueBoxConnector.onDestory();
        }
        using_timer.timerCancel();
        super.onDestroy();
    }

    /**
     * Binds the layout and routes every tappable row to onClick. The accident row is hidden here,
     * and nothing in this class makes it visible again.
     */
    private void initView() {
        using_timer = (HourRentTimeShowView) view.findViewById(R.id.using_timer);
        price = (TextView) view.findViewById(R.id.using_price);
        using_whistle = (LinearLayout) view.findViewById(R.id.using_whistle);
        using_open_car = (LinearLayout) view.findViewById(R.id.using_open_car);
        open_car_text = (TextView) view.findViewById(R.id.open_car_text);
        using_close_car = (LinearLayout) view.findViewById(R.id.using_close_car);
        call_service = (LinearLayout) view.findViewById(R.id.call_service);
        accident_insure_lay = (RelativeLayout) view.findViewById(R.id.accident_insure_lay);
        insure_lay = (RelativeLayout) view.findViewById(R.id.insure_lay);
        insure_tv = (TextView) view.findViewById(R.id.paizhao_tv);
        baoxianpingzheng_line = (TextView) view.findViewById(R.id.baoxianpingzheng_line);
        return_car_lay = (RelativeLayout) view.findViewById(R.id.return_car_lay);
        return_car_tv = (TextView) view.findViewById(R.id.return_car_text);
        take_photo_lay = (RelativeLayout) view.findViewById(R.id.take_photo_lay);
        car_location_lay = (RelativeLayout) view.findViewById(R.id.car_location_lay);
        using_price_detail = (ImageView) view.findViewById(R.id.using_price_detail);
        operate_key_lay = (LinearLayout) view.findViewById(R.id.operate_key_lay);
        bluetooth_text_hint = (TextView) view.findViewById(R.id.bluetooth_text_hint);
        tv_open_bluetooth = (TextView) view.findViewById(R.id.tv_open_bluetooth);
        return_car_lay.setOnClickListener(this);
        call_service.setOnClickListener(this);
        accident_insure_lay.setOnClickListener(this);
        insure_lay.setOnClickListener(this);
        using_whistle.setOnClickListener(this);
        using_open_car.setOnClickListener(this);
        using_close_car.setOnClickListener(this);
        using_price_detail.setOnClickListener(this);
        take_photo_lay.setOnClickListener(this);
        car_location_lay.setOnClickListener(this);
        tv_open_bluetooth.setOnClickListener(this);
        accident_insure_lay.setVisibility(View.GONE);
    }


    /**
     * Prompts only when the phone has Bluetooth, it is off, and no other dialog from this fragment
     * is open. The dialog's button sends the discoverable request, using the XIAO_MA code when
     * xiaoMaFlag is set.
     */
    private void xiaoMaOpenBlue() {
        if (BluetoothManager.isBluetoothSupported() && !BluetoothManager.isBluetoothEnabled() && (null == dialog || !dialog.isShowing())) {
            dialog = MyTools.showOneBtnDialog(activity, "温馨提示", "检查到您未开启蓝牙，开启后可在开关车门时节省手机流量，还可解决手机信号弱连接不上电子钥匙的问题。", "确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    turnOnBluetooth(xiaoMaFlag);
                }
            });
        }
    }

    /**
     * Fills the screen from an order detail reply in this order: host callback, Gson bean, offline
     * Bluetooth cache, car-type flags, return address, timer, price, key rows, then the step list.
     * Everything runs inside one try, so a missing section stops the remaining steps and only
     * leaves a stack trace.
     */
    @Override
    public void parseJson(String json) {
        // The order also comes from the activity's reload, so the dialog lets go of a request still
        // running (a return point change) before it closes, as closing would cancel it.
        loadDialog.setRequest(null);
        loadDialog.dismiss();
        try {
            // The host gets the raw JSON before parsing, so it sees the reply even when the
            // parsing below fails.
            orderHourRentedBaseResultCallback.onFragmentCompleted(json);
            bean = gson.fromJson(json, OrderHourRentStrokeBean.class);
            // The offline block runs only when the box section has bluetooth data; without it,
            // isBluetooth and the open-Bluetooth link keep their earlier state.
            if (bean != null && bean.boxinfo.bluetooth != null) {
                if (1 == bean.boxinfo.bluetooth.is_bluetooth) {
                    // 断网蓝牙
                    isBluetooth = true;
                    tv_open_bluetooth.setVisibility(View.VISIBLE);
                    if (bean.boxinfo.bluetooth.cmd != null) {
                        // The device name and the three offline commands come from the reply, and
                        // the user id comes from the logged-in user, so the cached record is tied
                        // to both.
                        cacheBluetoothOffLineInfo.setBlueOffLineDeviceName(bean.boxinfo.bluetooth.cmd.bluetoothName);
                        cacheBluetoothOffLineInfo.setBlueOffLineOpenDoor(bean.boxinfo.bluetooth.cmd.openDoor);
                        cacheBluetoothOffLineInfo.setBlueOffLineCloseDoor(bean.boxinfo.bluetooth.cmd.closeDoor);
                        cacheBluetoothOffLineInfo.setBlueOffLineFindCar(bean.boxinfo.bluetooth.cmd.findCar);
                        cacheBluetoothOffLineInfo.setUserId(BJApplication.getInstance().mUser.getUid());
                    }
                    if (bean.car_info != null) {
                        cacheBluetoothOffLineInfo.setBlueOffLineCarNumber(bean.car_info.plate_no);
                        cacheBluetoothOffLineInfo.setBlueOffLineOrderNo(bean.order_info.order_no);
                        // The picture download finishes later. Its callback adds the saved path
                        // and persists the record a second time, while the call below persists it
                        // now without the path.
                        savePhotoToSDCard(bean.car_info.picture);
                    }
                    cacheBlueOffLineInfo();
                } else {
                    isBluetooth = false;
                    tv_open_bluetooth.setVisibility(View.GONE);
                }
            }
            // sort_id "112" and "115" hide the photo and insurance rows. "113" hides them too,
            // also hides the lock and find buttons, and relabels open as unlock ("开锁").
            if (bean != null && bean.car_info != null && bean.car_info.sort_id != null && (bean.car_info.sort_id.equals("112") || bean.car_info.sort_id.equals("115"))) {
                xiaoMiFlag = true;
                take_photo_lay.setVisibility(View.GONE);
                insure_tv.setVisibility(View.GONE);
            } else if (bean != null && bean.car_info != null && bean.car_info.sort_id != null && bean.car_info.sort_id.equals("113")) {
                // 小麻出行
                xiaoMaFlag = true;
                take_photo_lay.setVisibility(View.GONE);
                insure_tv.setVisibility(View.GONE);
                using_close_car.setVisibility(View.GONE);
                using_whistle.setVisibility(View.GONE);
                open_car_text.setText("开锁");
            } else {
                take_photo_lay.setVisibility(View.VISIBLE);
                insure_tv.setVisibility(View.VISIBLE);
            }
            try {
                JSONObject obj;

                obj = new JSONObject(json);
                // Read with plain JSONObject. A missing order_info or return_address makes
                // optJSONObject return null, the next call throws, and the catch keeps the earlier
                // values. The first line failing leaves all three values unchanged.
                return_lng_address = obj.optJSONObject("order_info").optJSONObject("return_address").optString("gis_lng");
                return_lat_address = obj.optJSONObject("order_info").optJSONObject("return_address").optString("gis_lat");
                return_address = obj.optJSONObject("order_info").optJSONObject("return_address").optString("address");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The mode follows the sign of the time. A positive value such as 300 starts mode 0
            // with the pickup countdown label, while 0 or a negative value starts mode 1 with the
            // time-in-use label.
            if (bean.detail.time_difference != null) {
                if (bean.detail.time_difference.time > 0) {
                    using_timer.startTimer("取车倒计时:", bean.detail.time_difference.time, 0, getActivity().getResources().getColor(R.color.c_999));// 倒计时
                } else {
                    using_timer.startTimer("用车时长:", bean.detail.time_difference.time, 1, getActivity().getResources().getColor(R.color.c_999));// 正计时
                }
            }
            total = bean.detail.price_detail.total;
            total_desc = bean.detail.price_detail.total_desc;
            total_sub = bean.detail.price_detail.total_sub;
            info_paid = bean.detail.price_detail.info_paid;
            // Every "元" is removed before display, so "25.00元" shows as "25.00". The total field
            // keeps the unit for the rent dialog.
            if (total.contains("元")) {
                String zujin = total.replace("元", "");

                price.setText(zujin);

            } else {
                price.setText(total);
            }
            // Kept in a field because returnCar later uses it to decide whether to pass the device
            // id and parking info.
            is_install_key = bean.detail.is_install_key;
            if (is_install_key == 1) {
                // 是否支持蓝牙 非小麻小米
                if (1 == bean.car_info.is_support_bluetooth && !xiaoMaFlag && !xiaoMiFlag) {
                    getBlue();
                }
                if (1 == bean.car_info.is_support_bluetooth && xiaoMaFlag) {

                }
                // Key cars show the key buttons and hide the car location row. The return label
                // asks the user to lock first, except for sort "113".
                operate_key_lay.setVisibility(View.VISIBLE);
                car_location_lay.setVisibility(View.GONE);
                if (bean != null && bean.car_info != null && bean.car_info.sort_id != null && bean.car_info.sort_id.equals("113")) {
                    return_car_tv.setText("我要还车");
                } else {
                    return_car_tv.setText("先锁门，再还车");
                }
            } else {
                operate_key_lay.setVisibility(View.GONE);
                car_location_lay.setVisibility(View.VISIBLE);
                return_car_tv.setText("我要还车");
            }
            // Step types: 4 carries usercar_status for the accident row, 3 carries the insurance
            // link and shows its row, and 8 carries a phone number. Type 1 with show_type 1
            // carries a JSON string with the car's gis_lat and gis_lng. Type 2 is matched and
            // ignored.
            for (int i = 0; i < bean.detail.list.size(); i++) {
                OrderHourRentStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
                if (step.type == 4) {
                    usercar_status = returnString(step.value);
                } else if (step.type == 2) {
                } else if (step.type == 3) {
                    insure_lay.setVisibility(View.VISIBLE);
                    baoxianpingzheng_line.setVisibility(View.VISIBLE);
                    urlbx = returnString(step.value);
                } else if (step.type == 8) {
                    service_phone = returnString(step.value);
                } else if (step.type == 1) {
                    if (step.show_type == 1) {
                        try {
                            // The value is turned back into text by returnString and parsed again.
                            // A bad string or missing key only skips the coordinates.
                            JSONObject obj = new JSONObject(returnString(step.value));
                            bylat = obj.getString("gis_lat");
                            bylon = obj.getString("gis_lng");
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                }
            }
            // This phone number replaces any type 8 value set in the loop.
            service_phone = bean.detail.customer_care.phone;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the order detail with a signed GET. The request is attached to loadDialog, which
     * parseJson releases when the reply arrives.
     */
    private void getData() {
        RequestParams param = new RequestParams();
        param.put("orderId", orderId);
        // Skips showing the dialog again when an earlier step, such as ChangeReturnCarAddress,
        // left it up.
        if (!loadDialog.isShowing())
            loadDialog.show();

        LogUtil.i("xasdasdasdasda", "url-"+Constants.INTER + "RenterOrderHour/RenterDetail?"+"-parms-"+ParamsUtil.getSignParams("get", param).toString());

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", param), new BaseCallback() {

	
	@Override
    public void onSuccess(String res) {
		LogUtil.i("xasdasdasdasda", "result-");
		parseJson(res);
    }
  
    @Override
    public void onFailure(Throwable error, String msg) {
    	// A failure only dismisses the dialog and shows the poor-network toast; the screen keeps
    	// its last state.
    	closeDialog(true);
    }
}));

    }

    /**
     * Null becomes "" and anything else becomes its string form; for example, a numeric step value
     * 2 becomes "2".
     */
    private String returnString(Object obj) {
        return obj == null ? "" : obj + "";
    }

    /**
     * flag decides whether the poor-network toast follows the dismissal.
     */
    private void closeDialog(boolean flag) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (flag)
            ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
    }

    /**
     * Empty or null commands are dropped, for example when the order had no offline close-door
     * command. The caller must already have checked blueBoxConnector.
     */
    private void writeCmd(String cmd) {
        if (!StringUtil.isEmpty(cmd)) {
            blueBoxConnector.writeCmd(cmd);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the order id and take_car_status to the photo screen; its result comes back
            // under request code 4.
            case R.id.take_photo_lay:
                if (bean != null && !bean.equals("")) {
                    int take_car_status = bean.detail.take_car_status;
                    intent = PhotoReturnActivity.getInstance(activity, orderId, take_car_status, false);
                    activity.startActivityForResult(intent, 4);
                }
                break;
            // Shows the rent breakdown: the title from total_desc, a "desc:total" line and the
            // total_sub items. Nothing opens until a total has been loaded.
            case R.id.using_price_detail:// 租金明细
                MobclickAgent.onEvent(activity, "day_use_calculation");
                dialogTitle = total_desc;
                if (StringUtil.isEmpty(total)) {
                    return;
                }
                Spannable WordtoSpan = new SpannableString(total);

                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(activity, 25)), 0, total.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialogJijia = total_desc + ":" + total;
                jijiaArray = total_sub;

                // A second tap while the dialog is open does nothing instead of stacking another
                // dialog.
                if (dialog != null && dialog.isShowing())
                    return;

                dialog = MyTools.showStrokeDialog(activity, dialogTitle, dialogContent, dialogJijia, jijiaArray, 1, new View.OnClickListener() { // 我知道了

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() { // 永久详情

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.using_whistle:// 寻车
                networkCmd = "C";
                // Route one, used when a box is connected and the adapter is on. Offline cars
                // write the cached find-car command and set connectType to 1, so a failed reply
                // resends "C" over the network. Other cars write the online "找车" command from
                // cmds.
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    if (isBluetooth) {
                        connectType = 1;
                        writeCmd(cacheBluetoothOffLineInfo.getBlueOffLineFindCar());
                        return;
                    }
                    blueBoxConnector.writeCmd(cmds.get("找车"));
                } else if (!NetUtil.isConnectNet() && isBluetooth) {
                    if (BluetoothManager.isBluetoothSupported() && UserDeviceSuppprtBle() && BluetoothManager.isBluetoothEnabled() && cacheBluetoothOffLineInfo != null && !StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName())) {
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName(), activity, new BlueBoxStateListeners(), new Runnable() {
                            @Override
                            public void run() {
                                blueBoxConnector.writeCmd(cacheBluetoothOffLineInfo.getBlueOffLineFindCar());
                            }
                        });
                    }
                } else {
                    // Route three, over the network. Offline-capable cars store their offline
                    // command in mCmd and use the fallback overload, so a server refusal can still
                    // reach the box.
                    if (isBluetooth) {
                        connectType = 0;
                        if (cacheBluetoothOffLineInfo != null && !StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineFindCar())) {
                            mCmd = cacheBluetoothOffLineInfo.getBlueOffLineFindCar();

                        }
                        toLockTheDoor("C", true);
                    } else {
                        toLockTheDoor("C");
                    }
                }
                break;
            case R.id.using_open_car:// 开锁
                // Taps closer together than FastClickUtils' default gap are ignored, so unlock is
                // not sent twice.
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                networkCmd = "A";
                // Same routes as find car, using the open-door commands, the "开门" key and the
                // letter "A".
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    if (isBluetooth) {
                        connectType = 1;
                        writeCmd(cacheBluetoothOffLineInfo.getBlueOffLineOpenDoor());

                        return;
                    }
                    blueBoxConnector.writeCmd(cmds.get("开门"));

                } else if (!NetUtil.isConnectNet() && isBluetooth) {
                    if (BluetoothManager.isBluetoothSupported() && UserDeviceSuppprtBle() && BluetoothManager.isBluetoothEnabled() && cacheBluetoothOffLineInfo != null && !StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName())) {
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName(), activity, new BlueBoxStateListeners(), new Runnable() {
                            @Override
                            public void run() {
                                blueBoxConnector.writeCmd(cacheBluetoothOffLineInfo.getBlueOffLineOpenDoor());
                            }
                        });
                    }
                } else if (isXiaoMaBike() && UserDeviceSuppprtBle()) {
                    if (BluetoothManager.isBluetoothSupported()) {
                        if (!BluetoothManager.isBluetoothEnabled()) {

                            xiaoMaOpenBlue();
                        } else {

                            if (bean != null && !bean.equals("")) {
                                ((OrderDetailHourRentedActivity) activity).bindOpenLockService(bean.boxinfo.macinfo.imei, bean.boxinfo.macinfo.mac);
                            }
                        }
                    }
                } else {
                    if (isBluetooth) {
                        connectType = 0;
                        if (cacheBluetoothOffLineInfo != null && !StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineOpenDoor())) {
                            mCmd = cacheBluetoothOffLineInfo.getBlueOffLineOpenDoor();
                        }
                        toLockTheDoor("A", true);
                    } else {
                        toLockTheDoor("A");
                    }
                }
                break;
            case R.id.using_close_car:// 关锁
                networkCmd = "B";
                MobclickAgent.onEvent(activity, " day_orderinfo_lock");
                // Same routes as find car, using the close-door commands, the "锁门" key and the
                // letter "B".
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    if (isBluetooth) {
                        connectType = 1;
                        writeCmd(cacheBluetoothOffLineInfo.getBlueOffLineCloseDoor());
                        return;
                    }
                    blueBoxConnector.writeCmd(cmds.get("锁门"));

                } else if (!NetUtil.isConnectNet() && isBluetooth) {
                    if (BluetoothManager.isBluetoothSupported() && UserDeviceSuppprtBle() && BluetoothManager.isBluetoothEnabled() && cacheBluetoothOffLineInfo != null && !StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName())) {
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName(), activity, new BlueBoxStateListeners(), new Runnable() {
                            @Override
                            public void run() {
                                blueBoxConnector.writeCmd(cacheBluetoothOffLineInfo.getBlueOffLineCloseDoor());
                            }
                        });
                    }
                } else {
                    if (isBluetooth) {
                        connectType = 0;
                        if (cacheBluetoothOffLineInfo != null && !StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineCloseDoor())) {
                            mCmd = cacheBluetoothOffLineInfo.getBlueOffLineCloseDoor();
                        }
                        toLockTheDoor("B", true);
                    } else {
                        toLockTheDoor("B");
                    }
                }
                break;
            case R.id.car_location_lay:
                if (bean != null && !bean.equals("")) {
                    // Opens the car location screen with the step-list coordinates and the car
                    // item id; its result comes back under request code 3.
                    intent = new Intent(activity, DetailLoactionActivity.class);
                    intent.putExtra("bylat", bylat);
                    intent.putExtra("bylon", bylon);
                    intent.putExtra("isshow", true);
                    intent.putExtra("id", bean.car_info.car_item_id);
                    intent.putExtra("isNavigation", true);
                    intent.putExtra("content", carAddress);
                    intent.putExtra("addressList", new ArrayList());
                    activity.startActivityForResult(intent, 3);
                }
                break;
            case R.id.insure_lay:
                // An empty link shows a toast instead of opening the web screen.
                gotoInternet(urlbx);
                break;
            case R.id.accident_insure_lay:
                if (bean != null && !bean.equals("")) {
                    MobclickAgent.onEvent(activity, "day_use_claim");
                    // Status "2" from the type 4 step opens the accident detail screen. Any other
                    // value, including an empty one, opens accident handling with the order id.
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
                }
                break;
            case R.id.call_service:// 拨打客服电话
                // Nothing happens until a phone number has been loaded.
                if (!StringUtil.isEmpty(service_phone)) {
                    MobclickAgent.onEvent(getActivity(), "day_orderinfo_servicer");
                    SystemUtils.callPhone(activity, service_phone);
                }
                break;
            case R.id.return_car_lay:// 还车
                // A 500 ms guard stops a double tap from starting two return flows.
                if (FastClickUtils.isFastDoubleClick(500)) {
                    return;
                }
                if (bean != null && !bean.equals("")) {
                    MobclickAgent.onEvent(activity, "day_use_return");
                    // Key cars need location services: activate takes a fix and then fetches
                    // return info, and with the service off the user is offered the settings. Cars
                    // without a key box get a plain confirmation that posts status "700".
                    if (bean.detail.is_install_key == 1) {
                        if (LocationServiceUtils.isOpenLocService(activity)) {
                            activate();
                        } else {
                            showLocationDialog();

                        }
                    } else {
                        String content = "还车前请带好您的随身物品，确定要还车吗？";

                        List<String> list = new ArrayList<String>();
                        list.add(content);

                        dialog = MyTools.showCommonDialog(getActivity(), "温馨提示", list, "确认还车", "取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (!loadDialog.isShowing()) {

                                    loadDialog.show();
                                }
                                postcar("700");
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                            }
                        });
                    }

                }
                break;
            case R.id.tv_open_bluetooth:
                isFirstOpenBluetooth = true;
                openThirdBluetooth();
                break;
            default:
                break;
        }
    }

    /**
     * Connects to the cached offline box on demand. With the adapter off it raises the
     * discoverable prompt, whose result connects in onActivityResult. With the adapter on it
     * connects unless a connection already exists. Phones without BLE, or orders without a device
     * name, do nothing.
     */
    private void openThirdBluetooth() {
        if (BluetoothManager.isBluetoothSupported() && UserDeviceSuppprtBle()) {
            if (!BluetoothManager.isBluetoothEnabled()) {
                turnOnBluetooth();
            } else {
                if (!StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName())) {
                    if (blueBoxConnector != null && blueBoxConnector.isConnected()) {

                        Toast.makeText(getActivity(), "蓝牙已经与盒子连接成功", Toast.LENGTH_SHORT).show();
                    } else {
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName(), activity, new BlueBoxStateListeners());
                    }
                }
            }
        }
    }

    private boolean isXiaoMaBike() {
        return (bean != null && bean.car_info != null && bean.car_info.sort_id != null && bean.car_info.sort_id.equals("113"));
    }

    /**
     * BLE needs API level 18 or above plus the low-energy feature. Build.VERSION.SDK gives the
     * level as text, hence the parse.
     */
    private boolean UserDeviceSuppprtBle() {
        boolean mUserDeviceSuppertFlag = false;
        // 判断系统版本是否支持
        if (Integer.valueOf(Build.VERSION.SDK) >= 18 && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {// 判断4.3版本及以上支持蓝牙4.0
            mUserDeviceSuppertFlag = true;
        }
        return mUserDeviceSuppertFlag;
    }

    /**
     * 还车接口
     */
    public void postcar(final String status) {
        // Changes the order status through JiakeChangeOrder, and callers pass "700" to return the
        // car. Every reply that parses shows the server's info as a toast before the status is
        // checked.
        if (status.equals("700")) {

            MobclickAgent.onEvent(activity, "return_car");
        }

        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams param = new RequestParams();
        param.put("orderId", orderId);
        param.put("status", status);
        AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", param), new BaseCallback() {

            @Override
            public void onSuccess(String res) {

                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(res);
                    ToastUtil.showBottomtoast(activity, json.optString("info"));

                    // Only a positive status moves on. Sort "113" calls onFragmentChanged(3)
                    // without locking. "112" and "115" send a lock, then pass 4 when the info says
                    // the car was unused and the order cancelled, otherwise 3. Other cars lock,
                    // clear the offline cache and pass 3.
                    if (json.getInt("status") > 0) {

                        if (bean != null && bean.car_info != null && bean.car_info.sort_id != null && bean.car_info.sort_id.equals("113")) {
                            // 小麻还车
                            orderHourRentedBaseResultCallback.onFragmentChanged(3);
                        } else if (bean != null && bean.car_info != null && bean.car_info.sort_id != null && (bean.car_info.sort_id.equals("112") || bean.car_info.sort_id.equals("115"))) {
                            // 小米出行单独处理
                            toLockTheDoor("B");
                            if ("未使用车辆，订单取消".equals(json.optString("info"))) {

                                orderHourRentedBaseResultCallback.onFragmentChanged(4);
                            } else {

                                orderHourRentedBaseResultCallback.onFragmentChanged(3);
                            }

                        }else {
                            // 正常订单
                            toLockTheDoor("B");
                            clearCache();
                            orderHourRentedBaseResultCallback.onFragmentChanged(3);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String msg) {
                closeDialog(true);
            }
        });
    }

    /**
     * 开锁关锁逻辑
     *
     * @param str 该发送指令
     */
    public void toLockTheDoor(String str) {
        // Sends an operation letter to the control endpoint with the order, device and car item
        // ids. The shared requestParams gets the same keys on every call, so each call overwrites
        // the previous values. Nothing is sent before bean is loaded.
        if (bean != null && !bean.equals("")) {
            loadDialog.show();
            String url = Constants.INTER + "ControlCar/Index?";

            requestParams.put("orderId", orderId);
            requestParams.put("operation", str);
            requestParams.put("deviceId", bean.detail.dalribex_box_plus.id);
            requestParams.put("carItemId", bean.car_info.car_item_id);
            requestParams.put("isCheDong", "0");

            // Success shows the server's info, for longer when the status is positive. Failure
            // warns about the network only when no box is connected, since the box can still carry
            // commands.
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(activity, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

				@Override
				public void onSuccess(String json) {
					
					loadDialog.dismiss();
					try {
						JSONObject obj = new JSONObject(json);
						if (obj.getInt("status") > 0) {
							Toast.makeText(activity, obj.getString("info"), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(activity, obj.getString("info"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

                @Override
                public void onFailure(Throwable error, String msg) {
                    loadDialog.dismiss();
                    if (null == blueBoxConnector || !blueBoxConnector.isConnected()) {
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                }
            }));
        }
    }

    /**
     * * 开锁关锁逻辑
     *
     * @param str             发送指令
     * @param isOpenBluetooth 网络指令失败时是否改用蓝牙发送
     */
    public void toLockTheDoor(String str, final boolean isOpenBluetooth) {
        // Same request as the one-argument form, but a refusal (status 0 or below) with
        // isOpenBluetooth true retries over the box. isSendInstruction is armed, then the adapter
        // is requested if off or the cached device is connected, and onConnectSuccess writes mCmd.
        // The reply listener calls this with false, so a failed box reply followed by a refused
        // network send cannot loop.
        if (bean != null && !bean.equals("")) {
            loadDialog.show();
            String url = Constants.INTER + "ControlCar/Index?";

            requestParams.put("orderId", orderId);
            requestParams.put("operation", str);
            requestParams.put("deviceId", bean.detail.dalribex_box_plus.id);
            requestParams.put("carItemId", bean.car_info.car_item_id);
            requestParams.put("isCheDong", "0");

            loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(activity, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

				
				@Override
				public void onSuccess(String json) {
					
					loadDialog.dismiss();
					try {
						JSONObject obj = new JSONObject(json);
						if (obj.getInt("status") > 0) {
							Toast.makeText(activity, obj.getString("info"), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(activity, obj.getString("info"), Toast.LENGTH_SHORT).show();
							// The fallback needs BLE support; without it the refusal toast is the
							// only result.
							if (isOpenBluetooth) {
								if (BluetoothManager.isBluetoothSupported() && UserDeviceSuppprtBle()) {
									isSendInstruction = isOpenBluetooth;
									if (!BluetoothManager.isBluetoothEnabled()) {
										turnOnBluetooth();
									} else {
										if (cacheBluetoothOffLineInfo != null && !StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName())) {
											loadDialog.show();
											blueBoxConnector = BlueBoxControllerProvider.getInstance(cacheBluetoothOffLineInfo.getBlueOffLineDeviceName(), activity, new BlueBoxStateListeners());

										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();

						// A parse failure disarms the fallback, so a later connection does not
						// write a stale command.
						isSendInstruction = false;
					}
				}

                @Override
                public void onFailure(Throwable error, String msg) {
                    // A network failure disarms the fallback as well.
                    isSendInstruction = false;
                    loadDialog.dismiss();
                    if (null == blueBoxConnector || !blueBoxConnector.isConnected()) {
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                }
            }));
        }
    }

    /**
     * Opens the web screen only for a non-empty link; an empty link shows a failure toast instead.
     */
    public void gotoInternet(String url) {
        intent = new Intent(activity, UrlIntentDefaultActivity.class);
        if (!HttpUntil.isEmpty(url)) {
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            ToastUtil.showBottomtoast(activity, "网络异常!访问网址失败");
        }
    }

    /**
     * 取还车逻辑
     */
    private void GetTakeReturnPrompt() {
        RequestParams param = new RequestParams();
        param.put("uid", BJApplication.getInstance().mUser.getUid());
        param.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        param.put("carOpType", 2);// 1表示取车 2表示还车
        param.put("rentType", 3);// 类型1天, 2短租, 3分时

        String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", param), new BaseCallback() {

            @Override
            public void onSuccess(String res) {

                try {
                    JSONObject json = new JSONObject(res);

                    if (json.optInt("status") == 1) {
                        JSONObject tip = json.optJSONObject("tip");
                        takeAndReturn_confirm_title = tip.optString("title");
                        org.json.JSONArray contentArray = tip.optJSONArray("content");
                        List<String> list = JSON.parseArray(contentArray.toString(), String.class);
                        takeAndReturn_confirm_cancle = "取消";
                        takeAndReturn_confirm_right = "我要还车";
                        if (dialog == null || !dialog.isShowing()) {
                            dialog = MyTools.showCommonDialog(activity, takeAndReturn_confirm_title, list, takeAndReturn_confirm_right, takeAndReturn_confirm_cancle, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    GetCloseRenturnPrompt();
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();
                                }
                            });
                        }

                    } else {
                        ToastUtil.showBottomtoast(activity, json.optString("info"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * 获取还车页面信息
     */
    private void getJiakeChangeOrderInfo() {
        // Fetches return info with status "701" and msg "1". On status 1 it refreshes the price
        // fields, parking station and return address, then shows the return dialog with cancel,
        // confirm and change-point actions; other statuses show the server's info.
        RequestParams param = new RequestParams();
        param.put("uid", BJApplication.getInstance().mUser.getUid());
        param.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        param.put("orderId", orderId);
        param.put("status", "701");
        param.put("msg", "1");

        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", param), new BaseCallback() {

            @Override
            public void onSuccess(String res) {

                try {
                    JSONObject json = new JSONObject(res);

                    if (json.optInt("status") == 1) {
                        title = json.optString("title");
                        JSONObject price_detail = json.optJSONObject("price_detail");
                        total_desc = price_detail.optString("total_desc");
                        total = price_detail.optString("total");
                        info_paid = price_detail.optString("info_paid");
                        org.json.JSONArray contentArray = price_detail.optJSONArray("total_sub");
                        // total_sub is rebuilt as a fastjson array from the org.json one, the same
                        // type parseJson gave it.
                        total_sub = JSON.parseArray(contentArray.toString());

                        JSONObject return_info = json.optJSONObject("return_info");
                        // optString gives "" when park_station is absent, and ps then keeps the
                        // value from an earlier reply. Otherwise the object's text is mapped by
                        // Gson.
                        String park_station = json.optString("park_station");
                        if (park_station != null && !park_station.equals("")) {
                            ps = gson.fromJson(park_station, ParkStation.class);
                        }
                        return_car_fee = return_info.optString("return_car_fee");// 最终还车服务费
                        address = return_info.optString("address");// 还车地址
                        return_lng = return_info.optString("return_lng");// 还车点经度
                        return_lat = return_info.optString("return_lat");// 还车点纬度
                        return_desc = return_info.optString("return_desc");// 还车提示信息
                        // Passed to the return dialog; per the note, 1 means the car cannot be
                        // returned at this point.
                        is_ultra_range = return_info.optInt("is_ultra_range");// 0表示可以运营范围内，1表示不可还车
                        json.optInt("favorable_tips_show");
                        String favorable_tips = json.optString("favorable_tips");// 免费还车提示语
                        return_tip = return_info.optString("return_tip");
                        boolean isFreeReturn = false;
                        // A free return needs both flags set to 1 on the loaded car.
                        if (bean.car_info.is_free_return == 1 && bean.car_info.is_free_return_corporation == 1) {
                            isFreeReturn = true;
                        }
                        if (dialog == null || !dialog.isShowing()) {
                            dialog = MyTools.showReturnDialog(activity, isFreeReturn,favorable_tips, "确认还车", address, return_desc, return_tip, is_ultra_range, new View.OnClickListener() { // 取消还车

                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(activity, "day_take_cancle");
                                            dialog.dismiss();

                                        }

                                    }, new View.OnClickListener() {// 确认还车

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Stations that need parking info reset both picks and
                                            // open the park dialog, whose confirm calls returnCar;
                                            // other stations return at once.
                                            if (ps != null && ps.isNeedSubmitParkInfo()) {
                                                selectedFloorIndex = -1;
                                                selectedNoIndex = -1;
                                                showParkDialog();
                                            } else {
                                                MobclickAgent.onEvent(activity, " day_return_confirm");
                                                returnCar();
                                            }

                                        }

                                    }, new View.OnClickListener() {// 修改还车地点

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            MobclickAgent.onEvent(activity, " day_return_changeadress");
                                            // Picking a new point comes back through
                                            // onActivityResult with RESULT_OK, which posts the
                                            // change and reloads the order.
                                            Intent intent = new Intent(activity, SearchActivity.class);
                                            intent.putExtra("return_car_index", 2);
                                            intent.putExtra("isFromMainF", true);
                                            intent.putExtra("orderId", orderId);
                                            startActivityForResult(intent, 2000);// 选择新的还车点
                                        }

                                    }
                            );
                        }
                    } else {
                        ToastUtil.showBottomtoast(activity, json.optString("info"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    // 还车
    private void returnCar() {

        // Sort families "113", "112" and "115" return straight through postcar("700"). Other cars
        // open the confirm screen under request code 2001.
        if (bean != null && bean.car_info != null && bean.car_info.sort_id != null && (bean.car_info.sort_id.equals("113") || bean.car_info.sort_id.equals("112") || bean.car_info.sort_id.equals("115"))) {
            postcar("700");

        } else {
            Intent intent = new Intent(activity, ReturnCarConfirmActivity.class);
            intent.putExtra("orderId", orderId);
            if (is_install_key == 1) {
                // A key car without a box device id stops here and opens nothing.
                if (bean == null || bean.detail == null || bean.detail.dalribex_box_plus == null || bean.detail.dalribex_box_plus.id == null)
                    return;
                intent.putExtra("deviceId", bean.detail.dalribex_box_plus.id);
                intent.putExtra("carItemId", bean.car_info.car_item_id);
                // Floor and parking number are added only when a valid floor was picked. When
                // is_parking_no_seleted is 1 the number is the picked list entry's id; otherwise
                // it is the typed text, which may be empty.
                if (null != ps && selectedFloorIndex >= 0 && selectedFloorIndex < ps.getFloors().size()) {
                    intent.putExtra("floorLevel", ps.getFloors().get(selectedFloorIndex).getId());
                    if (ps.getIs_parking_no_seleted() == 1) {
                        intent.putExtra("parkingNumber", ps.getParking_no_list().get(selectedNoIndex).getId());
                    } else {
                        intent.putExtra("parkingNumber", et_car_pos_number.getText().toString());
                    }
                }
            }
            intent.putExtra("is_install_key", is_install_key);
            startActivityForResult(intent, 2001);
        }
    }

    /**
     * Collects floor and parking number before the return. The dialog cannot be dismissed by back
     * or outside taps, so the user must confirm or cancel, and confirm needs a floor and, in list
     * mode, a number.
     */
    private void showParkDialog() {
        parkDialog = new Dialog(getActivity(), R.style.dialog_alert);
        parkDialog.setContentView(R.layout.hour_rent_order_detail_return_car_park_info);
        parkDialog.setCancelable(false);
        parkDialog.show();

        RelativeLayout rl_floor = (RelativeLayout) parkDialog.findViewById(R.id.rl_floor);
        RelativeLayout rl_floor_no = (RelativeLayout) parkDialog.findViewById(R.id.rl_floor_no);
        RelativeLayout rl_floor_no_et = (RelativeLayout) parkDialog.findViewById(R.id.rl_floor_no_et);
        tv_floor = (TextView) parkDialog.findViewById(R.id.tv_floor);
        tv_floor_no = (TextView) parkDialog.findViewById(R.id.tv_floor_no);
        et_car_pos_number = (EditText) parkDialog.findViewById(R.id.et_car_pos_number);
        // List mode shows the picker row; otherwise a text field for the parking number is shown.
        if (ps.getIs_parking_no_seleted() == 1) {
            rl_floor_no.setVisibility(View.VISIBLE);
            rl_floor_no_et.setVisibility(View.GONE);
        } else {
            rl_floor_no.setVisibility(View.GONE);
            rl_floor_no_et.setVisibility(View.VISIBLE);
        }
        rl_floor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFloorDialog();
            }
        });
        rl_floor_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNoDialog();
            }
        });

        Button cancelButton = (Button) parkDialog.findViewById(R.id.btn_cancel_park);
        Button sureButton = (Button) parkDialog.findViewById(R.id.btn_ok_park);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (-1 == selectedFloorIndex) {
                    com.dalribex.sdk.util.ToastUtil.showCentertoast(getActivity(), "请选择楼层");
                    return;
                } else if (-1 == selectedNoIndex && ps.getIs_parking_no_seleted() == 1) {
                    com.dalribex.sdk.util.ToastUtil.showCentertoast(getActivity(), "请选择停车位");
                    return;
                }
                parkDialog.dismiss();
                returnCar();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                parkDialog.dismiss();
            }
        });

        // 设置窗口宽度为屏幕宽度的80%
        android.view.WindowManager.LayoutParams params;
        Window dialogWindow = parkDialog.getWindow();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        params = dialogWindow.getAttributes();
        // Width is 80% of the display width; for example, 1080 px gives 864 px.
        params.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(params);
    }

    /**
     * Shows the floors in a bottom wheel. The default is the floor whose id equals
     * getDefaultFloorId, and if ids repeat the last match wins.
     */
    private void showFloorDialog() {
        List<String> list = new ArrayList<String>();
        int index = 0;
        for (Floors f : ps.getFloors()) {
            list.add(f.getName());
            if (f.getId().equals(ps.getDefaultFloorId())) {
                tempIndex = index;
            }
            index++;
        }
        if (index >= list.size()) {
        }

        if (getActivity() == null)
            return;

        View outerView = getActivity().getLayoutInflater().inflate(R.layout.one_column_wheel_view, null, false);
        final OneColumnWheelView wv = (OneColumnWheelView) outerView.findViewById(R.id.one_column_wheel_view_ctrl);
        wv.setOffset(2);
        wv.setItems(list);
        wv.setSeletion(selectedFloorIndex == -1 ? tempIndex : selectedFloorIndex);
        wv.setOnWheelViewListener(new OneColumnWheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                // The reported index sits 2 above the list position, matching setOffset(2); for
                // example, a reported 3 stores 1.
                selectedFloorIndex = selectedIndex - 2;
            }
        });

        TextView tv_cancel = (TextView) outerView.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
        final Dialog ad = new Dialog(getActivity(), R.style.dialog_alert_nodark);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();

                // Confirming without scrolling uses the default floor; for example, tempIndex 0
                // shows the first floor's name.
                selectedFloorIndex = selectedFloorIndex == -1 ? tempIndex : selectedFloorIndex;
                tv_floor.setText(ps.getFloors().get(selectedFloorIndex).getName());
            }
        });
        ad.setContentView(outerView);
        ad.setCancelable(true);
        ad.show();
        // 设置窗口大小：屏幕全宽，四分之一屏高，位于底部
        Window window = ad.getWindow();
        window.setGravity(Gravity.BOTTOM);
        android.view.WindowManager m = getActivity().getWindowManager();
        android.view.Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        // The wheel dialog spans the full width and a quarter of the height; for example, 1920 px
        // high gives 480 px.
        p.height = d.getHeight() * 1 / 4;
        window.setAttributes(p);
    }

    /**
     * Same wheel for parking numbers. Its default position is tempNoIndex, which stays 0, so the
     * first number is preselected.
     */
    private void showNoDialog() {
        List<String> list = new ArrayList<String>();
        int index = 0;
        for (Floors f : ps.getParking_no_list()) {
            list.add(f.getName());
            index++;
        }
        if (index >= list.size()) {
        }

        View outerView = getActivity().getLayoutInflater().inflate(R.layout.one_column_wheel_view, null, false);
        final OneColumnWheelView wv = (OneColumnWheelView) outerView.findViewById(R.id.one_column_wheel_view_ctrl);
        wv.setOffset(2);
        wv.setItems(list);
        wv.setSeletion(selectedNoIndex == -1 ? tempNoIndex : selectedNoIndex);
        wv.setOnWheelViewListener(new OneColumnWheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                selectedNoIndex = selectedIndex - 2;
            }
        });

        TextView tv_cancel = (TextView) outerView.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
        final Dialog ad = new Dialog(getActivity(), R.style.dialog_alert_nodark);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();

                // Confirming without scrolling picks position 0 and shows that entry's name.
                selectedNoIndex = selectedNoIndex == -1 ? tempNoIndex : selectedNoIndex;
                tv_floor_no.setText(ps.getParking_no_list().get(selectedNoIndex).getName());
            }
        });
        ad.setContentView(outerView);
        ad.setCancelable(true);
        ad.show();
        // 设置窗口大小：屏幕全宽，四分之一屏高，位于底部
        Window window = ad.getWindow();
        window.setGravity(Gravity.BOTTOM);
        android.view.WindowManager m = getActivity().getWindowManager();
        android.view.Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight() * 1 / 4;
        window.setAttributes(p);
    }

    private int dip2px(float dpValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void GetCarRange() {
        RequestParams param = new RequestParams();
        param.put("uid", BJApplication.getInstance().mUser.getUid());
        param.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        param.put("rentId", orderId);
        param.put("lng", BJApplication.getMYIntance().speciallngX);
        param.put("lat", BJApplication.getMYIntance().speciallatY);
        param.put("deliveryType", 2);// 取还车类型 1表示取车 2表示还车

        String url = Constants.INTER + "TradeHour/GetCarRange?";

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", param), new BaseCallback() {

            @Override
            public void onSuccess(String res) {

                try {
                    JSONObject json = new JSONObject(res);
                    if (json.optInt("status") == 1) {
                        is_ultra_range = json.optInt("is_ultra_range");// 0可以运营范围内，1表示不可还车
                    } else {
                        ToastUtil.showBottomtoast(activity, json.optString("info"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    private void GetCloseRenturnPrompt() {
        RequestParams param = new RequestParams();
        param.put("uid", BJApplication.getInstance().mUser.getUid());
        param.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        param.put("orderId", orderId);
        String url = Constants.INTER + "PublicPart/GetCloseRenturnPrompt?";

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", param), new BaseCallback() {

            @Override
            public void onSuccess(String res) {

                try {
                    JSONObject json = new JSONObject(res);
                    if (json.optInt("status") == 1) {
                        JSONObject tip = json.optJSONObject("tip");
                        org.json.JSONArray contentArray = tip.optJSONArray("content");
                        List<String> list = JSON.parseArray(contentArray.toString(), String.class);
                        takeAndReturn_confirm_title = "关门还车";
                        takeAndReturn_confirm_cancle = "再想想";
                        takeAndReturn_confirm_right = "锁车门";
                        dialog = MyTools.showCommonDialog(activity, takeAndReturn_confirm_title, list, takeAndReturn_confirm_right, takeAndReturn_confirm_cancle, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                                postcar("700");
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                            }
                        });

                    } else {
                        ToastUtil.showBottomtoast(activity, json.optString("info"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                closeDialog(true);
            }
        }));
    }

    /**
     * Sends the picked point's id and returnCarType. Status 1 shows the info and reloads through
     * getData, while other statuses are silent.
     */
    private void ChangeReturnCarAddress() {
        RequestParams param = new RequestParams();
        param.put("uid", BJApplication.getInstance().mUser.getUid());
        param.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        param.put("orderId", orderId);
        param.put("returnLocationId", returnCarAddressModel.getId());
        param.put("returnCarType", returnCarType);// 0为原还车地址，1为新还车地址
        String url = Constants.INTER + "TradeHour/ChangeReturnCarAddress?";

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", param), new BaseCallback() {

            @Override
            public void onSuccess(String res) {

                try {
                    JSONObject json = new JSONObject(res);
                    if (json.optInt("status") == 1) {
                        ToastUtil.showBottomtoast(activity, json.optString("info"));
                        getData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Builds the AMap client once, in high-accuracy mode with a 2000 ms interval and this fragment
     * as listener. It then starts locating and posts this Runnable 6500 ms later as a timeout.
     */
    public void activate() {
        if (null == mLocationClient) {
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            // 初始化定位参数
            mLocationClientOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位监听
            mLocationClient.setLocationListener(this);
            // 设置定位间隔,单位毫秒
            mLocationClientOption.setInterval(2000);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationClientOption);
        }
        // Clearing the old fix lets run tell a new fix from one left by an earlier attempt.
        aMapLocation = null;
        // 启动定位
        if (null != mLocationClient) {
            mLocationClient.startLocation();
        }
        handler.postDelayed(this, 6500);
    }

    @Override
    public void run() {
        // Locating is stopped here only if no fix has arrived since activate cleared aMapLocation.
        if (null == aMapLocation) {
            stopLocation();
        }
    }

    /**
     * Destroys and drops the client, so the next activate builds a new one.
     */
    private void stopLocation() {
        // 停止定位
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops locating, so a return flow still waiting for a fix is
        // abandoned.
        stopLocation();

    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Error code 0 means a good fix. Other codes are ignored, and the timeout still applies.
        if (null != loc && loc.getErrorCode() == 0) {
            aMapLocation = loc;
            // The fix is shared app-wide and saved in preferences as text before the return info
            // request.
            BJApplication.getShareData().lat = loc.getLatitude();
            BJApplication.getShareData().lon = loc.getLongitude();
            BJApplication.getPerferenceUtil().putNokeyString("lng", BJApplication.getShareData().lon + "");
            BJApplication.getPerferenceUtil().putNokeyString("lat", BJApplication.getShareData().lat + "");

            // Stopping first means only one fix per activate triggers getJiakeChangeOrderInfo.
            stopLocation();

            getJiakeChangeOrderInfo();

        }
    }


    /**
     * 定位服务弹出dialog
     */
    private void showLocationDialog() {
        // Offers to open the location settings; cancel only closes the dialog.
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
        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                LocationServiceUtils.gotoLocServiceSettings(activity);
            }
        });
        window.findViewById(R.id.cancleBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void getBlue() {
        loadDialog.show();
        String url = Constants.INTER + "Bluetooth/getCommands?";
        RequestParams req = new RequestParams();
        req.put("rentId", bean.car_info.car_item_id);
        req.put("orderId", orderId);
        AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getNUllParams(req), new BaseCallback() {

            @Override
            public void onSuccess(String res) {

                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                todoRes(res);
                if (BluetoothManager.isBluetoothSupported()) {

                    if (!BluetoothManager.isBluetoothEnabled()) {
                        // The prompt is skipped while another dialog is open, but the hint is
                        // hidden either way.
                        if (dialog == null || !dialog.isShowing()) {

                            List<String> list = new ArrayList<String>();
                            list.add("检查到您未开启蓝牙，开启后可在开关车门时节省手机流量，还可解决手机信号弱连接不上电子钥匙的问题。");
                            dialog = MyTools.showCommonDialog(activity, "温馨提示", list, "开启蓝牙", "取消", new View.OnClickListener() {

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
                    } else {
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(BJApplication.getPerferenceUtil().getPerString("bluename", ""), activity, new BlueBoxStateListeners());
                        if (blueBoxConnector != null && blueBoxConnector.isConnected()) {
                            bluetooth_text_hint.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }

            @Override
            public void onFailure(Throwable error, String msg) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        });
    }

    /**
     * On status 1 it clears cmds, reads the uuids and box name, and parses the "commands" object,
     * which arrives as text. Each command is saved to preferences and is put into cmds, read back
     * from preferences, only when it is non-empty.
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
                name = obj.optString("name");

                // optString gives "" for a missing commands field, which fails to parse and lands
                // in the catch, where only the loading dialog is closed.
                JSONObject objIn = new JSONObject(obj.optString("commands"));
                String open_window = objIn.optString("open_window");
                String lock_door = objIn.optString("lock_door");
                String find_car = objIn.optString("find_car");
                String unlock_door = objIn.optString("unlock_door");
                String close_window = objIn.optString("close_window");
                String query_carinfo = objIn.optString("query_car");

                BJApplication.getPerferenceUtil().putPerString("bluename", name);
                BJApplication.getPerferenceUtil().putPerString("open_window", open_window);
                BJApplication.getPerferenceUtil().putPerString("lock_door", lock_door);
                BJApplication.getPerferenceUtil().putPerString("find_car", find_car);
                BJApplication.getPerferenceUtil().putPerString("unlock_door", unlock_door);
                BJApplication.getPerferenceUtil().putPerString("close_window", close_window);
                BJApplication.getPerferenceUtil().putPerString("query_carinfo", query_carinfo);
                // Example: an empty lock_door leaves "锁门" out of cmds.
                if (!"".equals(lock_door)) {
                    cmds.put("锁门", BJApplication.getPerferenceUtil().getPerString("lock_door", ""));
                }
                if (!"".equals(unlock_door)) {
                    cmds.put("开门", BJApplication.getPerferenceUtil().getPerString("unlock_door", ""));
                }
                if (!"".equals(close_window)) {
                    cmds.put("关窗", BJApplication.getPerferenceUtil().getPerString("close_window", ""));
                }
                if (!"".equals(open_window)) {
                    cmds.put("开窗", BJApplication.getPerferenceUtil().getPerString("open_window", ""));
                }
                if (!"".equals(find_car)) {
                    cmds.put("找车", BJApplication.getPerferenceUtil().getPerString("find_car", ""));
                }
                if (!"".equals(query_carinfo)) {
                    cmds.put("查询车况信息", BJApplication.getPerferenceUtil().getPerString("query_carinfo", ""));
                }


            }

        } catch (JSONException e) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }

    /**
     * Box callbacks. All of them except onReadResult close the loading dialog shown when the
     * connection started.
     */
    private class BlueBoxStateListeners implements IBlueBoxContoller.BlueBoxStateListener<String> {

        @Override
        public void onConnectSuccess() {
            LogUtil.i("xasdada", "连接成功");
            cancelProgressDialog();
            bluetooth_text_hint.setVisibility(View.VISIBLE);
            // The stored command goes out only while the fallback is armed and the connection is
            // live.
            if (isSendInstruction && null != blueBoxConnector && blueBoxConnector.isConnected() && !StringUtil.isEmpty(mCmd)) {
                blueBoxConnector.writeCmd(mCmd);
            }
        }

        @Override
        public void onConnectFailure() {
            LogUtil.i("xasdada", "连接失败");
            cancelProgressDialog();
            Toast toast = Toast.makeText(getActivity(), "与盒子连接失败,请重试:", Toast.LENGTH_SHORT);
            toast.show();

            // A failure disarms the fallback.
            isSendInstruction = false;
        }

        @Override
        public void onDisConnected() {
            // A disconnect hides the connected hint and disarms the fallback.
            LogUtil.i("xasdada", "连接断开");
            cancelProgressDialog();
            bluetooth_text_hint.setVisibility(View.GONE);
            isSendInstruction = false;
        }

        /**
         * For offline-capable cars a reply is judged by its last character: "0" toasts success and
         * "1" toasts failure. A "1" or an empty reply after a direct box send (connectType 1)
         * resends networkCmd over the network without the fallback.
         */
        @Override
        public void onReadResult(String result) {
            isSendInstruction = false;
            LogUtil.i("dms", result);
            if (!StringUtil.isEmpty(result)) {
                if (isBluetooth) {
                    // Example: a reply ending in "0" counts as success whatever comes before it.
                    if ("0".equals(result.substring(result.length() - 1, result.length()))) {
                        Toast.makeText(activity, "指令发送成功", Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(result.substring(result.length() - 1, result.length()))) {
                        Toast.makeText(activity, "指令发送失败", Toast.LENGTH_SHORT).show();
                        if (BLUETOOTH == connectType) {
                            //断网蓝牙如果发送失败走网络逻辑
                            toLockTheDoor(networkCmd, false);
                        }
                    }
                }
            } else {
                if (BLUETOOTH == connectType) {
                    //断网蓝牙如果发送失败走网络逻辑
                    toLockTheDoor(networkCmd, false);
                }
            }
        }

        private void cancelProgressDialog() {
            if (loadDialog != null && loadDialog.isShowing()) {

                loadDialog.dismiss();
            }
        }
    }

    /**
     * setAction replaces ACTION_REQUEST_ENABLE, so the intent is a 250-second discoverable
     * request, which also turns the adapter on. The result comes back under the chosen code. The
     * parameter shadows the field of the same name.
     */
    private void turnOnBluetooth(boolean xiaoMaFlag) {
        Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        requestBluetoothOn.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // 设置蓝牙可见时长
        requestBluetoothOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
        if (xiaoMaFlag) {
            getActivity().startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON_XIAO_MA);
        } else {
            getActivity().startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);
        }
    }

    /**
     * Same prompt with the interconnection code; an accepted result connects to the cached offline
     * box.
     */
    private void turnOnBluetooth() {
        Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        requestBluetoothOn.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // 设置蓝牙可见时长
        requestBluetoothOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);

        getActivity().startActivityForResult(requestBluetoothOn, REQUEST_CODE_INTERCONNECTION_BLUETOOTH_ON);
    }

    /**
     * 显示将会发送的指令的状态
     */
    public void showInstructionState(String instruction, String state) {

        StringBuilder stringBuilder = new StringBuilder();

        if ("60".equals(instruction)) {
            stringBuilder.append("寻车指令");
        } else if ("62".equals(instruction)) {
            stringBuilder.append("开门指令");
        } else if ("62".equals(instruction)) {
            stringBuilder.append("关门指令");
        } else {
            return;
        }

        if ("0".equals(state)) {
            stringBuilder.append("发送成功");
        } else if ("1".equals(state)) {
            stringBuilder.append("发送失败");
        }

        Toast.makeText(activity, stringBuilder.toString(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Downloads the car picture to bluetooth_car.jpg at the external storage root. The file name
     * is fixed, so each order's picture replaces the last. Nothing happens when storage is not
     * mounted or the url is empty.
     */
    public void savePhotoToSDCard(String url) {
        if (!StringUtil.isEmpty(url)) {
            // 判断SD卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                bluetoothCarSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bluetooth_car.jpg";//设置保存路径
                DownLoader dl = new DownLoader(url, bluetoothCarSavePath, new DownLoader.DownloadStateListener() {

                    @Override
                    public void downLoadSuccess(String savePath) {
                        LogUtil.i("xasdada", "savePath-"+savePath);
                        cacheBluetoothOffLineInfo.setBlueOffLineCarPicture(savePath);
                        cacheBlueOffLineInfo();
                    }

                    @Override
                    public void downLoadFailure(Exception ex) {
                        LogUtil.i("xasdada", "ex-"+ex.toString());
                    }
                });
                dl.execute();
            }

        }
    }

    /**
     * Stores the record as JSON under OFFLINEBLUETOOTHINFO. It is called after parseJson fills the
     * record and again when the picture arrives.
     */
    public void cacheBlueOffLineInfo() {
        if (cacheBluetoothOffLineInfo != null) {
            LogUtil.i("dms", "缓存数据");
            BJApplication.getPerferenceUtil().putNokeyString("OFFLINEBLUETOOTHINFO", gson.toJson(cacheBluetoothOffLineInfo, BluetoothOffLineInfo.class));
        }
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        // Reads the stored record, deletes its picture file, then removes the key. The local
        // variable shadows the field, which is left unchanged.
        LogUtil.i("dms", "清理缓存");
        if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getNokeyString("OFFLINEBLUETOOTHINFO", ""))) {
            Gson gson = new Gson();
            BluetoothOffLineInfo cacheBluetoothOffLineInfo = gson.fromJson(BJApplication.getPerferenceUtil().getNokeyString("OFFLINEBLUETOOTHINFO", ""), BluetoothOffLineInfo.class);
            if (!StringUtil.isEmpty(cacheBluetoothOffLineInfo.getBlueOffLineCarPicture())) {
                deleteFile(cacheBluetoothOffLineInfo.getBlueOffLineCarPicture());
            }
            BJApplication.getPerferenceUtil().removeNokey("OFFLINEBLUETOOTHINFO");
        }
    }

    /**
     * Works one level deep: a directory's direct children are deleted, then the path itself.
     */
    private void deleteFile(String path) {
        // 首先删除文件夹里面的所有内容
        File file = new File(path);
        if (file.exists()) { // 判断文件是否存在
            if (file.isDirectory()) { // 判断是否是目录
                String[] children = file.list(); // 目录下所有的文件
                for (int i = 0; i < children.length; i++) { // 遍历目录下所有的文件
                    new File(file, children[i]).delete(); // 删除目录下的每个文件
                }
            }
            file.delete(); // 删除文件或文件夹
        }
    }
}
