/*
 * Shows one hourly-rental order: it fetches the order with a signed GET, parses the reply into an
 * OrderHourRentStrokeBean, fills the header views, and shows one of six step fragments chosen from
 * the order's step and cancel fields. Pull-to-refresh, every resume, fragment callbacks and most
 * activity results reload or re-bind the same data. For cars whose sort_id is "113" it binds
 * LockService over Bluetooth LE, opens the lock on request, and posts each lock state and battery
 * level to a cloud callback endpoint. It also offers navigation through installed map apps,
 * changing the return point through SearchActivity, and cancelling the order.
 */
package com.dalribex.bjyx.activity.common.order;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.fragment.common.order.hourrented.OrderCancelHourRentedFragment;
import com.dalribex.bjyx.fragment.common.order.hourrented.OrderDepositHourRentedFragment;
import com.dalribex.bjyx.fragment.common.order.hourrented.OrderSettlementHourRentedFragment;
import com.dalribex.bjyx.fragment.common.order.hourrented.OwnerConfirmHourRentedFragment;
import com.dalribex.bjyx.fragment.common.order.hourrented.UsingCarHourRentedFragment;
import com.dalribex.bjyx.fragment.common.order.hourrented.WaitingTakeCarHourRentedFragment;
import com.dalribex.bjyx.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.bjyx.model.DalriBexLatLng;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.model.OrderStepInfoBean;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.bjyx.service.LockService;
import com.dalribex.bjyx.util.AppUtils;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.carconnector.bluebox.BluetoothManager;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.bjyx.view.pop.DalriBexNaviPopWindow;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for its step fragments and for the pull-down scroll view. Most
 * header fields are written again by bindData after each successful load.
 */
public class OrderDetailHourRentedActivity extends AbstractBaseActivity implements View.OnClickListener, OrderBaseFragment.OrderHourRentedBaseResultCallback, PullDownScrollView.PullRefreshListener {
    /**
     * The "tradeId" extra set here is read back into orderId in initView, and every request in
     * this class sends that value.
     */
    public static Intent getInstance(Context context, String id) {
        Intent mainIntent = new Intent(context, OrderDetailHourRentedActivity.class);
        mainIntent.putExtra("tradeId", id);
        return mainIntent;
    }

    private PullDownScrollView refresh_rootview;

    private RoundImageView avatar_iv;
    private TextView chepai_tv;
    private TextView name_tv;
    private TextView life_tv;
    private TextView date_tv;
    private TextView depositValue_tv;
    private TextView insuranceValue_tv;
    public ImageButton phone_ib;
    private TextView orderId_tv;
    private ImageButton insuranceHelp_ib;
    RelativeLayout hour_rent_order_detail_car_elecontronic_map_lay_container;
    RelativeLayout hour_rent_order_detail_car_elecontronic_map_lay_title;
    private TextView hour_rent_order_detail_car_elecontronic_map_lay_container_tip;
    private TextView hour_rent_order_detail_car_elecontronic_map_lay_container_see;
    private View elecontronic_map_lay_top_line;
    private TextView navigation_tv;
    private TextView free_return_tips_text;
    private TextView takeCarLocationTv;
    /**
     * Holds the return address from the last bindData. onActivityResult compares the chosen return
     * point against it to pick returnCarType.
     */
    private String return_address = "";
    private RelativeLayout takeCarLocationLayout;
    ReturnCarAddressModel returnCarAddressModel;
    private TextView takeCarLocationTitle;
    /**
     * Set to 0 when the chosen return point has the same address as return_address, otherwise 1.
     * ChangeReturnCarAddress sends it as-is.
     */
    private int returnCarType;

    private TextView siteLocationTv;
    private TextView carLocationDetailTv;
    private TextView takeOrReturnTitle;

    private RelativeLayout returnCar_lay;
    private RelativeLayout returnCarLocation_lay;

    private TextView status_tv;

    private FragmentManager mFragmentManager;
    /**
     * Index into mFragmentList: 0 deposit, 1 waiting, 2 using, 3 settlement, 4 cancel, 5 owner
     * confirm. It keeps its last value when bindData matches no step.
     */
    private int mCurrentFragmentIndex;

    /**
     * Filled once in initFragment. Its order must match the index values set in bindData,
     * postCancelOrderInfo and onFragmentChanged.
     */
    private List<OrderBaseFragment> mFragmentList = new ArrayList<>();
    private TextView returnCarLocationChange_tv;
    private TextView corporation_name_tv;
    private String insurancePrompt;
    private String orderId;
    /**
     * Starts as the order's return corporation id from bindInnerData, is replaced by the point
     * picked in SearchActivity, and is passed back to SearchActivity when the return point is
     * changed again.
     */
    private String returnCarCorporationId = "";
    /**
     * These four coordinates hold the take address while detail_step is at most 301, and the
     * return address after that. Only the two mGaoDe* values feed the navigation popup.
     */
    private String mBaiDuCarAddressLat;
    private String mGaoDeReturnAddressLat;
    private String mBaiDuCarAddressLng;
    private String mGaoDeReturnAddressLng;
    private String mOwnerPhone;
    private DalriBexNaviPopWindow mPopupWindow;
    private Gson gson = new Gson();
    private String carId;
    /**
     * Raw JSON of the last successful load. setFragment hands it to a fragment that is already
     * added.
     */
    String contentFromServer;
    /**
     * Labels of the installed map apps. The list order is the popup's item order, so the click
     * handler maps a position back to an app by comparing the label.
     */
    List<String> mapTypesList = null;
    private static final String custom_id = "0101";
    private Dialog dialog;
    private LockService mService = null;
    /**
     * Null until the first successful load. sendCarLockData and several click paths dereference
     * it, so they assume bindData has already run.
     */
    private OrderHourRentStrokeBean bean;
    /**
     * Tracks the last known lock state from device-ready, open and close callbacks. It is reset in
     * closeLockService.
     */
    public boolean mLockOpen = false;
    private String macAddress;
    private String devicedId;
    /**
     * Sent as the "ele" value. It stays "100" until onDeviceReady reformats the device level as a
     * fraction such as "0.87".
     */
    private String batteryLevel = "100";
    /**
     * Passed as EXTRA_DISCOVERABLE_DURATION. When the user accepts, Android returns this duration
     * as the result code, so the result is non-zero.
     */
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /**
     * onActivityResult handles only this request code for the Bluetooth prompt; a result of 0
     * there means the user refused.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON_XIAO_MA = 1314;
    /**
     * bindData runs on every load, so this flag makes the step-3 path call setBleInfo at most once
     * per activity instance.
     */
    private boolean bindServiceOnlyOnce = true;
    /**
     * Set when the lock disconnects. While it is true, bindOpenLockService reconnects by MAC and
     * onDeviceReady sends the open command. onServiceConnected clears it.
     */
    private boolean retryConnect = false;
    /**
     * True after LockService initializes or a scan succeeds. bindOpenLockService then sends
     * openLock directly instead of reconnecting or rebinding.
     */
    private boolean isBindedLockService = false;
    @Override
    public int bindLayout() {
        return R.layout.activity_order_detail_hour_rented;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("订单详情");
        my_title_right.setText("取消订单");

        refresh_rootview = ((PullDownScrollView) view.findViewById(R.id.refresh_root));
        avatar_iv = ((RoundImageView) view.findViewById(R.id.avatar_order_car_info_iv));
        chepai_tv = ((TextView) view.findViewById(R.id.chepai_order_car_info_tv));
        name_tv = ((TextView) view.findViewById(R.id.name_order_car_info_tv));
        corporation_name_tv = ((TextView) view.findViewById(R.id.corporation_name_tv));

        life_tv = ((TextView) view.findViewById(R.id.life_order_car_info_tv));
        date_tv = ((TextView) view.findViewById(R.id.date_order_car_info_tv));
        status_tv = ((TextView) view.findViewById(R.id.status_order_car_info_tv));

        phone_ib = ((ImageButton) view.findViewById(R.id.phone_order_car_info_ib));
        hour_rent_order_detail_car_elecontronic_map_lay_container_tip = ((TextView) view.findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_container_tip));
        hour_rent_order_detail_car_elecontronic_map_lay_container_see = ((TextView) view.findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_container_see));
        hour_rent_order_detail_car_elecontronic_map_lay_container = ((RelativeLayout) view.findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_container));
        hour_rent_order_detail_car_elecontronic_map_lay_title = ((RelativeLayout) view.findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_title));
        elecontronic_map_lay_top_line = view.findViewById(R.id.elecontronic_map_lay_top_line);
        orderId_tv = ((TextView) view.findViewById(R.id.order_id_order_detail_hour_rented_tv));

        carLocationDetailTv = (TextView) view.findViewById(R.id.hour_rent_order_detail_car_location_detail_tv);
        returnCar_lay = (RelativeLayout) view.findViewById(R.id.get_car_order_detail_hour_rented_ll);
        returnCarLocation_lay = (RelativeLayout) view.findViewById(R.id.hour_rent_order_detail_car_location_detail_lay);
        free_return_tips_text = ((TextView) view.findViewById(R.id.free_return_tips_text));
        takeCarLocationLayout = (RelativeLayout) view.findViewById(R.id.text_take_car_order_detail_hour_rented_layout);

        takeCarLocationTv = (TextView) view.findViewById(R.id.location_get_car_order_detail_hour_rented_tv);
        takeCarLocationTitle = (TextView) view.findViewById(R.id.text_take_car_order_detail_hour_rented_tv);
        siteLocationTv = (TextView) view.findViewById(R.id.location_return_car_order_detail_hour_rented_tv);
        navigation_tv = (TextView) view.findViewById(R.id.navigation_order_detail_hour_rented_tv);
        returnCarLocationChange_tv = (TextView) view.findViewById(R.id.location_change_order_detail_hour_rented_tv);
        takeOrReturnTitle = (TextView) view.findViewById(R.id.text_return_car_order_detail_hour_rented_tv);

        insuranceHelp_ib = (ImageButton) view.findViewById(R.id.help_insurance_order_detail_hour_rented_ib);
        insuranceValue_tv = (TextView) view.findViewById(R.id.insurance_value_order_detail_hour_rented_tv);
        depositValue_tv = (TextView) view.findViewById(R.id.deposit_value_order_detail_hour_rented_tv);

        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        phone_ib.setOnClickListener(this);
        navigation_tv.setOnClickListener(this);
        returnCarLocationChange_tv.setOnClickListener(this);
        insuranceHelp_ib.setOnClickListener(this);
        my_title_right.setOnClickListener(this);
        // Read before initFragment, because every fragment's Bundle carries this id.
        orderId = getIntent().getStringExtra("tradeId");

        mFragmentManager = getSupportFragmentManager();

        //存的是可用的地图类型
        mapTypesList = new ArrayList<>();

        // Each map app is listed only if its package is installed. With neither installed the list
        // is empty, and the navigation click shows a toast instead of the popup.
        if (SystemUtils.isInstallSoftByPackageName(this, "com.autonavi.minimap")) {
            mapTypesList.add("高德地图");
        }
        if (SystemUtils.isInstallSoftByPackageName(this, "com.baidu.BaiduMap")) {
            mapTypesList.add("百度地图");
        }

        // The popup is built once here, but it reads the coordinate fields only at click time, so
        // it follows whatever the latest bindData stored.
        mPopupWindow = new DalriBexNaviPopWindow(this, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Any label that is not the first app's label falls through to
                // AppUtils.startBaiduNavi.
                if ("高德地图".equals(mapTypesList.get(position))) {
                    startGaoDeNavi(mGaoDeReturnAddressLat, mGaoDeReturnAddressLng);
                } else {
                    // The same mGaoDe* coordinates are passed here with the "gcj02" coordinate
                    // type, not the mBaiDu* fields.
                    AppUtils.startBaiduNavi(OrderDetailHourRentedActivity.this, mGaoDeReturnAddressLat, mGaoDeReturnAddressLng, "gcj02","driving", "宝驾出行");
                }
                mPopupWindow.dismiss();
            }
        }, mapTypesList);

        // Needs orderId to be set, since initFragment copies it into the shared Bundle.
        initFragment();

    }

    /**
     * A single Bundle instance is passed to all six getInstance calls, each with this activity as
     * its result callback.
     */
    private void initFragment() {

        Bundle args = new Bundle();
        args.putString("orderId", orderId);

        OrderBaseFragment depositFragment = OrderDepositHourRentedFragment.getInstance(args, this);
        OrderBaseFragment waitingFragment = WaitingTakeCarHourRentedFragment.getInstance(args, this);
        OrderBaseFragment usingFragment = UsingCarHourRentedFragment.getInstance(args, this);
        OrderBaseFragment settlementFragment = OrderSettlementHourRentedFragment.getInstance(args, this);
        OrderBaseFragment cancelFragment = OrderCancelHourRentedFragment.getInstance(args, this);
        OrderBaseFragment ownerFragment = OwnerConfirmHourRentedFragment.getInstance(args, this);

        // The add order fixes the indexes 0 to 5 that mCurrentFragmentIndex refers to.
        mFragmentList.add(depositFragment);
        mFragmentList.add(waitingFragment);
        mFragmentList.add(usingFragment);
        mFragmentList.add(settlementFragment);
        mFragmentList.add(cancelFragment);
        mFragmentList.add(ownerFragment);

    }

    //设备已经扫描过了 将他的地址动态设置到代码中去
    public void setBleInfo(String deviceName,String macAddress) {
        // Stores the device identity before binding, because bindLockService reads these fields
        // into the bind Intent.
        this.macAddress = macAddress;
        this.devicedId = deviceName;
        bindLockService();
    }
    //绑定蓝牙连接服务
    public void bindLockService() {

        // BIND_AUTO_CREATE starts LockService if it is not running. The actual connection result
        // arrives later in mServiceConnection.onServiceConnected.
        Intent bindIntent = new Intent(this, LockService.class);
        bindIntent.putExtra("deviceName", devicedId);
        bindIntent.putExtra("macAddress", macAddress);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    //绑定蓝牙连接服务
    public void bindOpenLockService(String deviceName,String macAddress) {
        // Three paths: send openLock when the service is bound and initialized; reconnect by MAC
        // when a disconnect set retryConnect; or bind the service when there is none.
        this.macAddress = macAddress;
        this.devicedId = deviceName;
        if (mService != null) {
            if(isBindedLockService){

                    //发送开锁指令给服务端
                    mService.openLock(deviceName, custom_id);
                }

            else if(retryConnect&&macAddress != null && macAddress.length() == 17){
                // Reconnect path: it runs only when the MAC has 17 characters, the length of the
                // colon-separated form such as AA:BB:CC:DD:EE:FF. The loading dialog stays up
                // until onDeviceReady sends the open command, or until onOpenLock reports back.
                Log.d(TAG, "-----onServiceConnected----------连锁开始..... ");

                if (!loadDialog.isShowing()) {
                    loadDialog.show();
                }
                // After connect succeeds, onDeviceReady sees retryConnect still set and issues the
                // openLock call for this request.
                mService.connect(macAddress);
            }
        }else {
            // With no service yet, this only binds. The open command is not sent here, so a later
            // bindOpenLockService call is needed once isBindedLockService is true.
            Intent bindIntent = new Intent(this, LockService.class);
            bindIntent.putExtra("deviceName", deviceName);
            bindIntent.putExtra("macAddress", macAddress);
            bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }

    }
    /**
     * Idempotent teardown. It unbinds, disconnects the device, stops the service, and drops the
     * reference, so the next open request rebinds from scratch.
     */
    public void closeLockService() {
        mLockOpen = false;
        if (mServiceConnection != null) {

            // The flag and mService guard unbindService, which throws for a connection that is not bound.
            // closeLockService runs from destroy(), onDestroy() and onServiceDisconnected, so it
            // has to tolerate repeated calls.
            if(isBindedLockService || mService != null){
                // Clearing the flag before unbinding keeps a second call from unbinding again once
                // mService is also null.
                isBindedLockService = false;
                unbindService(mServiceConnection);

            }
            // Disconnecting before stopSelf closes the device link. Nulling mService sends later
            // bindOpenLockService calls down the bind path.
            if (mService != null) {
                mService.disconnect();
                mService.stopSelf();
                mService = null;

            }
        }
    }
    //连接服务的回调
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // Gets the LockService instance through its LocalBinder and initializes it with
        // mOnBleCallback, so every later BLE event comes back through that callback.
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            mService = ((LockService.LocalBinder) rawBinder).getService();
            Log.d(TAG, "onServiceConnected mService= " + mService);
            // On failure the flag is still false but mService is set, so closeLockService still
            // unbinds and stops the service.
            if (!mService.initialize(mOnBleCallback)) {
                ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this, "蓝牙初始化失败 请重试!");
                closeLockService();
                return;
            }
            // This is set once initialize succeeds, so later open requests go straight
            // to the service.
            isBindedLockService = true;
            // A fresh binding starts with no pending reconnect.
            retryConnect = false;
        }

        // Tears everything down through closeLockService. The flag is cleared again afterwards
        // even though closeLockService already did so.
        public void onServiceDisconnected(ComponentName classname) {
            Log.d(TAG, "onServiceDisconnected ");
            closeLockService();
            isBindedLockService = false;

        }
    };

    //蓝牙锁状态的回调
    private LockService.OnBleCallback mOnBleCallback = new LockService.OnBleCallback() {

        // Only logs. Readiness and lock state are handled in onDeviceReady.
        @Override
        public void onConnected() {
            Log.d(TAG, "-----------onConnected--------设备已连接 ");

        }

        @Override
        public void onDisconnected() {
            // Marks the link as lost. The next bindOpenLockService call then goes through the
            // reconnect branch instead of sending openLock to a dead connection.
            Log.d(TAG, "---------onDisconnected-------设备失去连接");
            retryConnect = true;
            isBindedLockService = false;
        }

        @Override
        public void onDeviceReady(LockService.BleInfo info) {
            // This is where a reconnect started by bindOpenLockService finishes: it closes the
            // dialog and sends the pending open command. retryConnect is not cleared here.
            if (retryConnect) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                mService.openLock(devicedId, custom_id);
            }

            Log.d(TAG, "onDeviceReady ");

            String infoStr = "MAC:" + macAddress + "\n";
            infoStr += "电量:" + info.batteryLevel + "%" + "\n";
            // Converts a percentage to a two-decimal fraction: a battery level of 87 becomes 0.87,
            // formatted as "0.87". A level of 100 gives "1.00".
            float num = info.batteryLevel / (float) 100.0;
            DecimalFormat df = new DecimalFormat("0.00");
            batteryLevel = df.format(num);
            // Reports the initial lock state to the server: status 1 sends 2, status 0 sends 1,
            // and any other status sends nothing and leaves mLockOpen unchanged.
            if (info.lockStatus == 1) {
                mLockOpen = true;
                infoStr += "设备已经是开启状态,不再发送开启指令";
                sendCarLockData(2);//第一次进来 车门是开的情况
            } else if (info.lockStatus == 0) {
                mLockOpen = false;
                sendCarLockData(1);//第一次进来 车门是关的情况

            }
            Log.d(TAG, infoStr);
        }

        // Result 0 means opened: it sets mLockOpen and reports state 2. Any other result only
        // shows a toast and leaves mLockOpen as it was.
        @Override
        public void onOpenLock(int result) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            Log.d("TAG", "onOpenLock result is" + result);
            if (result == 0) {
                mLockOpen = true;
                Log.d(TAG, "开锁成功 ");
                ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this,"开锁成功!");
                sendCarLockData(2);//车门开

            } else {
                Log.d(TAG, "开锁失败 ");
                ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this,"开锁失败 请重试!");
            }
        }

        // Every close event reports state 1, whatever result and lastPeriod hold. Those two values
        // are only logged.
        @Override
        public void onCloseLock(int result, long lastPeriod) {
            mLockOpen = false;
            sendCarLockData(1);//车门关
            Log.d(TAG, "---------onCloseLock-------设备已关锁");
            Log.d(TAG, "---------result---lastPeriod----" + result + "----" + lastPeriod);
        }

        // A failed scan tears the binding down, so the next open request rebinds. A successful
        // scan marks the service ready for direct openLock calls.
        @Override
        public void onScanDevice(int result) {
            if (result == 0) {
                Log.d(TAG, "设备已经扫描到");
                isBindedLockService = true;
            } else {
                Log.d(TAG, "设备未扫描到");
                isBindedLockService = false;
                closeLockService();
                ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this,"设备未找到 请重试!");
            }
        }
    };

    /**
     * Posts one lock status report as JSON. lockState uses 1 for closed and 2 for open. It reads
     * bean.boxinfo, so it assumes an order has been loaded. Both server outcomes are ignored.
     */
    private void sendCarLockData(int lockState) {
        String url = "xma/callback";
        // Appends three zeros to the timestamp text, so a stamp of "123" becomes "123000".
        String time = ParamsUtil.getTimestamp()+"000";
        RequestParams params = new RequestParams();
        params.put("orderId",orderId);
        params.put("lock",lockState+"");
        params.put("ele",batteryLevel);
        params.put("carId","wdy"+bean.boxinfo.macinfo.imei);
        params.put("alarm","0");
        params.put("locationType","0");
        params.put("gpsTime",time);
        params.put("cmd","status");
        // The signature covers only the RequestParams text. These params are not sent; the body is
        // the JSON built by createRequestObject, which also carries lng and lat.
        String sing = ParamsUtil.getSign("post",params.toString());
        JSONObject request = null;
        try {
            // The carId value is the device imei with the literal prefix, matching what went into
            // the signed params.
            request = createRequestObject(lockState + "", batteryLevel, "wdy"+bean.boxinfo.macinfo.imei, orderId,sing, time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body goes to CLOUD_BASE_URL, not to the INTER base used by the order requests.
        AppContext.getInstance().getRequestManager().postJSONToJavaInterface(Constants.CLOUD_BASE_URL, this, url, request, new BaseCallback() {
            @Override
            public void onSuccess(String content) {
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });

    }

    /*
    lockState：车锁状态
    eletronicLock：电量
    cartype：车辆id
    orderId：订单号
    sing：数字签名
    gpsTime：时间戳
    */
    private JSONObject createRequestObject(String lockState, String eletronicLock, String cartype,
                                           String orderId, String sing, String gpsTime) throws JSONException {
        // Builds the status body. Every put runs inside one catch-all, so a failure leaves the
        // object holding only the keys added before it.
        JSONObject requestJsonObject = new JSONObject();
        try {
            // Uses the "lng" and "lat" strings stored in preferences when present. Otherwise it
            // falls back to the application's shared location data converted to text.
            requestJsonObject.put("lng",BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getShareData().lon+""));
            requestJsonObject.put("lat",BJApplication.getPerferenceUtil().getNokeyString("lat",BJApplication.getShareData().lat+""));
            requestJsonObject.put("lock", lockState);
            requestJsonObject.put("ele", eletronicLock);
            requestJsonObject.put("carId", cartype);
            requestJsonObject.put("orderId", orderId);
            requestJsonObject.put("sign", sing);
            requestJsonObject.put("gpsTime", gpsTime);
            requestJsonObject.put("alarm", "0");
            requestJsonObject.put("locationType", "0");
            requestJsonObject.put("cmd", "status");
        }catch (Exception e){}
        // Always returns the object, possibly partly filled, so callers never receive null from
        // this method.
        return requestJsonObject;
    }

    /**
     * The first load and every resume both end up in doConnect.
     */
    @Override
    public void doBusiness(Context mContext) {
        doConnect(this);
    }


    /**
     * Loads the order detail. On status 1 it binds the header through bindData and then shows or
     * refreshes the fragment that bindData selected. Both callbacks end the pull-to-refresh
     * animation.
     */
    @Override
    public void doConnect(Context mContext) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // Shows the loading dialog only if it is not already visible, since doConnect can be
        // re-entered from refresh, resume and results.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        Log.i("xasdasaaakk", "url-" + Constants.INTER + "RenterOrderHour/RenterDetail?" + "-requestParams-" + ParamsUtil.getSignParams("get", requestParams).toString());
        // setRequest links the pending request to the dialog. The request is a signed GET with
        // orderId as its only parameter.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                Log.i("xasdasaaakk", content);
                refresh_rootview.finishRefresh();
                contentFromServer = content;
                loadDialog.dismiss();
                // When the helper handles the content as a login redirect, nothing else is done
                // with the reply.
                if (!ParamsUtil.isLoginByOtherActivity(content, OrderDetailHourRentedActivity.this)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // A status other than 1 shows the server's info text and leaves the
                        // previous views and fragment as they are.
                        if (object.optInt("status") == 1) {

                            //在这个content里面将数据传递给fragment  直接在当前activity里面绑定数据
                            bindData(content);
                            // The order matters: bindData must run first because it sets
                            // mCurrentFragmentIndex, and contentFromServer is already stored for
                            // setFragment to hand over.
                            setFragment(mFragmentList.get(mCurrentFragmentIndex));
                        } else {
                            ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this, object.optString("info"));
                        }
                    } catch (Exception e) {
                       e.printStackTrace();
                       Log.i("xasdasaaakk", "e-" + e.toString());
                       ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this, "订单数据加载失败");
                    }
                }
            }

            // Any network failure shows a single generic toast; the views keep their last bound
            // data.
            @Override
            public void onFailure(Throwable error, String content) {
                Log.i("xasdasaaakk", "error--" + content + "--error-" + error);
                refresh_rootview.finishRefresh();
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this, "宝亲!您的网络不给力哦");
            }
        }));

    }

    /**
     * Defers entirely to the base class.
     */
    @Override
    public boolean isLogin() {
        return super.isLogin();
    }

    /**
     * Rounds to the nearest pixel: 60dp at density 3.0 gives 180 + 0.5, which truncates to 180.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Parses the whole reply with Gson, then sets visibility and text on the header views, and
     * picks mCurrentFragmentIndex from cancel_status, or from current_step and detail_step.
     * Several views are written more than once, so the last write wins.
     */
    private void bindData(String content) {

        bean = gson.fromJson(content, OrderHourRentStrokeBean.class);

        //判断是不是宝驾定制系列车
        if (bean.car_info != null && bean.car_info.sort_id != null && bean.car_info.sort_id.trim().length() > 0 && (bean.car_info.sort_id.trim().equals("112") || bean.car_info.sort_id.trim().equals("113") || bean.car_info.sort_id.trim().equals("115"))) {
            // The fence tip width is the screen width minus 60dp. On a 1080px screen at density
            // 3.0 that is 1080 - 180 = 900px.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();

            //设置电子围栏
            hour_rent_order_detail_car_elecontronic_map_lay_container_tip.setText(bean.car_info.craw);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hour_rent_order_detail_car_elecontronic_map_lay_container_tip.getLayoutParams();
            // The tip's width is set explicitly from the screen width, and the "see" link only
            // gets its click listener in this branch.
            lp.width = width - dip2px(this, 60);
            hour_rent_order_detail_car_elecontronic_map_lay_container_tip.setLayoutParams(lp);
            hour_rent_order_detail_car_elecontronic_map_lay_container_see.setOnClickListener(this);

            hour_rent_order_detail_car_elecontronic_map_lay_container.setVisibility(View.VISIBLE);
            hour_rent_order_detail_car_elecontronic_map_lay_title.setVisibility(View.VISIBLE);
            elecontronic_map_lay_top_line.setVisibility(View.VISIBLE);
        } else {
            hour_rent_order_detail_car_elecontronic_map_lay_container.setVisibility(View.GONE);
            hour_rent_order_detail_car_elecontronic_map_lay_title.setVisibility(View.GONE);
            elecontronic_map_lay_top_line.setVisibility(View.GONE);
        }

        // 判断是不是大客户服务 0表示不是
        if (bean.car_info.is_corporation == 1) {
            // Shows the parent corporation name only when is_corporation is 1; any other value
            // hides it.
            corporation_name_tv.setVisibility(View.VISIBLE);
            corporation_name_tv.setText(bean.car_info.parent_corporation_name);
        } else
            corporation_name_tv.setVisibility(View.GONE);

        status_tv.setText(bean.step_info.desc);
        //当前rent_conent_id
        carId = bean.car_info.rent_content_id;
        // carId keeps rent_content_id from the latest load.
        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(bean.car_info.picture, avatar_iv);//车图片
        chepai_tv.setText(bean.car_info.plate_no);//车牌号
        date_tv.setText(bean.car_info.take_return_time);//预计取车到车时间
        name_tv.setText(bean.car_info.car_title);//车名

        life_tv.setText(bean.car_info.running_distance_desc);//公里数
        orderId_tv.setText(bean.order_info.order_no);//订单号


        //保险赋值
        insuranceValue_tv.setText(bean.order_info.protection_fee_hour + "/" + bean.order_info.protection_fee_hour_unit);
        // Stored for the insurance help button, which shows it only when it is not empty.
        insurancePrompt = bean.order_info.protection_fee_remark;
        //赋押金
        depositValue_tv.setText(bean.order_info.all_deposit);
        return_address = bean.order_info.return_address.address;
        mOwnerPhone = bean.car_info.owner_mobile;
        // A missing owner phone hides the call button. Later branches here can still change its
        // visibility.
        if (StringUtil.isEmpty(mOwnerPhone)) {
            phone_ib.setVisibility(View.GONE);
        }
        // is_can_cancel drives the cancel action in the title bar. When cancelling is not allowed,
        // the call button is hidden too.
        if (bean.step_info.is_can_cancel == 1) {
            my_title_right.setVisibility(View.VISIBLE);
        } else {
            my_title_right.setVisibility(View.GONE);
            phone_ib.setVisibility(View.GONE);
        }
        //判断订单是否已取消
        if (bean.step_info.cancel_status == 1) {
            // A cancelled order hides the fence section and the call button, binds in mode 3 and
            // selects the cancel fragment, without looking at the steps.
            hour_rent_order_detail_car_elecontronic_map_lay_container.setVisibility(View.GONE); //取消后 车辆位置信息显示隐藏
            hour_rent_order_detail_car_elecontronic_map_lay_title.setVisibility(View.GONE);
            elecontronic_map_lay_top_line.setVisibility(View.GONE);
            phone_ib.setVisibility(View.GONE);
            bindInnerData(3);

            // Index 4 is the cancel fragment.
            mCurrentFragmentIndex = 4;
        } else {
            // Only the entry at position current_step - 1 is used. If current_step is 0 or larger
            // than the detail list, nothing in the loop runs and the fragment index keeps its
            // previous value.
            for (int i = 0; i < bean.step_info.detail.size(); i++) {
                OrderStepInfoBean.Step_Info step_info = bean.step_info.detail.get(i);
                int actionCode = bean.step_info.current_step;
                if (i + 1 == actionCode) {


                    // current_step 1 selects index 5, 2 selects 0, 3 selects 1 or 2, and 4 selects
                    // 3. Any other value changes nothing.
                    switch (actionCode) {
                        // Step 1 binds the take-car view and hides both navigation and
                        // change-point links.
                        case 1:
                            mCurrentFragmentIndex = 5;
                            bindInnerData(0);
                            navigation_tv.setVisibility(View.GONE);
                            returnCarLocationChange_tv.setVisibility(View.GONE);
                            break;
                        // Same layout as step 1, but with the deposit fragment and the call button
                        // hidden.
                        case 2://2.待支付订金
                            mCurrentFragmentIndex = 0;
                            phone_ib.setVisibility(View.GONE);
                            bindInnerData(0);
                            navigation_tv.setVisibility(View.GONE);
                            returnCarLocationChange_tv.setVisibility(View.GONE);
                            break;
                        case 3://3.待用车  给取车的时间
                            // The Bluetooth work runs only for "113" cars on a device with BLE. If
                            // Bluetooth is on, the lock service is bound once. If it is off, the
                            // user is asked to turn it on, which also needs is_support_bluetooth
                            // to be 1.
                            if(isXiaoMaBike() && UserDeviceSuppprtBle()){
                                if(BluetoothManager.isBluetoothSupported()){
                                    if(BluetoothManager.isBluetoothEnabled()){
                                        // Without this flag every refresh would bind the service
                                        // again.
                                        if(bindServiceOnlyOnce){
                                            bindServiceOnlyOnce = false;
                                            setBleInfo(bean.boxinfo.macinfo.imei,bean.boxinfo.macinfo.mac);
                                        }
                                    }else{
                                        // After the user agrees, onActivityResult calls setBleInfo
                                        // directly, without checking bindServiceOnlyOnce.
                                        if(bean.car_info.is_support_bluetooth == 1 && isXiaoMaBike()){
                                            xiaoMaOpenBlue();
                                        }
                                    }
                                }
                            }
                            // This sets the call button visible for all of step 3, after the
                            // earlier checks that may have hidden it.
                            phone_ib.setVisibility(View.VISIBLE);
                            //这里的具体逻辑  要在这个fragment里面
                            if (step_info.detail_step <= 301) {
                                // Example: detail_step 301 or lower selects the waiting fragment
                                // and navigates to the take address. 302 falls to the else branch
                                // and uses the return address.
                                mCurrentFragmentIndex = 1;
                                navigation_tv.setVisibility(View.VISIBLE);
                                mBaiDuCarAddressLng = bean.order_info.take_address.baidu_gis_lng;
                                mBaiDuCarAddressLat = bean.order_info.take_address.baidu_gis_lat;
                                mGaoDeReturnAddressLng = bean.order_info.take_address.gis_lng;
                                mGaoDeReturnAddressLat = bean.order_info.take_address.gis_lat;
                                bindInnerData(0);
                                returnCarLocationChange_tv.setVisibility(View.GONE);

                            } else {
                                // After pickup, navigation targets the return address and the
                                // header binds in return mode.
                                mCurrentFragmentIndex = 2;
                                mGaoDeReturnAddressLng = bean.order_info.return_address.gis_lng;
                                mGaoDeReturnAddressLat = bean.order_info.return_address.gis_lat;
                                mBaiDuCarAddressLng = bean.order_info.return_address.baidu_gis_lng;
                                mBaiDuCarAddressLat = bean.order_info.return_address.baidu_gis_lat;
                                bindInnerData(1);

                                //大客户不显示还车地址和导航
                                if (bean.car_info.is_free_return == 1 && bean.car_info.is_free_return_corporation == 1) {
                                    // When both free-return flags are 1, the address line and
                                    // navigation are replaced by the free-return tip.
                                    carLocationDetailTv.setVisibility(View.GONE);
                                    navigation_tv.setVisibility(View.GONE);
                                    free_return_tips_text.setVisibility(View.VISIBLE);
                                    free_return_tips_text.setText(bean.car_info.free_return_tips);
                                } else {
                                    carLocationDetailTv.setVisibility(View.VISIBLE);
                                    navigation_tv.setVisibility(View.VISIBLE);
                                    free_return_tips_text.setVisibility(View.GONE);
                                }
                                // The change-point link is hidden only when is_install_key and
                                // is_take_show_corportion are both 0.
                                if (bean.detail.is_install_key == 0 && bean.car_info.is_take_show_corportion == 0) {

                                    returnCarLocationChange_tv.setVisibility(View.GONE);
                                } else
                                    returnCarLocationChange_tv.setVisibility(View.VISIBLE);
                            }
                            break;

                        case 4://4.已用车
                            // A used order binds in return mode. The free-return case hides only
                            // the site line and keeps the address detail.
                            mCurrentFragmentIndex = 3;
                            bindInnerData(1);
                            //大客户不显示还车网点
                            if (bean.car_info.is_free_return == 1 && bean.car_info.is_free_return_corporation == 1) {

                                carLocationDetailTv.setVisibility(View.VISIBLE);
                                siteLocationTv.setVisibility(View.GONE);
                            } else {
                                carLocationDetailTv.setVisibility(View.VISIBLE);
                                siteLocationTv.setVisibility(View.VISIBLE);
                            }
                            free_return_tips_text.setVisibility(View.GONE);
                            navigation_tv.setVisibility(View.GONE);
                            returnCarLocationChange_tv.setVisibility(View.GONE);

                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shows the prompt only when Bluetooth is supported but off. Checking the dialog field keeps
     * repeated loads from stacking dialogs.
     */
    private void xiaoMaOpenBlue(){
        if (BluetoothManager.isBluetoothSupported()) {
            if (BluetoothManager.isBluetoothEnabled()) {

            } else {
                // The dialog is reused while it is showing, so bindData running again does not
                // open a second prompt.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = MyTools.showOneBtnDialog(this, "温馨提示", "检查到您未开启蓝牙，开启后可在开关车门时节省手机流量，还可解决手机信号弱连接不上电子钥匙的问题。", "确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Asks with the XiaoMa request code, so onActivityResult binds the
                            // lock service once the user accepts.
                            turnOnBluetooth(true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts the system Bluetooth prompt for a result. The request code tells onActivityResult
     * which flow to continue.
     */
    private void turnOnBluetooth(boolean isXiaoMa) {
        Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        // setAction replaces the enable action, so the system receives a discoverable request.
        // Android turns Bluetooth on when the user accepts that request.
        turnOn.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        turnOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
        if (isXiaoMa) {
            startActivityForResult(turnOn, REQUEST_CODE_BLUETOOTH_ON_XIAO_MA);
        } else {
            startActivityForResult(turnOn, REQUEST_CODE_BLUETOOTH_ON);
        }
    }

    /**
     * Mode 0 is before pickup, 1 is after pickup, and 3 is cancelled; any other mode only updates
     * returnCarCorporationId. Mode 3 fills only the take-car line.
     */
    private void bindInnerData(int get_or_return_car) {

        String takeCarCorporaton = bean.detail.take_car_corporaton;
        String returnCarCorporaton = bean.detail.return_car_corporaton;

        String takeCarCorporatonAddress;
        String returnCarCorporatonAddress;
        // When is_take_show_corportion is 1 the corporation addresses are shown; otherwise the
        // order's own take and return addresses are used.
        if (bean.car_info.is_take_show_corportion == 1) {
            takeCarCorporatonAddress = bean.detail.take_car_corporaton_address;
            returnCarCorporatonAddress = bean.detail.return_car_corporaton_address;
        } else {
            takeCarCorporatonAddress = bean.order_info.take_address.address;
            returnCarCorporatonAddress = bean.order_info.return_address.address;
        }

        // Updated on every bind, so a change of return point made since the last load is replaced
        // by the server's value.
        returnCarCorporationId = bean.detail.return_corporation_id;

        if (get_or_return_car == 0) {
            //0:待用车  只是取车的时候

            //判断是不是宝驾定制的系列车 112、115
            if (bean.car_info.sort_id.equals("112") || bean.car_info.sort_id.equals("115")) {
                // For sort_id "112" and "115" the title comes from boxinfo, and return_mode "4"
                // hides the site line. Unlike bindData, this check does not trim sort_id.
                takeOrReturnTitle.setText(bean.boxinfo.take_tit);

                if ("4".equals(bean.boxinfo.return_mode)) {
                    siteLocationTv.setVisibility(View.GONE);
                } else {
                    siteLocationTv.setVisibility(View.VISIBLE);
                    siteLocationTv.setText(takeCarCorporaton);
                }
                carLocationDetailTv.setText(bean.order_info.take_address.address);

            } else {
                if (bean.car_info.is_take_show_corportion == 1) {
                    takeOrReturnTitle.setText("还车网点");
                    takeCarLocationLayout.setVisibility(View.VISIBLE);
                } else {
                    takeOrReturnTitle.setText("还车位置");
                    takeCarLocationLayout.setVisibility(View.GONE);
                }
                takeCarLocationTv.setText(takeCarCorporaton);
                siteLocationTv.setText(returnCarCorporaton);
                //取车地址详情的显示
                if (!StringUtil.isEmpty(takeCarCorporatonAddress)) {
                    // An empty chosen address falls back to the corporation take address from
                    // detail.
                    carLocationDetailTv.setText(takeCarCorporatonAddress);
                } else
                    carLocationDetailTv.setText(bean.detail.take_car_corporaton_address);
            }

        } else if (get_or_return_car == 1) {
            //1:待还车 取车之后
            returnCar_lay.setVisibility(View.VISIBLE);
            // Return mode shows both return layouts. The free-return tip is hidden here, and
            // bindData's step-3 branch may show it again afterwards.
            returnCarLocation_lay.setVisibility(View.VISIBLE);
            free_return_tips_text.setVisibility(View.GONE);
            if(bean.car_info.is_return_show_corportion==1){
                takeOrReturnTitle.setText("还车网点");
            }else {
                takeOrReturnTitle.setText("还车位置");
            }
            takeCarLocationTv.setText(takeCarCorporaton);
            siteLocationTv.setText(returnCarCorporaton);

            // Same fallback as mode 0, but for the return address.
            if (!StringUtil.isEmpty(returnCarCorporatonAddress)) {
                carLocationDetailTv.setText(returnCarCorporatonAddress);
            } else
                carLocationDetailTv.setText(bean.detail.return_car_corporaton_address);

            siteLocationTv.setVisibility(View.VISIBLE);
            takeOrReturnTitle.setVisibility(View.VISIBLE);
        } else if (get_or_return_car == 3) {
            //3:已经还车
            returnCar_lay.setVisibility(View.GONE);
            // A cancelled order hides the return layouts. It shows the corporation name when
            // is_take_show_corportion is 1, and otherwise the take address with the same fallback.
            returnCarLocation_lay.setVisibility(View.GONE);
            takeCarLocationLayout.setVisibility(View.VISIBLE);
            //is_take_show_corportion 0----取车位置
            if (bean.car_info.is_take_show_corportion == 1) {
                takeCarLocationTv.setText(takeCarCorporaton);//网点
                takeCarLocationTitle.setText("取车网点");
            } else {
                takeCarLocationTitle.setText("取车位置");
                if (!StringUtil.isEmpty(takeCarCorporatonAddress)) {
                    takeCarLocationTv.setText(takeCarCorporatonAddress);
                } else
                    takeCarLocationTv.setText(bean.detail.take_car_corporaton_address);
            }
        }
    }

    /**
     * Shows a fragment for the first time by replacing the container's content. A fragment that is
     * already added receives contentFromServer instead of being replaced.
     */
    private void setFragment(OrderBaseFragment currentFragment) {
        if (currentFragment == null)
            throw new NullPointerException("the current fragment of repace is null !");

        // A fragment's first display only attaches it. The reply is handed over through
        // getDataFromActivity on later calls, once isAdded is true.
        if (currentFragment.isAdded()) {

            currentFragment.getDataFromActivity(contentFromServer);

        } else {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_order_detail_fl, currentFragment);
            // setFragment runs from network callbacks that can arrive after the state is saved.
            // commitAllowingStateLoss avoids the exception a plain commit throws then.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * Asks the server to change the order status. On status 1 it switches to the cancel fragment
     * without reloading, and hides the cancel and call buttons.
     */
    private void postCancelOrderInfo() {
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams request = new RequestParams();
        request.put("orderId", orderId);
        // The status value is sent as-is and is not interpreted here.
        request.put("status", "10301");
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", request), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(content);
                    ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this, object.optString("info"));
                    // The server's info text is shown whether or not the status is 1.
                    if (object.optInt("status") == 1) {
                        mCurrentFragmentIndex = 4;
                        setFragment(mFragmentList.get(mCurrentFragmentIndex));
                        my_title_right.setVisibility(View.GONE);
                        phone_ib.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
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
     * Only the first button has a listener; it closes the dialog and then sends the cancel
     * request.
     */
    private void showOrderCancelDialog() {
        ad = MyTools.showDialogue(this, "确定取消订单吗?", "取消订单", "继续订单", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                        postCancelOrderInfo();
                    }
                }

                , null, null, 0, true, true, false);
    }

    /**
     * Every resume reloads the order. Returning from navigation, a call or SearchActivity
     * therefore refreshes the screen.
     */
    @Override
    public void resume(Context mContext) {
        doBusiness(this);
    }

    /**
     * Both teardown hooks call closeLockService, which tolerates being called twice.
     */
    @Override
    public void destroy(Context mContext) {
        //当前页面关闭蓝牙连接服务
        closeLockService();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //当前页面关闭蓝牙连接服务
        closeLockService();
    }

    /**
     * Each click logs an analytics event except the cancel and call cases, and then acts on data
     * stored by the last bindData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.help_insurance_order_detail_hour_rented_ib:
                MobclickAgent.onEvent(this, "day_orderinfo_insurance_explain");
                if (!StringUtil.isEmpty(insurancePrompt)) {
                    showPrompt("保险说明", insurancePrompt);
                }
                break;
            case R.id.navigation_order_detail_hour_rented_tv:
                MobclickAgent.onEvent(context, "day_orderinfo_navigation");
                // An empty list means neither map app was found in initView.
                if(mapTypesList!=null&&mapTypesList.size()>0){
                    mPopupWindow.showAtLocationAddWindowFlag(findViewById(R.id.layout_hour_orderdetail),
                            Gravity.BOTTOM, 0, 0);

                }else{
                    Toast.makeText(this, "没有安装地图,请安装高德或百度地图", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.location_change_order_detail_hour_rented_tv:
                MobclickAgent.onEvent(this, " day_use_changedot");
                // Opens SearchActivity with the order and the current return corporation. The
                // choice comes back to onActivityResult under request code 1000.
                Intent intent5 = new Intent(OrderDetailHourRentedActivity.this, SearchActivity.class);
                intent5.putExtra("return_car_index", 2);
                intent5.putExtra("isFromMainF", true);
                intent5.putExtra("orderId", orderId);
                intent5.putExtra("corporationId", returnCarCorporationId);
                this.startActivityForResult(intent5, 1000);

                break;
            case R.id.hour_rent_order_detail_car_elecontronic_map_lay_container_see:
                // The analytics event depends on the shown fragment: index 1 and index 2 log
                // different events, and the other indexes log none.
                if (mCurrentFragmentIndex == 1) {
                    MobclickAgent.onEvent(context, "day_orderinfo_range");
                } else if (mCurrentFragmentIndex == 2) {
                    MobclickAgent.onEvent(context, " day_use_range");
                }
                // Opens the fence page only when the current bean has a URL.
                if (!StringUtil.isEmpty(bean.car_info.return_craw_url)) {

                    Intent intent = new Intent();
                    intent.setClass(context, UrlIntentDefaultActivity.class);
                    intent.putExtra("url", bean.car_info.return_craw_url);
                    startActivity(intent);
                }
                break;

            // This case opens the cancel confirmation dialog.
            case R.id.my_new_bartaction:
                showOrderCancelDialog();
                break;

            // Dials the owner phone from the latest load.
            case R.id.phone_order_car_info_ib:
                SystemUtils.callPhone(OrderDetailHourRentedActivity.this, mOwnerPhone);
                break;
        }
    }

    /**
     * Builds a navi URI from the given latitude and longitude. setPackage limits the Intent to the
     * package checked in initView.
     */
    private void startGaoDeNavi(String gaodeLat, String gaodeLon) {
        Intent intent = new Intent("android.intent.action.VIEW",

                android.net.Uri.parse("androidamap://navi?sourceApplication=" + "宝驾出行" + "&lat=" + gaodeLat + "&lon=" + gaodeLon + "&dev=0"));

        intent.setPackage("com.autonavi.minimap");

        startActivity(intent);
    }

    /**
     * Only the start point is converted with AppUtils.bdEncrypt; the end point is used as given. A
     * malformed URI is caught and only printed.
     */
    private void startBaiduNavi(DalriBexLatLng starPoint, DalriBexLatLng endPoint) {
        try {
            // 起点转化
            DalriBexLatLng startLatLng = AppUtils.bdEncrypt(starPoint.getLat(), starPoint.getLng());
            Intent intent = Intent.getIntent("intent://map/direction?origin=" + startLatLng.getLat() + "," + startLatLng.getLng() + "&destination=" + endPoint.getLat() + "," + endPoint.getLng() + "&mode=driving&" + "mode=driving&"
                    + "src=宝驾出行#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates to the mBaiDu* coordinates. The app check uses isInstallByread rather than the
     * PackageManager-based check used in initView.
     */
    private void startBaiduMap() {
        Intent i1 = null;
        try {
            i1 = Intent.getIntent("intent://map/navi?location=" + mBaiDuCarAddressLat + "," + mBaiDuCarAddressLng
                    + "&type=TIME&src=thirdapp.navi.hndist.sydt#" + "Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // When the URI fails to parse, i1 stays null even if this check passes.
        if (isInstallByread("com.baidu.BaiduMap")) {
            startActivity(i1);
        } else {
            ToastUtil.showBottomtoast(this, "没有安装百度地图客户端");
        }
    }

    /**
     * 判断是否安装了对应包名的手机应用 通过此种方法并不能准确的判断出
     */
    private boolean isInstallByread(String packageName) {
        // Checks only whether the package's data directory path exists.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Re-binds the header from a fragment's reply without changing the shown fragment.
     */
    @Override
    public void onFragmentCompleted(String content) {
        bindData(content);
    }

    /**
     * Lets a fragment move the screen to another step. The index must be 0 to 5 or the list lookup
     * throws.
     */
    @Override
    public void onFragmentChanged(int fragmentIndex) {
        mCurrentFragmentIndex = fragmentIndex;
        setFragment(mFragmentList.get(mCurrentFragmentIndex));
    }

    /**
     * Pull-to-refresh reloads through the same path as resume.
     */
    @Override
    public void onRefresh(PullDownScrollView view) {
        doConnect(this);
    }

    /**
     * Dispatches by request code: 1000 changes the return point, 2001 reloads, and the XiaoMa code
     * continues the Bluetooth flow. Every other result reloads and is also forwarded to the
     * current fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Code 1000 needs a result Intent with extras carrying the chosen store under "Stores".
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            returnCarAddressModel = mIntent.getExtras().getParcelable("Stores");
            if (returnCarAddressModel != null) {
                returnCarCorporationId = returnCarAddressModel.getId();
                // Example: picking the point whose address equals return_address sends type 0. Any
                // other point, or a point with no address, sends type 1.
                if (returnCarAddressModel.getAddress() != null && returnCarAddressModel.getAddress().equals(return_address)) {
                    returnCarType = 0;
                } else {
                    returnCarType = 1;
                }
                ChangeReturnCarAddress();
            }

        } else if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // Code 2001 with RESULT_OK only reloads the order.
            doConnect(this);
        }else if(requestCode == REQUEST_CODE_BLUETOOTH_ON_XIAO_MA){

            // 0 is RESULT_CANCELED, meaning the user refused. Accepting returns the discoverable
            // duration, which is non-zero.
            if(resultCode == 0){
                ToastUtil.showBottomtoast(context,"请打开蓝牙，否则无法正常开锁");
            }else {
               //从不支持蓝牙 到支持了蓝牙
                if(isXiaoMaBike() && UserDeviceSuppprtBle()){
                    // Binds the lock service straight away with the loaded box info, independent
                    // of bindServiceOnlyOnce.
                    setBleInfo(bean.boxinfo.macinfo.imei,bean.boxinfo.macinfo.mac);
                }
            }
        } else {
            //当用户选择后，逻辑放在每个fragment来处理
            doConnect(this);
            // The reload is asynchronous, so the fragment gets the result using the index from the
            // previous bind.
            mFragmentList.get(mCurrentFragmentIndex).onActivityResult(requestCode, resultCode, mIntent);
        }

    }
    /**
     * Null-safe, unlike bindInnerData's sort_id check. It is true only when sort_id is exactly
     * "113", without trimming.
     */
    private boolean isXiaoMaBike() {
        boolean isMaFlag = false;
        if(bean != null && bean.car_info != null && bean.car_info.sort_id != null && bean.car_info.sort_id.equals("113")){
            isMaFlag = true;
        }
        return isMaFlag;
    }
    /**
     * Requires both the API level check and the system's BLE feature flag.
     */
    private boolean UserDeviceSuppprtBle() {
        boolean mUserDeviceSuppertFlag = false;
        // Build.VERSION.SDK is the API level as a string. Level 18 is the first with Bluetooth LE
        // support.
        if(Integer.valueOf(Build.VERSION.SDK).intValue () >= 18 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            mUserDeviceSuppertFlag = true;
        }
        return mUserDeviceSuppertFlag;
    }

    //更换还车地点

    private void ChangeReturnCarAddress() {
        // Sends the user id, login flag, order and chosen point. It needs returnCarAddressModel
        // and returnCarType set by onActivityResult first.
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);

        params.put("returnLocationId", returnCarAddressModel.getId());//更改还车网点信息数据
        // 0 keeps the current return address and 1 changes it, as computed in onActivityResult.
        params.put("returnCarType", returnCarType);

        String url = Constants.INTER + "TradeHour/ChangeReturnCarAddress?";

        // The loading dialog is linked to the request but not shown here, and it is not dismissed
        // in either callback.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    ToastUtil.showBottomtoast(context,
                            jsonObject.optString("info"));
                    // Only a successful change reloads the order, which re-binds the return point
                    // from the server.
                    if (jsonObject.optInt("status") == 1) {
                        doConnect(context);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }

        }));
    }


}
