/*
 * Keeps one static AMap location client that reports fixes every 2000 ms in battery-saving mode
 * with GPS preferred, and stores each error-free fix in a static field and in the application's
 * lat and lon. getInstance builds the client and registers the shared listener, startGPSListener
 * begins updates, and stopGPSListener destroys the client, so getInstance must run again before
 * restarting. updateMyLocation copies the stored fix to the application, and getLocation returns
 * it, which is null until the first good fix arrives.
 */
package com.dalribex.bjyx.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalribex.bjyx.BJApplication;

public class LocationUtil {
	private static AMapLocationClient mLocationClient = null;
	private static AMapLocationClientOption mLocationClientOption = null;
	/**
	 * Holds the last fix without an error code; stopGPSListener does not clear it, so getLocation
	 * keeps returning the old fix after stopping.
	 */
	private static AMapLocation mLocation = null;
	private static LocationUtil mLocationUtil = null;
	private static MyLoactionListener listener;

	private LocationUtil() {
	}

	/**
	 * The client and its option are built with the first instance, and again after
	 * stopGPSListener, from the application context, so the caller's context is not kept.
	 */
	public static synchronized LocationUtil getInstance(Context context) {
		if (mLocationUtil == null || mLocationClient == null) {
			// 单例双重判断同步锁
			synchronized (LocationUtil.class) {
				if (mLocationUtil == null || mLocationClient == null) {
					if (mLocationUtil == null) mLocationUtil = new LocationUtil();
					if (mLocationClient == null) {

						mLocationClient = new AMapLocationClient(context
								.getApplicationContext());
						mLocationClientOption = new AMapLocationClientOption();
						//优先使用GPS定位
						mLocationClientOption.setGpsFirst(true);
						//设置低功耗模式
						mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
						// getListener reuses the cached listener or creates one, and since
						// stopGPSListener clears it, a rebuilt client gets a new listener.
						mLocationClient.setLocationListener(mLocationUtil.getListener());
						//设置定位间隔时间
						mLocationClientOption.setInterval(2000);
						mLocationClient.setLocationOption(mLocationClientOption);
					}
				}
			}
		}
		return mLocationUtil;
	}
	/**
	 * 开启定位
	 */
    public void startGPSListener() {
    	// After stopGPSListener, call getInstance again first so that it rebuilds the client.
    	mLocationClient.startLocation();
    }
    /**
     * 更新自己的经纬度
     */
    public void updateMyLocation(){
    	 // Does nothing before the first good fix has been stored.
    	 if (mLocation != null) {
    		BJApplication.getMYIntance().lat=mLocation.getLatitude();
  		    BJApplication.getMYIntance().lon=mLocation.getLongitude();
    	 }
    }
    /**
     * 获取经纬度信息
     * @return
     */
    public AMapLocation getLocation() {
       return mLocation;
    }
    /**
     * 取消定位
     */
    public void stopGPSListener() {
    	listener = null;
		if (mLocationClient != null) {
			//取消获取GPS
			mLocationClient.stopLocation();
			//销毁掉定位client
			mLocationClient.onDestroy();
			mLocationClient = null;
			mLocationClientOption = null;
		}
    }

	/**
	 * 进行范围定位监听
	 * 
	 * @return
	 */
	private synchronized MyLoactionListener getListener() {
		if (listener == null) {
			//单例双重判断同步锁
			synchronized (LocationUtil.class) {
				if (listener == null) {
					listener = new MyLoactionListener();
				}
			}
		}
		return listener;

	}
	/**
	 * It is an inner listener, but it writes only the static fix and the application's
	 * coordinates, which all callers share.
	 */
	private class MyLoactionListener implements AMapLocationListener{

		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			// A fix with a nonzero error code is dropped, so the previous fix and coordinates stay
			// in place.
			if (aLocation == null || aLocation.getErrorCode() != 0) {
				return;
			}
			mLocation = aLocation;
			BJApplication.getMYIntance().lat=aLocation.getLatitude();
		    BJApplication.getMYIntance().lon=aLocation.getLongitude();  
		}
		
	}

}
