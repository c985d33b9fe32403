/*
 * Shows a ride-share trip to a renter on a map and lets them book a seat, follow the booked order
 * and ask to cancel it. onCreate picks the mode from the intent: a carPoolId loads the trip detail
 * and offers the agreement checkbox and a seat count, while an order_id loads the order detail. A
 * successful submit returns a new order_id and switches the same screen into order mode. In both
 * modes the detail is parsed into a model, written into the views, and the start and end
 * coordinates go to an asynchronous driving-route search whose callback draws the first path. In
 * order mode a per-minute countdown to departure runs, and a bottom popup offers calling the owner
 * or cancelling, which on success opens the payment screen and closes this one.
 */
package com.dalribex.bjyx.activity.carpool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.map.ABDrivingRouteOverlay;
import com.dalribex.bjyx.model.RenterCarPoolDetailModel;
import com.dalribex.bjyx.model.RenterOrderCarPoolDetailModel;
import com.dalribex.bjyx.share.ShareTripUtil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.MLoadingView.againInter;
import com.dalribex.bjyx.view.ShareCouponInfoUtil.OnShareComplete;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RenterCarPoolDetailActivity extends BaseActivity implements
		OnMapLoadedListener, AMapLocationListener, Runnable,
		OnMarkerClickListener, OnInfoWindowClickListener, InfoWindowAdapter,
		OnMapClickListener, OnRouteSearchListener {

	/**
	 * Filled through the annotation from the layout id, not in initCtl; initCtl uses it directly,
	 * so it must be bound before initCtl runs.
	 */
	@AbIocView(id = R.id.map_zoomin)
	ImageView map_zoomin;
	@AbIocView(id = R.id.map_zoomout)
	ImageView map_zoomout;

	private MapView mapView;
	private AMap aMap;
	private LinearLayout main_ll;
	private AbImageDownloader imageLoader;
	/** 头像界面 **/
	private ImageView avatar_im, avatar_img_sex, avatar_img_idcard,
			avatar_img_driving_licence, avatar_owner_share,
			avatar_owner_phone;
	private TextView avatar_name_tv, avatar_trip_info, avatar_trip_number,
			date_order_car_type_tv, status_order_car_add_price_tv;
	/**
	 * Owner phone number, set by showContext or showContextOrder. The avatar phone button ignores
	 * taps while it is empty, but the popup's call option dials it without that check.
	 */
	private String avatar_owner_phone_str;
	/** 订单界面 **/
	private TextView startDate, startAddress, endAddress, distance, ju_wo, yuan,// 距我多少公里
			money;
	private LinearLayout ride_avatar_info_ride_router_ll;
	private TextView ride_router_rv2;

	/**
	 * Trip start and end, built from the model's coordinate strings and handed to
	 * startQueryRouter; they are replaced each time a detail response is shown.
	 */
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	/**
	 * Last route result that had at least one path; only its first path is drawn.
	 */
	private DriveRouteResult driveRouteResult;
	private ShareTripUtil sharePop;
	private Button rideButton;
	private RouteSearch routeSearch;
	/** 加载动画 **/
	private MLoadingView londingView_rl;
	/** 协议 **/
	private LinearLayout agreeLinearLayout;
	private CheckBox agreeCheckBox;
	private TextView protocolTextView;

	/**
	 * Agreement address taken from trade_agreement in trip mode only; until it is set, tapping the
	 * agreement text does nothing.
	 */
	private String protocolString;

	/**
	 * carPoolId and order_id choose the mode; getRenterSubmit overwrites order_id with the
	 * server's new order so later order and cancel requests use it.
	 */
	private String carPoolId, gis_lat, gis_lng, order_id;

	/**
	 * Cancel menu popup, rebuilt by initPopupWindow whenever it is opened while not showing, and
	 * dismissed again after a successful cancel request.
	 */
	private PopupWindow popupWindow;
	private RenterCarPoolDetailModel carPoolDetailModel;
	private RenterOrderCarPoolDetailModel orderDetailModel;

	private RelativeLayout actionBarRelativeLayout;

	private TextView map_start_time_tv,ride_drivering_tv;
	
	/** 最多同行人数 **/
	private int Max_Number=4;
	private ImageView renter_detail_main_add_ll, renter_detail_main_decrease_ll;
	private TextView renter_detail_main_attach_number_tv;

	/** 显示分享结果 **/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String info = (String) msg.obj;
			ToastUtil.showBottomtoast(context, info);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renter_detail_main_info);
		actionBarRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.c_head);
		initTitle();
		showTitleRight(false);
		carPoolId = getIntent().getStringExtra("carPoolId");
		order_id = getIntent().getStringExtra("order_id");
		mapView = (MapView) findViewById(R.id.map);
		// The map view must receive onCreate before initMap calls getMap, and the other lifecycle
		// overrides below keep forwarding events to it as the map library expects.
		mapView.onCreate(savedInstanceState);
		initMap();
		// Views are bound before either request starts, because the response callbacks write
		// straight into them.
		initCtl();
		// carPoolId is tested first, so if the intent carries both extras the screen opens in trip
		// mode.
		if (!TextUtils.isEmpty(carPoolId)) {
			my_title.setText("\u8def\u7ebf\u8be6\u60c5");
			getRentCarPoolDetail();
		} else if (!TextUtils.isEmpty(order_id)) {
			my_title.setText("\u8ba2\u5355\u8be6\u60c5");
			getRenterOrderDetail();
		}

	}

	/**
	 * With true, shows the title-bar cancel action and wires it to open the cancel popup anchored
	 * on main_ll. With false, only the visibility is set and no click listener is attached.
	 */
	private void showTitleRight(boolean istouch) {
		if (istouch) {
			my_title_right.setVisibility(View.VISIBLE);
			my_title_right.setText("\u53d6\u6d88");
			my_title_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					initPopupWindow(main_ll);
				}
			});
		} else {
			my_title_right.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The null check means the listeners and the route search are set up only once, even if this
	 * runs again.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMapLoadedListener(this);
			aMap.setOnInfoWindowClickListener(this);

			// Built-in zoom controls are off because map_zoomin and map_zoomout animate the camera
			// themselves.
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setScrollGesturesEnabled(true);
			aMap.getUiSettings().setRotateGesturesEnabled(false);

			registerListener();
			// Route results come back asynchronously through onDriveRouteSearched on this
			// activity.
			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(this);

		}

	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * Returning false leaves marker taps to the map's default handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void run() {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {

	}

	@Override
	public void onMapLoaded() {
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * The countdown is cancelled before the map is destroyed, so no later tick writes into views
	 * of a finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (time != null) {
			time.cancel();
		}
		mapView.onDestroy();
	}

	private void registerListener() {

		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * Starts an asynchronous driving query between the two points with no waypoints or avoid
	 * areas; nothing is drawn here, and the result is handled in onDriveRouteSearched.
	 */
	private void startQueryRouter(LatLonPoint startPoint, LatLonPoint endPoint) {
		FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
		DriveRouteQuery query = new DriveRouteQuery(fromAndTo, 0, null, null,
				"");
		routeSearch.calculateDriveRouteAsyn(query);

	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

	}

	/**
	 * Only rCode 1000 with a non-empty path list draws anything; every other code shows a toast
	 * and leaves the map as it was.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				// Clearing first keeps a second query, for example the order fetch after a submit,
				// from stacking a new route over the old one.
				aMap.clear();// 清理地图上的所有覆盖物
				ABDrivingRouteOverlay drivingRouteOverlay = new ABDrivingRouteOverlay(
						this, aMap, drivePath, driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.setThroughPointIconVisibility(false);
				drivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				// Moves the camera so the whole drawn route fits on screen.
				drivingRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(this, "\u5bf9\u4e0d\u8d77\uff0c\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u6570\u636e", Toast.LENGTH_LONG)
						.show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, "\u641c\u7d22\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(this, "key\u9a8c\u8bc1\u65e0\u6548\uff01", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5!\u9519\u8bef\u7801\u4e3a" + rCode,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

	}

	/**
	 * Binds every view and wires its listener. The content block and the retry view start hidden,
	 * and the ride button stays disabled until the agreement box is checked.
	 */
	private void initCtl() {
		main_ll = (LinearLayout) findViewById(R.id.ride_avatar_main_ll);
		main_ll.setVisibility(View.GONE);

		londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
		londingView_rl.setLoadAgainStr("\u91cd\u65b0\u52a0\u8f7d\u4fe1\u606f");
		// Retry repeats whichever detail request matches the current mode; callbacks with a TYPE
		// other than 0 do nothing.
		londingView_rl.setAgainInter(new againInter() {
			@Override
			public void againHttp(int TYPE) {
				if (TYPE == 0) {
					if (!TextUtils.isEmpty(carPoolId)) {
						getRentCarPoolDetail();
					} else if (!TextUtils.isEmpty(order_id)) {
						getRenterOrderDetail();
					}
				}
			}
		});
		londingView_rl.setVisibility(View.GONE);
		// 头像
		imageLoader = new AbImageDownloader(this);
		View avatar_phone = this.findViewById(R.id.c_avatar_phone_info);
		avatar_im = (ImageView) avatar_phone
				.findViewById(R.id.avatar_order_car_info_iv);
		avatar_name_tv = (TextView) avatar_phone
				.findViewById(R.id.name_order_car_info_tv);
		avatar_trip_info = (TextView) avatar_phone
				.findViewById(R.id.date_order_car_info_tv);
		avatar_trip_number = (TextView) avatar_phone
				.findViewById(R.id.status_order_car_info_tv);

		date_order_car_type_tv = (TextView) avatar_phone
				.findViewById(R.id.date_order_car_type_tv);
		status_order_car_add_price_tv = (TextView) avatar_phone
				.findViewById(R.id.status_order_car_add_price_tv);

		avatar_img_sex = (ImageView) avatar_phone
				.findViewById(R.id.ride_avatar_info_img1);
		avatar_img_idcard = (ImageView) avatar_phone
				.findViewById(R.id.ride_avatar_info_img2);
		avatar_img_driving_licence = (ImageView) avatar_phone
				.findViewById(R.id.ride_avatar_info_img3);
		avatar_owner_share = (ImageView) avatar_phone
				.findViewById(R.id.ride_avatar_info_share_img1);
		// Each tap builds a new share helper for the current order_id and requests its share
		// address; the completion text goes through handler.
		avatar_owner_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePop = new ShareTripUtil(context, true, order_id,
						actionBarRelativeLayout, 1, 31, 0, 1);
				sharePop.getUrlAddress();
				sharePop.setOnShareComplete(new OnShareComplete() {
					@Override
					public void onShareCompleted(int result, String resultStr) {
						Message message = new Message();
						message.obj = resultStr;
						handler.sendMessage(message);
					}
				});
			}
		});

		avatar_owner_phone = (ImageView) avatar_phone
				.findViewById(R.id.ride_avatar_info_phone_img1);
		avatar_owner_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(avatar_owner_phone_str)) {
					SystemUtil.dialPhone(RenterCarPoolDetailActivity.this,
							avatar_owner_phone_str);
				}
			}
		});
		startDate = (TextView) findViewById(R.id.ride_avatar_info_data_tv);
		startAddress = (TextView) findViewById(R.id.ride_avatar_info_begin_address_tv);
		endAddress = (TextView) findViewById(R.id.ride_avatar_info_end_address_tv);
		distance = (TextView) findViewById(R.id.ride_avatar_info_begin_distance_tv);
		ju_wo = (TextView) findViewById(R.id.ju_wo);
		yuan = (TextView) findViewById(R.id.yuan);
		money = (TextView) findViewById(R.id.ride_avatar_info_money_tv);

		ride_avatar_info_ride_router_ll = (LinearLayout) findViewById(R.id.ride_avatar_info_ride_router_ll);
		ride_router_rv2 = (TextView) findViewById(R.id.ride_avatar_info_ride_router_rv2);

		map_zoomin.getBackground().setAlpha(200);
		map_zoomout.getBackground().setAlpha(200);

		map_zoomin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aMap.animateCamera(CameraUpdateFactory.zoomIn());
			}
		});
		map_zoomout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aMap.animateCamera(CameraUpdateFactory.zoomOut());
			}
		});
		renter_detail_main_attach_number_tv = (TextView) findViewById(R.id.renter_detail_main_attach_number_tv);
		renter_detail_main_decrease_ll = (ImageView) findViewById(R.id.renter_detail_main_decrease_ll);
		renter_detail_main_add_ll = (ImageView) findViewById(R.id.renter_detail_main_add_ll);
		// Minus lowers the count but never below 1, so with "1" shown the text stays "1". If the
		// text is not a number, getAttachNumber gives -1, which is not above 1, so "-1" is written
		// back.
		renter_detail_main_decrease_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int Current_number=getAttachNumber();
				if (Current_number > 1) {
					Current_number--;
				} 
				renter_detail_main_attach_number_tv.setText(""	+ Current_number);
			}
		});
		// Plus raises the count only while it is under Max_Number, so with Max_Number 4 a shown
		// "4" stays "4". A non-numeric text reads as -1 and becomes "0".
		renter_detail_main_add_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int Current_number=getAttachNumber();
				if (Current_number < Max_Number) {
					Current_number++;
				}
				renter_detail_main_attach_number_tv.setText(""+Current_number);
			}
		});

		rideButton = (Button) findViewById(R.id.ride_done_btn);
		rideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getRenterSubmit();
			}
		});
		// Stays disabled until the agreement checkbox is checked; unchecking disables it again.
		rideButton.setClickable(false);
		rideButton.setEnabled(false);
		agreeLinearLayout = (LinearLayout) findViewById(R.id.agreeChb_ll);
		agreeLinearLayout.setVisibility(View.GONE);
		agreeCheckBox = (CheckBox) findViewById(R.id.agreeChb);
		agreeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rideButton.setClickable(true);
					rideButton.setEnabled(true);
				} else {
					rideButton.setClickable(false);
					rideButton.setEnabled(false);
				}
			}
		});

		protocolTextView = (TextView) findViewById(R.id.agreementTips2);
		// Opens the agreement page in the in-app web screen, passing protocolString under the
		// "url" extra.
		protocolTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(protocolString)) {
					Intent intent = new Intent(RenterCarPoolDetailActivity.this,
							UrlIntentDefaultActivity.class);
					intent.putExtra("url", protocolString);
					startActivity(intent);
				}
			}
		});
		
		map_start_time_tv=(TextView) findViewById(R.id.ride_time_counter_tv);
	
		ride_drivering_tv=(TextView) findViewById(R.id.ride_drivering_tv);
		ride_drivering_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * Only the trip-detail request uses this retry state; the order requests show toasts instead.
	 */
	private void showNetError() {
		londingView_rl.setVisibility(View.VISIBLE);
		main_ll.setVisibility(View.GONE);
	}

	/**
	 * Fills the views from the trip model, sets the seat limit and then starts the route query. It
	 * runs inside the caller's try block, so a missing owner or detail, or a coordinate string
	 * that Double.valueOf rejects, ends in showNetError, which hides the content shown here.
	 */
	private void showContext() {
		main_ll.setVisibility(View.VISIBLE);
		imageLoader.display(avatar_im, carPoolDetailModel.owner.avatar);
		avatar_name_tv.setText(carPoolDetailModel.owner.name);
		avatar_trip_info.setText(carPoolDetailModel.detail.attach_person_num);
		avatar_trip_number.setText(carPoolDetailModel.detail.brand_name
				+ carPoolDetailModel.detail.model_name);
		date_order_car_type_tv.setText(carPoolDetailModel.detail.gearbox);
		
		Max_Number=carPoolDetailModel.detail.attach_person_num_int;
		// Owners whose sex string contains the given character get the boy icon; any other value,
		// an empty one included, gets the girl icon.
		if (carPoolDetailModel.owner.sex.contains("\u7537")) {
			avatar_img_sex
					.setImageResource(R.drawable.icon_sex_boy);
		} else {
			avatar_img_sex
			.setImageResource(R.drawable.icon_sex_girl);
		}

		// Both checks compare with "1" in trip mode; otherwise the icons keep whatever the layout
		// gives them.
		if ("1".equals(carPoolDetailModel.owner.identity_verify_status)) {
			avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
		}
		if ("1".equals(carPoolDetailModel.owner.drive_verify_status)) {
			avatar_img_driving_licence
					.setImageResource(R.drawable.icon_driving_licence);
		}
		avatar_owner_phone_str = carPoolDetailModel.owner.mobile;
		startDate.setText(carPoolDetailModel.detail.begin_date);
		startAddress.setText(carPoolDetailModel.detail.from_address);
		endAddress.setText(carPoolDetailModel.detail.to_address);
		distance.setText(carPoolDetailModel.detail.distance);
		money.setText(carPoolDetailModel.detail.price);

		// The route-cities row appears only when line_city has text; it is never hidden again
		// here.
		if (!TextUtils.isEmpty(carPoolDetailModel.detail.line_city)) {
			ride_avatar_info_ride_router_ll.setVisibility(View.VISIBLE);
			ride_router_rv2.setText(carPoolDetailModel.detail.line_city);
		}
		startPoint = new LatLonPoint(
				Double.valueOf(carPoolDetailModel.detail.from_gis_lat),
				Double.valueOf(carPoolDetailModel.detail.from_gis_lng));
		endPoint = new LatLonPoint(
				Double.valueOf(carPoolDetailModel.detail.to_gis_lat),
				Double.valueOf(carPoolDetailModel.detail.to_gis_lng));
		protocolString = carPoolDetailModel.trade_agreement;
		startQueryRouter(startPoint, endPoint);
	}

	/**
	 * Fills the same views from the order model, which has other field names and codes. It runs
	 * inside the caller's try block, so a parse problem here becomes a server-error toast.
	 */
	private void showContextOrder() {
		main_ll.setVisibility(View.VISIBLE);
		imageLoader.display(avatar_im, orderDetailModel.publicHead.avatar);
		avatar_name_tv.setText(orderDetailModel.publicHead.userName);
		// The trip count is wrapped in fixed text before and after the number.
		avatar_trip_info.setText("\u51fa\u884c" + orderDetailModel.publicHead.travel_count
				+ "\u6b21");
		avatar_trip_number.setText(orderDetailModel.detail.brand_name
				+ orderDetailModel.detail.model_name);
		date_order_car_type_tv.setText(orderDetailModel.detail.attach_person_num);
		status_order_car_add_price_tv.setTextColor(getResources().getColor(R.color.blackgray));
		status_order_car_add_price_tv.setText(orderDetailModel.detail.gearbox);
		avatar_owner_share.setVisibility(View.VISIBLE);
		// Order mode tests whether the sex string contains "1", unlike trip mode's character test.
		if (orderDetailModel.publicHead.sex.contains("1")) {
			avatar_img_sex
					.setImageResource(R.drawable.icon_sex_boy);
		}
		else{
			avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
		}
		if ("1".equals(orderDetailModel.publicHead.identity_status)) {
			avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
		}
		// Order mode treats identity status "1" but driving-licence status "2" as verified.
		if ("2".equals(orderDetailModel.publicHead.driving_licence_status)) {
			avatar_img_driving_licence
					.setImageResource(R.drawable.icon_driving_licence);
		}
		avatar_owner_phone_str = orderDetailModel.publicHead.mobile;
		startDate.setText(orderDetailModel.detail.begin_time);
		startAddress.setText(orderDetailModel.detail.begin_address);
		endAddress.setText(orderDetailModel.detail.end_address);

		// The distance labels are hidden because order mode never fills the distance text.
		ju_wo.setVisibility(View.GONE);
		yuan.setVisibility(View.GONE);
		money.setText(orderDetailModel.detail.price);
		startPoint = new LatLonPoint(
				Double.valueOf(orderDetailModel.detail.begin_gis_lat),
				Double.valueOf(orderDetailModel.detail.begin_gis_lng));
		endPoint = new LatLonPoint(
				Double.valueOf(orderDetailModel.detail.end_gis_lat),
				Double.valueOf(orderDetailModel.detail.end_gis_lng));
		startQueryRouter(startPoint, endPoint);
	}

	/**
	 * GET of the trip detail keyed by carPoolId, signed through ParamsUtil. If
	 * isLoginByOtherActivity reports true for the response, nothing else happens. Status 1 reveals
	 * the agreement row and shows the content; an empty body, another status or any exception
	 * shows the retry view.
	 */
	private void getRentCarPoolDetail() {
		loadDialog.show();
		String url = Constants.INTER + "PublishCarPool/RenterCarPoolDetail?";
		RequestParams params = new RequestParams();
		params.put("carPoolId", carPoolId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				context, url, ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String response) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (ParamsUtil.isLoginByOtherActivity(response,
								RenterCarPoolDetailActivity.this)) {

						} else {
							if (!AbStrUtil.isEmpty(response)) {
								try {
									JSONObject json = new JSONObject(response);
									if (json.getInt("status") == 1) {
										agreeLinearLayout
												.setVisibility(View.VISIBLE);
										carPoolDetailModel = (RenterCarPoolDetailModel) Json2Util
												.parserJson2Object(response,
														RenterCarPoolDetailModel.class);
										showContext();
									} else {
										showNetError();
									}
								} catch (Exception e) {
									showNetError();
								}
							} else {
								showNetError();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(
								RenterCarPoolDetailActivity.this, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
						showNetError();
					}
				}));
	}

	/**
	 * Books the trip. The attachNum parameter is added only when the counter reads above 0, so an
	 * unreadable count (-1) sends no seat number at all.
	 */
	private void getRenterSubmit() {
		loadDialog.show();
		String url = Constants.INTER + "TradeCarPool/RenterSubmit?";
		RequestParams params = new RequestParams();
		params.put("ownerShareId", carPoolId);
		int attachNum = getAttachNumber();
		if (attachNum > 0) {
			params.put("attachNum", attachNum);
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				context, url, ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String response) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (ParamsUtil.isLoginByOtherActivity(response,
								RenterCarPoolDetailActivity.this)) {

						} else {
							if (!AbStrUtil.isEmpty(response)) {
								JSONObject json;
								try {
									json = new JSONObject(response);
									// On success the screen switches to order mode: the title
									// changes, order_id takes the server's value and the order
									// detail is fetched, which redraws the views and the route.
									if (json.getInt("status") == 1) {
										my_title.setText("\u8ba2\u5355\u8be6\u60c5");
										order_id = json.getString("order_id");
										getRenterOrderDetail();
									} else {
										ToastUtil.showBottomtoast(
												RenterCarPoolDetailActivity.this,
												json.getString("info"));
									}
								} catch (Exception e) {
									ToastUtil.showBottomtoast(
											RenterCarPoolDetailActivity.this,
											"\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(
								RenterCarPoolDetailActivity.this, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
					}
				}));
	}

	/**
	 * GET of the order detail by order_id. On status 1 the model is parsed, then shown, then
	 * showState starts the countdown logic, which needs orderDetailModel already set.
	 */
	private void getRenterOrderDetail() {
		loadDialog.show();
		String url = Constants.INTER + "RenterOrderCarPool/Detail?";
		RequestParams params = new RequestParams();
		params.put("orderId", order_id);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				context, url, ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String response) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (ParamsUtil.isLoginByOtherActivity(response,
								RenterCarPoolDetailActivity.this)) {

						} else {
							if (!AbStrUtil.isEmpty(response)) {
								try {
									JSONObject json = new JSONObject(response);
									if (json.getInt("status") == 1) {
										orderDetailModel = (RenterOrderCarPoolDetailModel) Json2Util
												.parserJson2Object(response,
														RenterOrderCarPoolDetailModel.class);
										showContextOrder();
										showState();
									} else {
										ToastUtil.showBottomtoast(
												RenterCarPoolDetailActivity.this,
												"\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
									}
								} catch (Exception e) {
									ToastUtil.showBottomtoast(
											RenterCarPoolDetailActivity.this,
											"\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
								}
							} else {
								ToastUtil.showBottomtoast(
										RenterCarPoolDetailActivity.this,
										"\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(
								RenterCarPoolDetailActivity.this, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
					}
				}));
	}

	/**
	 * Asks the server to cancel the order. On status 1 it shows the server's info, dismisses the
	 * popup, opens PayActivity with the same order_id and finishes this screen through
	 * ActivityManager.
	 */
	private void getApplyCancelTrade() {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", order_id);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				context,
				Constants.INTER + "RenterOrderCarPool/ApplyCancelTrade?",
				ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String response) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (ParamsUtil.isLoginByOtherActivity(response,
								RenterCarPoolDetailActivity.this)) {

						} else {
							if (!AbStrUtil.isEmpty(response)) {
								JSONObject json;
								try {
									json = new JSONObject(response);
									if (json.getInt("status") == 1) {
										try {
											ToastUtil
													.showBottomtoast(
															RenterCarPoolDetailActivity.this,
															json.optString("info"));
											if (popupWindow != null
													&& popupWindow.isShowing()) {
												popupWindow.dismiss();
											}
											Intent intent=new Intent(RenterCarPoolDetailActivity.this, PayActivity.class);
											intent.putExtra("order_id", order_id);
											startActivity(intent);
											ActivityManager.finishCurrent();
											
										} catch (Exception e) {
										}
									} else {
										ToastUtil
												.showBottomtoast(
														RenterCarPoolDetailActivity.this,
														"\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
									}
								} catch (Exception e) {
									ToastUtil
											.showBottomtoast(
													RenterCarPoolDetailActivity.this,
													"\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
								}
							} else {
								ToastUtil.showBottomtoast(
										RenterCarPoolDetailActivity.this,
										"\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(
								RenterCarPoolDetailActivity.this, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
					}
				}));
	}

	/**
	 * Countdown to departure. Each tick recomputes the remaining time from begin_time and the
	 * clock rather than from millisUntilFinished, and on finish it swaps to the in-progress label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			map_start_time_tv.setVisibility(View.GONE);
			ride_drivering_tv.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			calcTime(orderDetailModel.detail.begin_time);
		}
	}

	/**
	 * Current countdown; onDestroy and the started-trip branch of showTimeOrDoing cancel it.
	 */
	private TimeCount time;

	/**
	 * A negative count means the start time has passed: the countdown hides, the in-progress label
	 * shows and the cancel action is always offered. A count of zero or more, or -1 from an
	 * unparsable time, starts a per-minute timer for that many milliseconds. Before departure,
	 * cancel is offered only when is_can_cancel is 1. Any exception is swallowed and leaves the
	 * views as they were.
	 */
	private void showTimeOrDoing() {
		try {
			long count = countTime(orderDetailModel.detail.begin_time);
			if (count < 0 && count != -1) {
				agreeLinearLayout.setVisibility(View.GONE);
				map_start_time_tv.setVisibility(View.GONE);
				ride_drivering_tv.setVisibility(View.VISIBLE);
				showTitleRight(true);
				if (time != null) {
					time.cancel();
				}
			} else {
				time = new TimeCount(count, 60000);
				time.start();
				// 未进入行程,两种状态:未开始订单;等待车主确认...
				agreeLinearLayout.setVisibility(View.GONE);
				map_start_time_tv.setVisibility(View.VISIBLE);
				ride_drivering_tv.setVisibility(View.GONE);
				if (orderDetailModel.publicOrder.is_can_cancel == 1) {
					showTitleRight(true);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only order statuses 10100 and 20200 run the countdown logic; any other status leaves the
	 * countdown, in-progress label and title action as initCtl set them.
	 */
	private void showState() {
		// 状态
		switch (orderDetailModel.publicOrder.order_status) {
		case 10100:
			showTimeOrDoing();
			break;
		case 20200:
			showTimeOrDoing();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the cancel menu only when no popup is showing, so repeated taps do not stack menus.
	 * Each of the three options and the backdrop dismisses it first; the cancel option then sends
	 * getApplyCancelTrade.
	 */
	@SuppressLint("CutPasteId")
	private void initPopupWindow(View view) {

		if (popupWindow == null || (!popupWindow.isShowing())) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View mWebLayout = layoutInflater.inflate(
					R.layout.carpool_cancel_dialog, null, false);
			popupWindow = new PopupWindow(mWebLayout,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.c_anim_move_bt);// 设置显示隐藏动画
			popupWindow.setOutsideTouchable(true);

			// A transparent background is set with setOutsideTouchable so touches outside the menu
			// can dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(android.R.color.transparent)));

			TextView phone_owner_tv = (TextView) mWebLayout
					.findViewById(R.id.phone_owner_tv);
			TextView cancel_order_tv = (TextView) mWebLayout
					.findViewById(R.id.cancel_order_tv);
			TextView no_cancel_order_tv = (TextView) mWebLayout
					.findViewById(R.id.no_cancel_order_tv);

			phone_owner_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					SystemUtil.dialPhone(RenterCarPoolDetailActivity.this,
							avatar_owner_phone_str);
				}
			});
			cancel_order_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					getApplyCancelTrade();
				}
			});
			no_cancel_order_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			mWebLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			if (!popupWindow.isShowing()) {
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		}
	}
	/**
	 * Parses the "yyyy/MM/dd HH:mm" text in the default time zone and returns start minus now in
	 * milliseconds, which is negative once the start has passed. A null or badly formatted text
	 * returns -1, and showTimeOrDoing treats that as not started.
	 */
	private long countTime(String dataTime) {
		long call = -1;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");// 输入的时间格式必须严格按着这个格式来，否则有可能出错。
			Date d1 = df.parse(dataTime);// 得到输入时间的毫秒数
			Date d2 = new Date(System.currentTimeMillis());// 得到当前的系统时间的毫秒数
			long diff = d1.getTime() - d2.getTime();// 得到毫秒数差距
			call = diff;
		} catch (Exception e) {
		}
		return call;
	}

	/**
	 * Shows the remaining time as days, hours and minutes. For example, a diff of 90,061,000 ms
	 * gives 1 day (86,400,000), and the 3,661,000 left gives 1 hour and then 1 minute, with the
	 * leftover seconds dropped. A passed start swaps to the in-progress label, and parse errors
	 * are ignored.
	 */
	private void calcTime(String dataTime) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");// 输入的时间格式必须严格按着这个格式来，否则有可能出错。
			Date d1 = df.parse(dataTime);// 得到输入时间的毫秒数
			Date d2 = new Date(System.currentTimeMillis());// 得到当前的系统时间的毫秒数
			long diff = d1.getTime() - d2.getTime();// 得到毫秒数差距
			if(diff<0){
				map_start_time_tv.setVisibility(View.GONE);
				ride_drivering_tv.setVisibility(View.VISIBLE);
			}else{
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff - days * (1000 * 60 * 60 * 24))
						/ (1000 * 60 * 60);
				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
						* (1000 * 60 * 60))
						/ (1000 * 60);

				Spanned styledConext = Html
						.fromHtml("\u8ddd\u79bb\u51fa\u53d1\u8fd8\u6709\uff1a"
								+ "<font color='red'>"
								+ days
								+ "</font>"
								+ "\u5929"
								+ "<font color='red'>"
								+ hours
								+ "</font>"
								+ "\u5c0f\u65f6"
								+ "<font color='red'>"
								+ minutes
								+ "</font>"
								+ "\u5206\u949f");
				map_start_time_tv.setText(styledConext);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Reads the seat counter's text as an int, returning -1 when the text is not a whole number.
	 */
	private int getAttachNumber() {
		int attach_number=-1;
		try {
			String numebr=renter_detail_main_attach_number_tv.getText().toString();
			attach_number=Integer.valueOf(numebr);
		} catch (Exception e) {
			
		}
		return attach_number;
	}

}
