package com.dalribex.bjyx.device;

import android.graphics.Color;
import android.os.Bundle;
import android.volley.RequestParams;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 座驾历史轨迹：向车载盒子的监控服务取 imei 的轨迹点（到还车时间 return_time 为止），在地图上连线
 */
public class HistoryRouteA extends BaseActivity {
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_route);
		initTitle();
		my_title.setText(getIntent().getStringExtra("carName") + " 历史轨迹");
		mapView = (MapView) findViewById(R.id.history_route_map);
		mapView.onCreate(savedInstanceState);
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Car/GetMonitorUrl?", ParamsUtil.getParams(new RequestParams()),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("status") > 0) {
								route(json.getString("url"));
								return;
							}
						} catch (Exception e) {
						}
						ToastUtil.showBottomtoast(HistoryRouteA.this, "暂无轨迹数据");
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(HistoryRouteA.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	private void route(String monitorUrl) {
		RequestParams params = new RequestParams();
		params.put("imei", getIntent().getStringExtra("imei"));
		params.put("end_time", getIntent().getStringExtra("return_time"));
		BJApplication.getHttpClientProcessor().get(this, monitorUrl + "?action=history_route", params, new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONArray points = new JSONObject(content).getJSONArray("list");
					List<LatLng> line = new ArrayList<LatLng>();
					for (int i = 0; i < points.length(); i++) {
						line.add(new LatLng(points.getJSONObject(i).getDouble("lat"), points.getJSONObject(i).getDouble("lng")));
					}
					if (line.isEmpty()) {
						ToastUtil.showBottomtoast(HistoryRouteA.this, "暂无轨迹数据");
						return;
					}
					mapView.getMap().addPolyline(new PolylineOptions().addAll(line).width(8).color(Color.BLUE));
					mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(line.get(line.size() - 1), 14));
				} catch (Exception e) {
					ToastUtil.showBottomtoast(HistoryRouteA.this, "暂无轨迹数据");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(HistoryRouteA.this, "宝亲!您的网络不给力哦");
			}
		});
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
