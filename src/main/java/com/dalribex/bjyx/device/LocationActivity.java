/*
 * Shows a tracked device's position on an AMap map next to the phone's own position, and keeps the
 * device position refreshed. onCreate builds the signed request parameters from the imei extra,
 * then init starts a phone location fix and asks the server for the monitor URL. Once that URL is
 * known, tolocation fetches the device coordinates, converts them and starts reverse geocoding;
 * the geocode callback moves the marker, shows the address and schedules the next fetch 25 seconds
 * later. The fields latLng, speed, httpCar and isMyLocation are shared by these asynchronous
 * callbacks, and destroyed makes late callbacks return after onDestroy.
 */
package com.dalribex.bjyx.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.MD5;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener, AMapLocationListener{
    @AbIocView(id = R.id.map)
    private MapView mapView;// 地图视图
    private AMap aMap;
    private Marker carMarker;
    private GeocodeSearch geocoderSearch;

    @AbIocView(id = R.id.infoText)
    private TextView infoText;//位置信息

    @AbIocView(id = R.id.menuPlay, click = "MyClick")//回放
    private LinearLayout menuPlay;


    private String imei;
    private String carName;
    /**
     * Starts at the application's stored lat/lon so onMapLoaded has a camera target before any
     * device data arrives; later holds the converted device position.
     */
    private LatLng latLng = new LatLng(BJApplication.getMYIntance().lat, BJApplication.getMYIntance().lon);

    private AMapLocation aMapLocation;
    /**
     * Taken from the device response; any value above 0 makes the car icon cycle its frames
     * faster.
     */
    private int speed = 0;
    /**
     * Used for every camera move toward the car, and updated from the user's gestures in
     * onCameraChangeFinish so their zoom level is kept between refreshes.
     */
    private int zoom = 17;
    /**
     * The animated car marker is created only on the first successful position; later positions
     * just move it.
     */
    private boolean isFirst = true;//是否是第一次进入
    /**
     * Null until getMonitorUrl succeeds; while it is empty, getDeviceInfo requests it again
     * instead of fetching the position.
     */
    private String monitorUrl = null;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private Marker mymark;
    /**
     * Set to true only after a successful phone fix has been stored in aMapLocation, so code that
     * checks this flag can read aMapLocation.
     */
    private Boolean isMyLocation = false;
    /**
     * 0 while the device request has no outcome yet, 1 once it ended without drawing the phone
     * marker, 2 once it drew that marker. onLocationChanged draws the marker only when the value
     * is 1, so whichever of the two results arrives later draws it.
     */
    private int httpCar =0;
    private boolean destroyed = false;

    /**
     * Used only for delayed posts on the main thread; handleMessage adds no behaviour of its own.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Polls the device every 25 seconds by posting itself again. onRegeocodeSearched also posts
     * it, and tolocation, the replay button and onDestroy remove it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //要做的事情
            getDeviceInfo();
            handler.postDelayed(this, 25000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("imei")) {
            imei = intent.getStringExtra("imei");
            carName = intent.getStringExtra("carName");
            requestParams.put("appid", "1");
            requestParams.put("imei", imei);
            // The sign is the MD5 digest of appid "1", the imei and a fixed suffix, concatenated
            // in that order.
            requestParams.put("sign", MD5.digest("1" + imei + "SIGN_KEY_PLACEHOLDER"));
        } else {
            ToastUtil.showBottomtoast(this, "设备号不正确");
            ActivityManager.finishCurrent();
        }
        setContentView(R.layout.device_location);
        initHead();
        // Runs before init because init reads the map from this view with getMap.
        mapView.onCreate(savedInstanceState);// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        init();
    }

    /**
     * 开始定位
     */
    private void activate() {
        mLocationClient = new AMapLocationClient(getApplicationContext());

        mLocationOption = new AMapLocationClientOption();


        mLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A fix is requested every 2000 ms, but onLocationChanged stops the client after the first
        // successful fix.
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

        // If no fix has arrived 12 seconds after starting, the client is stopped. isMyLocation
        // then stays false, so the phone marker is never drawn.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aMapLocation == null) {
                    stopLocation();
                }
            }
        }, 12000);
    }

    private void init() {
        // Prevents listeners and the geocoder from being registered twice if init runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        activate();
        getMonitorUrl();
    }

    private void addMarkersToMap() {
        // The three images are shown in turn as a frame animation. A period of 20 is used until
        // speed shows the device is moving, and 2 is used once it moves.
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();//创建图片填充
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.device_car1));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.device_car2));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.device_car3));
        carMarker = (aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latLng)
                .icons(giflist)
                .period(20)));
        if (speed > 0) {
            carMarker.setPeriod(2);
        }
    }

    @Override
    public void onMapLoaded() {
        // Centers the map on latLng, which is still the stored application position at this point,
        // and then requests the device position.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        getDeviceInfo();
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Searches within 200 metres. GeocodeSearch.AMAP declares that the point is already in
        // AMap coordinates, which is why tolocation converts from GPS first.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (destroyed) {
            return;
        }
        // A code of 1000 is treated as success. Only then are the camera and marker moved to the
        // new device position.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                carMarker.setPosition(latLng);
                // A phone fix stored earlier also gets its marker here. Setting httpCar to 2 stops
                // onLocationChanged from handling it again.
                if (isMyLocation) {
                    if (mymark == null) {
                        mymark = (aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.c_map_location))));
                    }
                    mymark.setPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                    httpCar = 2;
                } else {
                    httpCar = 1;
                }
                // A small period animates the car for a moving device; 100 makes the animation
                // almost still when the speed is 0.
                if (speed > 0) {
                    carMarker.setPeriod(2);
                } else {
                    carMarker.setPeriod(100);
                }
                infoText.setText(result.getRegeocodeAddress().getFormatAddress());
            } else {
                infoText.setText("地址没有解析成功!");
            }
        } else if (rCode == 27) {
            infoText.setText("网络错误!");
        } else if (rCode == 32) {
            infoText.setText("错误的Key!");
        } else {
            infoText.setText("其它错误!");
        }
        // The next poll is scheduled whatever the result code was, so refreshing continues after
        // geocode errors.
        handler.postDelayed(runnable, 25000);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    public void getMonitorUrl() {
        RequestParams req = new RequestParams();
        BJApplication.getHttpClientProcessor().get(LocationActivity.this, Constants.INTER + "Car/GetMonitorUrl?", ParamsUtil.getParams(req), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonbji = NBSJSONObjectInstrumentation.init(content);
                    // A positive status means the server returned a monitor URL. Any other status,
                    // a parse error or a network failure falls back to showing the phone position.
                    if (jsonbji.getInt("status") > 0) {
                        monitorUrl = jsonbji.getString("url");
                        tolocation();
                    } else {
                        isShowMark();
                    }
                } catch (Exception e) {
                    isShowMark();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                isShowMark();
            }

        });

    }

    /**
     * 查询监控信息
     */
    public void getDeviceInfo() {
        if (AbStrUtil.isEmpty(monitorUrl)) {
            getMonitorUrl();
        } else {
            tolocation();
        }
    }

    //获取位置
    private void tolocation() {
        if (destroyed) {
            return;
        }
        // Uses the imei, appid and sign parameters filled in onCreate.
        BJApplication.getHttpClientProcessor().get(LocationActivity.this, monitorUrl + "?action=device_info1", requestParams, new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String response) {
                if (destroyed) {
                    return;
                }
                try {
                    showLog(response);
                    if (!AbStrUtil.isEmpty(response)) {
                        jsonObj = NBSJSONObjectInstrumentation.init(response);
                        // Only status 1 counts as success here; other statuses show the server's
                        // info text.
                        if (jsonObj != null && jsonObj.getInt("status") == 1) {
                            jsonInfo = jsonObj.getJSONObject("baseinfo");
                            // An empty lat means the server has no position yet, so the message is
                            // shown without moving the map.
                            if (AbStrUtil.isEmpty(jsonInfo.getString("lat"))) {
                                ToastUtil.showBottomtoast(LocationActivity.this, "暂无定位数据");
                                infoText.setText("暂无定位数据");
                            } else {
                                // Device coordinates are GPS; they are converted before being used
                                // for markers and geocoding. For example, a raw GPS point becomes
                                // the AMap point that the map expects.
                                latLng = Gps2AMapPoint(jsonInfo.getDouble("lat"), jsonInfo.getDouble("lon"));//gps转高德坐标
                                speed = jsonInfo.optInt("speed");
                                // Removes any pending poll so that the post in onRegeocodeSearched
                                // leaves only one scheduled refresh.
                                handler.removeCallbacks(runnable);
                                if (isFirst) {
                                    isFirst = false;
                                    addMarkersToMap();//添加车图标
                                }
                                getAddress(new LatLonPoint(latLng.latitude, latLng.longitude));//根据经纬度获取地址
                            }
                        } else {
                            ToastUtil.showBottomtoast(LocationActivity.this, jsonObj.getString("info"));
                            infoText.setText(jsonObj.getString("info"));
                            isShowMark();
                        }
                    } else {
                        isShowMark();
                        ToastUtil.showBottomtoast(LocationActivity.this, "定位失败");
                        infoText.setText("定位失败");
                    }
                } catch (Exception e) {
                    isShowMark();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                isShowMark();
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        // Truncates the float zoom, for example 16.8 becomes 16, before it is reused in later
        // camera updates.
        zoom = (int) arg0.zoom;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Set first so callbacks still in flight return early instead of touching the map view
        // destroyed below.
        destroyed = true;
        stopLocation();
        mapView.onDestroy();
        handler.removeCallbacks(runnable);
        ActivityManager.finishByActivity(this);
        super.onDestroy();
    }

    //按钮点击事件
    public void MyClick(View button) {
        Intent intent = null;

        switch (button.getId()) {
            case R.id.menuPlay:
                // Stops polling before leaving for the route replay screen. imei and carName are
                // forwarded, and return_time is copied from this screen's own intent.
                handler.removeCallbacks(runnable);
                intent = new Intent(this, HistoryRouteA.class);
                intent.putExtra("imei", imei);
                intent.putExtra("carName", carName);
                intent.putExtra("return_time", getIntent().getStringExtra("return_time"));
                startActivity(intent);
                ActivityManager.finishCurrent();
                break;
        }
    }

    /**
     * GPS坐标转换成高德坐标
     *
     * @param lat 纬度
     * @param lng 经度
     * @return 高德坐标
     */
    private LatLng Gps2AMapPoint(double lat, double lng) {
        // Feeds the single point to CoordinateConverter with GPS as the source type and wraps the
        // converted point as a map LatLng.
        DPoint desLatLng = null;
        try {
            CoordinateConverter converter = new CoordinateConverter(this);
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(new DPoint(lat, lng));
            desLatLng = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LatLng(desLatLng.getLatitude(), desLatLng.getLongitude());
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                this.aMapLocation = aMapLocation;//定位成功回调信息，设置相关消息
                isMyLocation = true;
                // If the device request has already finished without drawing the phone marker, the
                // marker is drawn here and the camera jumps to the phone at zoom 18.
                if (httpCar == 1) {
                    if (mymark == null) {
                        mymark = (aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.c_map_location))));
                    }
                    mymark.setPosition(new LatLng(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude()));
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 18, 0, 30)));
                }
                // Stops the client after the first good fix, so the phone position is fetched only
                // once per screen.
                stopLocation();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                LogUtil.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check lets the timeout, the first fix and onDestroy all call this method; only
        // the first call releases the client.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    //定位失败显示MyLocation
    private void isShowMark() {
        if (destroyed) {
            return;
        }
        if (isMyLocation) {
            if (mymark == null) {
                mymark = (aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.c_map_location))));
            }
            mymark.setPosition(new LatLng(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude()));
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude()), 18, 0, 30)));
            httpCar = 2;
        } else {
            httpCar = 1;
        }
    }
}
