/*
 * Shows one rental car's detail page and routes its buttons to booking, calendar, favorite, share,
 * call and review screens. The data loads as a chain of requests. getHttpData fetches the car
 * record and starts getInvalid for the calendar's blocked and discounted days. getInvalid's
 * success starts getRecommendCarDate for nearby cars, and that success starts getTimelyConpon for
 * a timed coupon. Parsed values are kept in the info map and in fields such as can_rent,
 * box_install and can_sell_status, which SetDataView and MyClick read later. The map view gets the
 * activity's onCreate, onResume, onPause, onSaveInstanceState and onDestroy forwarded to it.
 */
package com.dalribex.bjyx.activity.renterday;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloadListener;
import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.car.CarDetailCalendarAdapter;
import com.dalribex.bjyx.car.DetailGalleryAdatper;
import com.dalribex.bjyx.car.DetailAssessA;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.adapter.GridViewAdapter;
import com.dalribex.bjyx.adapter.JiaocheLocationAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CarRatContent;
import com.dalribex.bjyx.model.CarRecommend;
import com.dalribex.bjyx.model.DetailAAddress;
import com.dalribex.bjyx.model.DiscountCarDetail;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.model.DateInvaild;
import com.dalribex.bjyx.activity.common.order.RentActivity;
import com.dalribex.bjyx.order.RentAuthA;
import com.dalribex.bjyx.activity.common.order.RentCalendarActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.activity.common.webview.WebViewUtil;
import com.dalribex.bjyx.view.AbSlidingPlayView1;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.AdvertLayout;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.MyGridView;
import com.dalribex.bjyx.view.MyGridView1;
import com.dalribex.bjyx.view.ScrollChangedView;
import com.dalribex.bjyx.view.RecommendGallery;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.dalribex.bjyx.view.SharePopUtil;
import com.dalribex.bjyx.view.TimerClockShowView;
import com.dalribex.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详情页
 */
public class DetailCarActivity extends BaseActivity implements AdvertLayout.OnCloseImageClickListener,AMapLocationListener{
	/**
	 * Small map that shows the selected pickup address. onCreate must pass it the saved state
	 * before getMap is called.
	 */
	@AbIocView(id = R.id.map_car_detail_mv)
	private MapView location_mv;
	/**地图对象**/
	public AMap aMap;
	/**地图中心标记**/
	private Marker centerMark;
	/**交车地点列表**/
	@AbIocView(id = R.id.jiaoche_location_car_detail_gv)
	private MyGridView1 jiaoche_location_gv;
	/**地点内容**/
	@AbIocView(id = R.id.location_car_detail_tv)
	private TextView location_tv;
	/**新能源标识，"1"时显示图标**/
	private String new_energy_status;
	/**是否可租**/
	private int can_rent;
	/**不可租原因**/
	private String can_not_rent_msg;
	/**租赁方式**/
	private int rent_type;
	/**是否安装车机**/
	private int box_install;
	/**车主是否在线**/
	private String owner_online_status;
	/**
	 * Coordinates of the address shown on the map. startLocation sets them from addressList, and
	 * onLocationChanged overwrites them with a device fix.
	 */
	private Double geoLat;// 定位点
	private Double geoLng;
	/**
	 * Index into addressList of the address shown. The arrow buttons keep it between 0 and size-1.
	 */
	private int locationIndex;
	/**
	 * Prompt text from the coupon response, shown by showLimitPrompt when the countdown frame is
	 * tapped or the coupon is first granted.
	 */
	private String limit_msg;
	/**限时优惠倒计时的时间**/
	private String limited_Time;
	@AbIocView(id = R.id.limit_count_time)
	private TimerClockShowView time_Count_my;
	/**倒计时View的容器**/
	@AbIocView(click = "MyClick", id = R.id.frame_limit_conpon)
	private FrameLayout time_Count_Frame;
	/**
	 * Message view inside limitView. showLimitPrompt rewrites it on every call.
	 */
	private TextView limit_discount_msg;
	@AbIocView(id = R.id.advert_car_detail_rl)
	AdvertLayout advertLayout;
	boolean isScrollVie=false;
	/**限时优惠对话框的按钮**/
	private Button limit_discount_btn;
	/** 是否首次请求限时优惠券 */
	boolean is_First_Counpn = true;
	/**是否是第一次请求自动领取优惠劵**/
	boolean is_First_Get = true;


	@AbIocView(id = R.id.car_detail_title_bar)
	RelativeLayout car_detail_title_bar;

	/**属性**/
	private int DESCRIPTION=0;

	/**注意事项**/
	private int NOTICE=1;

	/**
	 * Loads the header slide images. Its update callback hides the spinner each time an image
	 * finishes.
	 */
	private AbImageDownloader mTopImageDownloader = null;

	@AbIocView(id = R.id.mScrollview)
	ScrollChangedView mScrollView;
	@AbIocView(id = R.id.ll_detailGallery)
	private LinearLayout ll_detailGallery;

	@AbIocView(id = R.id.detailGallery)
	private RecommendGallery detailGallery;
	@AbIocView(id = R.id.car_detail_energy)
	private ImageView car_detail_energy;//新能源标识
	@AbIocView(id = R.id.mAbSlidingPlayView)
	AbSlidingPlayView1 mSlidingPlayView;
	//优惠活动区域
	@AbIocView(id = R.id.car_detail_new_layout)
	private LinearLayout car_detail_new_layout;

	//接单率
	@AbIocView(id = R.id.car_detail_new_get_order_ll)
	private LinearLayout car_detail_new_get_order_ll;
	@AbIocView(id = R.id.car_detail_new_get_order)
	private TextView car_detail_new_get_order;

	/**
	 * Button inside the activity popup. getCouponInfo replaces its text with the server's
	 * share_content.
	 */
	Button mShare;
	@AbIocView(id = R.id.car_view_msg)
	View view_msg;

	@AbIocView(id = R.id.calendar_car_detail_gv)
	private MyGridView calendar_gv;

	//优惠活动描述列表
	private ListView myListView;

	/**
	 * Calendar adapter, rebuilt on each successful detail load. getInvalid only decorates it when
	 * it is already set.
	 */
	private CarDetailCalendarAdapter adapter;

	/**
	 * Slide views and their image views. Both are sized to imgList in getHttpData and filled in
	 * SetDataView, so index i in each array matches imgList entry i.
	 */
	private View[] mPlayView = null;

	private ImageView[] mPlayImage = null;

	@AbIocView(id = R.id.car_detail_linlay_bottom)
	LinearLayout linlay_price_bottom;
	/**
	 * Pixel sizes of 15dp and 12dp for the larger and smaller parts of the mileage-limit texts.
	 */
	private float bigSize;
	private float smallSize;
	/**
	 * Car id. It is sent as "id", "rentId" or "rent_id" depending on the endpoint, and passed to
	 * the next screens.
	 */
	private String id;
	/**是否预览**/
	private int isPreview;
	/**
	 * Coordinates taken from the extras and sent with the detail request. They stay null when the
	 * page opens from a URI.
	 */
	private String slngX;
	private String slatY;
	/**
	 * Inflated content of the activity-description popup. It holds the list, the close button and
	 * the share button.
	 */
	private View view_pop;
	private ImageView close;

	/**
	 * Rotation animation for the slide spinner. SetDataView builds it, and the page listeners
	 * restart it when a new page loads.
	 */
	private Animation operatingAnim;

	@AbIocView(id = R.id.car_detail_msgGridview)
	MyGridView msgGridview;

	@AbIocView(id = R.id.car_detail_zuhce)
	MyGridView grid_zuche;

	@AbIocView(id = R.id.car_detail_title_top)
	TextView tv_title_top;
	@AbIocView(id = R.id.car_detail_title)
	TextView tv_title;
	@AbIocView(id = R.id.car_detail_sub_title)
	TextView tv_sub_title;
	@AbIocView(id = R.id.car_deatils_activity_price)
	private TextView car_deatils_activity_price;
	@AbIocView(id = R.id.car_detail_dayprice)
	TextView tv_dayprice;
	@AbIocView(id = R.id.tv_weekprice)
	TextView tv_weekprice;
	@AbIocView(id = R.id.tv_monthprice)
	TextView tv_monthprice;
	@AbIocView(id = R.id.car_detail_dayLimit)
	TextView tv_dayLimit;
	@AbIocView(id = R.id.car_detail_weekLimit)
	TextView tv_weekLimit;
	@AbIocView(id = R.id.car_detail_monthLimit)
	TextView tv_monthLimit;
	@AbIocView(id = R.id.n_detail_msg_title)
	TextView tv_msg_title;
	@AbIocView(id = R.id.car_detail_msg)
	TextView tv_msg;
	@AbIocView(id = R.id.car_detail_num)
	TextView tv_num;
	@AbIocView(id = R.id.car_detail_user)
	TextView tv_user;
	@AbIocView(id = R.id.car_detail_zucheng_ll)
	LinearLayout tv_zucheng_ll;
	@AbIocView(id = R.id.car_detail_zucheng)
	TextView tv_zucheng;
	@AbIocView(id = R.id.car_detail_responsetime_ll)
	LinearLayout tv_responsetime_ll;
	@AbIocView(id = R.id.car_detail_responsetime)
	TextView tv_responsetime;
	@AbIocView(id = R.id.n_detail_assess_title)
	TextView assessTxt;

	@AbIocView(id = R.id.iv_head)
	RoundImageView iv_head;

	@AbIocView(id = R.id.car_detail_assess_layout)
	LinearLayout car_detail_assess_layout;

	@AbIocView(id = R.id.car_detail_assess_name)
	TextView car_detail_assess_name;

	@AbIocView(id = R.id.car_detail_assess_date)
	TextView car_detail_assess_date;

	@AbIocView(id = R.id.car_detail_assess_content)
	TextView car_detail_assess_content;

	@AbIocView(click = "MyClick", id = R.id.car_assess_linlay_more)
	Button linlay_assess_more;

	//选择日期
	@AbIocView(click = "MyClick", id = R.id.car_detail_date)
	LinearLayout tv_date;



	@AbIocView(id = R.id.car_loading_progressbar)
	ProgressBar loading_lay;
	@AbIocView(id = R.id.car_loading_iv_bg_head)
	ImageView iv_load;

	@AbIocView(click = "MyClick", id = R.id.car_estimated_cost_txt)
	TextView estimated_cost_txt;

	@AbIocView(id = R.id.bukezu_car_detail_tv)
	private TextView bukezu_tv;

	@AbIocView(id = R.id.time_bukezu_car_detail_tv)
	private TextView time_bukezu_tv;
	/**
	 * smallest_days text from the detail response, shown next to the minimum-rent label and passed
	 * to the calendar screen.
	 */
	private String bukezuOfHour;

	@AbIocView(id = R.id.recommend_car_detail_tv)
	TextView recommend_car_detail_tv;

	/** 无评价提示 */
	@AbIocView(id = R.id.tv_assess_no)
	TextView tv_assess_no;

	@AbIocView(id = R.id.month_calendar_car_detail)
	private TextView month_calendar_tv;

	@AbIocView(id = R.id.estimated_cost_date)
	TextView estimated_cost_date;

	@AbIocView(id = R.id.estimated_cost_money)
	TextView estimated_cost_money;

	@AbIocView(id = R.id.estimated_cost_money_add)
	TextView estimated_cost_money_add;

	@AbIocView(id = R.id.estimated_cost_deposit)
	TextView estimated_cost_deposit;

	@AbIocView(id = R.id.qizu_car_detail_tv)
	private TextView qizu_tv;

	@AbIocView(id = R.id.xianxing_car_detail_tv)
	private TextView xianxing_tv;
	//限行的提示信息
	private String xianxingOfWeek;

	//客服电话
	@AbIocView(click = "MyClick", id = R.id.detail_tell)
	LinearLayout detail_tell;
	@AbIocView(id = R.id.detail_score)
	private RatingBar detail_score;

	@AbIocView(click = "MyClick", id = R.id.car_detail_rent)
	TextView tv_by;

	@AbIocView(click = "MyClick", id = R.id.left_arrow_iv)
	private ImageView left_arrow_iv;
	@AbIocView(click = "MyClick", id = R.id.right_arrow_iv)
	private ImageView right_arrow_iv;
	@AbIocView(click = "MyClick", id = R.id.look_more_car_detail_btn)
	private Button look_more_btn;

	@AbIocView(click = "MyClick", id = R.id.car_detail_share)
	ImageView iv_share;
	//收藏
	@AbIocView(click = "MyClick", id = R.id.car_detail_collection)
	ImageView iv_collection;

	@AbIocView(click = "MyClick", id = R.id.car_detail_liucheng)
	ImageView imag_liucheng;

	@AbIocView(click = "MyClick", id = R.id.car_detail_back)
	ImageView btn_back;

	@AbIocView(click = "MyClick", id = R.id.car_details_activity_btn)
	private TextView car_details_activity_btn;

	@AbIocView(click = "MyClick", id = R.id.car_estimated_cost_txt)
	private TextView car_estimated_cost_txt;

	@AbIocView(id = R.id.mileage_limit_title)
	TextView mileage_limit_title;
	@AbIocView(id = R.id.prompt_jd_tv)
	TextView promptTv;
	/**
	 * Full-screen popup listing the car's promotions. It is shown once per tap until closed.
	 */
	PopupWindow pop_activity;
	private BitmapUtils bitmapUtils;

	/**
	 * User id and login token. They are set only when the user is logged in, at onCreate or after
	 * a login result, and stay null otherwise.
	 */
	private String uid;

	private String iflogin;

	/**
	 * Header image URLs. It always holds at least one entry after a detail load, an empty string
	 * when the car has no pictures.
	 */
	private List<String> imgList;
	/**车辆属性描述**/
	private Map<String, String> info;

	/**
	 * Parsed reviews. SetDataView shows only the first one, and a load whose review list is JSON
	 * null keeps the previous list.
	 */
	private List<CarRatContent> ratList;
	/**
	 * Timed-coupon dialog, built on first use by showLimitPrompt and reused after that.
	 */
	public Dialog limitDialog;
	private View limitView;
	/** 判断是否登录 */
	@Override
	public boolean isLogin() {
		// Returns false whatever the user's state. Login is read from BJApplication's user object
		// instead.
		return false;
	}
	/**
	 * Transparent loading dialog shown during requests. setRequest attaches the current request to
	 * it.
	 */
	private ActivityDialog loadDialog;
	private SharePopUtil mPopUtil;
	ShareCouponInfoUtil mShareCouponInfoUtil;
	int lastY = 0;
	int touchEventId = -9983761;
	/**当前头图的高度**/
	int imagHeight = 200;
	/**记录广告与价格板手指释放时的位置**/
	int[] location = new int[2];
	int[] location2 = new int[2];


	/** 限时优惠截止时间 */
	private long limitTime;
	/**
	 * Picks which analytics event a rent tap logs (0, 1 or 2) and is forwarded to RentAuthA.
	 */
	private int um_order_process_count;
	/**
	 * Feature items and notice items, each a map with "text" and "url". Both lists are cleared
	 * before each refill, so a retry does not duplicate rows.
	 */
	private List<Map<String, String>> Carpropert = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> Attentions = new ArrayList<Map<String, String>>();

	/**
	 * Calendar entries from the detail response, parsed into DetailCalender objects.
	 */
	List<DetailCalender> calenderList = new ArrayList<DetailCalender>();

	/**
	 * Whether the car is a favorite. It picks the heart icon in setB and the add or remove
	 * endpoint in Favorite.
	 */
	private boolean isCollection = false;
	/**
	 * Whether the car is for sale now, where 1 means yes. Booking and the calendar button both
	 * require it.
	 */
	private int can_sell_status;
	/**
	 * Day price text from the server, kept with its unit. getInvalid drops its last three
	 * characters and subStrForMath cuts it at 元, so "200元/天" yields "200" both ways.
	 */
	private String dayprice;
	/**
	 * Page mode from the extras: fast matching, opened from search, and a scheduled or refused
	 * order. These choose the request type and the rent button's path.
	 */
	private boolean isFastMeet=false;
	private boolean isSearchCar=false;
	private boolean isSaveOrder=false;
	private String request_id;


	/**
	 * Overlay with a retry action, shown whenever the detail load fails or cannot be parsed.
	 */
	private MLoadingView londingView_rl;
	/**
	 * Nearby recommended cars shown in the looping gallery.
	 */
	private List<CarRecommend> myList = new ArrayList<CarRecommend>();
	private DetailGalleryAdatper detailGalleryAdatper;


	/**
	 * Location client, created by activate and released and nulled by stopLocation after the first
	 * good fix.
	 */
	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationClientOption = null;

	/**
	 * Pickup addresses from give_address. Entries with a title feed the map, and entries without
	 * one feed the grid.
	 */
	private List<DetailAAddress> addressList=new ArrayList<DetailAAddress>();//自取地址集合

	/**
	 * Icon that drops in with an animation when a coupon has just been granted.
	 */
	@AbIocView(id = R.id.iv_translate)
	private ImageView iv_translate;//最新推荐掉落的图标


	/**
	 * Value passed to setB. 1 picks the see-through header icons and hides the top title, and any
	 * other value shows the title with solid icons.
	 */
	int SCROLLSTATE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before any injected view field is touched.
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.car_detail_new);
		detailGallery.setSpacing(30);
		// Builds the coupon prompt view now, so showLimitPrompt finds it ready when a response
		// arrives later.
		initLimit();
		Uri intentUri=getIntent().getData();
		// A page opened from a URI carries only the car id in the carid query parameter. All flags
		// are reset and the coordinates stay null.
		if(intentUri!=null){
			id=intentUri.getQueryParameter("carid");
			isPreview= 0;
			isFastMeet=false;//快速约车
			isSearchCar=false;//搜索 列表
			isSaveOrder=false;//没排单状态下
			um_order_process_count = 0;
		}else{
			id = getIntent().getStringExtra("id");
			isPreview= getIntent().getIntExtra("isPreview", 0);
			slngX = getIntent().getStringExtra("slngX");
			slatY = getIntent().getStringExtra("slatY");
			isFastMeet=getIntent().getBooleanExtra("isFastMeet", false);//快速约车
			isSearchCar=getIntent().getBooleanExtra("isSearchCar", false);//搜索 列表
			isSaveOrder=getIntent().getBooleanExtra("isSaveOrder", false);//排单拒单状态下
			request_id=getIntent().getStringExtra("request_id");
			um_order_process_count = getIntent().getIntExtra("um_order_process_count", 0);
		}
		// Pixel sizes used for the mileage-limit spans in SetDataView.
		bigSize = AbViewUtil.dip2px(this, 15);
		smallSize = AbViewUtil.dip2px(this, 12);
		// Copies the user's login state into the app object. uid and iflogin are read only when
		// logged in.
		BJApplication.getMYIntance().isLogin = BJApplication
				.getInstance().mUser.isLogin();
		// Set to true on every open. onCloseImageClick clears it when the ad's close image is
		// tapped.
		BJApplication.getMYIntance().AdvertForDetail = true;
		if(BJApplication.getMYIntance().isLogin){
			uid = BJApplication.getInstance().mUser.getUid();
			iflogin = BJApplication.getInstance().mUser.getIfLogin();
		}

		loadDialog = Loading.transparentLoadingDialog(this);
		londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
		londingView_rl.setLoadAgainStr("重新加载信息");
		// The retry overlay calls back into this activity to reload.
		londingView_rl.setAgainInter(new DetailCarRetryListener(this));

		mScrollView.setOnBorderListener(new DetailCarScrollBorderListener(this));

		mTopImageDownloader = new AbImageDownloader(this, new AbImageDownloadListener() {

			@Override
			public void update(Bitmap bitmap, String imageUrl) {
				if(loading_lay.getVisibility()== View.VISIBLE){
					iv_load.clearAnimation();
					loading_lay.setVisibility(View.GONE);
				}
			}
		});
		// Asks for 600x400 images and uses one placeholder for the loading, error and missing
		// states.
		mTopImageDownloader.setWidth(600);
		mTopImageDownloader.setHeight(400);
		mTopImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setType(1);
		// Avatar loader with the default user icon as placeholder. RGB_565 stores 2 bytes per
		// pixel instead of 4.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.nav_user);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.nav_user);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// The slide area is full screen width with a 3:2 ratio. A 1080px-wide screen gives
		// 1080x720.
		int onePer = BJApplication.getMYIntance().widthPixels;
		int twoPer = onePer * 2 / 3;
		mSlidingPlayView.getLayoutParams().width = onePer;
		mSlidingPlayView.getLayoutParams().height = twoPer;
		view_pop = LayoutInflater.from(DetailCarActivity.this).inflate(
				R.layout.car_detail_new_dialog_activity2, null);

		// Full-screen, non-focusable popup that closes when touched outside. It slides in with the
		// given animation style.
		pop_activity = new PopupWindow(view_pop,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		pop_activity.setOutsideTouchable(true);

		pop_activity.setAnimationStyle(R.style.c_anim_move_bt);
		pop_activity
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The list gets an ActivityDescAdapter once the detail response has promotions.
		myListView = (ListView) view_pop.findViewById(R.id.mylistview);
		close = (ImageView) view_pop.findViewById(R.id.close);
		close.setOnClickListener(new DetailCarCloseClickListener(this));
		mShare = (Button) view_pop.findViewById(R.id.takeCarShare);
		mShare.setVisibility(View.VISIBLE);
		if(!BJApplication.getMYIntance().isLogin){
			mShare.setText("分享有礼");
		}
		mShare.setOnClickListener(new DetailCarShareClickListener(this));
		// The map must get onCreate with the saved state before getMap is called below.
		location_mv.onCreate(savedInstanceState);

		// 初始化地图
		if (aMap == null) {
			aMap = location_mv.getMap();

			UiSettings mUiSettings=aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setScrollGesturesEnabled(false);
		}
		// Negative 30dp top and bottom margins push the map's edges past its frame, leaving part
		// of its height outside it.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)location_mv.getLayoutParams();
		params.bottomMargin =(int)(AbViewUtil.dip2px(context, -30f));
		params.topMargin =(int)(AbViewUtil.dip2px(context, -30f));

		advertLayout.setOnCloseImageClickListener(this);
		// Starts the request chain that fills the page.
		getHttpData();
	}

	/**透明切换**/
	void setB(int SCROLLSTATE1) {
		// Switches the header icons between two sets. The heart icon depends on isCollection, so
		// this runs again whenever the favorite state changes.
		if(SCROLLSTATE1==1){
			tv_title_top.setVisibility(View.GONE);
			btn_back.setImageResource(R.drawable.detail_return_b);
			imag_liucheng.setImageResource(R.drawable.doubt_details_b);
			iv_share.setImageResource(R.drawable.share_details_b);
			if (isCollection) {
				iv_collection.setImageResource(R.drawable.collection_details_d);
			} else {
				iv_collection.setImageResource(R.drawable.collection_details_t);
			}
		}else{
			tv_title_top.setVisibility(View.VISIBLE);
			btn_back.setImageResource(R.drawable.detail_return_d);
			imag_liucheng.setImageResource(R.drawable.doubt_details_tt);
			iv_share.setImageResource(R.drawable.share_details_ttt);
			if (isCollection) {
				iv_collection.setImageResource(R.drawable.collection_details_dd);
			} else {
				iv_collection.setImageResource(R.drawable.collection_details_tt);
			}
		}
	}
	/**添加地图中心的标记点**/
	private void showCenterMark() {
		// Removes the previous marker first, so only one center marker ever exists.
		if (centerMark != null) {
			centerMark.remove();
		}
		BitmapDescriptor bdBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_landian);
		// The center anchor puts the icon's middle on the marker point.
		MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f).icon(
				bdBitmapDescriptor).draggable(true).title("0");
		centerMark = aMap.addMarker(options);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) location_mv.getLayoutParams();
		int mapWidth = params.width;
		int mapHeight = params.height;

		Display disp = getWindowManager().getDefaultDisplay();
		int scWidth = disp.getWidth();
		// Places the marker by screen pixels. x is half the screen width, and y is half of the map
		// height minus the icon height, so a 600px map and a 40px icon give y = 280.
		centerMark.setPositionByPixels(scWidth / 2, (mapHeight - bdBitmapDescriptor.getHeight()) / 2);
	}

	private void startLocation(int index) {
		// Parses the address's coordinate strings. A null or non-numeric value throws here, and
		// during a detail load getHttpData's catch turns that into the retry overlay, as it does
		// for an empty address list.
		geoLat = Double.valueOf(addressList.get(index).getGis_lat());
		geoLng = Double.valueOf(addressList.get(index).getGis_lng());
		// The camera moves at zoom 15 only when both coordinates are nonzero and the address has a
		// title. Otherwise the map and text keep their previous state.
		if (geoLng != null && geoLng != 0 && geoLat != null && geoLat != 0 && aMap != null && !AbStrUtil.isEmpty(addressList.get(index).getTitle())) {
			// 移动地图到该地点
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(geoLat,geoLng), 15f));
			setLocationTextContent(index);
			showCenterMark();
		}
	}

	private void setLocationTextContent(int index) {
		DetailAAddress detailAAddress = addressList.get(index);
		// Shows the address as "title: content".
		location_tv.setText(detailAAddress.getTitle()+ ": "+ detailAAddress.getContent());
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// The client is stopped, destroyed and nulled, so a later activate call builds a new one.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
			mLocationClientOption = null;
		}
	}
	/**
	 * 激活定位
	 */
	public void activate() {
		// Starts one battery-saving client that reports every 2000 ms. onLocationChanged stops it
		// after the first fix with no error.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(getApplicationContext());
			mLocationClientOption = new AMapLocationClientOption();
			// 设置定位模式与监听
			mLocationClientOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			mLocationClient.setLocationListener(this);
			mLocationClientOption.setInterval(2000);
			mLocationClient.setLocationOption(mLocationClientOption);
			mLocationClient.startLocation();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the resume to the map view, as that view requires.
		location_mv.onResume();
		// Runs the share helper's callback when one has been set.
		if(mShareCouponInfoUtil!=null){
			mShareCouponInfoUtil.doCallBack();
		}
	}

	/**
	 * 获取对方日历
	 */
	private void getInvalid() {
		// Requests the 14 days from today to 13 days ahead in yyyy-MM-dd form. The two calls
		// differ only in their offsets, 0 and 13.
		String validStartDate =AbDateUtil.getCurrentDateByOffset("yyyy-MM-dd", 5, 0);
		String validEndDate = AbDateUtil.getCurrentDateByOffset("yyyy-MM-dd", 5, 13);
		RequestParams requestParams=new RequestParams();
		requestParams.put("rentId", id);
		requestParams.put("startDate", validStartDate);
		requestParams.put("endDate", validEndDate);
		try {
			BJApplication.getHttpClientProcessor().get(this, Constants.INTER+ "Car/GetInvalidDateCalander?",
					ParamsUtil.getSignParams("get", requestParams),
					new HttpResponseHandlerS() {


						@Override
						public void onSuccess(String data) {
							// The recommendation request starts before this response is parsed, so
							// the chain goes on even when parsing fails.
							loadDialog.dismiss();
							getRecommendCarDate();
							try {
								JSONObject jsonObject= NBSJSONObjectInstrumentation.init(data);
								// The calendar is decorated only when the status is 1. getInvalid
								// is fired earlier in the same detail callback that builds the
								// adapter, so the null check skips decoration if the adapter is
								// missing.
								if(jsonObject.optInt("status")==1){
									if(adapter!=null){

										//按日列出优惠
										if(jsonObject.optInt("is_discount_day_list")==1){
											adapter.setDisCountsList( JSON.parseArray(jsonObject.optJSONArray("discount_day")instanceof JSONArray?jsonObject.optJSONArray("discount_day").toString():NBSJSONArrayInstrumentation.toString( jsonObject.optJSONArray("discount_day")),DiscountCarDetail.class));
										}else{
											adapter.setDisCounts(jsonObject.optJSONArray("discount_day"),jsonObject.optString("price"));
										}
										// The normal price drops the last three characters of
										// dayprice, which SetDataView has already set earlier in
										// the detail callback.
										adapter.setNormalPrice(dayprice.substring(0, dayprice.length()-3));
										adapter.setHolidayList(JSON.parseArray(jsonObject.optJSONArray("holiday")instanceof JSONArray?jsonObject.optJSONArray("holiday").toString():NBSJSONArrayInstrumentation.toString( jsonObject.optJSONArray("holiday")),DateInvaild.class));
										adapter.setInValidList(JSON.parseArray(jsonObject.optJSONArray("invalid")instanceof JSONArray?jsonObject.optJSONArray("invalid").toString():NBSJSONArrayInstrumentation.toString( jsonObject.optJSONArray("invalid")),DateInvaild.class));
										adapter.setLimitJSONArray(jsonObject.optJSONArray("limit_day"));
										// Redraws the calendar with the new holiday, invalid,
										// discount and limit data.
										adapter.notifyDataSetChanged();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable e, String s) {
							loadDialog.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void getHttpData() {
		// The dialog stays up until a response arrives. SetDataView or an error path dismisses it.
		loadDialog.show();
		RequestParams req = new RequestParams();
		req.put("id", "" + id);
		req.put("slngX", slngX);
		req.put("slatY", slatY);
		// The begin and end dates come from stored preferences and default to empty strings.
		req.put("begin", BJApplication.getPerferenceUtil().getNokeyString("startDate", ""));
		req.put("end", BJApplication.getPerferenceUtil().getNokeyString("endDate", ""));
		if (isPreview != 0) {
			req.put("isPreview", "" + isPreview);
		}
		// fromPageType is 2 for fast matching with a scheduled order, 1 for fast matching without
		// one, and 0 for every other entry.
		if(isFastMeet){
			if(isSaveOrder){
				req.put("fromPageType","2");//排单状态下
			}else{
				req.put("fromPageType", "1");//非排单状态下
			}
		}else{
			req.put("fromPageType", "0");//从列表中进入
		}
		if(isSaveOrder){
			req.put("requestId", request_id);
		}

		String url = Constants.INTER + "Car/Detail2?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getParams(req),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						// The price bar is shown first and hidden again in the catch when parsing
						// fails.
						linlay_price_bottom.setVisibility(View.VISIBLE);
						// The calendar request starts before parsing, so it runs whether or not
						// the detail data below is valid.
						getInvalid();//获取车辆不可租的日期
						try {
							// Fresh containers on each load, so a retry never mixes in old values.
							info = new HashMap<String, String>();
							imgList = new ArrayList<String>();
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							//status为0时提示并返回首页
							if ("0".equals(object.getString("status"))) {
								ToastUtil.showBottomtoast(context, object.getString("info"));
								startActivity(new Intent(context, MainActivity.class));
								ActivityManager.finishCurrent();
							} else {
									JSONObject json = object.optJSONObject("list");
									// The first calendar entry gives the month label. An empty
									// calendar throws here and ends in the retry overlay.
									JSONArray calendar = json.optJSONArray("calender");
									List<DateInvaild> dateInvaildList=JSON.parseArray(calendar instanceof JSONArray?calendar.toString():NBSJSONArrayInstrumentation.toString( calendar),DateInvaild.class);
									adapter=new CarDetailCalendarAdapter(DetailCarActivity.this,dateInvaildList);
									calendar_gv.setAdapter(adapter);

									//日历月份
									String currentDateString=dateInvaildList.get(0).getDate_all();
									SimpleDateFormat mSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
									Calendar mCalendar=Calendar.getInstance();
									Date currentDate=mSimpleDateFormat.parse(currentDateString);
									mCalendar.setTime(currentDate);
									// Calendar.MONTH counts from 0, so 1 is added: January shows
									// as month 1.
									month_calendar_tv.setText(mCalendar.get(Calendar.YEAR)+"-"+(mCalendar.get(Calendar.MONTH)+1));
									//根据优惠标签是否显示，用以判断优惠描述是否需要显示
									if(json.getInt("preferential_status")==1){
										car_detail_new_layout.setVisibility(View.VISIBLE);
										//修改文字大小
										String preferential_describe=json.optString("preferential_describe");

										// A space is appended when there is none, so indexOf(" ")
										// is never -1 and the span ranges stay valid.
										if(!preferential_describe.contains(" ")){
											preferential_describe=preferential_describe+" ";
										}
										// Text before the first space is 15dp and orange, and the
										// rest is 12dp and gray. "8折 周末" shows "8折" large and
										// orange and " 周末" small and gray.
										Spannable WordtoSpan = new SpannableString(
												preferential_describe);
										int bigTextSize=(int) AbViewUtil.dip2px(context, 15);
										WordtoSpan.setSpan(new AbsoluteSizeSpan(bigTextSize), 0,preferential_describe.indexOf(" "),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										int smallTextSize=(int) AbViewUtil.dip2px(context, 12);
										WordtoSpan.setSpan(new AbsoluteSizeSpan(smallTextSize), preferential_describe.indexOf(" "),
												preferential_describe.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

										int orangeColor=context.getResources().getColor(R.color.c_orange);
										WordtoSpan.setSpan(new ForegroundColorSpan(orangeColor), 0,preferential_describe.indexOf(" "),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										int grayColor=context.getResources().getColor(R.color.c_555);
										WordtoSpan.setSpan(new ForegroundColorSpan(grayColor), preferential_describe.indexOf(" "),
												preferential_describe.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


										car_deatils_activity_price.setText(WordtoSpan);
										JSONArray array;
										//1表示多组活动详情，数据是数组
										//否则是单组，数据是一个对象
										if(json.optInt("is_detail_list", 0)==1){
											array= json.getJSONArray("activity_detail");
										}else{
											JSONObject activity_info=json.getJSONObject("activity_detail");
											array=new JSONArray();
											array.put(activity_info);
										}

										ActivityDescAdapter descAdapter=new ActivityDescAdapter(array);
										myListView.setAdapter(descAdapter);
									}else{
										car_detail_new_layout.setVisibility(View.GONE);
									}

									//接单率为0或缺失时不显示
									String owner_agree_rate=json.getString("owner_agree_rate");

									bukezuOfHour=json.optString("smallest_days");
									qizu_tv.setText(bukezuOfHour);
									xianxingOfWeek=json.optString("limit_day_desc");
									if(!AbStrUtil.isEmpty(xianxingOfWeek)){
										xianxing_tv.setText(xianxingOfWeek);
									}
									// The rate row is hidden when the rate is empty, has no "%",
									// or its text before "%" is exactly "0". "0%" is hidden, while
									// "85%" and "0.0%" are shown.
									if(AbStrUtil.isEmpty(owner_agree_rate)||owner_agree_rate.indexOf("%")==-1){
										car_detail_new_get_order_ll.setVisibility(View.GONE);
									}else{
										if("0".equals(owner_agree_rate.substring(0, owner_agree_rate.indexOf("%")))){
											car_detail_new_get_order_ll.setVisibility(View.GONE);
										}else{
											car_detail_new_get_order_ll.setVisibility(View.VISIBLE);
										}
									}
									car_detail_new_get_order.setText("接单率"+owner_agree_rate);
									info.put("contentPlate",json.getString("plate_no"));
									// The auto-accept prompt is shown only when auto_accept_desc
									// is not empty.
									if(!AbStrUtil.isEmpty(json.optString("auto_accept_desc"))){
										promptTv.setVisibility(View.VISIBLE);
									}else{
										promptTv.setVisibility(View.GONE);
									}
									String is_urgent=json.optString("recommand");//是否推荐，1表示是
									if(is_urgent.equals("1")){
										recommend_car_detail_tv.setVisibility(View.VISIBLE);
									}else{
										recommend_car_detail_tv.setVisibility(View.GONE);
									}
									//新能源标识
									new_energy_status=json.getString("new_energy_status");

									//是否可租(1表示可租，0表示不可出租)
									if(json.has("can_rent")){
										can_rent=json.getInt("can_rent");
										if(can_rent==0){
											can_not_rent_msg=json.getString("can_not_rent_msg");
										}
									}
									//租赁方式
									if(json.has("rent_type")){
										rent_type=json.getInt("rent_type");
									}
									// 是否安装车机
									if(json.has("box_install")){
										box_install=json.getInt("box_install");
									}
									// 车主是否在线
									owner_online_status=json.getString("owner_online_status");

									// Pictures are skipped when the field is JSON null, and
									// entries with empty URLs are dropped.
									if(!json.get("pictures").toString().equals("null")){
										imgList.clear();
										JSONArray more_picurl = json.getJSONArray("pictures");
										for(int i=0;i<more_picurl.length();i++){
											String imgurl = more_picurl.getJSONObject(i).getString("url");
											if(!AbStrUtil.isEmpty(imgurl)){
												imgList.add(imgurl);
											}
										}
									}
									// An empty-string placeholder makes sure there is one slide
									// and that imgList.get(0) in SetDataView works.
									if (imgList.isEmpty()) {
										imgList.add("");
									}
									mPlayView= new View[imgList.size()];
									mPlayImage = new ImageView[imgList.size()];
									info.put("title", json.getString("title"));
									// The first address is shown on the map right away.
									JSONArray array = json.getJSONArray("give_address");
									addressList=JSON.parseArray(array instanceof JSONArray?array.toString():NBSJSONArrayInstrumentation.toString( array),DetailAAddress.class);
									locationIndex = 0;
									startLocation(locationIndex);
									// Addresses with no title go to the grid, since startLocation
									// shows only titled ones on the map. The grid is hidden when
									// there are none.
									List<DetailAAddress> jiaocheLocationList=new ArrayList<DetailAAddress>();
									for (DetailAAddress detailAAddress : addressList) {
										if(AbStrUtil.isEmpty(detailAAddress.getTitle())){
											jiaocheLocationList.add(detailAAddress);
										}
									}
									if(jiaocheLocationList.size()==0){
										jiaoche_location_gv.setVisibility(View.GONE);
									}else{
										JiaocheLocationAdapter adapter = new JiaocheLocationAdapter(DetailCarActivity.this);
										jiaoche_location_gv.setAdapter(adapter);
										adapter.setDataList(jiaocheLocationList);
									}
									// The self-description text and feature items come from the
									// nested content object.
									JSONObject jsonMsg = json.optJSONObject("content");
									info.put("text", jsonMsg.optString("text"));
									JSONArray arrayMsg = jsonMsg.optJSONArray("characteristic");
									Carpropert.clear();
									for (int i = 0; i < arrayMsg.length(); i++) {
										JSONObject jsonObject = arrayMsg.getJSONObject(i);
										Map<String, String> map1 = new HashMap<String, String>();
										map1.put("text", jsonObject.optString("text"));
										map1.put("url", jsonObject.optString("url"));
										Carpropert.add(map1);
									}
									JSONArray arrayAttentions = json.optJSONArray("attentions_has_icon");
									Attentions.clear();
									for (int i = 0; i < arrayAttentions.length(); i++) {
										JSONObject jsonObject = arrayAttentions.optJSONObject(i);
										Map<String, String> map1 = new HashMap<String, String>();
										map1.put("text", jsonObject.optString("text"));
										map1.put("url", jsonObject.optString("url"));
										Attentions.add(map1);
									}
									// Prices are taken by position: index 0 is the day price, 2
									// the week price and 3 the month price. Index 1 is not read.
									JSONArray arrayPrcie = json.optJSONArray("price");
									info.put("dayprice", arrayPrcie.optString(0));
									info.put("weekprice", arrayPrcie.optString(2));
									info.put("monthprice", arrayPrcie.optString(3));
									// Mileage limits are taken by position: day, week and month at
									// indexes 0, 1 and 2.
									JSONArray arrayLimit = json.optJSONArray("mile_limit");
									info.put("daylimit", arrayLimit.optString(0));
									info.put("weeklimit", arrayLimit.optString(1));
									info.put("monthlimit", arrayLimit.optString(2));
									// Owner details for the host section: name, trade count and
									// its text, response time and avatar.
									JSONObject objChengdong = json.optJSONObject("chedong");
									info.put("user_name", objChengdong.optString("user_name"));
									info.put("trade_count", objChengdong.optString("trade_count"));
									info.put("trade_count_text", objChengdong.optString("trade_count_desc"));
									info.put("response_time", objChengdong.optString("response_time"));
									info.put("avatar", objChengdong.optString("avatar"));
									JSONObject objReview = json.optJSONObject("review");
									// Reviews are parsed only when the list is not JSON null.
									if (!objReview.get("list").toString().equals("null")) {
										JSONArray rat_content = objReview.optJSONArray("list");
										ratList=JSON.parseArray(rat_content instanceof JSONArray?rat_content.toString():NBSJSONArrayInstrumentation.toString( rat_content),CarRatContent.class);
									}
									info.put("reviewCount", objReview.optString("count"));
									info.put("star", objReview.optString("star"));
									// The star score is halved for the rating bar, so "9" shows
									// 4.5 stars. An empty score makes Float.valueOf throw, which
									// ends in the retry overlay.
									detail_score.setRating((Float.valueOf(objReview.optString("star")))/2);
									JSONArray arrayrentfee_info = json.optJSONArray("rentfee_info");
									String moneyAdd="";
									// Cost lines are placed by position. Entry 0 fills the date
									// line and entry 1 the money line. Entry 2 is held and joined
									// with entry 3 as "(t2: v2+t3: v3)". Entry 4 and later fill
									// the deposit line, the last one winning.
									for (int i = 0,k=arrayrentfee_info.length(); i < k; i++) {
										String title=arrayrentfee_info.optJSONObject(i).optString("title");
										String value=arrayrentfee_info.optJSONObject(i).optString("value");
										if(i==0){
											estimated_cost_date.setText(title + ": "+ value);
										}else{

											if(i==1){
												estimated_cost_money.setText(title + ": "+ value);
											}else if(i==2){
												moneyAdd=title+": "+value;
											}else if(i==3){
												estimated_cost_money_add.setText("("+moneyAdd+"+"+title+": "+value+")");
											}else {
												estimated_cost_deposit.setText(title + ": "+ value);
											}
										}
									}
									JSONArray arrayCalender = json.getJSONArray("calender");
									calenderList=JSON.parseArray(arrayCalender instanceof JSONArray?arrayCalender.toString():NBSJSONArrayInstrumentation.toString( arrayCalender),DetailCalender.class);
									// These fields are read with getString or getInt, so a missing
									// one throws before SetDataView and leaves the retry overlay
									// shown.
									info.put("car_item_id",json.getString("car_item_id"));//carItemId
									info.put("url", json.getString("url"));
									info.put("favorite_status", json.getString("favorite_status"));
									can_sell_status=json.getInt("can_sell_status");
									info.put("rent_id", json.getString("rent_id"));//carId
									info.put("sub_title",json.getString("sub_title"));
									// The service phone comes from Constants, not from the
									// response.
									info.put("custom_tel", Constants.Phone);//telephone
									info.put("smallest_days", json.getString("smallest_days"));
									info.put("limit_day_desc", json.getString("limit_day_desc"));
									info.put("long_rent_only_tag", json.getString("long_rent_only_tag"));
									info.put("mileage_over", json.getString("mileage_over"));
									// Fills the views from the parsed state, then hides the retry
									// overlay.
									SetDataView();
									londingView_rl.setVisibility(View.GONE);
									linlay_price_bottom.setVisibility(View.VISIBLE);
								}
						} catch (Exception e) {
							e.printStackTrace();
							londingView_rl.setVisibility(View.VISIBLE);
							linlay_price_bottom.setVisibility(View.GONE);
							loadDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A network failure leaves the page behind the retry overlay.
						loadDialog.dismiss();
						londingView_rl.setVisibility(View.VISIBLE);
						linlay_price_bottom.setVisibility(View.GONE);
					}
				}));
	}

	//获取限时优惠券，未开启时5秒后再请求一次
	private void getTimelyConpon(){
		RequestParams requestParams=new RequestParams();
		// uid and iflogin are null when the user is not logged in.
		requestParams.put("uid", uid);
		requestParams.put("iflogin", iflogin);
		// isAdd is "0" on the first request and "1" on the delayed retry.
		if(is_First_Counpn){
			requestParams.put("isAdd", "0");//首次请求
		}else{
			requestParams.put("isAdd", "1");//5秒后再次自动领取
		}
		String url= Constants.INTER+"MemberUser/GetTimelyConpon?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				if(!AbStrUtil.isEmpty(content)){
					try {
						if( NBSJSONObjectInstrumentation.init(content).getInt("status")==1){
							JSONObject json =  NBSJSONObjectInstrumentation.init(content);
							// When the coupon is open, the countdown frame is shown with the
							// seconds left until time_limit. When the timer stops it posts what=1
							// to hand, which hides the frame.
							if(json.optInt("is_open")==1){

								time_Count_Frame.setVisibility(View.VISIBLE);
								limit_msg=json.optString("msg");
								limited_Time=json.optString("time_limit");
								int times=calculateTime();
								time_Count_my.startTimer(times, 0, "", 0);
								time_Count_my.setTimerClockShowListener(new TimerClockShowView.TimerClockShowListener() {
									@Override
									public void onStop() {
										Message msg=new Message();
										msg.what=1;
										hand.sendMessage(msg);
									}
								});
								// is_pre_have 0 hides the frame, drops the icon in with an
								// animation and opens the prompt. The prompt's button shows the
								// frame again.
								if(json.optInt("is_pre_have")==0){
									time_Count_Frame.setVisibility(View.GONE);
									iv_translate.setVisibility(View.VISIBLE);
									Animation transAnimation=AnimationUtils.loadAnimation(DetailCarActivity.this, R.anim.bottom_from_up);
									transAnimation.setFillAfter(true);
									iv_translate.setAnimation(transAnimation);
									transAnimation.start();
									showLimitPrompt(limit_msg);
								}
							}else{
								// When the coupon is not open, a single retry is scheduled 5000 ms
								// later. Both flags are cleared before it calls, so the retry
								// sends isAdd "1" and schedules nothing more. onPause also clears
								// is_First_Get.
								if(is_First_Get){
									Handler handler = new Handler();
									handler.postDelayed(new Runnable(){
										public void run() {
											is_First_Counpn = false;
											is_First_Get = false;
											getTimelyConpon();
										}
									}, 1000*5);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(Throwable e, String data) {
				e.printStackTrace();
			}
		}));
	}

	/**
	 * 将详情数据填充到界面
	 */
	@SuppressLint("SimpleDateFormat")
	private void SetDataView() {

		//车辆可租、装有车机且可售时才能预订
		if(box_install==1 && can_rent==1 && can_sell_status==1&&getIntent().getBooleanExtra("isCanClick",true)){
			tv_by.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
			tv_by.setEnabled(true);
			tv_date.setEnabled(true);//可点击
		}else{
			tv_by.setBackgroundResource(R.drawable.c_bg_radius_cc);
			tv_by.setEnabled(false);
			tv_date.setEnabled(false);
		}
		mScrollView.setVisibility(View.VISIBLE);
		//顶部布局界面
		iv_collection.setVisibility(View.VISIBLE);
		iv_share.setVisibility(View.VISIBLE);
		//头图轮播
		mSlidingPlayView.setParentScrollView(mScrollView);
		mSlidingPlayView.setPageLineHorizontalGravity(Gravity.LEFT);
		// Every slide is inflated here (an earlier load's slides go first), but only the first
		// image loads now. The others load when their page is shown.
		mSlidingPlayView.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			// The slide arrays were sized from imgList in getHttpData, so index i matches imgList
			// entry i.
			mPlayView[i] = mInflater.inflate(R.layout.play_view_item, null);
			mPlayImage[i] = (ImageView) mPlayView[i].findViewById(R.id.my_imageIv);
			mPlayImage[i].setBackgroundResource(R.drawable.new_c_lod_bg);
			mSlidingPlayView.addView(mPlayView[i]);
		}
		//新能源车辆显示标识
		if("1".equals(new_energy_status)){
			car_detail_energy.setVisibility(View.VISIBLE);
		}else{
			car_detail_energy.setVisibility(View.GONE);
		}

		//初始化旋转动画
		operatingAnim = AnimationUtils.loadAnimation(DetailCarActivity.this, R.anim.c_animation_loading);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		iv_load.startAnimation(operatingAnim);

		// Only the first image is loaded here. The page listener loads each later page when it
		// appears, restarting the spinner if it was hidden.
		mTopImageDownloader.display(mPlayImage[0], imgList.get(0));
		mSlidingPlayView.setOnPageChangeListener(new AbSlidingPlayView1.AbOnChangeListener() {
			//切换时加载对应图片
			@Override
			public void onChange(final int position) {
				if(position<imgList.size()){
					if(loading_lay.getVisibility()==View.GONE){
						iv_load.startAnimation(operatingAnim);
						loading_lay.setVisibility(View.VISIBLE);
					}
					mTopImageDownloader.display(mPlayImage[position],imgList.get(position));
				}
			}
		});
		mSlidingPlayView.setOnItemClickListener(new AbSlidingPlayView1.AbOnItemClickListener() {
			@Override
			public void onClick(final int position) {
				// A tap reloads the page's image only when the spinner is hidden, so a tap during
				// a load starts no second load.
				if(position<imgList.size()){
					if(loading_lay.getVisibility()==View.GONE){
						iv_load.startAnimation(operatingAnim);
						loading_lay.setVisibility(View.VISIBLE);
						mTopImageDownloader.display(mPlayImage[position], imgList.get(position));
					}
				}
			}
		});
		//标题
		String title="";
		// Titles longer than 25 characters keep 25 characters and get "...", so a 30-character
		// title becomes 28 characters.
		if (info.get("title").length() > 25) {
			title= info.get("title").substring(0, 25) + "...";
		}else{title=info.get("title");}
		tv_title.setText(title);
		tv_title_top.setText(title);
		setB(SCROLLSTATE);
		String sub_title="";
		if (info.get("sub_title").length() > 25) {
			sub_title=info.get("sub_title").substring(0, 25) + "...";
		}else{
			sub_title=info.get("sub_title");
		}
		tv_sub_title.setText(sub_title);
		//设置日包均价
		dayprice=info.get("dayprice");
		String mileage_over=info.get("mileage_over");
		// The over-mileage note is hidden when empty and shown in parentheses otherwise.
		if(AbStrUtil.isEmpty(mileage_over)){
			mileage_limit_title.setVisibility(View.GONE);
		}else{
			mileage_limit_title.setText("("+mileage_over+")");
		}
		// Text before 元 is 22dp and the rest is 15dp. The price must contain 元, or indexOf gives
		// -1, setSpan throws, and getHttpData's catch shows the retry overlay.
		Spannable weekSpan1 = new SpannableString(
				dayprice);
		weekSpan1.setSpan(new AbsoluteSizeSpan(
				(int) AbViewUtil.dip2px(context, 22)), 0,dayprice.indexOf("元"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		weekSpan1.setSpan(new AbsoluteSizeSpan(
				(int) AbViewUtil.dip2px(context, 15)), dayprice.indexOf("元"),
				dayprice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_dayprice.setText(weekSpan1);
		//设置周包均价

		String weekprice=info.get("weekprice");
		// The week price uses 14dp and 10dp split at 元, and the month price uses 15dp and 11dp.
		Spannable weekSpan = new SpannableString(
				weekprice);
		weekSpan.setSpan(new AbsoluteSizeSpan(
				(int) AbViewUtil.dip2px(context, 14)), 0, weekprice.indexOf("元"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		weekSpan.setSpan(new AbsoluteSizeSpan(
				(int) AbViewUtil.dip2px(context, 10)), weekprice.indexOf("元"),
				weekprice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_weekprice.setText(weekSpan);

		String monthprice=info.get("monthprice");
		Spannable MonthSpan = new SpannableString(
				monthprice);
		MonthSpan.setSpan(new AbsoluteSizeSpan(
				(int) AbViewUtil.dip2px(context, 15)), 0, monthprice.indexOf("元"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		MonthSpan.setSpan(new AbsoluteSizeSpan(
				(int) AbViewUtil.dip2px(context, 11)), monthprice.indexOf("元"),
				monthprice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_monthprice.setText(MonthSpan);

		String daylimit=info.get("daylimit");
		Spannable daylimitSpan = new SpannableString(
				daylimit);
		// The last four characters are small and the rest large. A 10-character limit text gives
		// characters 0–5 at 15dp and 6–9 at 12dp, and the text needs at least 4 characters.
		daylimitSpan.setSpan(new AbsoluteSizeSpan((int)bigSize), 0, daylimit.length()-4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		daylimitSpan.setSpan(new AbsoluteSizeSpan((int) smallSize), daylimit.length()-4,
				daylimit.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_dayLimit.setText(daylimitSpan);

		String weeklimit=info.get("weeklimit");
		Spannable weeklimitSpan = new SpannableString(
				weeklimit);
		weeklimitSpan.setSpan(new AbsoluteSizeSpan((int)bigSize), 0, weeklimit.length()-4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		weeklimitSpan.setSpan(new AbsoluteSizeSpan((int)smallSize), weeklimit.length()-4,
				weeklimit.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_weekLimit.setText(weeklimitSpan);

		String monthlimit=info.get("monthlimit");
		Spannable monthlimitSpan = new SpannableString(
				monthlimit);
		monthlimitSpan.setSpan(new AbsoluteSizeSpan((int)bigSize), 0, monthlimit.length()-4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		monthlimitSpan.setSpan(new AbsoluteSizeSpan((int)smallSize), monthlimit.length()-4,
				monthlimit.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_monthLimit.setText(monthlimitSpan);


		tv_msg_title.setText("(车牌号:"+info.get("contentPlate")+")");
		// An empty self-description shows the placeholder text.
		if (HttpUntil.isEmpty(info.get("text"))) {
			tv_msg.setText("暂无自述");
		} else {
			tv_msg.setText(info.get("text"));
		}
		// Each grid is hidden when its list is empty. Otherwise it gets a GridViewAdapter in
		// DESCRIPTION or NOTICE mode.
		if (Carpropert!=null&&Carpropert.size() != 0) {
			msgGridview.setAdapter(new GridViewAdapter(this, Carpropert,DESCRIPTION));
		}else{
			msgGridview.setVisibility(View.GONE);
		}
		if (Attentions!=null&&Attentions.size() != 0) {
			grid_zuche.setAdapter(new GridViewAdapter(this, Attentions, NOTICE));
		}else{
			grid_zuche.setVisibility(View.GONE);
		}
		tv_user.setText(info.get("user_name"));
		// The trade row is shown only when trade_count_text is non-empty, while its label shows
		// trade_count.
		if (AbStrUtil.isEmpty(info.get("trade_count_text"))) {
			tv_zucheng_ll.setVisibility(View.GONE);
		} else {
			tv_zucheng_ll.setVisibility(View.VISIBLE);
		}
		tv_zucheng.setText("预定 " + info.get("trade_count") + "次");
		tv_responsetime.setText("平均响应" + info.get("response_time"));
		bitmapUtils.display(iv_head, info.get("avatar"));
		assessTxt.setText(info.get("reviewCount") + "条" + "评价");
		// Only the first review is shown. Without reviews the review block is hidden and the
		// empty-state text is cleared.
		if (ratList!=null&&ratList.size() != 0) {
			car_detail_assess_layout.setVisibility(View.VISIBLE);
			tv_assess_no.setVisibility(View.GONE);
			CarRatContent carEvaluate = ratList.get(0);
			car_detail_assess_name.setText(carEvaluate.getUser_name());
			car_detail_assess_date.setText(carEvaluate.getCreate_time()+"租用");

			car_detail_assess_content.setText(carEvaluate.getContent());
		} else {
			car_detail_assess_layout.setVisibility(View.GONE);
			tv_assess_no.setText("");
		}
		//是否已收藏
		if ("1".equals(info.get("favorite_status"))) {
			isCollection = true;
			setB(SCROLLSTATE);
		}
		loadDialog.dismiss();
	}

	public void MyClick(View v) {
		switch (v.getId()) {
		case R.id.detail_tell://向服务人员拨打电话
			SystemUtil.dialPhone(this,info.get("custom_tel"));
			break;
		case R.id.car_top_rent:
			// Logs the analytics event chosen by the entry path, then opens the rent screen.
			switch (um_order_process_count) {
			case 0:
				MobclickAgent.onEvent(this, "NEIGHBH_LIST_enterCarDetail_immediatelyRent");
				break;
			case 1:
				MobclickAgent.onEvent(this, "Now rent");
				break;
			case 2:
				MobclickAgent.onEvent(this, "Vehicle details_Now rent");
				break;

			default:
				break;
			}

			Intent intentOrder = new Intent(DetailCarActivity.this, RentAuthA.class);
			intentOrder.putExtra("id", id);
			intentOrder.putExtra("isSearchCar", isSearchCar);
			intentOrder.putExtra("um_order_process_count", um_order_process_count);
			startActivity(intentOrder);
			overridePendingTransition(R.anim.c_left_to_right_in,
					R.anim.c_left_to_right_out);
			break;
		case R.id.car_detail_back:
			ActivityManager.finishCurrent();
			break;
		case R.id.car_detail_liucheng:
			Intent liuchengIntent = new Intent(this,
					UrlIntentDefaultActivity.class);
			liuchengIntent.putExtra("url", Constants.urlLiucheng);
			startActivity(liuchengIntent);
			break;
		case R.id.car_detail_collection:
			Favorite();
			break;
		case R.id.car_detail_share:
			// Builds the share popup anchored to the title bar and fetches the share address.
			mPopUtil = new SharePopUtil(this, true, id, car_detail_title_bar);
			mPopUtil.getUrlAddress();
			break;
		case R.id.frame_limit_conpon:
			// Hides the countdown frame and shows the coupon prompt. The prompt's button shows the
			// frame again.
			time_Count_Frame.setVisibility(View.GONE);
			showLimitPrompt(limit_msg);
			break;
		case R.id.car_detail_rent:
			// The fast-matching path posts the chosen car to the schedule endpoint. A scheduled
			// order posts at once, and other cases first show a confirm dialog with the
			// dialog_message extra.
			if(isFastMeet){
				if (isSaveOrder) {//正常排单，
					RequestParams req = new RequestParams();
					// The request id is read from preferences, not from the request_id extra.
					req.put("requestId", BJApplication.getPerferenceUtil().getPerString("request_id", ""));
					req.put("rentId", id);
					req.put("fromType",Constants.qudaoId);
					loadDialog.show();

					String url=Constants.INTER;
					if(isSaveOrder){
						url+="ScheduleRefuseCar/RenterSelectedRent?";
					}else{
						url+="ScheduleCar/RenterSelectedRent?";
					}
					BJApplication.getHttpClientProcessor().post(context, url,ParamsUtil.getSignParams("post",req),
							new HttpResponseHandlerS() {

								@Override
								public void onSuccess(String content) {
									loadDialog.dismiss();
									// The response is handled only when
									// ParamsUtil.isLoginByOtherActivity returns false.
									if(!ParamsUtil.isLoginByOtherActivity(content,(Activity) context)){
										try {
											JSONObject json= NBSJSONObjectInstrumentation.init(content);
											// A positive status opens RentActivity with the new trade_id.
											// Anything else shows the server message.
											if(json.getInt("status")>0){
												String trade_id=json.getString("trade_id");
												Intent intent=new Intent(context,RentActivity.class);
												intent.putExtra("flag", 1);
												intent.putExtra("check", false);
												intent.putExtra("trade_id", trade_id);//显示的订单号
												intent.putExtra("isSaveOrder", isSaveOrder);
												context.startActivity(intent);
											}else{
												ToastUtil.showBottomtoast(context,json.getString("info"));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onFailure(Throwable e, String data) {
									loadDialog.dismiss();
									ToastUtil.showBottomtoast(context,"宝亲!您的网络不给力哦");
								}
							});
				}else{//快速排单,提示
					ad=MyTools.showDialogue(context, getIntent().getStringExtra("dialog_message"), "确定","取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
							RequestParams req = new RequestParams();
							req.put("requestId", BJApplication.getPerferenceUtil().getPerString("request_id", ""));
							req.put("rentId", id);
							req.put("fromType",Constants.qudaoId);
							loadDialog.show();

							String url=Constants.INTER;
							if(isSaveOrder){
								url+="ScheduleRefuseCar/RenterSelectedRent?";
							}else{
								url+="ScheduleCar/RenterSelectedRent?";
							}
							BJApplication.getHttpClientProcessor().post(context, url,ParamsUtil.getSignParams("post",req),
									new HttpResponseHandlerS() {

										@Override
										public void onSuccess(String content) {
											loadDialog.dismiss();
											if(!ParamsUtil.isLoginByOtherActivity(content,(Activity) context)){
												try {
													JSONObject json= NBSJSONObjectInstrumentation.init(content);
													if(json.getInt("status")>0){
														String trade_id=json.getString("trade_id");
														Intent intent=new Intent(context,RentActivity.class);
														intent.putExtra("flag", 1);
														intent.putExtra("check", false);
														intent.putExtra("trade_id", trade_id);//显示的订单号
														intent.putExtra("isSaveOrder", isSaveOrder);
														context.startActivity(intent);
													}else{
														ToastUtil.showBottomtoast(context,json.getString("info"));
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}

										@Override
										public void onFailure(Throwable error, String content) {
											loadDialog.dismiss();
										}
									});
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					},null,0,true, true,false);
				}
			}else{//列表

				// The list path logs the analytics event and opens the rent screen with any stored
				// pickup and return times.
				switch (um_order_process_count) {
				case 0:
					MobclickAgent.onEvent(this, "NEIGHBH_LIST_enterCarDetail_immediatelyRent");
					break;
				case 1:
					MobclickAgent.onEvent(this, "Now rent");
					break;
				case 2:
					MobclickAgent.onEvent(this, "Vehicle details_Now rent");
					break;

				default:
					break;
				}

				Intent intentOrder1 = new Intent(DetailCarActivity.this, RentAuthA.class);
				intentOrder1.putExtra("id", id);
				intentOrder1.putExtra("isSearchCar", isSearchCar);
				intentOrder1.putExtra("um_order_process_count", um_order_process_count);

				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Stored times are in seconds, with -1 meaning unset. They are multiplied by 1000
				// for milliseconds and sent as formatted text, so a stored 1,000,000 becomes
				// 1,000,000,000 ms before formatting.
				if(BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L)>0){
					intentOrder1.putExtra("startDate",sdf.format((BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L))*1000L));

				}
				if(BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1L)>0){
					intentOrder1.putExtra("endDate",sdf.format((BJApplication.getPerferenceUtil().getNokeyLong("returnTime", -1L))*1000L));

				}
				startActivity(intentOrder1);
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
			}

			break;
		case R.id.car_details_activity_btn:
			// The popup opens only if it is not already showing, and each opening refreshes the
			// share button's text.
			if (!pop_activity.isShowing()) {
				pop_activity.showAsDropDown(car_detail_title_bar);
				getCouponInfo();
			}
			break;
		case R.id.car_assess_linlay_more:
			Intent assessIntent = new Intent(this, DetailAssessA.class);
			// The review list is keyed by car_item_id, not by the rent id.
			assessIntent.putExtra("id", info.get("car_item_id"));
			startActivity(assessIntent);
			break;
		case R.id.car_estimated_cost_txt:
			Intent webIntent=new Intent(this,WebViewUtil.class);
			webIntent.putExtra("url", "http://www.rental-app.example/Inapp/company/yugufeiyong.html");
			webIntent.putExtra("title", "预估费用说明");
			startActivity(webIntent);
			break;
		case R.id.look_more_car_detail_btn:
		case R.id.car_detail_date:
			// Checks run in order: for sale, then rentable, then device installed. Each failure
			// shows its own message, except a missing device, which does nothing.
			if(can_sell_status==1){
				if(can_rent==1){
					if(box_install==1){
						MobclickAgent.onEvent(this, "NEIGHBH_LIST_enterCarDetail_fromCalendarControlToChooseDate");
						Intent calendarIntent=new Intent(this,RentCalendarActivity.class);
						calendarIntent.putExtra("carItemId", id);
						// Opens the calendar with 12 as numIndex, no preselected time, start-date
						// selection, no time picker, and the restriction and minimum-rent texts.
						calendarIntent.putExtra("numIndex", 12);
						calendarIntent.putExtra("selDateTime", "");
						calendarIntent.putExtra("isStart", true);
						calendarIntent.putExtra("isShowTime", false);
						calendarIntent.putExtra("xianxingOfWeek", xianxingOfWeek);
						calendarIntent.putExtra("bukezuOfHour", bukezuOfHour);
						startActivity(calendarIntent);
					}
				}else{//不可以租
					ToastUtil.showBottomtoast(this,can_not_rent_msg);
				}
			}else{//暂不可租
				ToastUtil.showBottomtoast(this,"该车暂时不可租用");
			}

			break;

		case R.id.left_arrow_iv:
			// Steps back one address. The index is restored when it would drop below 0, so the
			// first address stays selected.
			locationIndex--;
			if(locationIndex>=0){
				startLocation(locationIndex);
			}else{
				locationIndex++;
			}
			break;
		case R.id.right_arrow_iv:
			// Steps forward one address. The index is restored when it would reach the list size.
			locationIndex++;
			if(locationIndex<addressList.size()){
				startLocation(locationIndex);
			}else{
				locationIndex--;
			}
			break;
		default:
			break;
		}
	}
	//收藏相关
	private void Favorite() {
		RequestParams params = new RequestParams();
		String url;
		// The endpoint depends on the current state: a favorite is removed, otherwise added.
		if (isCollection) {
			url = Constants.INTER + "Car/removeFavorite?";
		} else {
			url = Constants.INTER + "Car/addFavorite?";
		}
		params.put("uid", uid);
		params.put("iflogin", iflogin);
		params.put("rent_id", id);
		params.put("item_id", info.get("car_item_id"));
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil
				.getSignParams("post", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							if ("1".equals(json.getString("status"))) {
								// The flag flips only after the server returns status "1". setB
								// then redraws the heart, and a failure leaves the state as it
								// was.
								isCollection = !isCollection;
								if (isCollection) {
									ToastUtil.showBottomtoast(DetailCarActivity.this,"收藏成功");
								} else {
									ToastUtil.showBottomtoast(DetailCarActivity.this, "取消收藏成功");
								}
								setB(SCROLLSTATE);
							} else {
								ToastUtil.showBottomtoast(DetailCarActivity.this,"操作失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// The dialog is dismissed only if it is still showing, then the failure
						// message is shown.
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(DetailCarActivity.this,"操作失败");
					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After login (result 2001) the user fields are reloaded and the whole page is fetched
		// again.
		if(requestCode==2001&&resultCode==RESULT_OK){
			BJApplication.getMYIntance().isLogin = true;
			uid = BJApplication.getInstance().mUser.getUid();
			iflogin = BJApplication.getInstance().mUser.getIfLogin();
			getHttpData();
		}
		// Results 1001 and 1023 pass OK back to the caller and close this page.
		if((requestCode==1001|| requestCode==1023)&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			ActivityManager.finishCurrent();
		}
		// Result 2023 refreshes the share button text when logged in.
		if(requestCode==2023 && resultCode==RESULT_OK){
			if(BJApplication.getMYIntance().isLogin){
				getCouponInfo();
			}
		}

	}

	@Override
	public void onCloseImageClick() {
		// Clears the flag set to true in onCreate.
		BJApplication.getMYIntance().AdvertForDetail = false;
	}

	private void getCouponInfo() {
		String url=Constants.INTER+"Share/GetCouponInfo?";
		RequestParams requestParams=new RequestParams();
		// Fixed query values: no order id, shareType 1, page 13 and award 2.
		requestParams.put("orderId", "");
		requestParams.put("shareType", 1);
		requestParams.put("shareFromPage", 13);
		requestParams.put("shareAwards", 2);
		BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String content) {
				if(!ParamsUtil.isLoginByOtherActivity(content,(Activity) context)){
					try {
						JSONObject json= NBSJSONObjectInstrumentation.init(content);
						JSONObject detailObject=json.getJSONObject("detail");
						// On status 1 the share button shows share_content. Errors are caught and
						// the text stays unchanged.
						if(json.getInt("status")==1){
							mShare.setText(detailObject.optString("share_content"));
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String data) {
				ToastUtil.showBottomtoast(context,"宝亲!您的网络不给力哦");
			}
		});
	}
	//限时优惠相关的
	private void initLimit() {
		// Inflates the prompt view once. showLimitPrompt later places it in its dialog.
		limitView = mInflater.inflate(R.layout.limit_discount_prompt, null);
		limit_discount_msg = (TextView) limitView.findViewById(R.id.limit_discount_text);
		limit_discount_btn = (Button) limitView.findViewById(R.id.limit_discount_btn);
		limit_discount_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the prompt shows the countdown frame again.
				limitDialog.dismiss();
				time_Count_Frame.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Created while the activity is built, so it uses the main thread's looper. what=1 comes from
	 * the countdown's stop callback and hides the frame.
	 */
	Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				time_Count_Frame.setVisibility(View.GONE);
			}
		};
	};

	public void showLimitPrompt(final String content) {
		// The message is updated on every call, even when the dialog already exists.
		limit_discount_msg.setText(content);
		// The dialog is built once, cannot be cancelled, so only its button closes it, and is 67%
		// of the screen width. A 1080px screen gives 723px.
		if (limitDialog == null) {
			limitDialog = new Dialog(context, R.style.dialog_alert_limit);
			limitDialog.setContentView(limitView);
			limitDialog.setCancelable(false);
			Window dialogWindow = limitDialog.getWindow();
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			p.width = (int) (d.getWidth() * 0.67); // 宽度设置为屏幕宽度的0.67
			dialogWindow.setAttributes(p);
			limitDialog.show();
		} else {
			limitDialog.show();
		}
	}

	/** 计算时间 */
	private int calculateTime() {
		long time=0;
		long currentTime=0;
		// The current time is formatted and parsed again, which drops milliseconds to match the
		// precision of time_limit.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String current_Time=sdf.format(Calendar.getInstance().getTime());
		try {
			Date dateC = sdf.parse(current_Time);
			currentTime=dateC.getTime();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// If time_limit fails to parse, limitTime keeps its earlier value, 0 on first use, and
			// the result is negative.
			Date date=sdf.parse(limited_Time);
			limitTime=date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns the whole seconds left. A deadline 90 seconds ahead gives 90.
		time=(limitTime-currentTime)/1000;
		return (int) time;
	}


	//获取附近的相关推荐车辆
	private void getRecommendCarDate() {
		RequestParams params=new RequestParams();
		// Coordinates prefer the app's special values, then stored "lng"/"lat", then the app's
		// current lon/lat.
		if(!AbStrUtil.isEmpty(BJApplication.getMYIntance().speciallngX)){
			params.put("lngX",BJApplication.getMYIntance().speciallngX);
		}else{
			params.put("lngX",BJApplication.getPerferenceUtil().getNokeyString("lng", ""+BJApplication.getMYIntance().lon));
		}
		if(!AbStrUtil.isEmpty(BJApplication.getMYIntance().speciallatY)){
			params.put("latY",BJApplication.getMYIntance().speciallatY);
		}else{
			params.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", ""+BJApplication.getMYIntance().lat));
		}
		params.put("radius","5");
		// Sends a 5-unit radius, the numeric day price (the part before 元) and the car item id.
		params.put("carPrice", subStrForMath(dayprice));//限价
		params.put("rentContentId", info.get("car_item_id"));
		String url= Constants.INTER+"Car/GetInterfixCarList?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getParams(params), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				// The coupon request starts before this response is parsed, so it runs whatever
				// the result.
				getTimelyConpon();
				try {
					JSONObject jsonObject= NBSJSONObjectInstrumentation.init(content);
					if(jsonObject.getInt("status")==1){
						JSONArray listArray=jsonObject.optJSONArray("list");
						myList=JSON.parseArray(listArray instanceof JSONArray?listArray.toString():NBSJSONArrayInstrumentation.toString( listArray),CarRecommend.class);
						if(myList.size()==0||myList==null){
							ll_detailGallery.setVisibility(View.GONE);
						}else{
							//显示推荐车辆
							ll_detailGallery.setVisibility(View.VISIBLE);
							detailGalleryAdatper=new DetailGalleryAdatper(context, myList);
							detailGallery.setAdapter(detailGalleryAdatper);
							// Selecting Integer.MAX_VALUE/2 lets the gallery scroll both ways.
							// With 3 cars, 1073741823 % 3 = 0, so it starts on the first car.
							detailGallery.setSelection(Integer.MAX_VALUE/2);
							detailGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Gallery positions are folded back with position % size.
									// Position 1073741824 with 3 cars maps to car 1.
									int realPosition=position;
									if(myList.size()>0){
										realPosition=position%myList.size();
									}
									// Opens another detail page for the tapped car.
									Intent intent=new Intent(DetailCarActivity.this,DetailCarActivity.class);
									intent.putExtra("id", myList.get(realPosition).getRent_content_id());
									startActivity(intent);
								}
							});
							detailGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(AdapterView<?> parent,
										View view, int position, long id) {
									int realPosition=position;
									if(myList.size()>0){
										realPosition=position%myList.size();
									}
									detailGalleryAdatper.setSelectItem(realPosition);
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
						}
					}else{
						ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e, String data) {
			}
		}));
	}
	class MyAdapter extends BaseAdapter {
		/**
		 * Date strings shown one per grid cell in white.
		 */
		private String[] dates;
		public MyAdapter(String[] array) {
			this.dates= array;
		}
		@Override
		public int getCount() {
			return dates == null ? 0 : dates.length;
		}
		@Override
		public Object getItem(int position) {
			return dates[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.discount_date_gridview_item, null);
			TextView textview=(TextView) view.findViewById(R.id.tv_discount_gridview_item);
			textview.setTextColor(Color.WHITE);
			textview.setText(dates[position]);
			return view;
		}
	}

	class ActivityDescAdapter  extends BaseAdapter {
		/**
		 * One promotion object per row.
		 */
		public JSONArray  JSONArray;
		public ActivityDescAdapter(JSONArray  array) {
			this.JSONArray= array;
		}
		@Override
		public int getCount() {
			return JSONArray.length();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(DetailCarActivity.this).inflate(
					R.layout.item_car_detail_new_dialog_activity, parent, false);
			TextView activity_theme=(TextView) view.findViewById(R.id.activity_theme);
			LinearLayout date_lay=(LinearLayout) view.findViewById(R.id.activity_date_lay);
			GridView date_gridview=(GridView) view.findViewById(R.id.activity_date_gridview);
			TextView activity_content=(TextView) view.findViewById(R.id.activity_content);
			TextView date_desc=(TextView) view.findViewById(R.id.activity_date_desc);
			JSONObject jsonObject=JSONArray.optJSONObject(position);
			activity_theme.setText("活动主题："+jsonObject.optString("title"));
			String dateActivity=jsonObject.optString("activity_date");
			// No activity_date hides the date block. A comma-separated value becomes a grid, and a
			// single value shows as text.
			if(AbStrUtil.isEmpty(dateActivity)){
				date_lay.setVisibility(View.GONE);
			}else{
				date_lay.setVisibility(View.VISIBLE);
				if(dateActivity.contains(",")){
					date_gridview.setVisibility(View.VISIBLE);
					date_desc.setVisibility(View.GONE);
					String dates[] =dateActivity. split(",");
					date_gridview.setAdapter( new MyAdapter(dates));
				}else{
					date_gridview.setVisibility(View.GONE);
					date_desc.setVisibility(View.VISIBLE);
					date_desc.setText(dateActivity);
				}
			}

			activity_content.setText(jsonObject.optString("content"));
			return view;
		}


	}
	/**
	 * Returns the text before the first 元: "200元/天" gives "200". Without 元 the whole string is
	 * returned.
	 */
	public  String subStrForMath(String str){
		return str.split("元")[0];
	}
	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause to the map view.
		location_mv.onPause();
		// Stops getTimelyConpon from scheduling its delayed retry once the page has been left.
		is_First_Get = false;
		//友盟统计
		MobclickAgent.onPause(this);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the map view's state with the activity's.
		location_mv.onSaveInstanceState(outState);
	}
	@Override
	public void onDestroy() {
		// The map is destroyed before super.onDestroy, the AMap reference is dropped, and the
		// activity is removed from ActivityManager.
		location_mv.onDestroy();
		aMap = null;
		ActivityManager.finishByActivity(DetailCarActivity.this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only a fix with error code 0 is used. It clears all map overlays, including the center
		// marker, stores the fix, stops the client and centers the map at zoom 15.
		if (location != null && location.getErrorCode()==0 ) {
			aMap.clear();
			geoLat=location.getLatitude();
			geoLng=location.getLongitude();
			stopLocation();
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(geoLat, geoLng), 15f));
		}
	}
}
