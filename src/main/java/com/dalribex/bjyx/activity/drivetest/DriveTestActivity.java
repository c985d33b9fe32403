package com.dalribex.bjyx.activity.drivetest;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.fragment.DriveDetailViewController;
import com.dalribex.bjyx.fragment.IRentHourMapEvents;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.interf.IDriveArrowClickListener;
import com.dalribex.bjyx.model.DriveCarBean;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.MyTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 试驾：地图上显示附近可试驾的车，点车在底栏（DriveDetailViewController）里看车并预约
 */
public class DriveTestActivity extends BaseActivity implements IRentHourMapEvents, IDriveArrowClickListener, AMap.OnMarkerClickListener {

    private MapView mapView;
    private AMap aMap;
    private ActivityDialog loadDialog;
    private DriveDetailViewController driveDetailViewController;
    private List<DriveCarBean.DataBean.ListBean> driveCarList = new ArrayList<>();
    private List<Marker> markers = new ArrayList<>();

    /**
     * 不登录也能看车，预约时由底栏去登录
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_test);
        ((TextView) findViewById(R.id.drive_test_title)).setText("试驾");
        findViewById(R.id.drive_test_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.drive_test_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        loadDialog = MyTools.showLoadDialog(this, "");
        driveDetailViewController = new DriveDetailViewController(loadDialog, this, findViewById(R.id.drive_test_title_bar),
                findViewById(R.id.detail_drive_bottombar), this, this);
        driveDetailViewController.showView(View.GONE);
        getDriveCarList();
    }

    /**
     * 当前位置附近可试驾的车
     */
    private void getDriveCarList() {
        final double lat = BJApplication.getShareData().lat;
        final double lng = BJApplication.getShareData().lon;
        RequestParams params = new RequestParams();
        params.put("gisLat", lat + "");
        params.put("gisLng", lng + "");
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + HttpUrl.GetDriveTestCarList,
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(DriveTestActivity.this, "宝亲!您的网络不给力哦");
                    }

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            DriveCarBean bean = JSON.parseObject(content, DriveCarBean.class);
                            if (bean.status != 1) {
                                ToastUtil.showBottomtoast(DriveTestActivity.this, bean.msg);
                                return;
                            }
                            driveCarList = bean.data.list;
                            showMarkers(new LatLng(lat, lng));
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(DriveTestActivity.this, "服务器返回错误,请稍后再试！");
                        }
                    }
                }));
    }

    private void showMarkers(LatLng center) {
        aMap.clear();
        markers.clear();
        for (DriveCarBean.DataBean.ListBean car : driveCarList) {
            Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(car.gisLat, car.gisLng)).title(car.plateNo)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_map_normal_location1)));
            marker.setObject(car.carItemId + "");
            markers.add(marker);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 14));
        if (driveCarList.isEmpty()) {
            ToastUtil.showBottomtoast(this, "附近暂无可试驾的车辆");
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        driveDetailViewController.show();
        driveDetailViewController.bindDriveCarData(driveCarList, (String) marker.getObject());
        return true;
    }

    /**
     * 底栏换车时，地图跟着移到那辆车
     */
    @Override
    public void displayClickCar(String carItemId) {
        for (Marker marker : markers) {
            if (carItemId.equals(marker.getObject())) {
                marker.setToTop();
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
            }
        }
    }

    @Override
    public void zoomIn() {
        aMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        aMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void locationing() {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(BJApplication.getShareData().lat, BJApplication.getShareData().lon)));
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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
