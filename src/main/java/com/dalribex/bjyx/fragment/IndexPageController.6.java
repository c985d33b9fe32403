package com.dalribex.bjyx.fragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.RouteSearch;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.config.ReceiverCfg;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.DriveCarBean;
import com.dalribex.bjyx.model.LevelDetail;
import com.dalribex.bjyx.model.SearchCarMapGroupResult;
import com.dalribex.bjyx.model.SearchCarResult;
import com.dalribex.bjyx.model.SiteInfo;
import com.dalribex.bjyx.model.VehicleInfo;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexPageController   implements  IRentHourMapEvents,AMap.OnMarkerClickListener,AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, IEbikeGoHomeListener, IRentHourCarGoHomeListener, AMap.OnMapClickListener ,AMap.OnMapTouchListener,AMap.OnMapLoadedListener,View.OnClickListener
        ,RouteSearch.OnRouteSearchListener,ViewPager.OnPageChangeListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    private View mian_car_map_view;
    private MapView mapView;
    protected AMap aMap;
    private Activity context;
    private GeocodeSearch geocoderSearch;
    private BitmapDescriptor bdBitmapDescriptor = null;
    private CameraPosition cameraPosition;
    private LatLng newLatLng;
    public  Marker oldMarker;
    private boolean isshowMark=false;
    boolean showSiteLevelFlag = true;
    // 当前地图中心点坐标
    private LatLng mLastTimeCenterPoint;
    private float mLastTimeLevel;

    double curCenterMarkerLat = 0;
    double curCenterMarkerLng = 0;
    private boolean clickmarked = false;
    private boolean isExecuteMethodCameraChangeFinish=true;
    public  static  boolean fromlocation=false;
    private static int loadState = 0;
    private LinearLayout llCarRent;//rent car
    private LinearLayout llCarRentOutISede;
    private ImageView dingcheTitle;
    public RelativeLayout  dingche;
    private TextView dingcheNumber,dingcheNumberM;
    private RouteSearch routeSearch;
    private boolean isClickMarker=false;
    private Marker centerMark;//center icon
    private BitmapDescriptor bdNavStartMarkerDescriptor;
    private Marker navStartMarker;
    private LatLng movePositionStart=null;
    private float moveRefreshDistance = 1000;
    private int showLevel=0;
    private CircleProgressBar dayRentprogressBar;
    private CircleProgressBar hourRentProgressBar;
    private LatLng lastTimeCenterPoint;
    private float lastTimeLevel;
    public  static  LatLng bikeCurPos;
    private double detailLat;//查看详情用到的纬度
    private double detailLng;

    private int rentViewHeight;

    ImageView ivRentHourRefresh;

    public TextView tvSerrch;
    public TextView main_search_txt2;
    private String distance="";
    private String province = "";
    private String adress = "";
    private String city = "";
    private String district="";
    private ArrayList<SearchCarMapGroupResult> mapGroupList = new ArrayList<SearchCarMapGroupResult>();
    public static boolean yuyueSuccess = false;
    public ImageView imagDINGWEI;

    Handler mHandler;
    Runnable runnable;
    private ActivityDialog loadDialog;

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
            // Titles identify markers, so a marker with the same title keeps its selected icon.
            if(!oldMarker.getTitle().equals(mark.getTitle()))
            {
                //上一个marker 到normal;
                String strMarkInfor=oldMarker.getTitle();
                // The title keeps its list index plus one trailing character, as in "5:" for index
                // 5.
                strMarkInfor=strMarkInfor.substring(0,strMarkInfor.length()-1);
                int i = Integer.valueOf(strMarkInfor);
                if(i>=0) {
                    SearchCarMapGroupResult mapGroupResult2 = mapGroupList.get(i);
                    setUnClickMarkerBitmap(mapGroupResult2, i, oldMarker);
                }

            }
        }
        // Stops the camera move below from triggering a reload. onCameraChangeFinish skips once
        // and then resets this flag.
        isExecuteMethodCameraChangeFinish = false;
        LatLng mLatLng = new LatLng(mark.getPosition().latitude, mark.getPosition().longitude);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(mLatLng));
        clickmarked=true;

        oldMarker = mark;

        // Restart the 10 s timer so it counts from the latest click only.
        mHandler.removeCallbacks(runnable);
        isshowMark=true;
        mHandler.postDelayed(runnable, 10000);

        return true;
    }


    private synchronized void removeNavStartMarker() {
        if(navStartMarker != null) {
            navStartMarker.remove();
        }
    }
    private synchronized void addNavStartMarkerAndRemoveOld() {
        if(mLastTimeCenterPoint != null) {

            // Remove the old pin first so at most one start pin is on the map.
            this.removeNavStartMarker();

            // Anchored bottom-center so the pin tip sits on the point. zIndex 50 keeps it above
            // ordinary markers.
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
        // Snapshot the camera before any click animation moves it, so quitNavMode can restore this
        // view.
        lastTimeCenterPoint = mLastTimeCenterPoint;
        lastTimeLevel = mLastTimeLevel;
        MobclickAgent.onEvent(context, "NEIGHBH_MAP_clickCar");
        LogUtil.i("asdasasdada","onMarkerClick-1-"+mark.getTitle());
        // Title "-1" marks the center marker and the nav start marker, so clicks on them are
        // swallowed.
        if(mark.getTitle() != null && mark.getTitle().equals("-1")) {
            return true;
        }
        LogUtil.i("asdasasdada","onMarkerClick-1-"+"-------");
        // 点击同一个Marker 窗口显示
        if (showLevel == 0 && oldMarker != null && !TextUtils.isEmpty(oldMarker.getTitle()) && getLoadState() != 0&&mark.getTitle()!=null&& mark.getTitle().equals(oldMarker.getTitle())) {
            return true;
        }
        LogUtil.i("asdasasdada","onMarkerClick-2");
        // In hour-rent mode, titles with ":" are aggregate markers. Tapping one zooms in a step
        // rather than opening a panel.
        if(BJApplication.getMYIntance().buttonPosition == 1 && mark.getTitle() != null && mark.getTitle().contains(":"))
        {
            switch(showLevel)
            {
                case 3:
                    isClickMarker = true;
                    // Zoom 10.5 falls in the 9.8 to 10.8 band, so the next camera stop turns this
                    // level 3 view into level 2.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mark.getPosition(), 10.5f));
                    break;
                case 2:
                    isClickMarker = true;
                    LevelDetail data= (LevelDetail) mark.getObject();
                    LatLng pos=  new LatLng(data.getToGisLat(), data.getToGisLng());
                    // The target point is used only when both coordinates are non-zero. Otherwise
                    // the marker's own point is used. Zoom 11 lands in level 0.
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
            // Titles with ":" carry a list index, such as "3:" for index 3. Titles with "_" or "$"
            // keep index 0.
            if(mark.getTitle() != null && (mark.getTitle().contains(":") || mark.getTitle().contains("_") || mark.getTitle().contains("$")))
            {
                //日租车
                String markInfor = mark.getTitle();
                int i = 0;
                if(mark.getTitle().contains(":")) {
                    // Drop the trailing character to get the index into mapGroupList: "12:"
                    // becomes "12", which becomes 12.
                    String strMarkInfor = markInfor.substring(0, markInfor.length() - 1);
                    i = Integer.valueOf(strMarkInfor);
                }
                // Only mode 0 opens the day-rent panel. Other modes fall through and consume the
                // click.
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

    private void startQueryRouter(LatLonPoint startPoint, LatLonPoint endPoint) {
        if (startPoint == null || endPoint == null) {
            return;
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // Mode 0 is the default walking route. The result arrives through the route search
        // listener.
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
        // The list is cast to Serializable so it can travel in the broadcast extras.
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
        // Same action as showPanel. The receiver tells the two apart by "isClosed".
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
            this.isExecuteMethodCameraChangeFinish = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastTimeCenterPoint, lastTimeLevel));
        }
    }
    @Override
    public void onMapClick(LatLng arg0) {
        this.quitNavMode();
        LogUtil.i("asdasasdada","onMapClick-1");
        // loadState 1 and 3 show a detail view, and a map tap returns to the home view. In state 3
        // the e-bike home view is kept while a reservation has succeeded.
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
     * Returns false when an open bubble was closed, and true when nothing was showing.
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
        // 1000 is the success code of the AMap search services.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Spaces are stripped from the formatted address before it is displayed and
                // shared.
                adress = result.getRegeocodeAddress().getFormatAddress().replaceAll(" ","");
                city = result.getRegeocodeAddress().getCity();
                province =	result.getRegeocodeAddress().getProvince();
                district = result.getRegeocodeAddress().getDistrict();
                // Some regions report no province, so the province falls back to the city and the
                // city falls back to the province.
                if(HttpUntil.isEmpty(province) || "lbs".equals(province))
                {
                    province = city;
                }
                if(StringUtil.isEmpty(city))
                {
                    city = province;
                }
                BJApplication.getMYIntance().serachCity = city;
                String Street=result.getRegeocodeAddress().getStreetNumber().getStreet();
                // With no street name, the full address becomes the title.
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
                // newLatLng is set in onCameraChangeFinish when that pass runs to the end.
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
            // The camera state is recorded on every stop, including passes that skip the reload
            // below.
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

        if(BJApplication.getMYIntance().buttonPosition == 1){
            int level =  zoomToLevel(camera.zoom);
            showLevel = level;
        }

        if(loadState == 0) {
            showSiteLevelFlag=true;
        }
        updateCenterMark();
        if(centerMark != null && centerMark.getPosition() != null) {
            //reverse geocode query
            startGeocoder(centerMark.getPosition());
        }
        if(!fromlocation && BJApplication.getMYIntance().buttonPosition == 1){
            // In hour-rent mode, pans shorter than moveRefreshDistance (1000 m) are ignored. A
            // location jump (fromlocation) always reloads.
            if(this.movePositionStart == null){
                this.movePositionStart = centerMark.getPosition();

            }else{
                // The distance is measured from the last point that caused a reload. Two pans of
                // 600 m and 500 m in one direction total 1100 m, so the second pan reloads.
                float distance = AMapUtils.calculateLineDistance(movePositionStart, centerMark.getPosition());
                if(distance < moveRefreshDistance) {
                    return;
                }
            }
            movePositionStart = centerMark.getPosition();
        }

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
        // fromlocation covers one camera stop only.
        fromlocation = false;
        curCenterMarkerLat = centerMark.getPosition().latitude;
        curCenterMarkerLng = centerMark.getPosition().longitude;

        // Hour-rent mode loads vehicles and sites, and the other modes load day-rent groups,
        // always at the center marker's point.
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
            // 200 is the padding in pixels around the bounds that fit every point.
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
        // Searches within 200 m of the point, in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(PostionLatLng.latitude, PostionLatLng.longitude), 200f,GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    /**
     * Maps zoom to marker level. Up to 9.8 gives 3, above 9.8 up to 10.8 gives 2, and anything
     * else gives 0. For example 9.5 gives 3, 10.2 gives 2, 12 gives 0, and a zoom below the
     * minimum gives 0.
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
    private void diaogdis() {
        updateCenterMark();
        dayRentprogressBar.setVisibility(View.GONE);
        closeWindow();
    }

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
    private int getCarRentViewHeight(){
        // Measuring with spec 0 (UNSPECIFIED) gives the natural height before the view is laid
        // out.
        llCarRent.measure(0,0);
        return llCarRent.getMeasuredHeight();

    }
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

    public void addMapCenterMark()
    {
        // Re-created on each update, so the previous instance is removed first.
        if(centerMark != null) {
            centerMark.remove();
        }
        // Title "-1" makes onMarkerClick ignore this marker.
        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f).icon(bdBitmapDescriptor).draggable(false).title("-1");
        centerMark = aMap.addMarker(markerOption);
        // Placed by screen pixels so it stays at the view center while the map moves. It is
        // shifted a quarter icon width right and half an icon height up. A 1080x1920 view with an
        // 80x100 icon gives (560, 910).
        centerMark.setPositionByPixels(mapView.getWidth()/2+bdBitmapDescriptor.getWidth()/4, mapView.getHeight() / 2 - bdBitmapDescriptor.getHeight()/2);
        // Kept hidden. It serves only as a center reference for position and geocoding.
        centerMark.setVisible(false);
    }
    public void updateRentCarView()  {

        if(BJApplication.getPerferenceUtil().containKey("schedule_status")){
            dingcheTitle.setImageResource(R.drawable.dingche);
        } else {
            dingcheTitle.setImageResource(R.drawable.yuyue);
        }
        if(!StringUtil.isEmpty(distance)){
            // "km" is checked before "m" because "km" also contains "m". "1.2km" shows "1.2" with
            // unit km, and "350m" shows "350" with unit m.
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

    private void updateCenterMark()
    {
        // Order matters here. The panel is refreshed before the center marker is rebuilt from the
        // current view size.
        llCarRentOutISede.setVisibility(View.VISIBLE);
        updateRentCarView();
        addMapCenterMark();
    }

}
