package com.dalribex.bjyx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.volley.Request;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.carpool.CarPoolMainActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.drivetest.DriveTestActivity;
import com.dalribex.bjyx.activity.renterday.FastMeetCarActivity;
import com.dalribex.bjyx.activity.renterday.QiangdanTimedesActivity;
import com.dalribex.bjyx.activity.renterday.RenterDayRVActivity;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.ActivityContent;
import com.dalribex.bjyx.model.ActivityData;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.model.SiteMarker;
import com.dalribex.bjyx.util.AdSkipperUtils;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class IndexPageController
		implements IRentHourMapEvents, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener,
		GeocodeSearch.OnGeocodeSearchListener, IEbikeGoHomeListener, IRentHourCarGoHomeListener,
		AMap.OnMapClickListener, AMap.OnMapTouchListener, AMap.OnMapLoadedListener, View.OnClickListener,
		RouteSearch.OnRouteSearchListener, ViewPager.OnPageChangeListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter {

	protected AMap aMap;
	public RelativeLayout dingche;// 预约用车包裹层
	private LinearLayout llCarRentOutISede;
	private ImageView dingcheTitle; // 预约用车文案
	private int rentViewHeight;

	private Activity context;
	private MainFragment mainFragment;
	private RelativeLayout clean_search_ll;
	Handler mHandler;
	boolean showSiteLevelFlag = true;
	private volatile LinkedHashMap<String, Marker> dayRentSiteData = new LinkedHashMap<String, Marker>();
	private PopupWindow popupWindow;// 筛选引导弹窗
	private List<CarList> myList = new ArrayList<CarList>();
	private ArrayList<SiteMarker> rentHourMapGroupList = new ArrayList<SiteMarker>();
	private List<Marker> mapStoresMarkers = new ArrayList<Marker>();
	private HashMap<String, Marker> siteMarkers;
	private Bundle bundle;
	private Request<JSONObject> request;
	private Request<String> strRequest;
	private double detailLng;
	private double detailLat;
	private String province = "";
	private String adress = "";
	private String city = "";
	private String district = "";
	private boolean clickmarked = false;
	private int showLevel = 0;
	private Float room = 16.0F;
	private int driveCarId;

	private Request<String> rentHourListReq;
	private String event;

	private ActivityData mActivityData;

	@Override
	public void zoomIn() {
		// canCleHttpRequest runs before every zoom step, so this happens even when the zoom is
		// already at its limit and nothing else changes.
		canCleHttpRequest();
		float addZoom = aMap.getCameraPosition().zoom;
		// Zooms only while below the map's maximum level. The stored zoom is set to the target
		// level at once rather than after the animation ends, so a request made during the
		// animation already sees the new level.
		if (addZoom < aMap.getMaxZoomLevel()) {
			aMap.animateCamera(CameraUpdateFactory.zoomBy(1));
			Constants.zoom = addZoom + 1;
			BJApplication.getMYIntance().MAPZOOM = Constants.zoom;
		}

	}

	@Override
	public void zoomOut() {
		canCleHttpRequest();
		float minusZoom = aMap.getCameraPosition().zoom;
		// Mirrors zoomIn: zooms out only while above the minimum level, and stores the target
		// level at once.
		if (minusZoom > aMap.getMinZoomLevel()) {
			aMap.animateCamera(CameraUpdateFactory.zoomBy(-1));
			Constants.zoom = minusZoom - 1;
			BJApplication.getMYIntance().MAPZOOM = Constants.zoom;
		}

	}

	@Override
	public void locationing() {
		canCleHttpRequest();
		// Constants.zoom always goes back to 16. MAPZOOM gets the field room (also 16.0) in
		// hour-rent mode (buttonPosition 1), and 16 otherwise.
		Constants.zoom = 16;

		if (BJApplication.getMYIntance().buttonPosition == 1) {
			BJApplication.getMYIntance().MAPZOOM = room;// 时租模式使用自定义缩放级别
		} else {
			BJApplication.getMYIntance().MAPZOOM = 16;
		}
		/** 重新定位 */
		mainFragment.activate();
	}

	@Override
	public void onClick(View view) {
		// Every case breaks out of the switch to the matching onClickEventExit, so a case must not
		// return early.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Runs for every click, including the ones that only open another page.
		canCleHttpRequest();
		switch (view.getId()) {
		case R.id.map_zoomin:
		case R.id.map_zoomin2:
			zoomIn();
			break;
		case R.id.map_zoomout:
		case R.id.map_zoomout2:
			zoomOut();
			break;
		case R.id.car_map_iv_loaction:
		case R.id.ivRentHourLocation:
			locationing();
			break;
		case R.id.conect_out_btn:
			setParameters(bundle);
			break;
		case R.id.btnDayRentCarList:
			mainFragment.clickRentCar();
			break;
		case R.id.btnDayRentDesPageH5:
			String url = "";
			switch (BJApplication.getMYIntance().buttonPosition) {
			case 0:
				url = "http://www.carshare.example/home-public-guide";
				break;
			case 1:
				url = "http://m.carshare.example/uc/page/returncar";
				break;
			}
			context.startActivity(new Intent(context, UrlIntentDefaultActivity.class)
					.putExtra("url", url));
			break;
		case R.id.btnHouseCarList:
			gotoFangche();
			break;

		case R.id.dingche:// 点击预约用车,快速约车
			// 判断是否约系统车
				if (BJApplication.getPerferenceUtil().containKey("schedule_status")) {
					String scheduleStatus = BJApplication.getPerferenceUtil().getPerString("schedule_status", "5");
					switch (SystemUtils.parseInt(scheduleStatus)){
					case 1:
					case -1:
					case 2:
						context.startActivity(new Intent(context, QiangdanTimedesActivity.class));
						break;
					default:
						if (BJApplication.getShareData().isLogin) {
							Intent intent = new Intent(context,FastMeetCarActivity.class);
							intent.putExtra("fromMapF",true);
							context.startActivity(intent);
						} else {
							RouteManager.Builder.create().path("/2/QuickLoginActivity").withReturn(2098).build(context).navigation();
						}
						break;
					}

				} else {
					MobclickAgent.onEvent(context, "NEIGHBH_MAP_quickReserveCar");
					// Without a stored schedule_status, only mode 0 opens quick booking, for
					// request code 1. Other modes log the event and do nothing else.
					switch (BJApplication.getMYIntance().buttonPosition) {
						case 0:
							Intent intent = new Intent(context, FastMeetCarActivity.class);
							intent.putExtra("fromMapF", true);
							context.startActivityForResult(intent, 1);
							context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
							break;
					}
				}
				break;

		case R.id.clean_search_ll:
			/** 清除筛选条件 */
			BJApplication.getMYIntance().isShowMapClean = false;
			clean_search_ll.setVisibility(View.GONE);
			// The filters are cleared before the refetch, so getHttpData runs at the last detail
			// position without them.
			cleanMapSearchParams();
			getHttpData(detailLat, detailLng);
			break;
		case R.id.rl_goto_user_center:
			Intent intent = new Intent();
			intent.setClass(context, UpdateMembershipActivity.class);
			intent.putExtra("isShowVerify", true);
			context.startActivity(intent);
			break;
		case R.id.vie_nianzu://年租
			gotoChangzu();
			break;
		case R.id.vie_haoche://高档车
			gotoHaoche();
			break;
		case R.id.vie_pinjia://拼驾
			gotoPinjia();
			break;
		case R.id.vie_shijia://试驾
			gotoShijia();
			break;
		case R.id.vie_xueche://学车
			ToastUtil.showBottomtoast(context,"暂未开通，敬请期待");
			break;
		case R.id.vie_peilian://陪练
			ToastUtil.showBottomtoast(context,"暂未开通，敬请期待");
			break;
		case R.id.vie_xinche://新车
			ToastUtil.showBottomtoast(context,"暂未开通，敬请期待");
			break;
			case R.id.vie_advertisement_page:
				// Only the first activity item's link is used. The click does nothing if the data
				// is null or empty.
				if(mActivityData!=null && mActivityData.getData()!=null && mActivityData.getData().size()>0){
					AdSkipperUtils.skip(0,((ActivityContent) mActivityData.getData().get(0)).getLink(),context);
				}
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/** 通过marker信息获取小车详细信息 */
	private CarList getCarListFromMarker(Marker marker) {
		CarList carList = null;
		if (marker != null) {
			// mapStoresMarkers and myList must stay parallel, so that the marker at index i
			// describes myList.get(i). An unknown marker returns null.
			if (marker != null && myList != null) {
				int position = mapStoresMarkers.indexOf(marker);
				if (position >= 0) {
					carList = myList.get(position);
				}
			}
		}
		return carList;
	}

	// 获取基站店名的position

	private int getMapGroupPosition(String groupId) {
		// Linear search that returns -1 when no group matches. equals is called on each entry's
		// groupId, so entries must have a non-null groupId.
		for (int i = 0; i < rentHourMapGroupList.size(); i++) {
			if (rentHourMapGroupList.get(i).groupId.equals(groupId)) {
				return i;
			}
		}
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged
	 * (int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled
	 * (int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected
	 * (int)
	 */
	@Override
	public void onPageSelected(int position) {
		NBSEventTraceEngine.onPageSelectedEnter(position, this);
		NBSEventTraceEngine.onPageSelectedExit();
	}

	/*
	 * 跳转实车页面
	 */
	private void gotoRizu() {
		gotoShizu();

	}

	/**
	 * 点击时租 显示 基站+实车 地图样式
	 */
	private void gotoShizu() {
		event = "clickrenthourchannel";
		// buttonPosition and showLevel are set before the fetch because createRequestObject reads
		// both to build hour-rent parameters.
		BJApplication.getMYIntance().buttonPosition = 1;
		changLocationImg(1);
		showLevel = this.zoomToLevel(Constants.zoom);
		// The local marker caches are emptied together with aMap.clear(), so no map keeps
		// references to markers that are no longer on the map. siteMarkers has no initializer and
		// must be assigned before this runs.
		mapStoresMarkers.clear();
		dayRentSiteData.clear();
		siteMarkers.clear();
		aMap.clear();
		LogUtil.i("sdsssa", "gotoShizu");
		getRentHourVehiclesAndSitesData(detailLat, detailLng);
		MobclickAgent.onEvent(context, "MapHourRentClick");
		showHourRentMapMask();
		LogUtil.i("xasdadada", "gotoShizu--detailLat-" + detailLat + "-detailLng-" + detailLng);
	}

	/*
	 * 跳转长租页面
	 */
	private void gotoChangzu() {
		context.startActivityForResult(
				new Intent(context, UrlIntentDefaultActivity.class).putExtra("url", "http://m.carshare.example/rent/longterm/request"),
						1);
		context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapLongRentClick");
	}

	/*
	 * 跳转试驾页面
	 */
	private void gotoShijia() {
		context.startActivity(new Intent(context, DriveTestActivity.class));
		context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapTestDriveClick");
	}
	/*
 	* 跳转高端车栏目
 	* */
	private void gotoHaoche(){
		String url = "http://e.carshare.example/m/luxury/155";
		context.startActivityForResult(new Intent(context, UrlIntentDefaultActivity.class).putExtra("url",url),1);
		context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapTestDriveClick");
	}
	/*
	* 跳转短租 全城免押列表
	*/

	private void gotoFangche() {
		Bundle bundle = new Bundle();
		// lat and lng are added only when a location is known. The address fields are always sent,
		// empty strings by default.
		if (BJApplication.getMYIntance()._latLng != null) {
			bundle.putString("lat", BJApplication.getMYIntance()._latLng.getLatitude() + "");
			bundle.putString("lng", BJApplication.getMYIntance()._latLng.getLongitude() + "");
		}
		bundle.putString("adress", adress);
		bundle.putString("city", city);
		bundle.putString("province", province);
		bundle.putString("district", district);
		bundle.putString("currentpage", "1");
		BJApplication.getMYIntance().AdvertForList = true;
		Intent intent = new Intent(context, RenterDayRVActivity.class);
		intent.putExtra("Bundle", bundle);
		context.startActivityForResult(intent, 1);
		context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		MobclickAgent.onEvent(context, "MapFangcheClick");
	}

	/*
	 * 跳转拼驾页面
	 */
	private void gotoPinjia() {

		if (BJApplication.getShareData().isLogin) {
			context.startActivity(new Intent(context, CarPoolMainActivity.class));
			context.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
			MobclickAgent.onEvent(context, "MapPinJiaClick");
		} else {
			// Logged-out users go to the login route with return code 2099.
			RouteManager.Builder.create().path("/2/QuickLoginActivity").withReturn(2099).build(context).navigation();
		}
	}

	/**
	 * 初始化地图筛选引导弹窗
	 */
	private void initPopupWindow(View w) {
		try {
			// Shows the filter guide once, while isPopupedMapClean is false. Tapping it dismisses
			// it, resets that flag and stores false under the preference key. Any exception here
			// is swallowed.
			if (popupWindow == null && !BJApplication.getMYIntance().isPopupedMapClean) {
				BJApplication.getMYIntance().isPopupedMapClean = true;
				View popView = LayoutInflater.from(context).inflate(R.layout.map_clean_popup_window, null, false);
				popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				popupWindow.setAnimationStyle(R.style.c_anim_move_bt);
				popupWindow.setOutsideTouchable(false);
				popView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						BJApplication.getPerferenceUtil().putNokeyBoolean("ISSHOWED_MAP_CLRAN_POPUPWINDOW", false);
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
							BJApplication.getMYIntance().isPopupedMapClean = false;
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				if (!popupWindow.isShowing()) {
					popupWindow.showAtLocation(w, Gravity.TOP, 0, 0);
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 时租按钮切换定位图标
	 */
	private void changLocationImg(int buttonPosition) {
		try {
			// Mode 1 hides the booking layer and pads by getCarRentViewHeight(). Mode 0 shows the
			// layer and pads by rentViewHeight. Other modes change nothing.
			if (buttonPosition == 1) {
				// 时租时隐藏预约用车
				dingche.setVisibility(View.GONE);
				int tempHeight = getCarRentViewHeight();
				llCarRentOutISede.setPadding(0, 0, 0, tempHeight);

			} else if (buttonPosition == 0) {
				// 显示预约用车
				dingche.setVisibility(View.VISIBLE);
				llCarRentOutISede.setPadding(0, 0, 0, rentViewHeight);

				/**
				 *  根据是否约过车切换预约用车文案
				 */
				if (BJApplication.getPerferenceUtil().containKey("schedule_status")) {
					dingcheTitle.setImageResource(R.drawable.dingche);
				} else {
					dingcheTitle.setImageResource(R.drawable.yuyue);
				}


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 创建请求对象
	 */
	private JSONObject createRequestObject(double latitude, double longitude) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("lngX", String.valueOf(longitude));
			jsonObject.put("latY", String.valueOf(latitude));
			jsonObject.put("page", "1");
			jsonObject.put("pageNum", "20");
			jsonObject.put("province", this.province);
			jsonObject.put("city", this.city);
			jsonObject.put("zone", this.district);

			// Filters apply only while the clean bar is shown and myparams holds more than one
			// entry.
			if (BJApplication.getMYIntance().isShowMapClean && BJApplication.getMYIntance().myparams != null
					&& BJApplication.getMYIntance().myparams.size() > 1) {
				/** 请求条件添加价格区间 */
				if (BJApplication.getMYIntance().myparams.containsKey("maximumPrice")) {
					String temp = BJApplication.getMYIntance().myparams.get("maximumPrice");
					// "不限" (no limit) on the maximum price is sent as 10000.
					if (temp.equals("不限")) {
						temp = "10000";
					}
					jsonObject.put("maxPrice", Integer.valueOf(temp));
				}
				jsonObject.put("minPrice", Integer.valueOf(BJApplication.getMYIntance().myparams.get("minimumPrice")));

				/** 请求条件添加品牌id */
				String strBrandId = BJApplication.getMYIntance().myparams.get("brandId");
				if (!TextUtils.isEmpty(strBrandId) && !strBrandId.equals("不限")) {
					jsonObject.put("brandId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("brandId")));
				}
				/** 请求条件添加车系id */
				String strSeriesId = BJApplication.getMYIntance().myparams.get("seriesId");
				if (!TextUtils.isEmpty(strSeriesId)) {
					jsonObject.put("seriesId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("seriesId")));
				}
				/** 排序id */
				String sortId = BJApplication.getMYIntance().myparams.get("sortId");
				if (!TextUtils.isEmpty(sortId)) {
					jsonObject.put("sortId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("sortId")));
				}
				/** 请求条件添加变速箱类型 */
				if (!"1".equals(BJApplication.getMYIntance().myparams.get("gearboxId"))) {
					String strTmp = BJApplication.getMYIntance().myparams.get("gearboxId");
					int gearboxId = -1;
					if (!TextUtils.isEmpty(strTmp)) {
						gearboxId = Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
					}
					if (gearboxId == 30792) {
						jsonObject.put("gearbox", 1);
					} else if (gearboxId == 30793) {
						jsonObject.put("gearbox", 3);
					}
				}
			}

			if (BJApplication.getMYIntance().buttonPosition == 1) {
				jsonObject.put("hourSupport", 1);
				jsonObject.put("showLevel", showLevel);
				// radius 20 is sent only at showLevel 0, the field's default.
				if(showLevel == 0){
					jsonObject.put("radius",20);
				}

			} else if (BJApplication.getMYIntance().buttonPosition == 0) {
				// 请求条件添加时间筛选参数
				jsonObject.put("hourSupport", 0);

				String tmpStartDate = BJApplication.getPerferenceUtil().getNokeyString("startDate", null);
				if (tmpStartDate != null) {
					// Seconds are appended, so a stored "...12:30" is sent as "...12:30:00".
					tmpStartDate = tmpStartDate + ":00";
					jsonObject.put("startDate", tmpStartDate);
				}
				String tmpEndDate = BJApplication.getPerferenceUtil().getNokeyString("endDate", null);
				if (tmpEndDate != null) {
					tmpEndDate = tmpEndDate + ":00";
					jsonObject.put("endDate", tmpEndDate);
				}

			} else if (BJApplication.getMYIntance().buttonPosition == 2) {
				jsonObject.put("hourSupport", 1);
				// corId is sent only when site-level display is off.
				if (!showSiteLevelFlag) {
					jsonObject.put("corId", this.driveCarId);
				}
			}

		} catch (Exception e) {
			// Any failure while building the request, including a non-numeric filter value, resets
			// clickmarked, sends message -2 and returns null. Callers must handle null.
			this.clickmarked = false;
			mHandler.sendEmptyMessage(-2);
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * 设置Request对象
	 */
	public void setJSONRequest(Request<JSONObject> request) {
		this.request = request;
	}

	/**
	 * This stores into rentHourListReq, which getStrRequest does not return.
	 */
	public void setStringRequest(Request<String> request) {
		this.rentHourListReq = request;
	}

	public void setStrRequest(Request<String> request) {
		this.strRequest = request;
	}

	/**
	 * 获取JSONRequest对象
	 *
	 * @return 请求对象
	 */
	public Request<JSONObject> getJSONRequest() {
		return request;
	}

	public Request<String> getStrRequest() {

		return strRequest;
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 50dp at density 2.75 gives 137.5 + 0.5 = 138px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 定位框跳动动画
	 */
	public void startJumpAnimation() {
		if (llCarRentOutISede != null) {

			TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
					-dip2px(context, 50));
			Interpolator interpolator1 = new Interpolator() {
				@Override
				public float getInterpolation(float input) {
					// The curve goes 0 → 0.5 → 0 and is continuous at input 0.5. The view
					// therefore rises to half of the 50dp offset, 25dp, at 300ms of the 600ms run,
					// then drops back to its start.
					if (input <= 0.5) {
						return (float) (.5 - 2 * (.5 - input) * (.5 - input));
					} else {
						return (float) (.5 - Math.sqrt((input - .5f) * (1.5f - input)));
					}
				}
			};
			translateAnimation.setInterpolator(interpolator1);
			translateAnimation.setDuration(600);
			llCarRentOutISede.setAnimation(translateAnimation);
			translateAnimation.start();

		} else {
			Log.e("ama", "screenMarker is null");
		}
	}

	/**
	 * 清除地图筛选条件
	 */
	public void cleanMapSearchParams(){
		BJApplication.getMYIntance().isShowMapClean = false;
		clean_search_ll.setVisibility(View.GONE);
		if (BJApplication.getMYIntance().myparams != null) {
			BJApplication.getMYIntance().myparams.clear();
		}
		BJApplication.getMYIntance().clearTime2();
	}

}
