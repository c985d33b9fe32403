/*
 * Shows a car owner's rental car screen and acts on it. Each onResume fetches the rent record from
 * MemberCar/index and fills one of two layouts. A rent status other than "2" gets the
 * publishing-progress layout with an edit list; "2" gets the rental layout with order counts,
 * prices, rating and a calendar. Network callbacks post to handlers that set the title, rebuild
 * the slider and report errors. The rental switch drives a chain: turning it on shows a duration
 * dialog built from SetSellStatus data, which leads to date setting or a reason wheel posted to
 * SetNotRentReason. Fields such as rentId, list_rent and imgList are rewritten by getData and read
 * by the click handlers.
 */
package com.dalribex.bjyx.activity.common.chedong.center;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.sliding.AbSlidingPlayView.AbOnChangeListener;
import com.ab.view.wheel.AbWheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.chedong.center.CarApplyOnlineActivity;
import com.dalribex.bjyx.adapter.MyDateAdapter;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.common.car.OrdersMgrActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.device.LocationActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.CarPrice;
import com.dalribex.bjyx.model.CarSupportTypeBean;
import com.dalribex.bjyx.model.ChuZu_Date;
import com.dalribex.bjyx.model.MineCarClass;
import com.dalribex.bjyx.model.MineCarRentClass;
import com.dalribex.bjyx.model.MineCartagStatus;
import com.dalribex.bjyx.model.RentType;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.activity.user.my.BalanceDetailActivity;
import com.dalribex.bjyx.activity.user.my.DalribexBoxActivity;
import com.dalribex.bjyx.my.CommentsA;
import com.dalribex.bjyx.my.HaveBoxElectronicKeyActivity;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.my.MineCarAdapterD;
import com.dalribex.bjyx.my.MoreSetActivity;
import com.dalribex.bjyx.my.NoHaveBoxElectronicKeyActivity;
import com.dalribex.bjyx.my.NoRentalReasonItemAdapter;
import com.dalribex.bjyx.my.ReservationManagement;
import com.dalribex.bjyx.activity.common.pay.LLPayHaveCardActivity;
import com.dalribex.bjyx.activity.common.publish.CarDescriptionFrgActivity;
import com.dalribex.bjyx.activity.common.publish.CarInfoActivity;
import com.dalribex.bjyx.activity.common.publish.DiscountDayListActivity;
import com.dalribex.bjyx.activity.common.publish.DiscountDaySetActivity;
import com.dalribex.bjyx.activity.common.publish.IdentityAcitivity;
import com.dalribex.bjyx.publish.MyCar_EditCar_SetDateA;
import com.dalribex.bjyx.activity.common.publish.PublishFragment;
import com.dalribex.bjyx.activity.common.publish.RentalSetActivity;
import com.dalribex.bjyx.activity.common.publish.RentalPriceActivity;
import com.dalribex.bjyx.activity.common.publish.SetJiaocheLocationActivity;
import com.dalribex.bjyx.publish.StepThirdF_AddPics;
import com.dalribex.bjyx.activity.common.publish.UploadDocumentsActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.qrode.create.QRCodeUtil;
import com.dalribex.bjyx.view.AbSlidingPlayView;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.ElasticScrollView;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.dalribex.bjyx.view.ShareRedUtil;
import com.dalribex.bjyx.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for most views and the checked-change listener for both switches,
 * routing by view id in onClick and onCheckedChanged.
 */
public class MineCarActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {
	public static boolean btn_showmore;
	/**
	 * Rental on/off switch. Its checked changes reach onCheckedChanged, where isLoad decides
	 * whether turning it off posts sellStatus 1 to the server.
	 */
	@AbIocView(id=R.id.SwitchButton1)
	UISwitchButton SwitchButtonAll;
	@AbIocView(id=R.id.SwitchButton_shijia)
	UISwitchButton SwitchButton_shijia;
	@AbIocView(id=R.id.shijia_setting_rl)
	RelativeLayout shijia_setting_rl;
	MineCarAdapterD adapterD;
	FrameLayout slidingplayView;
	private RelativeLayout daichulis, jinxingzhong_lay;
	private LinearLayout bukezu_lay;
	private TextView daichuli_count, jinxing_count, pingjia_count;
	private TextView jinxing, pingjia;
	private MyListView sListView;
	@AbIocView(id=R.id.tolook)
	ImageView tolook;
	private LinearLayout car_already;
	private String can_trade;
	private String rewcount;
	private String wait_handle_count;
	private String incount;
	private ImageView car_img;
	private TextView car_name, car_number, car_speed_type, car_price,
			car_jiedanlv,oilTv;
	@AbIocView(id=R.id.tupian)
	ImageView tupian;
	private RatingBar car_retingbar;
	private TextView review_count, t_can_trade;
	TextView car_no_now;
	private TextView tv_num;
	TextView brand;
	private TextView car_top_rent;
	private TextView carstatus;
	Button btn_car_jiankong, btn_car_zudan;
	LinearLayout btn_car_prev, btn_car_next;

	private RelativeLayout daipingjia_lay;
	private ElasticScrollView elasticScrollView;
	private GridView gridView;
	/**
	 * Set to Constants.Phone by both load branches and passed to DalribexBoxActivity when the
	 * car's device imei is "0".
	 */
	private String tel = "";
	AbSlidingPlayView mSlidingPlayView;
	private LinearLayout bottom_lay, carApplyOnline;
	/**
	 * Not filled in the code shown here; the per-load data lives in list_rent and tagStatus.
	 */
	MineCarClass carClass = new MineCarClass();
	/**
	 * Picture URLs for the slider. getData refills it and leaves at least one entry, an empty
	 * placeholder when the server sends none, because playView reads index 0 unconditionally.
	 */
	private List<String> imgList = new ArrayList<String>();
	/**
	 * getData sizes this array and mPlayImage to imgList's length before posting message 128, so
	 * playView has one slot per picture.
	 */
	private View[] mPlayView = null;
	private ImageView[] mPlayImage = null;
	private AbImageDownloader mTopImageDownloader = null;
	/**
	 * Replaced by parsing the rent object on each successful load. Click handlers read the rent
	 * id, car item id, brand and device imei from it, so before the first load they see this empty
	 * default instance.
	 */
	MineCarRentClass list_rent = new MineCarRentClass();
	MineCartagStatus tagStatus = new MineCartagStatus();
	/**
	 * 服务费是否支付成功
	 */
	private boolean isSuccess;
	private List<CarPrice> pricelist = new ArrayList<CarPrice>();
	// 车辆状态
	private String carState;
	// 车辆状态进度
	private int progress;
	@AbIocView(id=R.id.progress)
	private TextView text_progress;
	@AbIocView(id=R.id.progress_desc)
	private TextView text_progress_desc;
	@AbIocView(id=R.id.progress_)
	private TextView text_progress_;
	private String state;
	private Boolean fromReg = false;
	/**
	 * Set true only when a load finds can_trade "0". While it is false, unchecking SwitchButtonAll
	 * does not call getSellStatus(1), so resets made by the code do not reach the server.
	 */
	private boolean isLoad = false;
	@AbIocView(id=R.id.Noonline)
	private LinearLayout noonlie;
	@AbIocView(id=R.id.slider)
	private TextView slider;
	@AbIocView(id=R.id.zuojia_dianziyaoshis)
	private LinearLayout zuojia_dianziyaoshis;
	//保险服务费
	private RelativeLayout rl_insurance_setup_fee;
	private ImageView im_insurance_setup_fee_help;
	private TextView tv_insurance_setup_fee_help_arrow;
	private TextView tv_insurance_setup_fee;
	private List<TopImage> imgListAd = new ArrayList<TopImage>();
	private ImageView mAdverLay;
	/**
	 * After getImageURI runs, it points at the local cached banner file rather than the network
	 * address. It is written by that background thread and read when SET_IMG is handled.
	 */
	private Uri mUri = null; // 网络图片的URi
	@AbIocView(id=R.id.favorable_setting_help)
	private ImageView favorableHelper_iv;
	@AbIocView(id=R.id.desc_favorable_setting)
	private TextView favorableDesc_tv;
	@AbIocView(id=R.id.favorable_setting)
	private RelativeLayout favorableSetting_rl;
	@AbIocView(id=R.id.takeCarShare)
	private Button mShare;
	private String brand_des;
	private String transmission_des;
	// 二维码扫描
	@AbIocView(id=R.id.carRQcode)
	private Button carRQcode;
	private ImageView iv_carRQcode, iv_icon;
	private TextView tv_car_name, tv_car_des, tv_car_share;
	private ShareCouponInfoUtil mShareCouponInfoUtil;
	private String icon;
	private TextView rent_come;
	private TextView my_weal;
	private TextView trad_manager;
	private boolean isFromShijia;
	private boolean isFavorableSetting;
	// 服务费是否已付款
	private int is_pay;
	/**
	 * Set only in the rental-layout branch of getData; getShareData sends it, so a QR request made
	 * before such a load sends null.
	 */
	private String car_item_id;
	private String boxplus_install_url;
	private String rentId;
	private String pay_voucher_url;
	private String progress_desc;
	private String pop_title;
	private String pop_desc;
	private String title;
	private int boxplus_support_status;
	private int boxplus_status;
	@AbIocView(id=R.id.c_head)
	private View baseView;
	/**
	 * Built by initDialog once getData_dialog succeeds, and set back to null when rental settings
	 * are opened. onCheckedChanged shows it only while it is non-null.
	 */
	private Dialog noRentalDialog;
	private TextView result;
	private String monthprice, weekprice, dayprice;
	List<ChuZu_Date> calenderList = new ArrayList<ChuZu_Date>();
	// 分享链接，生成座驾二维码
	private String share_link;
	private String reminderTitle;
	private String remindercontent;
	private List<RentType> rentTypes;
	/**
	 * Holds -1 when the intent carries no extra. Only the value 1 sends the order entries to
	 * OrdersMgrActivity with numeric statuses instead of ReservationManagement.
	 */
	private int isCorporationUser = -1;
	private ShareRedUtil mShareRedUtil;
	private int dayPrice;
	/**
	 * Filled by the pre-draw listener registered in init. getData scales the progress slider from
	 * these, so both are still 0 if the response arrives before the first pre-draw.
	 */
	private int text_progress_width;
	private int text_progress_height;

	/**
	 * What codes for mHandler: GET_SUCCESS carries the raw ad response string in msg.obj, and
	 * CONNET_FAILED is received but ignored.
	 */
	private static final int GET_SUCCESS = 1;
	private static final int CONNET_FAILED = 0;

	private ActivityDialog loadingDialog;

	/**
	 * Created on the activity's thread, so the ad response and the downloaded image reach the
	 * views there. Returning false also lets Handler's own handleMessage run, which for a plain
	 * Handler does nothing.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				String adContent = (String) msg.obj;
				JSONObject adJsonObject;
				try {
					adJsonObject = new JSONObject(adContent);
					imgListAd = JSON.parseArray(adJsonObject.getJSONArray("data").toString(),
							TopImage.class);
					// The banner shows only when at least one ad arrived and is_show is "1"; only
					// the first ad's image, link and update time are used.
					if (imgListAd.size() > 0 && adJsonObject.optString("is_show").equals("1")) {
						mAdverLay.setVisibility(View.VISIBLE);
						int updateTime = BJApplication.getPerferenceUtil()
								.getNokeyInt("mineCar_update", 0);
						String s = Constants.SDPATH;
						File mFile = new File(s, "adMine_image.png");
						// The banner file on external storage is reused across launches. When the
						// first ad's update_time differs from the stored value, the new time is
						// saved and the old file deleted, which makes getImageURI download again.
						// Example: the stored default is 0, so on first run any nonzero
						// update_time forces a fetch.
						if(updateTime != imgListAd.get(0).getUpdate_time()){
							BJApplication.getPerferenceUtil().putNokeyInt("mineCar_update", imgListAd.get(0).getUpdate_time());
							if(mFile.exists()){
								mFile.delete();
							}
						}
						if(!AbStrUtil.isEmpty(imgListAd.get(0).getImg())){
							getImageURI(imgListAd.get(0).getImg());						
						}
					}else{
						mAdverLay.setVisibility(View.GONE);
					}
				} catch (JSONException e1) {
					// A malformed response leaves the banner's visibility and image as they were.
					e1.printStackTrace();
				}
				break;
			case SET_IMG:
				Bitmap bitmap;
				try {
					// Decodes the cached file through the content resolver. If mUri is still null
					// or the file cannot be read, the exception is caught and the banner keeps its
					// previous image.
					bitmap =  MediaStore.Images.Media.getBitmap(context.getContentResolver(),
							mUri); // 先得到bitmap图片
					mAdverLay.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CONNET_FAILED:
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * A compile-time constant, so declaring it after mHandler still lets the switch above use it
	 * as a case label.
	 */
	private static final int SET_IMG = 2;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			case 64:
				my_title.setText(list_rent.getPlate_no());
				break;
			case 128:
				newImage();
				break;
			case 192:
				elasticScrollView.setVisibility(View.VISIBLE);
				ToastUtil.showBottomtoast(MineCarActivity.this,
						"宝亲!您的网络不给力哦");
				break;
			}
		};
	};

	private TextView activity_title;
	private TextView activity_content;
	private PopupWindow pop_activity;
	private View view_pop;
	private Button close;
	private ReasonDialogView reasonDialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car);
		init();
		Intent intent = getIntent();
		fromReg = intent.getBooleanExtra("fromReg", false);
		isFromShijia = intent.getBooleanExtra("isFromShijia", false);
		rentId = intent.getStringExtra("rentId");
		isCorporationUser = intent.getIntExtra("isCorporationUser", -1);
		getCouponInfo();
	}

	@Override
	public void onResume() {

		// Sends "0" when HttpUntil.isEmpty reports no rentId. getData falls back to the id in
		// publishCarParams only for a null argument, so this "0" goes to the server unchanged.
		if (HttpUntil.isEmpty(rentId)) {
			getData("0");
		} else {
			getData(rentId);
		}
		// mShareCouponInfoUtil exists only after a successful load has run initShare, so nothing
		// is called back on the first resume.
		if (mShareCouponInfoUtil != null) {
			mShareCouponInfoUtil.doCallBack();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the loading dialog when the screen leaves the foreground so it is not left
		// showing over another activity.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * Wires the layout's views and listeners, creates the loading dialog, popup and image
	 * downloader, and starts the ad request. It must run after setContentView, because every
	 * lookup depends on the my_car layout.
	 */
	private void init() {
		initTitle();
		elasticScrollView = (ElasticScrollView) findViewById(R.id.im_jiake_content);
		my_title.setText("爱车出租");

		/** 图标 **/
		reasonDialogView = new ReasonDialogView();
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setBackgroundResource(R.drawable.add_car);
		sListView = (MyListView) findViewById(R.id.xListView);
		loadingDialog = Loading.transparentLoadingDialog(this);
		mTopImageDownloader = new AbImageDownloader(this);
		// Slider pictures are requested at 360 by 240 with type 1, and the same placeholder
		// drawable stands in while loading, on error and when there is no image.
		mTopImageDownloader.setWidth(360);
		mTopImageDownloader.setHeight(240);
		mTopImageDownloader.setType(1);
		mTopImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		gridView = (GridView) findViewById(R.id.car_detail_msgGridview);
		car_top_rent = (TextView) findViewById(R.id.car_top_rent);
		mTopImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mTopImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		mSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView_head);
		car_already = (LinearLayout) findViewById(R.id.car_already);
		LinearLayout laytitle = (LinearLayout) findViewById(R.id.car_pinpai_lay);
		jinxingzhong_lay = (RelativeLayout) findViewById(R.id.jinxinzhongs);
		daichulis = (RelativeLayout) findViewById(R.id.daichulis);
		jinxing = (TextView) findViewById(R.id.jinxing);
		pingjia = (TextView) findViewById(R.id.pingjia);
		t_can_trade = (TextView) findViewById(R.id.car_rent_status);
		result = (TextView) findViewById(R.id.result);

		daipingjia_lay = (RelativeLayout) findViewById(R.id.daipingjias);

		// Drawable alpha runs from 0 to 255, so 100 leaves the brand strip's background about 39%
		// opaque.
		laytitle.getBackground().setAlpha(100);
		carstatus = (TextView) findViewById(R.id.car_status);
		brand = (TextView) findViewById(R.id.car_pinpai);

		tv_num = (TextView) findViewById(R.id.car_detail_num);
		slidingplayView = (FrameLayout) findViewById(R.id.slidingplayView);
		trad_manager = (TextView) findViewById(R.id.trad_manager);
		rent_come = (TextView) findViewById(R.id.rent_come);
		my_weal = (TextView) findViewById(R.id.my_weal);
		daichuli_count = (TextView) findViewById(R.id.daichuli_count);
		jinxing_count = (TextView) findViewById(R.id.jinxing_count);
		pingjia_count = (TextView) findViewById(R.id.pingjia_count);
		car_img = (ImageView) findViewById(R.id.car_img);
		car_name = (TextView) findViewById(R.id.car_name);
		car_speed_type = (TextView) findViewById(R.id.car_speed_type);
		car_price = (TextView) findViewById(R.id.car_price);
		car_number = (TextView) findViewById(R.id.car_number);
		car_retingbar = (RatingBar) findViewById(R.id.car_retingbar);
		review_count = (TextView) findViewById(R.id.review_count);
		car_jiedanlv = (TextView) findViewById(R.id.car_jiedanlv);
		bottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
		carApplyOnline = (LinearLayout) findViewById(R.id.morexinxi_car_online);
		findViewById(R.id.result_lay).setOnClickListener(this);
		findViewById(R.id.zuojiajiankongs).setOnClickListener(this);
		findViewById(R.id.mypingjia).setOnClickListener(this);
		findViewById(R.id.yiwanchengs).setOnClickListener(this);
		findViewById(R.id.yiquxiao).setOnClickListener(this);
		findViewById(R.id.morechuzu_car_set).setOnClickListener(this);
		findViewById(R.id.morexinxi_car_set).setOnClickListener(this);
		oilTv = (TextView) findViewById(R.id.car_oil_tv);
		carApplyOnline.setOnClickListener(this);
		bukezu_lay = (LinearLayout) findViewById(R.id.bukezu_lay);
		bukezu_lay.setOnClickListener(this);
		zuojia_dianziyaoshis.setOnClickListener(this);
		car_top_rent.setOnClickListener(this);
		daipingjia_lay.setOnClickListener(this);
		daichulis.setOnClickListener(this);
		jinxingzhong_lay.setOnClickListener(this);
		tolook.setOnClickListener(this);
		SwitchButtonAll.setOnCheckedChangeListener(this);
		SwitchButton_shijia.setOnCheckedChangeListener(this);
		mShare.setOnClickListener(this);
		carRQcode.setOnClickListener(this);
		my_title_imgBtn.setOnClickListener(this);
		favorableSetting_rl.setOnClickListener(this);
		favorableHelper_iv.setOnClickListener(this);
		setListener();
		trad_manager.setOnClickListener(this);
		rent_come.setOnClickListener(this);
		my_weal.setOnClickListener(this);
		// Stays disabled until getData sees is_rent_activity_set, so taps before then cannot open
		// a discount page with an unknown setting or price.
		favorableSetting_rl.setEnabled(false);

		// 获取textview的高
		ViewTreeObserver vto = text_progress.getViewTreeObserver();
		// Records the progress text's measured size before every draw and returns true so drawing
		// goes ahead. The listener stays registered, so the values follow later relayouts.
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				text_progress_height = text_progress.getMeasuredHeight();
				text_progress_width = text_progress.getMeasuredWidth();
				return true;
			}
		});

		// The red-packet share helper is created only when the isFirstOwner preference is not 0;
		// the default -1 also counts as not 0.
		if (BJApplication.getPerferenceUtil().getPerInt("isFirstOwner", -1) != 0) {
			mShareRedUtil = new ShareRedUtil(baseView, this,
					202);
			mShareRedUtil.getData();
		}

		tv_insurance_setup_fee = (TextView) findViewById(R.id.tv_insurance_setup_fee);
		im_insurance_setup_fee_help = (ImageView) findViewById(R.id.IM_insurance_setup_fee_help);
		im_insurance_setup_fee_help
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the fee explanation below the title bar only if it is not already
						// showing. Its texts are set by getData from car_server_info.
						if (!pop_activity.isShowing()) {
							pop_activity.showAsDropDown(baseView);
						}
					}
				});
		rl_insurance_setup_fee = (RelativeLayout) findViewById(R.id.rl_insurance_setup_fee);
		rl_insurance_setup_fee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the fee is unpaid (is_pay 0), this opens the payment page with request
				// code 2584, whose result onActivityResult uses to reload. Once paid, it opens the
				// voucher page if a voucher URL was sent.
				if (is_pay == 0) {
					Intent intent = LLPayHaveCardActivity.getInstance(MineCarActivity.this, rentId, true, true, 2);
					startActivityForResult(intent, 2584);
				} else {
					if (!TextUtils.isEmpty(pay_voucher_url)) {
						Intent intent = new Intent(MineCarActivity.this,
								UrlIntentDefaultActivity.class);
						String url = null;
						try {
							// Appends "&iflogin=" and the UTF-8 URL-encoded login token to the
							// voucher URL, so the URL is expected to carry a query string already.
							url = pay_voucher_url
									+ "&iflogin="
									+ URLEncoder.encode(BJApplication
											.getInstance().mUser.getIfLogin(),
											"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						intent.putExtra("url", url);
						startActivity(intent);
					}
				}
				
			}
		});
		tv_insurance_setup_fee_help_arrow = (TextView) findViewById(R.id.IM_insurance_setup_fee_help_arrow);
		// Runs while pop_title and pop_desc are still null; getData later writes the real texts
		// straight into activity_title and activity_content.
		initPoupWindow();
		mAdverLay = (ImageView) findViewById(R.id.advertLay);
		mAdverLay.setEnabled(true);
		// Tapping the banner opens the first ad's link in the web page activity with a
		// right-to-left transition; with no ads loaded the tap does nothing.
		mAdverLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (imgListAd.size() > 0) {
					if (!AbStrUtil.isEmpty(imgListAd.get(0).getUrl())) {
						intent.setClass(MineCarActivity.this,
								UrlIntentDefaultActivity.class);
						intent.putExtra("url", imgListAd.get(0).getUrl());
						startActivity(intent);
						overridePendingTransition(R.anim.c_right_to_left_in,
								R.anim.c_right_to_left_out);
					} else {
						// When the first ad has no link, the banner is disabled, so later taps are
						// ignored for the rest of this activity's life.
						mAdverLay.setEnabled(false);
					}
				}

			}
		});
		// Requests the banner once per creation; the response is handled by mHandler's GET_SUCCESS
		// case.
		getAdInfo(13);
	}
	/**
	 * Sends the page code as "from", and isCarOwner 1 when the Identity preference is true,
	 * otherwise 0. The raw response string or a failure is forwarded to mHandler rather than
	 * handled in the callback.
	 */
	private void getAdInfo(int carPublish) {
		String url = Constants.INTER + "List/GetAd?";
		int isCarOwner =0;
		if(BJApplication.getPerferenceUtil().getNokeyBoolean("Identity",false)){
			isCarOwner=1;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("from", carPublish);
		requestParams.put("isCarOwner", isCarOwner);
		BJApplication.getHttpClientProcessor().get(MineCarActivity.this, url,
				ParamsUtil.getParams(requestParams),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						Message message = mHandler.obtainMessage(GET_SUCCESS,
								content);
						mHandler.sendMessage(message);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Message message = mHandler.obtainMessage(CONNET_FAILED);
						mHandler.sendMessage(message);
					}
				});
	}
	/**
	 * 加载相应的图片
	 * @param urlPath
	 */
	private void getImageURI(final String urlPath) {
	        // Gets the banner image as a local file on a background thread. An existing cached
	        // file is used as is. Otherwise it sends a GET with a 5-second connect timeout, and
	        // only a 200 response is streamed to the file in 1024-byte chunks. SET_IMG is posted
	        // in every case, including when no file was obtained.
	        new Thread() {
	            public void run() {
	                InputStream is = null;
	                FileOutputStream fos = null;
	                URL url;
	                HttpURLConnection conn = null;
					String s = Constants.SDPATH;
					File mFile = new File(s, "adMine_image.png");
					if(mFile.exists()){
						mUri = Uri.fromFile(mFile);
					}else{
		                try {
		                    url = new URL(urlPath);
		                    conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
		                    conn.setConnectTimeout(5000);
		                    conn.setRequestMethod("GET");
		                    conn.setDoInput(true);
		                    int code = conn.getResponseCode();
		                    if (code == 200) {
		                        is = conn.getInputStream();
		                        fos = new FileOutputStream(mFile);
		                        byte[] buffer = new byte[1024];
		                        int len;
		                        while ((len = is.read(buffer)) != -1) {
		                            fos.write(buffer, 0, len);
		                        }
		                        is.close();
		                        fos.close();
		                        mUri = Uri.fromFile(mFile);
		                    }
		                     
		                } catch (MalformedURLException e) {
		                    e.printStackTrace();
		                } catch (ProtocolException e) {
		                    e.printStackTrace();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                    // An I/O failure can leave a partly written file, so it is deleted;
		                    // otherwise the next call would find it and skip the download.
		                    mFile.delete();
		                } finally {
		                    try {
		                        if (is != null) is.close();
		                    } catch (IOException e) {
		                        e.printStackTrace();
		                    }
		                    try {
		                        if (fos != null) fos.close();
		                    } catch (IOException e) {
		                        e.printStackTrace();
		                    }
		                    // The finally block closes the streams again and disconnects, covering
		                    // the paths that leave the try before the closes above.
		                    if (conn != null) conn.disconnect();
		                }
					}
	            	Message msg = mHandler.obtainMessage(SET_IMG);
	            	mHandler.sendMessage(msg);
	            };
	        }.start();
	    }
	
	/**
	 * 初始化保险服务费说明弹窗
	 */
	private void initPoupWindow() {
		// Builds the fee explanation popup once, full screen, not focusable, closable by outside
		// touch or its close button. Its views are kept in fields so getData can update the texts
		// later.
		view_pop = LayoutInflater.from(MineCarActivity.this).inflate(
				R.layout.insurance_setup_fee_popwindow, null);
		pop_activity = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		pop_activity.setOutsideTouchable(true);
		pop_activity.setAnimationStyle(R.style.c_anim_move_bt);
		pop_activity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		activity_title = (TextView) view_pop
				.findViewById(R.id.activity_title);
		activity_title.setText(pop_title);
		activity_content = (TextView) view_pop
				.findViewById(R.id.activity_content);
		activity_content.setText(pop_desc);
		close = (Button) view_pop.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop_activity.isShowing()) {
					pop_activity.dismiss();
				}
			}
		});
	}

	/**
	 * 初始化分享模块，加载优惠信息
	 */
		private void initShare() {
		// Rebuilds the share helper on every successful load with the current car item id,
		// replacing the previous one. When a share completes, getCouponInfo refreshes the share
		// button's text.
		mShareCouponInfoUtil = new ShareCouponInfoUtil(this, true,list_rent.getCar_item_id(),baseView,2,24,0);
		mShareCouponInfoUtil
				.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
					@Override
					public void onShareCompleted(int model, String shareId) {
						getCouponInfo();
					}
				});
	}

	/**
	 * Rebuilds the slider from imgList. It needs imgList to be non-empty and mPlayView and
	 * mPlayImage to hold at least imgList.size() slots; getData sets all three before posting
	 * message 128. Only the first picture is loaded now; the others load when their page comes
	 * into view.
	 */
	private void playView() {
		mSlidingPlayView.setPageLineHorizontalVisibility(View.GONE);
		mSlidingPlayView.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			mPlayView[i] = LayoutInflater.from(this).inflate(
					R.layout.play_view_item, null);
			mPlayImage[i] = (ImageView) mPlayView[i]
					.findViewById(R.id.my_imageIv);
			mPlayImage[i].setBackgroundResource(R.drawable.new_c_lod_bg);
			mSlidingPlayView.addView(mPlayView[i]);
			mPlayImage[i].setOnClickListener(new OnClickListener() {
				// 车辆图片主页
				public void onClick(View v) {
					MobclickAgent.onEvent(MineCarActivity.this,
							"Mine_MyCar_Brower_Click");
					Intent intent = new Intent();
					BJApplication.publishCarParams.setItemid(list_rent
							.getCar_item_id());
					intent.setClass(MineCarActivity.this,
							StepThirdF_AddPics.class);
					startActivity(intent);
				}
			});
		}
		// The counter reads position plus one over the total, for example "1/3" at first and "3/3"
		// when page index 2 is shown.
		tv_num.setText("1/" + imgList.size());
		mTopImageDownloader.display(mPlayImage[0], imgList.get(0));
		brand.setText(list_rent.getBrand());
		carstatus.setText(carState);
		carstatus.setTextColor(getResources().getColor(R.color.white));
		// 播放的监听事件
		mSlidingPlayView
				.setOnPageChangeListener(new AbOnChangeListener() {

					public void onChange(int position) {
						// Ignores page positions past the end of imgList, so a stale index cannot
						// reach mPlayImage.
						if (position < imgList.size()) {
							tv_num.setText((position + 1) + "/"
									+ imgList.size());
							mTopImageDownloader.display(
									mPlayImage[position],
									imgList.get(position));
						}

					}
				});
	}

	/**
	 * 我的车辆数据
	 */
	private void getData(String rentid) {
		// Loads the rent record and fills the screen in stages: top-level flags (car_count, test
		// drive, offline), then, when status is 1, the rent object split by its status into the
		// progress or rental layout, then the service fee, business types and box info. An
		// exception at any stage jumps to the catch and skips the later stages, but loadingDialog
		// is still dismissed at the end.
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		// Only a null argument falls back to the rent id kept in publishCarParams, and only when
		// that id is longer than one character.
		if (rentid == null && BJApplication.publishCarParams.getRentid() != null
				&& BJApplication.publishCarParams.getRentid().length() > 1) {
			params.put("rentId", BJApplication.publishCarParams.getRentid());
		} else {
			params.put("rentId", rentid);
		}
		String URL = Constants.INTER + "MemberCar/index?";
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				MineCarActivity.this, URL, ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {

					public void onSuccess(String content) {
						// When isLoginByOtherActivityFinish reports that the login was taken over,
						// nothing is rendered; the dialog is still dismissed below.
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								MineCarActivity.this)) {

						} else {
							elasticScrollView.setVisibility(View.VISIBLE);
							try {
								JSONObject object = new JSONObject(content);
								int status = object.getInt("status");
								// More than one car hides the bottom bar: "2" hides it, "1" or "0"
								// shows it. An empty or non-numeric car_count throws and ends the
								// stages at the catch.
								if(Integer.parseInt(object.optString("car_count"))>1){
									bottom_lay.setVisibility(View.GONE);
								}else{
									bottom_lay.setVisibility(View.VISIBLE);
								}
								//是否开启试驾
								int testStatus = object.optInt("is_test_enabled_status");
								if (testStatus == 1)
									shijia_setting_rl.setVisibility(View.VISIBLE);
								else
									shijia_setting_rl.setVisibility(View.GONE);

								// 超过车辆法定年限是否可以申请线上门店接口
								int offline = object.getInt("is_constraint_offline");
								// Only a value of 1 shows the online-store entry; nothing in this
								// method hides it again.
								if(offline==1)carApplyOnline.setVisibility(View.VISIBLE);
								if (status == 1) {
									JSONObject object2 = object
											.optJSONObject("rent");
									state = object2.optString("status");
									SystemUtil.parseInt(object.optString("car_count"));
									if (object.has("is_rent_activity_set")) {
										if(object.optString("is_rent_activity_set").equals("1")){
											favorableDesc_tv.setText("查看");
											isFavorableSetting = true;
										}else{
											favorableDesc_tv.setText("未设置");
											isFavorableSetting = false;
										}
										favorableSetting_rl.setEnabled(true);
									}	
									// state keeps the rent's status for newImage, which uses the
									// same "2" test to choose between the calendar and the edit
									// list.
									if (!state.equals("2")) {
										slidingplayView.setVisibility(View.VISIBLE);
										carstatus.setVisibility(View.GONE);

										progress = object.getInt("progress");
										progress_desc = object
												.optString("progress_desc");
										text_progress_desc
												.setText(progress_desc);
										// The preview button becomes tappable at progress 49 and
										// above; below that it is not clickable and shows the
										// normal drawable.
										if(progress<49){
											tolook.setClickable(false);
											tolook.setBackgroundResource(R.drawable.look_detail_normal);
										}else{
											tolook.setClickable(true);
											tolook.setBackgroundResource(R.drawable.look_detail_press);
										}
										text_progress_desc.getWidth();

										// The slider width is the measured text width times
										// progress over 100, multiplied first so small percentages
										// survive integer division. Example: width 300 and
										// progress 60 give 180; width 300 and progress 1 give 3.
										int sliderWidth = text_progress_width
												* progress / 100;
										int sliderHeight = text_progress_height;
										RelativeLayout.LayoutParams slide = new RelativeLayout.LayoutParams(
												sliderWidth, sliderHeight);
										slider.setLayoutParams(slide);
										noonlie.invalidate();
										noonlie.setVisibility(View.VISIBLE);
										if (progress == 100) {
											slider.setBackgroundResource(R.drawable.already_slider);
										} else {
											slider.setBackgroundResource(R.drawable.slider);
										}
										text_progress_.setText(progress + "%");
										tel = Constants.Phone;
										// list_rent is replaced before initShare because the share
										// helper is built from its car item id.
										list_rent = JSON.parseObject(
												object2.toString(),
												MineCarRentClass.class);
										initShare();
										// The picture marker is shown when the rent's tag reports
										// a picture count above zero.
										if (object2
												.optJSONObject("tag")
												.getInt("picture") > 0) {
											tupian.setVisibility(View.VISIBLE);
										} else {
											tupian.setVisibility(View.GONE);
										}
										tagStatus = JSON.parseObject(
												object2.optJSONObject("tag")
														.toString(),
												MineCartagStatus.class);
										dayprice = object2.optJSONObject(
												"status_desc").optString(
												"status");
										carState = object2.optJSONObject(
												"status_desc").optString(
												"status");
										// publishCarParams is shared with the edit pages opened
										// from the list, so it must hold this car's item and rent
										// ids. setEdit is false only when list_rent's status
										// parses to 2.
										BJApplication.publishCarParams
												.setItemid(list_rent
														.getCar_item_id());
										BJApplication.publishCarParams
												.setRentid(list_rent
														.getRent_id());
										if (SystemUtil.parseInt(list_rent
												.getStatus()) == 2) {
											BJApplication.publishCarParams
													.setEdit(false);
										} else {
											BJApplication.publishCarParams
													.setEdit(true);
										}
										handler.sendEmptyMessage(64);


										JSONArray array = object2
												.optJSONArray("pictures");
										// Blank picture entries are dropped. When none remain, one
										// empty string is added so the slider still has a first
										// page, which shows the placeholder drawable.
										imgList.clear();
										int arrsize_ = array.length();
										for (int x = 0; x < arrsize_; x++) {
											if (!AbStrUtil.isEmpty(array.get(
													x).toString())) {
												imgList.add(array.get(x)
														.toString());
											}
										}
										if (imgList.isEmpty()) {
											imgList.add("");
										}
										mPlayView = new View[imgList.size()];
										mPlayImage = new ImageView[imgList
												.size()];
										// Message 128 is handled after this callback returns, so
										// newImage sees imgList, the arrays, state, tagStatus and
										// the rentId set on the next line.
										handler.sendEmptyMessage(128);
										rentId = list_rent.getRent_id();
									} else {
										slidingplayView
												.setVisibility(View.GONE);
										can_trade = object2
												.optString("can_trade");
										// A can_trade of "0" turns the rental switch on and hides
										// the unavailable-dates row. isLoad is set before
										// setChecked because the switch's checked changes can
										// reach onCheckedChanged, which reads it.
										if (can_trade.equals("0")) {
											bukezu_lay
													.setVisibility(View.GONE);
											isLoad = true;
											SwitchButtonAll
													.setChecked(true);

										} else {
											isLoad = false;
											bukezu_lay
													.setVisibility(View.VISIBLE);
											SwitchButtonAll
													.setChecked(false);
										}
										t_can_trade.setText(object2.optString("order_status_desc"));
										//去掉写的车进度条
										noonlie.setVisibility(View.GONE);
										tel = Constants.Phone;
										String results = object2
												.optString("order_desc");
										incount = object2.optJSONObject(
												"order_count").optString("in");
										rewcount = object2.optJSONObject(
												"order_count").optString(
												"wait_review");
										wait_handle_count = object2
												.optJSONObject("order_count")
												.optString("wait_handle");
										// Each order badge is hidden at zero, shows the count from
										// 1 to 99, and shows "..." above 99; "150" shows "...". A
										// missing count makes parseInt throw, which ends the
										// stages at the catch.
										if (Integer.parseInt(incount) > 0) {
											jinxing_count
													.setVisibility(View.VISIBLE);
											if (Integer.parseInt(incount) > 99) {
												jinxing_count.setText("...");
											} else {
												jinxing_count.setText(incount);
											}
										} else {
											jinxing_count
													.setVisibility(View.GONE);
										}
										if (Integer.parseInt(rewcount) > 0) {
											pingjia_count
													.setVisibility(View.VISIBLE);
											if (Integer.parseInt(rewcount) > 99) {
												pingjia_count.setText("...");
											} else {
												pingjia_count
														.setText(rewcount);
											}
										} else {
											pingjia_count
													.setVisibility(View.GONE);

										}
										if (Integer
												.parseInt(wait_handle_count) > 0) {
											daichuli_count
													.setVisibility(View.VISIBLE);
											if (Integer
													.parseInt(wait_handle_count) > 99) {
												daichuli_count.setText("...");
											} else {
												daichuli_count
														.setText(wait_handle_count);
											}
										} else {
											daichuli_count
													.setVisibility(View.GONE);
										}
										// 宝箱加装服务——判断
										boxplus_support_status = object2
												.getInt("boxplus_support_status");
										boxplus_status = object2
												.getInt("boxplus_status");
										boxplus_install_url = object2
												.optString("boxplus_install_url");
										// The rent object is parsed into list_rent again in this
										// branch, and car_item_id is copied out for the QR
										// request.
										list_rent = JSON.parseObject(
												object2.toString(),
												MineCarRentClass.class);
										car_item_id = list_rent
												.getCar_item_id();
										initShare();
										if (SystemUtil.parseInt(list_rent
												.getPicture_count()) > 0) {
											carstatus
													.setVisibility(View.VISIBLE);
										} else {
											carstatus
													.setVisibility(View.GONE);
										}

										carState = object2.optJSONObject(
												"status_desc").optString(
												"status");
										calenderList = JSON.parseArray(
												object2.optJSONArray("day")
														.toString(),
												ChuZu_Date.class);
										pricelist = JSON.parseArray(
												object2.optJSONArray("price")
														.toString(),
												CarPrice.class);

										int arrsize = pricelist.size();
										// Scans the price list by type: "5" fills dayprice, "6"
										// weekprice and "7" monthprice. A later entry of the same
										// type overwrites an earlier one.
										for (int index = 0; index < arrsize; index++) {
											CarPrice price = pricelist
													.get(index);
											if (price.getType().equals("5")) {
												dayprice = price.getPrice();
											}
											if (price.getType().equals("7")) {
												monthprice = price.getPrice();
											}
											if (price.getType().equals("6")) {
												weekprice = price.getPrice();
											}
										}
										BJApplication.publishCarParams
												.setItemid(list_rent
														.getCar_item_id());
										BJApplication.publishCarParams
												.setRentid(list_rent
														.getRent_id());
										if (SystemUtil.parseInt(list_rent
												.getStatus()) == 2) {
											BJApplication.publishCarParams
													.setEdit(false);
										} else {
											BJApplication.publishCarParams
													.setEdit(true);
										}
										handler.sendEmptyMessage(64);

										JSONArray array = object2
												.optJSONArray("pictures");
										imgList.clear();
										int arrsize_ = array.length();
										for (int x = 0; x < arrsize_; x++) {
											if (!AbStrUtil.isEmpty(array.get(
													x).toString())) {
												imgList.add(array.get(x)
														.toString());
											}
										}
										if (imgList.isEmpty()) {
											imgList.add("");
										}
										mPlayView = new View[imgList.size()];
										mPlayImage = new ImageView[imgList
												.size()];
										handler.sendEmptyMessage(128);
										rentId = list_rent.getRent_id();
										result.setText(results);
										carstatus.setVisibility(View.VISIBLE);

										// The main picture, brand and transmission kept here also
										// supply the icon and texts of the QR dialog in
										// initDialogView.
										icon = object2.optString("main_picture");
										mTopImageDownloader.display(car_img,
												icon);

										brand_des = object2
												.optString("brand");
										car_name.setText(brand_des);
										transmission_des = object2
												.optString("transmission");
										car_speed_type
												.setText(transmission_des);
										// dayPrice is passed to the discount pages. optInt returns
										// 0 when price_int is missing or not numeric.
										dayPrice = object2.optInt("price_int");
										// The text is "¥" plus price_int, with a fixed suffix
										// starting with "/" unless SystemUtil.isChinese says the
										// value is text. For price_int "200" the part "¥200" is
										// drawn at 16 dp and the suffix from "/" at 14 dp.
										String price = "¥"
												+ (SystemUtil.isChinese(object2
														.optString("price_int")) ? object2
														.optString("price_int")
														: (object2
																.optString("price_int") + "/\u4eca\u65e5"));
										if (!AbStrUtil.isEmpty(object2.optString("price_int"))) {
											Spannable WordtoSpan = new SpannableString(
													price);
											int textSizeLarge = (int) AbViewUtil
													.dip2px(context, 16);
											// The size change falls at the first "/" in the text,
											// so the suffix is always the smaller part. Without a
											// "/" the whole text is large.
											int slashIndex = price.indexOf("/") >= 0 ? price
													.indexOf("/") : price.length();
											WordtoSpan.setSpan(
													new AbsoluteSizeSpan(
															textSizeLarge),
													0,
													slashIndex,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											int textSizeSmall = (int) AbViewUtil
													.dip2px(context, 14);
											if (slashIndex < price.length()) {
											WordtoSpan.setSpan(
													new AbsoluteSizeSpan(
															textSizeSmall),
													slashIndex,
													price.length(),
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											}
											car_price.setText(WordtoSpan);
										}
										car_number.setText(object2.optString("plate_no"));
										
										car_jiedanlv.setText(object2
												.optString("owner_agree_rate_desc"));
										// Scores of 0 or more show the rating bar with half the
										// score rounded to one decimal. For star "7", d is 3.5, s
										// is "3.5", index is "3.", and a nonzero star gives
										// Float.valueOf("3.5") = 3.5. For star "0" the bar shows
										// "0.0". For any other value the digits after the point
										// become 5.
										if (SystemUtil.parseInt(object2
												.optString("star")) >= 0) {
											double d = SystemUtil.parseDouble(""
													+ object2.optString("star"))/2;
											BigDecimal bigDecimal = new BigDecimal(
													d);
											String s = (bigDecimal.setScale(1,
													BigDecimal.ROUND_HALF_UP)
													.doubleValue() + "");
											String index = s
													.substring(0, s
															.toString()
															.indexOf(".") + 1);
											String index1 = s.substring(s
													.toString().indexOf(".") + 1,
													s.toString().length());
											float yuan;
											if (object2.optString("star")
													.equals("0"))
												yuan = Float.valueOf(index
														+ index1);
											else
												yuan = Float
														.valueOf(index + 5);
											car_retingbar.setRating(yuan);
											car_retingbar
													.setVisibility(View.VISIBLE);
											review_count.setText("("
													+ object2
															.optString("review_count")
													+ ")");
											if (Integer
													.parseInt(object2
															.optString("review_count")) == 0) {
												review_count
														.setVisibility(View.GONE);
											}
										} else if (SystemUtil
												.parseInt(object2
														.optString("star")) == -1) {
											// A star of -1 hides the bar with INVISIBLE, which
											// keeps its space in the layout, and clears the review
											// count text.
											car_retingbar
													.setVisibility(View.INVISIBLE);
											review_count.setText("");
										}
										// 获取对话框的信息
										getData_dialog();
									}
								// Reads the rent object again for the sections shared by both
								// layouts. For the rental layout, getData_dialog has already
								// started the duration-dialog request just above.
								JSONObject rentObject = object.optJSONObject("rent");
								// 车辆服务费
								if(rentObject.has("car_server_info")){
								// The fee row is updated only when car_server_info is present.
								// Otherwise is_pay keeps its previous value, 0 before any load,
								// which the fee row's click reads as unpaid.
								JSONObject carServerInfo = rentObject.optJSONObject("car_server_info");
								is_pay = carServerInfo.getInt("is_pay");
								//   0 是未付款   1是已付款  未付款时为红色去付款 
								if(is_pay==0)
									tv_insurance_setup_fee_help_arrow.setText(Html.fromHtml("<font color='#FF0000'>去付款</font>"));
								else 
									tv_insurance_setup_fee_help_arrow.setText("");
								// The voucher URL, the row title and the popup texts all come from
								// this object. The popup is updated in place, since initPoupWindow
								// ran before these values existed.
								pay_voucher_url = carServerInfo.optString("pay_voucher_url");
								title = carServerInfo.optString("title");
								tv_insurance_setup_fee.setText(title);
								JSONObject descObject = carServerInfo.optJSONObject("desc");
								pop_title = descObject.optString("title");
								pop_desc = descObject.optString("desc");
								activity_title.setText(pop_title);
								activity_content.setText(pop_desc);
								}

								// Each business type the rent supports is passed to
								// getBusiOpenInfo to set its switch.
								if (rentObject.has("support_busi_type")) {
									List<CarSupportTypeBean> typeList = new ArrayList<CarSupportTypeBean>();
									typeList = JSON.parseArray(rentObject
											.optJSONArray("support_busi_type")
											.toString(),
											CarSupportTypeBean.class);
									for (int i = 0; i < typeList.size(); i++) {
										CarSupportTypeBean typeCar = typeList
												.get(i);
										getBusiOpenInfo(typeCar);
									}
								}
								// 盒子快修
								if (rentObject.has("boxplus_status")
										&& rentObject.getInt("boxplus_status") == 1) {
									// Box info is requested only when boxplus_status is 1; without
									// an imei an empty string is sent.
									String boxplus_imei = "";
									if (rentObject.has("boxplus_imei")) {
										boxplus_imei = rentObject
												.optString("boxplus_imei");
									}
									getBoxInfo(boxplus_imei);
								}

							} else {
								ToastUtil.showBottomtoast(
										MineCarActivity.this,
										object.optString("info"));
							}

						} catch (Exception e) { 
							e.printStackTrace();
						}

					}
					// Reached for every successful response, including takeover and parse failure,
					// so the loading dialog does not stay up.
					loadingDialog.dismiss();

				}

				@Override
				public void onFailure(Throwable e, String content) {
					// Message 192 also dismisses loadingDialog in the handler, then reveals the
					// scroll view and shows the network toast.
					loadingDialog.dismiss();
					handler.sendEmptyMessage(192);
				}
			}));
	}

	/**
	 * 获取盒子快修信息
	 */
	public void getBoxInfo(String imei) {
		// Requests the box status for the given imei and shows box_info in the oil text view when
		// status is "1"; any other response leaves the text unchanged.
		String url = Constants.INTER + "MemberCar/GetBoxInfo?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("imei", imei);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				MineCarActivity.this, url,
				ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						if (!AbStrUtil.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								String resStatus = jsonObject.optString(
										"status");
								if ("1".equals(resStatus)) {
									String box_info = jsonObject
											.optString("box_info");
									oilTv.setText(box_info);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						loadDialog.dismiss();

					}
				}));
	}

	/**
	 * Only business type id 8 is handled, setting the test-drive switch from is_open through
	 * UISwitchButton's two-argument setChecked; other ids are ignored.
	 */
	private void getBusiOpenInfo(CarSupportTypeBean typeCar) {
		switch (typeCar.getId()) {
		case 8:
			if (typeCar.getIs_open() == 1) {
				SwitchButton_shijia.setChecked(true, 1);
			} else {
				SwitchButton_shijia.setChecked(false, 1);
			}
			break;
		}
	}

	/**
	 * Dispatches clicks by view id. Most entries read list_rent or rentId, so before the first
	 * load completes they pass the empty default values.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.takeCarShare:
			MobclickAgent.onEvent(context, "Share_My_car_owner");
			// The share helper is created by initShare during a load, so this tap relies on a load
			// having finished.
			mShareCouponInfoUtil.getData();
			break;
		case R.id.my_new_right_imgBtn:
			// Resets the shared publish params and clears CarInfoActivity.isUpdata, the opposite of row 0
			// of the list, which sets it true.
			CarInfoActivity.isUpdata = false;
			BJApplication.publishCarParams.reset();
			Intent intent9 = new Intent(this, CarInfoActivity.class);
			intent9.putExtra("flag", 1);
			startActivityForResult(intent9, 1500);
			break;
		case R.id.trad_manager:
			Intent intent_trad_manager = new Intent(this,
					ReservationManagement.class);
			intent_trad_manager.putExtra("urlstatus", "0");
			intent_trad_manager.putExtra("id", "0");
			this.startActivity(intent_trad_manager);
			break;
		case R.id.rent_come:
			// Balance details and the discount page need a logged-in user; otherwise the login
			// page opens instead.
			if (BJApplication.getMYIntance().isLogin) {
				Intent rent_intent = new Intent(this, BalanceDetailActivity.class);
				rent_intent.putExtra("flag", 1);
				startActivity(rent_intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.my_weal:
			if (BJApplication.getMYIntance().isLogin) {
				Intent reviewUrlIntent = new Intent(this,
						UrlIntentDefaultActivity.class);
				reviewUrlIntent.putExtra("url", BJApplication.getPerferenceUtil()
						.getPerString("myDiscount", ""));
				startActivity(reviewUrlIntent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// A device imei of "0" opens DalribexBoxActivity with tel, rentId and car id; any other
		// value opens LocationActivity for that device with the brand as the name.
		case R.id.zuojiajiankongs:
			// 无车位宝箱，进入到车位无宝箱，调取包价的接口
			if ("0".equals(list_rent.getDevice_imei())) {
				Intent intent8 = new Intent();
				intent8.putExtra("tel", tel);
				intent8.putExtra("rentId", rentId);
				intent8.putExtra("carid", list_rent.getCar_item_id());
				intent8.setClass(this, DalribexBoxActivity.class);
				startActivity(intent8);
			} else {
				Intent intent = new Intent(this, LocationActivity.class);
				intent.putExtra("imei", list_rent.getDevice_imei());
				intent.putExtra("carName", list_rent.getBrand());
				startActivity(intent);
			}
			break;
		case R.id.car_top_rent:
			Intent intent2 = new Intent();
			intent2.setClass(this, RentalPriceActivity.class);
			intent2.putExtra("itemid", list_rent.getCar_item_id());
			intent2.putExtra("rentid", list_rent.getRent_id());
			startActivity(intent2);
			break;
		case R.id.mypingjia:
			Intent inte = new Intent(this, CommentsA.class);
			startActivity(inte);
			break;
		case R.id.result_lay:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookAllOrders");
			// Corporation users always go to OrdersMgrActivity with status 0. Others are routed by
			// the counts from the last load: incount "3" gives urlstatus "1"; incount "0" with
			// rewcount "2" gives "4"; both zero also give "1".
			if(isCorporationUser == 1){
				startActivity(new
						Intent(this, OrdersMgrActivity.class).putExtra("status", 0).putExtra("id",
						list_rent.getRent_id()));
			}else{
				if (SystemUtil.parseInt(incount) > 0) {
					Intent intent5 = new Intent(this,
							ReservationManagement.class);
					intent5.putExtra("urlstatus", "1");
					intent5.putExtra("id", list_rent.getRent_id());
					startActivity(intent5);
				} else if (SystemUtil.parseInt(rewcount) > 0) {
					Intent intent4 = new Intent(this,
							ReservationManagement.class);
					intent4.putExtra("urlstatus", "4");
					intent4.putExtra("id", list_rent.getRent_id());
					startActivity(intent4);
				} else {
					Intent intent5 = new Intent(this,
							ReservationManagement.class);
					intent5.putExtra("urlstatus", "1");
					intent5.putExtra("id", list_rent.getRent_id());
					startActivity(intent5);
				}
			}
			break;
		// The order entries follow one pattern: corporation users open OrdersMgrActivity with
		// status 0, 1, 4, 2 or 3, and other users open ReservationManagement with the same value
		// as a string, both with the rent id.
		case R.id.daichulis:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookNoneRatingOrders");
			if(isCorporationUser == 1){
				startActivity(new
						Intent(context, OrdersMgrActivity.class).putExtra("status", 0).putExtra("id",
						list_rent.getRent_id()));
			}else{
				Intent intent19 = new Intent(this, ReservationManagement.class);
				intent19.putExtra("urlstatus", "0");
				intent19.putExtra("id", list_rent.getRent_id());
				startActivity(intent19);
			}
			break;
		case R.id.jinxinzhongs:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookDoingOrders");
			if(isCorporationUser == 1){
				startActivity(new
						Intent(context, OrdersMgrActivity.class).putExtra("status", 1).putExtra("id",
						list_rent.getRent_id()));
			}else{
				Intent intent5 = new Intent(this, ReservationManagement.class);
				intent5.putExtra("urlstatus", "1");
				intent5.putExtra("id", list_rent.getRent_id());
				startActivity(intent5);
			}
			break;
		case R.id.daipingjias:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookNoneRatingOrders");
			if(isCorporationUser == 1){
				startActivity(new
						Intent(context, OrdersMgrActivity.class).putExtra("status", 4).putExtra("id",
						list_rent.getRent_id()));
			}else{
				Intent intent4 = new Intent(this, ReservationManagement.class);
				intent4.putExtra("urlstatus", "4");
				intent4.putExtra("id", list_rent.getRent_id());
				startActivity(intent4);
			}
			break;
		case R.id.yiwanchengs:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookFinishedOrders");
			if(isCorporationUser == 1){
				startActivity(new
						Intent(context, OrdersMgrActivity.class).putExtra("status", 2).putExtra("id",
						list_rent.getRent_id()));
			}else{
				Intent intent7 = new Intent(this, ReservationManagement.class);
				intent7.putExtra("urlstatus", "2");
				intent7.putExtra("id", list_rent.getRent_id());
				startActivity(intent7);
			}
			break;
		case R.id.yiquxiao:
			MobclickAgent.onEvent(this, "Mine_MyCar_LookCancleOrders");
			if(isCorporationUser == 1){
				startActivity(new
						Intent(context, OrdersMgrActivity.class).putExtra("status", 3).putExtra("id",
						list_rent.getRent_id()));
			}else{
				Intent intent6 = new Intent(this, ReservationManagement.class);
				intent6.putExtra("urlstatus", "3");
				intent6.putExtra("id", list_rent.getRent_id());
				startActivity(intent6);
			}
			break;
		case R.id.bukezu_lay:
			MobclickAgent.onEvent(this, "Mine_MyCar_NoneRentDate");
			Intent intent8 = new Intent();
			intent8.setClass(MineCarActivity.this, MyCar_EditCar_SetDateA.class);
			intent8.putExtra("id", list_rent.getRent_id());
			startActivity(intent8);
			break;
		// Opens the discount list when a discount is already set and the setup page otherwise,
		// passing rentId and dayPrice from the last load.
		case R.id.favorable_setting:
			Intent intent10;
			if(isFavorableSetting){
				intent10 = DiscountDayListActivity.getInstance(this, rentId,dayPrice);
			}else{
				intent10 = DiscountDaySetActivity.getInstance(this, rentId,dayPrice);
			}
			startActivity(intent10);
			break;
		// showPrompt shows the discount-day rules text in a prompt.
		case R.id.favorable_setting_help:
			showPrompt("优惠日活动说明","1）在特价专区展示，增加出租率；\n"+
			"2）支持列表页优先排序，特价优先于优惠价；\n"+
			"3）设置后每天最多3次推荐给附近15公里的用户；\n"+
			"4）结算时按您设置的活动价格结算；");
			break;
		case R.id.morechuzu_car_set:
			MobclickAgent.onEvent(this, "Mine_MyCar_Rentsetting");
			Intent intent11 = new Intent(this, RentalSetActivity.class);
			intent11.putExtra("rentid", list_rent.getRent_id());
			startActivity(intent11);
			// Clearing the dialog means the switch shows no duration dialog until a later load
			// rebuilds it through getData_dialog, which the next onResume triggers.
			noRentalDialog = null;
			break;
		case R.id.morexinxi_car_set:
			MobclickAgent.onEvent(this, "Mine_MyCar_MoreMessageSetting");
			Intent intent3 = new Intent(this, MoreSetActivity.class);
			intent3.putExtra("id", list_rent.getRent_id());
			intent3.putExtra("car_id", list_rent.getCar_item_id());
			intent3.putExtra("isFromShijia", isFromShijia);
			startActivity(intent3);
			break;
		case R.id.morexinxi_car_online:
			Intent mIntent = new Intent(this, CarApplyOnlineActivity.class);
			mIntent.putExtra("rentId", rentId);
			startActivity(mIntent);
			break;
		case R.id.zuojia_dianziyaoshis:
			if (boxplus_status == 1) {
				Intent intent = new Intent(this,
						HaveBoxElectronicKeyActivity.class);
				intent.putExtra("rentId", rentId);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,
						NoHaveBoxElectronicKeyActivity.class);
				intent.putExtra("rentId", rentId);
				intent.putExtra("url", boxplus_install_url);
				startActivity(intent);
			}
			break;
		case R.id.carRQcode:
			MobclickAgent.onEvent(context, "carRQcode");
			getShareData();
			break;
		/**
		 * 不出租原因对话框的单击事件
		 */
		case R.id.cancel_dialog_no_rental_tv:
			// Cancelling the reason dialog turns the switch back off with isLoad false first, so
			// the uncheck does not post sellStatus 1.
			reasonDialog.dismiss();
			isLoad = false;
			SwitchButtonAll.setChecked(false);
			break;
		case R.id.submit_dialog_no_rental_tv:
			// The dialog is dismissed before the reason is submitted; submitNoReasonData reads the
			// wheel's current item directly, so it does not depend on the dialog showing.
			reasonDialog.dismiss();
			submitNoReasonData();
			break;
		// Opens the car detail page in preview mode with rentId and the saved coordinates, falling
		// back to the app's current longitude and latitude as strings.
		case R.id.tolook:
				Intent intent = new Intent(this,DetailCarActivity.class);
				intent.putExtra("isPreview", 1);
				intent.putExtra("id", rentId);
				intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
				intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
				startActivity(intent);
			
			break;
		}

	}

	/**
	 * Maps rows of the edit list to pages by position 0 to 5, so these cases depend on the row
	 * order of MineCarAdapterD.
	 */
	private void setListener() {
		sListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent;
				switch (position) {
				// Row 0 sets CarInfoActivity.isUpdata to true and clears the brand name before
				// opening car info with request code 607.
				case 0:

					CarInfoActivity.isUpdata = true;
					BJApplication.publishCarParams.setBrandName("");
					intent = new Intent();
					intent.setClass(MineCarActivity.this, CarInfoActivity.class);
					intent.putExtra("isFromShijia", isFromShijia);
					startActivityForResult(intent, 607);
					break;
				case 1:
					// Row 1 marks PublishFragment for update and stores this car's ids before
					// opening the hand-over location page.
					PublishFragment.isFromUpdate = true;
					BJApplication.publishCarParams.setItemid(list_rent
							.getCar_item_id());
					BJApplication.publishCarParams
							.setRentid(list_rent.getRent_id());
					intent = new Intent();
					intent.putExtra("isFromUpdata", true);
					intent.setClass(MineCarActivity.this,
							SetJiaocheLocationActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent = new Intent();
					// Row 2 opens the rental price page normally, but the document upload page
					// when the screen was opened from the test-drive flow.
					if (!isFromShijia) {
						intent.setClass(MineCarActivity.this, RentalPriceActivity.class);
						intent.putExtra("itemid", list_rent.getCar_item_id());
						intent.putExtra("rentid", list_rent.getRent_id());
					} else {
						BJApplication.publishCarParams.setItemid(list_rent
								.getCar_item_id());
						intent.setClass(MineCarActivity.this,
								UploadDocumentsActivity.class);
					}
					startActivity(intent);
					break;
				case 3:
					intent = new Intent();
					BJApplication.publishCarParams.setItemid(list_rent
							.getCar_item_id());
					intent.setClass(MineCarActivity.this, UploadDocumentsActivity.class);
					startActivity(intent);
					break;
				case 4:
					intent = new Intent(MineCarActivity.this,
							CarDescriptionFrgActivity.class);
					intent.putExtra("rentid", list_rent.getRent_id());
					startActivity(intent);
					break;
				// Row 5 repeats the monitoring entry's split on device imei "0" between the box
				// purchase page and the location page.
				case 5:
					// 无车位宝箱，进入到车位无宝箱，调取包价的接口
					if ("0".equals(list_rent.getDevice_imei())) {
						Intent intent8 = new Intent();
						intent8.putExtra("tel", tel);
						intent8.putExtra("carid", list_rent.getCar_item_id());
						intent8.putExtra("rentId", rentId);
						intent8.setClass(MineCarActivity.this, DalribexBoxActivity.class);
						startActivity(intent8);
					} else {
						intent = new Intent(MineCarActivity.this,
								LocationActivity.class);
						intent.putExtra("imei", list_rent.getDevice_imei());
						intent.putExtra("carName", list_rent.getBrand());
						startActivity(intent);
						break;
					}

					break;
				}
			}
		});
	}

	/**
	 * When opened from registration, sends a broadcast with action "action" and position 9. Then
	 * it reports RESULT_OK only if the fee payment succeeded, and finishes IdentityAcitivity as
	 * well as this activity.
	 */
	public void goBack() {
		if (fromReg) {
			Intent intent_ = new Intent();
			intent_.putExtra("position", 9);
			intent_.setAction("action");
			sendBroadcast(intent_);
		}
		if (isSuccess) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		ActivityManager.finishByActivityName(IdentityAcitivity.class.getName());
		ActivityManager.finishCurrent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled payment or date page neither
		// reloads nor changes isSuccess.
		if (resultCode == RESULT_OK) {
			// Request 100 comes from the date page opened from the duration dialog; a successful
			// result reloads the rent.
			if (requestCode == 100) {
				getData(rentId);
			}
			switch (requestCode) {
			// Records the payment result from the extra and reloads whether or not it succeeded; a
			// null data intent skips both.
			case 2584:
				if (data != null) {
					isSuccess = data.getBooleanExtra("isSuccess", false);
					if (!isSuccess) {
						getData(rentId);
					}else{
						getData(rentId);
					}
				}
				break;
			case 1001:
				// Stores the returned rent id without reloading; the next onResume loads it.
				rentId = data.getStringExtra("rentId");
				break;
			}

		}
	}

	/**
	 * Called from handler message 128 after getData has prepared imgList and the arrays. The
	 * rental layout shows the availability calendar from calenderList. The progress layout shows
	 * the edit list, built from tagStatus, and scrolls to the top.
	 */
	private void newImage() {

		playView();
		// state is null until a load reaches the rent object, but this method only runs from
		// message 128, which getData posts after setting it.
		if (state.equals("2")) {
			MyDateAdapter adapter = new MyDateAdapter(getApplicationContext(),calenderList);
			gridView.setAdapter(adapter);
			sListView.setVisibility(View.GONE);
			car_already.setVisibility(View.VISIBLE);
		} else {
			sListView.setVisibility(View.VISIBLE);
			car_already.setVisibility(View.GONE);
			adapterD = new MineCarAdapterD(this, null, tagStatus,
					isFromShijia);
			sListView.setAdapter(adapterD);
			// Posted with a 100 ms delay through handler_, which then scrolls the page back to the
			// top.
			handler_.sendEmptyMessageDelayed(0, 100);
		}
	}

	/**
	 * Only message 0 is handled, scrolling the outer scroll view to the top left.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler_ = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				elasticScrollView.scrollTo(0, 0);
				break;
			}

		}
	};

	/**
	 * Fills the share button's text from detail.share_content when status is 1, or clears it if
	 * that field is absent. Parse errors are swallowed, and a network failure only shows a toast.
	 */
	private void getCouponInfo() {
		String url = Constants.INTER + "Share/GetCouponInfo?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", "");
		requestParams.put("shareType", 2);
		requestParams.put("shareFromPage", 24);
		requestParams.put("shareAwards", "");
		BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						// isLoginByOtherActivity is checked first; a taken-over login skips
						// parsing entirely.
						boolean loginByOtherActivity = ParamsUtil
								.isLoginByOtherActivity(content,
										MineCarActivity.this);
						try {
							if (!loginByOtherActivity) {
								JSONObject object = new JSONObject(content);
								JSONObject detail = object.optJSONObject("detail");
								
								if (object.getInt("status") == 1) {
									mShare.setText(detail.has("share_content")?
											detail.optString("share_content"):"");
								}

							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						ToastUtil.showBottomtoast(context,
								"宝亲!您的网络不给力哦");

					}
				});
	}
	/**
	 * The break inside each branch of the rental-switch case keeps control from falling into the
	 * test-drive case below.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		switch (view.getId()) {
			case R.id.SwitchButton1:
				// Turning the switch on only shows the duration dialog, when one has been built
				// and is not showing; nothing is posted until an option is picked.
				if (isChecked) {
					if (noRentalDialog != null && !noRentalDialog.isShowing()) {
						noRentalDialog.show();
					}
					break;
				} else {
					// Turning it off posts sellStatus 1 only while isLoad is true, which the code
					// sets false before each of its own resets.
					if (isLoad) {
						getSellStatus(1);
					}
					break;
				}
			case R.id.SwitchButton_shijia:
				setCarShijia(view);
				break;
		}
	}
	
	/**
	 * 租车时长对话框的数据
	 */
	public void getData_dialog() {
		// Fetches the rental-duration choices and reminder texts for rentId from SetSellStatus
		// with sellStatus "0" over GET, then builds the dialog through initDialog. A non-1 status
		// toasts the server's info; parse errors are ignored.
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("sellStatus", "0");
		String url = Constants.INTER + "PublishCar/SetSellStatus?";
		BJApplication.getHttpClientProcessor().get(MineCarActivity.this, url,
				ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") == 1) {
								rentTypes = JSON.parseArray(
										object.optString("list"), RentType.class);
								JSONObject reminderobject = object.optJSONObject("reminder");
								reminderTitle = reminderobject.optString("title");
								remindercontent = reminderobject.optString("content");
								initDialog();
							} else {
								ToastUtil.showBottomtoast(MineCarActivity.this,
										object.optString("info"));
							}
						} catch (Exception e) {

						}
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}

					}
					@Override
					public void onFailure(Throwable e, String data) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(MineCarActivity.this,
								"宝亲!您的网络不给力哦");
					}

				});

	}
	/**
	 * Builds the duration dialog, not cancelable by back press, listing rentTypes through
	 * RentTimeSelectAdapter. Each pick dismisses it and acts on the type's timetype.
	 */
	private void initDialog() {
		noRentalDialog = new Dialog(context,
				R.style.dialog_transparent_notitle);
		noRentalDialog.setContentView(R.layout.rent_set_dialog_view);
		noRentalDialog.setCancelable(false);
		((TextView) noRentalDialog.findViewById(R.id.txt_title)).setText(reminderTitle);
		((TextView) noRentalDialog.findViewById(R.id.txt_info)).setText(remindercontent);
		ListView lv_time = (ListView) noRentalDialog.findViewById(R.id.lv_time);
		lv_time.setAdapter(new RentTimeSelectAdapter());
		lv_time.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				noRentalDialog.dismiss();
				if(rentTypes != null && rentTypes.size() > 0){
					Intent intent;
					RentType rentType = rentTypes.get(position);
					switch (rentType.getTimetype()) {
						case 1:
						case 2:
						case 3:
							intent = new Intent(MineCarActivity.this, MyCar_EditCar_SetDateA.class);
							// Types 1 to 3 open the date page with the day count taken from the
							// option's name, using request code 100 so a successful result reloads
							// the rent.
							intent.putExtra("noRentalDay",getNumFromString(rentType.getName()));
							intent.putExtra("id", rentId);
							startActivityForResult(intent, 100);
							break;
						case 4:
							// Type 4 fetches the reason list once; later picks reuse the cached
							// noRentalJsonArray.
							if(noRentalJsonArray == null){
								getReasonData();
							}else{
								showReasonDialog();
							}
							break;
						case 5:
							// Type 5 turns the switch back off without calling the server, since
							// isLoad is false first.
							isLoad = false;
							SwitchButtonAll.setChecked(false);
							break;

						default:
							break;
					}
				}

			}
		});

	}
	/**
	 * 设置出租状态
	 */
	private void getSellStatus(int SELLSTATUS) {
		// Posts the given sell status for rentId. Status 1 reloads the rent, the server's info is
		// toasted either way, and a parse error toasts a fixed message.
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("sellStatus", SELLSTATUS + "");
		String url = Constants.INTER + "PublishCar/SetSellStatus?";
		BJApplication.getHttpClientProcessor().post(MineCarActivity.this, url,
				ParamsUtil.getSignParams("post", requestParams),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								MineCarActivity.this)) {
							try {
								JSONObject object = new JSONObject(content);
								if (object.getInt("status") == 1) {
									getData(rentId);
								}
								ToastUtil.showBottomtoast(MineCarActivity.this,
										object.optString("info"));
							} catch (Exception e) {
								ToastUtil.showBottomtoast(MineCarActivity.this,
										"解析错误");
							}
						}

					}

					@Override
					public void onFailure(Throwable e, String error) {
						ToastUtil.showBottomtoast(MineCarActivity.this,
								"宝亲!您的网络不给力哦");
					}

				});
	}

	/**
	 * Feeds the duration dialog. Its count is 0 while rentTypes is null or empty, and getView
	 * inflates a new row each time, ignoring convertView.
	 */
	private class RentTimeSelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rentTypes != null && rentTypes.size() > 0 ? rentTypes.size():0;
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
			View view = View.inflate(context, R.layout.rent_set_dialog_view_item, null);
			TextView tv_rent_type = (TextView) view.findViewById(R.id.tv_rent_type);
			tv_rent_type.setText(rentTypes.get(position).getName());
			return view;
		}
	}

	/**
	 * Keeps only the ASCII digits 0 to 9 (codes 48 to 57) of the trimmed name, in order, and
	 * parses them. A name such as "15 days" gives 15.
	 */
	private int getNumFromString(String str){
		String type= "";
		str=str.trim();
		if (!TextUtils.isEmpty(str)) {
			for(int i = 0 ; i < str.length(); i++){
				if((str.charAt(i)>=48) && (str.charAt(i)<=57)){
					type += str.charAt(i);
				}
			}
		}
		// With no digit in the name, parseInt receives an empty string and throws
		// NumberFormatException, which nothing in this method catches.
		return Integer.parseInt(type);
	}
	
	/**
	 * Cached reason list from SetNotRentReason, filled by getReasonData and read by the wheel
	 * adapter and submitNoReasonData.
	 */
	private JSONArray noRentalJsonArray;
	/**
	 * Created on first use by showReasonDialog and kept, so the wheel view inside it is built
	 * once.
	 */
	private Dialog reasonDialog;
	
	/**
	 * Fetches the reason list for rentId, caches it, and shows the reason dialog. A non-1 status
	 * toasts the server's info, and a failure only dismisses the loading dialog.
	 */
	private void getReasonData() {
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				MineCarActivity.this,
				Constants.INTER + "PublishCar/SetNotRentReason?",
				ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("status") == 1) {
								noRentalJsonArray = jsonObject.optJSONArray("list");
								showReasonDialog();
							} else {
								ToastUtil.showBottomtoast(MineCarActivity.this,
										jsonObject.optString("info"));

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable e, String data) {
						loadDialog.dismiss();
					}
				}));
	}

	/**
	 * Does nothing while no reason list is cached. The first call builds the view and dialog
	 * through MyTools.showAutoDialog; later calls only call show() on the kept dialog.
	 */
	private void showReasonDialog() {
		if (noRentalJsonArray != null) {
			if (reasonDialog == null) {
				View view = initReasonDialogView();
				reasonDialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM,
						(double) 0, (double) 0);
				reasonDialog.setCancelable(true);
				reasonDialog.setCanceledOnTouchOutside(true);
			} else {
				reasonDialog.show();
			}
		}

	}

	/**
	 * Inflates the reason dialog into the shared reasonDialogView holder and sets up its wheel
	 * over noRentalJsonArray. Cancel, submit and wheel clicks go to this activity's onClick.
	 */
	private View initReasonDialogView() {
		reasonDialogView.view =LayoutInflater.from(MineCarActivity.this).inflate(R.layout.dialog_no_rental_reason, null);
		reasonDialogView.cancelTextView = (TextView) reasonDialogView.view.findViewById(R.id.cancel_dialog_no_rental_tv);
		reasonDialogView.submiTextView = (TextView)reasonDialogView.view.findViewById(R.id.submit_dialog_no_rental_tv);
		reasonDialogView.abWheelView = (AbWheelView)reasonDialogView.view.findViewById(R.id.list_dialog_no_rental_wv);
		reasonDialogView.abWheelView.setAdapter(new NoRentalReasonItemAdapter(1, noRentalJsonArray.length(), noRentalJsonArray));
		reasonDialogView.abWheelView.setCyclic(false);
		reasonDialogView.abWheelView.setCurrentItem(40);
		reasonDialogView.abWheelView.setValueTextSize(35);
		reasonDialogView.abWheelView.setLabelTextSize(35);
		reasonDialogView.abWheelView.setLabelTextColor(Integer.MIN_VALUE);
		reasonDialogView.abWheelView.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		reasonDialogView.cancelTextView.setOnClickListener(this);
		reasonDialogView.submiTextView.setOnClickListener(this);
		reasonDialogView.abWheelView.setOnClickListener(this);
		return reasonDialogView.view;
	}
	private void submitNoReasonData() {
		int position = reasonDialogView.abWheelView.getCurrentItem();
		// The wheel's current item is used as the index into the cached reason array, and that
		// entry's reasontype is sent.
		int reasontype = noRentalJsonArray.optJSONObject(position).optInt("reasontype");
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("reasontype", reasontype);
		BJApplication.getHttpClientProcessor().post(MineCarActivity.this, Constants.INTER + "PublishCar/SetNotRentReason?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					ToastUtil.showBottomtoast(MineCarActivity.this, jsonObject.optString("info"));
					if (jsonObject.getInt("status") == 1) {
						getData(rentId);
					}else{
						// When the server rejects the reason, the switch is flipped to the
						// opposite of its current state.
						if(SwitchButtonAll.isChecked()){
							SwitchButtonAll.setChecked(false);
						}else{
							SwitchButtonAll.setChecked(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e, String data) {
			}
		});
	}

	/**
	 * Posts the checked state of the clicked CompoundButton as flag 1 or 0 to SetCarBusiness for
	 * rentId, and toasts the server's info whatever the status.
	 */
	private class typeClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("uid",
					BJApplication.getInstance().mUser.getUser_token());
			requestParams.put("iflogin",
					BJApplication.getInstance().mUser.getIfLogin());
			requestParams.put("rentId", rentId);
			requestParams.put("flag", ((CompoundButton) (view)).isChecked() ? 1 : 0);
			String URL = Constants.INTER + "PublishCar/SetCarBusiness?";
			BJApplication.getHttpClientProcessor().post(context, URL,
					ParamsUtil.getSignParams("post", requestParams),
					new HttpResponseHandlerS() {
						@Override
						public void onSuccess(String content) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								if (jsonObject.optInt("status") == 1) {
										ToastUtil.showBottomtoast(context,
												jsonObject.optString("info"));
								} else {
									ToastUtil.showBottomtoast(context,
											jsonObject.optString("info"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Throwable e, String data) {
							ToastUtil.showBottomtoast(context,
									"宝亲!您的网络不给力哦");
						}

					});
		}

	}

	/**
	 * 二维码分享数据请求
	 */
	public void getShareData() {
		// Fetches the share link for car_item_id and, when status is 1, shows the QR dialog; the
		// loading dialog is dismissed on every path.
		loadingDialog.show();
		String requestUrl = Constants.INTER + "Share/GetCouponInfo?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("car_item_id", car_item_id);
		requestParams.put("shareType", 2);
		requestParams.put("shareFromPage", 24);
		requestParams.put("shareAwards", 0);

		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				context, requestUrl, ParamsUtil.getSignParams("get",
						requestParams), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadingDialog.dismiss();
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") == 1) {
								JSONObject detail = object
										.optJSONObject("detail");
								share_link = detail.optString("share_link");
								initDialogView();
							} else {
								ToastUtil.showBottomtoast(MineCarActivity.this,
										object.optString("info"));
							}

						} catch (Exception e) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						ToastUtil.showBottomtoast(context,
								"宝亲!您的网络不给力哦");
						loadingDialog.dismiss();
					}
				}));
	}

	/**
	 * 初始化二维码对话框
	 */
	private void initDialogView() {
		// Builds a new QR dialog on each call. It encodes share_link as a QR image and shows the
		// icon, brand and transmission saved by the last rental-layout load.
		View view = LayoutInflater.from(this).inflate(R.layout.car_qr_code,
				null);
		iv_carRQcode = (ImageView) view.findViewById(R.id.iv_car_qr_code);
		iv_carRQcode.setImageBitmap(QRCodeUtil.createQRImage(share_link));
		iv_icon = (ImageView) view.findViewById(R.id.iv_car_icon);
		mTopImageDownloader.display(iv_icon, icon);
		tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
		tv_car_name.setText(brand_des);
		tv_car_des = (TextView) view.findViewById(R.id.tv_car_des);
		tv_car_des.setText(transmission_des);
		tv_car_share = (TextView) view.findViewById(R.id.tv_car_qe_code_des);
		tv_car_share.setText("扫一扫上面的二维码，快速找到我的爱驾");
		Dialog dialog = MyTools.showWhiteDialog(this, view, Gravity.CENTER);
		dialog.show();

	}

	/**
	 * Posts the test-drive switch's new state as flag 1 or 0 to SetCarBusiness. A toast appears
	 * only when the status is not 1, and the switch is not moved back on failure.
	 */
	private void setCarShijia(CompoundButton view){
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid",
				BJApplication.getInstance().mUser.getUser_token());
		requestParams.put("iflogin",
				BJApplication.getInstance().mUser.getIfLogin());
		requestParams.put("rentId", rentId);
		requestParams.put("flag", view.isChecked() ? 1 : 0);
		String URL = Constants.INTER + "PublishCar/SetCarBusiness?";
		BJApplication.getHttpClientProcessor().post(context, URL,
				ParamsUtil.getSignParams("post", requestParams),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.optInt("status") != 1) {
								ToastUtil.showBottomtoast(context,
										jsonObject.optString("info"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(context,
								"宝亲!您的网络不给力哦");
					}

				});

	}

	/**
	 * Holds the reason dialog's views. One instance is created in init and filled by
	 * initReasonDialogView; submitNoReasonData reads its wheel.
	 */
	class ReasonDialogView {
        View view;
        TextView cancelTextView;
        TextView submiTextView;
        AbWheelView abWheelView;
    }
}
