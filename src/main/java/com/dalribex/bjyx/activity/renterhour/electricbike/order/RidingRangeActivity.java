package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.OrderTrajectoryBean;
import com.dalribex.bjyx.util.MapHelper;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MapViewMask;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行区域（自营电单车，corpId 100000）：地图上画出车辆的运营区域和停车点（RenterOrderHour/getzonemap），
 * 按还车方式（returnType）给出还车提示；可搜索目的地，选中后（广播 MEBIKE_REGION_UPDATE_POSITION）地图移过去。
 * 附近车辆的地图、面板和用车说明按 carItemId、returnType 打开本页。
 */
public class RidingRangeActivity extends BaseActivity {

    MapViewMask llMapMask;
    MapView mapView;
    AMap aMap;
    TextView tvTip;

    /** 目的地搜索页选中地点后发来的位置 */
    private final BroadcastReceiver positionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longtude", 0));
            aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location)));
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
    };

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riding_range, false);
        initTitle();
        my_title.setText("骑行区域");
        tvTip = (TextView) findViewById(R.id.tv_riding_range_tip);
        mapView = (MapView) findViewById(R.id.riding_range_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(BJApplication.getShareData().lat, BJApplication.getShareData().lon), 14));
        llMapMask.setMapViewGestureListener(new MapViewMask.MapViewGestureListener() {
            @Override
            public void onDoubleClick() {
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });
        initSearch();
        getZoneMap();
    }

    /**
     * 还车方式的提示和目的地搜索（仅自营电单车）
     */
    void initSearch() {
        int returnType = getIntent().getIntExtra("returnType", 0);
        tvTip.setText(returnType == 4 ? "运营区域内自由还车" : returnType == 2 ? "限指定停车点还车" : "需还车至指定停车点内");
        findViewById(R.id.tv_riding_range_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteManager.Builder.create().path("/1/DestinationSearchActivity").build(RidingRangeActivity.this).navigation();
            }
        });
        registerReceiver(positionReceiver, new IntentFilter("MEBIKE_REGION_UPDATE_POSITION"));
    }

    /**
     * 取运营区域（area，{lng, lat} 各点）和停车点（cor）
     */
    private void getZoneMap() {
        RequestParams params = new RequestParams();
        params.put("carItemId", getIntent().getIntExtra("carItemId", 0));
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/getzonemap?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                loadDialog.dismiss();
                OrderTrajectoryBean zone = new Gson().fromJson(res, OrderTrajectoryBean.class);
                if (zone.status != 1) {
                    ToastUtil.showBottomtoast(RidingRangeActivity.this, zone.info);
                    return;
                }
                drawZone(zone);
            }

            @Override
            public void onFailure(Throwable error, String res) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(RidingRangeActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    void drawZone(OrderTrajectoryBean zone) {
        List<LatLng> all = new ArrayList<>();
        if (zone.area != null && zone.area.size() > 0) {
            MapHelper.addPolygonalElectronicFence(aMap, zone.area, Color.parseColor("#1976D2"), Color.argb(30, 25, 118, 210));
            for (double[] p : zone.area) {
                all.add(new LatLng(p[1], p[0]));
            }
        }
        if (zone.cor != null) {
            for (OrderTrajectoryBean.Dot dot : zone.cor) {
                if (dot.polygon != null && dot.polygon.size() > 0) {
                    MapHelper.addDoteElectronicFence(aMap, dot.polygon, Color.parseColor("#FF7043"), Color.argb(40, 255, 112, 67));
                }
                aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(dot.gis_lat), Double.parseDouble(dot.gis_lng)))
                        .title(dot.name).icon(BitmapDescriptorFactory.fromResource(R.drawable.wangdianhuan_xx)));
            }
        }
        if (all.size() > 0) {
            MapHelper.showAllMarker(aMap, all, 80);
        }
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
        unregisterSearch();
        mapView.onDestroy();
        super.onDestroy();
    }

    void unregisterSearch() {
        unregisterReceiver(positionReceiver);
    }
}
