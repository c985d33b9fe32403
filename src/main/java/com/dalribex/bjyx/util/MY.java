/*
 * Holds app-wide mutable state as public fields: search results, map groups, filters, location,
 * login flags, UI switches and marker icon tables. The two clearTime methods act on the instance
 * returned by BJApplication.getMYIntance() and on the preference store, not on this object's own
 * fields. Access is not synchronized. The volatile modifier on the three map-group lists makes
 * only a reassigned list reference visible across threads, not changes to its contents.
 */
package com.dalribex.bjyx.util;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.DateInvaild;
import com.dalribex.bjyx.model.RentHourSearchCarMapGroupResult;
import com.dalribex.bjyx.model.RentHourSearchCarResult;
import com.dalribex.bjyx.model.SearchCarMapGroupResult;
import com.dalribex.bjyx.model.SearchCarResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类为用户所有信息(用于较多的公共变量用)
 */
public class MY {
	public List<DateInvaild> dateList = new ArrayList<DateInvaild>();

	/**
	 * Volatile covers only a swap of the list reference. Adding to or removing from the list is
	 * not guarded.
	 */
	public volatile List<SearchCarMapGroupResult> mapGroupList = new ArrayList<SearchCarMapGroupResult>();
	
	//下班專享
	public volatile List<RentHourSearchCarMapGroupResult> shiZuGroupList = new ArrayList<RentHourSearchCarMapGroupResult>();
	
	public volatile List<RentHourSearchCarMapGroupResult> rentHourMapGroupList = new ArrayList<RentHourSearchCarMapGroupResult>();
	public List<SearchCarResult> searchCarResultList = new ArrayList<SearchCarResult>();
	public List<RentHourSearchCarResult> rentHourSearchCarResultList = new ArrayList<RentHourSearchCarResult>();

	public Map<Integer, Integer> screenCarMap = new HashMap<Integer, Integer>();
	public Map<Integer, Integer> screenBikeMap = new HashMap<Integer, Integer>();
	// 是不选择有停车点
	public boolean selectHavaCarSite = true;
	public boolean selctFreeReturn = false;

	/**
	 * These start null, so readers must check them before use.
	 */
	public String mapRoom = null;
	public List<List<Integer>> picList = null;

	public final String GPS_APP_ID = "YOUR_GPS_APP_ID";
	public final String GPS_APP_KEY = "YOUR_GPS_APP_KEY";
	public AMapLocation location = null;// 定位信息
	public boolean isLogin = false;// 是否已登录
	public int LoginResult = 0;// 登录结果
	/**
	 * Starting coordinates, used until some caller writes new values.
	 */
	public double lat = 39.904989;// 当前位置
	public double lon = 116.405285;
	public LatLonPoint latLng;// 搜索选中的位置
	public int MainFlag = 0;// 回到首页时显示的页
	public String UserName;
	/**
	 * 指定城市的位置信息
	 */
	public String speciallngX = "";
	public String speciallatY = "";
	public LatLonPoint _latLng;
	public String specialprovince = "";
	public String specialcity = "";
	public String specialdistrict = "";
	public String specialaddress = "";
	/**
	 * The Bundle is created up front so callers can put values into it without a null check.
	 */
	public Bundle rentHourShopBundle = new Bundle();

	public int MianJiake = 0;

	/**
	 * 获取屏幕宽度
	 */
	public int widthPixels = 480;
	/**
	 * 获取屏幕高度
	 */
	public int heightPixels = 800;

	/**
	 * 传值用
	 */
	public Map<String, String> myparams = null;
	/**
	 * Like myparams, this starts null and has to be assigned before it is read.
	 */
	public Map<String, String> locationparams = null;

	/**
	 * 城市定位信息
	 */
	public String pinLocationCity = null;

	/**
	 * 新界面修改参数 1.为有车
	 */
	public int CarFlag = 1;

	/**
	 * 广告厂控制
	 */
	public boolean AdvertForList = true;// 默认显示
	public boolean AdvertForDetail = true;
	public boolean AdvertForListBanner = true;

	/**
	 * 城市搜索
	 */
	public String serachCity = "";
	/**
	 * 是否是刷新模式
	 */
	public boolean isRsush = true;

	/**
	 *  用来判断订单界面是否是首次加载的变量
	 */
	public Boolean FIRST_LOADORDER = false;
	
	/**
	 *退出到首页状态参数修改
	 */
	public Boolean ACTION_HOME = true;
	
	/**
	 * 首页首次打开，选车时间重置
	 */
	public boolean isFirstInitTime = false;
	
	/***
	 * 首页前 15项广告图在手册页面显示为固定不变广告图，皆为前15项中第一个广告图
	 */
	public boolean isFirstRegist = false;

	/***
	 * 首页前15顶广告图静态化处理
	 */
	public boolean isCheDong = false;
	public boolean isCheDongShow = false;
	
	/**
	 * 控制刷新数据
	 */
	public boolean isRefresh = true;
	/**
	 * 是否显示广告页
	 */
	public boolean isShowListAdver = true;
	/**
	 * 地图调停车点 1：还车 0：取车
	 */
	public int buttonPosition = 1;

	/**
	 * 拼车 1正常车 2 拼车1 3 拼车2
	 */
	public int carPoolType = 2;

	/**
	 * Each of the four icon tables holds eight drawables, so valid indexes are 0 to 7. The
	 * "checked" table holds the _off drawables and the "unchecked" table holds the _on ones.
	 */
	public int[] arrCheckedIcon = new int[]{R.drawable.car_map_normal_location_off1,R.drawable.car_map_normal_location_off2,R.drawable.car_map_normal_location_off3,
			R.drawable.car_map_normal_location_off4,R.drawable.car_map_normal_location_off5,R.drawable.car_map_normal_location_off6,R.drawable.car_map_normal_location_off7,
			R.drawable.car_map_normal_location_off8};
	public int[] arrUnCheckedIcon = new int[]{R.drawable.car_map_normal_location_on1,R.drawable.car_map_normal_location_on2,R.drawable.car_map_normal_location_on3,
			R.drawable.car_map_normal_location_on4,R.drawable.car_map_normal_location_on5,R.drawable.car_map_normal_location_on6,R.drawable.car_map_normal_location_on7,
			R.drawable.car_map_normal_location_on8};
	public int[] arrEKeyUnCheckedIcon = new int[]{R.drawable.car_map_normal_location1,R.drawable.car_map_normal_location2,R.drawable.car_map_normal_location3,
			R.drawable.car_map_normal_location4,R.drawable.car_map_normal_location5,R.drawable.car_map_normal_location6,R.drawable.car_map_normal_location7,
			R.drawable.car_map_normal_location8};
	public int[] arrDianUnCheckedIcon = new int[]{R.drawable.car_map_dian_normal_location1,R.drawable.car_map_dian_normal_location2,
			R.drawable.car_map_dian_normal_location3,R.drawable.car_map_dian_normal_location4,R.drawable.car_map_dian_normal_location5,R.drawable.car_map_dian_normal_location6,
			R.drawable.car_map_dian_normal_location7,R.drawable.car_map_dian_normal_location8};

	/**
	 * 加载地图参数
	 */
	public boolean isShowMapClean = false;// 是否显示地图清单.默认不显示
	public boolean isPopupedMapClean = false;// 是否弹过地图清单;默认没有弹出
	/**
	 * 加载地图参数
	 */
	public boolean isPopupedMap = false;// false为第一次弹框
	/**
	 * 默认地图显示比例
	 */
	public float MAPZOOM = 16;

	/**
	 * Each call builds a new descriptor from the map_location drawable.
	 */
	public BitmapDescriptor getBdMapLocIcon() {
		return BitmapDescriptorFactory.fromResource(R.drawable.map_location);
	}


	/**
	 * Runs only while isFirstInitTime is set, and it clears that flag. A second call therefore
	 * does nothing until the flag is set again.
	 */
	public void clearTime(){
		// The flag is read on the application's instance, not on this object.
		if(BJApplication.getMYIntance().isFirstInitTime){
			BJApplication.getMYIntance().isFirstInitTime=false;
			// Removes the four saved pick-up and return time keys, then stores is_first as false.
			BJApplication.getPerferenceUtil().removeNokey("takeTime");
			BJApplication.getPerferenceUtil().removeNokey("returnTime");
			BJApplication.getPerferenceUtil().removeNokey("startDate");
			BJApplication.getPerferenceUtil().removeNokey("endDate");
			BJApplication.getPerferenceUtil().putNokeyBoolean("is_first", false);
		}
	}
	
	/**
	 * Does the same steps as clearTime, but without checking isFirstInitTime first.
	 */
	public void clearTime2(){
			BJApplication.getMYIntance().isFirstInitTime=false;
			BJApplication.getPerferenceUtil().removeNokey("takeTime");
			BJApplication.getPerferenceUtil().removeNokey("returnTime");
			BJApplication.getPerferenceUtil().removeNokey("startDate");
			BJApplication.getPerferenceUtil().removeNokey("endDate");
			BJApplication.getPerferenceUtil().putNokeyBoolean("is_first", false);
	}

	/**
	 * Reads "N/A" until setAddressTitle is called. The setter stores any value, null included.
	 */
	private String addressTitle="N/A";


	public void setAddressTitle(String title){
		addressTitle=title;
	}
	public String getAddressTitle(){
		return addressTitle;
	}
}
