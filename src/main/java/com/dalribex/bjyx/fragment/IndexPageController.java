/*
 * Drives the home map screen: it owns the AMap view and switches between day rent, hour rent of
 * vehicles and sites, and a general-services popup, with the mode kept in the application's
 * buttonPosition. When the camera settles, the centre is reverse-geocoded and nearby markers are
 * requested; the requestCount generation lets newer requests overrule older responses and drawing
 * loops. Marker taps fetch a detail, open the car or e-bike panel through the detail view
 * controllers and plan a walking route. The static loadState records the open view, and the host
 * must forward lifecycle calls, ending with onDestory.
 */
package com.dalribex.bjyx.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.Request;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.route.RouteSearch;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.map.ABWalkRouteOverlay;
import com.dalribex.bjyx.config.ReceiverCfg;
import com.dalribex.bjyx.interf.HiddenPaneListener;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.ActivityData;
import com.dalribex.bjyx.model.CarInfos;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.model.DriveCarBean;
import com.dalribex.bjyx.model.MapMarkers;
import com.dalribex.bjyx.model.ModelContainer;
import com.dalribex.bjyx.model.RentHourSearchCarMapGroupResult;
import com.dalribex.bjyx.model.RentHourSearchCarResult;
import com.dalribex.bjyx.model.SearchCarMapGroupResult;
import com.dalribex.bjyx.model.SearchCarResult;
import com.dalribex.bjyx.model.SiteMarker;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.model.VehicleInfos;
import com.dalribex.bjyx.util.AdSkipperUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.ValidatePhone;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.ImageCycleView;
import com.dalribex.bjyx.view.MapViewMask;
import com.dalribex.bjyx.view.PopupWindowHelper;
import com.dalribex.bjyx.view.pop.MapAdverPopUtil;
import com.google.gson.Gson;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.dalribex.bjyx.activity.common.map.AMapUtil;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.RidingRangeActivity;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.RidingRangeNotMeBikeActivity;
import com.dalribex.bjyx.model.VehicleInfo;
import com.dalribex.bjyx.util.MapHelper;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.ViewUtil;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.volley.RequestParams;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.dalribex.bjyx.activity.renterhour.ShizuGroupActivity;
import com.dalribex.bjyx.model.ValidateDialogInfo;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.qrode.scan.QRRentalActivity;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import android.graphics.drawable.Drawable;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.model.CarDetail;
import com.dalribex.bjyx.model.EbikeDetail;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.VehicleAndSiteDetailCallBack;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.bjyx.util.XiaoMiOrderHelper;
import com.dalribex.sdk.httprequest.CallBacks.CallBack;
import com.dalribex.sdk.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalribex.bjyx.model.SiteInfo;
import com.dalribex.bjyx.util.PxAndDipUtils;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import org.json.JSONException;
import android.view.MotionEvent;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.model.LevelDetail;
import com.umeng.analytics.MobclickAgent;
import java.io.Serializable;
import java.io.IOException;
import java.io.InputStream;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import com.dalribex.bjyx.activity.carpool.CarPoolMainActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.drivetest.DriveTestActivity;
import com.dalribex.bjyx.activity.renterday.FastMeetCarActivity;
import com.dalribex.bjyx.activity.renterday.QiangdanTimedesActivity;
import com.dalribex.bjyx.activity.renterday.RenterDayRVActivity;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.model.ActivityContent;
import com.dalribex.sdk.route.RouteManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.dalribex.bjyx.model.LevelGroup;
import com.dalribex.bjyx.model.SearchCarListMapGroupResult;
import com.dalribex.sdk.config.AppConfig;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import java.util.Iterator;
import org.json.JSONArray;
import android.os.Build;
import com.amap.api.maps.model.animation.ScaleAnimation;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;


/**
 * One instance is registered as the map's marker, click, camera, touch, load and info-window
 * listener and as its info-window adapter, listens to geocode and walk-route results, handles
 * clicks of most buttons and is passed to both detail controllers, so all of these callbacks read
 * and write the same fields below; initMap does the map registrations.
 */
@NBSInstrumented
public class IndexPageController implements IRentHourMapEvents, AMap.OnMarkerClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, IEbikeGoHomeListener, IRentHourCarGoHomeListener,
        AMap.OnMapClickListener, AMap.OnMapTouchListener, AMap.OnMapLoadedListener,
        View.OnClickListener, RouteSearch.OnRouteSearchListener,
        ViewPager.OnPageChangeListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    /**
     * 首页
     */
    public static final int HOME_PAGE_MODE = 0;

    /**
     * Value loadState holds while the car detail panel is open; the code writes the bare numbers
     * 0, 1 and 3 directly, and getInfoWindow and render also test for 2.
     */
    public static final int CAR_DETAIL_MODE = 1;

    public static final int OTHER_MODE = -1;
    public static final int EBIKE_DETAIL_MODE = 3;
    /**
     * *******缩放等级**********
     */
    private static final float MAP_ZOOM = 16.0f;

    /**
     * Quick booking box over the map; changLocationImg shows it in day-rent mode and hides it in
     * hour-rent mode.
     */
    public RelativeLayout dingche;
    private TextView dingcheNumber, dingcheNumberM;
    private ImageView dingcheTitle;
    private static final String TAG = "MapF";
    /**
     * 当前电动车位置信息
     */
    public static LatLng bikeCurPos;
    /**
     * 只执行一次onresume
     */
    public static boolean notExecuteOnResume = false;
    /**
     * Set true when a controller is constructed; nothing in this class sets it back.
     */
    public static boolean isIndexPageLoaded = false;
    /**
     * Static, so every instance and any reader through getLoadState sees the same view state: 0
     * home, 1 car detail, 3 e-bike detail. The constructor resets it to 0, and
     * onCameraChangeFinish skips reloading while it is 1 or 3.
     */
    private static int loadState = 0;
    public ImageView imgScreen;
    /**
     * Obtained from mapView on the first initMap call, which also wires every listener; later
     * initMap calls only move the camera and reload.
     */
    protected AMap aMap;
    /**
     * The hosting Activity, used for inflation, broadcasts, dialogs and starting screens;
     * onDestory sets it to null, so methods that touch it must not run afterwards.
     */
    private Activity context;
    private Bundle savedInstanceState;
    private Bundle bundle;

    public PopupWindowHelper popupWindowHelper;
    /**
     * Latitude of the point for the next reload; onCameraChangeFinish, initMap and handler message
     * 3 update it, and the refresh button, mode switches and filter clearing reload around it.
     */
    private double detailLat;
    private double detailLng;
    /**
     * Pending-order dialog; showTipsDialog dismisses a showing instance before creating a new one,
     * so at most one is open.
     */
    private Dialog dialog = null;
    private MapView mapView;
    private DriveDetailViewController driveDetailViewController;
    private View mian_car_map_view;
    private View mViewDropDown;
    private View homeTitleLayout;
    private LinearLayout conect_out, conect_out_lay;
    private LinearLayout llCarRent, llCarRentOutISede;
    private Marker driveSiteClickMarker;// 自驾的标记点
    /**
     * *当前购买服务的车组ID**
     */
    private String _groupId;
    /**
     * Vehicle type from the jump-to-detail broadcast, -1 when the extra is missing; PanelReceiver
     * fetches an e-bike site detail for 1 and a car site detail for anything else.
     */
    private int _vechileType;

    private View detail_car_bottombar;// 汽车展示界面底栏
    private View detail_drive_bottombar;// 自驾展示界面底栏
    private View detail_ebike_bottombar;// 电动车详细
    private RouteSearch routeSearch;// 路线规划
    /**
     * **********在详情页显示的右上角租车按钮**************
     */
    private TextView takeCarTv;

    public TextView take_car_txt2, main_search_txt2;

    private RelativeLayout clean_search_ll;// 清除查询的选组
    private TextView clean_search_txt1; // 清除查询条件
    /**
     * Last string request handed over through setStrRequest; canCelStrRequest cancels it when the
     * user switches to day rent.
     */
    private Request<String> strRequest;
    private RelativeLayout sousuo_wai_linearlayout;
    RelativeLayout sousuo_wai_linearlayout2;

    /**
     * ******当前选中汽车的相关信息*******
     */
    private Request<JSONObject> request;
    /**
     * Last parsed car or car-site detail response, replaced on every successful detail fetch.
     */
    private ModelContainer<CarInfos> carDetail;
    /**
     * ******当前选中电动车的相关信息*******
     */
    private ModelContainer<VehicleInfos> ebikeDetail;
    private boolean isClickMarker = false;
    private BitmapDescriptor bdBitmapDescriptor = null;
    /**
     * *****解析json数据使用的Gson***********
     */
    private Gson gson = new Gson();
    // 地图覆盖类的标记点
    private ModelContainer<MapMarkers> mapMarkers;
    /**
     * The marker the user last selected. Day-rent group markers carry titles such as "3:" whose
     * number indexes mapGroupList, and onDayMarkClick and recoveryClickMarker parse it back;
     * hour-rent markers carry a SiteInfo or VehicleInfo object instead.
     */
    public Marker oldMarker;
    /**
     * True while a day-rent info window counts as open; the delayed runnable and closeWindow clear
     * it.
     */
    private boolean isshowMark = false;
    /**
     * Location marker that each detail view removes when it opens and the home views remove when
     * they close the panel.
     */
    private Marker detailLocalMaker;
    /* 是否显示网点层级标志 */
    boolean showSiteLevelFlag = true;
    /**
     * *****地图中心点marker上一次的坐标的纬度*********
     */
    double curCenterMarkerLat = 0;
    /**
     * *****地图中心点marker上一次的坐标的经度*********
     */
    double curCenterMarkerLng = 0;
    /**
     * Overlay over the map whose double tap zooms one level around the last settled centre, wired
     * in initView.
     */
    private MapViewMask llMapMask;
    /**
     * 日租当前可显示的所有网点
     */
    private volatile LinkedHashMap<String, Marker> dayRentSiteData = new LinkedHashMap<String, Marker>();
    private boolean drivecarDetail = false;
    // 无车站点
    private Marker noneSiteMarker;

    /**
     * Generation number for map data requests. Each reload increments it and keeps the new value;
     * response callbacks and marker loops compare that value with the current one and stop when
     * they differ. Example: a pan starts request 5, a second pan starts 6 before 5 answers; 5's
     * response finds 6 current and is ignored.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);
    private AtomicBoolean isReqFinish = new AtomicBoolean(true);
    private Map<Integer, Integer> screenCarMap = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> screenBikeMap = new HashMap<Integer, Integer>();
    private List<CarList> myList = new ArrayList<CarList>();
    private List<DriveCarBean.DataBean.ListBean> driveCarList = new ArrayList<>();
    /**
     * Day-rent groups from the last parse; a day marker's title number is its index here, so this
     * must stay the list the current markers were drawn from.
     */
    private ArrayList<SearchCarMapGroupResult> mapGroupList = new ArrayList<SearchCarMapGroupResult>();
    private ArrayList<SiteMarker> rentHourMapGroupList = new ArrayList<SiteMarker>();

    /**
     * 时租图标
     */
    private Bitmap bitmap_car_map_shizu_dian_marker, bitmap_car_map_shizu_youche, bitmap_car_map_shizu_youdian;

    /**
     * **********搜索当前地理信息所包含的车辆**************
     */
    private ArrayList<SearchCarResult> searchCarResultList = new ArrayList<SearchCarResult>();
    /**
     * 时租预约按钮
     */
    public RadioButton mainRBtnShiZu;
    private RadioButton mainRBtnRiZu;
    private RadioButton mainRBtnGeneral;

    /**
     * 日租租车列表按钮，时租租车列表按钮
     */
    private Button btnDayRentCarList, btnHouseCarList;


    private List<RentHourSearchCarResult> rentHourSearchCarResultList;


    /**
     * ***************时租底层布局*********
     */
    private View rentHourSearchFrLayout;
    /**
     * *********时租信息栏高度*************
     */
    private int rentViewHeight;
    /**
     * *****载入遮罩**********
     */
    private ActivityDialog loadDialog;
    private Request<String> rentHourListReq;
    private Button dayRentDesPageH5;
    /**
     * Spinner shown in place of the refresh icon while an hour-rent request runs;
     * canCleHttpRequest and stopHourRentLoadingView swap them back.
     */
    private CircleProgressBar hourRentProgressBar;
    /**
     * Spinner shown while a day-rent request runs; diaogdis and canCleHttpRequest hide it.
     */
    private CircleProgressBar dayRentprogressBar;
    /**
     * Walking distance in metres of the last planned route, handed to the e-bike panel through
     * handler message 4.
     */
    private int distanceEbike;
    /**
     * E-bike type of the current order; navagate stores the caller's value and bindEbikeDetailView
     * sets 0.
     */
    private int mEBikeType = -1;
    private Marker navStartMarker;//时租车点导航的起点，marker
    private BitmapDescriptor bdNavStartMarkerDescriptor;

    ImageView ivRentHourDes;
    ImageView ivRentHourList;
    ImageView ivRentHourRefresh;
    ImageView ivRentHourScanCode;
    private ImageView ivRentHourLocation;
    private ImageView ivRentHourZoomIn;
    private ImageView ivRentHourZoomOut;

    /**
     * Day-rent and hour-rent control layers; each show method hides the other layer, so after
     * either call at most one is visible.
     */
    private RelativeLayout rlDayRentMapMask, rlHourRentMapMask;

    /**
     * Zoom of the last settled camera, written by onCameraChangeFinish and read by the double-tap
     * zoom.
     */
    private float mLastTimeLevel;
    /**
     * Camera centre and zoom captured at each marker tap, so quitNavMode can return the camera
     * there after a route view.
     */
    private LatLng lastTimeCenterPoint;
    private float lastTimeLevel;

    private List<RentHourSearchCarResult> shizuList = new ArrayList<RentHourSearchCarResult>();
    //时租优惠券布局
    private RelativeLayout vie_xinche;
    /**
     * Activity image in the general-services popup; getActivityPicture swaps it with vie_xinche
     * depending on whether an image is available.
     */
    private ImageView vie_advertisement_page;
    /**
     * Advert carousel in the general-services popup, filled by getAdInfo.
     */
    private ImageCycleView viewPagerImg;

    private String distance = "", carTipText = "",
            province = "";
    private AtomicBoolean isFromShiZuGroupClick = new AtomicBoolean(false);// 点击主界面的marker
    /**
     * Hidden marker rebuilt by addMapCenterMark under the on-screen centre pin;
     * onCameraChangeFinish reads its map position as the point to geocode and search around.
     */
    private Marker centerMark;
    /**
     * Lets onWindowFocusChanged request the map advert only on the first focus gain after
     * construction.
     */
    private boolean isFistExecuteOnAd = false;
    private PanelReceiver mPanelReceiver;
    /**
     * Address parts from the last reverse geocode, empty until then; createRequestObject sends
     * them and the list screens receive them in bundles.
     */
    private String adress = "", city = "", district = "";

    /**
     * Text size, top offset and white colour for getBitMapExt, computed from the display in
     * initMap.
     */
    private float topPadding;
    private float numSize2;
    private int paintColor;
    /**
     * 网点默认没有车图标
     */
    private List<Marker> noCarMarker;
    /**
     * 网点默认有车图标
     */
    private List<Marker> mapStoresMarkers = new ArrayList<Marker>();
    /**
     * Positions of the hour-rent markers of the latest draw; showSiteMarker and showVehicleMarker
     * append, showRentHourMarkers clears it and appends the map centre after drawing.
     */
    private List<LatLng> pointList = new ArrayList<LatLng>();


    /**
     * Site sent by the jump-to-detail broadcast; its location list holds longitude at index 0 and
     * latitude at index 1, as the marker code reads it.
     */
    private RentHourSearchCarMapGroupResult noneSiteInfo;
    /**
     * Set, together with idloading, by handler message 0.
     */
    private boolean isLoad = false;
    private boolean idloading = false;

    /**
     * Created once and reused; a new phone dialog is opened only when none is showing.
     */
    private ValidatePhone validatePhone = null;

    /**
     * Last activity-picture response; the advert image click opens the link of its first entry.
     */
    private ActivityData mActivityData;
    ArrayList<String[]> permission;

    /**
     * Set when a day-rent marker tap recentres the camera; handler message 3 then skips the
     * geocode and reload, and resets it.
     */
    private boolean clickmarked=false;
    private PopupWindow popupWindow;
    /**
     * Last inflated custom info window; routeDisplay adds its height to the top padding so the
     * window stays visible.
     */
    private View mWindowInfo;
    public ImageView imagDINGWEI;

    /**
     * Cleared right before a programmatic camera move so the following onCameraChangeFinish
     * records the position but skips geocoding and reloading; that method sets it back to true.
     */
    private boolean isExecuteMethodCameraChangeFinish = true;//onCameraChangeFinish标志
    /**
     * Centre of the last hour-rent reload; onCameraChangeFinish reloads only after the centre has
     * moved moveRefreshDistance away from it.
     */
    private LatLng movePositionStart = null;
    /**
     * In metres, as AMapUtils.calculateLineDistance measures: 1 * 1000 = 1000 m.
     */
    private float moveRefreshDistance = 1*1000;

    /**
     * Selected icons for single-car groups. Icons are picked with rand.nextInt(8), which yields 0
     * to 7, so each of the four icon arrays must keep at least eight entries.
     */
    private int[] arrCheckedIcon = {R.drawable.car_map_normal_location_off1, R.drawable.car_map_normal_location_off2,
            R.drawable.car_map_normal_location_off3, R.drawable.car_map_normal_location_off4,
            R.drawable.car_map_normal_location_off5, R.drawable.car_map_normal_location_off6,
            R.drawable.car_map_normal_location_off7, R.drawable.car_map_normal_location_off8};
    /**
     * Unselected icons for day-rent cars whose boxPlusInstall is not 1, chosen at random the same
     * way.
     */
    private int[] arrUnCheckedIcon = {R.drawable.car_map_normal_location_on1, R.drawable.car_map_normal_location_on2,
            R.drawable.car_map_normal_location_on3, R.drawable.car_map_normal_location_on4,
            R.drawable.car_map_normal_location_on5, R.drawable.car_map_normal_location_on6,
            R.drawable.car_map_normal_location_on7, R.drawable.car_map_normal_location_on8};
    /**
     * Unselected icons for day-rent cars with boxPlusInstall 1 and for hour-rent cars whose
     * newEnergyStatus is not 1.
     */
    private int[] arrEKeyUnCheckedIcon = {R.drawable.car_map_normal_location1, R.drawable.car_map_normal_location2,
            R.drawable.car_map_normal_location3, R.drawable.car_map_normal_location4,
            R.drawable.car_map_normal_location5, R.drawable.car_map_normal_location6,
            R.drawable.car_map_normal_location7, R.drawable.car_map_normal_location8};
    /**
     * Unselected icons for hour-rent cars whose newEnergyStatus is 1.
     */
    private int[] arrDianUnCheckedIcon = {R.drawable.car_map_dian_normal_location1,
            R.drawable.car_map_dian_normal_location2, R.drawable.car_map_dian_normal_location3,
            R.drawable.car_map_dian_normal_location4, R.drawable.car_map_dian_normal_location5,
            R.drawable.car_map_dian_normal_location6, R.drawable.car_map_dian_normal_location7,
            R.drawable.car_map_dian_normal_location8};
    private Random rand = new Random();
    private MapAdverPopUtil mapAdverPopUtil = null;
    /**
     * Marker level derived from the zoom by zoomToLevel in hour rent; 3 and 2 mark aggregated
     * markers whose taps zoom in, 0 individual markers, and createRequestObject sends it.
     */
    private int showLevel = 0;
    private int oldShowLevel = -1;
    /**
     * Zoom for initMap's camera moves, starting at 16; when fromlocation is set it is replaced by
     * the parsed application mapRoom value.
     */
    private Float room = 16.0f;
    /**
     * Carousel entries from getAdInfo; the carousel's click position indexes this list.
     */
    private List<TopImage> imgList = null;
    private AtomicInteger platIconLoadFailCount = new AtomicInteger(0);
    private AtomicInteger platIconLoadFailReqCount = new AtomicInteger(0);
    private final int platIconLoadFailReqCountMax = 2;
    /**
     * Cleared by onPause and set by onResume; showTipsDialog does nothing while it is false.
     */
    private boolean isActive = true;
    /**
     * The channel the user picked last, one of the two event constants or empty;
     * GetProcessingOrder's no-order branch uses it to decide whether to load hour rent.
     */
    private String event = "";
    private List<PoiItem> poiItems = new ArrayList<PoiItem>();
    private Bitmap levelBgBitmap = null;
    /**
     * Hour-rent site markers keyed by group id string, filled by showSiteMarker;
     * getMapGroupPosition looks markers up here.
     */
    private HashMap<String, Marker> siteMarkers = new HashMap<String, Marker>();
    /**
     * Value sent as corId when buttonPosition is 2 and showSiteLevelFlag is false.
     */
    private int driveCarId = 3604;
    private List<DriveCarBean.DataBean.CoordinateBean> addressList = new ArrayList<>();
    private Object radius = null;
    private boolean isCar = false;

    private RenterHourDetailViewController renterHourDetailViewController;
    private EbikeDetailViewController ebikeDetailViewController;

    /**
     * Created with a callback, so it is bound to the looper of the thread that constructs the
     * controller. Message codes: -1 network failure toast, -2 empty-data toast, 0 load flags, 2
     * hide the day-rent loader, 3 geocode and reload when the centre moved, 4 push the route
     * distance to the e-bike panel, 5 draw a no-site marker.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by a failed day- or hour-rent request.
                case -1:
                    diaogdis();
                    ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    break;
                // Sent when a request body can't be built or a response can't be handled.
                case -2:
                    ToastUtil.showBottomtoast(context, "暂无数据");
                    diaogdis();
                    break;
                case 0:
                    isLoad = true;
                    idloading = true;
                    break;

                case 2:

                    diaogdis();
                    break;
                case 3:

                    // Reads cameraPosition as last stored by onCameraChangeFinish, so that must
                    // have run before this message. With an earlier centre, geocoding and
                    // reloading happen only when the new centre is more than 100 m away and no
                    // marker tap caused the move; a 60 m drift does nothing, a 150 m pan reloads.
                    if (oldLatLng != null) {
                        if ((int) AMapUtils.calculateLineDistance(oldLatLng,
                                cameraPosition.target) > 100 && !clickmarked) {
                            /**
                             * 获取当前中心点位置
                             */
                            newLatLng = cameraPosition.target;

                            // Reverse geocode within 200 m of the centre in AMap coordinates; the
                            // answer arrives in onRegeocodeSearched.
                            RegeocodeQuery query = new RegeocodeQuery(
                                    new LatLonPoint(newLatLng.latitude,
                                            newLatLng.longitude), 200,
                                    GeocodeSearch.AMAP);
                            detailLng = newLatLng.longitude;
                            detailLat = newLatLng.latitude;
                            // Shared centre that the list screens opened from this controller
                            // start at.
                            BJApplication.getMYIntance()._latLng = new LatLonPoint(
                                    newLatLng.latitude, newLatLng.longitude);
                            geocoderSearch.getFromLocationAsyn(query);
                            try {
                                getHttpData(detailLat, detailLng);
                            }catch (Exception e){
                            }
                        }
                    } else {
                        // First message since construction: there is no earlier centre to compare
                        // with, so any move not caused by a marker tap reloads.
                        if (!clickmarked) {
                            /**
                             * 获取当前中心点位置
                             */
                            newLatLng = cameraPosition.target;

                            RegeocodeQuery query = new RegeocodeQuery(
                                    new LatLonPoint(newLatLng.latitude,
                                            newLatLng.longitude), 200,
                                    GeocodeSearch.AMAP);
                            detailLng = newLatLng.longitude;
                            detailLat = newLatLng.latitude;
                            BJApplication.getMYIntance()._latLng = new LatLonPoint(
                                    newLatLng.latitude, newLatLng.longitude);
                            geocoderSearch.getFromLocationAsyn(query);
                            getHttpData(detailLat, detailLng);
                        }
                    }

                    // Stored even when nothing was reloaded, so the 100 m test compares with the
                    // previous message's centre, not the last reload; two 60 m steps never trigger
                    // it.
                    oldLatLng = cameraPosition.target;
                    // The marker-tap suppression covers one message only.
                    clickmarked = false;
                    break;

                case 4:

                    // distanceEbike was set just before this message by onWalkRouteSearched.
                    ebikeDetailViewController.getNavResult(distanceEbike);

                    break;
                // 散落在各地的无车站点
                case 5:
                    // Draws the marker of a site without vehicles through addNoSiteFromShiZuGroup.
                    addNoSiteFromShiZuGroup();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * When true, initMap zooms to the stored mapRoom and leaves loading to the camera callback,
     * and onCameraChangeFinish skips the 1 km test once and then clears it.
     */
    public static boolean fromlocation = false;
    /**
     * 定时器
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (oldMarker != null && isshowMark == true) {
                isshowMark = false;
                oldMarker.hideInfoWindow();
            }
        }
    };

    // 首次提示时弹出清除查询的弹窗
    Runnable popupRunnable = new Runnable() {
        @Override
        public void run() {
            if (BJApplication.getPerferenceUtil().getNokeyBoolean("ISSHOWED_MAP_CLRAN_POPUPWINDOW", true)) {
                initPopupWindow(mViewDropDown);
            }
        }
    };

    // 轮播广告点击跳转
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            AdSkipperUtils.skip(imgList.get(position).getApp_channel(),
                    imgList.get(position).getUrl(), context);
        }
    };

    /**
     * Static; true while the e-bike panel shows a booked or running order. Map taps then keep the
     * panel open, onResume checks the order or reloads instead of fetching payable tips, and the
     * route callback does not re-fit the camera.
     */
    public static boolean yuyueSuccess = false;
    private LatLng newLatLng;
    private LatLng oldLatLng;
    private CameraPosition cameraPosition;

    /**
     * Day-rent search box text, set to the formatted address after each reverse geocode.
     */
    public TextView tvSerrch;
    /**
     * Return code, corporation id and group name of the ordered e-bike, kept by navagate for the
     * info window and its click; the first two are replaced only by non-empty values.
     */
    private String mReturnCode, mCorpId, mGroupName;
    /**
     * Ends of the last route query; onWalkRouteSearched re-fits the camera to them.
     */
    private LatLonPoint mStartPoint, mEndPoint;
    /**
     * At most one walking route overlay exists: onWalkRouteSearched removes the old one before
     * adding a new one, and the home views remove it.
     */
    private ABWalkRouteOverlay walkRouteOverlay;

    private SearchLayoutReceiver mSearchReceiver;
    private RelativeLayout rl_goto_user_center;
    private TextView tv_goto_user_center_prompt;
    private RadioGroup mapRgroup;
    /**
     * Values stored in event to remember the chosen channel; GetProcessingOrder compares event
     * with the same literal strings.
     */
    public static final String Event_Click_Rent_Hour_Channel = "clickrenthourchannel";
    public static final String Event_Click_Rent_Day_Channel = "clickrentdaychannel";


    private GeocodeSearch geocoderSearch;

    /**
     * Guards loadHuiJia so the general-services popup is inflated once.
     */
    private boolean isHuiJiaInited = false;

    /**
     * Reopens the general-services popup, only while that tab is checked and the Activity is not
     * finishing.
     */
    public void showPop() {
        if (mainRBtnGeneral.isChecked() && popupWindowHelper != null && context != null && !context.isFinishing()) {
            popupWindowHelper.showFromBottom(mapRgroup);
        }
    }

    /**
     * On a search-box broadcast: closes the list panel, resets the title and day-rent selection,
     * and redraws the centre pin.
     */
    public class SearchLayoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hiddenPane();
            shizuTouchDownEnent();
            updateCenterMark();

        }
    }

    /**
     * Registers three receivers on the Activity: navigation position and bike-use events, map
     * refresh and jump-to-detail events, and search clicks. unRegisterReceiver, called from
     * onDestory, undoes all three.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROAD_CAST_FILTER_NAV_NEW_POSITION");
        filter.addAction("BROAD_CAST_FILTER_USING_BIKE");
        receiveBroadCast = new ReceiveBroadCast();
        context.registerReceiver(receiveBroadCast, filter);

        mPanelReceiver = new PanelReceiver();
        IntentFilter _filter1 = new IntentFilter();
        _filter1.addAction(ReceiverCfg.RefershMap);
        // 刷新地图后自动跳转到详细页面
        _filter1.addAction("HOME_PAGE_REFRESH_AND_JUMP_TO_DETAIL_VIEW");
        context.registerReceiver(mPanelReceiver, _filter1);

        mSearchReceiver = new SearchLayoutReceiver();
        IntentFilter _filter2 = new IntentFilter();
        _filter2.addAction(ReceiverCfg.ShowSearchClick);
        context.registerReceiver(mSearchReceiver, _filter2);
    }

    /**
     * Null checks skip receivers that were never created.
     */
    private void unRegisterReceiver() {
        if (receiveBroadCast != null)
            context.unregisterReceiver(receiveBroadCast);
        if (mSearchReceiver != null)
            context.unregisterReceiver(mSearchReceiver);
        if (mPanelReceiver != null) {
            context.unregisterReceiver(mPanelReceiver);

        }
    }

    private MainFragment mainFragment;
    private ReceiveBroadCast receiveBroadCast;

    /**
     * Order matters: the layout is inflated before initView looks up its views, initView creates
     * loadDialog and calls mapView.onCreate before initMap asks mapView for the map, and the
     * detail controllers come last so they receive the inflated bottom bars and the dialog. aMap
     * is still null here, so initMap only wires listeners; its loading branch runs on later calls
     * such as setParameters.
     */
    public IndexPageController(Activity act, Bundle savedInstanceState,
                               MainFragment mainFragment) {
        this.context = act;
        this.savedInstanceState = savedInstanceState;
        // loadState is static and keeps any earlier value, so it is reset to the home view.
        IndexPageController.setLoadState(0);
        this.mainFragment = mainFragment;
        mian_car_map_view = LayoutInflater.from(context).inflate(
                R.layout.car_map, null);
        mViewDropDown = mian_car_map_view
                .findViewById(R.id.car_main_top);

        isIndexPageLoaded = true;
        initView();
        initMap();
        registerReceiver();
        isFistExecuteOnAd = true;

        // Registers with a static listener holder on MainActivity so its hiddenPaneEvent closes
        // the list panel and resets the selection here.
        MainActivity.toastListenerUser
                .setToastListener(new HiddenPaneListener() {
                    @Override
                    public void hiddenPaneEvent() {
                        shizuTouchDownEnent();
                        hiddenPane();
                    }
                });

        // The controller is passed for two parameters, and both detail controllers share
        // loadDialog and rentHourSearchFrLayout.
        renterHourDetailViewController = new RenterHourDetailViewController(
                loadDialog, this,
                this, rentHourSearchFrLayout, detail_car_bottombar, act);
        ebikeDetailViewController = new EbikeDetailViewController(loadDialog,
                this,
                this, rentHourSearchFrLayout, detail_ebike_bottombar, act);

        // Seeded with the stored user location so marker taps before the first settled camera
        // still have a route start point.
        mLastTimeCenterPoint = new LatLng(BJApplication.getShareData().lat, BJApplication.getShareData().lon);

    }

    private LatLng mLastTimeCenterPoint;

    public static int getLoadState() {
        return loadState;
    }

    public static void setLoadState(int state) {
        loadState = state;
    }

    /**
     * Cancels the pending map request, unregisters receivers, destroys the map view and drops the
     * fragment and Activity references; the controller can't be used afterwards.
     */
    public void onDestory() {
        if (getJSONRequest() != null) {
            getJSONRequest().cancel();
            request = null;
        }
        unRegisterReceiver();
        getMapView().onDestroy();

        mainFragment = null;
        context = null;

    }

    /**
     * Restores the mode from the application's buttonPosition: 0 checks day rent, 1 checks hour
     * rent and, when logged in, looks for a running order. Other values leave both layers as
     * initView hid them. initView calls this before attaching MainGroupListener, so these
     * setChecked calls do not reach the listener.
     */
    public void setDefaultBtn() {

        if (BJApplication.getMYIntance().buttonPosition == 0) {
            mainRBtnRiZu.setChecked(true);
            showDayRentMapMask();
            event = "clickrentdaychannel";
        } else if( BJApplication.getMYIntance().buttonPosition == 1) {
            mainRBtnShiZu.setChecked(true);
            showHourRentMapMask();
            event = "clickrenthourchannel";
            if(BJApplication.getShareData().isLogin){ GetProcessingOrder(); }
        }
    }

    /**
     * Handles taps on an e-bike info window; markers without a VehicleInfo object are ignored.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        LogUtil.i("xasdlasd", "onInfoWindowClick-1");
        if (marker.getObject() != null) {
            LogUtil.i("xasdlasd", "onInfoWindowClick-2");
            if (marker.getObject() instanceof VehicleInfo) {
                // The marker created by navagate is titled "order" and uses the stored mCorpId;
                // other e-bike markers use the first vehicle of ebikeDetail. A corporation id
                // equal to 100000 opens RidingRangeActivity with the return mode, any other opens
                // RidingRangeNotMeBikeActivity.
                if ((marker.getTitle() != null && marker.getTitle().equals("order"))
                        && (marker.getObject() instanceof VehicleInfo)) {
                    VehicleInfo vehicleMarker = (VehicleInfo) marker.getObject();
                    if ("100000".equals(mCorpId)) {
                        Intent intent = new Intent(context, RidingRangeActivity.class);
                        intent.putExtra("carItemId", vehicleMarker.getRentcontentId());
                        // getReturnMode must be non-null; its text is parsed back to an int.
                        intent.putExtra("returnType",
                                Integer.valueOf(vehicleMarker.getReturnMode().toString()));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, RidingRangeNotMeBikeActivity.class);
                        intent.putExtra("carItemId", vehicleMarker.getRentcontentId());
                        context.startActivity(intent);
                    }
                } else {
                    // Needs at least one vehicle in the last e-bike detail, otherwise the tap does
                    // nothing.
                    if (ebikeDetail.getData() != null
                            && ebikeDetail.getData().getVehicleDetailVos() != null
                            && ebikeDetail.getData().getVehicleDetailVos().size() != 0) {
                        VehicleInfo vehicleMarker = (VehicleInfo) marker.getObject();

                        if (100000 == ebikeDetail.getData().getVehicleDetailVos().get(0).getCorpId()) {
                            Intent intent = new Intent(context, RidingRangeActivity.class);
                            intent.putExtra("carItemId", Integer.valueOf(ebikeDetail.getData().getVehicleDetailVos()
                                    .get(0).getCarItemId().toString()));
                            intent.putExtra("returnType",
                                    Integer.valueOf(vehicleMarker.getReturnMode().toString()));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, RidingRangeNotMeBikeActivity.class);
                            intent.putExtra("carItemId", Integer.valueOf(ebikeDetail.getData().getVehicleDetailVos()
                                    .get(0).getCarItemId().toString()));
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

    /**
     * Provides no content view; the whole window is built in getInfoWindow.
     */
    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }
        
    /**
     * Builds a custom window only while loadState is 2 or 3; in any other state null is returned.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = null;
        if (loadState == 2 || loadState == 3) {
            infoWindow = context.getLayoutInflater()
                    .inflate(R.layout.c_drive_window, null);
            
            // Kept so routeDisplay can measure the window when it sets the camera padding.
            mWindowInfo = infoWindow ;
            render(marker, infoWindow);
            
        }
        
       
        return infoWindow;

    }
    
    /**
     * Fills the window from the marker. In loadState 2 the title is split on '$' and its third
     * field becomes the text, e.g. "a$b$c" shows "c", so such titles need at least three fields.
     * In loadState 3 the VehicleInfo return mode picks the texts: 2 designated parking points, 4
     * free return inside the area, 1 return into a named group.
     */
    @SuppressLint({ "CutPasteId", "NewApi" })
    public void render(Marker marker, View view) {
        TextView ebike_title = (TextView) view.findViewById(R.id.ebike_title);
        TextView ebike_content = (TextView) view.findViewById(R.id.ebike_content);
        LogUtil.i("xasdlasd", "render-1");
        if (loadState == 2) {
            LogUtil.i("xasdlasd", "render-2");
            String[] driveMarkerArr = marker.getTitle().split("\\$");
            String content = driveMarkerArr[2];
            ebike_content.setText(content);
        } else if (loadState == 3) {
            LogUtil.i("xasdlasd", "render-3");
            if (marker.getObject() instanceof VehicleInfo ) {
                LogUtil.i("xasdlasd", "render-4");
                VehicleInfo vehicleMarker = (VehicleInfo) marker
                        .getObject();
                if (vehicleMarker.getReturnMode() == 2) {
                    ebike_title.setText("限指定停车点还车");
                    ebike_content.setText("查看运营区域和停车点");
                } else if (vehicleMarker.getReturnMode() == 4) {
                    ebike_title.setText("运营区域内自由还车");
                    ebike_content.setText("查看运营区域和推荐停车点");
                } else if (vehicleMarker.getReturnMode() == 1) {
                   
                    // For return mode 1 the name comes from mGroupName on the order marker,
                    // otherwise from ebikeDetail only when it holds exactly one vehicle; in every
                    // other case it stays empty.
                    String returnSiteName = "";
                    if ((marker.getTitle() != null && marker.getTitle().equals("order"))
                            && (marker.getObject() instanceof VehicleInfo)) {
                        returnSiteName = mGroupName;
                    } else {
                        if (ebikeDetail.getData() != null
                                && ebikeDetail.getData().getVehicleDetailVos() != null
                                && ebikeDetail.getData().getVehicleDetailVos().size() == 1) {
                            returnSiteName = ebikeDetail.getData().getVehicleDetailVos().get(0)
                                    .getGroupName();
                        }
                    }
                    
                    
                    ebike_title.setText("需还车至" + returnSiteName
                            + "内");
                    ebike_content.setText("查看运营区域和停车点");
                }
            }

        }
        
    }

    /**
     * While an order runs, the map is cleared and the window hidden but the panel stays; otherwise
     * the e-bike home view is restored and hour-rent data reloaded through gotoShizu.
     */
    @Override
    public void showHomeFromEbike(boolean orderIsWorking) {
        if (orderIsWorking) {
            aMap.clear();
            if (oldMarker != null) {
                oldMarker.hideInfoWindow();
            }
        } else {
            showEbikeHomeView();
            gotoShizu();
        }
    }

    /**
     * Shows the ordered e-bike: clears the map, adds the bike marker at the end point, tags it
     * with a VehicleInfo built from the arguments, starts the walking route query, fits both
     * points with 250 px padding and then applies routeDisplay's padded bounds.
     */
    @Override
    public void navagate(String smallBikePic, LatLonPoint startPoint, LatLonPoint endPoint,String carItemId,
            String corpId, String returnCode, String groupName,int ebike_type) {
        aMap.clear();
        Marker carmarker = addMeMarker(smallBikePic,
                AMapUtil.convertToLatLng(endPoint), corpId, returnCode);
        bikeCurPos = carmarker.getPosition();
        VehicleInfo vmarker = new VehicleInfo() ;
        // The title "order" is what onInfoWindowClick and render test to recognise this marker.
        carmarker.setTitle("order");
        // carItemId must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. An empty returnCode takes the one stored by an earlier call.
        vmarker.setRentcontentId(Integer.valueOf(carItemId));
        vmarker.setReturnMode(Integer.valueOf(TextUtils.isEmpty(returnCode) ? mReturnCode : returnCode));
        vmarker.setVehicleType(ebike_type);
        carmarker.setObject(vmarker);
        LogUtil.i("xadasda", "bikeCurPos-"+gson.toJson(bikeCurPos));
        // Only non-empty values replace the stored ones, so a later call with an empty corpId
        // keeps the earlier one.
        if(!TextUtils.isEmpty(corpId)){
            mCorpId = corpId ;
        }
        if(!TextUtils.isEmpty(returnCode)){
            mReturnCode = returnCode ;
        }
        mEBikeType = ebike_type ;
        mGroupName = groupName ;
        
        // The custom window appears only if getInfoWindow finds loadState 2 or 3.
        carmarker.showInfoWindow();
        oldMarker = carmarker;
        hideHourRentMapMask();
        startQueryRouter(startPoint, endPoint);

        List<LatLng> allMarkerList = new ArrayList<LatLng>();
        allMarkerList
                .add(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
        allMarkerList.add(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
        MapHelper.showAllMarker(aMap, allMarkerList, 250);
        routeDisplay(startPoint, endPoint, false);
    }

    /**
     * Clears the map, switches to the e-bike panel in order mode and lets the panel load the
     * order, reporting through mHandler.
     */
    @Override
    public void showEbikeOrder(String orderId) {
        aMap.clear();
        showEbikeDetailView();
        ebikeDetailViewController.showOrderDetail(orderId, mHandler);
    }

    /**
     * Walk route callback from RouteSearch; 1000 is AMap's success code. Only the first path is
     * used.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        if (rCode == 1000) {

            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {

                    final WalkPath walkPath = result.getPaths().get(0);
                    
                    distanceEbike = (int) walkPath.getDistance();
                    // The distance reaches the e-bike panel through message 4 rather than a direct
                    // call.
                    mHandler.sendEmptyMessage(4);
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay = null;
                    }
                    walkRouteOverlay = new ABWalkRouteOverlay(context, aMap, walkPath,
                            result.getStartPos(), result.getTargetPos());
                    walkRouteOverlay.setNodeIconVisibility(false);// 设置是否用节点图标
                    // The overlay is added only while a detail view is open; after the user went
                    // back home the result stays off the map.
                    if (getLoadState() != 0) {
                        walkRouteOverlay.addToMap();

                        // Camera fitting is skipped only for an e-bike in order mode (loadState 3
                        // with yuyueSuccess). Otherwise zoomToSpan fits the route and, with a
                        // marker selected, routeDisplay animates again to bounds padded for the
                        // panels.
                        if (getLoadState() != 3
                                || !yuyueSuccess) {
                            walkRouteOverlay.zoomToSpan();
                            if (oldMarker != null) {
                                // 将infoWindow置顶
                                oldMarker.setToTop();
                                routeDisplay(mStartPoint, mEndPoint, isCar);
                            }
                        }
                    }

                }

            }
        }

        // On a failed search the camera centres on the selected marker at the stored zoom, with
        // the following camera-finish reload suppressed.
        if (rCode != 1000) {
            if (oldMarker != null) {
                // 将infoWindow置顶
                oldMarker.setToTop();
                isExecuteMethodCameraChangeFinish = false ;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        oldMarker.getPosition(), BJApplication.getMYIntance().MAPZOOM));
            }
        }

    }

    /**
     * startQueryRouter only requests walking routes, so the ride, drive and bus callbacks are
     * empty.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void recoveryEbikeView() {
        showEbikeHomeView();
    }

    /**
     * Root of the inflated map layout.
     */
    public View getView() {
        return mian_car_map_view;
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * Animates to the box around the two points with 80 px left and right padding and room for the
     * panels. Car: top = status bar + 110 dp, bottom = 280 dp. E-bike: top = status bar + 95 dp
     * plus the info window height when one exists, bottom = 300 + 20 dp, e.g. 640 px at density 2.
     * Each move suppresses the next camera-finish reload.
     */
    public void routeDisplay(LatLonPoint startPoint, LatLonPoint endPoint, boolean isCar) {

        LogUtil.i("dms", "走了routeDisplay") ;
        LogUtil.i("dms", "startPoint"+startPoint) ;
        LogUtil.i("dms", "endPoint"+endPoint) ;

        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
        b.include(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
        LatLngBounds bounds = b.build();
        if(isCar){
            isExecuteMethodCameraChangeFinish = false ;
               aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,80,80,
                              ViewUtil.getStatusBarHeight(context)+(int) ViewUtil.dip2px(context, 110),(int) ViewUtil.dip2px(context, 280)));
        }else{
            // Returns without moving the camera while these views are missing.
            if(mapRgroup==null || detail_ebike_bottombar==null)
                    return ;
            if(mWindowInfo != null){
                isExecuteMethodCameraChangeFinish = false ;
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,80,80,
                        ViewUtil.getStatusBarHeight(context)+(int) ViewUtil.dip2px(context, 95)+ViewUtil.getViewHeight(mWindowInfo)
                        ,(int) ViewUtil.dip2px(context, 300)+(int) ViewUtil.dip2px(context, 20)));
            }else{
                isExecuteMethodCameraChangeFinish = false ;
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,80,80,
                        ViewUtil.getStatusBarHeight(context)+(int) ViewUtil.dip2px(context, 95),(int) ViewUtil.dip2px(context, 300)+(int) ViewUtil.dip2px(context, 20)));
            }
        }

    }

    /**
     * Returns the camera to the pre-tap position and closes the car panel.
     */
    @Override
    public void showHomeFromRentHourCar() {
        quitNavMode();
        hintRentHourCar();
    }

    /**
     * Stores the bundle for initMap and for the retry button. When online the offline banner is
     * hidden and initMap runs; since aMap already exists it takes the reposition-and-reload branch
     * with this bundle.
     */
    public void setParameters(Bundle bundle) {
        BJApplication.getMYIntance().CarFlag = 1;
        this.bundle = bundle;
        if (SystemUtils.isConnected(context)) {
            // 网络连接正常的情况
            conect_out_lay.setVisibility(View.GONE);
            conect_out.setVisibility(View.GONE);
            initMap();
        } else {
            homeTitleLayout.setVisibility(View.VISIBLE);
            conect_out_lay.setVisibility(View.VISIBLE);
            conect_out.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads data for the current mode around detailLat/detailLng, then, unless groupId is "-1",
     * centres on that group's site marker. The reload is asynchronous, so the lookup runs against
     * the markers of the previous draw; groupId must be non-null.
     */
    public void changeToShizhuMarker(String groupId) {

        if (BJApplication.getMYIntance().buttonPosition == 1) {
            getRentHourVehiclesAndSitesData(detailLat, detailLng);
        } else {
            getHttpData(detailLat, detailLng);
        }

        if (!groupId.equals("-1")) {
            int position = getMapGroupPosition(groupId);
            // -1 when the id has no marker in siteMarkers or that marker is not in
            // mapStoresMarkers.
            if (position >= 0) {
                Marker marker = mapStoresMarkers.get(position);
                if (marker != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            marker.getPosition(), BJApplication.getMYIntance().MAPZOOM));
                    try {
                        if (oldMarker != null && !oldMarker.getTitle().equals(marker.getTitle())) {
                            String title = oldMarker.getTitle();
                            String positionOfTitle = title.substring(0,
                                    title.length() - 1);
                            Integer.valueOf(positionOfTitle).intValue();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // This camera move is not flagged, so the following onCameraChangeFinish may
                    // reload around the site.
                    oldMarker = marker;
                }

            }
        }
    }

    /**
     * Decodes marker bitmaps and text metrics on every call. The first call, from the constructor,
     * only obtains the map and wires listeners, gestures, location and style; later calls move the
     * camera to the bundle's point or the stored user location and load data.
     */
    private void initMap() {
        bitmap_car_map_shizu_dian_marker = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_map_shizu_dian_marker);
        bitmap_car_map_shizu_youche = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_map_shizu_youche);
        bitmap_car_map_shizu_youdian = BitmapFactory.decodeResource(context.getResources(), R.drawable.car_map_shizu_youdian);
        numSize2 = ViewUtil.sp2px(context, 11);
        topPadding = ViewUtil.dip2px(context, 3);
        paintColor = Color.rgb(0xff, 0xff, 0xff);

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
            // Geocoder and route search are created once, with this controller as their listener.
            geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(this);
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
            // Alpha 0 makes the accuracy circle's border and fill invisible, leaving only the
            // icon.
            myLocationStyle.strokeColor(Color.argb(0, 16, 143, 225));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 16, 143, 225));// 设置圆形的填充颜色
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            AMapUtil.setMapCustomStyle(aMap);
        } else {
            // Bundle values are strings; lat/lng are parsed with SystemUtils.parseDouble and the
            // address fields replace the geocoded ones. The old markers and day list are cleared.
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
                detailLng = BJApplication.getShareData().lon;
                detailLat = BJApplication.getShareData().lat;
                newLatLng = new LatLng(detailLat, detailLng);
            }

            String mapRoom = "";
            // After a relocation the zoom comes from the application's mapRoom string, which
            // Float.parseFloat rejects with an exception if it isn't a number, and no data is
            // loaded here; the camera move's onCameraChangeFinish does that.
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
                // Otherwise data loads at once for the mode at the new point, and showLevel
                // restarts at 0 so the first hour-rent request asks for individual markers.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(detailLat, detailLng), room));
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

            // Rebuilds the centre pin after the camera was told to move.
            updateCenterMark();
        }
    }


    /**
     * Asks the server whether the profile is complete. toenum above 0 turns the red dot on through
     * a broadcast with position 14, and mc.m_c_t equal to 0 opens the phone validation dialog
     * unless one is showing. Parse problems are printed and ignored; failures do nothing.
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
                            intent_inputStatistics.putExtra("isRedDotVisible",vdi.toenum >0?true:false);
                            intent_inputStatistics.putExtra("position",14);
                            intent_inputStatistics.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
                            context.sendBroadcast(intent_inputStatistics);

                            if (vdi.mc != null && vdi.mc.m_c_t == 0) {
                                if (validatePhone == null) {
                                    validatePhone = new ValidatePhone();
                                }
                                if (validatePhone.dialog == null || !validatePhone.dialog.isShowing()) {
                                    validatePhone.showValidatePhoneDialog(context, vdi.mc.title, vdi.mc.yzm_title, vdi.mc.m_c_m, vdi.mc.m_c_m1, loadDialog);
                                }
                            }
                            // Reached only when nothing above threw.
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
     * Runs on every host resume. When notExecuteOnResume is set the call only clears it, skipping
     * one resume. Day rent does nothing. Hour rent refreshes by loadState: home restores the
     * centre pin and checks for a running order or recentres on the user; e-bike detail refreshes
     * tips or the order; car detail refreshes unless Constants.MapF_Is_Resume_Exetct is false, in
     * which case it only sets it true for the next resume.
     */
    public void onResume() {
        isActive = true;
        LogUtil.i("sdsssa","onResume");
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

    /**
     * False between onPause and the next onResume.
     */
    public boolean activityIsActive(){
        return isActive;
    }

    /**
     * Forwards resume to the map view and, for logged-in users, refreshes the profile tips.
     */
    public void onResumeNormal() {
        mapView.onResume();
        if (BJApplication.getShareData().isLogin) {
            getTipsCompleteData();
        }
    }

    /**
     * Requests the type-7 map advert on the first focus gain only. It is skipped when
     * schedule_status is -1, 1 or 2; a missing value reads as "5" and lets it through.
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
     * Pauses the map and lets the e-bike panel release its resources; showTipsDialog stays silent
     * until the next onResume.
     */
    public void onPause() {
        mapView.onPause();
        isActive = false;
        ebikeDetailViewController.disposeEbikeViewResource();
    }

    /**
     * Inflates the general-services popup once, binds its tiles to onClick, requests the type-14
     * carousel adverts and wraps the view in PopupWindowHelper, which MainGroupListener then
     * shows.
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
                // Without a shared centre a fixed coordinate pair is sent instead.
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
                // The camera permission goes with request code 111, and the runnable that opens
                // the scanner is handed to PermissionActionUtil.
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
                // Manual refresh around the last settled centre, bypassing the 1 km move test.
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
        main_search_txt2.setText(context.getText(R.string.str_mapf_takecar));
    }

    /**
     * Cancels the dialog's pending request, then starts the scanner for request code 333, whose
     * result arrives in the Activity's onActivityResult.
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
        // Looks up the day-rent layer's controls, including the location, zoom and search views of
        // that layer, and binds their clicks.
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
     * Shows the day layer and hides the hour layer.
     */
    private void showDayRentMapMask() {
        rlDayRentMapMask.setVisibility(View.VISIBLE);
        hideHourRentMapMask();
    }


    /**
     * 隐藏日租查车
     */
    private void hideDayRentMapMask() {
        rlDayRentMapMask.setVisibility(View.GONE);
    }

    /**
     * 展示时租查车
     */
    private void showHourRentMapMask() {
        rlHourRentMapMask.setVisibility(View.VISIBLE);
        hideDayRentMapMask();
    }


    /**
     * 隐藏时租查车
     */
    private void hideHourRentMapMask() {
        rlHourRentMapMask.setVisibility(View.GONE);
    }


    /**
     * Builds the UI in dependency order: loadDialog first because the detail controllers and
     * validation dialog receive it, then the map view and both layers, which start hidden until
     * setDefaultBtn picks one.
     */
    private void initView() {
        loadDialog = MyTools.showLoadDialog(context, "");
        bdBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.zuobiaotubiao);
        bdNavStartMarkerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.arow_center);
        mapView = (MapView) mian_car_map_view.findViewById(R.id.map);
        //日租查车
        bindDayRentMapMask();

        //时租查车

        bindHourRentMapMask();
        hideDayRentMapMask();
        hideHourRentMapMask();
        //地图蒙版，双击放大一级
        llMapMask = (MapViewMask) mian_car_map_view.findViewById(R.id.llMapMask);
        // A double tap zooms one level above the last settled zoom around the last centre, capped
        // at the map maximum. Example: last 17.5 with maximum 19 gives 18.5; last 18.6 gives 19.
        llMapMask.setMapViewGestureListener(new MapViewMask.MapViewGestureListener() {
            @Override
            public void onDoubleClick() {
                float desRoom = mLastTimeLevel + 1;
                if (desRoom <= aMap.getMaxZoomLevel()) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            mLastTimeCenterPoint.latitude, mLastTimeCenterPoint.longitude), desRoom));
                } else {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            mLastTimeCenterPoint.latitude, mLastTimeCenterPoint.longitude), aMap.getMaxZoomLevel()));
                }
            }
        });
        conect_out = (LinearLayout) mian_car_map_view.findViewById(R.id.conect_out);
        Button conect_out_btn = (Button) mian_car_map_view
                .findViewById(R.id.conect_out_btn);
        conect_out_lay = (LinearLayout) mian_car_map_view
                .findViewById(R.id.conect_out_lay);
        // MapView needs onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        Drawable mDrawable = context.getResources().getDrawable(
                R.drawable.n_car_shoudong);
        Drawable aDrawable = context.getResources().getDrawable(
                R.drawable.n_car_zidong);
        aDrawable.setBounds(2, 2, (int) ViewUtil.dip2px(context, 15),
                (int) ViewUtil.dip2px(context, 15));
        mDrawable.setBounds(2, 2, (int) ViewUtil.dip2px(context, 15),
                (int) ViewUtil.dip2px(context, 15));
        conect_out_btn.setOnClickListener(this);
        // Advert helper anchored to the top bar; showAlwaysAdver replaces it.
        mapAdverPopUtil = new MapAdverPopUtil(context, mViewDropDown);
        clean_search_ll = (RelativeLayout) mian_car_map_view
                .findViewById(R.id.clean_search_ll);
        clean_search_ll.setOnClickListener(this);
        clean_search_txt1 = (TextView) mian_car_map_view
                .findViewById(R.id.clean_search_txt1);

        mapRgroup = (RadioGroup) mian_car_map_view.findViewById(R.id.mapRgroup);
        mainRBtnShiZu = (RadioButton) mian_car_map_view.findViewById(R.id.mainRBtn_shizu);
        mainRBtnRiZu = (RadioButton) mian_car_map_view.findViewById(R.id.mainRBtn_rizu);
        mainRBtnGeneral = (RadioButton) mian_car_map_view.findViewById(R.id.mainRBtn_general);
        homeTitleLayout = mian_car_map_view.findViewById(R.id.homeTitleLayout);
        rl_goto_user_center = (RelativeLayout) homeTitleLayout.findViewById(R.id.rl_goto_user_center);
        tv_goto_user_center_prompt = (TextView) homeTitleLayout.findViewById(R.id.tv_goto_user_center_prompt);
        rentHourSearchFrLayout = mian_car_map_view.findViewById(R.id.rentHourSearchFrLayout);

        detail_car_bottombar = mian_car_map_view.findViewById(R.id.detail_car_bottombar);
        detail_drive_bottombar = mian_car_map_view.findViewById(R.id.detail_drive_bottombar);
        detail_ebike_bottombar = mian_car_map_view.findViewById(R.id.detail_ebike_bottombar);

        // Called before the listener is set, so restoring the saved tab doesn't trigger a mode
        // switch.
        setDefaultBtn();
        mapRgroup.setOnCheckedChangeListener(new MainGroupListener());

        rl_goto_user_center.setOnClickListener(this);
        initRentCarView();
    }

    /**
     * 时租分组下无站点时，查询详情并显示无站点标记
     */
    private void addNoSiteFromShiZuGroup() {
        // Fetches the detail of group _groupId through the new API with type 3, then draws the
        // no-site marker and the route start marker and makes the no-site marker the selection.
        // noneSiteInfo and _groupId must already be set by the jump-to-detail broadcast.
        getVehicleOrSiteDetail(true, _groupId, 3, new VehicleAndSiteDetailCallBack() {
            @Override
            public void execute(String response) {
                showNoneCorpMarker();
                addNavStartMarkerAndRemoveOld();
                new LatLonPoint(mLastTimeCenterPoint.latitude, mLastTimeCenterPoint.longitude);
                new LatLonPoint(noneSiteMarker.getPosition().latitude, noneSiteMarker.getPosition().longitude);
                if (_vechileType == 1) {
                    CarDetail detail = gson.fromJson(response, CarDetail.class);
                    LogUtil.i("xaaaa", "_vechileType == 1");
                } else if (_vechileType == 2) {
                    LogUtil.i("xaaaa", "_vechileType == 2");
                    EbikeDetail detail = gson.fromJson(response, EbikeDetail.class);
                }
                oldMarker = noneSiteMarker;
            }
        });
    }


    /**
     * 查询处理中的订单
     */
    public void GetProcessingOrder() {
        showLoadingDialog();
        String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
        RequestParams requestParams = new RequestParams();

        setStrRequest(AppContext.getInstance().getRequestManager()
                .get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        closeLoadingDialog();
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, context)) {
                            LogUtil.i("sdsssa", "1");
                            if (!StringUtil.isEmpty(content)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    // status 1 is success; any other status shows the server's
                                    // info text.
                                    if (jsonObject.getInt("status") == 1) {
                                        LogUtil.i("sdsssa", "2");
                                        // order_id 0 means no running order. The filter bar is
                                        // hidden, then the remembered event decides: the hour
                                        // channel closes the car panel and loads hour rent, an
                                        // empty event recentres on the user in hour mode, the day
                                        // channel does nothing more.
                                        if (jsonObject.optInt("order_id") == 0) {
                                            //没有进行中的订单，隐藏地图清除条目
                                            if (BJApplication.getMYIntance().isShowMapClean) {
                                                BJApplication.getMYIntance().isShowMapClean = false;
                                                clean_search_ll.setVisibility(View.GONE);
                                                LogUtil.i("sdsssa", "3");
                                            }
                                            if (event.equals("clickrenthourchannel")) {
                                                LogUtil.i("sdsssa", "4");
                                                hintRentHourCar();
                                                gotoShizu();
                                                // Cleared so a later check without a new channel
                                                // choice only recentres.
                                                event = "";
                                            } else if (!event.equals("clickrentdaychannel")) {
                                                // 传值的时候使用双精度
                                                if (BJApplication.getMYIntance().buttonPosition == 1) {
                                                    animateCamera(new LatLng(BJApplication.getShareData().lat, BJApplication.getShareData().lon));
                                                }
                                                LogUtil.i("sdsssa", "5");
                                            }
                                        } else {

                                            if (getLoadState() == 1) {
                                                hintRentHourCar();
                                            }
                                            //获取订单ID

                                            String orderId = String.valueOf(jsonObject.optInt("order_id"));
                                            //订单类别
                                            String sort_id = jsonObject.optString("sort_id");
                                            // The step counts only when order_step.status is 1;
                                            // otherwise it stays 0, e.g. status 0 with step 2
                                            // gives step 0.
                                            JSONObject stepJson = jsonObject.optJSONObject("order_step");
                                            //当前步骤id.
                                            int step = 0;
                                            if (stepJson != null) {
                                                //步骤状态为1时才取步骤
                                                int status = stepJson.optInt("status");
                                                if (status == 1) {
                                                    step = stepJson.optInt("step");
                                                }
                                            }
                                            // Cancels any pending map request before switching to
                                            // the order.
                                            canCleHttpRequest();
                                            // Orders of sort 112 or 115 at step 2 open the e-bike
                                            // panel on this screen at once; all other cases ask
                                            // the user first through showTipsDialog.
                                            if ("112".equals(sort_id) || "115".equals(sort_id)) {
                                                //直接进行电摩订单详情页面
                                                if (step == 2) {
                                                    aMap.clear();// 清除覆盖物
                                                    canCleHttpRequest();
                                                    showEbikeDetailView();
                                                    ebikeDetailViewController.showOrderDetail(orderId, mHandler);
                                                } else {
                                                    showTipsDialog(orderId, step, sort_id);
                                                }
                                            } else {
                                                showTipsDialog(orderId, step, sort_id);
                                            }
                                        }
                                    } else {
                                        ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                                        if (BJApplication.getMYIntance().isShowMapClean) {
                                            BJApplication.getMYIntance().isShowMapClean = false;
                                            clean_search_ll.setVisibility(View.GONE);
                                        }
                                        if (event.equals("clickrenthourchannel")) {
                                            gotoShizu();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showBottomtoast(context, "服务器返回错误,请稍后再试！");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        closeLoadingDialog();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");


                    }
                }));
    }

    /**
     * Offers to open the running order; returns without a dialog while the Activity is paused. The
     * confirm button routes by sort: 113 to XiaoMaOrderHelper, 112 or 115 at step 2 to the e-bike
     * panel here, 112 or 115 at other steps to XiaoMiOrderHelper, anything else to the hour-rent
     * order detail screen with the id as tradeId.
     */
    private void showTipsDialog(final String orderId, final int step, final String sort_id) {
        String tips = "您有正在进行中的订单";
        if (!activityIsActive()) {
            return;
        }
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = MyTools.showOrderTipDialog(context, tips, "不看了", "去看看", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if ("113".equals(sort_id)) {
                    XiaoMaOrderHelper.jumpPage(context, step, orderId, false);
                } else {
                    if ("112".equals(sort_id) || "115".equals(sort_id)) {
                        if (step == 2) {
                            aMap.clear();// 清除覆盖物
                            canCleHttpRequest();
                            showEbikeDetailView();
                            ebikeDetailViewController.showOrderDetail(orderId, mHandler);
                        } else {
                            XiaoMiOrderHelper.jumpPage(context, step, orderId, false);
                        }
                    } else {
                        context.startActivity(new Intent(context, OrderDetailHourRentedActivity.class)
                                .putExtra("tradeId", String.valueOf(orderId)));
                    }
                }
            }
        });
    }

    /**
     * 加载首页活动图片
     */
    public void getActivityPicture() {
        RequestParams req = new RequestParams();

        setStrRequest(AppContext.getInstance().getRequestManager()
                .get(context, Constants.INTER + "Tips/active?", ParamsUtil.getParams(req), new CallBack<ActivityData>(context) {
                    @Override
                    public void onResponse(final ActivityData obj) {
                        mActivityData = obj;
                        if (1 == obj.getStatus()) {
                            if (obj.getData() != null && obj.getData().size() > 0 && !StringUtil.isEmpty(obj.getData().get(0).getPic())) {
                                vie_xinche.setVisibility(View.GONE);
                                vie_advertisement_page.setVisibility(View.VISIBLE);
                                // Memory cache only, no disk cache, decoded as RGB_565 at two
                                // bytes per pixel.
                                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(true).
                                        showImageForEmptyUri(R.drawable.xinche).
                                        imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                                        showImageOnFail(R.drawable.xinche)
                                        .showImageOnLoading(R.drawable.xinche)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                                AppContext.getInstance().getImageLoader().displayImage(obj.getData().get(0).getPic(), vie_advertisement_page, options, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        vie_xinche.setVisibility(View.VISIBLE);
                                        vie_advertisement_page.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                        vie_xinche.setVisibility(View.VISIBLE);
                                        vie_advertisement_page.setVisibility(View.GONE);
                                    }
                                });

                            } else {
                                vie_xinche.setVisibility(View.VISIBLE);
                                vie_advertisement_page.setVisibility(View.GONE);
                            }
                        } else {
                            vie_xinche.setVisibility(View.VISIBLE);
                            vie_advertisement_page.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReqFailure(Throwable t, String strMsg) {
                        vie_xinche.setVisibility(View.VISIBLE);
                        vie_advertisement_page.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Creates a fresh advert helper each time and shows the type-7 advert without the schedule
     * check.
     */
    public void showAlwaysAdver() {
        mapAdverPopUtil = new MapAdverPopUtil(context, mViewDropDown);
        mapAdverPopUtil.showAlwaysAd(7);
    }

    /**
     * Does nothing until loadHuiJia has created the popup.
     */
    private void dismissHuiJiaPop() {
        if (popupWindowHelper != null) {
            popupWindowHelper.dismiss();
        }
    }

    /**
     * 显示车辆详情
     *
     * @param carinfo    车辆对象
     * @param startPoint 起点
     * @param endPoint   终点
     */
    public void showDetailView(ModelContainer<CarInfos> carinfo, LatLonPoint startPoint, LatLonPoint endPoint, Boolean isSite) {
        isCar = true;
        //车辆详情，显示为汽车
        mStartPoint = startPoint;
        mEndPoint = endPoint;
        // A location marker left from an earlier detail is removed.
        if (detailLocalMaker != null) {
            detailLocalMaker.remove();
            detailLocalMaker = null;
        }
        ((MainActivity) context).setSlidingEnable(false);
        loadState = 1;
        startQueryRouter(startPoint, endPoint);//开始查询路线
        llCarRentOutISede.setVisibility(View.GONE);
        hideHourRentMapMask();
        homeTitleLayout.setVisibility(View.GONE);
        ebikeDetailViewController.showView(View.GONE);
        renterHourDetailViewController.showView(View.VISIBLE);
        LogUtil.i("asdasdada", "车站");
        renterHourDetailViewController.bindData(carinfo, isSite);
    }

    /**
     * Leaves any detail view for the hour-rent home: removes the route start marker and route,
     * re-enables sliding, restores the centre box, title and hour layer, hides both panels and
     * removes the location and no-site markers.
     */
    public void showHomeView() {
        removeNavStartMarker();
        ((MainActivity) context).setSlidingEnable(true);
        loadState = 0;
        if (walkRouteOverlay != null)
            walkRouteOverlay.removeFromMap();
        llCarRentOutISede.setVisibility(View.VISIBLE);
        homeTitleLayout.setVisibility(View.VISIBLE);
        showHourRentMapMask();
        renterHourDetailViewController.showView(View.GONE);
        ebikeDetailViewController.hideEbikeView();
        if (detailLocalMaker != null)
            detailLocalMaker.remove();
        if (noneSiteMarker != null) {
            noneSiteMarker.remove();
            noneSiteMarker = null;
            noneSiteInfo = null;
        }
    }

    /**
     * Like showHomeView but keeps the route start, location and no-site markers on the map.
     */
    public void hintRentHourCar() {
        loadState = 0;
        ((MainActivity) context).setSlidingEnable(true);
        if (walkRouteOverlay != null)
            walkRouteOverlay.removeFromMap();
        llCarRentOutISede.setVisibility(View.VISIBLE);
        homeTitleLayout.setVisibility(View.VISIBLE);
        showHourRentMapMask();
        renterHourDetailViewController.showView(View.GONE);
        ebikeDetailViewController.hideEbikeView();
    }

    /**
     * E-bike variant of the home view: also redraws the centre pin, hides rentHourSearchFrLayout,
     * shrinks a previously enlarged e-bike icon, clears yuyueSuccess and hides the selected
     * marker's window.
     */
    public void showEbikeHomeView() {
        removeNavStartMarker();
        ((MainActivity) context).setSlidingEnable(true);
        loadState = 0;
        if (walkRouteOverlay != null)
            walkRouteOverlay.removeFromMap();
        LogUtil.i("sadasdk", " oldMarker.hideInfoWindow();");
        llCarRentOutISede.setVisibility(View.VISIBLE);
        homeTitleLayout.setVisibility(View.VISIBLE);
        showHourRentMapMask();
        updateCenterMark();
        ebikeDetailViewController.hideEbikeView();
        renterHourDetailViewController.showView(View.GONE);
        rentHourSearchFrLayout.setVisibility(View.GONE);
        recoveryMebikeMarker();
        yuyueSuccess = false;
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
            LogUtil.i("sadasdk", " oldMarker.hideInfoWindow();");
        }
        if (detailLocalMaker != null)
            detailLocalMaker.remove();
        if (noneSiteMarker != null) {
            noneSiteMarker.remove();
            noneSiteMarker = null;
            noneSiteInfo = null;
        }
    }

    /**
     * Redraws a site marker with count num: first the default image sized from the group minimum
     * of the last hour-rent response, then loadSiteIcon swaps in the site's image with the same
     * count. mapMarkers must hold data from an earlier hour-rent response.
     */
    private void modifySiteMarker(Marker mark, SiteInfo siteMarker, int num) {
        if (context == null || mark == null) return;
        View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_corp, null);
        ImageView markerImg = (ImageView) loadMarkerView.findViewById(R.id.img);
        TextView markerNum = (TextView) loadMarkerView.findViewById(R.id.tvNum);
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
        para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureGroupMin().intValue());
        para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureGroupMin().intValue());
        markerImg.setLayoutParams(para);/*设置高宽*/
        markerNum.setText(String.valueOf(num));
        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(loadMarkerView);
        mark.setIcon(bd);
        loadSiteIcon(mark, siteMarker, num);
    }

    /**
     * Handles a car site tap with a route from the last settled centre to the site. The previous
     * window is hidden, the route start marker redrawn, an enlarged e-bike restored and the site
     * detail fetched; on code 200 the car panel opens and the site's number is redrawn as the
     * count of returned vehicles. Returning true keeps AMap from its default marker handling.
     */
    private boolean onCarSiteMarkerClicked(final Marker mark, final SiteInfo siteMarker) {
        if (mLastTimeCenterPoint != null) {
            llCarRentOutISede.setVisibility(View.GONE);
            final LatLonPoint startPoint = new LatLonPoint(mLastTimeCenterPoint.latitude,
                    mLastTimeCenterPoint.longitude);
            final LatLonPoint endPoint = new LatLonPoint(mark.getPosition().latitude, mark
                    .getPosition().longitude);
            if (oldMarker != null && oldMarker.getPosition() != mark.getPosition()) {
                isshowMark = false;
                oldMarker.hideInfoWindow();
            }
            isClickMarker = false;
            // 清除上次定位的地点覆盖物
            addNavStartMarkerAndRemoveOld();
            recoveryMebikeMarker();
            boolean isFromGroupList = false;
            if (!isFromGroupList)
                getCarSiteDetail(siteMarker.getGroupId().intValue(), new VehicleAndSiteDetailCallBack() {

                    @Override
                    public void execute(String str) {
                        Type jsonType = new TypeToken<ModelContainer<CarInfos>>() {
                        }.getType();
                        carDetail = gson.fromJson(str, jsonType);
                        LogUtil.i("asdasdada", "onMarkerVehicleClick-response-" + str);
                        if (carDetail.getCode() != 200) {
                            ToastUtil.showCentertoast(context, carDetail.getMessage());
                        } else {
                            showDetailView(carDetail, startPoint, endPoint, true);
                            oldMarker = mark;
                            modifySiteMarker(mark, siteMarker, carDetail.getData().getVehicleDetailVos().size());
                        }

                    }
                });
        }
        return true;
    }


    /**
     * Same flow for an e-bike site; a null vehicle list redraws the count as 0, and the marker
     * becomes the selection before the panel is bound.
     */
    private boolean onEbikeSiteMarkerClicked(final Marker mark, final SiteInfo siteMarker) {
        LogUtil.i("asdasssdada", "onEbikeSiteMarkerClicked");
        if (mLastTimeCenterPoint != null) {
            llCarRentOutISede.setVisibility(View.GONE);
            final LatLonPoint startPoint = new LatLonPoint(mLastTimeCenterPoint.latitude,
                    mLastTimeCenterPoint.longitude);
            final LatLonPoint endPoint = new LatLonPoint(mark.getPosition().latitude, mark
                    .getPosition().longitude);
            if (oldMarker != null && oldMarker.getPosition() != mark.getPosition()) {
                isshowMark = false;
                oldMarker.hideInfoWindow();
            }
            isClickMarker = false;
            // 清除上次定位的地点覆盖物
            addNavStartMarkerAndRemoveOld();
            recoveryMebikeMarker();
            boolean isFromGroupList = false;
            if (!isFromGroupList) {
                LogUtil.i("asdasssdada", "onEbikeSiteMarkerClicked-siteMarker.getGroupId()-" + siteMarker.getGroupId());
                getEbikeSiteDetail(siteMarker.getGroupId().intValue(), new VehicleAndSiteDetailCallBack() {

                    @Override
                    public void execute(String str) {
                        Type jsonType = new TypeToken<ModelContainer<VehicleInfos>>() {
                        }.getType();
                        ebikeDetail = gson.fromJson(str, jsonType);
                        LogUtil.i("asdasasdada", "onMarkerVehicleClick-response-" + str);
                        if (ebikeDetail.getCode() != 200) {
                            ToastUtil.showCentertoast(context, ebikeDetail.getMessage());
                        } else {
                            oldMarker = mark;
                            bindEbikeDetailView(ebikeDetail, startPoint, endPoint, false);
                            modifySiteMarker(mark, siteMarker, ebikeDetail.getData().getVehicleDetailVos() == null ? 0 : ebikeDetail.getData().getVehicleDetailVos().size());
                        }

                    }
                });
            }
        }
        return true;
    }

    /**
     * Switches to the e-bike panel in order mode (yuyueSuccess true, loadState 3) without binding
     * data; the caller loads the order.
     */
    private void showEbikeDetailView() {
        yuyueSuccess = true;
        if (detailLocalMaker != null) {
            detailLocalMaker.remove();
            detailLocalMaker = null;
        }
        loadState = 3;
        llCarRentOutISede.setVisibility(View.GONE);
        homeTitleLayout.setVisibility(View.VISIBLE);
        renterHourDetailViewController.showView(View.GONE);
        hideHourRentMapMask();
        ebikeDetailViewController.showView(View.VISIBLE);
    }

    /**
     * Handles an e-bike tap: on code 200 the marker's image is reloaded at the large size, its
     * window shown and the panel bound with a route from the last settled centre.
     */
    private boolean onEbikeMarkerClicked(final Marker mark, final VehicleInfo vm) {
        if (mLastTimeCenterPoint != null) {
            llCarRentOutISede.setVisibility(View.GONE);
            final LatLonPoint startPoint = new LatLonPoint(mLastTimeCenterPoint.latitude,
                    mLastTimeCenterPoint.longitude);
            final LatLonPoint endPoint = new LatLonPoint(mark.getPosition().latitude, mark
                    .getPosition().longitude);
            if (oldMarker != null && oldMarker.getPosition() != mark.getPosition()) {
                isshowMark = false;
                oldMarker.hideInfoWindow();
            }
            isClickMarker = false;
            // 清除上次定位的地点覆盖物
            addNavStartMarkerAndRemoveOld();
            LogUtil.i("asdasasdada", "onMarkerVehicleClick-2");
            recoveryMebikeMarker();
            getEbikesDetail(vm.getRentcontentId().intValue(), new VehicleAndSiteDetailCallBack() {

                @Override
                public void execute(String str) {
                    Type jsonType = new TypeToken<ModelContainer<VehicleInfos>>() {
                    }.getType();
                    ebikeDetail = gson.fromJson(str, jsonType);
                    LogUtil.i("asdasasdada", "onMarkerVehicleClick-response-" + str);
                    if (ebikeDetail.getCode() != 200) {
                        ToastUtil.showCentertoast(context, ebikeDetail.getMessage());
                    } else {
                        oldMarker = getEbikeMarkerWithChangedSizeIcon(mark, true);
                        oldMarker.showInfoWindow();
                        bindEbikeDetailView(ebikeDetail, startPoint, endPoint, false);
                    }

                }
            });
        }
        return true;
    }

    /**
     * Handles a car tap; on a non-200 response the route start marker drawn for it is removed
     * again.
     */
    private boolean onCarMarkerClicked(final Marker mark, final VehicleInfo vehicleMarker) {
        if (mLastTimeCenterPoint != null) {
            llCarRentOutISede.setVisibility(View.GONE);
            final LatLonPoint startPoint = new LatLonPoint(mLastTimeCenterPoint.latitude,
                    mLastTimeCenterPoint.longitude);
            final LatLonPoint endPoint = new LatLonPoint(mark.getPosition().latitude, mark
                    .getPosition().longitude);
            if (oldMarker != null && oldMarker.getPosition() != mark.getPosition()) {
                isshowMark = false;
                oldMarker.hideInfoWindow();
            }
            isClickMarker = false;
            // 清除上次定位的地点覆盖物
            addNavStartMarkerAndRemoveOld();
            recoveryMebikeMarker();
            getCarDetail(vehicleMarker.getRentcontentId().intValue(), new VehicleAndSiteDetailCallBack() {

                @Override
                public void execute(String str) {
                    Type jsonType = new TypeToken<ModelContainer<CarInfos>>() {
                    }.getType();
                    carDetail = gson.fromJson(str, jsonType);
                    LogUtil.i("asdasasdada", "onMarkerVehicleClick-response-" + str);
                    if (carDetail.getCode() != 200) {
                        ToastUtil.showCentertoast(context, carDetail.getMessage());
                        removeNavStartMarker();
                    } else {
                        showDetailView(carDetail, startPoint, endPoint, false);
                        oldMarker = mark;
                    }

                }
            });
        }
        return true;

    }

    /**
     * Opens the e-bike panel for a vehicle or site; nothing happens when the data or either route
     * end is missing. orderisGoing sets yuyueSuccess, which later keeps map taps from closing the
     * panel.
     */
    public void bindEbikeDetailView(ModelContainer<VehicleInfos> ebikeinfo, LatLonPoint startPoint, final LatLonPoint endPoint, boolean orderisGoing) {
        if (ebikeinfo == null || ebikeinfo.getData() == null || startPoint == null || endPoint == null)
            return;
        yuyueSuccess = orderisGoing;
        if (detailLocalMaker != null) {
            detailLocalMaker.remove();
            detailLocalMaker = null;
        }
        loadState = 3;
        llCarRentOutISede.setVisibility(View.GONE);
        homeTitleLayout.setVisibility(View.VISIBLE);
        renterHourDetailViewController.showView(View.GONE);
        hideHourRentMapMask();
        ebikeDetailViewController.showView(View.VISIBLE);
        isCar = false;
        mStartPoint = startPoint;
        mEndPoint = endPoint;
        LatLng myLocation = new LatLng(BJApplication.getShareData().lat,
                BJApplication.getShareData().lon);
        startQueryRouter(startPoint, endPoint);
        // navagate is the other place that sets this type.
        mEBikeType = 0;
        ebikeDetailViewController.bindData(ebikeinfo, false);
    }

    /**
     * 查询车辆详情
     */
    private void getCarDetail(long id, final VehicleAndSiteDetailCallBack callback) {
        String url = Constants.New_Java_Url_Root + "search/detail";
        showLoadingDialog();
        JSONObject parms = new JSONObject();
        try {
            parms.put("id", id);
            parms.put("vehicleType", 2);
            parms.put("uploadType", 0);
        } catch (JSONException e1) {
        }
        LogUtil.i("asdasdada", "url－" + url + "-reguest-" + parms.toString());
        AppContext.getInstance().getRequestManager().postJSONToJavaInterface("", context, url, parms, new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                LogUtil.i("asdasdada", "response-" + content);
                // The raw body is handed on; each caller parses it with its own TypeToken.
                callback.execute(content);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.i("asdasdada", "error-" + error.toString());
                closeLoadingDialog();
            }

        });
    }

    /**
     * 查询车站详情
     */
    private void getCarSiteDetail(long id, final VehicleAndSiteDetailCallBack callback) {
        String url = Constants.New_Java_Url_Root + "search/detail";
        showLoadingDialog();
        JSONObject parms = new JSONObject();
        try {
            parms.put("id", id);
            parms.put("vehicleType", 2);
            parms.put("uploadType", 1);
        } catch (JSONException e1) {
        }
        LogUtil.i("asdasdada", "url－" + url + "-reguest-" + parms.toString());
        AppContext.getInstance().getRequestManager().postJSONToJavaInterface("", context, url, parms, new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                LogUtil.i("asdasdada", "response-" + content);
                callback.execute(content);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.i("asdasdada", "error-" + error.toString());
                closeLoadingDialog();
            }

        });
    }

    /**
     * 查询单车详情
     */
    private void getEbikesDetail(long id, final VehicleAndSiteDetailCallBack callback) {
        String url = Constants.New_Java_Url_Root + "search/detail";
        showLoadingDialog();
        JSONObject parms = new JSONObject();
        try {
            parms.put("id", id);
            parms.put("vehicleType", 1);
            parms.put("uploadType", 0);
        } catch (JSONException e1) {
        }
        LogUtil.i("asdasdada", "url－" + url + "-reguest-" + parms.toString());
        AppContext.getInstance().getRequestManager().postJSONToJavaInterface("", context, url, parms, new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                LogUtil.i("asdasdada", "response-" + content);
                callback.execute(content);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.i("asdasdada", "error-" + error.toString());
                closeLoadingDialog();
            }

        });
    }

    /**
     * 查询单车站点
     */
    private void getEbikeSiteDetail(long id, final VehicleAndSiteDetailCallBack callback) {
        String url = Constants.New_Java_Url_Root + "search/detail";
        showLoadingDialog();
        JSONObject parms = new JSONObject();
        try {
            parms.put("id", id);
            parms.put("vehicleType", 1);
            parms.put("uploadType", 1);
        } catch (JSONException e1) {
        }
        LogUtil.i("asdasssdada", "url－" + url + "-reguest-" + parms.toString());
        AppContext.getInstance().getRequestManager().postJSONToJavaInterface("", context, url, parms, new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                LogUtil.i("asdasssdada", "response-" + content);
                callback.execute(content);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.i("asdasdada", "error-" + error.toString());
                error.printStackTrace();
                closeLoadingDialog();
            }

        });
    }

    /**
     * Day-rent group tap; listIndex is the number from the marker title. The tapped marker gets
     * its selected icon, the group's cars go to the list panel, and a different previous selection
     * gets its normal icon back. The camera pans to the marker with both reload guards set, and
     * the window hides after 10 s.
     */
    private boolean onDayMarkClick(Marker mark, int listIndex)
    {
        //先清除上一个
        if(oldMarker!=null)
        {
            isshowMark=false;
            oldMarker.hideInfoWindow();
        }
        SearchCarMapGroupResult mapGroupResult = mapGroupList.get(listIndex);
        setClickMarkerBitmap(mapGroupResult, mark);
        List<SearchCarResult> vmList = mapGroupResult.getList();
        showPanel(vmList, mapGroupResult);
        if(oldMarker !=null){
            // Titles end in ':', which is cut off before parsing, e.g. "12:" becomes 12; the
            // previous selection must therefore be a day group marker.
            if(!oldMarker.getTitle().equals(mark.getTitle()))
            {
                //上一个marker 到normal;
                String strMarkInfor=oldMarker.getTitle();
                strMarkInfor=strMarkInfor.substring(0,strMarkInfor.length()-1);
                int i = Integer.valueOf(strMarkInfor);
                if(i>=0) {
                    SearchCarMapGroupResult mapGroupResult2 = mapGroupList.get(i);
                    setUnClickMarkerBitmap(mapGroupResult2, i, oldMarker);
                }

            }
        }
        // Both flags keep this pan from reloading: this one for onCameraChangeFinish, clickmarked
        // for handler message 3.
        isExecuteMethodCameraChangeFinish = false;
        LatLng mLatLng = new LatLng(mark.getPosition().latitude, mark.getPosition().longitude);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(mLatLng));
        clickmarked=true;

        oldMarker = mark;

        mHandler.removeCallbacks(runnable);
        isshowMark=true;
        mHandler.postDelayed(runnable, 10000);

        return true;
    }


    /**
     * Synchronized because the jump-to-detail receiver reaches addNavStartMarkerAndRemoveOld from
     * the runnable passed to execRunnableOnThread, while taps reach it on the UI thread.
     */
    private synchronized void removeNavStartMarker() {
        if(navStartMarker != null) {
            navStartMarker.remove();
        }
    }
    /**
     * Replaces the route start marker at the last settled centre. Anchor (0.5, 1) puts the arrow
     * tip on the point, z-index 50 keeps it above vehicle and site markers (at most 4), and the
     * title "-1" makes onMarkerClick ignore taps on it.
     */
    private synchronized void addNavStartMarkerAndRemoveOld() {
        if(mLastTimeCenterPoint != null) {

            this.removeNavStartMarker();

            MarkerOptions mk = new MarkerOptions().anchor(0.5f, 1.0f).zIndex(50f).icon(bdNavStartMarkerDescriptor).draggable(false).title("-1");
            navStartMarker = aMap.addMarker(mk);
            navStartMarker.setPosition(mLastTimeCenterPoint);
        }
    }

    /**
     * 绑定默认点击事件
     *
     * @param mark
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker mark) {
        lastTimeCenterPoint = mLastTimeCenterPoint;
        lastTimeLevel = mLastTimeLevel;
        MobclickAgent.onEvent(context, "NEIGHBH_MAP_clickCar");
        LogUtil.i("asdasasdada","onMarkerClick-1-"+mark.getTitle());
        if(mark.getTitle() != null && mark.getTitle().equals("-1")) {
            return true;
        }
        LogUtil.i("asdasasdada","onMarkerClick-1-"+"-------");
        // 点击同一个Marker 窗口显示
        if (showLevel == 0 && oldMarker != null && !TextUtils.isEmpty(oldMarker.getTitle()) && getLoadState() != 0&&mark.getTitle()!=null&& mark.getTitle().equals(oldMarker.getTitle())) {
            return true;
        }
        LogUtil.i("asdasasdada","onMarkerClick-2");
        // In hour rent, titles with ':' are aggregated level markers: at level 3 a tap zooms to
        // 10.5 on the marker, which zoomToLevel maps to level 2; at level 2 it zooms to 11 on the
        // marker's target point (its own point when the target is 0), which maps to level 0 and
        // individual markers.
        if(BJApplication.getMYIntance().buttonPosition == 1 && mark.getTitle() != null && mark.getTitle().contains(":"))
        {
            switch(showLevel)
            {
                case 3:
                    isClickMarker = true;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mark.getPosition(), 10.5f));
                    break;
                case 2:
                    isClickMarker = true;
                    LevelDetail data= (LevelDetail) mark.getObject();
                    LatLng pos=  new LatLng(data.getToGisLat(), data.getToGisLng());
                    if(pos.latitude!=0&&pos.longitude!=0) {

                        LogUtil.i("xasdasda","click-pos.latitude-"+pos.latitude +"-pos.longitude-"+pos.longitude);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 11f));
                    }else {
                        LatLng oldPos=  new LatLng(data.getGisLat(), data.getGisLng());
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(oldPos, 11f));
                    }
                    break;
                default:
                    break;
            }
        }
        else
        {
            // Day-rent titles contain ':', '_' or '$'; only ':' titles carry an index, the others
            // use 0. The switch acts only for buttonPosition 0; in other modes such titles fall
            // through to return true.
            if(mark.getTitle() != null && (mark.getTitle().contains(":") || mark.getTitle().contains("_") || mark.getTitle().contains("$")))
            {
                //日租车
                String markInfor = mark.getTitle();
                int i = 0;
                if(mark.getTitle().contains(":")) {
                    String strMarkInfor = markInfor.substring(0, markInfor.length() - 1);
                    i = Integer.valueOf(strMarkInfor);
                }
                switch(BJApplication.getMYIntance().buttonPosition)
                {
                    case 0:
                    {
                       return onDayMarkClick(mark,i);
                    }
                }
            }
           else if (mark.getObject() != null) {
                bikeCurPos = mark.getPosition();
                LogUtil.i("asdasasdada", "onMarkerClick-3");
                if (mark.getObject() instanceof SiteInfo) {
                    SiteInfo siteMarker = (SiteInfo) mark.getObject();
                    LogUtil.i("asdasasdada", "siteMarker-groupId-" + siteMarker.getGroupId()+"-item.getVehicleType()-"+siteMarker.getVehicleType());
                    if (siteMarker.getVehicleType() == 1) {
                        LogUtil.i("asdasasdada", "onEbikeSiteMarkerClicked");
                        return onEbikeSiteMarkerClicked(mark, siteMarker);
                    } else {
                        LogUtil.i("asdasasdada", "onCarSiteMarkerClicked");
                        return onCarSiteMarkerClicked(mark, siteMarker);
                    }
                } else if (mark.getObject() instanceof VehicleInfo) {
                    VehicleInfo item = (VehicleInfo) mark.getObject();
                    LogUtil.i("xasdasd", "item.getVehicleType()-" + item.getVehicleType());
                    if (item.getVehicleType() == 1) {
                        return onEbikeMarkerClicked(mark, item);
                    } else {
                        return onCarMarkerClicked(mark, item);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Starts an asynchronous walking route query, skipped when either end is null; the result
     * arrives in onWalkRouteSearched.
     */
    private void startQueryRouter(LatLonPoint startPoint, LatLonPoint endPoint) {
        if (startPoint == null || endPoint == null) {
            return;
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * 显示车辆列表面板
     *
     * @param _groupResult
     */
    private void showPanel(List<SearchCarResult> list, SearchCarMapGroupResult _groupResult) {

        Intent intent = new Intent();
        String gname = _groupResult.getGroupName();
        intent.putExtra("SearchCarList", (Serializable)list);
        intent.putExtra("isClosed", false);
        intent.putExtra("position",_groupResult.getAddress());
        intent.putExtra("groupName",gname);
        intent.putExtra("type",_groupResult.getGroupType());
        intent.setAction(ReceiverCfg.ShowPanelClick);
        context.sendBroadcast(intent);
    }

    /**
     * 隐藏列表窗
     */
    private void hiddenPane() {
        Intent intent = new Intent();
        intent.putExtra("isClosed", true);
        intent.setAction(ReceiverCfg.ShowPanelClick);
        context.sendBroadcast(intent);
    }

    /**
     * 退出导航模式
     */
    public void quitNavMode() {
        if(BJApplication.getMYIntance().buttonPosition == 1) {
            //remove begin marker
            this.removeNavStartMarker();
            //change map state
            if (lastTimeCenterPoint != null) {
                this.isExecuteMethodCameraChangeFinish = false;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastTimeCenterPoint, lastTimeLevel));
            }
        }
    }
    @Override
    public void onMapClick(LatLng arg0) {
        this.quitNavMode();
        LogUtil.i("asdasasdada","onMapClick-1");
        if (loadState == 1) {
            LogUtil.i("asdasasdada","onMapClick-2");
            this.showHomeView();
        }
        else if (loadState == 3) {
            LogUtil.i("asdasasdada","onMapClick-3");
            if (!yuyueSuccess) {
                this.showEbikeHomeView();
            }
        }
        else {
            if(oldMarker !=null&& oldMarker.getPosition()!=arg0)
            {
                LogUtil.i("asdasasdada","onMapClick-4");
                isshowMark=false;
                oldMarker.hideInfoWindow();
            }
            //hide list pane
            hiddenPane();
            shizuTouchDownEnent();
            //change mark
            updateCenterMark();
        }
    }

    /**
     * Hides the selected day-rent window if it counts as open. Returns false when it closed one
     * and true when there was nothing to close.
     */
    public boolean closeWindow() {
        boolean flg = true;
        if(oldMarker !=null && isshowMark )
        {
            isshowMark=false;
            flg = false;
            oldMarker.hideInfoWindow();
        }
        return flg;
    }
    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
    }
    /**
     * 逆地理编码结果回调，更新当前地址信息
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Spaces are removed from the formatted address.
                adress = result.getRegeocodeAddress().getFormatAddress().replaceAll(" ","");
                city = result.getRegeocodeAddress().getCity();
                province =	result.getRegeocodeAddress().getProvince();
                district = result.getRegeocodeAddress().getDistrict();
                // The province falls back to the city when empty or "lbs", then the city to the
                // province when empty; e.g. an empty province with city X gives X for both.
                if(HttpUntil.isEmpty(province) || "lbs".equals(province))
                {
                    province = city;
                }
                if(StringUtil.isEmpty(city))
                {
                    city = province;
                }
                BJApplication.getMYIntance().serachCity = city;
                // The street falls back to the whole address for the title.
                String Street=result.getRegeocodeAddress().getStreetNumber().getStreet();
                if(StringUtil.isEmpty(Street))
                {
                    Street=adress;
                }
                BJApplication.getMYIntance().setAddressTitle(Street);
                tvSerrch.setText(adress);
                main_search_txt2.setText(adress);
                MainFragment.oldHint=adress;
                MainFragment.adress = adress;
                MainFragment.city = city;
                MainFragment.province = province;
                BJApplication.getMYIntance().speciallngX = newLatLng.longitude + "";
                BJApplication.getMYIntance().speciallatY = newLatLng.latitude + "";
                BJApplication.getMYIntance().specialaddress = adress;
                BJApplication.getMYIntance().specialcity = city;
                BJApplication.getMYIntance().specialprovince = province;
                BJApplication.getMYIntance().specialdistrict = district;
            }
        }
    }
    @Override
    public void onCameraChange(CameraPosition camera) {
    }
    @Override
    public void onCameraChangeFinish(CameraPosition camera) {
        LogUtil.i("asdasdadaxa","onCameraChangeFinish-1-camera.zoom-"+camera.zoom+"-camera.target.latitude-"+camera.target.latitude+"- camera.target.longitude-"+camera.target.longitude);
        if(camera != null){
            mLastTimeCenterPoint = camera.target;
            mLastTimeLevel = camera.zoom;
            BJApplication.getShareData().centerLat = camera.target.latitude;
            BJApplication.getShareData().centerLon = camera.target.longitude;
            detailLng = camera.target.longitude;
            detailLat = camera.target.latitude;
        }

        //如果不需要执行此方法，直接跳出（此变量在点击站点气泡的时候触发）
        if (camera == null || !isExecuteMethodCameraChangeFinish || loadState == 1|| loadState == 3) {
            isExecuteMethodCameraChangeFinish = true;
            return;
        }

        LogUtil.i("asdasdada","onCameraChangeFinish-2");

        // In hour rent the marker level follows the zoom.
        if(BJApplication.getMYIntance().buttonPosition == 1){
            int level =  zoomToLevel(camera.zoom);
            showLevel = level;
        }

        if(loadState == 0) {
            showSiteLevelFlag=true;
        }
        // The centre pin is rebuilt first because its position is the query point below.
        updateCenterMark();
        if(centerMark != null && centerMark.getPosition() != null) {
            //reverse geocode query
            startGeocoder(centerMark.getPosition());
        }
        // Hour rent reloads only after the centre has moved at least 1000 m since the last reload,
        // unless fromlocation is set. With no start yet, the current centre becomes the start and
        // the reload goes ahead. Example: a 600 m pan returns here; a 1200 m pan continues and
        // becomes the new start.
        if(!fromlocation && BJApplication.getMYIntance().buttonPosition == 1){
            if(this.movePositionStart == null){
                this.movePositionStart = centerMark.getPosition();

            }else{
                float distance = AMapUtils.calculateLineDistance(movePositionStart, centerMark.getPosition());
                if(distance < moveRefreshDistance) {
                    return;
                }
            }
            movePositionStart = centerMark.getPosition();
        }

        // Zoom is stored in the application and in Constants; the route callback, gotoShizu and
        // the relocation broadcast read them.
        BJApplication.getMYIntance().MAPZOOM = camera.zoom;
        Constants.zoom = camera.zoom;
        cameraPosition = camera;
        newLatLng = cameraPosition.target;
        //赋值给公共类
        BJApplication.getMYIntance()._latLng  = new LatLonPoint(camera.target.latitude, camera.target.longitude);

        imagDINGWEI.setImageResource(R.drawable.main_location);
        if(!MainFragment.isChangeColor){
            MainFragment.isChangeColor=true;
        }
        // Consumes the one-shot relocation flag.
        fromlocation = false;
        curCenterMarkerLat = centerMark.getPosition().latitude;
        curCenterMarkerLng = centerMark.getPosition().longitude;

        // Reload for the current mode around the pin's map position.
        if(BJApplication.getMYIntance().buttonPosition == 1) {
            getRentHourVehiclesAndSitesData(centerMark.getPosition().latitude, centerMark.getPosition().longitude);
        } else {
            getHttpData(centerMark.getPosition().latitude, centerMark.getPosition().longitude);
        }
    }

    private void showAllDriveMarker(List<DriveCarBean.DataBean.CoordinateBean> data) {
        if(data != null) {
            List<LatLng> allMarker = new ArrayList<>();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for(DriveCarBean.DataBean.CoordinateBean bean: data) {
                LatLng mLatLng = new LatLng(bean.gisLat,bean.gisLng);
                allMarker.add(mLatLng);
            }
            for (int i = 0; i < allMarker.size(); i++) {
                boundsBuilder.include(allMarker.get(i));
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
        }
    }


    /**
     *  点击获取地址信息
     * @param PostionLatLng
     */
    public void startGeocoder(LatLng PostionLatLng){
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(PostionLatLng.latitude, PostionLatLng.longitude), 200f,GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    /**
     * Maps a zoom to a marker level: from the minimum zoom up to 9.8 gives 3, above 9.8 up to 10.8
     * gives 2, anything higher gives 0. Example: 9.5 gives 3, 10.5 gives 2, 16 gives 0.
     */
    public int zoomToLevel(float mapZoom) {
        float minZooom = aMap.getMinZoomLevel();
        int level;
        if (mapZoom >= minZooom && mapZoom <= 9.8) {
            level = 3;
        } else if (mapZoom > 9.8 && mapZoom <= 10.8) {

            level = 2;
        } else if (mapZoom > 10.8 && mapZoom <= 11.8) {
            level = 0;
        }
        else {
            level = 0;
        }
        return level;
    }

    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                break;
        }
    }
    /* 显示加载菊花 */
    public void showLoadingDialog() {
        if (loadDialog != null && !loadDialog.isShowing()) {
            loadDialog.show();
        }
    }
    /* 关闭加载菊花 */
    public void closeLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
    /**
     * End of a day-rent request: redraws the centre pin, hides the day spinner and closes any open
     * day window.
     */
    private void diaogdis() {
        updateCenterMark();
        dayRentprogressBar.setVisibility(View.GONE);
        closeWindow();
    }

  /**
   * End of an hour-rent request: the spinner gives way to the refresh icon again.
   */
  private void stopHourRentLoadingView() {
        updateCenterMark();
        ivRentHourRefresh.setVisibility(View.VISIBLE);
        hourRentProgressBar.setVisibility(View.GONE);
        closeWindow();
    }

    /*
     *
     * 地图加载完成后更新中心图标
     *
     */
    @Override
    public void onMapLoaded() {
        updateCenterMark();
    }
    /**
     * measure(0, 0) passes UNSPECIFIED specs, so this is the layout's natural height even before
     * it is laid out.
     */
    private int getCarRentViewHeight(){
        llCarRent.measure(0,0);
        return llCarRent.getMeasuredHeight();

    }
    /**
     * Binds the quick booking box and records its natural height once for the day-rent padding.
     */
    public void initRentCarView() {

        llCarRent= (LinearLayout) mian_car_map_view.findViewById(R.id.llCarRent);
        llCarRentOutISede= (LinearLayout) mian_car_map_view.findViewById(R.id.llCenterPic);
        rentViewHeight = getCarRentViewHeight();
        dingcheTitle = (ImageView) mian_car_map_view.findViewById(R.id.dingche_title);
        dingche = (RelativeLayout) mian_car_map_view.findViewById(R.id.dingche);
        dingcheNumber = (TextView) mian_car_map_view.findViewById(R.id.dingche_Num);
        dingcheNumberM = (TextView) mian_car_map_view.findViewById(R.id.dingche_metter);
        dingche.setOnClickListener(this);
    }

    /**
     * Replaces the centre pin with a hidden marker at the screen centre offset by the icon: x =
     * width/2 + iconWidth/4, y = height/2 - iconHeight/2. Example: a 1080x1920 map and an 80x100
     * icon give (560, 910).
     */
    public void addMapCenterMark()
    {
        if(centerMark != null) {
            centerMark.remove();
        }
        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f).icon(bdBitmapDescriptor).draggable(false).title("-1");
        centerMark = aMap.addMarker(markerOption);
        centerMark.setPositionByPixels(mapView.getWidth()/2+bdBitmapDescriptor.getWidth()/4, mapView.getHeight() / 2 - bdBitmapDescriptor.getHeight()/2);
        centerMark.setVisible(false);
    }
    /**
     * Updates the booking box: the icon depends on whether schedule_status was ever stored, and
     * the distance text is split into number and unit, e.g. "1.5km" shows 1.5 and km, "800m" shows
     * 800 and m; "km" is tested first because it also contains "m". Empty text shows 0. The
     * padding then follows the mode.
     */
    public void updateRentCarView()  {

        if(BJApplication.getPerferenceUtil().containKey("schedule_status")){
            dingcheTitle.setImageResource(R.drawable.dingche);
        } else {
            dingcheTitle.setImageResource(R.drawable.yuyue);
        }
        if(!StringUtil.isEmpty(distance)){
            if(distance.contains("km")){
                distance=distance.replace("km", "");
                dingcheNumberM.setText("km");
            }else if(distance.contains("m")){
                distance=distance.replace("m","");
                dingcheNumberM.setText("m");
            }
            dingcheNumber.setText(distance);
        } else {
            dingcheNumber.setText("0");

        }
        changLocationImg(BJApplication.getMYIntance().buttonPosition);
    }

    /**
     * Shows the centre box, refreshes it and rebuilds the centre pin.
     */
    private void updateCenterMark()
    {
        llCarRentOutISede.setVisibility(View.VISIBLE);
        updateRentCarView();
        addMapCenterMark();
    }

	@Override
	public void zoomIn() {
		canCleHttpRequest();
		float addZoom = aMap.getCameraPosition().zoom;
		if (addZoom < aMap.getMaxZoomLevel()) {
			aMap.animateCamera(CameraUpdateFactory.zoomBy(1));
			Constants.zoom = addZoom + 1;
			BJApplication.getMYIntance().MAPZOOM = Constants.zoom;
		}

	}

	@Override
	public void zoomOut() {
		canCleHttpRequest();
		float minusZoom = aMap.getCameraPosition().zoom;
		if (minusZoom > aMap.getMinZoomLevel()) {
			aMap.animateCamera(CameraUpdateFactory.zoomBy(-1));
			Constants.zoom = minusZoom - 1;
			BJApplication.getMYIntance().MAPZOOM = Constants.zoom;
		}

	}

	@Override
	public void locationing() {
		canCleHttpRequest();
		Constants.zoom = 16;

		if (BJApplication.getMYIntance().buttonPosition == 1) {
			BJApplication.getMYIntance().MAPZOOM = room;// 时租模式使用自定义缩放级别
		} else {
			BJApplication.getMYIntance().MAPZOOM = 16;
		}
		/** 重新定位 */
		mainFragment.activate();
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		canCleHttpRequest();
		switch (view.getId()) {
		case R.id.map_zoomin:
		case R.id.map_zoomin2:
			zoomIn();
			break;
		case R.id.map_zoomout:
		case R.id.map_zoomout2:
			zoomOut();
			break;
		case R.id.car_map_iv_loaction:
		case R.id.ivRentHourLocation:
			locationing();
			break;
		case R.id.conect_out_btn:
			setParameters(bundle);
			break;
		case R.id.btnDayRentCarList:
			mainFragment.clickRentCar();
			break;
		// Opens a help page chosen by mode; for other buttonPosition values the url stays empty.
		case R.id.btnDayRentDesPageH5:
			String url = "";
			switch (BJApplication.getMYIntance().buttonPosition) {
			case 0:
				url = "http://www.carshare.example/home-public-guide";
				break;
			case 1:
				url = "http://m.carshare.example/uc/page/returncar";
				break;
			}
			context.startActivity(new Intent(context, UrlIntentDefaultActivity.class)
					.putExtra("url", url));
			break;
		case R.id.btnHouseCarList:
			gotoFangche();
			break;

		// With schedule_status stored, status 1, -1 or 2 opens the timing screen; any other value
		// opens fast booking when logged in or the login route with return code 2098. Without it,
		// day rent opens fast booking for request code 1 and other modes do nothing.
		case R.id.dingche:// 点击预约用车,快速约车
			// 判断是否约系统车
				if (BJApplication.getPerferenceUtil().containKey("schedule_status")) {
					String scheduleStatus = BJApplication.getPerferenceUtil().getPerString("schedule_status", "5");
					switch (SystemUtils.parseInt(scheduleStatus)){
					case 1:
					case -1:
					case 2:
						context.startActivity(new Intent(context, QiangdanTimedesActivity.class));
						break;
					default:
						if (BJApplication.getShareData().isLogin) {
							Intent intent = new Intent(context,FastMeetCarActivity.class);
							intent.putExtra("fromMapF",true);
							context.startActivity(intent);
						} else {
							RouteManager.Builder.create().path("/2/QuickLoginActivity").withReturn(2098).build(context).navigation();
						}
						break;
					}

				} else {
					MobclickAgent.onEvent(context, "NEIGHBH_MAP_quickReserveCar");
					switch (BJApplication.getMYIntance().buttonPosition) {
						case 0:
							Intent intent = new Intent(context, FastMeetCarActivity.class);
							intent.putExtra("fromMapF", true);
							context.startActivityForResult(intent, 1);
							context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
							break;
					}
				}
				break;

		// Clears the filters and reloads day-rent data at the last centre.
		case R.id.clean_search_ll:
			/** 清除筛选条件 */
			BJApplication.getMYIntance().isShowMapClean = false;
			clean_search_ll.setVisibility(View.GONE);
			cleanMapSearchParams();
			getHttpData(detailLat, detailLng);
			break;
		// Opens membership update with verification shown.
		case R.id.rl_goto_user_center:
			Intent intent = new Intent();
			intent.setClass(context, UpdateMembershipActivity.class);
			intent.putExtra("isShowVerify", true);
			context.startActivity(intent);
			break;
		case R.id.vie_nianzu://年租
			gotoChangzu();
			break;
		case R.id.vie_haoche://高档车
			gotoHaoche();
			break;
		case R.id.vie_pinjia://拼驾
			gotoPinjia();
			break;
		case R.id.vie_shijia://试驾
			gotoShijia();
			break;
		case R.id.vie_xueche://学车
			// These three tiles only show a not-yet-available toast.
			ToastUtil.showBottomtoast(context,"暂未开通，敬请期待");
			break;
		case R.id.vie_peilian://陪练
			ToastUtil.showBottomtoast(context,"暂未开通，敬请期待");
			break;
		case R.id.vie_xinche://新车
			ToastUtil.showBottomtoast(context,"暂未开通，敬请期待");
			break;
			// Opens the first activity entry's link once getActivityPicture has loaded one.
			case R.id.vie_advertisement_page:
				if(mActivityData!=null && mActivityData.getData()!=null && mActivityData.getData().size()>0){
					AdSkipperUtils.skip(0,mActivityData.getData().get(0).getLink(),context);
				}
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/** 通过marker信息获取小车详细信息 */
	private CarList getCarListFromMarker(Marker marker) {
		CarList carList = null;
		if (marker != null) {
			if (marker != null && myList != null) {
				int position = mapStoresMarkers.indexOf(marker);
				if (position >= 0) {
					carList = myList.get(position);
				}
			}
		}
		return carList;
	}

	// 获取基站店名的position

	private int getMapGroupPosition(String groupId) {
		// 网点的 marker 按 groupId 记在 siteMarkers 里；返回它在 mapStoresMarkers 中的位置，没有时为 -1
		return mapStoresMarkers.indexOf(siteMarkers.get(groupId));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged
	 * (int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled
	 * (int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected
	 * (int)
	 */
	@Override
	public void onPageSelected(int position) {
		NBSEventTraceEngine.onPageSelectedEnter(position, this);
		NBSEventTraceEngine.onPageSelectedExit();
	}

	/*
	 * 跳转实车页面
	 */
	private void gotoRizu() {
		gotoShizu();

	}

	/**
	 * 点击时租 显示 基站+实车 地图样式
	 */
	private void gotoShizu() {
		event = "clickrenthourchannel";
		BJApplication.getMYIntance().buttonPosition = 1;
		changLocationImg(1);
		showLevel = this.zoomToLevel(Constants.zoom);
		mapStoresMarkers.clear();
		dayRentSiteData.clear();
		siteMarkers.clear();
		aMap.clear();
		LogUtil.i("sdsssa", "gotoShizu");
		getRentHourVehiclesAndSitesData(detailLat, detailLng);
		MobclickAgent.onEvent(context, "MapHourRentClick");
		showHourRentMapMask();
		LogUtil.i("xasdadada", "gotoShizu--detailLat-" + detailLat + "-detailLng-" + detailLng);
	}

	/*
	 * 跳转长租页面
	 */
	private void gotoChangzu() {
		context.startActivityForResult(
				new Intent(context, UrlIntentDefaultActivity.class).putExtra("url", "http://m.carshare.example/rent/longterm/request"),
						1);
		context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapLongRentClick");
	}

	/*
	 * 跳转试驾页面
	 */
	private void gotoShijia() {
		context.startActivity(new Intent(context, DriveTestActivity.class));
		context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapTestDriveClick");
	}
	/*
 	* 跳转高端车栏目
 	* */
	private void gotoHaoche(){
		String url = "http://e.carshare.example/m/luxury/155";
		context.startActivityForResult(new Intent(context, UrlIntentDefaultActivity.class).putExtra("url",url),1);
		context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapTestDriveClick");
	}
	/*
	* 跳转短租 全城免押列表
	*/

	private void gotoFangche() {
		Bundle bundle = new Bundle();
		if (BJApplication.getMYIntance()._latLng != null) {
			bundle.putString("lat", BJApplication.getMYIntance()._latLng.getLatitude() + "");
			bundle.putString("lng", BJApplication.getMYIntance()._latLng.getLongitude() + "");
		}
		bundle.putString("adress", adress);
		bundle.putString("city", city);
		bundle.putString("province", province);
		bundle.putString("district", district);
		bundle.putString("currentpage", "1");
		BJApplication.getMYIntance().AdvertForList = true;
		Intent intent = new Intent(context, RenterDayRVActivity.class);
		intent.putExtra("Bundle", bundle);
		context.startActivityForResult(intent, 1);
		context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapFangcheClick");
	}

	/*
	 * 跳转拼驾页面
	 */
	private void gotoPinjia() {

		if (BJApplication.getShareData().isLogin) {
			context.startActivity(new Intent(context, CarPoolMainActivity.class));
			context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
			MobclickAgent.onEvent(context, "MapPinJiaClick");
		} else {
			RouteManager.Builder.create().path("/2/QuickLoginActivity").withReturn(2099).build(context).navigation();
		}
	}

	/**
	 * 初始化地图筛选引导弹窗
	 */
	private void initPopupWindow(View w) {
		try {
			if (popupWindow == null && !BJApplication.getMYIntance().isPopupedMapClean) {
				BJApplication.getMYIntance().isPopupedMapClean = true;
				View popView = LayoutInflater.from(context).inflate(R.layout.map_clean_popup_window, null, false);
				popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				popupWindow.setAnimationStyle(R.style.c_anim_move_bt);
				popupWindow.setOutsideTouchable(false);
				popView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						BJApplication.getPerferenceUtil().putNokeyBoolean("ISSHOWED_MAP_CLRAN_POPUPWINDOW", false);
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
							BJApplication.getMYIntance().isPopupedMapClean = false;
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				if (!popupWindow.isShowing()) {
					popupWindow.showAtLocation(w, Gravity.TOP, 0, 0);
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 时租按钮切换定位图标
	 */
	private void changLocationImg(int buttonPosition) {
		try {
			if (buttonPosition == 1) {
				// 时租时隐藏预约用车
				dingche.setVisibility(View.GONE);
				int tempHeight = getCarRentViewHeight();
				llCarRentOutISede.setPadding(0, 0, 0, tempHeight);

			} else if (buttonPosition == 0) {
				// 显示预约用车
				dingche.setVisibility(View.VISIBLE);
				llCarRentOutISede.setPadding(0, 0, 0, rentViewHeight);

				/**
				 *  根据是否约过车切换预约用车文案
				 */
				if (BJApplication.getPerferenceUtil().containKey("schedule_status")) {
					dingcheTitle.setImageResource(R.drawable.dingche);
				} else {
					dingcheTitle.setImageResource(R.drawable.yuyue);
				}


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 创建请求对象
	 */
	private JSONObject createRequestObject(double latitude, double longitude) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("lngX", String.valueOf(longitude));
			jsonObject.put("latY", String.valueOf(latitude));
			jsonObject.put("page", "1");
			jsonObject.put("pageNum", "20");
			jsonObject.put("province", this.province);
			jsonObject.put("city", this.city);
			jsonObject.put("zone", this.district);

			if (BJApplication.getMYIntance().isShowMapClean && BJApplication.getMYIntance().myparams != null
					&& BJApplication.getMYIntance().myparams.size() > 1) {
				/** 请求条件添加价格区间 */
				if (BJApplication.getMYIntance().myparams.containsKey("maximumPrice")) {
					String temp = BJApplication.getMYIntance().myparams.get("maximumPrice");
					// "不限" as maximum price is sent as 10000; min 100 with no maximum sends 100
					// and 10000.
					if (temp.equals("不限")) {
						temp = "10000";
					}
					jsonObject.put("maxPrice", Integer.valueOf(temp));
				}
				// minimumPrice must parse as an integer; a missing value throws and the whole body
				// becomes null.
				jsonObject.put("minPrice", Integer.valueOf(BJApplication.getMYIntance().myparams.get("minimumPrice")));

				/** 请求条件添加品牌id */
				String strBrandId = BJApplication.getMYIntance().myparams.get("brandId");
				if (!TextUtils.isEmpty(strBrandId) && !strBrandId.equals("不限")) {
					jsonObject.put("brandId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("brandId")));
				}
				/** 请求条件添加车系id */
				String strSeriesId = BJApplication.getMYIntance().myparams.get("seriesId");
				if (!TextUtils.isEmpty(strSeriesId)) {
					jsonObject.put("seriesId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("seriesId")));
				}
				/** 排序id */
				String sortId = BJApplication.getMYIntance().myparams.get("sortId");
				if (!TextUtils.isEmpty(sortId)) {
					jsonObject.put("sortId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("sortId")));
				}
				/** 请求条件添加变速箱类型 */
				if (!"1".equals(BJApplication.getMYIntance().myparams.get("gearboxId"))) {
					String strTmp = BJApplication.getMYIntance().myparams.get("gearboxId");
					int gearboxId = -1;
					if (!TextUtils.isEmpty(strTmp)) {
						gearboxId = Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
					}
					if (gearboxId == 30792) {
						jsonObject.put("gearbox", 1);
					} else if (gearboxId == 30793) {
						jsonObject.put("gearbox", 3);
					}
				}
			}

			// Mode fields: hour rent sends the marker level and, at level 0, radius 20; day rent
			// appends ":00" seconds to the stored start and end times, e.g. "10:30" becomes
			// "10:30:00"; buttonPosition 2 sends corId unless site levels are shown.
			if (BJApplication.getMYIntance().buttonPosition == 1) {
				jsonObject.put("hourSupport", 1);
				jsonObject.put("showLevel", showLevel);
				if(showLevel == 0){
					jsonObject.put("radius",20);
				}

			} else if (BJApplication.getMYIntance().buttonPosition == 0) {
				// 请求条件添加时间筛选参数
				jsonObject.put("hourSupport", 0);

				String tmpStartDate = BJApplication.getPerferenceUtil().getNokeyString("startDate", null);
				if (tmpStartDate != null) {
					tmpStartDate = tmpStartDate + ":00";
					jsonObject.put("startDate", tmpStartDate);
				}
				String tmpEndDate = BJApplication.getPerferenceUtil().getNokeyString("endDate", null);
				if (tmpEndDate != null) {
					tmpEndDate = tmpEndDate + ":00";
					jsonObject.put("endDate", tmpEndDate);
				}

			} else if (BJApplication.getMYIntance().buttonPosition == 2) {
				jsonObject.put("hourSupport", 1);
				if (!showSiteLevelFlag) {
					jsonObject.put("corId", this.driveCarId);
				}
			}

		} catch (Exception e) {
			this.clickmarked = false;
			mHandler.sendEmptyMessage(-2);
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * 设置Request对象
	 */
	public void setJSONRequest(Request<JSONObject> request) {
		this.request = request;
	}

	public void setStringRequest(Request<String> request) {
		this.rentHourListReq = request;
	}

	public void setStrRequest(Request<String> request) {
		this.strRequest = request;
	}

	/**
	 * 获取JSONRequest对象
	 *
	 * @return 请求对象
	 */
	public Request<JSONObject> getJSONRequest() {
		return request;
	}

	public Request<String> getStrRequest() {

		return strRequest;
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 定位框跳动动画
	 */
	public void startJumpAnimation() {
		if (llCarRentOutISede != null) {

			TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
					-dip2px(context, 50));
			Interpolator interpolator1 = new Interpolator() {
				@Override
				public float getInterpolation(float input) {
					if (input <= 0.5) {
						return (float) (.5 - 2 * (.5 - input) * (.5 - input));
					} else {
						return (float) (.5 - Math.sqrt((input - .5f) * (1.5f - input)));
					}
				}
			};
			translateAnimation.setInterpolator(interpolator1);
			translateAnimation.setDuration(600);
			llCarRentOutISede.setAnimation(translateAnimation);
			translateAnimation.start();

		} else {
			Log.e("ama", "screenMarker is null");
		}
	}

	/**
	 * 清除地图筛选条件
	 */
	public void cleanMapSearchParams(){
		BJApplication.getMYIntance().isShowMapClean = false;
		clean_search_ll.setVisibility(View.GONE);
		if (BJApplication.getMYIntance().myparams != null) {
			BJApplication.getMYIntance().myparams.clear();
		}
		BJApplication.getMYIntance().clearTime2();
	}

    /**
     * Day-rent reload. Takes a new generation number, builds the body, cancels the previous JSON
     * request and posts to car/map/search/group. Only the newest generation's response is handled;
     * failures show the network toast whatever their generation.
     */
    private void getHttpData(final double lat, final double lon) {

        requestCount.getAndIncrement();
        final int curReqCount = requestCount.get();    //用于当多次点击需要延迟获取最后一次点击是的数据
        String url = "";

        JSONObject request = null;
        url = "car/map/search/group";
        try {
            request = createRequestObject(lat, lon);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Body building failed and message -2 was already sent; no spinner is shown.
        if (request == null) {
            return;
        }
        dayRentprogressBar.setVisibility(View.VISIBLE);

        if (getJSONRequest() != null) {
            getJSONRequest().cancel();
            this.request = null;
        }
        LogUtil.i("jinkhh", "url－" + AppConfig.RootUrl + url + "-reguest-" + request.toString());
        setJSONRequest(AppContext
                .getInstance()
                .getRequestManager()
                .postJSONToJavaInterface(context, url, request,
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String response) {  //短租地图内容
                                // Stale responses are dropped here, and the drawing loop checks
                                // again per marker.
                                if (curReqCount == requestCount.get()) {

                                    try {
                                        diaogdis();
                                        // BJApplication.CorpList is reset before the new groups
                                        // are parsed.
                                        BJApplication.CorpList = null;
                                        parseJsonDayDetail(response, curReqCount);
                                        // 给旧缩放级别赋值
                                        oldShowLevel = showLevel;
                                        AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 初始化
                                                clickmarked = false;

                                                if (BJApplication.getMYIntance().buttonPosition == 0) {
                                                    postPopupCleanMap();
                                                }


                                            }
                                        });
                                        // Bounces the centre box once results are in.
                                        startJumpAnimation();
                                    } catch (Exception e) {
                                        clickmarked = false;
                                        isFromShiZuGroupClick.set(false);
                                        closeLoadingDialog();
                                        mHandler.sendEmptyMessage(-2);
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String
                                    content) {
                                clickmarked = false;
                                isFromShiZuGroupClick.set(false);
                                closeLoadingDialog();
                                diaogdis();
                                mHandler.sendEmptyMessage(-1);
                            }
                        }));

    }

    /**
     * 获取短时车辆和网点信息
     *
     * @param lat
     * @param lon
     */
    private void getRentHourVehiclesAndSitesData(final double lat, final double lon) {

        requestCount.getAndIncrement();
        final int curReqCount = requestCount.get();    //用于当多次点击需要延迟获取最后一次点击是的数据

        LogUtil.i("asdasdadaxa", "getRentHourVehiclesAndSitesData-1");

        String url = Constants.New_Java_Url_Root + "mongo/searchBikeAndCar";
        JSONObject request = new JSONObject();
        try {
            request.put("longitude", lon);
            request.put("latitude", lat);
            JSONArray jsonArray = new JSONArray();

            // 车筛选
            if (BJApplication.getMYIntance().screenCarMap != null && BJApplication.getMYIntance().screenCarMap.size() > 0) {
                // Only the keys are sent; {12=1, 40=1} for cars and {7=1} for bikes give brandIds
                // [12, 40, 7], in each map's iteration order.
                Iterator<Map.Entry<Integer, Integer>> iter = BJApplication.getMYIntance().screenCarMap.entrySet().iterator();
                Map.Entry<Integer, Integer> entry;
                while (iter.hasNext()) {
                    entry = iter.next();
                    Object key = entry.getKey();
                    jsonArray.put(key);
                }
            }
            // 电车筛选
            if (BJApplication.getMYIntance().screenBikeMap != null && BJApplication.getMYIntance().screenBikeMap.size() > 0) {
                Iterator<Map.Entry<Integer, Integer>> iter = BJApplication.getMYIntance().screenBikeMap.entrySet().iterator();
                Map.Entry<Integer, Integer> entry;
                while (iter.hasNext()) {
                    entry = iter.next();
                    Object key = entry.getKey();
                    jsonArray.put(key);
                }
            }
            // 品牌筛选
            if (jsonArray != null && jsonArray.length() > 0) {
                request.put("brandIds", jsonArray);
            }
            // 还车模式筛选
            request.put("returnMode", (BJApplication.getMYIntance().selctFreeReturn ? 4 : 0));
            // 有车网点筛选 （1）
            request.put("carOutlets", BJApplication.getMYIntance().selectHavaCarSite ? 1 : 0);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The refresh icon gives way to the spinner until stopHourRentLoadingView.
        ivRentHourRefresh.setVisibility(View.GONE);
        hourRentProgressBar.setVisibility(View.VISIBLE);

        if (getJSONRequest() != null) {
            getJSONRequest().cancel();
            this.request = null;
        }
        LogUtil.i("asdasssdada", "url－" + url + "-reguest-" + request.toString());
        setJSONRequest(AppContext
                .getInstance()
                .getRequestManager()
                .postJSONToJavaInterface("",
                        context, url, request,
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String response) {
                                // Only the newest generation's response is parsed and drawn.
                                if (curReqCount == requestCount.get()) {

                                    try {

                                        // Gson parsing and marker drawing run on the UI thread.
                                        // The loading view is switched back in a separate post.
                                        AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Type jsonType = new TypeToken<ModelContainer<MapMarkers>>() {
                                                }.getType();

                                                // Stored in the shared mapMarkers, which the marker
                                                // builders and image loaders read later.
                                                mapMarkers = gson.fromJson(response, jsonType);

                                                AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        stopHourRentLoadingView();

                                                    }
                                                });

                                                // 给旧缩放级别赋值
                                                oldShowLevel = showLevel;
                                                // Draws with the generation number so the loops stop
                                                // if a newer request starts meanwhile.
                                                showRentHourMarkers(curReqCount);
                                            }
                                        });

                                        // This is posted independently of the runnable above.
                                        AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 初始化
                                                clickmarked = false;
                                                if (BJApplication.getMYIntance().buttonPosition == 0) {
                                                    postPopupCleanMap();
                                                }
                                            }
                                        });
                                        startJumpAnimation();
                                    } catch (Exception e) {
                                        clickmarked = false;
                                        isFromShiZuGroupClick.set(false);
                                        closeLoadingDialog();
                                        mHandler.sendEmptyMessage(-2);
                                    }

                                }

                            }

                            @Override
                            public void onFailure(Throwable error, String
                                    content) {
                                // Failures of any generation stop the spinner and show the network
                                // toast.
                                LogUtil.i("asdasssdada", "error-" + error.toString());
                                clickmarked = false;
                                isFromShiZuGroupClick.set(false);
                                closeLoadingDialog();
                                stopHourRentLoadingView();
                                mHandler.sendEmptyMessage(-1);
                            }
                        }));

    }

    /**
     * 弹窗显示车辆或者站点详情
     *
     * @param isNewAPI
     * @param id
     * @param type     1->站点  2->车辆
     */
    private void getVehicleOrSiteDetail(final boolean isNewAPI, final String id, final int type, final VehicleAndSiteDetailCallBack callback) {
        String url;
        if (isNewAPI) {
            url = "corporation/listcardetail";
        } else {
            url = "corporation/cardetail";
        }
        if (!context.isFinishing() && !loadDialog.isShowing()) {
            loadDialog.show();
        }
        JSONObject requestJsonObject = new JSONObject();
        try {
            if (type == 2) {
                requestJsonObject.put("id", id);
            } else {
                requestJsonObject.put("groupId", id);
            }
            requestJsonObject.put("type", type);
        } catch (JSONException e1) {
        }
        LogUtil.i("asdasdada", "url－" + AppConfig.RootUrl + url + "-reguest-" + requestJsonObject.toString());
        setJSONRequest(AppContext
                .getInstance()
                .getRequestManager()
                .postJSONToJavaInterface(context, url,
                        requestJsonObject, new BaseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                callback.execute(response);

                                closeLoadingDialog();

                            }

                            @Override
                            public void onFailure(Throwable error, String
                                    content) {
                                LogUtil.i("asdasasdada", "error-" + content);
                                closeLoadingDialog();
                            }
                        }));
    }
    /**
     * 区域电子围栏画线
     *
     * @param addressList
     */
    private void drawElectroicMub(List<DriveCarBean.DataBean.CoordinateBean> addressList) {
        if (null != addressList) {
            PolygonOptions polygonOptions = new PolygonOptions();
            List<LatLng> list = new ArrayList<>();
            for (DriveCarBean.DataBean.CoordinateBean item :
                    addressList) {
                LatLng latLng = new LatLng(item.gisLat, item.gisLng);
                list.add(latLng);

            }
            polygonOptions.addAll(list);
            polygonOptions.strokeWidth(10)// 多边形的边框
                    .strokeColor(Color.parseColor("#ff0000"))// 边框颜色
                    .fillColor(Color.argb(10, 255, 0, 0));// 多边形的填充色
            aMap.addPolygon(polygonOptions);
        }

    }
    /**
     * 圆形区域电子围栏画线
     */
    private void drawCicleElecMub(LatLng arg0,int radius) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(arg0).radius(100).strokeColor(Color.parseColor("#ff0000")).fillColor(Color.argb(10, 255, 0, 0)).strokeWidth(10);
        aMap.addCircle(circleOptions);
    }
    /**
     * 解析日租地图分组数据
     *
     * @param root
     */
    private void parseJsonDayDetail(String root, int curReqCount) {
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(root);
            if (object.getInt("status") == 0) {

                SearchCarListMapGroupResult info = gson.fromJson(object.getJSONObject("data").toString(), SearchCarListMapGroupResult.class);

                Constants.CAR_TIP_TEXT = info.getCarTipText();
                if (mapGroupList != null) {
                    mapGroupList.clear();
                }

                // Each group's index here becomes its marker title, which later taps parse back.
                mapGroupList = info.getList();
                BJApplication.getMYIntance().mapGroupList = mapGroupList;

                myList.clear();
                mapStoresMarkers.clear();
                dayRentSiteData.clear();
                siteMarkers.clear();
                aMap.clear();
                final int _size = mapGroupList.size();
                AppContext.getInstance().execRunnableOnThread(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i < _size; i++) {
                            if (curReqCount != requestCount.get())
                                break;
                            SearchCarMapGroupResult temp = mapGroupList.get(i);
                            showListMarker(temp, i, _size, curReqCount);
                        }
                    }
                });
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Runs on the UI thread and stops partway through if a newer request arrives.
     */
    private void showVehicleMarkers(int curReqNumber) {
        // showRentHourMarkers checks getData before calling, so only the list can be null here.
        List<VehicleInfo> vehicleDetailList = mapMarkers.getData().getCarList();
        if (vehicleDetailList == null) {
            return;
        }
        for (VehicleInfo info : vehicleDetailList) {
            if (curReqNumber != requestCount.get())
                break;
            showVehicleMarker(info, false);
        }
    }

    private void showSiteMarkers(int curReqNumber) {
        List<SiteInfo> sitesDetailList = mapMarkers.getData().getGroupList();
        if (sitesDetailList == null) {
            return;
        }
        for (SiteInfo info : sitesDetailList) {
            if (curReqNumber != requestCount.get())
                break;
            showSiteMarker(info);
        }
    }

    /**
     * 显示短时车辆和网点
     *
     * @param curReqNumber
     */
    private void showRentHourMarkers(int curReqNumber) {

        if (mapMarkers.getCode() == 200 && mapMarkers.getData() != null && (mapMarkers.getData().getCarList() != null || mapMarkers.getData().getGroupList() != null)) {


            if (rentHourMapGroupList != null) {
                rentHourMapGroupList.clear();
            }


            myList.clear();
            mapStoresMarkers.clear();
            dayRentSiteData.clear();
            siteMarkers.clear();
            pointList.clear();
            aMap.clear();

            if (BJApplication.getMYIntance().buttonPosition != 2) {

                if (isClickMarker) {
                    isClickMarker = false;
                }

                showVehicleMarkers(curReqNumber);
                showSiteMarkers(curReqNumber);


                // After a complete draw that produced markers, the map centre is appended to
                // pointList.
                if (curReqNumber == requestCount.get()) {

                    LatLng centerPoint = null;
                    if (mLastTimeCenterPoint != null) {
                        centerPoint = new LatLng(mLastTimeCenterPoint.latitude, mLastTimeCenterPoint.longitude);
                    }
                    if (centerPoint != null && pointList != null && pointList.size() > 0) {
                        pointList.add(centerPoint);
                        LogUtil.i("asdasdadaxa", "showAllMarkerWithPaddingBasedCenterPoint");
                    }
                }
            }
        }


    }


    /**
     * 解析标志物层级
     *
     * @param json
     */
    private void parseJsonShowLevel(String json, int oldReqCount) {
        if (noCarMarker != null && noCarMarker.size() > 0) {
            noCarMarker.clear();
        }
        noCarMarker = new ArrayList<>();
        aMap.clear();
        LevelGroup root = null;
        try {
            root = gson.fromJson(json, LevelGroup.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        List<LevelDetail> levels = root.getData();
        int _size = levels.size();
        for (int i = 0; i < _size; i++) {
            if (oldReqCount != requestCount.get())
                break;
            showLevelMarker(levels.get(i), _size);
        }

    }

    private void showLevelMarker(LevelDetail levelDetail, final int _size) {
        if (levelDetail != null) {
            if (levelBgBitmap == null) {
                levelBgBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.showlevel_bg);
            }

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(levelBgBitmap);

            drawTextOnBitmap(bitmapDescriptor, levelDetail.getName(), levelDetail.getCarCountText());

            double[] arr = new double[]{levelDetail.getGisLat(), levelDetail.getGisLng()};
            Marker m = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(arr[0], arr[1]))
                    .title(levelDetail.getId() + ":").icon(bitmapDescriptor)
                    .draggable(false));
            m.setObject(levelDetail);
            noCarMarker.add(m);

        }
    }


    /**
     * Builds one day-rent marker for group number tag. Group type 1 uses a site icon chosen by
     * groupCarType in day rent with "N辆" drawn on it. Otherwise a single-car group gets a random
     * unselected icon, from arrEKeyUnCheckedIcon when boxPlusInstall is 1, and a larger group a
     * count icon per mode. The title "tag:" links the marker to mapGroupList.
     */
    private void showListMarker(SearchCarMapGroupResult searchMapGroupResult, int tag, int num, int curReqCount) {
        Marker storesMarker;

        BitmapDescriptor bd = null;

        if (1 == searchMapGroupResult.getGroupType()) {
            if (BJApplication.getMYIntance().buttonPosition == 0) {
                if (searchMapGroupResult.getGroupCarType() == 1) {

                    bd = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_map_ri_dian);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {

                    bd = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_map_rizu_you_marker);
                } else {

                    bd = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_map_ri_you_dian);
                }
            }
            getBitMapExt(bd, "" + searchMapGroupResult.getNum());
        } else {

            if (searchMapGroupResult.getNum() == 1) {

                // The loop keeps only the last car's icon, and returns early if a newer request
                // started.
                for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
                    //防止当前地图已经更新，新的请求已经开始请求
                    if (curReqCount != requestCount.get()) {
                        return;
                    }
                    int boxplusinstall = searchMapGroupResult.getList().get(i).getBoxPlusInstall();
                    if (boxplusinstall == 1) {
                        bd = BitmapDescriptorFactory
                                .fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                    } else {
                        bd = BitmapDescriptorFactory
                                .fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
                    }
                }

            } else {
                if (BJApplication.getMYIntance().buttonPosition == 0) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_ge_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_ge_marker);
                }
                getBitMapExt(bd, "" + searchMapGroupResult.getNum());
            }
        }

        double[] arr;
        arr = new double[]{
                searchMapGroupResult.getLatY(), searchMapGroupResult.getLngX()};

        final BitmapDescriptor tempbd = bd;
        storesMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(arr[0], arr[1])).title(tag + ":").icon(tempbd)
                .draggable(false));
        // The pop-in animation is skipped only for day rent before Lollipop.
        if (BJApplication.getMYIntance().buttonPosition == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

        } else {
            storesMarker.setAnimation(new ScaleAnimation(0, 1, 0, 1));
            storesMarker.startAnimation();
        }
        // Site groups are also indexed by group id in dayRentSiteData.
        if (searchMapGroupResult.getGroupType() == 1) {
            dayRentSiteData.put(searchMapGroupResult.getGroupId(), storesMarker);
        }
    }

    /**
     * Enables or disables taps on the top bar.
     */
    public void setTitleBarClickable(boolean isClickable) {
        mViewDropDown.setClickable(isClickable);
    }

    public void setTitleBarVisible(int visible) {
        mViewDropDown.setVisibility(visible);
    }


    /**
     * Decodes a resource through its raw stream and closes the stream in every case; null comes
     * back if decoding fails, and most callers then fall back to the drawable.
     */
    private Bitmap decodeRawBitmap(int resId) {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            return NBSBitmapFactoryInstrumentation.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds an hour-rent site marker with the default corp image and count sized from the
     * response's group minimum. Car sites (vehicle type 2) get z-index 3 and others 1, so sites
     * sit below cars (4) and e-bikes (2). Location arrays are [longitude, latitude] and are
     * swapped. Only in hour rent is a marker added and recorded; otherwise null is returned.
     */
    private Marker showSiteMarker(final SiteInfo siteMarker) {
        Marker storesMarker = null;
        if (context == null || siteMarker == null) {
            return storesMarker;
        }

        View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_corp, null);
        final ImageView markerImg = (ImageView) loadMarkerView.findViewById(R.id.img);
        final TextView markerNum = (TextView) loadMarkerView.findViewById(R.id.tvNum);

        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
        para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureGroupMin());
        para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureGroupMin());
        markerImg.setLayoutParams(para);

        Bitmap textBgBitmap = decodeRawBitmap(R.drawable.corp);

        markerNum.setText(String.valueOf(siteMarker.getNum()));

        if (textBgBitmap != null) {
            markerImg.setImageBitmap(textBgBitmap);
        } else {
            markerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.corp));
        }

        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromView(loadMarkerView);

        final float zindex;
        if (siteMarker.getVehicleType() == 2) {
            zindex = 3;
        } else {
            zindex = 1;
        }

        double[] arr;
        arr = new double[]{
                siteMarker.getLocation()[1], siteMarker.getLocation()[0]};

        final BitmapDescriptor tempbd = bd;
        if (BJApplication.getMYIntance().buttonPosition == 1) {
            LatLng mLatLng = new LatLng(arr[0], arr[1]);
            storesMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(mLatLng).icon(tempbd).zIndex(zindex).draggable(false));
            if (storesMarker == null) {
                return null;
            }
            storesMarker.setObject(siteMarker);
            // The pop-in animation needs Lollipop or later.
            if (BJApplication.getMYIntance().buttonPosition == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                storesMarker.setAnimation(new ScaleAnimation(0, 1, 0, 1));
                storesMarker.startAnimation();
            }
            pointList.add(mLatLng);
            mapStoresMarkers.add(storesMarker);
            siteMarkers.put(siteMarker.getGroupId().toString(), storesMarker);
            // The site's own image replaces the default when it loads.
            loadSiteIcon(storesMarker, siteMarker);
        }
        return storesMarker;
    }


    /**
     * Loads the site image and, when it arrives, rebuilds the marker view with the same count and
     * size and swaps the icon. Failures and cancellations keep the default icon. The group id is
     * passed as the last argument to the image loader.
     */
    private void loadSiteIcon(final Marker storesMarker, final SiteInfo siteMarker) {
        LogUtil.i("asdasaaaaasdas", "siteMarker.getUrl()-" + siteMarker.getUrl());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.corp)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.corp)
                .showImageOnLoading(R.drawable.corp)
                .bitmapConfig(Bitmap.Config.RGB_565).build();//RGB_565:降低分辨率节省内存空间图片格式

        AppContext.getInstance().getImageLoader()
                .loadImage(siteMarker.getUrl(), options,

                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String context,
                                                         View view) {
                            }

                            @Override
                            public void onLoadingFailed(String context,
                                                        View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String context,
                                                          View view, Bitmap bitmap) {
                                LogUtil.i("asdasaaaaasdas", "onLoadingComplete-1");
                                View siteView = LayoutInflater.from(IndexPageController.this.context).inflate(R.layout.shizu_marker_corp, null);
                                ImageView markerImg = (ImageView) siteView.findViewById(R.id.img);
                                TextView markerNum = (TextView) siteView.findViewById(R.id.tvNum);
                                markerNum.setText(String.valueOf(siteMarker.getNum()));
                                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
                                para.width = PxAndDipUtils.dip2px(IndexPageController.this.context, mapMarkers.getData().getAndroid_pictureGroupMin());
                                para.height = PxAndDipUtils.dip2px(IndexPageController.this.context, mapMarkers.getData().getAndroid_pictureGroupMin());
                                markerImg.setLayoutParams(para);
                                markerImg.setImageBitmap(bitmap);
                                storesMarker.setIcon(BitmapDescriptorFactory.fromView(siteView));
                                LogUtil.i("asdasaaaaasdas", "onLoadingComplete-2");


                            }

                            @Override
                            public void onLoadingCancelled(String context,
                                                           View view) {
                            }
                        }, String.valueOf(siteMarker.getGroupId()));
    }


    /**
     * Same as above but draws the given count instead of the site's own number.
     */
    private void loadSiteIcon(final Marker storesMarker, final SiteInfo siteMarker, final int num) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.corp)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.corp)
                .showImageOnLoading(R.drawable.corp)
                .bitmapConfig(Bitmap.Config.RGB_565).build();//RGB_565:降低分辨率节省内存空间图片格式

        AppContext.getInstance().getImageLoader()
                .loadImage(siteMarker.getUrl(), options,

                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String context,
                                                         View view) {
                            }

                            @Override
                            public void onLoadingFailed(String context,
                                                        View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String context,
                                                          View view, Bitmap bitmap) {
                                View siteView = LayoutInflater.from(IndexPageController.this.context).inflate(R.layout.shizu_marker_corp, null);
                                ImageView markerImg = (ImageView) siteView.findViewById(R.id.img);
                                TextView markerNum = (TextView) siteView.findViewById(R.id.tvNum);
                                markerNum.setText(String.valueOf(num));
                                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
                                para.width = PxAndDipUtils.dip2px(IndexPageController.this.context, mapMarkers.getData().getAndroid_pictureGroupMin());
                                para.height = PxAndDipUtils.dip2px(IndexPageController.this.context, mapMarkers.getData().getAndroid_pictureGroupMin());
                                markerImg.setLayoutParams(para);
                                markerImg.setImageBitmap(bitmap);
                                storesMarker.setIcon(BitmapDescriptorFactory.fromView(siteView));
                            }

                            @Override
                            public void onLoadingCancelled(String context, View view) {
                                LogUtil.i("xasdasd", "onLoadingCancelled-" + context);
                            }
                        }, "" + siteMarker.getGroupId());
    }

    /**
     * Adds the marker for noneSiteInfo, replacing an earlier one. When the application picList is
     * set, its third entry gives width at index 0 and height at index 1 in dp. The location list
     * is [longitude, latitude].
     */
    private void showNoneCorpMarker() {

        Bitmap textBgBitmap = null;

        View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_corp, null);
        final ImageView markerImg = (ImageView) loadMarkerView.findViewById(R.id.img);
        final TextView markerNum = (TextView) loadMarkerView.findViewById(R.id.tvNum);
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
        if (BJApplication.getMYIntance().picList != null) {
            para.width = PxAndDipUtils.dip2px(context, BJApplication.getMYIntance().picList.get(2).get(0));
            para.height = PxAndDipUtils.dip2px(context, BJApplication.getMYIntance().picList.get(2).get(1));
            markerImg.setLayoutParams(para);
        }

        markerNum.setText(String.valueOf(noneSiteInfo.getNum()));

        if (textBgBitmap != null) {
            markerImg.setImageBitmap(textBgBitmap);
        } else {
            markerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.corp));
        }

        SiteMarker siteMarker = new SiteMarker();
        siteMarker.num = noneSiteInfo.getNum();
        siteMarker.groupId = noneSiteInfo.getGroupId();
        if (noneSiteMarker != null) {
            noneSiteMarker.remove();
        }
        noneSiteMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(noneSiteInfo.getLocation().get(1), noneSiteInfo.getLocation().get(0)))
                .icon(BitmapDescriptorFactory.fromView(loadMarkerView)).draggable(false));
    }

    /**
     * Adds the ordered bike's marker with the default image at 38 dp, anchored at its bottom
     * centre and titled returnCode + "$$", then swaps in smallBikePic when it is non-empty and
     * loads.
     */
    private Marker addMeMarker(String smallBikePic, LatLng latLng, String corpId, String returnCode) {
        Marker carsMarker;
        View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_car, null);
        final ImageView markerImg = (ImageView) loadMarkerView.findViewById(R.id.img_car);
        TextView tvZhuziCar = (TextView) loadMarkerView.findViewById(R.id.tv_zhuzi_car);
        tvZhuziCar.setVisibility(View.GONE);
        Bitmap textBgBitmap = decodeRawBitmap(R.drawable.danche_default);
        markerImg.setImageBitmap(textBgBitmap);
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) markerImg.getLayoutParams();
        para.width = PxAndDipUtils.dip2px(context, 38);
        para.height = PxAndDipUtils.dip2px(context, 38);
        markerImg.setLayoutParams(para);
        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromView(loadMarkerView);

        carsMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(latLng).
                        title(returnCode + "$$").
                        icon(bd)
                .draggable(false));
        if (smallBikePic != null && smallBikePic.length() > 0) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.corp)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnFail(R.drawable.corp)
                    .showImageOnLoading(R.drawable.corp)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();//RGB_565:降低分辨率节省内存空间图片格式

            AppContext.getInstance().getImageLoader()
                    .loadImage(smallBikePic, options,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String context,
                                                             View view) {
                                }

                                @Override
                                public void onLoadingFailed(String context,
                                                            View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String context,
                                                              View view, Bitmap bitmap) {
                                    View singleView = LayoutInflater.from(IndexPageController.this.context).inflate(R.layout.shizu_marker_car, null);
                                    final ImageView markerImg = (ImageView) singleView.findViewById(R.id.img_car);
                                    TextView tvZhuziCar = (TextView) singleView.findViewById(R.id.tv_zhuzi_car);
                                    tvZhuziCar.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) markerImg.getLayoutParams();
                                    para.width = PxAndDipUtils.dip2px(IndexPageController.this.context, 38);
                                    para.height = PxAndDipUtils.dip2px(IndexPageController.this.context, 38);
                                    markerImg.setLayoutParams(para);
                                    markerImg.setImageBitmap(bitmap);
                                    carsMarker.setIcon(BitmapDescriptorFactory.fromView(singleView));
                                }

                                @Override
                                public void onLoadingCancelled(String context,
                                                               View view) {
                                }
                            },
                            "" + corpId);
        }
        return carsMarker;
    }

    /**
     * Shrinks the previous selection back to normal size when it is an e-bike marker; other
     * markers are left alone.
     */
    private void recoveryMebikeMarker() {
        LogUtil.i("asdasasdada", "recoveryMebikeMarker-1");
        if (oldMarker != null) {
            LogUtil.i("asdasasdada", "recoveryMebikeMarker-2");
            Object ooo = oldMarker.getObject();
            if (ooo != null) {
                LogUtil.i("asdasasdada", "recoveryMebikeMarker-3");
                if (oldMarker.getObject() instanceof VehicleInfo) {
                    VehicleInfo vm = (VehicleInfo) oldMarker.getObject();
                    if (vm != null && 1 == vm.getVehicleType()) {
                        //电助车
                        LogUtil.i("asdasasdada", "recoveryMebikeMarker-5");
                        getEbikeMarkerWithChangedSizeIcon(oldMarker, false);
                    }
                }
            }
        }
    }

    /**
     * Adds an hour-rent vehicle marker with the default image. Sizes come from the response:
     * e-bikes use the bike minimum at z-index 2, cars the car minimum at z-index 4, and
     * containGoodSizeI switches to the maximum sizes. The location array is [longitude, latitude].
     * The marker is recorded and its image loaded; a finishing Activity gets no marker.
     */
    private Marker showVehicleMarker(VehicleInfo vehicleMarker, boolean containGoodSizeI) {
        Marker mapMarker = null;
        if (context != null && !context.isFinishing()) {
            float zindex = 0f;

            View adview = LayoutInflater.from(context).inflate(R.layout.shizu_marker_car, null);
            ImageView imgCar = (ImageView) adview.findViewById(R.id.img_car);
            TextView tvColomu = (TextView) adview.findViewById(R.id.tv_zhuzi_car);
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) imgCar.getLayoutParams();
            tvColomu.setVisibility(View.GONE);
            if (vehicleMarker.getVehicleType() == 1) {
                para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMin());
                para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMin());
                zindex = 2f;
            } else if (vehicleMarker.getVehicleType() == 2) {
                para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMin());
                para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMin());
                zindex = 4f;
            }
            // 显示大点车
            if (containGoodSizeI) {
                if (vehicleMarker.getVehicleType() == 1) {
                    para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMax());
                    para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMax());
                    zindex = 2f;
                } else if (vehicleMarker.getVehicleType() == 2) {
                    para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMax());
                    para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMax());
                    zindex = 4f;
                }
            }
            imgCar.setLayoutParams(para);
            // 先显示默认图片，网络图片加载完成后再替换
            Bitmap btmp = decodeRawBitmap(R.drawable.danche_default);
            if (btmp != null) {
                imgCar.setImageBitmap(btmp);
            } else {
                imgCar.setImageDrawable(context.getResources().getDrawable(R.drawable.danche_default));
            }

            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(adview);
            LatLng mLatLng = new LatLng(vehicleMarker.getLocation()[1], vehicleMarker.getLocation()[0]);
            // 添加Marker到地图，动画设置
            mapMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(mLatLng)
                    .icon(bd)
                    .zIndex(zindex)
                    .draggable(false));
            if (mapMarker != null) {
                mapMarker.setObject(vehicleMarker);
                // 标记点出现动画，市租且系统版本低于5.0或者放大显示时不需要动画
                if ((BJApplication.getMYIntance().buttonPosition != 1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && !containGoodSizeI) {
                    mapMarker.setAnimation(new ScaleAnimation(0, 1.0f, 0, 1.0f));
                    mapMarker.startAnimation();
                }
                mapStoresMarkers.add(mapMarker);
                pointList.add(mLatLng);
                loadCarOrBikeIcon(mapMarker, vehicleMarker, containGoodSizeI);
            }
        }
        return mapMarker;
    }

    /**
     * Reloads the marker's image at large or normal size and returns the same marker; its object
     * must be a VehicleInfo.
     */
    private Marker getEbikeMarkerWithChangedSizeIcon(Marker marker, boolean goodSizeI) {
        VehicleInfo vehicleMarker = (VehicleInfo) marker.getObject();
        loadCarOrBikeIcon(marker, vehicleMarker, goodSizeI);
        return marker;
    }

    /**
     * Loads the vehicle image and rebuilds the icon at the requested size; cars use the minimum
     * size here. Nothing happens without hour-rent response data, and a failed load keeps the
     * current icon.
     */
    private void loadCarOrBikeIcon(Marker storesMarker, final VehicleInfo vehicleMarker, final boolean goodSizeI) {
        if (mapMarkers != null && mapMarkers.getData() != null) {
            DisplayImageOptions options;
            options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                            // 设置下载的图片是否缓存在内存中
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.danche_default)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnFail(R.drawable.danche_default)
                    .showImageOnLoading(R.drawable.danche_default)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            AppContext.getInstance().getImageLoader().loadImage(vehicleMarker.getUrl(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    View adview = LayoutInflater.from(context).inflate(R.layout.shizu_marker_car, null);
                    ImageView imgCar = (ImageView) adview.findViewById(R.id.img_car);
                    TextView tvColomu = (TextView) adview.findViewById(R.id.tv_zhuzi_car);
                    LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) imgCar.getLayoutParams();
                    tvColomu.setVisibility(View.GONE);
                    if (vehicleMarker.getVehicleType() == 1) {
                        if (goodSizeI) {    // 生长动画需要大尺寸
                            para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMax());
                            para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMax());
                        } else {
                            para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMin());
                            para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMin());
                        }
                        imgCar.setLayoutParams(para);
                    } else if (vehicleMarker.getVehicleType() == 2) {
                        para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMin());
                        para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMin());
                        imgCar.setLayoutParams(para);
                    }
                    imgCar.setImageBitmap(bitmap);
                    storesMarker.setIcon(BitmapDescriptorFactory.fromView(adview));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, "" + vehicleMarker.getRentcontentId());

        }

    }

    private Bitmap drawTextOnBitmap(BitmapDescriptor bitmapDescriptor, String text, String countString) {

        if (bitmapDescriptor == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmapDescriptor.getBitmap());
        TextView textView = new TextView(context);

        Paint textPaint = textView.getPaint();
        //字体大小
        float numSize = ViewUtil.sp2px(context, 11);
        float topPadding = ViewUtil.dip2px(context, 3);

        textPaint.setTextSize(numSize);
        //粗体
        textPaint.setFakeBoldText(true);
        //采用的颜色
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextAlign(Paint.Align.LEFT);
        //测量出字符串的实际宽度
        float carTextLength = textPaint.measureText(countString);
        float areaTextLength = textPaint.measureText(text);
        Paint.FontMetrics FontMetrics1 = textPaint.getFontMetrics();
        float fontHeight = FontMetrics1.bottom - FontMetrics1.top;

        //在图片垂直居中、坐标原点居左的基础上，调整绘制文字的原点
        int marker_h = bitmapDescriptor.getHeight();
        float textAreaBaseY = marker_h - (marker_h - fontHeight) / 2 - FontMetrics1.bottom - topPadding;
        float textCarBaseY = textAreaBaseY + fontHeight;

        int marker_w = bitmapDescriptor.getWidth();
        float leftCarMargin = (marker_w - carTextLength) / 2;
        float leftAreaMargin = (marker_w - areaTextLength) / 2;
        //在起始点画出文本
        canvas.drawText(text, leftAreaMargin, textAreaBaseY, textPaint);
        if (countString != null && !"".equals(countString) && showLevel != 3) {//showLevel为3的时候不展示数量
            canvas.drawText(countString, leftCarMargin, textCarBaseY, textPaint);
        }

        Bitmap bitmap = bitmapDescriptor.getBitmap();
        return bitmap;
    }

    /**
     * 在图标上居中画上车辆数量
     *
     * @param bitmapDescriptor 图标
     * @param number           车辆数量
     * @return 画上数字后的图片
     */
    private Bitmap getBitMapExt(BitmapDescriptor bitmapDescriptor, String number) {
        if (bitmapDescriptor == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmapDescriptor.getBitmap());
        TextPaint textPaint = new TextPaint();
        //字体大小
        textPaint.setTextSize(numSize2);

        textPaint.setFakeBoldText(true);//粗体
        textPaint.setColor(paintColor); //采用的颜色
        textPaint.setTextAlign(Paint.Align.LEFT);

        String text = number + "辆";
        //测量出字符串的实际宽度
        float textLength = textPaint.measureText(text);
        Paint.FontMetrics FontMetrics1 = textPaint.getFontMetrics();
        float fontHeight = FontMetrics1.bottom - FontMetrics1.top;

        //在图片垂直居中、坐标原点居左的基础上，调整绘制文字的原点
        int marker_h = bitmapDescriptor.getHeight();
        float textBaseY = marker_h - (marker_h - fontHeight) / 2 - FontMetrics1.bottom - topPadding;

        int marker_w = bitmapDescriptor.getWidth();
        float leftl = (marker_w - textLength) / 2;
        //在起始点画出文本
        canvas.drawText(text, leftl, textBaseY, textPaint);
        Bitmap bitmap = bitmapDescriptor.getBitmap();
        return bitmap;
    }

    /**
     * 在图标右上角绘制数量角标
     *
     * @param bitmapDescriptor 原始图标
     * @param number           集合内车辆数
     * @param textBgBitmap     文字背景图标
     * @return 画上边角标后的图像
     */
    private Bitmap getCorpBitMapExt(BitmapDescriptor bitmapDescriptor, int number, Bitmap textBgBitmap) {
        if (bitmapDescriptor == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmapDescriptor.getBitmap());

        // 圆背景白色画笔
        Paint txtBgPaint = new Paint();
        txtBgPaint.setColor(Color.rgb(255, 255, 255));
        txtBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtBgPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果
        txtBgPaint.setStrokeWidth(2f);

        // 文字
        Paint txtPaint = new Paint();
        txtPaint.setColor(Color.rgb(51, 51, 51));
        txtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtPaint.setTextSize((int) ViewUtil.dip2px(context, 14));
        txtPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果

        // 边角白色圈画笔
        Paint mStrokePaint = new Paint();
        mStrokePaint.setColor(Color.rgb(255, 255, 255));
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(2f);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        Bitmap bgBitmap = textBgBitmap;
        float x = bgBitmap.getWidth();
        float y = bgBitmap.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int) (x + 30),
                (int) (y + 30), Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(mBitmap, matrix, txtBgPaint);
        canvas.drawCircle(x - 30, (int) ViewUtil.dip2px(context, 10), (int) ViewUtil.dip2px(context, 9),
                txtBgPaint);
        if (number < 10) {
            canvas.drawText(String.valueOf(number), x - 40,
                    (int) ViewUtil.dip2px(context, 15), txtPaint);
        } else {
            canvas.drawText(String.valueOf(number), x - 50,
                    (int) ViewUtil.dip2px(context, 15), txtPaint);
        }

        Bitmap bitmap = bitmapDescriptor.getBitmap();
        return bitmap;
    }


    /**
     * Selected icon for a day-rent group: site groups and multi-car groups get the click icon with
     * the count, single-car groups a random selected car icon.
     */
    private void setClickMarkerBitmap(SearchCarMapGroupResult searchMapGroupResult, Marker marker) {
        BitmapDescriptor bd = null;
        if (searchMapGroupResult.getGroupType() == 1) {    // 代表集合
            bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_click_zuche_marker);
            getBitMapExt(bd, "" + searchMapGroupResult.getNum());
        } else {    // 单车
            if (searchMapGroupResult.getNum() == 1) {
                for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
                    bd = BitmapDescriptorFactory.fromResource(arrCheckedIcon[rand.nextInt(8)]);
                }
            } else {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_click_zuche_marker);
                getBitMapExt(bd, "" + searchMapGroupResult.getNum());
            }
        }
        marker.setIcon(bd);
    }

    void setCarClickMarkerBitmap(SearchCarResult searchCarResult, int position, Marker marker) {
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(arrCheckedIcon[rand.nextInt(8)]);
        marker.setIcon(bd);
    }

    /**
     * 点击后变成非点击状态
     */
    void setCarUnClickMarkerBitmap(SearchCarResult carResult, Marker marker) {
        if (carResult != null) {
            BitmapDescriptor bd = null;
            if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租
                if (carResult.getBoxPlusInstall() == 1) {   // E钥车
                    bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
                }
            } else if (BJApplication.getMYIntance().buttonPosition == 1) {  // 市租
                if (carResult.getNewEnergyStatus() == 1) {   // 电车
                    bd = BitmapDescriptorFactory.fromResource(arrDianUnCheckedIcon[rand.nextInt(8)]);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                }
            }
            marker.setIcon(bd);
        }
    }

    /**
     * Day rent only: restores the normal icon of oldMarker when mark has the same title. An index
     * inside mapGroupList restores that group; beyond it the index shifts into searchCarResultList
     * by size + 1, e.g. size 5 and title "8:" give 8 - 5 - 1 = 2. Titles containing '_' are
     * skipped.
     */
    public void recoveryClickMarker(Marker mark) {
        if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租才有这个特效
            if (oldMarker != null && !oldMarker.getTitle().contains("_") &&
                    oldMarker.getTitle().equals(mark.getTitle())) {
                String oldTitle = oldMarker.getTitle();
                String oldPositionString = oldTitle.substring(0, oldTitle.length() - 1);
                int oldPosition = Integer.valueOf(oldPositionString);
                if (oldPosition >= 0) {
                    if (mapGroupList.size() > 0 && mapGroupList.size() > oldPosition) {
                        SearchCarMapGroupResult oldGroupResult = mapGroupList.get(oldPosition);
                        setUnClickMarkerBitmap(oldGroupResult, oldPosition, oldMarker);
                    } else if (mapGroupList != null && mapGroupList.size() >= 0) {
                        oldPosition = oldPosition - mapGroupList.size() - 1;
                        if (oldPosition >= 0 && searchCarResultList != null && searchCarResultList.size() > oldPosition) {
                            SearchCarResult oldCarResult = searchCarResultList.get(oldPosition);
                            setCarUnClickMarkerBitmap(oldCarResult, oldMarker);
                        }
                    }
                }
            }
        }
    }


    /**
     * Normal icon for a day-rent group, with the same choices as showListMarker plus hour-rent
     * site icons chosen by groupCarType.
     */
    void setUnClickMarkerBitmap(SearchCarMapGroupResult searchMapGroupResult, int position, Marker marker) {
        BitmapDescriptor bd = null;
        if (searchMapGroupResult.getGroupType() == 1) {    // 代表集合
            if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租
                if (searchMapGroupResult.getGroupCarType() == 1) {// 电车
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_ri_dian);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_you_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_ri_you_dian);
                }
            } else {// 市租
                if (searchMapGroupResult.getGroupCarType() == 1) {// 电车
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_dian_marker);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_youche);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_youdian);
                }
            }
            getBitMapExt(bd, "" + searchMapGroupResult.getNum());
        } else {    // 单车
            if (searchMapGroupResult.getNum() == 1) {
                for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
                    if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租
                        if (searchMapGroupResult.getList().get(i).getBoxPlusInstall() == 1) {//E钥车
                            bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                        } else {
                            bd = BitmapDescriptorFactory.fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
                        }
                    } else if (BJApplication.getMYIntance().buttonPosition == 1) {  // 市租
                        if (searchMapGroupResult.getList().get(i).getNewEnergyStatus() == 1) {   // 电车
                            bd = BitmapDescriptorFactory.fromResource(arrDianUnCheckedIcon[rand.nextInt(8)]);
                        } else {
                            bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                        }
                    }
                }
            } else {
                if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_ge_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_ge_marker);
                }
                getBitMapExt(bd, "" + searchMapGroupResult.getNum());
            }
        }
        marker.setIcon(bd);
    }

    /**
     * Pans to the point without changing zoom; the move is not flagged, so onCameraChangeFinish
     * may reload.
     */
    public void animateCamera(LatLng latLng) {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }
	/**
	 * Cancels the last string request, such as the pending-order check.
	 */
	private void canCelStrRequest()
	{
		if (getStrRequest() != null)
		{
			getStrRequest().cancel();
			strRequest = null;
		}
	}

    /**
     * Shows or hides the filter bar after day-rent results. When on, the text lists brand, gearbox
     * (30792 automatic, 30793 manual, otherwise unrestricted) and setPrice's range, and the guide
     * is posted 3 s later. When off, stored filters are cleared. Exceptions are swallowed, so a
     * bad stored value leaves the bar partly updated.
     */
    private void postPopupCleanMap() {
        try {
            if (BJApplication.getMYIntance().isShowMapClean) {
                clean_search_ll.setVisibility(View.VISIBLE);
                if (BJApplication.getMYIntance().myparams != null) {
                    String str = "条件筛选：";
                    String brandId = BJApplication.getMYIntance().myparams.get("brand");
                    if (!TextUtils.isEmpty(brandId)) {
                        str = str + brandId;
                    }

                    String gearboxIdStr = BJApplication.getMYIntance().myparams.get("gearboxId");
                    int gearboxId = -1;
                    if (!TextUtils.isEmpty(gearboxIdStr)){
                        gearboxId = Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
                    }
                    if(gearboxId== 30792){
                        str = str + "，自动档";
                    }else if(gearboxId== 30793){
                        str = str + "，手动档";
                    }else{
                        str = str +"，不限";
                    }
                    str = str + "，" + setPrice();
                    clean_search_txt1.setText(str);
                }
                mHandler.removeCallbacks(popupRunnable);
                mHandler.postDelayed(popupRunnable, 3 * 1000);
            } else {
                clean_search_ll.setVisibility(View.GONE);
                if (BJApplication.getMYIntance().myparams != null) {
                    BJApplication.getMYIntance().myparams.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Formats the price filter: min "0" with max "不限" gives "不限"; 100 with "不限" gives "100元以上/天";
     * 0 with 300 gives "300元以下/天"; 100 with 300 gives "100-300元/天". A missing maximum throws,
     * which postPopupCleanMap swallows.
     */
    private String setPrice() {
        String minPrice = BJApplication.getMYIntance().myparams.get("minimumPrice");
        String maxPrice = BJApplication.getMYIntance().myparams.get("maximumPrice");
        String temp;
        if (maxPrice.equals("不限")) {
            if ("0".equals(minPrice)) {
                temp = "不限";
            } else {
                temp = minPrice + "元以上/天";
            }
        } else {
            if ("0".equals(minPrice)) {
                temp = maxPrice + "元以下/天";
            } else {
                temp = minPrice + "-" + maxPrice + "元/天";
            }
        }
        return temp;
    }

    /**
     * Resets the selection UI: shows the title bar, tells MainFragment the panel is closed,
     * rebuilds the centre pin and restores the selected day marker's icon.
     */
    public void shizuTouchDownEnent() {
        rentHourRefreshUI(false);
		updateCenterMark();
		if (oldMarker != null) {
			recoveryClickMarker(oldMarker);
		}
		if (BJApplication.getMYIntance().buttonPosition != 0 && BJApplication.getMYIntance().buttonPosition == 1) {
		}

	}

	/**
	 * 切换标题栏的显示并同步面板状态
	 */
	private void rentHourRefreshUI(boolean isShow) {
		if (isShow) {
			homeTitleLayout.setVisibility(View.GONE);
		} else {
			homeTitleLayout.setVisibility(View.VISIBLE);
		}
		mainFragment.PanelState(isShow);
	}

	/**
	 * Hides both spinners, restoring the refresh icon, and cancels the pending JSON request; the
	 * string request is untouched.
	 */
	private void canCleHttpRequest() {
        if (dayRentprogressBar.getVisibility()== View.VISIBLE){
            dayRentprogressBar.setVisibility(View.GONE);
        }
        if (hourRentProgressBar.getVisibility()== View.VISIBLE){
            hourRentProgressBar.setVisibility(View.GONE);
            ivRentHourRefresh.setVisibility(View.VISIBLE);
        }
		if (getJSONRequest() != null) {
			getJSONRequest().cancel();
			request = null;
		}
	}

	/**
	 * Loads adverts of the given type for the general popup's carousel. isCarOwner is 1 when the
	 * Identity preference is true. With is_show "1" and a non-empty data array the entries replace
	 * imgList and their images fill the carousel; a single image is pinned and scrolling turned
	 * off. Parse errors are only logged.
	 */
	public void getAdInfo(final int type) {
		int isCarOwner;
		isCarOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)?1:0;
		RequestParams params = new RequestParams();
		params.put("from", type);
		params.put("isCarOwner", isCarOwner);
		AppContext.getInstance()
				.getRequestManager()
				.get(context, Constants.INTER + "List/GetAd?",
						ParamsUtil.getParams(params),
						new BaseCallback() {
							@Override
							public void onSuccess(final String content) {
								LogUtil.i("xasdasd", "content-" + content);
								// imgList is emptied before parsing, so a response without adverts
								// leaves it empty.
								if (imgList != null && imgList.size() > 0) {
									imgList.clear();
								}else{
									imgList = new ArrayList<>();
								}
								if (!StringUtil.isEmpty(content)){
									try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
										final String isShowAdvert = jsonObject.getString("is_show");
										if ("1".equals(isShowAdvert) && jsonObject.has("data")) {
											final JSONArray imgs = jsonObject.getJSONArray("data");
											if (imgs.length() != 0) {
												imgList = com.alibaba.fastjson.JSON.parseArray(!(imgs instanceof JSONArray) ? imgs.toString() : NBSJSONArrayInstrumentation.toString(imgs), TopImage.class);
												final ArrayList<String> img = new ArrayList<>();
												for (int i=0;i<imgList.size();i++){
													img.add(imgList.get(i).getImg());
												}

												LogUtil.i("xasdasd", "img-size-" + imgList.size());
												viewPagerImg.setImageResources2(img, mAdCycleViewListener,0);
												if (imgList.size()==1){
													viewPagerImg.pushImageCycle();
													viewPagerImg.setScrollable(false);
												}
											}
										}
									} catch (Exception e) {
										LogUtil.i("xasdasd", "e-" + e.toString());
									}
								}
								LogUtil.i("xasdasd", "content-end");
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
							}
						}

				);
	}

	/**
	 * 主界面上面的标题的按钮的组
	 */
	private final class MainGroupListener implements RadioGroup.OnCheckedChangeListener
    {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			hiddenPane();
			updateCenterMark();
			// Hour rent: event is set before GetProcessingOrder so its no-order branch loads hour
			// rent through gotoShizu; logged-out users load it directly.
			if (checkedId == R.id.mainRBtn_shizu)
			{
                event = "clickrenthourchannel";
            ebikeDetailViewController.hideEbikeView();
				aMap.clear();
				oldMarker = null;
				showHourRentMapMask();
				BJApplication.getMYIntance().buttonPosition = 1;
				if (BJApplication.getShareData().isLogin)
				{
					GetProcessingOrder();
				} else
				{
					gotoShizu();
				}
                dismissHuiJiaPop();
            } else if (checkedId == R.id.mainRBtn_rizu)
			{
                event = "clickrentdaychannel";
            ebikeDetailViewController.hideEbikeView();
				canCelStrRequest();
				aMap.clear();
				oldMarker = null;
                if (BJApplication.getMYIntance().myparams != null && BJApplication.getMYIntance().myparams.size() > 1) {
                    BJApplication.getMYIntance().isShowMapClean = true;
                }
				shizuTouchDownEnent();

				gotoRizu();
				showDayRentMapMask();
				dismissHuiJiaPop();

			}else if(checkedId==R.id.mainRBtn_general){
                LogUtil.i("xasdasd", "1");
				loadHuiJia();
                event = "";
                getActivityPicture();
                popupWindowHelper.showFromBottom(mapRgroup);
                LogUtil.i("xasdasd", "2");
			}
		}
	}

    /**
     * Receives map refresh and jump-to-detail broadcasts registered in registerReceiver.
     */
    @NBSInstrumented
    public class PanelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Jump to a site detail. _groupId must be a decimal string and noneSiteInfo a site
            // with a [longitude, latitude] location. A runnable on execRunnableOnThread sets level
            // 0 and zoom 18, draws the route start and removes the existing marker of that group;
            // the detail request is posted to the UI thread and, on code 200, redraws the site
            // marker as the selection and opens the e-bike panel for type 1 or the car panel
            // otherwise.
            if (intent.getAction().equals("HOME_PAGE_REFRESH_AND_JUMP_TO_DETAIL_VIEW")) {
                _vechileType = intent.getIntExtra("vechileType", -1);
                _groupId = intent.getStringExtra("groupId");
                noneSiteInfo = (RentHourSearchCarMapGroupResult) intent.getSerializableExtra("siteinfo");
                LogUtil.i("asdasaaaaasdas", "vechileType-" + _vechileType + "-_groupId-" + _groupId + "-noneSiteInfo-" + gson.toJson(noneSiteInfo));
                final Context finalContext = context;
                final AtomicBoolean loadDetail = new AtomicBoolean(false);
                AppContext.getInstance().execRunnableOnThread(new Runnable() {
                    public void run() {
                        showLevel = 0;
                        BJApplication.getMYIntance().MAPZOOM = 18.0f;
                        addNavStartMarkerAndRemoveOld();
                        final LatLonPoint startPoint = new LatLonPoint(mLastTimeCenterPoint.latitude, mLastTimeCenterPoint.longitude);
                        final LatLonPoint endPoint = new LatLonPoint(noneSiteInfo.getLocation().get(1), noneSiteInfo.getLocation().get(0));
                        LogUtil.i("asdasaaaaasdas", "noneSiteInfo.getLocation().get(1)-" + noneSiteInfo.getLocation().get(1)
                                + "-noneSiteInfo.getLocation().get(0)-" + noneSiteInfo.getLocation().get(0));
                        for (Marker ma : mapStoresMarkers) {
                            if (ma.getObject() instanceof SiteInfo) {
                                SiteInfo mint = (SiteInfo) ma.getObject();
                                if (mint.getGroupId().equals(Integer.valueOf(_groupId))) {
                                    // Breaking right after the removal keeps the loop from
                                    // iterating over the changed list.
                                    mapStoresMarkers.remove(ma);
                                    ma.remove();
                                    break;
                                }
                            }
                        }
                        if (_vechileType == 1) {
                            AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                                public void run() {
                                    getEbikeSiteDetail(Long.parseLong(_groupId), new VehicleAndSiteDetailCallBack() {
                                        public void execute(String response) {
                                            Type type = new TypeToken<ModelContainer<VehicleInfos>>() {
                                            }.getType();
                                            ebikeDetail = gson.fromJson(response, type);
                                            LogUtil.i("asdasaaaaasdas", "onMarkerVehicleClick-response-" + response);
                                            if (ebikeDetail.getCode() != 200) {
                                                ToastUtil.showCentertoast(finalContext, ebikeDetail.getMessage());
                                            } else {
                                                SiteInfo tsi = new SiteInfo();
                                                double[] location = new double[]{noneSiteInfo.getLocation().get(0), noneSiteInfo.getLocation().get(1)};
                                                tsi.setLocation(location);
                                                tsi.setUrl(noneSiteInfo.getUrl());
                                                tsi.setNum(noneSiteInfo.getNum());
                                                tsi.setGroupId(Integer.valueOf(noneSiteInfo.getGroupId()));
                                                tsi.setVehicleType(noneSiteInfo.getVehicleType());
                                                oldMarker = showSiteMarker(tsi);
                                                bindEbikeDetailView(ebikeDetail, startPoint, endPoint, false);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                                public void run() {
                                    getCarSiteDetail(Long.parseLong(_groupId), new VehicleAndSiteDetailCallBack() {
                                        public void execute(String response) {
                                            Type type = new TypeToken<ModelContainer<CarInfos>>() {
                                            }.getType();
                                            carDetail = gson.fromJson(response, type);
                                            LogUtil.i("asdasaaaaasdas", "onMarkerVehicleClick-response-" + response);
                                            if (carDetail.getCode() != 200) {
                                                ToastUtil.showCentertoast(finalContext, carDetail.getMessage());
                                            } else {
                                                LogUtil.i("asdasaaaaasdas", "getCarSiteDetail-json-1");
                                                SiteInfo tsi = new SiteInfo();
                                                double[] location = new double[]{noneSiteInfo.getLocation().get(0), noneSiteInfo.getLocation().get(1)};
                                                tsi.setLocation(location);
                                                tsi.setUrl(noneSiteInfo.getUrl());
                                                tsi.setNum(noneSiteInfo.getNum());
                                                LogUtil.i("asdasaaaaasdas", "getCarSiteDetail-json-2");
                                                tsi.setVehicleType(noneSiteInfo.getVehicleType());
                                                tsi.setGroupId(Integer.valueOf(noneSiteInfo.getGroupId()));
                                                oldMarker = showSiteMarker(tsi);
                                                LogUtil.i("asdasaaaaasdas", "getCarSiteDetail-json-" + gson.toJson(tsi));
                                                showDetailView(carDetail, startPoint, endPoint, true);
                                                LogUtil.i("asdasaaaaasdas", "getCarSiteDetail-json-end");
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

            }else if(intent.getAction().equals(ReceiverCfg.RefershMap)){

				// intent.getExtras() must be non-null; a null store changes nothing.
				ReturnCarAddressModel noeOrderStore = intent.getExtras().getParcelable("Stores");
				if (noeOrderStore !=null){
					renterHourDetailViewController.setReturnCarText(noeOrderStore.getAddress());
				}
			} else if (getLoadState() == 1) {
                ReturnCarAddressModel noeOrderStore = intent.getExtras().getParcelable("Stores");
                renterHourDetailViewController.setSearchResult(noeOrderStore);
            } else {
                mainFragment.activate();
                updateCenterMark();
            }
        }
    }

    /***
	 * 接收地图重新定位与用车状态的广播
	 */

	private class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Relocation: animates to the given point at the stored zoom, then checks for a
			// running order when logged in or reloads hour-rent data at that point otherwise.
			if (intent.getAction().equals("BROAD_CAST_FILTER_NAV_NEW_POSITION")) {
				LatLng latLng = (LatLng) intent.getParcelableExtra("latlng");

				if (aMap != null) {
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, BJApplication.getMYIntance().MAPZOOM));
					if (BJApplication.getShareData().isLogin) {
						GetProcessingOrder();
					} else {
						getRentHourVehiclesAndSitesData(latLng.latitude, latLng.longitude);
					}

				}
			} else if (intent.getAction().equals("BROAD_CAST_FILTER_USING_BIKE")) {

				// Bike in use: closes any detail view.
				showHomeView();
				LogUtil.i("sdsssa", "intent.getAction().equals(BROAD_CAST_FILTER_USING_BIKE");
			}
		}
    }
}
