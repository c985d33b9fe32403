/*
 * Collects car-search conditions: a pick-up place from a location fix or a search screen, start
 * and end times from a calendar screen, brand and series, gearbox, a daily price range and a
 * delivery option whose buttons slide between two rows. The search buttons validate the inputs,
 * write them into the shared myparams and locationparams maps and preferences, open MainActivity
 * and send a broadcast. With the notify checkbox on, start_meet runs a different path for
 * logged-in users. It gates on isSuccess, which getMeetCarInfo sets from onResume, then asks the
 * server to check the dates in checkTime, and timeChecked calls enterPage when all inputs are
 * present. Location runs through activate, onLocationChanged and the delayed run timeout, which
 * all share the aMapLocation and handler fields.
 */
package com.dalribex.bjyx.activity.renterday;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.common.NewScreenActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.FastCarState;
import com.dalribex.bjyx.model.PublishListLetter;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.activity.common.order.RentCalendarActivity;
import com.dalribex.bjyx.util.FastClickUtils;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.LogPushUtil;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.SeekBarPressure;
import com.dalribex.bjyx.view.SeekBarPressure.OnSeekBarChangeListener;
import com.dalribex.bjyx.view.time.TimeDayView;
import com.dalribex.bjyx.view.TranceAnimation;
import com.dalribex.bjyx.view.calendar.StyleAnimation;
import com.dalribex.bjyx.view.calendar.StyleAnimation.Updates;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 条件选车页面
 */
public class FastMeetCarActivity extends BaseActivity implements OnClickListener, AMapLocationListener, Runnable {

    /**
     * Shown only while the notify checkbox is off; tapping it searches through turn with CarFlag
     * 0.
     */
    @AbIocView(id = R.id.car_bigscreen_search_btn)
    private TextView car_bigscreen_search_btn;
    /**
     * Made visible once the no-delivery option is chosen; tapping it clears every delivery
     * selection and slides the row back.
     */
    private Button mycontent;
    @AbIocView(id = R.id.fastmeetcar_selectbrand)
    private RelativeLayout fastmeetcar_selectbrand;
    @AbIocView(id = R.id.fastmeetcar_selectbrandTitle)
    private TextView fastmeetcar_selectbrandTitle;
    @AbIocView(id = R.id.transmission)
    private RadioGroup mTransmissionGruop;
    @AbIocView(id = R.id.ALL)
    private RadioButton mAllRadioButton;
    @AbIocView(id = R.id.AT)
    private RadioButton mAtRadioButton;
    @AbIocView(id = R.id.MT)
    private RadioButton mMtRadioButton;
    /**
     * These three sections are forced visible in init whatever the layout sets.
     */
    @AbIocView(id = R.id.ll_choose_time)
    private LinearLayout ll_choose_time;
    @AbIocView(id = R.id.ll_sendcar_style)
    private LinearLayout ll_sendCarStyle;
    @AbIocView(id = R.id.ll_rizu_btn)
    private LinearLayout ll_rizu_btn;
    /**
     * Map variant of the search button; turn sets CarFlag 1 and isShowMapClean for it.
     */
    @AbIocView(id = R.id.map_car_bigscreen_search_btn)
    private TextView map_car_bigscreen_search_btn;
    /**
     * Opens the booking rules page at Constants.urlYueche.
     */
    @AbIocView(id = R.id.fastMeetCarRules)
    private ImageView fastMeetCarRules;


    /**
     * Holds the extras of the place-search result (request 9), which turn prefers for lat and lng
     * when both are non-empty. enterPage replaces it with its own bundle, whose keys are lngX and
     * latY, so a later turn falls back to the special* fields.
     */
    private Bundle args;
    /**
     * dayView is the wheel layout handed to TimeDayView.initWheelDate for both time labels.
     */
    private View dayView, timeView;
    TextView endTime, strTime;
    RelativeLayout endTimeBox, strTimeBox;
    /**
     * The client and option are created by activate and released and nulled by stopLocation;
     * aMapLocation keeps the first fix whose error code is 0.
     */
    private AMapLocationClientOption mLocationClientOption;
    private AMapLocationClient mLocationClient;
    private AMapLocation aMapLocation;
    /**
     * One loading dialog is shared by the schedule lookup and the date check.
     */
    private ActivityDialog dialogload;
    private ImageView iv_location;
    /**
     * Second-row delivery buttons: Btn_userCar1 is the no-delivery choice and Btn_cost11,
     * Btn_cost21 and Btn_eastCarp1 carry price1, price2 and price3. timeChecked reads their
     * selected state to build sendType and sendPrice.
     */
    private Button Btn_eastCar1, // 东车西拉1
            Btn_userCar1, Btn_cost11, Btn_cost21, Btn_eastCar1s, Btn_eastCar1_s, // 用车打车
            Btn_eastCarp1;
    /**
     * Price range bar; its listener copies the low and high strings into minimumPrice and
     * maximumPrice.
     */
    SeekBarPressure seek;
    private TextView et_main_search, day_rent_price;
    TextView tv_zidong, tv_shoudong, start_meet;
    private LinearLayout Lay_userCar1, Lay_eastCar1;
    /**
     * These animations are rebuilt on every extendAnimation(int) call from the current button
     * positions.
     */
    private TranceAnimation rightAnimation1;
    private TranceAnimation leftAntion1;
    private TranceAnimation leftAntion2, leftAntion3, leftAntion4;
    private StyleAnimation style1, style2, style3, style4, style5, style6,
            style7, style8, style9, style10;
    /**
     * Horizontal offsets computed in extendAnimation(int); the return animations reuse them
     * negated.
     */
    private int left1, left2, left3, left4;
    /**
     * Lin_cost1 and Lin_cost2 form the first-row price list that expands and collapses around
     * Btn_eastCar.
     */
    private LinearLayout Lin_cost1, Lin_cost2, Lay_cost11, Lay_cost21; // 价格布局
    private Button Btn_userCar, Btn_eastCar, Btn_cost1, Btn_cost2; // 用车，东车西拉，价格1，价格2
    private LinearLayout text_eastCar1;
    /**
     * While false, a second-row slide is still running and taps change selection only; style2 and
     * style6 set it back to true through their update callbacks.
     */
    private boolean togo = true;
    /**
     * Defaults that init replaces with preference values. Button texts are compared against these
     * strings, so they must match what the buttons show.
     */
    private String price1 = "50元";
    private String price2 = "100元";
    private String price3 = "200元";
    /**
     * Daily price bounds as strings. A maximum of "不限" means no upper bound and a minimum of "0"
     * means no lower bound, as setPriceTextView shows.
     */
    private String minimumPrice = "100";
    private String maximumPrice = "400";
    /**
     * Latest allowed end time, 24 months after the screen is created; a later end picked in
     * request 1002 is cleared.
     */
    private String maxDate = AbDateUtil.getStringByOffset(new Date(), "yyyy-MM-dd HH:mm", Calendar.MONTH, 24);
    /**
     * Location fields, filled from the saved special* location, a fresh fix or a place-search
     * result.
     */
    private String lantitude = "";
    private String longtitude = "";
    private String province = "";
    private String district = "";
    private String city = "";
    /**
     * Set by timeChecked just before enterPage puts them in the request bundle.
     */
    private String sendType = "";
    private String sendPrice = "";
    /**
     * Direction of the next second-row slide; extendAnimation(int) flips it each time a slide
     * starts.
     */
    private boolean toleft = true;
    /**
     * The address with its region prefix removed by addssStr.
     */
    private String addressParm = "";
    private String adress = "";
    private String gearbox = "";// 不限车型
    /**
     * Screen positions of the second-row buttons, captured on the first slide while locaton1[0] is
     * still 0.
     */
    private int[] locaton1, locaton2, locaton3, locaton4;
    private int[] locaton11, locaton21, locaton31, locaton41;
    /**
     * Set false just before enterPage so repeated start_meet taps do nothing; onResume sets it
     * back.
     */
    private boolean clickEnable = true;
    /**
     * Posts this activity as a Runnable for the location timeout; onDestroy removes it.
     */
    private Handler handler = new Handler();
    /**
     * Picked times in yyyy-MM-dd HH:mm; strDateStr also bounds the end picker from below.
     */
    private String endDateStr = "";
    private String strDateStr = "";
    /**
     * Toggle for taps on Btn_eastCar while it shows price3: true collapses onto price3 next, false
     * expands the list.
     */
    private boolean isChoose = true;
    private List<PublishListLetter> citylist = new ArrayList<PublishListLetter>();
    /**
     * True while the first-row list is collapsed, so a Btn_userCar tap only blanks Btn_eastCar
     * instead of running the collapse animation.
     */
    private boolean isAnimal = true;
    /**
     * Starts as "不限" but init overwrites it with myparams' brandId, which can be null; turn maps
     * "-1" to an empty brandId.
     */
    private String brandID = "不限"; // 品牌
    @AbIocView(id = R.id.fastMeetCarCheck)
    private CheckBox fastMeetCarCheck;
    @AbIocView(id = R.id.fastMeetCarCheckTitle)
    private TextView fastMeetCarCheckTitle;
    /**
     * Only read from myparams in init and written back unchanged in turn under MinPriceKedu and
     * MaxPriceKedu.
     */
    private int smallKeduLow = 0;
    private int smallKeduHigh = -1;
    /**
     * Schedule state from getMeetCarInfo: -1 no answer yet, 0 an open request, 1 verification
     * status other than "2", 2 free to book. start_meet blocks on -1, 0 and 1.
     */
    private int isSuccess = -1;
    /**
     * Result of the last server date check; timeChecked proceeds only when true.
     */
    private boolean isTimeValue = false;
    private String seriesId = "";
    /**
     * goBack hands this to MainActivity as "isReset".
     */
    private boolean isReset = false; //保存是否点击了重置按钮

    /**
     * The layout must be set before init, which looks up every view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastmeetcar);

        init();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * The schedule lookup runs only for logged-in users, so isSuccess stays -1 for guests;
     * start_meet sends guests to login before reading it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        clickEnable = true;
        MobclickAgent.onResume(FastMeetCarActivity.this);
        if (BJApplication.getMYIntance().isLogin) getMeetCarInfo();
    }

    @Override
    protected void onDestroy() {
        // The pending timeout is removed first so run cannot touch views after the activity is
        // gone.
        handler.removeCallbacks(this);
        stopLocation();
        super.onDestroy();
    }

    /**
     * Taken from the "fromMapF" intent extra; setListener checks the notify checkbox when it is
     * true.
     */
    boolean isfromMapF = false;

    /**
     * init reads views, restores saved choices from preferences and myparams, starts locating if
     * needed and wires listeners. myparams is created here when null, before the gearbox lookup
     * near the end reads it.
     */
    private void init() {
        initTitle();
        ll_choose_time.setVisibility(View.VISIBLE);
        ll_sendCarStyle.setVisibility(View.VISIBLE);
        ll_rizu_btn.setVisibility(View.VISIBLE);

        my_title.setText("条件选车");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("重置选项");

        // The extra is read before setListener, which uses it to set the checkbox.
        Intent intent = getIntent();
        if (intent != null) {
            isfromMapF = intent.getBooleanExtra("fromMapF", false);
        }
        dialogload = Loading.transparentLoadingDialog(this);
        Btn_userCar1 = (Button) findViewById(R.id.Btn_userCar1);
        Btn_eastCar1 = (Button) findViewById(R.id.Btn_eastCar1);
        Btn_cost11 = (Button) findViewById(R.id.Btn_cost11);
        Btn_cost21 = (Button) findViewById(R.id.Btn_cost21);
        Btn_eastCar1s = (Button) findViewById(R.id.Btn_eastCar1s);
        Btn_eastCar1_s = (Button) findViewById(R.id.Btn_eastCar1_s);
        Lay_userCar1 = (LinearLayout) findViewById(R.id.Lay_userCar1);
        mycontent = (Button) findViewById(R.id.mycontent);
        Lay_eastCar1 = (LinearLayout) findViewById(R.id.Lay_eastCar1);
        Btn_eastCarp1 = (Button) findViewById(R.id.Btn_eastCarp1);
        text_eastCar1 = (LinearLayout) findViewById(R.id.text_eastCar1);
        day_rent_price = (TextView) findViewById(R.id.day_rent_price);
        day_rent_price.setText("不限");
        fastMeetCarRules.setOnClickListener(this);
        // Fresh arrays hold zeros, which extendAnimation(int) takes as positions not yet measured.
        locaton1 = new int[2];
        locaton2 = new int[2];
        locaton3 = new int[2];
        locaton4 = new int[2];
        locaton11 = new int[2];
        locaton21 = new int[2];
        locaton31 = new int[2];
        locaton41 = new int[2];
        Lay_cost11 = (LinearLayout) findViewById(R.id.Lay_cost11);
        Lay_cost21 = (LinearLayout) findViewById(R.id.Lay_cost21);
        // Before the first layout pass getWidth() returns 0, so the padding is three quarters of
        // the screen width minus 50. On a 1080-pixel-wide screen that is 810 - 50 = 760;
        // Lay_userCar1 gets 270 - 50 = 220.
        text_eastCar1.setPadding(BJApplication.getMYIntance().widthPixels
                * 3 / 4 - Lay_eastCar1.getWidth() / 2 - 50, 0, 0, 0);
        Lay_eastCar1.setPadding(BJApplication.getMYIntance().widthPixels * 3
                / 4 - Lay_eastCar1.getWidth() / 2 - 50, 0, 0, 0);
        Lay_cost11.setPadding(BJApplication.getMYIntance().widthPixels * 3
                / 4 - Lay_cost11.getWidth() / 2 - 50, 0, 0, 0);
        Lay_cost21.setPadding(BJApplication.getMYIntance().widthPixels * 3
                / 4 - Lay_cost21.getWidth() / 2 - 50, 0, 0, 0);
        Lay_userCar1.setPadding(BJApplication.getMYIntance().widthPixels / 4
                - Lay_userCar1.getWidth() / 2 - 50, 0, 0, 0);

        strTimeBox = (RelativeLayout) findViewById(R.id.orderStrTimeBox);
        endTimeBox = (RelativeLayout) findViewById(R.id.orderEndTimeBox);

        strTime = (TextView) findViewById(R.id.orderStrTime);
        endTime = (TextView) findViewById(R.id.orderEndTime);

        dayView = mInflater.inflate(R.layout.c_whellview_three, null);
        timeView = mInflater.inflate(R.layout.c_whellview_two, null);

        // Both labels are initialised from the same dayView.
        TimeDayView.initWheelDate(dayView, strTime, 0);

        TimeDayView.initWheelDate(dayView, endTime, 0);
        // Restores the texts saved by turn. The placeholders "请选择时间" and "---" are what the later
        // checks treat as not chosen.
        strTime.setText(BJApplication.getPerferenceUtil().getNokeyString(
                "startDate", "请选择时间"));
        endTime.setText(BJApplication.getPerferenceUtil().getNokeyString(
                "endDate", "---"));

        // Shows the brand saved by turn, or "不限" when there is none.
        if (BJApplication.getMYIntance().myparams != null) {
            if (!AbStrUtil.isEmpty(BJApplication.getMYIntance().myparams.get("brand"))) {
                fastmeetcar_selectbrandTitle.setText(BJApplication.getMYIntance().myparams.get("brand"));
            } else fastmeetcar_selectbrandTitle.setText("不限");
        } else {
            fastmeetcar_selectbrandTitle.setText("不限");
        }
        if (BJApplication.getMYIntance().myparams != null) {
            // turn stores MinPriceKedu and MaxPriceKedu together with the prices, so they are
            // present whenever the prices are. Integer.valueOf throws NumberFormatException if one
            // is missing or not numeric.
            if (!AbStrUtil.isEmpty(BJApplication.getMYIntance().myparams.get("minimumPrice"))) {
                minimumPrice = BJApplication.getMYIntance().myparams.get("minimumPrice");
                smallKeduLow = Integer.valueOf(BJApplication.getMYIntance().myparams.get("MinPriceKedu"));
            }
            if (!AbStrUtil.isEmpty(BJApplication.getMYIntance().myparams.get("maximumPrice"))) {
                maximumPrice = BJApplication.getMYIntance().myparams.get("maximumPrice");
                smallKeduHigh = Integer.valueOf(BJApplication.getMYIntance().myparams.get("MaxPriceKedu"));
            }
        }

        // Later code writes into and reads from this map without null checks, so it must exist
        // from here on.
        if (BJApplication.getMYIntance().myparams == null) {
            BJApplication.getMYIntance().myparams = new HashMap<String, String>();

        }

        Lin_cost1 = (LinearLayout) findViewById(R.id.Lin_cost1);
        Lin_cost2 = (LinearLayout) findViewById(R.id.Lin_cost2);
        Btn_userCar = (Button) findViewById(R.id.Btn_userCar);
        Btn_eastCar = (Button) findViewById(R.id.Btn_eastCar);
        Btn_cost1 = (Button) findViewById(R.id.Btn_cost1);
        Btn_cost2 = (Button) findViewById(R.id.Btn_cost2);
        Btn_userCar.setSelected(true);
        iv_location = (ImageView) findViewById(R.id.car_map_iv_loaction);
        tv_zidong = (TextView) findViewById(R.id.tv_zidong);
        tv_shoudong = (TextView) findViewById(R.id.tv_shoudong);
        start_meet = (TextView) findViewById(R.id.start_meet);
        seek = (SeekBarPressure) findViewById(R.id.car_search_seek);
        // minimumPrice must be numeric here; a maximum of "不限" becomes Integer.MAX_VALUE as the
        // bar's upper limit.
        seek.setPriceLow(Integer.valueOf(minimumPrice));
        seek.setPriceHigh("不限".equals(maximumPrice) ? Integer.MAX_VALUE : Integer.valueOf(maximumPrice));
        et_main_search = (TextView) findViewById(R.id.main_search_txt);
        // With an app-level fix, the saved special* location is reused without starting a new fix.
        // Without one, locating starts only when the network is up; otherwise the label keeps its
        // layout text.
        if (BJApplication.getMYIntance().location != null) {
            if (!TextUtils.isEmpty(BJApplication.getMYIntance().speciallngX) && !TextUtils.isEmpty(BJApplication.getMYIntance().specialaddress)) {
                adress = BJApplication.getMYIntance().specialaddress;
                lantitude = BJApplication.getMYIntance().speciallatY;
                longtitude = BJApplication.getMYIntance().speciallngX;
                city = BJApplication.getMYIntance().specialcity;
                province = BJApplication.getMYIntance().specialprovince;
                district = BJApplication.getMYIntance().specialdistrict;

                // A province that is empty or equal to "lbs" is replaced by the city, then an
                // empty city by the province. Only when both end up empty is the failure text
                // shown.
                if (HttpUntil.isEmpty(province) || province.equals("lbs")) {
                    province = city;
                }
                if (AbStrUtil.isEmpty(city)) {
                    city = province;
                }

                if (AbStrUtil.isEmpty(city) && AbStrUtil.isEmpty(province)) {
                    et_main_search.setText("定位失败");
                } else {
                    // addssStr runs first because it can replace city with district for the four
                    // listed provinces.
                    addressParm = addssStr();
                    et_main_search.setText(adress);
                }
            } else {
                et_main_search.setText("定位失败");
            }
        } else {
            if (PublishWiFi.CheckNetworkState(this)) {

                ToastUtil.showBottomtoast(this, "正在努力为您定位...");
                activate();

            }

        }

        // Selects the no-delivery option. If the row has slid (toleft false), it slides back and
        // mycontent appears when style5 reports an update. The listener is attached after
        // extendAnimation(0) because that call creates a new style5.
        Btn_userCar1.setOnClickListener(new OnClickListener() {

            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                Btn_eastCarp1.setSelected(false);
                Btn_cost11.setSelected(false);
                Btn_cost21.setSelected(false);
                Btn_userCar1.setSelected(true);
                if (!toleft) {
                    extendAnimation(0);
                    style5.setUplistener(new Updates() {

                        @Override
                        public void updates() {
                            mycontent.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    mycontent.setVisibility(View.VISIBLE);
                }

            }
        });

        // Hides itself and slides the row without changing any selection.
        Btn_eastCar1_s.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Btn_eastCar1_s.setVisibility(View.GONE);
                extendAnimation(0);
            }
        });

        // Selects price3 only when the row has slid, then slides the row either way.
        Btn_eastCarp1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!toleft) {
                    Btn_userCar1.setSelected(false);
                    Btn_eastCarp1.setSelected(true);
                    Btn_cost11.setSelected(false);
                    Btn_cost21.setSelected(false);
                }
                extendAnimation(0);
            }
        });

        // Like the Btn_eastCar1 handler: hides itself, clears every second-row selection and
        // slides.
        Btn_eastCar1s.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Btn_eastCar1s.setVisibility(View.GONE);
                Btn_userCar1.setSelected(false);
                Btn_eastCarp1.setSelected(false);
                Btn_cost11.setSelected(false);
                Btn_cost21.setSelected(false);
                extendAnimation(0);
            }
        });

        mycontent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mycontent.setVisibility(View.GONE);
                Btn_userCar1.setSelected(false);
                Btn_eastCarp1.setSelected(false);
                Btn_cost11.setSelected(false);
                Btn_cost21.setSelected(false);
                extendAnimation(0);
            }
        });

        Btn_eastCar1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Btn_eastCar1.setVisibility(View.GONE);
                Btn_userCar1.setSelected(false);
                Btn_eastCarp1.setSelected(false);
                Btn_cost11.setSelected(false);
                Btn_cost21.setSelected(false);
                extendAnimation(0);
            }
        });

        // Selects price1 and slides with flag 1, which sets the alpha flag on style6 and style7.
        Btn_cost11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Btn_userCar1.setSelected(false);
                Btn_eastCarp1.setSelected(false);
                Btn_cost11.setSelected(true);
                Btn_cost21.setSelected(false);
                extendAnimation(1);
            }
        });

        // Selects price2 and slides with flag 2, which sets the alpha flag on style6 and style8.
        Btn_cost21.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Btn_userCar1.setSelected(false);
                Btn_eastCarp1.setSelected(false);
                Btn_cost11.setSelected(false);
                Btn_cost21.setSelected(true);
                extendAnimation(2);
            }
        });
        setListener();

        // Saved prices replace the defaults before any button shows them, so the text comparisons
        // in the Btn_eastCar handler use these values.
        price1 = BJApplication.getPerferenceUtil().getPerString("sendCarPrice1", price1);
        price2 = BJApplication.getPerferenceUtil().getPerString("sendCarPrice2", price2);
        price3 = BJApplication.getPerferenceUtil().getPerString("sendCarPrice3", price3);

        Btn_cost1.setText(price1);
        Btn_cost2.setText(price2);
        Btn_cost11.setText(price1);
        Btn_cost21.setText(price2);
        Btn_eastCarp1.setText(price3);
        // The no-delivery option starts selected, so timeChecked yields sendType "0" unless the
        // user picks a price.
        Btn_userCar1.setSelected(true);
        Btn_eastCar.setClickable(true);

        // "30792" checks the AT button and "30793" the MT button; any other non-empty value checks
        // All. An empty value leaves the layout's default.
        String gearboxInit = BJApplication.getMYIntance().myparams.get("gearboxId");

        if (!AbStrUtil.isEmpty(gearboxInit)) {
            gearbox = gearboxInit;
            if (gearboxInit.equals("30792")) {
                mAtRadioButton.setChecked(true);

            } else if (gearboxInit.equals("30793")) {
                mMtRadioButton.setChecked(true);
            } else {
                mAllRadioButton.setChecked(true);

            }
        }
        // Both are overwritten from myparams and become null when the keys are missing.
        brandID = BJApplication.getMYIntance().myparams.get("brandId");

        seriesId = BJApplication.getMYIntance().myparams.get("seriesId");
    }

    /**
     * 修改属性动画
     */
    private void extendAnimation(int flag) {

        // Positions are captured only once, on the first call. Later calls reuse them, so left1 to
        // left4 stay fixed for the life of the screen.
        if (locaton1[0] == 0) {
            Btn_userCar1.getLocationOnScreen(locaton1);
            Btn_eastCar1.getLocationOnScreen(locaton2);
            Btn_cost21.getLocationOnScreen(locaton3);
            Btn_cost11.getLocationOnScreen(locaton4);
        }
        // Each offset moves a button's centre to a slot measured in eighths of the screen width.
        // With width 1080, Btn_userCar1 width 200 and locaton1[0] 100, left1 = 135 - 100 - 100 =
        // -65. The later offsets use Btn_userCar1's width and locaton2 for their buttons.
        left1 = BJApplication.getMYIntance().widthPixels * 1 / 8 + 0
                - Btn_userCar1.getWidth() / 2 - locaton1[0];
        left2 = BJApplication.getMYIntance().widthPixels * 3 / 4
                + BJApplication.getMYIntance().widthPixels * 1 / 8
                - Btn_userCar1.getWidth() / 2 - locaton2[0];
        left3 = BJApplication.getMYIntance().widthPixels * 2 / 4
                + BJApplication.getMYIntance().widthPixels * 1 / 8
                - Btn_userCar1.getWidth() / 2 - locaton2[0];
        left4 = BJApplication.getMYIntance().widthPixels * 1 / 4
                + BJApplication.getMYIntance().widthPixels * 1 / 8
                - Btn_userCar1.getWidth() / 2 - locaton2[0];
        // Each forward animation pairs a TranceAnimation and a StyleAnimation given the same
        // offset.
        leftAntion1 = new TranceAnimation(0,
                BJApplication.getMYIntance().widthPixels * 1 / 8 + 0
                        - Btn_userCar1.getWidth() / 2 - locaton1[0]);
        leftAntion2 = new TranceAnimation(
                0,
                BJApplication.getMYIntance().widthPixels * 3 / 4
                        + BJApplication.getMYIntance().widthPixels * 1 / 8
                        - Btn_userCar1.getWidth() / 2 - locaton2[0]);
        leftAntion3 = new TranceAnimation(
                0,
                BJApplication.getMYIntance().widthPixels * 2 / 4
                        + BJApplication.getMYIntance().widthPixels * 1 / 8
                        - Btn_userCar1.getWidth() / 2 - locaton2[0]);
        leftAntion4 = new TranceAnimation(
                0,
                BJApplication.getMYIntance().widthPixels * 1 / 4
                        + BJApplication.getMYIntance().widthPixels * 1 / 8
                        - Btn_userCar1.getWidth() / 2 - locaton2[0]);
        style1 = new StyleAnimation(
                this,
                Lay_userCar1,
                Lay_userCar1,
                leftAntion1,
                BJApplication.getMYIntance().widthPixels * 1 / 8
                        - Btn_userCar1.getWidth() / 2 - locaton1[0]);
        style2 = new StyleAnimation(this, Lay_eastCar1, Lay_eastCar1,
                leftAntion2, BJApplication.getMYIntance().widthPixels * 3 / 4
                + BJApplication.getMYIntance().widthPixels * 1 / 8
                - Btn_userCar1.getWidth() / 2 - locaton2[0]);
        style3 = new StyleAnimation(this, Lay_cost21, Lay_cost21, leftAntion3,
                BJApplication.getMYIntance().widthPixels * 2 / 4
                        + BJApplication.getMYIntance().widthPixels * 1 / 8
                        - Btn_userCar1.getWidth() / 2 - locaton2[0]);
        style4 = new StyleAnimation(this, Lay_cost11, Lay_cost11, leftAntion4,
                BJApplication.getMYIntance().widthPixels * 1 / 4
                        + BJApplication.getMYIntance().widthPixels * 1 / 8
                        - Btn_userCar1.getWidth() / 2 - locaton2[0]);
        // The return animations all share leftAntion3 and use the negated offsets; style9 and
        // style10 move text_eastCar1 by left2 and -left2.
        style5 = new StyleAnimation(this, Lay_userCar1, Lay_userCar1,
                leftAntion3, -left1);
        style6 = new StyleAnimation(this, Lay_eastCar1, Lay_eastCar1,
                leftAntion3, -left2);
        style7 = new StyleAnimation(this, Lay_cost21, Lay_cost21, leftAntion3,
                -left3);
        style8 = new StyleAnimation(this, Lay_cost11, Lay_cost11, leftAntion3,
                -left4);
        style9 = new StyleAnimation(this, text_eastCar1, text_eastCar1,
                leftAntion4, left2);
        style10 = new StyleAnimation(this, text_eastCar1, text_eastCar1,
                leftAntion4, -left2);
        // Only the main forward and return animations of Lay_eastCar1 set togo back, so a new
        // slide can start only after one of them reports.
        style2.setUplistener(new Updates() {

            @Override
            public void updates() {
                ParamsUtil.Sysout("style2 +togo:" + togo);
                togo = true;
            }
        });
        style6.setUplistener(new Updates() {

            @Override
            public void updates() {
                ParamsUtil.Sysout("style6 +togo:" + togo);
                togo = true;
            }
        });
        Btn_eastCar.setTextSize(14);
        // Flag 0, from the option buttons, sets no alpha flag.
        if (flag == 1) {
            style6.setAlaph(true);
            style7.setAlaph(true);
        } else if (flag == 2) {
            style6.setAlaph(true);
            style8.setAlaph(true);
        }
        // Starting a slide flips toleft and clears togo, so taps during the slide change selection
        // but start no movement.
        if (togo) {
            if (toleft) {
                Lay_userCar1.startAnimation(style1);
                Lay_eastCar1.startAnimation(style2);
                Lay_cost21.startAnimation(style3);
                Lay_cost11.startAnimation(style4);
                text_eastCar1.startAnimation(style9);
            } else {
                Lay_userCar1.startAnimation(style5);
                Lay_eastCar1.startAnimation(style6);
                Lay_cost21.startAnimation(style7);
                Lay_cost11.startAnimation(style8);
                text_eastCar1.startAnimation(style10);
            }
            toleft = !toleft;
            togo = false;
        }
    }


    /**
     * 地址
     */
    private String addssStr() {
        // Removes the region prefix from adress by length only. For the four listed provinces the
        // prefix is city + district and city is replaced by district; otherwise it is province +
        // city + district. With province "P", city "C", district "D" and adress "PCDRoad 5", the
        // prefix length is 3 and "Road 5" is returned. A prefix longer than adress throws, which
        // is logged and leaves adress whole.
        String address = "";
        if (province.contains("北京") || province.contains("上海")
                || province.contains("天津") || province.contains("重庆")) {
            String start = city + district;
            String ad = adress;
            try {
                // This assignment runs before substring, so city holds the district even when the
                // substring fails.
                city = district;
                address = adress.substring(start.length(), ad.length());
            } catch (Exception e) {
                LogPushUtil.commitCrashLog(FastMeetCarActivity.this, e);
                address = adress;
            }
        } else {
            String start = province + city + district;
            String ad = adress;
            try {
                address = adress.substring(start.length(), ad.length());
            } catch (Exception e) {
                LogPushUtil.commitCrashLog(FastMeetCarActivity.this, e);
                address = adress;
            }
        }

        return address;

    }


    /**
     * The click targets share onClick; the price rows and seek bar get their own listeners.
     */
    private void setListener() {
        fastmeetcar_selectbrand.setOnClickListener(this);
        et_main_search.setOnClickListener(this);
        strTimeBox.setOnClickListener(this); //开始时间
        endTimeBox.setOnClickListener(this); //结束时间
        start_meet.setOnClickListener(this); //开始约车
        iv_location.setOnClickListener(this);
        my_title_right.setOnClickListener(this); //重置选项
        car_bigscreen_search_btn.setOnClickListener(this); //大搜索
        map_car_bigscreen_search_btn.setOnClickListener(this); //地图大搜索
        // The checkbox swaps the two search buttons for start_meet. Because setChecked notifies
        // only on a change, the not-from-map case leaves the layout's initial visibility.
        fastMeetCarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    car_bigscreen_search_btn.setVisibility(View.GONE); //大搜索
                    map_car_bigscreen_search_btn.setVisibility(View.GONE); //地图大搜索
                    start_meet.setVisibility(View.VISIBLE);
                    fastMeetCarCheckTitle.setText("马上预约车东");
                } else {
                    car_bigscreen_search_btn.setVisibility(View.VISIBLE); //大搜索
                    map_car_bigscreen_search_btn.setVisibility(View.VISIBLE); //地图大搜索
                    start_meet.setVisibility(View.GONE);
                    fastMeetCarCheckTitle.setText("开启通知功能，马上预约车主");
                }
            }
        });
        if (isfromMapF) {
            fastMeetCarCheck.setChecked(true);
        } else {
            fastMeetCarCheck.setChecked(false);
        }
        // Clears all first-row selections, then works out what the tap means from the button's
        // current text.
        Btn_eastCar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Btn_eastCar.setSelected(false);
                Btn_userCar.setSelected(false);
                Btn_cost1.setSelected(false);
                Btn_cost2.setSelected(false);
                Btn_cost1.setTextColor(getResources().getColor(R.color.c_orange));
                Btn_cost2.setTextColor(getResources().getColor(R.color.c_orange));
                // These branches compare against price1 to price3, the texts the buttons show.
                // Any other text falls through to the expand branch below.
                if (price1.equals(Btn_eastCar.getText().toString())) {
                    Btn_cost1.setSelected(true);
                    Btn_cost1.setTextColor(getResources().getColor(R.color.white));
                } else if (price2
                        .equals(Btn_eastCar.getText().toString())) {
                    Btn_cost2.setTextColor(getResources().getColor(R.color.white));
                    Btn_cost2.setSelected(true);
                } else if (price3.equals(Btn_eastCar.getText().toString())) {
                    // A price3 tap toggles between collapsing onto price3 and expanding the
                    // price list. isChoose tracks which comes next.
                    if (isChoose) {
                        isAnimal = true;
                        isChoose = false;
                        Btn_eastCar
                                .setTextColor(getResources().getColor(R.color.c_orange));
                        shrinkAnimation(2);
                    } else {
                        isChoose = true;
                        isAnimal = false;

                        Btn_eastCar.setSelected(true);
                        Btn_eastCar.setTextColor(getResources()
                                .getColor(R.color.white));
                        extendAnimation();

                    }
                    return;
                }
                // Text that matches no price, such as the blank set by Btn_userCar or a shrink
                // with index -1, expands the list with nothing selected.
                isAnimal = false;
                Btn_eastCar
                        .setTextColor(getResources().getColor(R.color.c_orange));
                extendAnimation();

            }
        });

        // Selects price1 and collapses the list; Btn_eastCar shows price1 when the collapse ends.
        Btn_cost1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isAnimal = true;
                Btn_cost1.setSelected(true);
                Btn_cost2.setSelected(false);
                Btn_userCar.setSelected(false);
                Btn_eastCarp1.setSelected(false);
                Btn_cost2.setTextColor(getResources().getColor(R.color.c_orange));
                shrinkAnimation(0);
            }
        });

        // Selects price2 and collapses the list; Btn_eastCar shows price2 when the collapse ends.
        Btn_cost2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isAnimal = true;
                Btn_eastCar.setTextColor(getResources().getColor(R.color.c_orange));
                Btn_cost1.setTextColor(getResources().getColor(R.color.c_orange));
                Btn_cost2.setSelected(true);
                Btn_cost1.setSelected(false);
                Btn_eastCar.setSelected(false);
                Btn_userCar.setSelected(false);
                Btn_eastCarp1.setSelected(false);
                shrinkAnimation(1);
            }
        });

        // Choosing no delivery in the first row. isChoose is reset so the next price3 tap
        // collapses, and a second tap while selected does nothing.
        Btn_userCar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isChoose = true;
                if (Btn_userCar.isSelected()) {
                    return;
                }
                Btn_userCar.setSelected(true);
                Btn_eastCar.setSelected(false);
                // With the list already collapsed, there is nothing to animate and Btn_eastCar is
                // just blanked.
                if (isAnimal) {
                    Btn_eastCar.setText("");
                    Btn_eastCar.setBackgroundResource(R.drawable.fast_meet_car_checkbox);
                    return;
                }
                Btn_eastCar.setTextColor(getResources().getColor(R.color.c_orange));
                shrinkAnimation(-1);
            }
        });
        // The bar's string bounds are copied as they are; the integer minValue and maxValue and
        // the smallKedu fields are left untouched.
        seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBarPressure seekBar, String Low,
                                          String High, int minValue, int maxValue) {
                minimumPrice = Low;
                maximumPrice = High;
                setPriceTextView();

            }
        });
    }

    /**
     * Four label cases: max "不限" and min "0" show "不限"; min "150" with no max shows "150元以上/天";
     * min "0" and max "300" show "300元以下/天"; min "150" and max "300" show "150-300元/天".
     */
    private void setPriceTextView() {
        if (maximumPrice.equals("不限")) {
            if ("0".equals(minimumPrice)) {
                day_rent_price.setText("不限");
            } else {
                day_rent_price.setText(minimumPrice + "元以上/天");
            }
        } else {
            if ("0".equals(minimumPrice)) {
                day_rent_price.setText(maximumPrice + "元以下/天");
            } else {
                day_rent_price.setText(minimumPrice + "-" + maximumPrice + "元/天");
            }
        }
    }

    /**
     * 缩小
     */
    private void shrinkAnimation(int index) {
        // Runs the collapse on both rows, but only left_right1, Lin_cost1's animation, gets the
        // listener, so the end state is applied when that row finishes.
        Animation left_right = AnimationUtils.loadAnimation(this,
                R.anim.c_left_right);
        Animation left_right1 = AnimationUtils.loadAnimation(this,
                R.anim.c_left_right1);
        Lin_cost1.startAnimation(left_right1);
        Lin_cost2.startAnimation(left_right);

        left_right1.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Index -1 leaves Btn_eastCar blank with the checkbox background. Indexes 0, 1 and
                // 2 show price1, price2 or price3 in white with the price background and select
                // it. Any other index shows empty text with the price background.
                if (index == -1) {
                    Lin_cost1.setVisibility(View.GONE);
                    Lin_cost2.setVisibility(View.GONE);
                    Btn_eastCar.setText("");
                    Btn_eastCar
                            .setBackgroundResource(R.drawable.fast_meet_car_checkbox);
                } else {
                    Lin_cost1.setVisibility(View.GONE);
                    Lin_cost2.setVisibility(View.GONE);
                    Btn_eastCar.setBackgroundResource(R.drawable.fast_meet_car_price_checkbox);
                    Btn_eastCar
                            .setTextColor(getResources().getColor(R.color.white));
                    String text = "";
                    if (index == 0) {
                        text = price1;
                    } else if (index == 1) {
                        text = price2;
                    } else if (index == 2) {
                        text = price3;
                    }
                    Btn_eastCar.setText(text);
                    Btn_eastCar.setSelected(true);
                }

            }
        });

    }

    /**
     * 放大
     */
    private void extendAnimation() {
        // First-row counterpart of extendAnimation(int). The rows become visible before the
        // animation starts, and Btn_eastCar is reset to price3 with the price background.
        Lin_cost1.setVisibility(View.VISIBLE);
        Lin_cost2.setVisibility(View.VISIBLE);
        Btn_eastCar.setText(price3);
        Btn_eastCar.setBackgroundResource(R.drawable.fast_meet_car_price_checkbox);
        Btn_eastCar.setTextSize(14);
        Animation left_right = AnimationUtils.loadAnimation(this,
                R.anim.c_right_left);
        Animation left_right1 = AnimationUtils.loadAnimation(this,
                R.anim.c_right_left1);
        Lin_cost1.startAnimation(left_right1);
        Lin_cost2.startAnimation(left_right);
    }

    /**
     * Every exit path calls onClickEventExit to close the trace opened by onClickEventEnter,
     * including the early exits for rapid double taps rejected by FastClickUtils.
     */
    @Override
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        if (FastClickUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        switch (arg0.getId()) {
            // Opens the place search (request 9) seeded with the current label; the result is
            // handled in onActivityResult.
            case R.id.main_search_txt: { // 定位

                MobclickAgent.onEvent(this, "CLICK_ME_quickReserveCar_clickSearchFrame");
                Intent intent_;
                intent_ = new Intent(FastMeetCarActivity.this,
                        SearchActivity.class);
                intent_.putExtra("address", et_main_search.getText()
                        .toString());
                intent_.putExtra("isFromMainF", true);
                startActivityForResult(intent_, 9);
                break;
            }
            case R.id.car_map_iv_loaction: // 定位
                MobclickAgent.onEvent(this, "CLICK_ME_quickReserveCar_clickPosition");
                activate();
                break;

            // Both search buttons share the checks. Here an unrestricted gearbox becomes "1",
            // while start_meet uses "0". The checks run in order: location label, then start
            // placeholder, then end placeholder or empty.
            case R.id.map_car_bigscreen_search_btn:
            case R.id.car_bigscreen_search_btn: // 大搜索

                if (mAtRadioButton.isChecked()) {
                    gearbox = "30792";// 自动
                } else if (mMtRadioButton.isChecked()) {

                    gearbox = "30793";// 手动
                } else
                    gearbox = "1";// 不限车型

                if (AbStrUtil.isEmpty(et_main_search.getText().toString()) || et_main_search.getText().toString().equals("定位失败")) {
                    ToastUtil.showBottomtoast(this, "请选择取车地点");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (strTime.getText().toString().equals("请选择时间")) {
                    ToastUtil.showBottomtoast(this, "请选择取车时间");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (AbStrUtil.isEmpty(endTime.getText().toString()) || endTime.getText().toString().equals("---")) {
                    ToastUtil.showBottomtoast(this, "请选择还车时间");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Only a non-empty address replaces the app's specialaddress before turn copies it
                // into locationparams.
                if (!TextUtils.isEmpty(adress)) {
                    BJApplication.getMYIntance().specialaddress = adress;
                }
                turn(arg0);
                break;

            // The start picker returns in request 1001, which then opens the end picker on its
            // own.
            case R.id.orderStrTimeBox:  //开始时间
                Intent intent = new Intent(this, RentCalendarActivity.class);
                intent.putExtra("numIndex", 24);
                intent.putExtra("selDateTime", strDateStr);
                intent.putExtra("isshowPrice", false);
                startActivityForResult(intent, 1001);
                break;
            // The end picker (request 1002) is bounded below by strDateStr and preselects
            // endDateStr.
            case R.id.orderEndTimeBox:
                LogUtil.i("FastMeetCarActivity", "点击了结束时间");
                if (!HttpUntil.isEmpty(strTime.getText().toString())) {
                    Intent intentEnd = new Intent(this, RentCalendarActivity.class);
                    intentEnd.putExtra("numIndex", 24);
                    intentEnd.putExtra("isshowPrice", false);
                    intentEnd.putExtra("minDateTime", strDateStr);
                    intentEnd.putExtra("selDateTime", endDateStr);
                    startActivityForResult(intentEnd, 1002);
                } else {
                    ToastUtil.showBottomtoast(FastMeetCarActivity.this, "请选择取车时间");
                }
                break;

            // The brand picker returns in request 1, where brandID, seriesId and the title are
            // updated.
            case R.id.fastmeetcar_selectbrand://筛选品牌车型
                MobclickAgent.onEvent(this, "CLICK_ME_quickReserveCar_chooseBrand");
                Intent intent0 = new Intent(FastMeetCarActivity.this, NewScreenActivity.class);
                startActivityForResult(intent0, 1);
                overridePendingTransition(R.anim.c_right_to_left_in,
                        R.anim.c_right_to_left_out);

                break;
            case R.id.fastMeetCarRules://预约车主规则
                Intent intent5 = new Intent(FastMeetCarActivity.this, UrlIntentDefaultActivity.class);
                intent5.putExtra("url", Constants.urlYueche);
                startActivity(intent5);
                overridePendingTransition(R.anim.c_right_to_left_in,
                        R.anim.c_right_to_left_out);
                break;
            // Booking path: guests are sent to login. Logged-in users are blocked by clickEnable
            // and isSuccess, then the times are checked, and only when both are set does checkTime
            // ask the server.
            case R.id.start_meet://即刻叫车
                MobclickAgent.onEvent(this, "CLICK_ME_quickReserveCar_confirmSend");
                if (BJApplication.getMYIntance().isLogin) {
                    if (clickEnable) {
                        if (mAtRadioButton.isChecked()) {
                            gearbox = "30792";// 自动
                        } else if (mMtRadioButton.isChecked()) {
                            gearbox = "30793";// 手动
                        } else {

                            gearbox = "0";// 不限车型
                        }
                        if (isSuccess == -1) {
                            ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        } else if (isSuccess == 0) {
                            ToastUtil.showBottomtoast(context, "您还有未处理的订单，请处理后再次下单");
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        } else if (isSuccess == 1) {
                            ToastUtil.showBottomtoast(context, "您的认证等级不够，请认证");

                            // With verification too low, the authentication screen opens with
                            // grade "1" and this screen is finished.
                            Intent mIntent = new Intent(this, AddAuthenticationActivity.class);
                            mIntent.putExtra("grade", "1");
                            mIntent.putExtra("fromWhere", 1);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.c_left_to_right_in,
                                    R.anim.c_left_to_right_out);
                            ActivityManager.finishCurrent();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // A missing location only shows a toast here; checkTime still runs if both
                        // times are set, and timeChecked repeats the location check.
                        if (AbStrUtil.isEmpty(et_main_search.getText().toString()) || et_main_search.getText().toString().equals("定位失败")) {
                            ToastUtil.showBottomtoast(this, "请选择取车地点");
                        } else {
                            if (strTime.getText().toString().equals("请选择时间")) {
                                ToastUtil.showBottomtoast(this, "请选择取车时间");
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                            if (AbStrUtil.isEmpty(endTime.getText().toString()) || endTime.getText().toString().equals("---")) {
                                ToastUtil.showBottomtoast(this, "请选择还车时间");
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                        }
                        if (!AbStrUtil.isEmpty(strTime.getText().toString()) && !strTime.getText().toString().equals("请选择时间")) {
                            if (!AbStrUtil.isEmpty(endTime.getText().toString()) && !endTime.getText().toString().equals("---")) {
                                checkTime();
                            }
                        }
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    ((Activity) context).startActivityForResult(intent, 2098);
                }
                break;
            // Reset: marks isReset for goBack, relocates, restores the time placeholders and
            // clears the brand, gearbox, shared myparams and stored times. Prices and delivery
            // choices are left as they are.
            case R.id.my_new_bartaction:
                isReset = true;
                activate();//重新定位
                strTime.setText("请选择时间");
                endTime.setText("---");
                fastmeetcar_selectbrandTitle.setText("不限");
                brandID = "不限";
                mAllRadioButton.setChecked(true);
                if (BJApplication.getMYIntance().myparams != null) {
                    BJApplication.getMYIntance().myparams.clear();
                }
                BJApplication.getMYIntance().clearTime2();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Uses the verfiy_status saved by getMeetCarInfo: "2" opens the booking screen with every
     * condition, and any other value opens the authentication screen.
     */
    private void enterPage() {
        if (("2").equals(BJApplication.getPerferenceUtil().getPerString(
                "verfiy_status", ""))) {
            MobclickAgent.onEvent(this, "quik_booking_send_count");
            Intent intent = new Intent(this, QiangdanTimedesActivity.class);
            args = new Bundle();
            args.putString("lngX", longtitude);
            args.putString("latY", lantitude);
            args.putString("startDate", strTime.getText().toString());
            args.putString("endDate", endTime.getText().toString());
            args.putString("minimumPrice", minimumPrice);
            // The booking request takes "0" for no upper price bound.
            args.putString(
                    "maximumPrice",
                    maximumPrice.equals("不限") ? "0"
                            : maximumPrice);
            args.putString("city", city);
            args.putString("province", province);
            args.putString("address", addressParm);
            args.putString("gearbox", gearbox);
            args.putString("sendType", sendType);
            args.putString("sendPrice", sendPrice);
            args.putString("brandIds", brandID);
            // The booking screen gets page 1 with 20 items per page.
            args.putString("page", "1");
            args.putString("pageSize", "20");
            intent.putExtras(args);
            startActivity(intent);
        } else {
            Intent it = new Intent();
            it.putExtra("fromWhere", 1);
            it.putExtra("isFailure", false);
            it.putExtra("grade", 1);
            it.putExtra("fromReg", false);
            it.setClass(this, AddAuthenticationActivity.class);
            startActivity(it);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        // Results without data or with a code other than RESULT_OK are ignored by the switch; the
        // 0x9000 check below runs either way.
        if (mIntent != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                // Brand and model show as brandName + modelName; a brand without a model stores an
                // empty seriesId. With no brand name, the brandID and seriesId fields still change
                // but myparams keeps its old values.
                case 1: {
                    String modelName = mIntent.getExtras().getString(
                            "modelName");
                    String brandName = mIntent.getExtras().getString(
                            "brandName");
                    brandID = mIntent.getExtras().getString("brandId");
                    seriesId = mIntent.getExtras().getString("seriesId");
                    if (!AbStrUtil.isEmpty(brandName)
                            && !AbStrUtil.isEmpty(modelName)) {
                        fastmeetcar_selectbrandTitle.setText(brandName
                                + modelName);
                        BJApplication.getMYIntance().myparams.put("brandId",
                                brandID);
                        BJApplication.getMYIntance().myparams.put("seriesId", seriesId);
                    } else if (!AbStrUtil.isEmpty(brandName)
                            && AbStrUtil.isEmpty(modelName)) {
                        fastmeetcar_selectbrandTitle.setText(brandName);
                        BJApplication.getMYIntance().myparams.put("brandId",
                                brandID);
                        BJApplication.getMYIntance().myparams.put("seriesId", "");
                    }
                }
                break;
                // The extras stay in args for turn. The location fields change only when a place
                // name came back.
                case 9:
                    args = mIntent.getExtras();
                    adress = args.getString("name");
                    if (!AbStrUtil.isEmpty(adress)) {
                        et_main_search.setText(adress);
                        lantitude = args.getString("lat");
                        longtitude = args.getString("lng");
                        city = args.getString("city");
                        province = args.getString("province");
                        district = args.getString("district");
                        addressParm = addssStr();
                    }

                    break;

                // Parsing and formatting again normalises the picked time to yyyy-MM-dd HH:mm. A
                // start at or after the current end clears the end, and after a 300 ms pause the
                // end picker opens with the new start as its minimum.
                case 1001:  //开始时间
                    strDateStr = mIntent.getStringExtra("selTime");
                    strDateStr = AbDateUtil.getStringByFormat(AbDateUtil
                            .getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm"),
                            "yyyy-MM-dd HH:mm");
                    strTime.setText(strDateStr);

                    if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                        Date sDate = AbDateUtil.getDateByFormat(strDateStr,
                                "yyyy-MM-dd HH:mm");
                        Date eDate = AbDateUtil.getDateByFormat(endDateStr,
                                "yyyy-MM-dd HH:mm");
                        if (sDate.getTime() >= eDate.getTime()) {
                            endTime.setText("");
                            endDateStr = "";
                        }
                    }

                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!AbStrUtil.isEmpty(strTime.getText().toString())) {
                        Intent intent = new Intent(FastMeetCarActivity.this, RentCalendarActivity.class);
                        intent.putExtra("numIndex", 24);
                        intent.putExtra("isshowPrice", false);
                        intent.putExtra("minDateTime", strDateStr);
                        intent.putExtra("selDateTime", endDateStr);
                        startActivityForResult(intent, 1002);
                    } else {
                        ToastUtil.showBottomtoast(FastMeetCarActivity.this, "请选择取车时间");
                    }
                    break;
                // An end later than maxDate, about two years ahead, is cleared and the user is
                // told the limit.
                case 1002:
                    endDateStr = mIntent.getStringExtra("selTime");
                    endDateStr = AbDateUtil.getStringByFormat(AbDateUtil
                                    .getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm"),
                            "yyyy-MM-dd HH:mm");
                    endTime.setText(endDateStr);

                    Date maxT = AbDateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
                    Date current = AbDateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
                    if (current.getTime() > maxT.getTime()) {
                        endDateStr = "";
                        endTime.setText("");
                        ToastUtil.showBottomtoast(FastMeetCarActivity.this, "很抱歉,租程最长时间为2年后");
                    }
                    break;
                // Any other request code returning RESULT_OK with data, such as the login request
                // 2098, sets the gearbox back to All.
                default:
                    mAllRadioButton.setChecked(true);
                    break;
            }

        }
        // The 0x9000 result code starts a new location fix.
        if (resultCode == 0x9000) {
            activate();
        }
    }


    /**
     * 超时
     */
    @Override
    public void run() {

        // Runs 6.5 seconds after each activate call. Once a fix has set aMapLocation, later
        // timeouts change nothing.
        if (aMapLocation == null) {
            stopLocation();
            et_main_search.setText("定位失败");
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only a fix with error code 0 counts. Its "desc" extra, with spaces removed, becomes the
        // address, and region fallbacks match init's.
        if (location != null && location.getErrorCode() == 0) {
            aMapLocation = location;
            Bundle locBundle = location.getExtras();
            if (locBundle != null && !AbStrUtil.isEmpty(locBundle.getString("desc"))) {
                adress = locBundle.getString("desc").replaceAll(" ", "");
                province = location.getProvince();
                city = location.getCity();
                district = location.getDistrict();
                BJApplication.getMYIntance().serachCity = city;

                if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                    province = city;
                }
                if (AbStrUtil.isEmpty(city)) {
                    city = province;
                }

                // Even with no usable region, the fix is kept app-wide and locating stops.
                if (AbStrUtil.isEmpty(city) && AbStrUtil.isEmpty(province)) {
                    et_main_search.setText("定位失败");

                    BJApplication.getMYIntance().location = location;
                    stopLocation();
                } else {
                    // A usable fix is saved to preferences, the app's lat and lon, locationparams
                    // and the special* fields that init reuses. Locating then stops, so only the
                    // first good fix is applied.
                    addressParm = addssStr();
                    et_main_search.setText(adress);
                    BJApplication.getPerferenceUtil().putNokeyString("province",
                            province);
                    BJApplication.getPerferenceUtil().putNokeyString("city", city);
                    BJApplication.getMYIntance().lat = location.getLatitude();
                    BJApplication.getMYIntance().lon = location.getLongitude();
                    longtitude = location.getLongitude() + "";
                    lantitude = location.getLatitude() + "";
                    BJApplication.getPerferenceUtil().putNokeyString("lng",
                            BJApplication.getMYIntance().lon + "");
                    BJApplication.getPerferenceUtil().putNokeyString("lat",
                            BJApplication.getMYIntance().lat + "");
                    BJApplication.getMYIntance().location = location;
                    // 首页还没定到位置时没有 locationparams，与 turn() 一样先建立
                    if (BJApplication.getMYIntance().locationparams == null) {
                        BJApplication.getMYIntance().locationparams = new HashMap<String, String>();
                    }
                    BJApplication.getMYIntance().locationparams.put("lat",
                            lantitude);
                    BJApplication.getMYIntance().locationparams.put("lng",
                            longtitude);
                    BJApplication.getMYIntance().locationparams.put("adress",
                            adress);
                    BJApplication.getMYIntance().locationparams.put("city", city);
                    BJApplication.getMYIntance().locationparams.put("province",
                            province);
                    BJApplication.getMYIntance().speciallngX = longtitude;
                    BJApplication.getMYIntance().speciallatY = lantitude;

                    BJApplication.getMYIntance().specialaddress = adress;
                    BJApplication.getMYIntance().specialcity = city;
                    BJApplication.getMYIntance().specialprovince = province;
                    BJApplication.getMYIntance().specialdistrict = district;
                    stopLocation();
                }
            } else {
                // A fix without a "desc" extra shows the failure text and clears serachCity;
                // aMapLocation is already set, so the timeout will not stop the client.
                et_main_search.setText("定位失败");
                BJApplication.getMYIntance().serachCity = "";
            }

        }
    }


    /**
     * 启动定位
     */
    public void activate() {// 启动定位
        // A client is built only when none exists, so repeated calls do not add clients. Each call
        // still posts another 6.5 second timeout.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();
            mLocationClientOption.setGpsFirst(true);
            mLocationClientOption.setLocationMode(AMapLocationMode.Battery_Saving);
            mLocationClient.setLocationListener(this);
            mLocationClientOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationClientOption);

            mLocationClient.startLocation();
        }

        handler.postDelayed(this, 6500);
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Nulling both lets the next activate build a new client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

    /**
     * Runs the search: it records which button was used, writes the conditions to the shared maps
     * and preferences, opens MainActivity and broadcasts a refresh.
     */
    private void turn(View view) {
        if (view.getId() == R.id.car_bigscreen_search_btn) {
            BJApplication.getMYIntance().CarFlag = 0; // 大搜索，然后进入大搜地图

        } else if (view.getId() == R.id.map_car_bigscreen_search_btn) {
            BJApplication.getMYIntance().CarFlag = 1; // 进入大搜地图之后，点击地图搜索
            BJApplication.getMYIntance().isShowMapClean = true;
        }

        // 价格均为空时使用默认价格
        if (minimumPrice == "" && maximumPrice == "" || (("").equals(minimumPrice)) && (("").equals(maximumPrice))) {
            // With both bounds empty, the search uses the defaults 100 to 400.
            minimumPrice = "100";
            maximumPrice = "400";

        }
        Intent intent = new Intent(FastMeetCarActivity.this, MainActivity.class);

        BJApplication.getMYIntance().myparams.put("sortId", "");
        BJApplication.getMYIntance().myparams.put("gearboxId", gearbox);

        BJApplication.getMYIntance().myparams.put("brand", fastmeetcar_selectbrandTitle
                .getText().toString());
        if ("-1".equals(brandID)) {
            BJApplication.getMYIntance().myparams.put("brandId", "");
        } else {
            BJApplication.getMYIntance().myparams.put("brandId", brandID);
        }
        BJApplication.getMYIntance().myparams.put("type", "");

        BJApplication.getMYIntance().myparams.put("seriesId", seriesId);

        if (BJApplication.getMYIntance().locationparams == null) {
            BJApplication.getMYIntance().locationparams = new HashMap<String, String>();
        }
        // Coordinates from args win when both are present. Otherwise the special* fields are used,
        // with fixed fallback coordinates when they are empty.
        if (args != null && !AbStrUtil.isEmpty(args.getString("lat")) && !AbStrUtil.isEmpty(args.getString("lng"))) {
            BJApplication.getMYIntance().locationparams.put("lat",
                    args.getString("lat"));
            BJApplication.getMYIntance().locationparams.put("lng",
                    args.getString("lng"));
            BJApplication.getMYIntance().locationparams.put("adress",
                    args.getString("adress"));
            BJApplication.getMYIntance().locationparams.put("city",
                    args.getString("city"));
            BJApplication.getMYIntance().locationparams.put("province",
                    args.getString("province"));
        } else {
            if (TextUtils.isEmpty(BJApplication.getMYIntance().speciallatY)) {
                BJApplication.getMYIntance().locationparams.put("lat",
                        "39.904989");
            } else
                BJApplication.getMYIntance().locationparams.put("lat",
                        BJApplication.getMYIntance().speciallatY);

            if (TextUtils.isEmpty(BJApplication.getMYIntance().speciallngX)) {
                BJApplication.getMYIntance().locationparams.put("lng",
                        "116.405285");
            } else
                BJApplication.getMYIntance().locationparams.put("lng",
                        BJApplication.getMYIntance().speciallngX);

            BJApplication.getMYIntance().locationparams.put("adress",
                    BJApplication.getMYIntance().specialaddress);
            BJApplication.getMYIntance().locationparams.put("city",
                    BJApplication.getMYIntance().specialcity);
            BJApplication.getMYIntance().locationparams.put("province",
                    BJApplication.getMYIntance().specialprovince);
        }

        BJApplication.getMYIntance().myparams.put("minimumPrice", minimumPrice);
        BJApplication.getMYIntance().myparams.put("MinPriceKedu", smallKeduLow + "");
        BJApplication.getMYIntance().myparams.put("MaxPriceKedu", smallKeduHigh + "");
        BJApplication.getMYIntance().myparams.put("maximumPrice", maximumPrice);
        BJApplication.getMYIntance().isRsush = true;

        String tmp1 = strTime.getText().toString();
        String tmp2 = endTime.getText().toString();
        BJApplication.getPerferenceUtil().putNokeyString("startDate", tmp1);
        BJApplication.getPerferenceUtil().putNokeyString("endDate", tmp2);
        // Start and end are also stored as epoch seconds; if either text is not a yyyy-MM-dd HH:mm
        // time, a ParseException skips both longs and keeps the old values.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            BJApplication.getPerferenceUtil().putNokeyLong("takeTime", dateFormat.parse(tmp1).getTime() / 1000);
            BJApplication.getPerferenceUtil().putNokeyLong("returnTime", dateFormat.parse(tmp2).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        startActivity(intent);
        BJApplication.getMYIntance().MainFlag = 0;
        // The "action" broadcast carries position 5 and isNeedRefresh true for its receivers.
        Intent intent_ = new Intent();
        intent_.putExtra("position", 5);
        intent_.putExtra("isNeedRefresh", true);
        intent_.setAction("action");
        sendBroadcast(intent_);

    }

    /**
     * 判断用户是否有约车信息
     */
    private int getMeetCarInfo() {
        // The handler sets isSuccess when the response arrives; the value returned is what the
        // field held when the request was sent, and onResume ignores it.
        dialogload.show(); //显示加载数据框
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());

        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "ScheduleCar/GetMySchedule?",
                ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss(); //隐藏加载框
                        try {
                            JSONObject json = new JSONObject(content);
                            // With an open request id, isSuccess becomes 2, then 0 unless
                            // request_status is "-1", then 1 unless verfiy_status is "2". The
                            // verification result overrides an open request. Without a request id,
                            // only the verification rule applies. A parse error leaves the
                            // previous value.
                            if ("1".equals(json.getString("status"))) {
                                FastCarState cityData = JSON.parseObject(json.getString("user"), FastCarState.class);
                                String verfiy_status = cityData.getVerfiy_status();
                                BJApplication.getPerferenceUtil().putPerString("verfiy_status", verfiy_status);
                                String request_status = cityData.getRequest_status();
                                if (!AbStrUtil.isEmpty(cityData.getRequest_id())) {
                                    isSuccess = 2;
                                    if (!request_status.equals("-1")) {
                                        isSuccess = 0;
                                    }
                                    if (!verfiy_status.equals("2"))
                                        isSuccess = 1;
                                } else {
                                    isSuccess = 2;
                                    if (!"2".equals(verfiy_status))
                                        isSuccess = 1;
                                }
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialogload.dismiss(); //隐藏加载框
                    }
                });
        return isSuccess;
    }


    private void checkTime() {
        // Both labels are URL-encoded as UTF-8 before signing; an encoding failure sends the
        // request without the remaining dates.
        RequestParams params = new RequestParams();
        try {
            if (strTime != null && strTime.getText() != null) {
                params.put("startDate", URLEncoder.encode(strTime.getText().toString(), "utf-8"));
            }
            if (endTime != null && endTime.getText() != null) {
                params.put("endDate", URLEncoder.encode(endTime.getText().toString(), "utf-8"));
            }
        } catch (Exception e) {

        }
        // 验证
        dialogload.show();
        // The request is attached to the loading dialog through setRequest.
        dialogload.setRequest(BJApplication.getHttpClientProcessor().get(this,
                Constants.INTER + "ScheduleCar/CheckDate?",
                ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {

                        // Unless ParamsUtil.isLoginByOtherActivityFinish returns true, status "1"
                        // marks the dates valid and restores the end label; any other status
                        // clears the end and shows the server's info text. timeChecked runs in
                        // every success case, but on failure isTimeValue keeps its last value and
                        // timeChecked is not called.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(
                                content, FastMeetCarActivity.this)) {
                            try {
                                dialogload.dismiss();
                                JSONObject json = new JSONObject(content);
                                if ("1".equals(json.getString("status"))) {
                                    isTimeValue = true;
                                    if (!TextUtils.isEmpty(endDateStr))
                                        endTime.setText(endDateStr);
                                } else {
                                    isTimeValue = false;
                                    endTime.setText("---");
                                    ToastUtil.showBottomtoast(FastMeetCarActivity.this, json.getString("info"));
                                }
                            } catch (Exception e) {
                            }
                        }
                        timeChecked();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialogload.dismiss();
                        ToastUtil.showBottomtoast(FastMeetCarActivity.this,
                                "宝亲!您的网络不给力哦");
                    }
                }));

    }


    /**
     * Continues booking only after a valid date check. It rechecks location and times and derives
     * the delivery fields: with Btn_cost21 selected, sendType is "1" and sendPrice is price2, such
     * as "100元"; with no-delivery selected, both are "0".
     */
    private void timeChecked() {
        if (isTimeValue) {
            if (!AbStrUtil.isEmpty(et_main_search.getText().toString()) && !et_main_search.getText().toString().equals("定位失败")) {
                if (AbStrUtil.isEmpty(strTime.getText().toString())) {
                    ToastUtil.showBottomtoast(this, "请选择取车时间");
                    return;
                }
                if (!AbStrUtil.isEmpty(endTime.getText().toString()) && !endTime.getText().toString().equals("---")) {
                    if (Btn_userCar1.isSelected()) {
                        sendType = "0";
                        sendPrice = "0";
                    } else {
                        sendType = "1";
                        if (Btn_eastCarp1.isSelected()) {
                            sendPrice = price3;
                        } else if (Btn_cost11.isSelected()) {
                            sendPrice = price1;
                        } else if (Btn_cost21.isSelected()) {
                            sendPrice = price2;
                        } else {
                            ToastUtil.showBottomtoast(this, "请选择交车方式");
                            return;
                        }
                    }
                    clickEnable = false;
                    enterPage();
                } else {
                    ToastUtil.showBottomtoast(this, "请选择还车时间");
                    return;
                }
            } else {
                ToastUtil.showBottomtoast(this, "请选择取车地点");
                return;
            }
        }
    }


    /**
     * Back returns the current location and the isReset flag to the caller as RESULT_OK, with the
     * address under both "adress" and "name", then finishes with the backward transition.
     */
    @Override
    public void goBack() {
        basedialog = null;
        Intent intent = new Intent(FastMeetCarActivity.this, MainActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isReset", isReset);
        bundle.putString("lat", lantitude);
        bundle.putString("lng", longtitude);
        bundle.putString("adress", adress);
        bundle.putString("name", adress);

        bundle.putString("city", city);
        bundle.putString("province", province);


        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);

        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in,
                R.anim.c_left_to_right_out);
    }

    private void resetSomeParams() {
        gearbox = null;  //车型
        brandID = null;
        seriesId = null;
    }

}
