package com.dalribex.bjyx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.map.ABWalkRouteOverlay;
import com.dalribex.bjyx.activity.common.map.AMapUtil;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.RidingRangeActivity;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.RidingRangeNotMeBikeActivity;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.ModelContainer;
import com.dalribex.bjyx.model.VehicleInfo;
import com.dalribex.bjyx.model.VehicleInfos;
import com.dalribex.bjyx.util.MapHelper;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 主功能界面
 * 
 */
@NBSInstrumented
public class IndexPageController implements IRentHourMapEvents,
        AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        IEbikeGoHomeListener, IRentHourCarGoHomeListener, AMap.OnMapClickListener,
        AMap.OnMapTouchListener, AMap.OnMapLoadedListener, View.OnClickListener, RouteSearch.OnRouteSearchListener,
        ViewPager.OnPageChangeListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    public static LatLng bikeCurPos;
    public static boolean yuyueSuccess = false;
    protected AMap aMap;
    private Gson gson = new Gson();

    private Activity context;
    private View mian_car_map_view;
    private Bundle bundle;
    private MapView mapView;
    private LinearLayout conect_out;
    private LinearLayout conect_out_lay;
    private RadioGroup mapRgroup;
    
    private View homeTitleLayout;

    public Marker oldMarker;
    private String event;
    private RadioButton mainRBtnRiZu;
    public RadioButton mainRBtnShiZu;
    private boolean isCar ;

    private EbikeDetailViewController ebikeDetailViewController;
    private View detail_ebike_bottombar;

    Handler mHandler;

    /**
     * loadState is static, so it is shared by all instances.
     */
    private static int loadState = 0;
    private boolean isExecuteMethodCameraChangeFinish = true;

    public void setDefaultBtn() {

        // Only positions 0 and 1 are handled. Any other value changes neither the checked button
        // nor the event.
        if (BJApplication.getMYIntance().buttonPosition == 0) {
            mainRBtnRiZu.setChecked(true);
            showDayRentMapMask();
            event = "clickrentdaychannel";
        } else if( BJApplication.getMYIntance().buttonPosition == 1) {
            mainRBtnShiZu.setChecked(true);
            showHourRentMapMask();
            event = "clickrenthourchannel";
            // Processing orders are queried only for a logged-in user on the hourly tab.
            if(BJApplication.getShareData().isLogin){ GetProcessingOrder(); }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        LogUtil.i("xasdlasd", "onInfoWindowClick-1");
        if (marker.getObject() != null) {
            LogUtil.i("xasdlasd", "onInfoWindowClick-2");
            if (marker.getObject() instanceof VehicleInfo) {
                // The title "order" marks the marker created in navagate. In that case the
                // corporation and return mode come from navagate's stored values, not from
                // ebikeDetail.
                if ((marker.getTitle() != null && marker.getTitle().equals("order"))
                        && (marker.getObject() instanceof VehicleInfo)) {
                    VehicleInfo vehicleMarker = (VehicleInfo) marker.getObject();
                    // mCorpId is assigned only in navagate and only when corpId is non-empty.
                    if (mCorpId.equals("100000")) {
                        Intent intent = new Intent(context, RidingRangeActivity.class);
                        intent.putExtra("carItemId", vehicleMarker.getRentcontentId());
                        intent.putExtra("returnType",
                                Integer.valueOf(vehicleMarker.getReturnMode().toString()));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, RidingRangeNotMeBikeActivity.class);
                        intent.putExtra("carItemId", vehicleMarker.getRentcontentId());
                        context.startActivity(intent);
                    }
                } else {
                    // When the marker is not the order marker, only the first vehicle detail is
                    // used. If the list is null or empty, the click does nothing.
                    if (ebikeDetail.getData() != null
                            && ebikeDetail.getData().getVehicleDetailVos() != null
                            && ebikeDetail.getData().getVehicleDetailVos().size() != 0) {
                        VehicleInfo vehicleMarker = (VehicleInfo) marker.getObject();

                        // Only corpId 100000 opens RidingRangeActivity with a returnType extra.
                        // Any other corpId opens RidingRangeNotMeBikeActivity with the item id
                        // only.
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

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    private View mWindowInfo ;
        
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = null;
        // A custom window is built only when loadState is 2 or 3. In every other state null is
        // returned, and getInfoContents also returns null.
        if (loadState == 2 || loadState == 3) {
            infoWindow = context.getLayoutInflater()
                    .inflate(R.layout.c_drive_window, null);
            
            // The last inflated window is kept so routeDisplay can add its measured height to the
            // top padding of the camera bounds.
            mWindowInfo = infoWindow ;
            render(marker, infoWindow);
            
        }
        
       
        return infoWindow;

    }
    
    @SuppressLint({ "CutPasteId", "NewApi" })
    public void render(Marker marker, View view) {
        TextView ebike_title = (TextView) view.findViewById(R.id.ebike_title);
        TextView ebike_content = (TextView) view.findViewById(R.id.ebike_content);
        LogUtil.i("xasdlasd", "render-1");
        if (loadState == 2) {
            LogUtil.i("xasdlasd", "render-2");
            // The title must hold at least three "$"-separated fields, and the third is shown as
            // the content text. A title with fewer fields throws ArrayIndexOutOfBoundsException
            // here.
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

    @Override
    public void showHomeFromEbike(boolean orderIsWorking) {
        if (orderIsWorking) {
            // clear() removes every marker and overlay, but oldMarker still holds a reference, so
            // its window is hidden explicitly.
            aMap.clear();
            if (oldMarker != null) {
                oldMarker.hideInfoWindow();
            }
        } else {
            showEbikeHomeView();
            gotoShizu();
        }
    }

    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private int distanceEbike;
    private double detailLat;
    private double detailLng;
    private ModelContainer<VehicleInfos> ebikeDetail;
    private int mEBikeType;
    private String mReturnCode;
    private String mGroupName;
    private String mCorpId;

    @Override
    public void navagate(String smallBikePic, LatLonPoint startPoint, LatLonPoint endPoint,String carItemId,
            String corpId, String returnCode, String groupName,int ebike_type) {
        aMap.clear();
        Marker carmarker = addMeMarker(smallBikePic,
                AMapUtil.convertToLatLng(endPoint), corpId, returnCode);
        // bikeCurPos is static, so every instance of this class sees the latest ordered bike
        // position.
        bikeCurPos = carmarker.getPosition();
        VehicleInfo vmarker = new VehicleInfo() ;
        // The marker is tagged "order" so that onInfoWindowClick and render can recognise it.
        carmarker.setTitle("order");
        // carItemId and returnCode must be decimal integer strings, or Integer.valueOf throws
        // NumberFormatException.
        vmarker.setRentcontentId(Integer.valueOf(carItemId));
        vmarker.setReturnMode(Integer.valueOf(returnCode));
        vmarker.setVehicleType(ebike_type);
        carmarker.setObject(vmarker);
        LogUtil.i("xadasda", "bikeCurPos-"+gson.toJson(bikeCurPos));
        // An empty corpId or returnCode keeps the value stored by an earlier call.
        if(!TextUtils.isEmpty(corpId)){
            mCorpId = corpId ;
        }
        if(!TextUtils.isEmpty(returnCode)){
            mReturnCode = returnCode ;
        }
        mEBikeType = ebike_type ;
        mGroupName = groupName ;
        
        // Showing the window here can set mWindowInfo through getInfoWindow before the
        // routeDisplay call at the end of this method. That happens only when loadState is 2 or 3.
        carmarker.showInfoWindow();
        oldMarker = carmarker;
        hideHourRentMapMask();
        startQueryRouter(startPoint, endPoint);

        List<LatLng> allMarkerList = new ArrayList<LatLng>();
        allMarkerList
                .add(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
        allMarkerList.add(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
        // Both route ends are fitted with 250 px padding. routeDisplay then animates again with
        // its own padding.
        MapHelper.showAllMarker(aMap, allMarkerList, 250);
        routeDisplay(startPoint, endPoint, false);
    }

    @Override
    public void showEbikeOrder(String orderId) {
        aMap.clear();
        showEbikeDetailView();
        ebikeDetailViewController.showOrderDetail(orderId, mHandler);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // Only 1000 is treated as success. Every other code recentres on oldMarker at MAPZOOM
        // instead.
        if (rCode == 1000) {

            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {

                    final WalkPath walkPath = result.getPaths().get(0);
                    
                    // The fractional part of the walk distance is dropped.
                    distanceEbike = (int) walkPath.getDistance();
                    mHandler.sendEmptyMessage(4);
                    // The previous overlay is removed first so that only one walking route is
                    // drawn at a time.
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay = null;
                    }
                    walkRouteOverlay = new ABWalkRouteOverlay(context, aMap, walkPath,
                            result.getStartPos(), result.getTargetPos());
                    walkRouteOverlay.setNodeIconVisibility(false);// 设置是否用节点图标
                    // The route is drawn only when loadState is non-zero. Zooming to it is skipped
                    // only when loadState is 3 and yuyueSuccess is true.
                    if (getLoadState() != 0) {
                        walkRouteOverlay.addToMap();

                        if (getLoadState() != 3
                                || !yuyueSuccess) {
                            walkRouteOverlay.zoomToSpan();
                            if (oldMarker != null) {
                                // 将infoWindow置顶
                                oldMarker.setToTop();
                                // The camera is reframed from the stored mStartPoint and
                                // mEndPoint, not from the points in the search result.
                                routeDisplay(mStartPoint, mEndPoint, isCar);
                            }
                        }
                    }

                }

            }
        }

        if (rCode != 1000) {
            if (oldMarker != null) {
                // 将infoWindow置顶
                oldMarker.setToTop();
                // This flag is cleared before every animateCamera call in this class.
                isExecuteMethodCameraChangeFinish = false ;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        oldMarker.getPosition(), BJApplication.getMYIntance().MAPZOOM));
            }
        }

    }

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

    public View getView() {
        return mian_car_map_view;
    }

    public MapView getMapView() {
        return mapView;
    }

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
               // Padding is 80 px left and right, status bar height plus 110 dp at the top, and
               // 280 dp at the bottom. For example, with density 2 and a 50 px status bar, the top
               // is 270 px and the bottom is 560 px.
               aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,80,80,
                              ViewUtil.getStatusBarHeight(context)+(int) ViewUtil.dip2px(context, 110),(int) ViewUtil.dip2px(context, 280)));
        }else{
            // Without the radio group or the bottom bar, the non-car case leaves the camera
            // unchanged.
            if(mapRgroup==null || detail_ebike_bottombar==null)
                    return ;
            if(mWindowInfo != null){
                isExecuteMethodCameraChangeFinish = false ;
                // The info window height is added to the top padding so that both points stay
                // below it. The bottom padding is 300 dp + 20 dp, for example 640 px at density 2.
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

    @Override
    public void showHomeFromRentHourCar() {
        quitNavMode();
        hintRentHourCar();
    }

    public void setParameters(Bundle bundle) {
        // CarFlag is set whether or not the device is connected.
        BJApplication.getMYIntance().CarFlag = 1;
        this.bundle = bundle;
        // initMap runs only when a connection exists. Offline, only the no-connection layouts are
        // shown, and the map stays uninitialised.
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

    private List<Marker> mapStoresMarkers = new ArrayList<Marker>();

    public void changeToShizhuMarker(String groupId) {

        if (BJApplication.getMYIntance().buttonPosition == 1) {
            // Data is reloaded for the active tab around the last stored detail coordinates.
            getRentHourVehiclesAndSitesData(detailLat, detailLng);
        } else {
            getHttpData(detailLat, detailLng);
        }

        // "-1" skips moving the camera. groupId must not be null.
        if (!groupId.equals("-1")) {
            int position = getMapGroupPosition(groupId);
            if (position >= 0) {
                // The position returned by getMapGroupPosition must index mapStoresMarkers, and a
                // negative value is ignored.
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

                    oldMarker = marker;
                }

            }
        }
    }

    private ABWalkRouteOverlay walkRouteOverlay;
}
