package com.dalribex.bjyx.fragment;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.volley.Request;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.config.ReceiverCfg;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.CarInfos;
import com.dalribex.bjyx.model.ModelContainer;
import com.dalribex.bjyx.model.RentHourSearchCarMapGroupResult;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.bjyx.model.SiteInfo;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.model.VehicleInfos;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.VehicleAndSiteDetailCallBack;
import com.dalribex.bjyx.view.ImageCycleView;
import com.dalribex.bjyx.view.PopupWindowHelper;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页地图界面的控制器。
 */
@NBSInstrumented
public class IndexPageController implements IRentHourMapEvents, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, IEbikeGoHomeListener,
		IRentHourCarGoHomeListener, AMap.OnMapClickListener, AMap.OnMapTouchListener,
		AMap.OnMapLoadedListener, View.OnClickListener, RouteSearch.OnRouteSearchListener,
		ViewPager.OnPageChangeListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter
{

	protected AMap aMap;
	private RadioGroup mapRgroup;
	private int _vechileType;
	private String _groupId;
	private RentHourSearchCarMapGroupResult noneSiteInfo;
	private LatLng mLastTimeCenterPoint;//地图中心点
	private Gson gson = new Gson();
    private RenterHourDetailViewController renterHourDetailViewController;
	public PopupWindowHelper popupWindowHelper;
	public Marker oldMarker;
	private List<Marker> mapStoresMarkers = new ArrayList<>();
	private int showLevel = 0;

    private RelativeLayout clean_search_ll;
    private TextView clean_search_txt1;
    private String event;

    private Request<JSONObject> request;
	private Request<String> strRequest;
	/**
	 * Cancels the pending string request and drops the reference, so a second call does nothing.
	 */
	private void canCelStrRequest()
	{
		if (getStrRequest() != null)
		{
			getStrRequest().cancel();
			strRequest = null;
		}
	}

	private Activity context;
    private CircleProgressBar dayRentprogressBar;
    private CircleProgressBar hourRentProgressBar;
    private ModelContainer<CarInfos> carDetail;
    private ModelContainer<VehicleInfos> ebikeDetail;
	private MainFragment mainFragment;
    private EbikeDetailViewController ebikeDetailViewController;

	private View homeTitleLayout;
    private ImageCycleView viewPagerImg;
    private List<TopImage> imgList = null;
    Handler mHandler;

    ImageView ivRentHourRefresh;

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener;
    Runnable popupRunnable;

    private void postPopupCleanMap() {
        try {
            if (BJApplication.getMYIntance().isShowMapClean) {
                clean_search_ll.setVisibility(View.VISIBLE);
                if (BJApplication.getMYIntance().myparams != null) {
                    String str = "条件筛选：";
                    String brandId = BJApplication.getMYIntance().myparams.get("brand");
                    if (!TextUtils.isEmpty(brandId)) {
                        str = str + brandId;
                    }

                    String gearboxIdStr = BJApplication.getMYIntance().myparams.get("gearboxId");
                    // -1 stands for no gearbox filter, and it falls through to "不限" like any id
                    // other than the two listed.
                    int gearboxId = -1;
                    if (!TextUtils.isEmpty(gearboxIdStr)){
                        // A non-numeric value throws here and lands in the empty catch, so the
                        // banner text and the hide timer are left as they were.
                        gearboxId = Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
                    }
                    if(gearboxId== 30792){
                        str = str + "，自动档";
                    }else if(gearboxId== 30793){
                        str = str + "，手动档";
                    }else{
                        str = str +"，不限";
                    }
                    str = str + "，" + setPrice();
                    clean_search_txt1.setText(str);
                }
                // Remove the pending hide first so repeated calls keep one timer, which restarts
                // at 3 * 1000 ms = 3 seconds.
                mHandler.removeCallbacks(popupRunnable);
                mHandler.postDelayed(popupRunnable, 3 * 1000);
            } else {
                // With the banner hidden, the stored filters are cleared as well.
                clean_search_ll.setVisibility(View.GONE);
                if (BJApplication.getMYIntance().myparams != null) {
                    BJApplication.getMYIntance().myparams.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the price part of the filter banner. With min "0" and max "不限" it gives "不限"; with
     * min "100" and max "不限", "100元以上/天"; with min "0" and max "300", "300元以下/天"; with min "100"
     * and max "300", "100-300元/天".
     */
    private String setPrice() {
        // Requires myparams to be non-null and to hold "maximumPrice", since equals is called on
        // it. A missing "minimumPrice" is treated as a value other than "0".
        String minPrice = BJApplication.getMYIntance().myparams.get("minimumPrice");
        String maxPrice = BJApplication.getMYIntance().myparams.get("maximumPrice");
        String temp;
        if (maxPrice.equals("不限")) {
            if ("0".equals(minPrice)) {
                temp = "不限";
            } else {
                temp = minPrice + "元以上/天";
            }
        } else {
            if ("0".equals(minPrice)) {
                temp = maxPrice + "元以下/天";
            } else {
                temp = minPrice + "-" + maxPrice + "元/天";
            }
        }
        return temp;
    }

    /**
     * Shows the title bar again, updates the centre mark and restores the last clicked marker, if
     * there is one.
     */
    public void shizuTouchDownEnent() {
        rentHourRefreshUI(false);
		updateCenterMark();
		if (oldMarker != null) {
			recoveryClickMarker(oldMarker);
		}
		if (BJApplication.getMYIntance().buttonPosition != 0 && BJApplication.getMYIntance().buttonPosition == 1) {
		}

	}

	/**
	 * 切换标题栏的显示并同步面板状态
	 */
	private void rentHourRefreshUI(boolean isShow) {
		// true hides the title bar, and the same flag is passed on to the panel state.
		if (isShow) {
			homeTitleLayout.setVisibility(View.GONE);
		} else {
			homeTitleLayout.setVisibility(View.VISIBLE);
		}
		mainFragment.PanelState(isShow);
	}

	/**
	 * Hides both spinners; the refresh icon comes back only if the hour-rent spinner was the one
	 * showing.
	 */
	private void canCleHttpRequest() {
        if (dayRentprogressBar.getVisibility()== View.VISIBLE){
            dayRentprogressBar.setVisibility(View.GONE);
        }
        if (hourRentProgressBar.getVisibility()== View.VISIBLE){
            hourRentProgressBar.setVisibility(View.GONE);
            ivRentHourRefresh.setVisibility(View.VISIBLE);
        }
		// Cancels the pending JSON request and drops the reference, so a second call does nothing.
		if (getJSONRequest() != null) {
			getJSONRequest().cancel();
			request = null;
		}
	}

	public void getAdInfo(final int type) {
		int isCarOwner;
		// The stored "Identity" flag is sent as 1 or 0, defaulting to 0 when it is unset.
		isCarOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)?1:0;
		RequestParams params = new RequestParams();
		params.put("from", type);
		params.put("isCarOwner", isCarOwner);
		AppContext.getInstance()
				.getRequestManager()
				.get(context, Constants.INTER + "List/GetAd?",
						ParamsUtil.getParams(params),
						new BaseCallback() {
							@Override
							public void onSuccess(final String content) {
								LogUtil.i("xasdasd", "content-" + content);
								if (imgList != null && imgList.size() > 0) {
									imgList.clear();
								}else{
									imgList = new ArrayList<>();
								}
								if (!StringUtil.isEmpty(content)){
									try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
										// getString throws when "is_show" is missing; the catch
										// below logs it and the image list stays empty.
										final String isShowAdvert = jsonObject.getString("is_show");
										if ("1".equals(isShowAdvert) && jsonObject.has("data")) {
											final JSONArray imgs = jsonObject.getJSONArray("data");
											if (imgs.length() != 0) {
												// imgs is always a JSONArray here, so the
												// instrumented toString branch is the one that runs.
												imgList = com.alibaba.fastjson.JSON.parseArray(!(imgs instanceof JSONArray) ? imgs.toString() : NBSJSONArrayInstrumentation.toString((JSONArray)imgs), TopImage.class);
												final ArrayList<String> img = new ArrayList<>();
												for (int i=0;i<imgList.size();i++){
													img.add(imgList.get(i).getImg());
												}

												LogUtil.i("xasdasd", "img-size-" + imgList.size());
												viewPagerImg.setImageResources2(img, mAdCycleViewListener,0);
												// With a single image, cycling is started once and
												// swiping is turned off.
												if (imgList.size()==1){
													viewPagerImg.pushImageCycle();
													viewPagerImg.setScrollable(false);
												}
											}
										}
									} catch (Exception e) {
										LogUtil.i("xasdasd", "e-" + e.toString());
									}
								}
								LogUtil.i("xasdasd", "content-end");
							}

							// On failure the banner keeps whatever images it showed before.
							@Override
							public void onFailure(Throwable t, String strMsg) {
							}
						}

				);
	}

	/**
	 * 主界面上面的标题的按钮的组
	 */
	private final class MainGroupListener implements RadioGroup.OnCheckedChangeListener
    {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			hiddenPane();
			updateCenterMark();
			if (checkedId == R.id.mainRBtn_shizu)
			{
                event = "clickrenthourchannel";
            ebikeDetailViewController.hideEbikeView();
				// aMap.clear removes every marker, so oldMarker is reset to keep
				// recoveryClickMarker off a marker that is gone.
				aMap.clear();
				oldMarker = null;
				showHourRentMapMask();
				// 1 marks the hour-rent tab as selected.
				BJApplication.getMYIntance().buttonPosition = 1;
				// Logged-in users first check for an order in progress before the hour-rent map
				// loads.
				if (BJApplication.getShareData().isLogin)
				{
					GetProcessingOrder();
				} else
				{
					gotoShizu();
				}
                dismissHuiJiaPop();
            } else if (checkedId == R.id.mainRBtn_rizu)
			{
                event = "clickrentdaychannel";
            ebikeDetailViewController.hideEbikeView();
				// Day rent cancels any string request still pending before the map is cleared.
				canCelStrRequest();
				aMap.clear();
				oldMarker = null;
                // More than one stored filter entry turns the filter banner back on for the
                // day-rent map.
                if (BJApplication.getMYIntance().myparams != null && BJApplication.getMYIntance().myparams.size() > 1) {
                    BJApplication.getMYIntance().isShowMapClean = true;
                }
				shizuTouchDownEnent();

				gotoRizu();
				showDayRentMapMask();
				dismissHuiJiaPop();

			}else if(checkedId==R.id.mainRBtn_general){
                LogUtil.i("xasdasd", "1");
				loadHuiJia();
                event = "";
                getActivityPicture();
                popupWindowHelper.showFromBottom(mapRgroup);
                LogUtil.i("xasdasd", "2");
			}
		}
	}

    public class SearchLayoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hiddenPane();
            shizuTouchDownEnent();
            updateCenterMark();
        }
    }

    @NBSInstrumented
    public class PanelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The action must be non-null, since equals is called on it.
            if (intent.getAction().equals("HOME_PAGE_REFRESH_AND_JUMP_TO_DETAIL_VIEW")) {
                _vechileType = intent.getIntExtra("vechileType", -1);
                _groupId = intent.getStringExtra("groupId");
                noneSiteInfo = (RentHourSearchCarMapGroupResult) intent.getSerializableExtra("siteinfo");
                LogUtil.i("asdasaaaaasdas", "vechileType-" + _vechileType + "-_groupId-" + _groupId + "-noneSiteInfo-" + gson.toJson(noneSiteInfo));
                final Context finalContext = context;
                final AtomicBoolean loadDetail = new AtomicBoolean(false);
                // The marker and zoom work runs on a worker thread, and each detail request is
                // then posted back to the UI thread.
                AppContext.getInstance().execRunnableOnThread(new Runnable() {
                    public void run() {
                        showLevel = 0;
                        BJApplication.getMYIntance().MAPZOOM = 18.0f;
                        addNavStartMarkerAndRemoveOld();
                        // Needs mLastTimeCenterPoint to be set already; the start point is the
                        // last map centre, not the user's position.
                        final LatLonPoint startPoint = new LatLonPoint(mLastTimeCenterPoint.latitude, mLastTimeCenterPoint.longitude);
                        // The location list holds longitude at index 0 and latitude at index 1, so
                        // the indexes are swapped to build a latitude-first point.
                        final LatLonPoint endPoint = new LatLonPoint((Double) noneSiteInfo.getLocation().get(1), (Double) noneSiteInfo.getLocation().get(0));
                        LogUtil.i("asdasaaaaasdas", "noneSiteInfo.getLocation().get(1)-" + noneSiteInfo.getLocation().get(1)
                                + "-noneSiteInfo.getLocation().get(0)-" + noneSiteInfo.getLocation().get(0));
                        // Break right after removing so the for-each iterator is never advanced
                        // over the changed list. Only the first marker whose SiteInfo group
                        // matches _groupId is removed, and then a fresh marker is added for the
                        // same site.
                        for (Marker ma : mapStoresMarkers) {
                            if (ma.getObject() instanceof SiteInfo) {
                                SiteInfo mint = (SiteInfo) ma.getObject();
                                // _groupId must be numeric; otherwise Integer.valueOf here and
                                // Long.parseLong below throw.
                                if (mint.getGroupId() == Integer.valueOf(_groupId)) {
                                    mapStoresMarkers.remove(ma);
                                    ma.remove();
                                    break;
                                }
                            }
                        }
                        // Only type 1 loads e-bike details; any other value, including the -1
                        // default, loads car details.
                        if (_vechileType == 1) {
                            AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                                public void run() {
                                    getEbikeSiteDetail(Long.parseLong(_groupId), new VehicleAndSiteDetailCallBack() {
                                        public void execute(String response) {
                                            Type type = new TypeToken<ModelContainer<VehicleInfos>>() {
                                            }.getType();
                                            ebikeDetail = gson.fromJson(response, type);
                                            LogUtil.i("asdasaaaaasdas", "onMarkerVehicleClick-response-" + response);
                                            // A non-200 code only shows the server message, so no
                                            // site marker is added and no detail view opens.
                                            if (ebikeDetail.getCode() != 200) {
                                                ToastUtil.showCentertoast(finalContext, ebikeDetail.getMessage());
                                            } else {
                                                SiteInfo tsi = new SiteInfo();
                                                // SiteInfo keeps the same longitude-first order as
                                                // the broadcast's location list, so the values are
                                                // copied without swapping.
                                                double[] location = new double[]{(Double) noneSiteInfo.getLocation().get(0), (Double) noneSiteInfo.getLocation().get(1)};
                                                tsi.setLocation(location);
                                                tsi.setUrl(noneSiteInfo.getUrl());
                                                tsi.setNum(noneSiteInfo.getNum());
                                                tsi.setGroupId(Integer.valueOf(noneSiteInfo.getGroupId()));
                                                tsi.setVehicleType(noneSiteInfo.getVehicleType());
                                                oldMarker = showSiteMarker(tsi);
                                                bindEbikeDetailView(ebikeDetail, startPoint, endPoint, false);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            AppContext.getInstance().execRunnableOnUiThread(new Runnable() {
                                public void run() {
                                    getCarSiteDetail(Long.parseLong(_groupId), new VehicleAndSiteDetailCallBack() {
                                        public void execute(String response) {
                                            Type type = new TypeToken<ModelContainer<CarInfos>>() {
                                            }.getType();
                                            carDetail = gson.fromJson(response, type);
                                            LogUtil.i("asdasaaaaasdas", "onMarkerVehicleClick-response-" + response);
                                            if (carDetail.getCode() != 200) {
                                                ToastUtil.showCentertoast(finalContext, carDetail.getMessage());
                                            } else {
                                                LogUtil.i("asdasaaaaasdas", "getCarSiteDetail-json-1");
                                                SiteInfo tsi = new SiteInfo();
                                                double[] location = new double[]{(Double) noneSiteInfo.getLocation().get(0), (Double) noneSiteInfo.getLocation().get(1)};
                                                tsi.setLocation(location);
                                                tsi.setUrl(noneSiteInfo.getUrl());
                                                tsi.setNum(noneSiteInfo.getNum());
                                                LogUtil.i("asdasaaaaasdas", "getCarSiteDetail-json-2");
                                                tsi.setVehicleType(noneSiteInfo.getVehicleType());
                                                tsi.setGroupId(Integer.valueOf(noneSiteInfo.getGroupId()));
                                                oldMarker = showSiteMarker(tsi);
                                                LogUtil.i("asdasaaaaasdas", "getCarSiteDetail-json-" + gson.toJson(tsi));
                                                showDetailView(carDetail, startPoint, endPoint, true);
                                                LogUtil.i("asdasaaaaasdas", "getCarSiteDetail-json-end");
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

            }else if(intent.getAction().equals(ReceiverCfg.RefershMap)){

				// The return-car text changes only when the broadcast carries a store.
				ReturnCarAddressModel noeOrderStore = intent.getExtras().getParcelable("Stores");
				if (noeOrderStore !=null){
					renterHourDetailViewController.setReturnCarText(noeOrderStore.getAddress());
				}
			} else if (getLoadState() == 1) {
                ReturnCarAddressModel noeOrderStore = intent.getExtras().getParcelable("Stores");
                renterHourDetailViewController.setSearchResult(noeOrderStore);
            } else {
                // Fallback for every other action: reactivate the fragment and refresh the centre
                // marker.
                mainFragment.activate();
                updateCenterMark();
            }
        }
    }

    /***
	 * 接收地图重新定位与用车状态的广播
	 */

	private class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("BROAD_CAST_FILTER_NAV_NEW_POSITION")) {
				LatLng latLng = (LatLng) intent.getParcelableExtra("latlng");

				// Broadcasts that arrive before the map exists are ignored.
				if (aMap != null) {
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, BJApplication.getMYIntance().MAPZOOM));
					// Logged-in users are checked for an order in progress; everyone else gets the
					// vehicles around the new point.
					if (BJApplication.getShareData().isLogin) {
						GetProcessingOrder();
					} else {
						getRentHourVehiclesAndSitesData(latLng.latitude, latLng.longitude);
					}

				}
			} else if (intent.getAction().equals("BROAD_CAST_FILTER_USING_BIKE")) {

				showHomeView();
				LogUtil.i("sdsssa", "intent.getAction().equals(BROAD_CAST_FILTER_USING_BIKE");
			}
		}
    }

}
