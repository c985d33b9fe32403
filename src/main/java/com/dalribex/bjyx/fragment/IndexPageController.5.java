package com.dalribex.bjyx.fragment;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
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
import com.dalribex.bjyx.activity.common.map.ABWalkRouteOverlay;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.CarInfos;
import com.dalribex.bjyx.model.MapMarkers;
import com.dalribex.bjyx.model.ModelContainer;
import com.dalribex.bjyx.model.RentHourSearchCarMapGroupResult;
import com.dalribex.bjyx.model.SiteInfo;
import com.dalribex.bjyx.model.VehicleInfo;
import com.dalribex.bjyx.model.VehicleInfos;
import com.dalribex.bjyx.util.PxAndDipUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.VehicleAndSiteDetailCallBack;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.lang.reflect.Type;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the index-page map: it handles marker, map and camera events, shows the car or ebike
 * detail panels, and returns to the home view. Marker clicks fetch details from the server before
 * the panel is bound.
 */
@NBSInstrumented
public class IndexPageController implements IRentHourMapEvents, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, IEbikeGoHomeListener, IRentHourCarGoHomeListener, AMap.OnMapClickListener,
        AMap.OnMapTouchListener, AMap.OnMapLoadedListener, View.OnClickListener, RouteSearch.OnRouteSearchListener, ViewPager.OnPageChangeListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    /**
     * Static, so every instance shares it. It is 0 on the home views and 3 while an ebike detail
     * panel is shown.
     */
    private static int loadState = 0;
    private RenterHourDetailViewController renterHourDetailViewController;
    private EbikeDetailViewController ebikeDetailViewController;

    private LinearLayout llCarRentOutISede;
    private View homeTitleLayout;
    private ABWalkRouteOverlay walkRouteOverlay;
    private Activity context;
    /**
     * Static and public. The ebike detail paths set it, and showEbikeHomeView clears it.
     */
    public static boolean yuyueSuccess = false;
    private LatLng mLastTimeCenterPoint;//上一次停止时地图中心点的坐标
    private ModelContainer<MapMarkers> mapMarkers;
    private LatLonPoint mStartPoint;//起点
    private LatLonPoint mEndPoint;//终点
    private boolean isClickMarker = false;
    private Gson gson = new Gson();
    private ModelContainer<VehicleInfos> ebikeDetail;
    private ModelContainer<CarInfos> carDetail;
    private int mEBikeType;
    private boolean isshowMark = false;
    private Marker detailLocalMaker;
    public Marker oldMarker;
    private RentHourSearchCarMapGroupResult noneSiteInfo;
    private Marker noneSiteMarker;
    private boolean isCar;
    private View rentHourSearchFrLayout;

    /**
     * Returns to the home view. It resets panels, route and markers, and drops noneSiteMarker
     * together with noneSiteInfo.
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
        // noneSiteMarker and noneSiteInfo are always cleared together, so neither outlives the
        // other.
        if (noneSiteMarker != null) {
            noneSiteMarker.remove();
            noneSiteMarker = null;
            noneSiteInfo = null;
        }
    }

    /**
     * Resets only the panels and the walk route. It leaves the nav start marker, detailLocalMaker
     * and noneSiteMarker on the map, unlike showHomeView.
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
     * Ebike variant of showHomeView. It also refreshes the center mark, hides the search layout,
     * restores ebike markers, clears yuyueSuccess and closes the last clicked marker's info
     * window.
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
     * Redraws a site marker as an inflated layout with the vehicle count as its text. It does
     * nothing when context or mark is null, and it needs mapMarkers to be loaded already.
     */
    private void modifySiteMarker(Marker mark, SiteInfo siteMarker, int num) {
        if (context == null || mark == null) return;
        View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_corp, null);
        ImageView markerImg = (ImageView) loadMarkerView.findViewById(R.id.img);
        TextView markerNum = (TextView) loadMarkerView.findViewById(R.id.tvNum);
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
        // The icon is square: the same group-size value in dp sets both width and height.
        para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureGroupMin().intValue());
        para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureGroupMin().intValue());
        markerImg.setLayoutParams(para);/*设置高宽*/
        markerNum.setText(String.valueOf(num));
        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(loadMarkerView);
        mark.setIcon(bd);
        loadSiteIcon(mark, siteMarker, num);
    }

    /**
     * Click handler for a car site marker. The route runs from the last resting map center to the
     * marker, not from the user's location.
     */
    private boolean onCarSiteMarkerClicked(final Marker mark, final SiteInfo siteMarker) {
        // Until the camera has stopped once there is no start point, so the click is swallowed
        // with no visible effect.
        if (mLastTimeCenterPoint != null) {
            llCarRentOutISede.setVisibility(View.GONE);
            // Captured before the request so the callback uses the center at click time, even if
            // the map moves while loading.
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
            // The nav start marker is added before the request is sent. Only the single-car path
            // removes it again on a server error.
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
                        // Any code other than 200 shows the server message and leaves the marker
                        // unchanged.
                        if (carDetail.getCode() != 200) {
                            ToastUtil.showCentertoast(context, carDetail.getMessage());
                        } else {
                            showDetailView(carDetail, startPoint, endPoint, true);
                            oldMarker = mark;
                            // The site marker is redrawn with the count of vehicles returned, so
                            // it reflects the server's current number rather than the grouped map
                            // data.
                            modifySiteMarker(mark, siteMarker, carDetail.getData().getVehicleDetailVos().size());
                        }

                    }
                });
        }
        // Returning true tells AMap the click is consumed, so its default marker handling does not
        // run.
        return true;
    }


    /**
     * Ebike counterpart of onCarSiteMarkerClicked. oldMarker is set before the panel is bound.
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
                            // A null vehicle list is drawn as 0, for example "0" on the icon.
                            modifySiteMarker(mark, siteMarker, ebikeDetail.getData().getVehicleDetailVos() == null ? 0 : ebikeDetail.getData().getVehicleDetailVos().size());
                        }

                    }
                });
            }
        }
        return true;
    }

    /**
     * Same panel state as bindEbikeDetailView, but with yuyueSuccess forced true and no data or
     * route bound.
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
     * Single-ebike click. oldMarker becomes the marker returned for the enlarged icon, and its
     * info window is shown before the panel is bound.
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
     * Single-car click. On a server error it also removes the nav start marker that was added
     * before the request.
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

    public void bindEbikeDetailView(ModelContainer<VehicleInfos> ebikeinfo, LatLonPoint startPoint, final LatLonPoint endPoint, boolean orderisGoing) {
        // Any null argument makes this a silent no-op, and the current panel stays as it is.
        if (ebikeinfo == null || ebikeinfo.getData() == null || startPoint == null || endPoint == null)
            return;
        // Click paths pass false, so binding from a marker click always clears the in-progress
        // flag.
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
        // The route is queried between the same two points kept in mStartPoint and mEndPoint.
        startQueryRouter(startPoint, endPoint);
        mEBikeType = 0;
        ebikeDetailViewController.bindData(ebikeinfo, false);
    }

    /**
     * 查询车辆详情
     */
    private void getCarDetail(long id, final VehicleAndSiteDetailCallBack callback) {
        // All four detail requests post to this one endpoint. vehicleType 2 is a car and 1 an
        // ebike; uploadType 0 is one vehicle and 1 a site. This one sends 2/0.
        String url = Constants.New_Java_Url_Root + "search/detail";
        showLoadingDialog();
        JSONObject parms = new JSONObject();
        // put only throws for a null key, and the keys here are literals, so the empty catch is
        // not reached.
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
                // The callback runs before the dialog closes, so the dialog stays up while the
                // detail panel is built.
                callback.execute(content);
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure the callback is never invoked. Only the dialog is closed, and any
                // state changed by the click handler stays.
                LogUtil.i("asdasdada", "error-" + error.toString());
                closeLoadingDialog();
            }

        });
    }

    /**
     * 查询车站详情
     */
    private void getCarSiteDetail(long id, final VehicleAndSiteDetailCallBack callback) {
        // Same request as getCarDetail except uploadType 1, which asks for a site rather than one
        // car.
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
        // Same as getCarDetail with vehicleType 1 (ebike) and uploadType 0 (one vehicle).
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
        // Same as getEbikesDetail with uploadType 1, which asks for an ebike site.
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


}
