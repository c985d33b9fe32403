/*
 * Hosts the rental home screen's map controller (IndexPageController) and works out the user's
 * position, then hands that position on. The position comes from saved application parameters,
 * from an earlier fix, or from a fresh AMap location request. The result is copied into this
 * class's static fields and into matching fields on the BJApplication singleton. The central step
 * is message 2 on mHandler. It picks a coordinate source, builds the parameter bundle and either
 * opens a list or rental screen or passes the bundle back to the map controller. onActivityCreated
 * must build the controller before initView and allParameters run, because both use it. onPause
 * stops any running location request, and onResume restarts it if one was running.
 */
package com.dalribex.bjyx.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.activity.renterday.FastMeetCarActivity;
import com.dalribex.bjyx.activity.renterday.RenterDayMainActivity;
import com.dalribex.bjyx.activity.renterhour.ShizuGroupActivity;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.config.ReceiverCfg;
import com.dalribex.bjyx.interf.GoBackListener;
import com.dalribex.bjyx.interf.IOnFocusListenable;
import com.dalribex.sdk.view.fragment.OnFragmentResultListener;
import com.dalribex.bjyx.util.FastClickUtils;
import com.dalribex.bjyx.util.GeocoderUtil;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MainFragment extends BjFragment implements GoBackListener, OnClickListener, AMapLocationListener, Runnable, OnFragmentResultListener, IOnFocusListenable {
    /**
     * Log tag, used only when message 3 fails.
     */
    private static final String TAG = "MainFragment";
    /*
     * X坐标
	 */
    public static String mLon;
    /*
     * Y坐标
	 */
    public static String mLat;
    /**
     * The static address fields (adress, city, province, district, oldHint) are shared with other
     * classes. They are written by allParameters, onLocationChanged and OnFragmentResult, and read
     * when message 2 builds its bundle and by setRizhuListBundle.
     */
    public static String adress = "";

    public static String city = "";

    public static String province = "";

    public static String district = "";

    public static String oldHint ="";

    /**
     * Public so other classes can raise it. Message 2 reads it and clears it, and when it is set
     * the coordinates come from BJApplication's _latLng.
     */
    public static boolean isSearch =false;

    /**
     * Set to false after each successful location fix. Nothing in this class reads it.
     */
    public static boolean isChangeColor =true;

    /**
     * Built fresh on each QR button click as pairs of permission name and the prompt shown for it.
     */
    private List<String[]> permission;

    /**
     * The host activity must implement this. onResume casts getActivity() to it without an
     * instanceof check.
     */
    public interface DrawerLayoutListener {
        public DrawerLayout getDrawerLayout();
        public void showKuaijie(Context mContext);
    }


    /**
     * Container that receives the map controller's view in onActivityCreated.
     */
    private LinearLayout car_main_map;

    /**
     * Created in onActivityCreated and set to null in onDestroy. onViewShow checks for null, but
     * most other callers assume it is present.
     */
    public IndexPageController mMapF;



    /**
     * Geocoder whose getLatlon and getAddress results are read by message 1.
     */
    private GeocoderUtil mMapUtil;

    private ImageView avatarImg;

    /**
     * Set by a successful fix. Message 2 then takes coordinates from BJApplication's stored
     * location and clears the flag.
     */
    private boolean isToLoation = false;

    /**
     * Set by clickRentCar and changeToList. Message 2 then takes coordinates from BJApplication's
     * _latLng and clears the flag.
     */
    private boolean isFromMap = false;


    private ImageView qrcodeBtn;

    private ImageView adPopBtn;

    /**
     * Used only for the 6.5 s location timeout, which posts this fragment as a Runnable. All
     * messages go through mHandler instead.
     */
    private Handler handler = new Handler();

    /**
     * Last successful fix. While it is null, the timeout in run() treats the location request as
     * failed.
     */
    private AMapLocation aMapLocation;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so those two calls must stay
     * paired.
     */
    AdDisplay mAdDisplay;
    /**
     * Created lazily by activate, then stopped, destroyed and set to null by stopLocation. A
     * non-null value means a location request is in progress.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationClientOption = null;

    /**
     * Lets the first onResume skip mMapF.onResume, while later resumes forward it.
     */
    boolean fistLoaded = true;

    private boolean setSuccess = false;

    /**
     * Records in onPause that a location request was running, so that onResume can restart it.
     */
    private boolean locatingPaused = false;

    public RelativeLayout searchLayout;

    /**
     * Only inflates the layout and keeps the map container. Views are wired in onActivityCreated,
     * once getView() is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        car_main_map = (LinearLayout) rootView.findViewById(R.id.car_main_map);

        return rootView;
    }

    /**
     * The order matters here. The controller is created first because initView and allParameters
     * write to its tvSerrch. The ad receiver is registered before the views that it toggles are
     * looked up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMapF = new IndexPageController(getActivity(), savedInstanceState, this);
        if (car_main_map != null && mMapF != null) {
            car_main_map.addView(mMapF.getView());
        }
        mAdDisplay = new AdDisplay();
        getActivity().registerReceiver(mAdDisplay, markAdFilter());
        initView();
        allParameters();
    }

    private void initView() {
        mMapUtil = GeocoderUtil.getInstance(getActivity());
        //定位框
        searchLayout = (RelativeLayout) getView().findViewById(R.id.sousuo_wai_linearlayout);
        // The search bar acts on BJApplication's buttonPosition. A value of 1 opens the group list
        // with setRizhuListBundle's data, 0 opens the search screen for a result with request code
        // 9, and any other value does nothing.
        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // onResume sets buttonPosition to 1, so the first branch is the one taken unless
                // another class changes it.
                if (BJApplication.getMYIntance().buttonPosition == 1) {
                    MobclickAgent.onEvent(getActivity(), "NEIGHBH_LIST_searchBar");
                    BJApplication.getMYIntance().AdvertForList = true;
                    Intent intent_find = new Intent(getActivity(), ShizuGroupActivity.class);
                    Bundle bundle = setRizhuListBundle();
                    intent_find.putExtras(bundle);
                    getActivity().startActivity(intent_find);
                } else if ( BJApplication.getMYIntance().buttonPosition == 0) {
                    MobclickAgent.onEvent(getActivity(), "NEIGHBH_LIST_searchBar");
                    Intent intent_2 = new Intent(getActivity(), SearchActivity.class);
                    intent_2.putExtra("address",BJApplication.getMYIntance().getAddressTitle());
                    intent_2.putExtra("isFromMainF",true);
                    // Request code 9 is neither 98 nor 1, so a returned result would take
                    // OnFragmentResult's general branch without the isReset check.
                    startActivityForResult(intent_2,9);
                }
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        avatarImg = (ImageView) getView().findViewById(R.id.car_main_iv_change);
        avatarImg.setOnClickListener(this);

        qrcodeBtn = (ImageView) getView().findViewById(R.id.btn_qrcode);

        adPopBtn = (ImageView) getView().findViewById(R.id.main_title_ad_btn);

        qrcodeBtn.setOnClickListener(this);

        adPopBtn.setOnClickListener(this);
    }

    /**
     * Chooses the starting position in priority order. Saved locationparams win, then a previous
     * AMap location held by the application, and otherwise a new location request is started. The
     * first two branches fill the statics and the special* fields, then route the bundle through
     * changeStatus.
     */
    public void allParameters() {
        IndexPageController.fromlocation = true;
        Bundle b = new Bundle();
        // Defaults taken from shared data. The saved-parameter branch below overwrites them in the
        // bundle.
        mLat = BJApplication.getShareData().lat + "";
        mLon = BJApplication.getShareData().lon + "";

        b.putString("lat", mLat);
        b.putString("lng", mLon);

        // 如果有传递的参数，那么就重新赋值
        if (BJApplication.getMYIntance().locationparams != null) {
            b.putString("lat", BJApplication.getMYIntance().locationparams.get("lat"));
            b.putString("lng", BJApplication.getMYIntance().locationparams.get("lng"));
            b.putString("adress", BJApplication.getMYIntance().locationparams.get("adress"));
            b.putString("city", BJApplication.getMYIntance().locationparams.get("city"));
            b.putString("district", BJApplication.getMYIntance().locationparams.get("district"));
            b.putString("province", BJApplication.getMYIntance().locationparams.get("province"));

            mLat = BJApplication.getMYIntance().locationparams.get("lat");
            mLon = BJApplication.getMYIntance().locationparams.get("lng");

            city = BJApplication.getMYIntance().locationparams.get("city");
            province = BJApplication.getMYIntance().locationparams.get("province");
            adress = BJApplication.getMYIntance().locationparams.get("adress");
            // The search field shows the full address (oldHint), while the address title gets the
            // street value or the fallback.
            oldHint = adress;

            String Street = BJApplication.getMYIntance().locationparams.get("adress");

            // An empty or null saved address falls back to a fixed title text.
            if (StringUtil.isEmpty(Street)) {
                Street = "北京";
            }

            BJApplication.getMYIntance().setAddressTitle(Street);

             mMapF.tvSerrch.setText(oldHint);

            BJApplication.getMYIntance().speciallngX = mLon;
            BJApplication.getMYIntance().speciallatY = mLat;
            BJApplication.getMYIntance().specialaddress = adress;
            BJApplication.getMYIntance().specialcity = city;
            BJApplication.getMYIntance().specialprovince = province;
            changeStatus(b);



        } else if (BJApplication.getMYIntance().location != null) {
            mLat = BJApplication.getShareData().lat + "";
            mLon = BJApplication.getShareData().lon + "";
            b.putString("lat", mLat);
            b.putString("lng", mLon);
            if (BJApplication.getMYIntance().location.getExtras() != null &&
                    !StringUtil.isEmpty(BJApplication.getMYIntance().location.getExtras().
                            getString("desc"))) {
                // Spaces are removed from the description, so "A B" becomes "AB".
                adress = BJApplication.getMYIntance().location.getExtras()
                        .getString("desc");
                adress = adress.replaceAll(" ", "");
            }
            city = BJApplication.getMYIntance().location.getCity();

            province = BJApplication.getMYIntance().location.getProvince();


            district = BJApplication.getMYIntance().location.getDistrict();




            //判断类型
            if (HttpUntil.isEmpty(province) || province.equals("lbs")) {

                // An empty province, or the value "lbs", is replaced by the city. For example,
                // province "lbs" and city "X" send "X" as the province.
                province = city;
            }

            b.putString("adress", adress);
            b.putString("city", city);
            b.putString("province", province);
            b.putString("district", district);

            oldHint = adress;
            // Unlike the first branch, the title uses the location's street and not its address.
            String Street = BJApplication.getMYIntance().location.getStreet();

            if (StringUtil.isEmpty(Street)) {
                Street = "北京";
            }

            BJApplication.getMYIntance().setAddressTitle(Street);

             mMapF.tvSerrch.setText(oldHint);

            BJApplication.getMYIntance().speciallngX = mLon;
            BJApplication.getMYIntance().speciallatY = mLat;
            BJApplication.getMYIntance().specialaddress = adress;
            BJApplication.getMYIntance().specialcity = city;
            BJApplication.getMYIntance().specialprovince = province;
            changeStatus(b);

        } else {
            // No saved parameters and no earlier fix. A toast is shown and locating starts, and
            // the result arrives through onLocationChanged or the timeout in run().
            ToastUtil.showBottomtoast(getActivity(), "正在努力为您定位...");
            activate();

        }
    }

    /**
     * Swaps the avatar icon between the marked and plain versions.
     */
    public void setHongdianState(boolean isShowForHongdian){
        if (isShowForHongdian) {
            avatarImg.setImageResource(R.drawable.main_people_red);
        }else {
            avatarImg.setImageResource(R.drawable.main_people);
        }
    }

    /**
     * 处理标题栏各按钮的点击事件
     */
    public void onClick(View view) {
        // Every handled click, and clicks on unhandled ids, ends by broadcasting ShowPanelClick
        // with isClosed=true. The only exception is the ad button's fast double-click path.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.car_map_iv_loaction:
                MobclickAgent.onEvent(getActivity(), "NEIGHBH_LIST_position");
                // Re-locates. Any earlier fix is cleared only when CarFlag is 1, inside activate.
                activate();
                // 定位自己
                break;
            case R.id.car_main_iv_change://切换用户按钮点击事件
                // Opens the left drawer only when the host is MainActivity, and hides the
                // controller's popup if one is open.
                mMapF.shizuTouchDownEnent();
                if (getActivity()!=null && getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity()).mDrawerLayout.openDrawer(Gravity.LEFT);
                    //隐藏popWindow
                    if (mMapF.popupWindowHelper!=null) {
                        mMapF.popupWindowHelper.dismiss();
                    }
                }

                break;
            case R.id.btn_qrcode:
                //申请相机权限后进入扫码租车
                permission = new ArrayList<>();
                permission.add(new String[]{Manifest.permission.CAMERA, "请授予拍照权限"});
                // initImpl is the Runnable handed over with the camera permission list and request
                // code 111.
                PermissionActionUtil.executePermissionMethod(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        initImpl();
                    }
                }, permission, 111);
                break;
            case R.id.main_title_ad_btn:
                // A second tap within 500 ms is dropped. The trace exit call has to come before
                // the early return so that enter and exit stay paired, and the panel broadcast is
                // skipped.
                if (FastClickUtils.isFastDoubleClick(500)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                mMapF.showAlwaysAdver();
                break;
        }
        //地图UI发生变化，隐藏快捷入口
        Intent intentClosed = new Intent();
        intentClosed.putExtra("isClosed",true);
        intentClosed.setAction(ReceiverCfg.ShowPanelClick);
        getActivity().sendBroadcast(intentClosed);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Switches the map to its ebike home view, then navigates by route path to the QR rental
     * screen with a title extra.
     */
    private void initImpl() {
        mMapF.showEbikeHomeView();
        RouteManager.Builder.create()
                .path("/1/QRRentalActivity")
                .withString("title", "扫码租车")
                .build(getActivity())
                .navigation();
    }

    /**
     * 点击跳转到租车界面
     */
    public void clickRentCar() {
        mMapF.shizuTouchDownEnent();
        BJApplication.getMYIntance().CarFlag = 0;
        isFromMap = true;
        // Has the same effect as setting isFirstLocation to false unconditionally.
        if (Constants.isFirstLocation) {
            Constants.isFirstLocation = false;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 2;

        msg.obj = "mapClick";
        mHandler.sendMessage(msg);
        BJApplication.getMYIntance().clearTime();
        BJApplication.getMYIntance().AdvertForList =true;
    }

    /*
         * 激活定位
         */
    public void activate() {
        mMapF.setTitleBarClickable(false);

        // The client and its options are built only once per request cycle, with high-accuracy
        // mode and a 2000 ms interval. onLocationChanged stops the client after its first
        // successful fix.
        if(mLocationClient == null){
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();			//设置定位模式为高精度模式
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位监听
            mLocationClient.setLocationListener(this);
            mLocationClientOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationClientOption);
        }
        BJApplication.getMYIntance().isRsush = true;

        // The previous fix is cleared only in this mode. In other modes a stored aMapLocation
        // keeps run() from reporting a failure.
        if (BJApplication.getMYIntance().CarFlag == 1) {// 拼车
            mMapF.tvSerrch.setText("正在定位中...");
            aMapLocation = null;
        }

        // 开始定位
        if(mLocationClient != null){
            mLocationClient.startLocation();
        }
        // Starts the 6500 ms timeout. It is not cancelled on success, but run() then sees a
        // non-null aMapLocation and does nothing.
        handler.postDelayed(this,6500);
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation(){

        if(mLocationClient != null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }

    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        if(location != null){
            if (location.getErrorCode() == 0) {
                aMapLocation = location;
                String desc="";
                Bundle locBundle = location.getExtras();
                if(locBundle != null){
                    if(locBundle.getString("desc")!=null){
                         desc = locBundle.getString("desc");
                    }
                }

                province = location.getProvince();
                district = location.getDistrict();
                city = location.getCity();
                BJApplication.getMYIntance().serachCity = city;

                // Same province fallback as in allParameters. An empty province, or "lbs", is
                // replaced by the city.
                if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                    province = city;
                }
                // Province, city and coordinates are also saved through the preference helper.
                BJApplication.getPerferenceUtil().putNokeyString("province", province);
                BJApplication.getPerferenceUtil().putNokeyString("city", city);
                if (!StringUtil.isEmpty(desc)) {
                    adress = desc.replaceAll(" ", "");
                }
                isToLoation = true;

                BJApplication.getShareData().lat = location.getLatitude();
                BJApplication.getShareData().lon = location.getLongitude();

                // Double-to-String concatenation, so a latitude of 39.5 is stored as "39.5".
                mLon = BJApplication.getShareData().lon + "";
                mLat = BJApplication.getShareData().lat + "";

                BJApplication.getPerferenceUtil().putNokeyString("lng", BJApplication.getShareData().lon + "");
                BJApplication.getPerferenceUtil().putNokeyString("lat", BJApplication.getShareData().lat + "");
                BJApplication.getMYIntance().location = location;
                BJApplication.getMYIntance()._latLng = new LatLonPoint(location.getLatitude(), location.getLongitude());

                oldHint = adress;
                mMapF.tvSerrch.setText(oldHint);
                isChangeColor = false;

                // Creating locationparams here means that a later allParameters call takes its
                // first branch and reuses this fix.
                if (BJApplication.getMYIntance().locationparams == null) {
                    BJApplication.getMYIntance().locationparams = new HashMap<String, String>();
                }
                String Street = location.getStreet();
                if (StringUtil.isEmpty(Street)) {
                    Street = "北京";
                }
                BJApplication.getMYIntance().setAddressTitle(Street);
                BJApplication.getMYIntance().locationparams.put("Street", Street);
                BJApplication.getMYIntance().locationparams.put("lat", mLat);
                BJApplication.getMYIntance().locationparams.put("lng", mLon);
                BJApplication.getMYIntance().locationparams.put("adress", adress);
                BJApplication.getMYIntance().locationparams.put("city", city);
                BJApplication.getMYIntance().locationparams.put("province", province);

                BJApplication.getMYIntance().speciallngX = mLon;
                BJApplication.getMYIntance().speciallatY = mLat;
                BJApplication.getMYIntance().specialaddress = adress;
                BJApplication.getMYIntance().specialcity = city;
                BJApplication.getMYIntance().specialprovince = province;

                BJApplication.getMYIntance().isRsush = true;

                // The "locationClick" tag, together with isToLoation, makes message 2 use this fix
                // and pass the bundle to the controller when buttonPosition is 1.
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = "locationClick";
                mHandler.sendMessage(msg);
                // Stops the client after one good fix, so the 2000 ms interval never delivers a
                // second one.
                stopLocation();
            }
        }
    }

    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();
            // The tag is null, so message 2 routes the bundle only when buttonPosition is 0 and
            // otherwise just stores it.
            mHandler.sendEmptyMessage(2);
            BJApplication.getMYIntance().setAddressTitle("北京");
            if (mMapF!=null && mMapF.tvSerrch!=null) {
                mMapF.tvSerrch.setText("定位失败");
            }
        }
    }

     /**
      * Message 1 applies a geocoder result, message 2 builds and routes the location bundle, and
      * message 3 forwards marker ids to the controller. Returning false does not change how these
      * messages are handled.
      */
     Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Re-enables the title bar, then copies the geocoder's point, city and province
                // (with the same "lbs" fallback) and queues message 2. If the geocoder has no
                // point, a toast is shown instead.
                case 1:
                    mMapF.setTitleBarClickable(true);
                    if(mMapUtil.getLatlon() != null){
                        BJApplication.getMYIntance()._latLng = mMapUtil.getLatlon();
                        city = mMapUtil.getAddress().getCity();
                        BJApplication.getMYIntance().serachCity = city;

                        province =mMapUtil.getAddress().getProvince();

                        if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                            province = city;
                        }
                        mHandler.sendEmptyMessage(2);
                    }else {
                        ToastUtil.showBottomtoast(getActivity(), "请选择详细地址");
                    }
                    break;
                // The coordinate source is chosen in priority order: isToLoation (stored
                // location), then isSearch (_latLng), then isFromMap (_latLng), otherwise the
                // static mLat and mLon. The chosen flag is cleared.
                case 2:

                    Bundle b = new Bundle();

                    if (isToLoation) {
                        if(BJApplication.getMYIntance().location != null){
                            LogUtil.i("xadsadaaa","1");
                            b.putString("lat", BJApplication.getMYIntance().location.getLatitude()+"");
                            b.putString("lng", BJApplication.getMYIntance().location.getLongitude()+"");
                            mLon = BJApplication.getMYIntance().location.getLongitude() + "";
                            mLat = BJApplication.getMYIntance().location.getLatitude() + "";
                        }
                        isToLoation = false;
                    } else if(isSearch){
                        if(BJApplication.getMYIntance()._latLng != null){
                            LogUtil.i("xadsadaaa","2");
                            b.putString("lat", BJApplication.getMYIntance()._latLng.getLatitude()+"");
                            b.putString("lng", BJApplication.getMYIntance()._latLng.getLongitude()+"");
                            mLon = BJApplication.getMYIntance()._latLng.getLongitude() + "";
                            mLat = BJApplication.getMYIntance()._latLng.getLatitude() + "";
                        }
                        isSearch = false;
                    }else if (isFromMap) {
                        if(BJApplication.getMYIntance()._latLng != null){
                            LogUtil.i("xadsadaaa","3");
                            b.putString("lat", BJApplication.getMYIntance()._latLng.getLatitude()+"");
                            b.putString("lng", BJApplication.getMYIntance()._latLng.getLongitude()+"");
                            mLon = BJApplication.getMYIntance()._latLng.getLongitude() + "";
                            mLat = BJApplication.getMYIntance()._latLng.getLatitude() + "";
                        }
                        isFromMap = false;
                    } else {
                        LogUtil.i("xadsadaaa","4");
                        b.putString("lat", mLat);
                        b.putString("lng", mLon);
                    }

                    // If the chosen source was null, the lat or lng keys are missing, so the
                    // static values fill them in.
                    if (!b.containsKey("lat")) {
                        LogUtil.i("xadsadaaa","5");
                        b.putString("lat", mLat);
                    }
                    if (!b.containsKey("lng")) {
                        LogUtil.i("xadsadaaa","6");
                        b.putString("lng", mLon);
                    }

                    LogUtil.i("xadsadaaa","7"+"-adress-"+adress+"-city-"+city+"-province-"+province+"-district-"+district);
                    b.putString("adress", adress);
                    b.putString("city", city);
                    b.putString("province", province);
                    b.putString("district",district);

                    // Each bundle built here asks for the first page.
                    b.putString("currentpage", "1");

                    BJApplication.getMYIntance().speciallngX = mLon;
                    BJApplication.getMYIntance().speciallatY = mLat;
                    BJApplication.getMYIntance().specialaddress = adress;
                    BJApplication.getMYIntance().specialcity = city;
                    BJApplication.getMYIntance().specialprovince = province;

                    // The bundle is kept on the application whatever happens in the routing below.
                    BJApplication.getMYIntance().rentHourShopBundle = b;

                    String type = (String) message.obj;
                    // A "mapClick" tag with buttonPosition 1 opens the group list. buttonPosition
                    // 0 always goes to onViewShow. The "locationClick" tag with buttonPosition 1
                    // updates the controller. Any other combination only stores the bundle.
                    if ("mapClick".equals(type) && BJApplication.getMYIntance().buttonPosition == 1) {//点击地图标记点

                        Intent intent = new Intent(getActivity(), ShizuGroupActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);

                        Log.d("sdjjjkkk", "1");
                    } else if (BJApplication.getMYIntance().buttonPosition == 0) {

                        onViewShow(b);
                        Log.d("sdjjjkkk", "2");
                    }
                    if ("locationClick".equals(type) && BJApplication.getMYIntance().buttonPosition == 1 && mMapF != null) {
                        mMapF.setParameters(b);
                    }
                    BJApplication.isRefreshList = false;
                    break;
                // Sent by toShiZhuGroup, with a String of ids as obj.
                case 3:
                    try {
                        String obj = (String) message.obj;
                        // A wrong obj type or a controller failure is caught and logged, so the
                        // handler keeps running.
                        mMapF.changeToShizhuMarker(obj);
                    } catch (Exception e) {
                        Log.e(TAG, "changeToShizhuMarker failed", e);
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });


    /**
     * 广播接收器 广告是否显示了
     *
     * @Description 更改标题栏上广告按钮的显示
     */
    public class AdDisplay extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ReceiverCfg.AdDisplay)) {
                boolean showAd = intent.getBooleanExtra("showAd", false);
                if (showAd) {
                    adPopBtn.setVisibility(View.GONE);
                } else {
                    adPopBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Matches only the ReceiverCfg.AdDisplay action that AdDisplay checks.
     */
    private IntentFilter markAdFilter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ReceiverCfg.AdDisplay);
        return mFilter;
    }


    @Override
    public void onResume() {
        super.onResume();
        BJApplication.getMYIntance().buttonPosition = 1;
        mMapF.onResumeNormal();

        if (!fistLoaded) {
            mMapF.onResume();
        }
        fistLoaded = false;
        // Restarts locating if onPause interrupted a request.
        if (locatingPaused) {
            locatingPaused = false;
            activate();
        }
        // When the load state is 0 and ACTION_HOME is set, the shortcut panel is shown if the
        // drawer is closed. The flag is then cleared so that this happens once.
        if (IndexPageController.getLoadState() == 0) {
            if (BJApplication.getMYIntance().ACTION_HOME) {
                if (getActivity()!=null && ((DrawerLayoutListener)getActivity()).getDrawerLayout() != null && (!((DrawerLayoutListener)getActivity()).getDrawerLayout().isDrawerOpen(Gravity.LEFT) && car_main_map != null)) {
                    ((DrawerLayoutListener)getActivity()).showKuaijie(getActivity());
                }
                BJApplication.getMYIntance().ACTION_HOME = false;
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mMapF.onWindowFocusChanged(hasFocus);
    }

    /**
     * A closed panel hides the controller's title bar, and an open panel shows it.
     */
    public void PanelState(boolean isClosed) {
        //根据展开收缩设定显示
        if (isClosed) {
            mMapF.setTitleBarVisible(View.GONE);
        } else {
            mMapF.setTitleBarVisible(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapF.onPause();
        locatingPaused = mLocationClient != null;
        handler.removeCallbacks(this);
        stopLocation();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mAdDisplay);
        mMapF.onDestory();
        mMapF=null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapF.getMapView().onSaveInstanceState(outState);

    }

    @Override
    public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
        if (IndexPageController.getLoadState() == 1) {
            return;
        }
        if(requestCode == 98){
            if(resultCode == Activity.RESULT_OK)
            {
                Intent intent = new Intent(getActivity(), FastMeetCarActivity.class);
                startActivity(intent);

            }
        }
        else {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    Bundle b = data.getExtras();
                    // A non-empty "name" extra becomes both the title and the search text.
                    if (!StringUtil.isEmpty(b.getString("name"))) {
                        BJApplication.getMYIntance().setAddressTitle(b.getString("name"));
                         mMapF.tvSerrch.setText(b.getString("name"));
                    }
                    b.putString("currentpage", "1");

                    mLat = b.getString("lat");
                    mLon = b.getString("lng");
                    // Rebuilds _latLng from the returned string coordinates.
                    BJApplication.getMYIntance()._latLng = new LatLonPoint(SystemUtils.parseDouble(mLat), SystemUtils.parseDouble(mLon));
                    adress = b.getString("adress");
                    city = b.getString("city");
                    province = b.getString("province");

                    BJApplication.getMYIntance().speciallngX = mLon;
                    BJApplication.getMYIntance().speciallatY = mLat;
                    BJApplication.getMYIntance().specialaddress = adress;
                    BJApplication.getMYIntance().specialcity = city;
                    BJApplication.getMYIntance().specialprovince = province;
                    onViewShow(b);

                    // Request code 1 is the one gotoRentDay uses, so the isReset extra is honoured
                    // only for results from the day-rental screen.
                    if (requestCode == 1) {

                        if (b.getBoolean("isReset", false)) {
                            BJApplication.getMYIntance().clearTime2();
                        }
                    }

                }else if (resultCode == 8) {
                    Bundle b = new Bundle();

                    if (BJApplication.getMYIntance().locationparams != null) {
                        b.putString("lat", BJApplication.getMYIntance().locationparams.get("lat"));
                        b.putString("lng", BJApplication.getMYIntance().locationparams.get("lng"));
                        b.putString("adress", BJApplication.getMYIntance().locationparams.get("adress"));
                        b.putString("city", BJApplication.getMYIntance().locationparams.get("city"));
                        b.putString("province", BJApplication.getMYIntance().locationparams.get("province"));
                    }else {
                        b.putString("lat", mLat);
                        b.putString("lng", mLon);
                        b.putString("adress", adress);
                        b.putString("city", city);
                        b.putString("province", province);
                    }

                    b.putString("currentpage", "1");

                    mLat = b.getString("lat");
                    mLon = b.getString("lng");
                    BJApplication.getMYIntance()._latLng = new LatLonPoint(SystemUtils.parseDouble(mLat), SystemUtils.parseDouble(mLon));
                    adress = b.getString("adress");
                    city = b.getString("city");
                    province = b.getString("province");

                    BJApplication.getMYIntance().speciallngX = mLon;
                    BJApplication.getMYIntance().speciallatY = mLat;
                    BJApplication.getMYIntance().specialaddress = adress;
                    BJApplication.getMYIntance().specialcity = city;
                    BJApplication.getMYIntance().specialprovince = province;

                    changeStatus(b);
                }
            }
            // Checked even when data is null, so 0x9000 restarts locating whether or not extras
            // were returned.
            if (resultCode == 0x9000) {
                // 重新定位
                activate();
            }
        }
    }

    /**
     * Sets "from" to 1 when myparams is non-null and non-empty, and to 0 otherwise, then routes
     * through onViewShow.
     */
    private void changeStatus(Bundle b) {
        if (BJApplication.getMYIntance().myparams != null && !BJApplication.getMYIntance().myparams.isEmpty()) {
            b.putInt("from", 1);
        } else {
            b.putInt("from", 0);
        }
        onViewShow(b);
    }

    /**
     * index进入选择对应的 天租
     */
    private void onViewShow(Bundle bundle) {
        if(BJApplication.getMYIntance().CarFlag == 0) {
            // 天租
            gotoRentDay(bundle);
        } else if(mMapF != null){
            // 拼车
            mMapF.setParameters(bundle);
        }
    }

    /**
     * 天租界面 intent 携带参数bundle 跳转
     */
    private void gotoRentDay(Bundle b) {
        Intent intent = new Intent(getActivity(), RenterDayMainActivity.class);
        intent.putExtra("Bundle", b);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Like clickRentCar but sends no tag, so with buttonPosition 1 message 2 only stores the
     * bundle and opens nothing.
     */
    public void changeToList(){
        BJApplication.getMYIntance().CarFlag = 0;
        isFromMap = true;
        if(Constants.isFirstLocation) {
            Constants.isFirstLocation = false;
        }

        mHandler.sendEmptyMessage(2);
        BJApplication.getMYIntance().clearTime();
    }

    /**
     * The message is taken from the timeout handler, but sendMessage on mHandler makes mHandler
     * its target, so case 3 handles it.
     */
    public void toShiZhuGroup(String objIds){
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = objIds;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean goBack() {

        return false;
    }

    /**
     * 设置日租list Bundle
     *
     * @return
     */
    private Bundle setRizhuListBundle() {
        Bundle bundle = new Bundle();

        if (BJApplication.getMYIntance() != null && BJApplication.getMYIntance()._latLng != null) {
            bundle.putString("lat", String.valueOf(BJApplication.getMYIntance()._latLng.getLatitude()));
            bundle.putString("lng", String.valueOf(BJApplication.getMYIntance()._latLng.getLongitude()));
        } else {
            bundle.putString("lat", "39.904989");
            bundle.putString("lng", "116.405285");
        }
        bundle.putString("adress", adress);
        bundle.putString("city", city);
        bundle.putString("province", province);
        return bundle;
    }


}
