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

/**
 * Controller for the home map page. It builds its own view tree and acts as the map's marker,
 * camera, click, touch, info-window and geocode/route listener. Construct it on the main thread
 * and call onDestory once when the page goes away.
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

    public static final int CAR_DETAIL_MODE = 1;

    public static final int OTHER_MODE = -1;
    public static final int EBIKE_DETAIL_MODE = 3;
    /**
     * *******缩放等级**********
     */
    private static final float MAP_ZOOM = 16.0f;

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
     * Static flag set true by every constructor call and never reset here.
     */
    public static boolean isIndexPageLoaded = false;
    private static int loadState = 0;
    public ImageView imgScreen;
    protected AMap aMap;
    private Activity context;
    private Bundle savedInstanceState;
    private Bundle bundle;

    public PopupWindowHelper popupWindowHelper;
    private double detailLat;
    private double detailLng;
    private Dialog dialog;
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
    private Request<String> strRequest;
    private RelativeLayout sousuo_wai_linearlayout;
    RelativeLayout sousuo_wai_linearlayout2;

    /**
     * ******当前选中汽车的相关信息*******
     */
    private Request<JSONObject> request;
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
    public Marker oldMarker;
    private boolean isshowMark = false;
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
    private MapViewMask llMapMask;
    /**
     * 日租当前可显示的所有网点
     */
    private volatile LinkedHashMap<String, Marker> dayRentSiteData = new LinkedHashMap<String, Marker>();
    private boolean drivecarDetail = false;
    // 无车站点
    private Marker noneSiteMarker;

    /**
     * Atomics allow these counters and flags to be changed from network callbacks without extra
     * locking.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);
    private AtomicBoolean isReqFinish = new AtomicBoolean(true);
    private Map<Integer, Integer> screenCarMap = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> screenBikeMap = new HashMap<Integer, Integer>();
    private List<CarList> myList = new ArrayList<CarList>();
    private List<DriveCarBean.DataBean.ListBean> driveCarList = new ArrayList<>();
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
    private CircleProgressBar hourRentProgressBar;
    private CircleProgressBar dayRentprogressBar;
    private int distanceEbike;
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

    private RelativeLayout rlDayRentMapMask, rlHourRentMapMask;

    private float mLastTimeLevel;
    private LatLng lastTimeCenterPoint;
    private float lastTimeLevel;

    private List<RentHourSearchCarResult> shizuList = new ArrayList<RentHourSearchCarResult>();
    //时租优惠券布局
    private RelativeLayout vie_xinche;
    private ImageView vie_advertisement_page;
    private ImageCycleView viewPagerImg;

    private String distance = "", carTipText = "",
            province = "";
    private AtomicBoolean isFromShiZuGroupClick = new AtomicBoolean(false);// 点击主界面的marker
    private Marker centerMark;
    private boolean isFistExecuteOnAd = false;
    private PanelReceiver mPanelReceiver;
    private String adress = "", city = "", district = "";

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
    private List<LatLng> pointList = new ArrayList<LatLng>();


    private RentHourSearchCarMapGroupResult noneSiteInfo;
    private boolean isLoad = false;
    private boolean idloading = false;

    private ValidatePhone validatePhone = null;

    private ActivityData mActivityData;
    ArrayList<String[]> permission;

    private boolean clickmarked=false;
    private PopupWindow popupWindow;
    private View mWindowInfo;
    public ImageView imagDINGWEI;

    private boolean isExecuteMethodCameraChangeFinish = true;//onCameraChangeFinish标志
    private LatLng movePositionStart = null;
    private float moveRefreshDistance = 1*1000;

    /**
     * The four icon arrays each hold eight drawables, indices 0 to 7. An index valid for one array
     * is valid for the others.
     */
    private int[] arrCheckedIcon = {R.drawable.car_map_normal_location_off1, R.drawable.car_map_normal_location_off2,
            R.drawable.car_map_normal_location_off3, R.drawable.car_map_normal_location_off4,
            R.drawable.car_map_normal_location_off5, R.drawable.car_map_normal_location_off6,
            R.drawable.car_map_normal_location_off7, R.drawable.car_map_normal_location_off8};
    private int[] arrUnCheckedIcon = {R.drawable.car_map_normal_location_on1, R.drawable.car_map_normal_location_on2,
            R.drawable.car_map_normal_location_on3, R.drawable.car_map_normal_location_on4,
            R.drawable.car_map_normal_location_on5, R.drawable.car_map_normal_location_on6,
            R.drawable.car_map_normal_location_on7, R.drawable.car_map_normal_location_on8};
    private int[] arrEKeyUnCheckedIcon = {R.drawable.car_map_normal_location1, R.drawable.car_map_normal_location2,
            R.drawable.car_map_normal_location3, R.drawable.car_map_normal_location4,
            R.drawable.car_map_normal_location5, R.drawable.car_map_normal_location6,
            R.drawable.car_map_normal_location7, R.drawable.car_map_normal_location8};
    private int[] arrDianUnCheckedIcon = {R.drawable.car_map_dian_normal_location1,
            R.drawable.car_map_dian_normal_location2, R.drawable.car_map_dian_normal_location3,
            R.drawable.car_map_dian_normal_location4, R.drawable.car_map_dian_normal_location5,
            R.drawable.car_map_dian_normal_location6, R.drawable.car_map_dian_normal_location7,
            R.drawable.car_map_dian_normal_location8};
    private Random rand = new Random();
    private MapAdverPopUtil mapAdverPopUtil = null;
    private int showLevel = 0;
    private int oldShowLevel = -1;
    /**
     * Starts at the same level as MAP_ZOOM, 16.
     */
    private Float room = 16.0f;
    private List<TopImage> imgList = null;
    private AtomicInteger platIconLoadFailCount = new AtomicInteger(0);
    private AtomicInteger platIconLoadFailReqCount = new AtomicInteger(0);
    /**
     * Upper bound for platIconLoadFailReqCount, which is 2.
     */
    private final int platIconLoadFailReqCountMax = 2;
    private boolean isActive = true;
    private String event = "";
    private List<PoiItem> poiItems = new ArrayList<PoiItem>();
    private Bitmap levelBgBitmap = null;
    private HashMap<String, Marker> siteMarkers = new HashMap<String, Marker>();
    private int driveCarId = 3604;
    private List<DriveCarBean.DataBean.CoordinateBean> addressList = new ArrayList<>();
    private Object radius = null;
    private boolean isCar = false;

    private RenterHourDetailViewController renterHourDetailViewController;
    private EbikeDetailViewController ebikeDetailViewController;

    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    diaogdis();
                    ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    break;
                case -2:
                    ToastUtil.showBottomtoast(context, "暂无数据");
                    diaogdis();
                    break;
                case 0:
                    // Marks the first load as done. The other cases only close the loading dialog,
                    // and -1 and -2 also show a toast.
                    isLoad = true;
                    idloading = true;
                    break;

                case 2:

                    diaogdis();
                    break;
                // Camera-change handling. A regeocode and a data reload run only when the centre
                // has moved more than 100 m from the last handled position. A camera move caused
                // by a marker click (clickmarked) never triggers them.
                case 3:

                    // oldLatLng is advanced on every message, not only when a reload runs. So the
                    // 100 m is measured from the previous camera position, and a drag made of
                    // several short moves can stay under the threshold each time.
                    if (oldLatLng != null) {
                        if ((int) AMapUtils.calculateLineDistance(oldLatLng,
                                cameraPosition.target) > 100 && !clickmarked) {
                            /**
                             * 获取当前中心点位置
                             */
                            newLatLng = cameraPosition.target;

                            // Radius 200 is in metres around the new centre, and the point is
                            // given in AMap coordinates. The result arrives later through the
                            // geocode search listener.
                            RegeocodeQuery query = new RegeocodeQuery(
                                    new LatLonPoint(newLatLng.latitude,
                                            newLatLng.longitude), 200,
                                    GeocodeSearch.AMAP);
                            // The new centre is stored before the async calls start, so the
                            // geocode callback and getHttpData see the same position.
                            detailLng = newLatLng.longitude;
                            detailLat = newLatLng.latitude;
                            BJApplication.getMYIntance()._latLng = new LatLonPoint(
                                    newLatLng.latitude, newLatLng.longitude);
                            geocoderSearch.getFromLocationAsyn(query);
                            // Any exception from the reload is caught here, so oldLatLng and
                            // clickmarked below are still updated.
                            try {
                                getHttpData(detailLat, detailLng);
                            }catch (Exception e){
                            }
                        }
                    } else {
                        // With no previous position (the first camera change), the reload runs
                        // without the distance check.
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

                    oldLatLng = cameraPosition.target;
                    // The marker-click suppression covers exactly one camera change.
                    clickmarked = false;
                    break;

                case 4:

                    // The detail controller is created at the end of the constructor.
                    // distanceEbike must be set before this message is sent.
                    ebikeDetailViewController.getNavResult(distanceEbike);

                    break;
                // 散落在各地的无车站点
                case 5:
                    addNoSiteFromShiZuGroup();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well. Here that adds
            // nothing.
            return false;
        }
    });

    public static boolean fromlocation = false;
    /**
     * 定时器
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Clearing isshowMark first makes repeated posts of this runnable no-ops until another
            // info window is shown.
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
            // The preference defaults to true, so the clear-search popup shows until that key is
            // stored as false.
            if (BJApplication.getPerferenceUtil().getNokeyBoolean("ISSHOWED_MAP_CLRAN_POPUPWINDOW", true)) {
                initPopupWindow(mViewDropDown);
            }
        }
    };

    // 轮播广告点击跳转
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            // position indexes imgList directly, so imgList must be filled, and in the same order
            // as the cycle view's images, before any image can be clicked.
            AdSkipperUtils.skip(imgList.get(position).getApp_channel(),
                    imgList.get(position).getUrl(), context);
        }
    };

    public static boolean yuyueSuccess = false;
    private LatLng newLatLng;
    private LatLng oldLatLng;
    private CameraPosition cameraPosition;

    public TextView tvSerrch;
    private String mReturnCode, mCorpId, mGroupName;
    private LatLonPoint mStartPoint, mEndPoint;
    private ABWalkRouteOverlay walkRouteOverlay;

    private SearchLayoutReceiver mSearchReceiver;
    private RelativeLayout rl_goto_user_center;
    private TextView tv_goto_user_center_prompt;
    private RadioGroup mapRgroup;
    public static final String Event_Click_Rent_Hour_Channel = "clickrenthourchannel";
    public static final String Event_Click_Rent_Day_Channel = "clickrentdaychannel";


    private GeocodeSearch geocoderSearch;

    private boolean isHuiJiaInited = false;

    public void showPop() {
        // Showing a popup window over a finishing activity fails, so the call is skipped when the
        // activity is gone or another tab is checked.
        if (mainRBtnGeneral.isChecked() && popupWindowHelper != null && context != null && !context.isFinishing()) {
            popupWindowHelper.showFromBottom(mapRgroup);
        }
    }

    public class SearchLayoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hiddenPane();
            shizuTouchDownEnent();
            updateCenterMark();

        }
    }

    /**
     * Registers three receivers on the host activity. Each must be unregistered exactly once
     * through unRegisterReceiver before context is cleared.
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
     * The receiver fields are never cleared. Calling this a second time would unregister
     * already-removed receivers, which Android rejects with an exception.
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

    public IndexPageController(Activity act, Bundle savedInstanceState,
                               MainFragment mainFragment) {
        this.context = act;
        this.savedInstanceState = savedInstanceState;
        // loadState is static and shared by every instance. Each new controller resets it to 0.
        IndexPageController.setLoadState(0);
        this.mainFragment = mainFragment;
        mian_car_map_view = LayoutInflater.from(context).inflate(
                R.layout.car_map, null);
        mViewDropDown = mian_car_map_view
                .findViewById(R.id.car_main_top);

        // Views and map must exist before the receivers are registered, because their callbacks
        // touch them.
        isIndexPageLoaded = true;
        initView();
        initMap();
        registerReceiver();
        isFistExecuteOnAd = true;

        MainActivity.toastListenerUser
                .setToastListener(new HiddenPaneListener() {
                    @Override
                    public void hiddenPaneEvent() {
                        shizuTouchDownEnent();
                        hiddenPane();
                    }
                });

        // loadDialog, rentHourSearchFrLayout and the bottom bars are set by initView, so both
        // detail controllers must be built after it.
        renterHourDetailViewController = new RenterHourDetailViewController(
                loadDialog, this,
                this, rentHourSearchFrLayout, detail_car_bottombar, act);
        ebikeDetailViewController = new EbikeDetailViewController(loadDialog,
                this,
                this, rentHourSearchFrLayout, detail_ebike_bottombar, act);

        // The last centre point starts at the shared location stored in the application.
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
     * Cancels the pending JSON request, unregisters the receivers and destroys the map view. It
     * then drops the fragment and activity references. After this, any queued Handler message or
     * Runnable runs with a null context.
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

}
