package com.dalribex.bjyx.activity.renterhour;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在地图上选择还车网点：地图中心的标记附近的网点由服务端给出，点选后带着 "Stores" 返回
 */
public class SelectReturnCarLocationActivity extends AbstractBaseActivity implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    MapView mMapView;
    private AMap aMap;
    private ImageView centerMark;
    private TextView storeTv;
    private String orderId, rentId;
    private ReturnCarAddressModel selected;

    @Override
    public int bindLayout() {
        return R.layout.activity_select_return_car_location;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("选择还车网点");
        orderId = getIntent().getStringExtra("orderId");
        rentId = getIntent().getStringExtra("rentId");
        mMapView = (MapView) findViewById(R.id.select_return_car_map);
        centerMark = (ImageView) findViewById(R.id.select_return_car_center_iv);
        storeTv = (TextView) findViewById(R.id.select_return_car_store_tv);
        mMapView.onCreate(null);
        aMap = mMapView.getMap();
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        // 地图量好尺寸后把中心标记放到地图中心
        mMapView.getViewTreeObserver().addOnPreDrawListener(new SelectReturnCarLocationCenterMarkPreDrawListener(this));
        findViewById(R.id.select_return_car_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected == null) {
                    ToastUtil.showBottomtoast(context, "请选择还车网点");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("Stores", selected));
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        LatLng car = new LatLng(getIntent().getDoubleExtra("car_lat", 0), getIntent().getDoubleExtra("car_lng", 0));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(car, 14));
    }

    /**
     * 中心标记的底尖对准地图中心
     */
    void showCenterMark(int height, int width) {
        centerMark.setX(width / 2f - centerMark.getWidth() / 2f);
        centerMark.setY(height / 2f - centerMark.getHeight());
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        getReturnStores(position.target);
    }

    /**
     * 地图中心附近可还车的网点：有订单时按订单查，否则按车查
     */
    private void getReturnStores(LatLng center) {
        RequestParams params = new RequestParams();
        params.put("lat", center.latitude + "");
        params.put("lng", center.longitude + "");
        String url;
        if (!StringUtil.isEmpty(orderId)) {
            params.put("orderId", orderId);
            url = Constants.INTER + HttpUrl.GetSelectReturnCarForOrder;
        } else {
            params.put("rentId", rentId);
            url = Constants.INTER + HttpUrl.GetSelectReturnCar;
        }
        AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.optInt("status") != 1) {
                        ToastUtil.showBottomtoast(context, json.optString("info"));
                        return;
                    }
                    aMap.clear();
                    selected = null;
                    storeTv.setText("附近没有可还车的网点");
                    JSONArray list = json.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        ReturnCarAddressModel store = new ReturnCarAddressModel();
                        store.setId(item.optString("id"));
                        store.setAddress(item.optString("address"));
                        store.setGis_lat(item.optString("gis_lat"));
                        store.setGis_lng(item.optString("gis_lng"));
                        Marker marker = aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(item.optDouble("gis_lat"), item.optDouble("gis_lng")))
                                .title(item.optString("name"))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_map_normal_location1)));
                        marker.setObject(store);
                        // 列表按距离排好，第一个即最近的
                        if (i == 0) {
                            select(marker);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        });
    }

    private void select(Marker marker) {
        selected = (ReturnCarAddressModel) marker.getObject();
        storeTv.setText(marker.getTitle() + "\n" + selected.getAddress());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() instanceof ReturnCarAddressModel) {
            select(marker);
        }
        return true;
    }

    @Override
    public void doConnect(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
        mMapView.onResume();
    }

    @Override
    public void destroy(Context mContext) {
        mMapView.onDestroy();
    }
}
