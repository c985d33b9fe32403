/*
 * Runs periodic positioning through the AMap location client while a shared activation flag is
 * set, and reports movement to the server. Each successful fix is written into shared application
 * data and preferences. When the position has moved at least MIN_INTERVAL_DISTANCE metres and
 * MIN_INTERVAL_SECONDS have passed since the last report, a Track/log request is sent. Its reply
 * can switch collection off or set the interval at which a Runnable re-activates the client.
 * onStart reads the flag to start or stop, and onDestroy stops everything and sends Track/quit.
 */
package com.dalribex.bjyx.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.volley.RequestParams;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.dalribex.annotations.route.Route;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.fragment.IndexPageController;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.view.ElectronickeyView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@Route(path = "/1/LocationService")
public class LocationService extends Service {
	private Context mService;
	private AMapLocationClient mLocationClient;
	private MListener mListener;
	private AMapLocationClientOption mLocationClientOption;
	private static final int MIN_INTERVAL_DISTANCE = 20;// 移动距离记录（单位:米）
	private static final int LOC_INTERVAL_SECONDS = 10 * 1000;// 采集最小间隔时间（单位:ms）
	private static final int MIN_INTERVAL_SECONDS = 10 * 1000;// 采集最小间隔时间（单位:ms）
	/**
	 * Starts at service creation time, so no report can be sent until ten seconds after that,
	 * whatever the distance.
	 */
	private long lastTimeStmp = System.currentTimeMillis();
	/**
	 * Created without a Looper argument, so it runs on the thread that built the service. A
	 * message whose what is 1 shuts down positioning and stops the service.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				deactivate();
				stopSelf();
				break;
			}
		}
	};
	private boolean setSuccess = true;
	/**
	 * activate does nothing while a client exists, so each run only restarts positioning after a
	 * deactivate. The runnable reposts itself with the current shared interval until
	 * removeCallbacks drops it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() { // handler自带方法实现定时器
			activate();
			handler.postDelayed(runnable, BJApplication.getShareData().interval_seconds);
		}
	};

	/**
	 * Returns null, so the service can be started but not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mService = this;
		mListener = new MListener();
	}

	/**
	 * 开始定位
	 */
	public void activate() {
		// The client and options are built once and kept until deactivate clears them, so repeated
		// calls do not start a second client.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(getApplicationContext());
			mLocationClientOption = new AMapLocationClientOption();
			mLocationClientOption.setGpsFirst(true);
			mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);// 低功耗定位模式
			mLocationClient.setLocationListener(mListener);
			// 设置定位间隔,单位毫秒
			mLocationClientOption.setInterval(10 * 1000);
			// 设置定位参数
			mLocationClient.setLocationOption(mLocationClientOption);
			mLocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	public void deactivate() {
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
			mLocationClientOption = null;
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start with the flag set posts one more runnable. removeCallbacks, in the other
		// branch or in onDestroy, drops every pending post of it.
		if (BJApplication.getShareData().isactivate) {
			activate();
			handler.postDelayed(runnable, BJApplication.getShareData().interval_seconds);
		} else {
			handler.removeCallbacks(runnable);
			deactivate();
		}
	}

	@Override
	public void onDestroy() {
		// Callbacks are removed first so that a pending run cannot restart positioning after
		// deactivate.
		handler.removeCallbacks(runnable);
		deactivate();

		// Sends Track/quit with only the signed base parameters, and both callbacks ignore the
		// result.
		AppContext.getInstance().getRequestManager().get(LocationService.this, Constants.INTER + "Track/quit?",
				ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
					@Override
					public void onSuccess(String result) {
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
					}
				});

		super.onDestroy();
	}

	/**
	 * 定位改变监听器
	 */
	private class MListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			try {
				if (amapLocation != null) {
					// An error code of 0 marks a successful fix. Any other fix is dropped without
					// touching the stored data.
					if (amapLocation.getErrorCode() == 0) {
						// The previous position is read from the stored preferences, falling back
						// to the shared data when no value is stored.
						Double latold = SystemUtils.parseDouble(BJApplication.getPerferenceUtil().getNokeyString(
								"lat", "" + BJApplication.getShareData().lat));
						Double lngold = SystemUtils.parseDouble(BJApplication.getPerferenceUtil().getNokeyString(
								"lng", "" + BJApplication.getShareData().lon));
						// 纬度
						BJApplication.getShareData().lat = amapLocation.getLatitude();
						BJApplication.getShareData().lon = amapLocation.getLongitude();
						BJApplication.getMYIntance().location = amapLocation;
						// The stored position is overwritten on every fix below, so this distance
						// is between consecutive fixes, not since the last report. Steps of 15 m
						// never count, however far they add up to. The result is truncated to
						// whole metres.
						int distance = (int) AMapUtils.calculateLineDistance(
								ElectronickeyView.Gps2AMapPoint(latold, lngold),
								ElectronickeyView.Gps2AMapPoint(BJApplication.getShareData().lat,
										BJApplication.getShareData().lon));

						String province = amapLocation.getProvince();
						// 定位成功回调信息，设置相关消息
						BJApplication.getShareData().city_code = amapLocation.getCityCode();
						BJApplication.getShareData().province = province;
						if (!IndexPageController.isIndexPageLoaded && "北京市".equals(province)) {
							BJApplication.getMYIntance().buttonPosition = 1;
						}
						String city = amapLocation.getCity();
						// An empty or "lbs" province takes the city's value; otherwise an empty
						// city takes the province. For example, province "lbs" with city X stores
						// X for both.
						if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
							province = city;
						} else {
							if (StringUtil.isEmpty(city)) {
								city = province;
							}
						}
						BJApplication.getPerferenceUtil().putNokeyString("province", province);
						BJApplication.getPerferenceUtil().putNokeyString("city", city);
						BJApplication.getPerferenceUtil().putNokeyString("lng",
								BJApplication.getShareData().lon + "");
						BJApplication.getPerferenceUtil().putNokeyString("lat",
								BJApplication.getShareData().lat + "");
						// Example: a 25 m step 12 s after the last report sends a request and
						// resets the timer, while a 25 m step after 8 s sends nothing.
						if (distance >= MIN_INTERVAL_DISTANCE
								&& System.currentTimeMillis() - lastTimeStmp >= MIN_INTERVAL_SECONDS) {
							lastTimeStmp = System.currentTimeMillis();

							AppContext.getInstance().getRequestManager().get(LocationService.this,
									Constants.INTER + "Track/log?", ParamsUtil.getSignParams("get", new RequestParams()),
									new BaseCallback() {
										@Override
										public void onSuccess(String result) {
											try {
												JSONObject jsonObj = NBSJSONObjectInstrumentation.init(result);

												// Only status 1 is acted on. A parse or missing-key
												// error is swallowed by the catch below and leaves
												// the settings unchanged.
												if (jsonObj.getInt("status") == 1) {
													// 服务端关闭采集或间隔为负时停止定位，否则按下发间隔（不低于最小间隔）定时定位
													if (jsonObj.getInt("gps_enable") == 1) {
														if (jsonObj.getInt("interval_seconds") < 0) {
															BJApplication.getShareData().isactivate = false;
															handler.removeCallbacks(runnable);
															deactivate();
														} else {
															// Seconds become milliseconds and are raised to at
															// least ten seconds: 5 gives 5000 and then 10000,
															// and 30 gives 30000.
															BJApplication.getShareData().interval_seconds = jsonObj
																	.getInt("interval_seconds") * 1000;
															if (BJApplication.getShareData().interval_seconds < MIN_INTERVAL_SECONDS) {
																BJApplication.getShareData().interval_seconds = MIN_INTERVAL_SECONDS;
															}
															// When already active, only the stored interval
															// changes, and the runnable picks it up on its next
															// repost.
															if (!BJApplication.getShareData().isactivate) {
																BJApplication.getShareData().isactivate = true;
																activate();
																handler.postDelayed(runnable,
																		BJApplication.getShareData().interval_seconds);
															}
														}
													} else {
														BJApplication.getShareData().isactivate = false;
														handler.removeCallbacks(runnable);
														deactivate();
													}
												}

											} catch (Exception e) {
											}
										}

										@Override
										public void onFailure(Throwable t, String strMsg) {
										}
									});

						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
