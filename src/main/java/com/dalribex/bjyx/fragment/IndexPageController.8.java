package com.dalribex.bjyx.fragment;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.volley.Request;
import android.widget.ImageView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.model.DriveCarBean;
import com.dalribex.bjyx.model.LevelDetail;
import com.dalribex.bjyx.model.LevelGroup;
import com.dalribex.bjyx.model.MapMarkers;
import com.dalribex.bjyx.model.ModelContainer;
import com.dalribex.bjyx.model.SearchCarListMapGroupResult;
import com.dalribex.bjyx.model.SearchCarMapGroupResult;
import com.dalribex.bjyx.model.SiteInfo;
import com.dalribex.bjyx.model.SiteMarker;
import com.dalribex.bjyx.model.VehicleInfo;
import com.dalribex.bjyx.util.VehicleAndSiteDetailCallBack;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.AppConfig;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class IndexPageController implements IRentHourMapEvents, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, IEbikeGoHomeListener, IRentHourCarGoHomeListener,
        AMap.OnMapClickListener, AMap.OnMapTouchListener, AMap.OnMapLoadedListener, View.OnClickListener, RouteSearch.OnRouteSearchListener,
        ViewPager.OnPageChangeListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    private Gson gson = new Gson();
    private ActivityDialog loadDialog;

    protected AMap aMap;


    private CircleProgressBar hourRentProgressBar;
    private CircleProgressBar dayRentprogressBar;
    ImageView ivRentHourRefresh;

    private volatile LinkedHashMap<String, Marker> dayRentSiteData = new LinkedHashMap<>();
    private Request<JSONObject> request;

    /**
     * Generation counter shared by both map requests. Each request keeps the value it produced,
     * and its callbacks and marker loops stop once a newer request has bumped the counter.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);

    private List<Marker> noCarMarker;    //地图标签标志物

    private Map<Integer, Integer> screenCarMap = new HashMap<>();
    private Map<Integer, Integer> screenBikeMap = new HashMap<>();


    // 解析数据
    private List<CarList> myList = new ArrayList<>();                     // 车辆和站点数据    .保存车辆
    private ArrayList<SearchCarMapGroupResult> mapGroupList = new ArrayList<>();
    private ArrayList<SiteMarker> rentHourMapGroupList = new ArrayList<>();
    private List<Marker> mapStoresMarkers = new ArrayList<>();
    private List<LatLng> pointList = new ArrayList<>();

    // 是否是史租组合点击
    private AtomicBoolean isFromShiZuGroupClick = new AtomicBoolean(false);

    private ModelContainer<MapMarkers> mapMarkers;  // 电动车、分时车、站点
    private boolean clickmarked = false;

    private boolean isClickMarker = false;

    Handler mHandler;

    /* 地图层级*/
    private int showLevel = 0;
    /**
     * Starts at -1 so it differs from the initial showLevel of 0 until the first map response
     * records the level it was loaded for.
     */
    private int oldShowLevel = -1;

    private List<DriveCarBean.DataBean.CoordinateBean> addressList;

    private Bitmap levelBgBitmap;

    // 站点数据 (电动车)


    private HashMap<String, Marker> siteMarkers;

    private Activity context;

    private LatLng mLastTimeCenterPoint;

    private void getHttpData(final double lat, final double lon) {

        requestCount.getAndIncrement();
        // Token for this request. Any later call to getHttpData or getRentHourVehiclesAndSitesData
        // makes it stale, so a burst of clicks only renders the last one.
        final int curReqCount = requestCount.get();    //用于当多次点击需要延迟获取最后一次点击是的数据
        String url = "";

        JSONObject request = null;
        url = "car/map/search/group";
        try {
            request = createRequestObject(lat, lon);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        dayRentprogressBar.setVisibility(View.VISIBLE);

        // Only one map request is tracked at a time, so the previous one is cancelled before the
        // new one is stored.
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
                                // Responses that arrive after a newer request started are dropped
                                // without touching the map or the loading views.
                                if (curReqCount == requestCount.get()) {

                                    try {
                                        diaogdis();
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

        // This endpoint is an absolute URL under New_Java_Url_Root. The other requests pass a path
        // relative to AppConfig.RootUrl.
        String url = Constants.New_Java_Url_Root + "mongo/searchBikeAndCar";
        JSONObject request = new JSONObject();
        try {
            request.put("longitude", lon);
            request.put("latitude", lat);
            JSONArray jsonArray = new JSONArray();

            // 车筛选
            if (BJApplication.getMYIntance().screenCarMap != null && BJApplication.getMYIntance().screenCarMap.size() > 0) {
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
                                if (curReqCount == requestCount.get()) {

                                    try {

                                        // Gson parsing and marker drawing run on a worker thread.
                                        // Only the loading view is switched back on the UI thread.
                                        AppContext.getInstance().execRunnableOnThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Type jsonType = new TypeToken<ModelContainer<MapMarkers>>() {
                                                }.getType();

                                                mapMarkers = gson.fromJson(response, jsonType);

                                                AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        stopHourRentLoadingView();

                                                    }
                                                });

                                                // 给旧缩放级别赋值
                                                oldShowLevel = showLevel;
                                                showRentHourMarkers(curReqCount);
                                            }
                                        });

                                        // This is posted independently of the worker above, so it
                                        // may run before the markers are drawn.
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
        // The dialog is not shown while the activity is finishing or when it is already visible.
        if (!context.isFinishing() && !loadDialog.isShowing()) {
            loadDialog.show();
        }
        JSONObject requestJsonObject = new JSONObject();
        try {
            // Type 2 (vehicle) is sent as "id". Any other type is sent as "groupId".
            if (type == 2) {
                requestJsonObject.put("id", id);
            } else {
                requestJsonObject.put("groupId", id);
            }
            requestJsonObject.put("type", type);
        } catch (JSONException e1) {
        }
        LogUtil.i("asdasdada", "url－" + AppConfig.RootUrl + url + "-reguest-" + requestJsonObject.toString());
        // This replaces the tracked request, so a later map request cancels this detail request
        // through getJSONRequest.
        setJSONRequest(AppContext
                .getInstance()
                .getRequestManager()
                .postJSONToJavaInterface(context, url,
                        requestJsonObject, new BaseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // The callback runs before the dialog is closed. On failure the
                                // callback is never called.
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
        // A null list draws nothing. Points are joined in list order.
        if (null != addressList) {
            PolygonOptions polygonOptions = new PolygonOptions();
            List<LatLng> list = new ArrayList<>();
            for (DriveCarBean.DataBean.CoordinateBean item :
                    addressList) {
                LatLng latLng = new LatLng(item.gisLat, item.gisLng);
                list.add(latLng);

            }
            polygonOptions.addAll(list);
            // Red 10px border with a fill alpha of 10/255, about 4% opacity.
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
            // Only status 0 is handled. Any other status leaves the previous markers and lists
            // untouched.
            if (object.getInt("status") == 0) {

                // Gson errors here are not JSONException, so they propagate to the caller's catch,
                // which reports -2.
                SearchCarListMapGroupResult info = gson.fromJson(object.getJSONObject("data").toString(), SearchCarListMapGroupResult.class);

                Constants.CAR_TIP_TEXT = info.getCarTipText();
                // This empties the old list, which BJApplication still references until the next
                // assignment.
                if (mapGroupList != null) {
                    mapGroupList.clear();
                }

                mapGroupList = info.getList();
                BJApplication.getMYIntance().mapGroupList = mapGroupList;

                // All marker caches are cleared together with the map so that no entry points at a
                // removed Marker.
                myList.clear();
                mapStoresMarkers.clear();
                dayRentSiteData.clear();
                siteMarkers.clear();
                aMap.clear();
                // The size is captured before the worker starts. The loop stops as soon as a newer
                // request supersedes this one.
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
     * Runs on the worker thread and stops partway through if a newer request arrives.
     */
    private void showVehicleMarkers(int curReqNumber) {
        List<VehicleInfo> vehicleDetailList = mapMarkers.getData().getCarList();
        for (VehicleInfo info : vehicleDetailList) {
            if (curReqNumber != requestCount.get())
                break;
            showVehicleMarker(info, false);
        }
    }

    private void showSiteMarkers(int curReqNumber) {
        List<SiteInfo> sitesDetailList = mapMarkers.getData().getGroupList();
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

        // Drawing requires code 200 and data holding at least one of the car or site lists.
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

            // With buttonPosition 2, the map and caches are still cleared, but no hour-rent
            // markers are drawn.
            if (BJApplication.getMYIntance().buttonPosition != 2) {

                if (isClickMarker) {
                    isClickMarker = false;
                }

                showVehicleMarkers(curReqNumber);
                showSiteMarkers(curReqNumber);


                // The center point is only added for the request that is still current.
                if (curReqNumber == requestCount.get()) {

                    LatLng centerPoint = null;
                    if (mLastTimeCenterPoint != null) {
                        centerPoint = new LatLng(mLastTimeCenterPoint.latitude, mLastTimeCenterPoint.longitude);
                    }
                    // The last center point is appended only when pointList already holds points,
                    // so an empty result stays empty.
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
        // The old marker list is cleared and then replaced by a fresh list.
        if (noCarMarker != null && noCarMarker.size() > 0) {
            noCarMarker.clear();
        }
        noCarMarker = new ArrayList<>();
        // The map is cleared before parsing, so a malformed response leaves the map empty.
        aMap.clear();
        LevelGroup root = null;
        try {
            root = gson.fromJson(json, LevelGroup.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A stale request stops adding level markers partway through. Markers already added stay
        // on the map.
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
            // The background is decoded once and reused for every level marker.
            if (levelBgBitmap == null) {
                levelBgBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.showlevel_bg);
            }

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(levelBgBitmap);

            drawTextOnBitmap(bitmapDescriptor, levelDetail.getName(), levelDetail.getCarCountText());

            double[] arr = new double[]{levelDetail.getGisLat(), levelDetail.getGisLng()};
            // The marker is centered on the point. The title is the level id followed by ':'.
            Marker m = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(arr[0], arr[1]))
                    .title(levelDetail.getId() + ":").icon(bitmapDescriptor)
                    .draggable(false));
            // The LevelDetail is attached so that click handlers can read it back from the marker.
            m.setObject(levelDetail);
            noCarMarker.add(m);

        }
    }
}
