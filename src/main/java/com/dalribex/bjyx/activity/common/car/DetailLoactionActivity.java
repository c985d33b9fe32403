package com.dalribex.bjyx.activity.common.car;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.util.AppUtils;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.StringUtil;

/**
 * 车辆位置：地图上标出车（bylat/bylon），可定位自己、缩放，isshow 时显示地址（content），isNavigation 时可导航过去
 */
public class DetailLoactionActivity extends AbstractBaseActivity implements View.OnClickListener, AMapLocationListener {
    private MapView mMapView;
    AMap aMap;
    private LatLng carLatLng;
    private Marker myMarker;
    private AMapLocationClient mLocationClient;

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_detail_loaction;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("车辆位置");
        mMapView = (MapView) findViewById(R.id.detail_loaction_map);
        mMapView.onCreate(null);
        aMap = mMapView.getMap();
        TextView address = (TextView) findViewById(R.id.detail_loaction_address_tv);
        TextView navigation = (TextView) findViewById(R.id.detail_loaction_navigation_tv);
        String content = getIntent().getStringExtra("content");
        // 有地址且要求显示时才显示地址栏
        address.setVisibility(getIntent().getBooleanExtra("isshow", false) && !StringUtil.isEmpty(content) ? View.VISIBLE : View.GONE);
        address.setText(content);
        navigation.setVisibility(getIntent().getBooleanExtra("isNavigation", false) ? View.VISIBLE : View.GONE);
        navigation.setOnClickListener(this);
        findViewById(R.id.detail_loaction_locate_iv).setOnClickListener(new ActivateClickListener(this));
        findViewById(R.id.detail_loaction_zoomin_iv).setOnClickListener(new ZoomInClickListener(this));
        findViewById(R.id.detail_loaction_zoomout_iv).setOnClickListener(new ZoomOutClickListener(this));
    }

    @Override
    public void doBusiness(Context mContext) {
        try {
            carLatLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("bylat")),
                    Double.parseDouble(getIntent().getStringExtra("bylon")));
        } catch (Exception e) {
            // 没有车的坐标
            ToastUtil.showBottomtoast(this, "暂无车辆位置");
            return;
        }
        aMap.addMarker(new MarkerOptions().position(carLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_map_click_zuche_marker)));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 16));
    }

    /**
     * 定位自己，把自己和车都放进视野
     */
    public void activate() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            ToastUtil.showBottomtoast(this, "定位失败，请检查定位服务");
            return;
        }
        LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
        if (myMarker == null) {
            myMarker = aMap.addMarker(new MarkerOptions().position(me)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.c_map_location)));
        } else {
            myMarker.setPosition(me);
        }
        if (carLatLng == null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(me, 16));
        } else {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(me).include(carLatLng).build(), 100));
        }
        mLocationClient.stopLocation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_loaction_navigation_tv && carLatLng != null) {
            // 优先高德，其次百度
            if (SystemUtils.isInstallSoftByPackageName(this, "com.autonavi.minimap")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + getPackageName()
                        + "&lat=" + carLatLng.latitude + "&lon=" + carLatLng.longitude + "&dev=0"));
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
            } else if (SystemUtils.isInstallSoftByPackageName(this, "com.baidu.BaiduMap")) {
                AppUtils.startBaiduNavi(this, carLatLng.latitude + "", carLatLng.longitude + "", "gcj02", "driving", getPackageName());
            } else {
                ToastUtil.showBottomtoast(this, "没有安装地图,请安装高德或百度地图");
            }
        }
    }

    @Override
    public void doConnect(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void destroy(Context mContext) {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mMapView.onDestroy();
    }
}
