/*
 * Shows a driver either one car-pool request or one accepted order on an AMap map, with the
 * passenger's profile, the trip addresses, the price and a driving route. onCreate picks the mode
 * from the intent. A carPoolId loads the request from PublishCarPool/OwnerCarPoolDetail and
 * renders it through showContext, while an order_id loads the order from OwnerOrderCarPool/Detail
 * and renders it through showContextOrder and showState. In request mode the driver ticks the
 * agreement box, can pick a brand and series in NewScreenActivity, and the accept button calls
 * TradeCarPool/OwnerSubmit, whose returned order_id switches the page into order mode. In order
 * mode a countdown to departure runs until that time passes, then the arrive button calls
 * ConfirmArrive and opens PayOwnerActivity; both render paths end by building startPoint and
 * endPoint and requesting a drive route that onDriveRouteSearched draws.
 */
package com.dalribex.bjyx.activity.carpool;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.common.NewScreenActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.map.ABDrivingRouteOverlay;
import com.dalribex.bjyx.model.OwnerCarPoolDetailModel;
import com.dalribex.bjyx.model.RenterOrderCarPoolDetailModel;
import com.dalribex.bjyx.share.ShareTripUtil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 车主【接受车队】页面
 */
public class OwnerCarPoolDetailActivity extends BaseActivity implements
        AMap.OnMapLoadedListener, AMapLocationListener, Runnable,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, AMap.OnMapClickListener,
        RouteSearch.OnRouteSearchListener {

    /**
     * Request id from the intent. When it is non-empty it selects request mode both in onCreate
     * and in the reload callback, and getOwnerSubmit sends it as renterShareId.
     */
    private String carPoolId;
    private MapView mapView;
    /**
     * Obtained once from mapView in initMap. The null check there keeps the listeners and the
     * RouteSearch from being set up twice.
     */
    private AMap aMap;

    /**
     * Filled from the NewScreenActivity result in onActivityResult and sent by getOwnerSubmit as
     * brandId and modelId. Both stay null until a brand result arrives.
     */
    private String brandId, seriesId;

    private String gis_lat;
    private String gis_lng;

    /**
     * Parsed request data, set only when the detail call reports status 1. showContext
     * dereferences renter and detail without null checks, so any missing part throws inside the
     * caller's try block and ends in showNetError.
     */
    private OwnerCarPoolDetailModel carPoolDetailModel;

    /**
     * Bound through the AbIocView annotation rather than findViewById. initCtl reads their
     * backgrounds, so both must already be bound by the time onCreate reaches initCtl.
     */
    @AbIocView(id = R.id.map_zoomin)
    ImageView map_zoomin;
    @AbIocView(id = R.id.map_zoomout)
    ImageView map_zoomout;

    private LinearLayout main_ll;
    private MLoadingView londingView_rl;

    private ImageView avatar_im;
    private TextView avatar_name_tv;
    private TextView avatar_trip_info;
    private TextView avatar_trip_number;
    private TextView date_order_car_type_tv;
    private TextView status_order_car_add_price_tv;
    private ImageView avatar_img_sex;
    private ImageView avatar_img_idcard;
    private ImageView avatar_img_driving_licence;
    private ImageView avatar_owner_phone;
    /**
     * Passenger phone from whichever model was rendered last. The phone icon dials it only when it
     * is non-empty.
     */
    private String avatar_owner_phone_str;

    /**
     * Trip text views filled by the two render methods. ju_wo and yuan are hidden only by
     * showContextOrder, so request mode keeps them as the layout shows them.
     */
    private TextView startDate, startAddress, endAddress, distance, ju_wo, money,

            yuan, map_start_time_tv,

            ride_drivering_tv,

            ride_router_rv2;

    /**
     * rideButton submits the acceptance and rideLeftButton opens the brand picker. Both start
     * disabled and are enabled only by the agreement checkbox or by a brand result.
     */
    private Button rideButton, rideLeftButton;

    private LinearLayout agreeLinearLayout;
    private CheckBox agreeCheckBox;
    private TextView protocolTextView;

    /**
     * Agreement page URL, taken only from the request model's trade_agreement. The protocol text
     * opens it only when it is non-empty, so in order mode it keeps the value request mode last
     * stored, or null.
     */
    private String protocolString;

    /**
     * Route endpoints rebuilt by showContext or showContextOrder. If coordinate parsing throws
     * they keep their earlier values, and startQueryRouter does nothing while either is null.
     */
    private LatLonPoint startPoint = null; // 包含经纬度和市
    private LatLonPoint endPoint = null;// 包含经纬度和市
    private RouteSearch routeSearch;

    private String order_id;

    /**
     * Last drive result that had at least one path, stored by onDriveRouteSearched before drawing.
     */
    private DriveRouteResult driveRouteResult;

    private ImageView avatar_owner_share;

    private AbImageDownloader imageLoader;

    private Dialog ad;

    /**
     * Countdown to departure created by showTimeOrDoing. onDestroy cancels it so that its
     * callbacks stop touching views once the activity is gone.
     */
    private TimeCount time;

    private PopupWindow popupWindow;

    /**
     * Request code for the brand picker; onActivityResult matches on it.
     */
    public static final int Index_selectbrand = 2;

    /**
     * Parsed order data, set only when the order detail call reports status 1. showContextOrder,
     * showState, showTimeOrDoing and TimeCount.onTick all read it.
     */
    private RenterOrderCarPoolDetailModel orderDetailModel;
    private RelativeLayout actionBarRelativeLayout;
    /**
     * Replaced with a new share popup on each tap of the share icon.
     */
    private ShareTripUtil sharePop;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. The
     * share-complete callback posts here, so the toast is shown on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is always a String, because the share-complete listener in initCtl is the
            // only sender.
            String info = (String) msg.obj;
            ToastUtil.showBottomtoast(context, info);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_detail_main_info);
        actionBarRelativeLayout = (RelativeLayout) findViewById(R.id.c_head);
        initTitle();
        showTitleRight(false);
        carPoolId = getIntent().getStringExtra("carPoolId");
        order_id = getIntent().getStringExtra("order_id");

        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the Bundle forwarded before initMap calls getMap. onResume, onPause,
        // onSaveInstanceState and onDestroy forward the other lifecycle calls in the same way.
        mapView.onCreate(savedInstanceState);
        // initMap runs first, so aMap and routeSearch exist before initCtl wires the zoom buttons
        // and before any detail response starts a route search.
        initMap();
        initCtl();
        // carPoolId wins when both extras are present. With neither extra no request is sent, and
        // since initCtl hides both the content and the loading view, the page stays blank apart
        // from the map and header.
        if (!TextUtils.isEmpty(carPoolId)) {
            my_title.setText("路线详情");
            getOwnerCarPoolDetail();
        } else if (!TextUtils.isEmpty(order_id)) {
            my_title.setText("订单详情");
            getOwnerOrderDetail();
        }
    }

    /**
     * 顶部导航条右侧按钮显示
     */
    private void showTitleRight(boolean isCanCancle) {
        // Only the order-detail success path passes true. The cancel text only calls showPrompt
        // with a warning, and this activity sends no cancel request.
        if (isCanCancle) {
            my_title_right.setVisibility(View.VISIBLE);
            my_title_right.setText("取消");
            my_title_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPrompt("温馨提示",
                            "请慎重考虑，7天内最多2次取消，超过两次取消7天内无法接单；若确定取消，请联系驾客取消订单");
                }
            });
        } else {
            my_title_right.setVisibility(View.GONE);
        }
    }

    private void initMap() {
        // The guard makes repeated calls harmless: listeners and the route search are created only
        // on the first call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnInfoWindowClickListener(this);
            // The built-in zoom controls are off because map_zoomin and map_zoomout animate the
            // camera instead. Rotation is off and scrolling is on.
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            // Sets again the marker, info window and info-window click listeners already set
            // above, and adds the map click listener.
            registerListener();
            // The route listener is this activity, so every result comes back through
            // onDriveRouteSearched.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both adapter methods leaves marker info windows to the map's default
        // rendering.
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map apply its default marker-click behaviour.
        return false;
    }

    @Override
    public void run() {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // time is null when no order countdown was started. Cancelling before the map is destroyed
        // stops any further onTick from updating views.
        if (time != null) {
            time.cancel();
        }
        mapView.onDestroy();
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // Called only from initMap, after aMap has been obtained.
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 路线搜索
     */
    private void startQueryRouter(LatLonPoint start, LatLonPoint end) {
        // An endpoint is null when its coordinates were missing or unparsable. In that case no
        // route is requested and the map keeps whatever it showed before.
        if (start == null || end == null) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // Drive query with mode 0 and no waypoints, avoid areas or avoid road.
        // calculateDriveRouteAsyn returns at once and the answer arrives later in
        // onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onMapClick(LatLng arg0) {
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // 1000 is the success branch. The branches below pair codes 27 and 32 with the network and
        // key messages they show; any other code gets a generic message with the code appended.
        if (rCode == 1000) {
            // A success code with no paths also counts as nothing found. Only the first returned
            // path is drawn.
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                // Clears all earlier markers and overlays, so a repeated search, for example after
                // switching from request to order mode, does not stack routes on the map.
                aMap.clear();
                ABDrivingRouteOverlay drivingRouteOverlay = new ABDrivingRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                // Through-point and node icons are turned off before drawing. removeFromMap,
                // addToMap and zoomToSpan then place the path and fit the camera to it.
                drivingRouteOverlay.setThroughPointIconVisibility(false);
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                Toast.makeText(this, "对不起，没有搜索到相关数据", Toast.LENGTH_LONG).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_LONG).show();
        } else if (rCode == 32) {
            Toast.makeText(this, "key验证无效！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
    }

    private void initCtl() {
        main_ll = (LinearLayout) findViewById(R.id.ride_avatar_main_ll);
        // Content stays hidden until a successful response calls showContext or showContextOrder.
        // The loading view is made visible only by showNetError.
        main_ll.setVisibility(View.GONE);
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        // Only a reload of type 0 triggers anything. It repeats the request for the current mode,
        // and carPoolId again takes precedence over order_id.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {

            @Override
            public void againHttp(int type) {
                if (type == 0) {
                    if (!TextUtils.isEmpty(carPoolId)) {
                        getOwnerCarPoolDetail();
                    } else if (!TextUtils.isEmpty(order_id)) {
                        getOwnerOrderDetail();
                    }

                }
            }
        });
        londingView_rl.setVisibility(View.GONE);
        imageLoader = new AbImageDownloader(OwnerCarPoolDetailActivity.this);
        View avatar_phone = findViewById(R.id.c_avatar_phone_info);
        avatar_im = (ImageView) avatar_phone
                .findViewById(R.id.avatar_order_car_info_iv);
        avatar_name_tv = (TextView) avatar_phone
                .findViewById(R.id.name_order_car_info_tv);
        avatar_trip_info = (TextView) avatar_phone
                .findViewById(R.id.date_order_car_info_tv);
        avatar_trip_number = (TextView) avatar_phone
                .findViewById(R.id.status_order_car_info_tv);
        date_order_car_type_tv = (TextView) avatar_phone
                .findViewById(R.id.date_order_car_type_tv);

        status_order_car_add_price_tv = (TextView) avatar_phone
                .findViewById(R.id.status_order_car_add_price_tv);
        avatar_owner_share = (ImageView) avatar_phone
                .findViewById(R.id.ride_avatar_info_share_img1);
        avatar_owner_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a new share popup for each tap, passing order_id and the header bar as
                // anchor. The numeric arguments go to ShareTripUtil unchanged.
                sharePop = new ShareTripUtil(context, true, order_id,
                        actionBarRelativeLayout, 2,
                        31, 0, 1);
                sharePop.getUrlAddress();
                sharePop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

                    @Override
                    public void onShareCompleted(int sharePlatform, String info) {
                        // The result goes through handler rather than a direct toast, so the toast
                        // is shown on the handler's thread.
                        Message msg = new Message();
                        msg.obj = info;
                        handler.sendMessage(msg);
                    }
                });
            }
        });
        avatar_img_sex = (ImageView) avatar_phone
                .findViewById(R.id.ride_avatar_info_img1);
        avatar_img_idcard = (ImageView) avatar_phone
                .findViewById(R.id.ride_avatar_info_img2);
        avatar_img_driving_licence = (ImageView) avatar_phone
                .findViewById(R.id.ride_avatar_info_img3);

        avatar_owner_phone = (ImageView) avatar_phone
                .findViewById(R.id.ride_avatar_info_phone_img1);
        avatar_owner_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拨打电话
                if (!TextUtils.isEmpty(avatar_owner_phone_str)) {
                    SystemUtil.dialPhone(OwnerCarPoolDetailActivity.this,
                            avatar_owner_phone_str);
                }
            }
        });

        startDate = (TextView) findViewById(R.id.ride_avatar_info_data_tv);
        startAddress = (TextView) findViewById(R.id.ride_avatar_info_begin_address_tv);
        endAddress = (TextView) findViewById(R.id.ride_avatar_info_end_address_tv);
        distance = (TextView) findViewById(R.id.ride_avatar_info_begin_distance_tv);

        ju_wo = (TextView) findViewById(R.id.ju_wo);
        yuan = (TextView) findViewById(R.id.yuan);
        money = (TextView) findViewById(R.id.ride_avatar_info_money_tv);
        ride_router_rv2 = (TextView) findViewById(R.id.ride_avatar_info_ride_router_rv2);

        // Drawable alpha runs from 0 to 255, so 200 leaves the zoom button backgrounds slightly
        // see-through.
        map_zoomin.getBackground().setAlpha(200);
        map_zoomout.getBackground().setAlpha(200);

        map_zoomin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });
        map_zoomout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        rideButton = (Button) findViewById(R.id.ride_done_btn);
        // setOnClickListener makes a view clickable again, which cancels this setClickable(false).
        // The setEnabled(false) calls below are what keep both buttons inactive until the checkbox
        // or a brand result enables them.
        rideButton.setClickable(false);
        rideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 接受
                getOwnerSubmit();
            }
        });

        rideLeftButton = (Button) findViewById(R.id.ride_done_left_btn);
        rideLeftButton.setClickable(false);
        rideLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到选择品牌车型的页面
                Intent intent = new Intent(OwnerCarPoolDetailActivity.this,
                        NewScreenActivity.class);
                // Request code Index_selectbrand routes the picker's result into the brand branch
                // of onActivityResult.
                startActivityForResult(intent, Index_selectbrand);
                overridePendingTransition(R.anim.c_right_to_left_in,
                        R.anim.c_right_to_left_out);
            }
        });
        rideButton.setEnabled(false);
        rideLeftButton.setEnabled(false);

        agreeLinearLayout = (LinearLayout) findViewById(R.id.agreeChb_ll);
        agreeLinearLayout.setVisibility(View.GONE);

        agreeCheckBox = (CheckBox) findViewById(R.id.agreeChb);
        agreeCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checking enables both buttons, so accept can be pressed before any brand
                        // is chosen, while brandId and seriesId are still null. Unchecking
                        // disables both again, including a rideButton enabled earlier by a brand
                        // result.
                        if (isChecked) {
                            rideLeftButton.setClickable(true);
                            rideLeftButton.setEnabled(true);
                            rideButton.setEnabled(true);

                        } else {
                            rideLeftButton.setClickable(false);
                            rideLeftButton.setEnabled(false);
                            rideButton.setEnabled(false);
                        }
                    }
                });

        protocolTextView = (TextView) findViewById(R.id.agreementTips2);
        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到交易协议的页面
                if (!TextUtils.isEmpty(protocolString)) {
                    Intent intent = new Intent(OwnerCarPoolDetailActivity.this,
                            UrlIntentDefaultActivity.class);
                    intent.putExtra("url", protocolString);
                    startActivity(intent);
                }
            }
        });

        map_start_time_tv = (TextView) findViewById(R.id.ride_time_counter_tv);
        ride_drivering_tv = (TextView) findViewById(R.id.ride_drivering_tv);
        // The arrive tap sends ConfirmArrive for order_id. This view is made visible by
        // showTimeOrDoing, calcTime or TimeCount.onFinish, once departure has passed.
        ride_drivering_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getConfirmArrive();
            }
        });

    }

    /**
     * 点击重新加载，再次请求
     */
    private void showNetError() {
        // Shows the reload view in place of the content. Only the request-detail call uses it; the
        // order calls report errors by toast and leave the page as it was.
        londingView_rl.setVisibility(View.VISIBLE);
        main_ll.setVisibility(View.GONE);
    }

    /**
     * 显示内容
     */
    private void showContext() {

        // Made visible first. If a later line throws, getOwnerCarPoolDetail catches it and
        // showNetError hides the content again.
        main_ll.setVisibility(View.VISIBLE);
        // 头像，姓名，出行次数
        imageLoader.display(avatar_im, carPoolDetailModel.renter.avatar);
        avatar_name_tv.setText(carPoolDetailModel.renter.name);
        avatar_trip_info.setText("出行"
                + carPoolDetailModel.detail.order_count + "次");
        // Removes the literal 不限, so an unrestricted gearbox, for example exactly 不限, shows as an
        // empty label. A null gearbox throws and ends in showNetError.
        String gearboxStr = carPoolDetailModel.detail.gearbox.replace("不限",
                "");
        date_order_car_type_tv.setText(gearboxStr);
        status_order_car_add_price_tv
                .setText(carPoolDetailModel.detail.add_price);
        // 搭载人数
        avatar_trip_number
                .setText(carPoolDetailModel.detail.attach_person_num);

        // 性别
        if (carPoolDetailModel.renter.sex.contains("男")) {
            avatar_img_sex.setImageResource(R.drawable.icon_sex_boy);
        } else {
            avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
        }
        // Verification icons are only ever set here, never reset. They keep the layout default
        // unless the flag equals "1", and a later render can add icons but not remove them.
        if ("1".equals(carPoolDetailModel.renter.identity_verify_status)) {
            // 身份证认证
            avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
        }
        if ("1".equals(carPoolDetailModel.renter.drive_verify_status)) {
            // 驾驶证认证
            avatar_img_driving_licence
                    .setImageResource(R.drawable.icon_driving_licence);
        }
        avatar_owner_phone_str = carPoolDetailModel.renter.mobile;
        // 出发地址
        startDate.setText(carPoolDetailModel.detail.begin_date);
        startAddress.setText(carPoolDetailModel.detail.from_address);
        endAddress.setText(carPoolDetailModel.detail.to_address);
        distance.setText(carPoolDetailModel.detail.distance);
        money.setText(carPoolDetailModel.detail.price);
        ride_router_rv2.setText(carPoolDetailModel.detail.line_city);

        // Coordinates arrive as strings, so "39.9" parses to 39.9. Double.valueOf throws on null
        // or non-numeric text; the empty catch swallows that and leaves the points as they were,
        // so no new route is searched.
        try {
            Double orderStartLat = Double
                    .valueOf(carPoolDetailModel.detail.from_gis_lat);
            Double orderStartLng = Double
                    .valueOf(carPoolDetailModel.detail.from_gis_lng);
            if (orderStartLat != null && orderStartLng != null) {
                startPoint = new LatLonPoint(orderStartLat, orderStartLng);
            }
            Double orderEndLat = Double
                    .valueOf(carPoolDetailModel.detail.to_gis_lat);
            Double orderEndLng = Double
                    .valueOf(carPoolDetailModel.detail.to_gis_lng);
            if (orderStartLat != null && orderStartLng != null) {
                endPoint = new LatLonPoint(orderEndLat, orderEndLng);
            }
        } catch (Exception e) {
        }
        // Stored before the route search, so the agreement link works whether or not a route is
        // found.
        protocolString = carPoolDetailModel.trade_agreement;
        // Starts the asynchronous route search. The map is only redrawn later, in
        // onDriveRouteSearched.
        startQueryRouter(startPoint, endPoint);
    }

    /**
     * 显示订单详情内容
     */
    private void showContextOrder() {
        // Same layout as showContext, but fed from the order model's publicHead and detail. An
        // exception here is caught by getOwnerOrderDetail and shown as a server error toast.
        main_ll.setVisibility(View.VISIBLE);
        // 头像，姓名，出行次数
        imageLoader.display(avatar_im, orderDetailModel.publicHead.avatar);
        avatar_name_tv.setText(orderDetailModel.publicHead.userName);
        avatar_trip_info.setText("出行" + orderDetailModel.publicHead.travel_count
                + "次");
        String gearboxStr = orderDetailModel.detail.gearbox.replace("不限", "");
        date_order_car_type_tv.setText(gearboxStr);
        // 搭载人数
        avatar_trip_number
                .setText(orderDetailModel.detail.attach_person_num);
        status_order_car_add_price_tv
                .setText(orderDetailModel.detail.additional_price);

        // Order data tests sex by whether the text contains "1". The driving licence flag below
        // counts as verified at "2", unlike "1" in request mode.
        if (orderDetailModel.publicHead.sex.contains("1")) {
            // 性别 1 男
            avatar_img_sex.setImageResource(R.drawable.icon_sex_boy);
        } else {
            avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
        }
        if ("1".equals(orderDetailModel.publicHead.identity_status)) {
            // 身份证认证
            avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
        }
        if ("2".equals(orderDetailModel.publicHead.driving_licence_status)) {
            // 驾驶证认证
            avatar_img_driving_licence
                    .setImageResource(R.drawable.icon_driving_licence);
        }
        // The share icon is made visible only here in this class, so sharing is offered once an
        // order is shown.
        avatar_owner_share.setVisibility(View.VISIBLE);
        avatar_owner_phone_str = orderDetailModel.publicHead.mobile;
        // 出发地址
        startDate.setText(orderDetailModel.detail.begin_time);
        startAddress.setText(orderDetailModel.detail.begin_address);
        endAddress.setText(orderDetailModel.detail.end_address);
        // Order mode hides ju_wo and yuan. This method sets neither distance nor ride_router_rv2,
        // so those keep what request mode last put there.
        ju_wo.setVisibility(View.GONE);
        yuan.setVisibility(View.GONE);
        money.setText(orderDetailModel.detail.price);

        // Same coordinate parsing as showContext, using the order's begin and end fields. A
        // failure keeps the earlier points and leaves the route as before.
        try {
            Double orderStartLat = Double
                    .valueOf(orderDetailModel.detail.begin_gis_lat);
            Double orderStartLng = Double
                    .valueOf(orderDetailModel.detail.begin_gis_lng);
            if (orderStartLat != null && orderStartLng != null) {
                startPoint = new LatLonPoint(orderStartLat, orderStartLng);
            }
            Double orderEndLat = Double
                    .valueOf(orderDetailModel.detail.end_gis_lat);
            Double orderEndLng = Double
                    .valueOf(orderDetailModel.detail.end_gis_lng);
            if (orderStartLat != null && orderStartLng != null) {
                endPoint = new LatLonPoint(orderEndLat, orderEndLng);
            }
        } catch (Exception e) {

        }

        startQueryRouter(startPoint, endPoint);
    }

    /**
     * 获取车队详情
     */
    private void getOwnerCarPoolDetail() {
        // loadDialog, context and my_title are inherited. The dialog is shown before the request
        // and dismissed first in both callbacks.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("carPoolId", carPoolId);
        // Each request in this class follows the same pattern: fill RequestParams, sign them with
        // ParamsUtil.getSignParams for GET, and hand the returned request to loadDialog.
        String url = Constants.INTER + "PublishCarPool/OwnerCarPoolDetail?";
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(context, url, ParamsUtil.getSignParams("get", params),
                        new HttpResponseHandlerS() {

                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // The body is handled only when isLoginByOtherActivity returns
                                // false; otherwise the callback ends here.
                                if (!ParamsUtil.isLoginByOtherActivity(content,
                                        OwnerCarPoolDetailActivity.this)) {
                                    if (!AbStrUtil.isEmpty(content)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(
                                                    content);
                                            // 获取车队状态
                                            int status = jsonObject
                                                    .getInt("status");
                                            // Status 1 also reveals the agreement row and hides
                                            // the cancel text. Any other status, a JSON error or
                                            // an exception thrown inside showContext leads to
                                            // showNetError.
                                            if (status == 1) {
                                                showTitleRight(false);
                                                agreeLinearLayout
                                                        .setVisibility(View.VISIBLE);
                                                carPoolDetailModel = (OwnerCarPoolDetailModel) Json2Util
                                                        .parserJson2Object(
                                                                content,
                                                                OwnerCarPoolDetailModel.class);
                                                showContext();
                                            } else {
                                                showNetError();
                                            }
                                        } catch (Exception e) {
                                            showNetError();
                                        }
                                    } else {
                                        showNetError();
                                    }
                                }
                            }

                            public void onFailure(Throwable error, String msg) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil
                                        .showBottomtoast(
                                                OwnerCarPoolDetailActivity.this,
                                                "宝亲!您的网络不给力哦");
                                // A network failure shows a toast and the reload view, so the
                                // driver can retry through againHttp.
                                showNetError();
                            }
                        }));
    }

    /**
     * 车主提交
     */
    private void getOwnerSubmit() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        // The request id goes out as renterShareId and the series id as modelId.
        params.put("renterShareId", carPoolId);
        params.put("brandId", brandId);
        params.put("modelId", seriesId);
        String url = Constants.INTER + "TradeCarPool/OwnerSubmit?";
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(context, url, ParamsUtil.getSignParams("get", params),
                        new HttpResponseHandlerS() {
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (!ParamsUtil.isLoginByOtherActivity(content,
                                        OwnerCarPoolDetailActivity.this)) {
                                    if (!AbStrUtil.isEmpty(content)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(
                                                    content);
                                            int status = jsonObject
                                                    .getInt("status");
                                            if (status == 1) {
                                                // On success the returned order_id replaces any
                                                // earlier value and the page reloads as an order.
                                                // getString throws if order_id is missing, which
                                                // lands in the catch and shows the server error
                                                // toast.
                                                order_id = jsonObject
                                                        .getString("order_id");
                                                getOwnerOrderDetail();
                                            } else {
                                                // Other statuses toast the server's info text. An
                                                // empty body shows nothing at all, because there is
                                                // no else branch here.
                                                ToastUtil
                                                        .showBottomtoast(
                                                                OwnerCarPoolDetailActivity.this,
                                                                jsonObject
                                                                        .getString("info"));
                                            }
                                        } catch (Exception e) {
                                            ToastUtil.showBottomtoast(
                                                    OwnerCarPoolDetailActivity.this,
                                                    "服务器返回错误,请稍后再试！");
                                        }
                                    }
                                }
                            }

                            public void onFailure(Throwable error, String msg) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil
                                        .showBottomtoast(
                                                OwnerCarPoolDetailActivity.this,
                                                "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * 获取车队订单详情
     */
    private void getOwnerOrderDetail() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        // order_id comes either from the intent or from a successful getOwnerSubmit.
        params.put("orderId", order_id);
        String url = Constants.INTER + "OwnerOrderCarPool/Detail?";
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(context, url, ParamsUtil.getSignParams("get", params),
                        new HttpResponseHandlerS() {

                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (!ParamsUtil.isLoginByOtherActivity(content,
                                        OwnerCarPoolDetailActivity.this)) {
                                    if (!AbStrUtil.isEmpty(content)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(
                                                    content);
                                            // 获取车队状态
                                            int status = jsonObject
                                                    .getInt("status");
                                            // Status 1 parses the order, shows the cancel text,
                                            // renders the order and picks the state view. Other
                                            // statuses, empty bodies and exceptions all show the
                                            // same server error toast and leave the screen
                                            // untouched.
                                            if (status == 1) {
                                                orderDetailModel = (RenterOrderCarPoolDetailModel) Json2Util
                                                        .parserJson2Object(
                                                                content,
                                                                RenterOrderCarPoolDetailModel.class);
                                                showTitleRight(true);
                                                showContextOrder();
                                                showState();
                                            } else {
                                                ToastUtil
                                                        .showBottomtoast(
                                                                OwnerCarPoolDetailActivity.this,
                                                                "服务器返回错误,请稍后再试！");
                                            }
                                        } catch (Exception e) {
                                            ToastUtil
                                                    .showBottomtoast(
                                                            OwnerCarPoolDetailActivity.this,
                                                            "服务器返回错误,请稍后再试！");
                                        }
                                    } else {
                                        ToastUtil.showBottomtoast(
                                                OwnerCarPoolDetailActivity.this,
                                                "服务器返回错误,请稍后再试！");
                                    }
                                }
                            }

                            public void onFailure(Throwable error, String msg) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil
                                        .showBottomtoast(
                                                OwnerCarPoolDetailActivity.this,
                                                "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * 确认到达
     */
    private void getConfirmArrive() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("orderId", order_id);
        String url = Constants.INTER + "OwnerOrderCarPool/ConfirmArrive?";
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(context, url, ParamsUtil.getSignParams("get", params),
                        new HttpResponseHandlerS() {
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (!ParamsUtil.isLoginByOtherActivity(content,
                                        OwnerCarPoolDetailActivity.this)) {
                                    if (!AbStrUtil.isEmpty(content)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(
                                                    content);
                                            int status = jsonObject
                                                    .getInt("status");
                                            // On status 1 the info text is toasted,
                                            // PayOwnerActivity starts with the same order_id, and
                                            // this activity is finished through
                                            // ActivityManager.finishCurrent. optString yields an
                                            // empty string rather than throwing when info is
                                            // missing.
                                            if (status == 1) {
                                                try {
                                                    ToastUtil
                                                            .showBottomtoast(
                                                                    OwnerCarPoolDetailActivity.this,
                                                                    jsonObject
                                                                            .optString("info"));
                                                    Intent intent = new Intent(
                                                            OwnerCarPoolDetailActivity.this,
                                                            PayOwnerActivity.class);
                                                    intent.putExtra(
                                                            "order_id",
                                                            order_id);
                                                    startActivity(intent);
                                                    ActivityManager
                                                            .finishCurrent();
                                                } catch (Exception e) {
                                                    ToastUtil
                                                            .showBottomtoast(
                                                                    OwnerCarPoolDetailActivity.this,
                                                                    "服务器返回错误,请稍后再试！");
                                                }
                                            } else {
                                                // Any other status shows the server's info text and
                                                // the arrive button stays visible for another try.
                                                ToastUtil
                                                        .showBottomtoast(
                                                                OwnerCarPoolDetailActivity.this,
                                                                jsonObject
                                                                        .optString("info"));
                                            }
                                        } catch (Exception e) {
                                            ToastUtil
                                                    .showBottomtoast(
                                                            OwnerCarPoolDetailActivity.this,
                                                            "服务器返回错误,请稍后再试！");
                                        }
                                    } else {
                                        ToastUtil.showBottomtoast(
                                                OwnerCarPoolDetailActivity.this,
                                                "服务器返回错误,请稍后再试！");
                                    }
                                }
                            }

                            public void onFailure(Throwable error, String msg) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil
                                        .showBottomtoast(
                                                OwnerCarPoolDetailActivity.this,
                                                "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * 出发时间已过则显示确认按钮，否则开始倒计时
     */
    private void showTimeOrDoing() {
        try {
            // countTime returns the milliseconds until departure: positive while it is ahead,
            // negative once it has passed, and -1 when begin_time cannot be parsed.
            long time2 = countTime(orderDetailModel.detail.begin_time);
            // A past departure shows the arrive button and stops any running countdown. A future
            // departure, for example 90 minutes ahead, gives 5,400,000 ms that tick every 60,000
            // ms. The -1 parse result also goes to the timer branch, and that timer finishes at
            // once, so onFinish shows the arrive button.
            if (time2 < 0 && time2 != -1) {
                agreeLinearLayout.setVisibility(View.GONE);
                my_title.setText("订单详情");
                map_start_time_tv.setVisibility(View.GONE);
                ride_drivering_tv.setVisibility(View.VISIBLE);
                if (time != null) {
                    time.cancel();
                }
            } else {
                time = new TimeCount(time2, 60000);// 构造CountDownTimer对象
                time.start();// 开始计时
                agreeLinearLayout.setVisibility(View.GONE);
                my_title.setText("订单详情");
                map_start_time_tv.setVisibility(View.VISIBLE);
                ride_drivering_tv.setVisibility(View.GONE);
                if (orderDetailModel.publicOrder.is_can_cancel == 1) {
                }
            }
        } catch (Exception e) {
        }
    }

    private void showState() {
        // Only order_status 10100, 20200 and 70200 lead to the countdown or the arrive button. Any
        // other status leaves both views as they were.
        switch (orderDetailModel.publicOrder.order_status) {
            case 10100:
                showTimeOrDoing();
                break;
            case 20200:
                showTimeOrDoing();
                break;
            case 70200:
                showTimeOrDoing();
                break;
            default:
                break;
        }
    }

    /**
     * 计时器 多长时间更新一次
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // millisInFuture is the time until departure from showTimeOrDoing, and
            // countDownInterval is fixed there at one minute.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Runs when the whole countdown has elapsed and swaps the countdown text for the
            // arrive button.
            map_start_time_tv.setVisibility(View.GONE);
            ride_drivering_tv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Ignores millisUntilFinished and recomputes from the clock in calcTime, so late ticks
            // still show the right value. Ticks come roughly once a minute, matching the minute
            // resolution of the text.
            calcTime(orderDetailModel.detail.begin_time);
        }
    }

    private long countTime(String time2) {
        // -1 is also the result on failure. begin_time must match yyyy/MM/dd HH:mm with seconds
        // taken as zero: for a departure at 10:30 checked at 10:00:20 the result is 1,780,000 ms.
        long time = -1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // 解析出发时间
            Date date = sdf.parse(time2);
            Date date1 = new Date(System.currentTimeMillis());
            time = date.getTime() - date1.getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 计算并显示距离出发的时间
     */
    private void calcTime(String time2) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // 解析出发时间
            Date date = sdf.parse(time2);
            Date date1 = new Date(System.currentTimeMillis());
            long time = date.getTime() - date1.getTime();
            // A negative difference means departure has passed, so the countdown text gives way to
            // the arrive button. The timer itself keeps ticking and calling this method until it
            // finishes.
            if (time < 0) {
                map_start_time_tv.setVisibility(View.GONE);
                ride_drivering_tv.setVisibility(View.VISIBLE);
            } else {
                // Splits the difference into whole days, hours and minutes and drops the seconds.
                // For 90,061,000 ms this gives 1 day, then 1 hour from the 3,661,000 ms left, then
                // 1 minute from the remaining 61,000 ms.
                long day = time / (1000 * 60 * 60 * 24);// 天
                long hour = (time - (1000 * 60 * 60 * 24) * day)
                        / (1000 * 60 * 60);// 小时
                long min = (time - (1000 * 60 * 60 * 24) * day - (1000 * 60 * 60)
                        * hour)
                        / (1000 * 60);// 分钟
                // Each number is wrapped in a red font tag and rendered with Html.fromHtml.
                Spanned html = Html.fromHtml("距离出发还有：<font color='red'>"
                        + day
                        + "</font>天<font color='red'>"
                        + hour
                        + "</font>小时<font color='red'>"
                        + min
                        + "</font>分钟");
                map_start_time_tv.setText(html);
            }

        } catch (Exception e) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Only RESULT_OK is handled; a cancelled picker leaves brand, series and both buttons as
        // they were.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case Index_selectbrand: {
                        // getExtras() is dereferenced directly, so a RESULT_OK from the picker
                        // must carry extras.
                        String modelName = mIntent.getExtras().getString(
                                "modelName");
                        String brandName = mIntent.getExtras().getString(
                                "brandName");
                        seriesId = mIntent.getExtras().getString("seriesId");
                        brandId = mIntent.getExtras().getString("brandId");
                        // Brand and model label the button with both names joined, and a brand
                        // alone labels it with the brand; either case enables accept. With no
                        // brand name the ids are still stored but the button text and state stay
                        // unchanged.
                        if (!AbStrUtil.isEmpty(brandName)
                                && !AbStrUtil.isEmpty(modelName)) {

                            rideLeftButton.setText(brandName + modelName);
                            rideButton.setClickable(true);
                            rideButton.setEnabled(true);

                        } else if (!AbStrUtil.isEmpty(brandName)
                                && AbStrUtil.isEmpty(modelName)) {
                            rideLeftButton.setText(brandName);
                            rideButton.setClickable(true);
                            rideButton.setEnabled(true);
                        }
                    }
                    break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

}
