package com.dalribex.bjyx.fragment;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.ActivityData;
import com.dalribex.bjyx.model.CarDetail;
import com.dalribex.bjyx.model.CarInfos;
import com.dalribex.bjyx.model.EbikeDetail;
import com.dalribex.bjyx.model.ModelContainer;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.VehicleAndSiteDetailCallBack;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.bjyx.util.XiaoMiOrderHelper;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MapViewMask;
import com.dalribex.bjyx.view.PopupWindowHelper;
import com.dalribex.bjyx.view.pop.MapAdverPopUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.httprequest.CallBacks.CallBack;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import org.json.JSONObject;

/**
 * Controller that drives the home map screen.
 */
@NBSInstrumented
public class IndexPageController implements IRentHourMapEvents,
        AMap.OnMarkerClickListener,
        AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener,
        IEbikeGoHomeListener, IRentHourCarGoHomeListener,
        AMap.OnMapClickListener,
        AMap.OnMapTouchListener, AMap.OnMapLoadedListener, View.OnClickListener, RouteSearch.OnRouteSearchListener,
        ViewPager.OnPageChangeListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    /**
     * 地图加载状态，1：已加载，0：未加载
     */
    private static int loadState = 0;
    protected AMap aMap;
    public Marker oldMarker;
    public RadioButton mainRBtnShiZu;
    public PopupWindowHelper popupWindowHelper;
    Handler mHandler;
    private Activity context;
    private View mian_car_map_view;
    private View mViewDropDown;
    private MapView mapView;//地图主控件
    private LinearLayout conect_out;
    private LinearLayout conect_out_lay;
    private BitmapDescriptor bdBitmapDescriptor = null;
    private BitmapDescriptor bdNavStartMarkerDescriptor;
    private Dialog dialog = null;
    private Bundle savedInstanceState;
    private View homeTitleLayout;
    private RadioGroup mapRgroup;
    private RadioButton mainRBtnRiZu;//日租
    private RadioButton mainRBtnGeneral;//普通
    private RelativeLayout rl_goto_user_center;
    private View rentHourSearchFrLayout;
    private TextView clean_search_txt1;
    private RelativeLayout clean_search_ll;
    private ImageView vie_advertisement_page;//首页广告视图
    private RelativeLayout vie_xinche;//首页默认新车背景视图
    private ActivityData mActivityData;
    private Gson gson = new Gson();
    private TextView tv_goto_user_center_prompt;
    private MapViewMask llMapMask;
    private RelativeLayout rlHourRentMapMask;
    private RelativeLayout rlDayRentMapMask;
    private LinearLayout llCarRentOutISede;
    /**
     * The zoom level that a double-tap adds one to.
     */
    private float mLastTimeLevel;
    /**
     * The centre that a double-tap zoom animates to. It must be non-null before a double-tap.
     */
    private LatLng mLastTimeCenterPoint;
    /**
     * 短租车型类型 1：汽车 2：电摩
     */
    private int _vechileType;
    /**
     * The group id sent with the no-site detail query.
     */
    private String _groupId;
    private RenterHourDetailViewController renterHourDetailViewController;
    private EbikeDetailViewController ebikeDetailViewController;
    private ActivityDialog loadDialog;
    private View detail_car_bottombar, detail_drive_bottombar, detail_ebike_bottombar;
    private Marker detailLocalMaker;

    private Marker noneSiteMarker;

    //是从哪里跳过来的
    private String event;

    private MapAdverPopUtil mapAdverPopUtil = null;

    private LatLonPoint mStartPoint, mEndPoint;

    private boolean isCar;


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
        // Showing the hour-rent mask hides the day-rent mask, so at most one is visible.
        rlHourRentMapMask.setVisibility(View.VISIBLE);
        hideDayRentMapMask();
    }


    /**
     * 隐藏时租查车
     */
    private void hideHourRentMapMask() {
        rlHourRentMapMask.setVisibility(View.GONE);
    }


    private void initView() {
        // Created up front; showLoadingDialog and closeLoadingDialog bracket each request.
        loadDialog = MyTools.showLoadDialog(context, "");
        bdBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.zuobiaotubiao);
        bdNavStartMarkerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.arow_center);
        mapView = (MapView) mian_car_map_view.findViewById(R.id.map);
        //日租查车
        bindDayRentMapMask();

        //时租查车

        bindHourRentMapMask();
        // Both masks start hidden after binding.
        hideDayRentMapMask();
        hideHourRentMapMask();
        //地图蒙版，双击放大一级
        llMapMask = (MapViewMask) mian_car_map_view.findViewById(R.id.llMapMask);
        llMapMask.setMapViewGestureListener(new MapViewMask.MapViewGestureListener() {
            @Override
            public void onDoubleClick() {
                // Zooms one level past the last recorded level and caps at the map maximum. For
                // example, 17 goes to 18, and with a maximum of 19 a level of 19 stays at 19. The
                // camera centres on mLastTimeCenterPoint, not on the tap point.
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
        // The MapView must get onCreate before the map is used. savedInstanceState restores its
        // state and is null on a first creation.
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

        setDefaultBtn();
        // The listener is attached after setDefaultBtn, so any check made there does not reach
        // MainGroupListener.
        mapRgroup.setOnCheckedChangeListener(new MainGroupListener());

        rl_goto_user_center.setOnClickListener(this);
        initRentCarView();
    }

    /**
     * 时租分组下无站点时，查询详情并显示无站点标记
     */
    private void addNoSiteFromShiZuGroup() {
        // noneSiteMarker must be non-null inside this callback, because its position is read and
        // it is stored as oldMarker.
        getVehicleOrSiteDetail(true, _groupId, 3, new VehicleAndSiteDetailCallBack() {
            @Override
            public void execute(String response) {
                showNoneCorpMarker();
                addNavStartMarkerAndRemoveOld();
                new LatLonPoint(mLastTimeCenterPoint.latitude, mLastTimeCenterPoint.longitude);
                new LatLonPoint(noneSiteMarker.getPosition().latitude, noneSiteMarker.getPosition().longitude);
                // The response shape follows _vechileType: 1 parses as CarDetail and 2 as
                // EbikeDetail. Any other value parses nothing.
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
        // Closed first thing in both onSuccess and onFailure.
        showLoadingDialog();
        String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
        RequestParams requestParams = new RequestParams();

        setStrRequest(AppContext.getInstance().getRequestManager()
                .get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        closeLoadingDialog();
                        // When this returns true the response is dropped; only the loading dialog
                        // has been closed.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, context)) {
                            LogUtil.i("sdsssa", "1");
                            // An empty body shows nothing, with no toast and no view change.
                            if (!StringUtil.isEmpty(content)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    // getInt throws when status is missing, and the catch below
                                    // turns that into the generic server-error toast.
                                    if (jsonObject.getInt("status") == 1) {
                                        LogUtil.i("sdsssa", "2");
                                        // optInt returns 0 when order_id is absent or not numeric,
                                        // so a missing id is treated as "no ongoing order".
                                        if (jsonObject.optInt("order_id") == 0) {
                                            //没有进行中的订单，隐藏地图清除条目
                                            if (BJApplication.getMYIntance().isShowMapClean) {
                                                BJApplication.getMYIntance().isShowMapClean = false;
                                                clean_search_ll.setVisibility(View.GONE);
                                                LogUtil.i("sdsssa", "3");
                                            }
                                            // event must be non-null here. It is reset to "" after
                                            // the hour-channel case so a later refresh does not
                                            // call gotoShizu again.
                                            if (event.equals("clickrenthourchannel")) {
                                                LogUtil.i("sdsssa", "4");
                                                hintRentHourCar();
                                                gotoShizu();
                                                event = "";
                                            } else if (!event.equals("clickrentdaychannel")) {
                                                // 传值的时候使用双精度
                                                if (BJApplication.getMYIntance().buttonPosition == 1) {
                                                    animateCamera(new LatLng(BJApplication.getShareData().lat, BJApplication.getShareData().lon));
                                                }
                                                LogUtil.i("sdsssa", "5");
                                            }
                                        } else {

                                            // A loadState of 1 means the map is loaded;
                                            // showDetailView sets it.
                                            if (getLoadState() == 1) {
                                                hintRentHourCar();
                                            }
                                            //获取订单ID

                                            String orderId = String.valueOf(jsonObject.optInt("order_id"));
                                            //订单类别
                                            String sort_id = jsonObject.optString("sort_id");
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
                                            // Cancels pending requests before the screen switches
                                            // to order handling.
                                            canCleHttpRequest();
                                            // sort_id 112 or 115 with step 2 opens the ebike
                                            // detail in place. Every other case asks the user
                                            // first.
                                            if ("112".equals(sort_id) || "115".equals(sort_id)) {
                                                //直接进行电摩订单详情页面
                                                if (step == 2) {
                                                    // Removes every overlay, including all markers,
                                                    // before the detail view takes over the map.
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
                                        // A missing "info" key throws here and ends in the generic
                                        // error toast.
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
                        // On network failure, event and the map-clean bar are left unchanged.
                        closeLoadingDialog();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");


                    }
                }));
    }

    private void showTipsDialog(final String orderId, final int step, final String sort_id) {
        String tips = "您有正在进行中的订单";
        // No dialog is shown unless activityIsActive() holds. Showing a Dialog over a finishing
        // Activity fails with a bad window token.
        if (!activityIsActive()) {
            return;
        }
        // Dismisses a previous tips dialog so repeated order checks never stack dialogs.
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
                // Routing on "去看看": 113 goes to XiaoMaOrderHelper. 112/115 at step 2 opens the
                // inline ebike detail, and at other steps goes to XiaoMiOrderHelper. Any other
                // sort_id opens OrderDetailHourRentedActivity.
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
                        // The order id is passed under the "tradeId" extra.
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
                        // The response is kept even when status is not 1.
                        mActivityData = obj;
                        if (1 == obj.getStatus()) {
                            // Only the first item's picture is used. A null or empty list, or a
                            // blank pic, falls back to the default new-car background.
                            if (obj.getData() != null && obj.getData().size() > 0 && !StringUtil.isEmpty(obj.getData().get(0).getPic())) {
                                // Exactly one of vie_xinche and vie_advertisement_page is visible
                                // at a time. Every failure path below restores vie_xinche.
                                vie_xinche.setVisibility(View.GONE);
                                vie_advertisement_page.setVisibility(View.VISIBLE);
                                // Cached in memory only, so the picture is fetched again after
                                // each process start. RGB_565 uses 2 bytes per pixel instead of 4,
                                // so a 1080x600 image takes about 1.3 MB instead of 2.6 MB.
                                // IN_SAMPLE_INT decodes downsampled by an integer factor. The
                                // xinche drawable covers empty, loading and failed states.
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
                                        // A failed or cancelled load reverts to the default
                                        // background.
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
                        // A request failure falls back the same way.
                        vie_xinche.setVisibility(View.VISIBLE);
                        vie_advertisement_page.setVisibility(View.GONE);
                    }
                }));
    }

    public void showAlwaysAdver() {
        // Replaces the instance built in initView on every call, anchored to the same
        // mViewDropDown.
        mapAdverPopUtil = new MapAdverPopUtil(context, mViewDropDown);
        mapAdverPopUtil.showAlwaysAd(7);
    }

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
        // Marks the detail as a car, not an ebike.
        isCar = true;
        //车辆详情，显示为汽车
        mStartPoint = startPoint;
        mEndPoint = endPoint;
        // The previous detail marker is removed and nulled so it is never removed twice.
        if (detailLocalMaker != null) {
            detailLocalMaker.remove();
            detailLocalMaker = null;
        }
        ((MainActivity) context).setSlidingEnable(false);
        // loadState is static, so this value is shared by every controller instance.
        loadState = 1;
        // The route query starts before the views switch. mStartPoint and mEndPoint keep the same
        // points.
        startQueryRouter(startPoint, endPoint);//开始查询路线
        llCarRentOutISede.setVisibility(View.GONE);
        // Only the hour-rent detail stays visible. The mask, title bar and ebike detail are hidden
        // first, and data is bound last.
        hideHourRentMapMask();
        homeTitleLayout.setVisibility(View.GONE);
        ebikeDetailViewController.showView(View.GONE);
        renterHourDetailViewController.showView(View.VISIBLE);
        LogUtil.i("asdasdada", "车站");
        renterHourDetailViewController.bindData(carinfo, isSite);
    }

}
