package com.dalribex.bjyx.fragment;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.map.AMapUtil;
import com.dalribex.bjyx.activity.renterhour.ShizuGroupActivity;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.model.ValidateDialogInfo;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ValidatePhone;
import com.dalribex.bjyx.util.qrode.scan.QRRentalActivity;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.ImageCycleView;
import com.dalribex.bjyx.view.PopupWindowHelper;
import com.dalribex.bjyx.view.pop.MapAdverPopUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.google.gson.Gson;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the rental map page. It is the single listener for the map's marker, camera, click,
 * touch, load and info-window events, and for geocode and route searches.
 */
@NBSInstrumented
public class IndexPageController implements
        IRentHourMapEvents, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, IEbikeGoHomeListener,
        IRentHourCarGoHomeListener, AMap.OnMapClickListener, AMap.OnMapTouchListener, AMap.OnMapLoadedListener,
        View.OnClickListener, RouteSearch.OnRouteSearchListener, ViewPager.OnPageChangeListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    /**
     * Static, so it is shared by every controller instance and survives recreation of the page.
     */
    public static boolean notExecuteOnResume = false;
    /**
     * Selects the ebike detail branch of onResume: false refreshes payable tips, true reloads
     * orders or vehicles.
     */
    public static boolean yuyueSuccess = false;
    public Marker oldMarker;
    private MapView mapView;
    private java.util.List<CarList> myList = new ArrayList<CarList>();
    private GeocodeSearch geocoderSearch;
    public TextView tvSerrch;
    private TextView takeCarTv;
    private LatLng newLatLng;
    private Bundle bundle;
    private double detailLng;
    private double detailLat;
    private Dialog dialog;
    private ImageView vie_advertisement_page;
    private RelativeLayout vie_xinche;
    private ActivityDialog loadDialog;
    private ImageCycleView viewPagerImg;
    public TextView main_search_txt2;
    public TextView take_car_txt2;

    private RelativeLayout rlDayRentMapMask;
    private RelativeLayout rlHourRentMapMask;

    private Button dayRentDesPageH5;
    private CircleProgressBar dayRentprogressBar;
    private CircleProgressBar hourRentProgressBar;
    private Button btnHouseCarList;
    private Button btnDayRentCarList;

    private ImageView ivRentHourZoomIn;
    private ImageView ivRentHourZoomOut;
    private ImageView ivRentHourLocation;

    private RelativeLayout rl_goto_user_center;

    public ImageView imagDINGWEI;
    private RelativeLayout sousuo_wai_linearlayout;
    public PopupWindowHelper popupWindowHelper;
    private String province = "";
    private boolean isFistExecuteOnAd = false;
    private String adress = "";
    private String city = "";
    private String district = "";
    private ValidatePhone validatePhone = null;
    private RouteSearch routeSearch;
    private LatLng movePositionStart = null;
    private MapAdverPopUtil mapAdverPopUtil = null;
    private int showLevel = 0;
    /**
     * Zoom used by initMap. It starts at 16 and is replaced by the saved zoom after a location
     * pick.
     */
    private Float room = 16f;
    private boolean isHuiJiaInited = false;

    protected AMap aMap;
    private View mian_car_map_view;
    private Bitmap bitmap_car_map_shizu_dian_marker;
    private Bitmap bitmap_car_map_shizu_youche;
    private Bitmap bitmap_car_map_shizu_youdian;
    private LatLng mLastTimeCenterPoint;
    private boolean isActive;
    private float numSize2;
    private float topPadding;
    private int paintColor;

    private EbikeDetailViewController ebikeDetailViewController;
    private Activity context;
    ImageView ivRentHourScanCode;
    ImageView ivRentHourRefresh;
    RelativeLayout sousuo_wai_linearlayout2;

    private Gson gson = new Gson();

    /**
     * Static. When true, initMap only moves the camera and skips the data fetch.
     */
    public static boolean fromlocation = false;

    /**
     * The first call, with aMap still null, only builds the map, registers this class as the
     * listener and sets the location style. It neither moves the camera nor loads data. Every
     * later call recenters on the bundle or the shared location and, unless fromlocation is set,
     * reloads the vehicle data.
     */
    private void initMap() {
        bitmap_car_map_shizu_dian_marker = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_map_shizu_dian_marker);
        bitmap_car_map_shizu_youche = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_map_shizu_youche);
        bitmap_car_map_shizu_youdian = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_map_shizu_youdian);
        // These are pixel sizes for drawing text on the site bitmaps. For example, 3dp is 6px at
        // density 2.0.
        numSize2 = ViewUtil.sp2px(context, 11);
        topPadding = ViewUtil.dip2px(context, 3);
        // Opaque white.
        paintColor = Color.rgb(0xff, 0xff, 0xff);

        // Everything in this branch runs once, because aMap stays non-null afterwards.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setOnMapTouchListener(this);
            aMap.setOnMapLoadedListener(this);
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);// 设置放大缩小按钮
            mUiSettings.setRotateGesturesEnabled(false);// 设置地图可旋转
            mUiSettings.setTiltGesturesEnabled(false);// 设置地图可倾斜
            geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(this);
            // Pinch zoom keeps the map center fixed, so the center marker stays over the same
            // point.
            aMap.getUiSettings().setGestureScaleByMapCenter(true);   //放大和缩小围绕地图中心点
            routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(this);


            //设置定位
            MyLocationStyle myLocationStyle = new MyLocationStyle();
//连续定位，蓝点不会移动到地图中心点
            myLocationStyle.interval(2000);
            myLocationStyle.myLocationType(5);
            myLocationStyle.strokeWidth(1);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location));
            // Alpha 0 makes the accuracy circle border fully transparent; the radius fill below is
            // transparent as well.
            myLocationStyle.strokeColor(Color.argb(0, 16, 143, 225));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 16, 143, 225));// 设置圆形的填充颜色
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            AMapUtil.setMapCustomStyle(aMap);
        } else {
            // Coordinates arriving in the bundle replace the current position. All overlays and
            // the cached list are cleared first, so markers from the previous position do not
            // remain.
            if (bundle != null) {
                newLatLng = new LatLng(SystemUtils.parseDouble(bundle.getString("lat")), SystemUtils.parseDouble(bundle.getString("lng")));
                adress = bundle.getString("adress");
                city = bundle.getString("city");
                province = bundle.getString("province");
                district = bundle.getString("district");
                detailLng = SystemUtils.parseDouble(bundle.getString("lng"));
                detailLat = SystemUtils.parseDouble(bundle.getString("lat"));

                aMap.clear();
                if (myList != null)
                    myList.clear();
            } else {
                // With no bundle, the last position kept in the shared data becomes the center.
                detailLng = BJApplication.getShareData().lon;
                detailLat = BJApplication.getShareData().lat;
                newLatLng = new LatLng(detailLat, detailLng);
            }

            String mapRoom = "";
            // When coming from a location pick, the camera moves without fetching data. The saved
            // zoom string is parsed with Float.parseFloat, which throws on a non-numeric value.
            // The parsed zoom stays in room for every later call.
            if (fromlocation) {
                if (BJApplication.getMYIntance().mapRoom != null){
                    mapRoom = BJApplication.getMYIntance().mapRoom;
                    room =Float.parseFloat(mapRoom);
                }
                movePositionStart = new LatLng(detailLat, detailLng);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(detailLat, detailLng), room));
                LogUtil.i("xasdadaaad", "IndexPageController.fromlocation=true");
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(detailLat, detailLng), room));
                // showLevel and mLastTimeCenterPoint are reset to the new center before the fetch.
                // Day rent (buttonPosition 0) and hour rent use different endpoints.
                showLevel = 0;
                mLastTimeCenterPoint = new LatLng(detailLat, detailLng);
                if(BJApplication.getMYIntance().buttonPosition == 0){
                    getHttpData(detailLat, detailLng);
                }else{
                    getRentHourVehiclesAndSitesData(detailLat, detailLng);
                }
                Log.i("asdasdada","1");
                LogUtil.i("xasdadaaad", "IndexPageController.fromlocation=false");
            }

            updateCenterMark();
        }
    }


    /**
     * On success it broadcasts the red-dot state for position 14 and may show the phone-validation
     * dialog. Any exception, such as a null result from Gson on an empty body, is caught. In that
     * case rl_goto_user_center keeps its visibility. Failures are ignored.
     */
    private void getTipsCompleteData() {

        RequestParams params = new RequestParams();
        setStrRequest(AppContext.getInstance().getRequestManager().
                post(context, Constants.INTER + "Tips/CompleteData?", ParamsUtil.getSignParams("post", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Gson gson=new Gson();
                            ValidateDialogInfo vdi = gson.fromJson(result, ValidateDialogInfo.class);
                            /*个人信息状态*/
                            Intent intent_inputStatistics=new Intent();
                            // Any toenum above 0 turns the red dot on; 0 or below turns it off.
                            intent_inputStatistics.putExtra("isRedDotVisible",vdi.toenum >0?true:false);
                            intent_inputStatistics.putExtra("position",14);
                            intent_inputStatistics.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
                            context.sendBroadcast(intent_inputStatistics);

                            // The dialog shows only when m_c_t is 0, and never while the previous
                            // one is still showing. Reusing one ValidatePhone keeps repeated
                            // responses from stacking dialogs.
                            if (vdi.mc != null && vdi.mc.m_c_t == 0) {
                                if (validatePhone == null) {
                                    validatePhone = new ValidatePhone();
                                }
                                if (validatePhone.dialog == null || !validatePhone.dialog.isShowing()) {
                                    validatePhone.showValidatePhoneDialog(context, vdi.mc.title, vdi.mc.yzm_title, vdi.mc.m_c_m, vdi.mc.m_c_m1, loadDialog);
                                }
                            }
                            rl_goto_user_center.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable p, String t) {

                    }
                }));
    }


    /**
     * Runs on every resume, but only the hour-rent mode (buttonPosition 1) does any work here. It
     * branches on getLoadState(): 0, 3 and 1 are logged as home, ebike detail and car detail
     * modes. isActive is set before any early return, so activityIsActive() is true even when the
     * body is skipped.
     */
    public void onResume() {
        isActive = true;
        LogUtil.i("sdsssa","onResume");
        // notExecuteOnResume is a one-shot flag: it is cleared as soon as it is seen, so exactly
        // one resume is skipped each time something sets it.
        if (notExecuteOnResume) {
            notExecuteOnResume = false;
            LogUtil.i("sdsssa","onResume-1");
            return;
        }else {

            if(BJApplication.getMYIntance().buttonPosition == 0){
                LogUtil.i("sdsssa","onResume-gotoRizu");
            }else if(BJApplication.getMYIntance().buttonPosition == 1){

                LogUtil.i("sdsssa","onResume-MapF.getLoadState()-" + getLoadState());
                if(getLoadState() == 0){
                    LogUtil.i("sdsssa","HOME_PAGE_MODE-1");
                    recoveryClickMarker(oldMarker);
                    updateCenterMark();
                    if (BJApplication.getShareData().isLogin) {
                        GetProcessingOrder();
                        LogUtil.i("sdsssa","HOME_PAGE_MODE-2");
                    } else {
                        // Logged-out users get no order check; the camera only returns to the
                        // shared location.
                        animateCamera(new LatLng(BJApplication.getShareData().lat, BJApplication.getShareData().lon));
                        LogUtil.i("sdsssa","HOME_PAGE_MODE-3");
                    }
                }else if(getLoadState() == 3 && !yuyueSuccess){
                    LogUtil.i("sdsssa","EBIKE_DETAIL_MODE-1");
                    ebikeDetailViewController.getpayableTips();
                }else if(getLoadState() == 3 && yuyueSuccess){
                    if (BJApplication.getShareData().isLogin) {
                        LogUtil.i("sdsssa","EBIKE_DETAIL_MODE-2");
                        GetProcessingOrder();
                    } else {
                        LogUtil.i("sdsssa","EBIKE_DETAIL_MODE-3");
                        getRentHourVehiclesAndSitesData(detailLat, detailLng);
                    }
                }else if(getLoadState() == 1){
                    // MapF_Is_Resume_Exetct works the same way: when false, this resume is skipped
                    // and the flag is set back to true, so the next resume in car detail mode
                    // reloads.
                    if (Constants.MapF_Is_Resume_Exetct) {
                        if (BJApplication.getShareData().isLogin) {
                            LogUtil.i("sdsssa","CAR_DETAIL_MODE-1");
                            GetProcessingOrder();
                        } else {
                            LogUtil.i("sdsssa","CAR_DETAIL_MODE-2");
                            getRentHourVehiclesAndSitesData(detailLat, detailLng);
                        }
                    } else {
                        Constants.MapF_Is_Resume_Exetct = true;
                    }
                }
            }
        }
    }

    public boolean activityIsActive(){
        return isActive;
    }

    /**
     * MapView must receive the host's resume. The tips check runs only for logged-in users.
     */
    public void onResumeNormal() {
        mapView.onResume();
        if (BJApplication.getShareData().isLogin) {
            getTipsCompleteData();
        }
    }

    /**
     * The ad request is armed by isFistExecuteOnAd and is made at most once per arming. The flag
     * is cleared even when the stored schedule_status of -1, 1 or 2 suppresses the ad. With no
     * stored status the default "5" lets the ad through.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isFistExecuteOnAd) {
            String schedule_status = BJApplication.getPerferenceUtil().getPerString("schedule_status", "5");
            if (!schedule_status.equals("-1") && !schedule_status.equals("1") && !schedule_status.equals("2")) {
                mapAdverPopUtil.getAdInfo(7);
            }
            isFistExecuteOnAd = false;
        }
    }

    /**
     * ebikeDetailViewController must already be set, because it is dereferenced on every pause.
     */
    public void onPause() {
        mapView.onPause();
        isActive = false;
        ebikeDetailViewController.disposeEbikeViewResource();
    }

    /**
     * isHuiJiaInited is set before inflating, so the popup view, its listeners and the ad request
     * are created only once per controller.
     */
    private void loadHuiJia() {
        if (!isHuiJiaInited) {
            isHuiJiaInited = true;
            View popView = LayoutInflater.from(context).inflate(R.layout.view_general_car, null);
            viewPagerImg = (ImageCycleView) popView.findViewById(R.id.view_pagerimg);
            vie_advertisement_page = (ImageView) popView.findViewById(R.id.vie_advertisement_page);
            vie_xinche = (RelativeLayout) popView.findViewById(R.id.vie_xinche);

            //获取汇加中间广告约传type-14
            getAdInfo(14);
            popView.findViewById(R.id.vie_nianzu).setOnClickListener(this);
            popView.findViewById(R.id.vie_haoche).setOnClickListener(this);
            popView.findViewById(R.id.vie_pinjia).setOnClickListener(this);
            popView.findViewById(R.id.vie_shijia).setOnClickListener(this);
            popView.findViewById(R.id.vie_xueche).setOnClickListener(this);
            popView.findViewById(R.id.vie_peilian).setOnClickListener(this);
            popView.findViewById(R.id.vie_xinche).setOnClickListener(this);
            popView.findViewById(R.id.vie_advertisement_page).setOnClickListener(this);
            popupWindowHelper = new PopupWindowHelper(popView);
        }
    }

    /**
     * 绑定时租地图遮罩层
     */
    private void bindHourRentMapMask() {
        // mian_car_map_view must be inflated before this is called; every control is looked up
        // from it.
        rlHourRentMapMask = (RelativeLayout) mian_car_map_view.findViewById(R.id.hour_rent_map_mask);
        ivRentHourZoomIn = (ImageView) mian_car_map_view.findViewById(R.id.map_zoomin2);
        ivRentHourZoomOut = (ImageView) mian_car_map_view.findViewById(R.id.map_zoomout2);
        ivRentHourZoomIn.setOnClickListener(this);
        ivRentHourZoomOut.setOnClickListener(this);
        sousuo_wai_linearlayout2 = (RelativeLayout) mian_car_map_view.findViewById(R.id.sousuo_wai_linearlayout2);
        sousuo_wai_linearlayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BJApplication.getMYIntance().AdvertForList = true;
                Intent intent_find = new Intent(context, ShizuGroupActivity.class);
                Bundle bundle = new Bundle();
                // Fixed default coordinates are sent when no location is known yet, so the list
                // screen always receives lat and lng.
                if (BJApplication.getMYIntance() != null
                        && BJApplication.getMYIntance()._latLng != null) {
                    bundle.putString("lat", String.valueOf(BJApplication.getMYIntance()._latLng.getLatitude()));
                    bundle.putString("lng", String.valueOf(BJApplication.getMYIntance()._latLng.getLongitude()));
                } else {
                    bundle.putString("lat", "39.904989");
                    bundle.putString("lng", "116.405285");
                }
                bundle.putString("adress", adress);
                bundle.putString("city", city);
                bundle.putString("province", province);
                intent_find.putExtras(bundle);
                context.startActivity(intent_find);
            }
        });

        ivRentHourScanCode = (ImageView) mian_car_map_view.findViewById(R.id.ivRentHourScanCode);
        ivRentHourScanCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The list is rebuilt on each tap, so it holds only the camera entry. The scan
                // opens only through the runnable passed with request code 111.
                permission = new ArrayList<String[]>();
                permission.add(new String[]{"android.permission.CAMERA", "请授予拍照权限"});

                PermissionActionUtil.executePermissionMethod(context, new Runnable() {
                    @Override
                    public void run() {
                        openQrScanActivity();
                    }
                }, permission, 111);
            }
        });

        ivRentHourRefresh = (ImageView) mian_car_map_view.findViewById(R.id.ivRentHourRefresh);
        ivRentHourRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Refresh queries around the stored detailLat and detailLng fields, not the live
                // camera target.
                getRentHourVehiclesAndSitesData(detailLat, detailLng);
            }
        });

        ivRentHourLocation = (ImageView) mian_car_map_view.findViewById(R.id.ivRentHourLocation);
        ivRentHourLocation.setOnClickListener(this);
        hourRentProgressBar = (CircleProgressBar) mian_car_map_view.findViewById(R.id.hourRentProgressBar);
        hourRentProgressBar.setColorSchemeColors(context.getResources().getColor(R.color.c_404040));
        take_car_txt2 = (TextView) mian_car_map_view.findViewById(R.id.take_car_txt2);
        take_car_txt2.setText(context.getText(R.string.str_mapf_takecar));
        main_search_txt2 = (TextView) mian_car_map_view.findViewById(R.id.main_search_txt2);
        // Both hour-rent labels start with the same take-car text.
        main_search_txt2.setText(context.getText(R.string.str_mapf_takecar));
    }

    ArrayList<String[]> permission;

    /**
     * Cancels the request held by loadDialog before leaving the page. The scanner reports back to
     * the activity with request code 333.
     */
    private void openQrScanActivity() {
        if (loadDialog != null && loadDialog.getJSONRequest() != null) {
            loadDialog.getJSONRequest().cancel();
        }
        Intent intent = new Intent(context, QRRentalActivity.class).putExtra("title", "扫码租车");
        context.startActivityForResult(intent, 333);
    }

    /**
     * 绑定日租地图遮罩层
     */
    private void bindDayRentMapMask() {
        rlDayRentMapMask = (RelativeLayout) mian_car_map_view.findViewById(R.id.day_rent_map_mask);
        dayRentDesPageH5 = (Button) mian_car_map_view.findViewById(R.id.btnDayRentDesPageH5);
        dayRentDesPageH5.setBackgroundResource(R.drawable.rizuhuanche);
        dayRentDesPageH5.setOnClickListener(this);
        btnDayRentCarList = (Button) mian_car_map_view.findViewById(R.id.btnDayRentCarList);
        btnDayRentCarList.setOnClickListener(this);
        btnHouseCarList = (Button) mian_car_map_view.findViewById(R.id.btnHouseCarList);
        btnHouseCarList.setOnClickListener(this);
        dayRentprogressBar = (CircleProgressBar) mian_car_map_view.findViewById(R.id.dayRentProgresBar);
        dayRentprogressBar.setColorSchemeColors(context.getResources().getColor(R.color.c_404040));
        sousuo_wai_linearlayout = (RelativeLayout) mian_car_map_view.findViewById(R.id.sousuo_wai_linearlayout);
        imagDINGWEI = (ImageView) mian_car_map_view.findViewById(R.id.car_map_iv_loaction);
        imagDINGWEI.setOnClickListener(this);
        takeCarTv = (TextView) mian_car_map_view.findViewById(R.id.take_car_txt);
        takeCarTv.setText(context.getText(R.string.str_mapf_takecar));
        ImageView map_zoomin = (ImageView) mian_car_map_view.findViewById(R.id.map_zoomin);
        ImageView map_zoomout = (ImageView) mian_car_map_view.findViewById(R.id.map_zoomout);
        map_zoomin.setOnClickListener(this);
        map_zoomout.setOnClickListener(this);
        tvSerrch = (TextView) mian_car_map_view.findViewById(R.id.main_search_txt);
    }

    /**
     * The day and hour masks are exclusive: showing one hides the other.
     */
    private void showDayRentMapMask() {
        rlDayRentMapMask.setVisibility(View.VISIBLE);
        hideHourRentMapMask();
    }

}
