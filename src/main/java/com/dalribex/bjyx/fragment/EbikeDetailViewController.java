/*
 * Drives the bottom panel of an hourly electric-bike rental map: one swipeable page per nearby
 * bike, then a reservation view. Reserving runs GetProcessingOrder, a confirm dialog,
 * TradeHour/Init, and parseData, which either opens a verification or deposit screen or calls
 * submitOrder, after which the listener opens the order. showOrderDetail supplies the order id and
 * the main-thread handler; the loaded reservation then runs a countdown, schedules an automatic
 * cancel at expiry and offers horn, cancel and scan actions. Pager callbacks, buttons and requests
 * share the selection fields, and most requests show and close one loading dialog.
 */
package com.dalribex.bjyx.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.renterhour.ShizuGroupActivity;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.RidingRangeActivity;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.RidingRangeNotMeBikeActivity;
import com.dalribex.bjyx.activity.user.xiaoma.RealNameVerifyActivity;
import com.dalribex.bjyx.activity.user.xiaoma.YaJinActivity;
import com.dalribex.bjyx.adapter.CarShizuAdapter;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.model.EbikeInfo;
import com.dalribex.bjyx.model.ModelContainer;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.model.RentHourSearchCarResult;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.bjyx.model.UseCarDesc;
import com.dalribex.bjyx.model.VehicleInfos;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.TimeLockUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.bjyx.util.XiaoMiOrderHelper;
import com.dalribex.bjyx.util.qrode.scan.QRRentalActivity;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.FixedSpeedScroller;
import com.dalribex.bjyx.view.HScrollView;
import com.dalribex.bjyx.view.HourRentTimeShowView;
import com.dalribex.bjyx.view.WrapContentHeightViewPager;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.gif.GifView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EbikeDetailViewController implements View.OnClickListener {

    /**
     * Delay in milliseconds before showRingAnimAndDismissAfterSeconds closes the horn animation
     * dialog.
     */
    private final long Ring_Anim_Dismiss_Time_Span = 3000;

    //底部界面

    private TextView tv_item_shizu_location;


    /**
     * Last usage-description reply parsed by getTipsUseCarDesc; its non-null sections are copied
     * into descDataList before the dialog is rebuilt.
     */
    public UseCarDesc mUseCarDesc;
    private View bottomView;
    private View titleView;
    private Activity ctx;
    /**
     * Shared loading dialog; each request attaches itself through setRequest, and the callbacks
     * close it through closeDialog or dismiss.
     */
    private ActivityDialog loadDialog;
    /**
     * Main-thread handler handed in through showOrderDetail. It stays null until then, so
     * parseJson and postCancelOrderInfo rely on that call having come first;
     * disposeEbikeViewResource checks for null itself.
     */
    private Handler handler;

    /**
     * Receives the zoom-in, zoom-out and locate requests from the three map buttons bound in init.
     */
    private IRentHourMapEvents rentHourEvents;

    private Gson gson = new Gson();
    private Dialog ringAnim;

    private RelativeLayout rl_reservation_success;
    private TextView tv_item_shizu_distance;
    private ImageView iv_auto_back_img_id;
    private ImageView iv_ebike_item_shizu_image;
    private TextView tv_item_shizu_car_brand;
    private ImageView iv_item_shizu_dang;
    private ImageView iv_item_shizu_electric;
    private ImageView iv_item_shizu_yidi;
    private ImageView iv_item_shizu_yajin;
    private ImageView iv_item_shizu_bluetooth;
    private ImageView iv_item_shizu_quyu;
    private LinearLayout ll_ebike_work_time;
    private ImageView iv_ebike_drive_24;
    private TextView tv_ebike_mileage;
    private LinearLayout ll_ebike_electricity_success;
    private LinearLayout ll_mileage_text;
    private TextView tv_ebike_number;
    private HourRentTimeShowView ebike_time_count_down;
    private LinearLayout ll_ebike_dicount;
    private TextView tv_ebike_dicount;
    private ImageView iv_ebike_dicount_icon;
    private Button btn_ebike_cancel_reservation;
    private Button btn_ebike_scan_unlock_new;
    private Button find_btn;
    private WrapContentHeightViewPager shizuViewPager;
    private CarShizuAdapter shizuAdapter;
    /**
     * Pages built by initViewPager, kept so getNavResult can write the distance into each one;
     * submitOrder sets it to null once an order is placed.
     */
    private ArrayList<View> listViews;
    /**
     * Scroller installed into the pager by reflection in bindData; the arrow listeners set its
     * duration before every page change.
     */
    private FixedSpeedScroller mScroller;
    /**
     * Usage-description dialog, created once by showPrompt and reused with a new content view each
     * time.
     */
    public Dialog basedialog;
    public View promptView;
    public LayoutInflater mInflater;
    /**
     * Page-change animation time in milliseconds handed to the FixedSpeedScroller whenever an
     * arrow is tapped.
     */
    private int mMyDuration = 300;
    private LinearLayout ll_no_result;
    private LinearLayout ll_hava_result;
    private Button mLeftBtn;
    private Button mRightBtn;
    /**
     * Bikes behind the pager pages, in page order; onPageSelected and the arrow listeners index it
     * by shizuPosition.
     */
    private List<EbikeInfo> ebikeList;
    /**
     * Search result kept so that, when clickStore is set, every page can show the result's group
     * name.
     */
    private ModelContainer<VehicleInfos> ebikeDetail;
    private LinearLayout pointsLayout;
    /**
     * Indicator dots built by initViewPagerPoints: at most ten slots, one per bike.
     */
    private ImageView[] pointImageViews;
    /**
     * Segments of the battery bar drawn last; drawElectricityImageView replaces the array on every
     * call.
     */
    private ImageView[] electricityImageViews;
    private TextView textViewPonit;
    /**
     * When true, every page shows the group name of the whole result instead of each bike's own
     * address.
     */
    private boolean clickStore;
    //滑动当前是第几个
    private int shizuPosition;
    LinearLayout ll_use_car_desc;
    private ImageView item_left_image;
    private ImageView item_right_image;
    //用车说明
    TextView tv_see_accessible_area;
    /**
     * Dialog for the simple price or notice prompt, created once in showNotMiBikePrompt and closed
     * only by its button.
     */
    public Dialog notMiBikeDialog;
    public View notMiBikePormptView;
    public TextView tv_not_mibike_prompt_title;
    public TextView tv_not_mibike_prompt_content;
    public Button promptBtn;
    ImageView iv_close_use_car_desc_dialog;
    private TextView tv_ebike_blow;
    /**
     * Permission list handed to PermissionActionUtil: each entry pairs a permission with the text
     * shown when asking for it.
     */
    private List<String[]> permission;
    /**
     * Reservation detail parsed in parseJson; blowCar reads the device id and car item id from it
     * and returns early while it is null.
     */
    private OrderHourRentStrokeBean bean;
    /**
     * Fires when the reservation countdown runs out (scheduled in parseJson) and cancels the order
     * through postCancelOrderInfo; removing it from handler stops the automatic cancel.
     */
    Runnable handleOverTime = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("xasdasdasd", "handleOverTime");
            postCancelOrderInfo();
        }
    };
    /**
     * Order shown in the reservation view, set by showOrderDetail and sent by getData,
     * postCancelOrderInfo and blowCar.
     */
    private String orderId;
    /**
     * Address of the return point chosen in setSearchResult; it is only stored here.
     */
    private String carPosition;
    /**
     * Return-point id from setSearchResult; getCarSupportBusinessOld sends it once with the next
     * TradeHour/Init request and then clears it.
     */
    private String return_corporation_id;

    /**
     * Trade id taken from a pending order or from the Init reply; submitOrder posts it and passes
     * it on to showEbikeOrder.
     */
    private String tradeId;
    public List<UseCarDesc.DescData> descDataList = new ArrayList<>();
    private RentHourSearchCarResult car;
    /**
     * Rent id of the selected bike, sent with the tips request and with TradeHour/Init; bindData,
     * initViewPager and onPageSelected keep it in step with the current page.
     */
    private String rentId;
    /**
     * Shared tip dialog for the pending-order notice and the use confirmation; each opener builds
     * a new one only when none is showing, so repeated taps don't stack dialogs.
     */
    private Dialog dialog;
    private AlertDialog mDialog;
    private String tips;
    /**
     * Raw reply of getpayableTips for the first bike; the right button reparses it with isClickBtn
     * true to decide whether a verification or deposit screen must come first.
     */
    private String contentTips;
    /**
     * Deposit amount last read from a tips reply and forwarded to the verification or deposit
     * screen.
     */
    private double payable;
    private String floatingRatioStr;
    /**
     * Car item id of the selected bike as text; the left button and the area link parse it with
     * Integer.parseInt.
     */
    private String carItemId;
    /**
     * Corp id of the selected bike as text; "100000" chooses RidingRangeActivity, any other value
     * RidingRangeNotMeBikeActivity.
     */
    private String corpId;
    /**
     * Return mode of the selected bike; only the RidingRangeActivity path sends it as
     * "returnType".
     */
    private int carReturnCode;

    /**
     * Horn throttle: onClick clears it, and mHandler's delayed empty message sets it back after
     * 3000 ms, so at most one horn request goes out per three seconds. Taps at 0 s and 1 s send
     * one request; a tap at 3.5 s sends another.
     */
    private boolean isBlow = true;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates
     * this controller. handleMessage runs only for sent messages such as the horn throttle's;
     * Runnables posted with postDelayed run their own code, so the ring dismiss in
     * showRingAnimAndDismissAfterSeconds leaves isBlow unchanged.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.i("dms", "mHandler");
            isBlow = true;
        }
    };

    //设置title隐藏动画
    public void showView(int isShow) {

        // The title bar is hidden whatever isShow holds; only the bottom panel follows isShow,
        // which is compared with View.VISIBLE.
        showTitleBar(View.GONE);
        showBottomBar(isShow);
    }

    /**
     * Writes the route distance in metres, e.g. 350 becomes "（350米）", into the reservation panel
     * when it is visible and into every pager page; after a successful submit listViews is null
     * and the pages are skipped.
     */
    public void getNavResult(int distance) {
        if (tv_item_shizu_distance.getVisibility() == View.VISIBLE) {
            tv_item_shizu_distance.setText(String.valueOf("（" + distance + "米）"));

        }

        // Each page was inflated from the same item layout, so every one holds a
        // tv_vp_item_shizu_distance view to write into.
        if (listViews != null) {
            for (View view : listViews) {
                TextView tv = (TextView) view.findViewById(R.id.tv_vp_item_shizu_distance);
                tv.setText(String.valueOf("（" + distance + "米）"));
            }

        }
    }

    /**
     * Stores the collaborators and binds views at once, so bottomView must already contain every
     * id that init looks up.
     */
    public EbikeDetailViewController(ActivityDialog dialog, IRentHourMapEvents rentHourEvents, IEbikeGoHomeListener goHomeListener, View title, View bottomView, Activity ctx) {
        this.bottomView = bottomView;
        this.titleView = title;
        this.ctx = ctx;
        this.rentHourEvents = rentHourEvents;
        this.goHomeListener = goHomeListener;
        this.loadDialog = dialog;
        init();
    }

    /**
     * Four cases by current and wanted visibility: visible to hidden slides the bar up by its own
     * height over 500 ms, hidden to visible slides it down from that offset, and the other two
     * only set visibility without animation.
     */
    private void showTitleBar(int isShow) {
        if (titleView.getVisibility() == View.VISIBLE) {
            if (isShow == View.VISIBLE) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
                translate.setDuration(500);
                translate.setFillAfter(true);
                titleView.clearAnimation();
                titleView.startAnimation(translate);
                titleView.setVisibility(View.GONE);
            }
        } else {
            if (isShow == View.VISIBLE) {
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                translate.setDuration(500);
                translate.setFillAfter(true);
                titleView.startAnimation(translate);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.clearAnimation();
                titleView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Slides the bottom panel up from one panel height below its place, and only when it isn't
     * visible yet, so repeated calls don't restart the animation.
     */
    public void show() {
        if (bottomView.getVisibility() != View.VISIBLE) {
            TranslateAnimation translate = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                    0.0F, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                    0.0F);
            translate.setDuration(500);
            translate.setFillAfter(true);
            bottomView.startAnimation(translate);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same four-case pattern as showTitleBar, using moveUp and moveDown for the two real state
     * changes.
     */
    private void showBottomBar(int isShow) {
        if (bottomView.getVisibility() == View.VISIBLE) {
            if (isShow == View.VISIBLE) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                moveDown(bottomView);
                bottomView.setVisibility(View.GONE);
            }
        } else {

            if (isShow == View.VISIBLE) {
                moveUp(bottomView);
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * fillAfter true keeps the final frame at offset 0 after the 500 ms slide; callers set
     * visibility themselves.
     */
    public void moveUp(View view) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF,
                0.0F);
        translate.setDuration(500);
        translate.setFillAfter(true);
        view.startAnimation(translate);
    }

    /**
     * fillAfter false, so the view isn't left drawn at the lowered offset once the 500 ms slide
     * ends; callers set it GONE right away.
     */
    public void moveDown(View view) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                1.0F);
        translate.setDuration(500);
        translate.setFillAfter(false);
        view.startAnimation(translate);
    }

    private void cancelTimer() {
        if (ebike_time_count_down != null)
            ebike_time_count_down.timerCancel();
    }

    /**
     * Slides the panel out, then clears every pending callback on handler and stops the countdown,
     * so a scheduled handleOverTime no longer cancels the order.
     */
    public void hideEbikeView() {
        LogUtil.i("dhshfhdsh", "hideEbikeView");
        hideBottomView();
        disposeEbikeViewResource();
    }

    public void hideBottomView() {
        // Already-GONE panels are left alone, so no slide-out plays twice.
        if (bottomView.getVisibility() != View.GONE) {
            TranslateAnimation translate = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                    0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                    1);
            translate.setDuration(500);
            translate.setFillAfter(false);
            bottomView.startAnimation(translate);
            bottomView.setVisibility(View.GONE);
        }
    }

    private IEbikeGoHomeListener goHomeListener;

    public void setSearchResult(ReturnCarAddressModel stores) {
        // The id is consumed by the next TradeHour/Init request; the address is only stored.
        return_corporation_id = stores.getId();
        carPosition = stores.getAddress();


    }

    /**
     * Looks up the reservation panel views, wires every click handler and registers the
     * page-change listener; it runs once, from the constructor.
     */
    private void init() {

        rl_reservation_success = (RelativeLayout) bottomView.findViewById(R.id.rl_reservation_success);
        tv_item_shizu_location = (TextView) bottomView.findViewById(R.id.tv_item_shizu_location);
        tv_item_shizu_distance = (TextView) bottomView.findViewById(R.id.tv_item_shizu_distance);
        iv_auto_back_img_id = (ImageView) bottomView.findViewById(R.id.iv_auto_back_img_id);
        iv_ebike_item_shizu_image = (ImageView) bottomView.findViewById(R.id.iv_ebike_item_shizu_image);
        tv_item_shizu_car_brand = (TextView) bottomView.findViewById(R.id.tv_item_shizu_car_brand);
        iv_item_shizu_dang = (ImageView) bottomView.findViewById(R.id.iv_item_shizu_dang);
        iv_item_shizu_electric = (ImageView) bottomView.findViewById(R.id.iv_item_shizu_electric);
        iv_item_shizu_yidi = (ImageView) bottomView.findViewById(R.id.iv_item_shizu_yidi);
        iv_item_shizu_yajin = (ImageView) bottomView.findViewById(R.id.iv_item_shizu_yajin);
        iv_item_shizu_bluetooth = (ImageView) bottomView.findViewById(R.id.iv_item_shizu_bluetooth);
        iv_item_shizu_quyu = (ImageView) bottomView.findViewById(R.id.iv_item_shizu_quyu);
        ll_ebike_work_time = (LinearLayout) bottomView.findViewById(R.id.ll_ebike_work_time);
        iv_ebike_drive_24 = (ImageView) bottomView.findViewById(R.id.iv_ebike_drive_24);
        tv_ebike_mileage = (TextView) bottomView.findViewById(R.id.tv_ebike_mileage);
        ll_ebike_electricity_success = (LinearLayout) bottomView.findViewById(R.id.ll_ebike_electricity_success);
        ll_mileage_text = (LinearLayout) bottomView.findViewById(R.id.ll_mileage_text);
        tv_ebike_number = (TextView) bottomView.findViewById(R.id.tv_ebike_number);
        ebike_time_count_down = (HourRentTimeShowView) bottomView.findViewById(R.id.ebike_time_count_down);
        ll_ebike_dicount = (LinearLayout) bottomView.findViewById(R.id.ll_ebike_dicount);
        tv_ebike_dicount = (TextView) bottomView.findViewById(R.id.tv_ebike_dicount);
        iv_ebike_dicount_icon = (ImageView) bottomView.findViewById(R.id.iv_ebike_dicount_icon);
        btn_ebike_cancel_reservation = (Button) bottomView.findViewById(R.id.btn_ebike_cancel_reservation);
        btn_ebike_scan_unlock_new = (Button) bottomView.findViewById(R.id.btn_ebike_scan_unlock_new);
        tv_ebike_blow = (TextView) bottomView.findViewById(R.id.tv_ebike_blow);

        btn_ebike_cancel_reservation.setOnClickListener(this);
        btn_ebike_scan_unlock_new.setOnClickListener(this);
        tv_ebike_blow.setOnClickListener(this);

        // The prompt view is inflated once here and reused by showNotMiBikePrompt; its button
        // closes that dialog.
        notMiBikePormptView = LayoutInflater.from(ctx).inflate(R.layout.ebike_not_mibike_prompt, null);
        tv_not_mibike_prompt_title = (TextView) notMiBikePormptView.findViewById(R.id.tv_not_mibike_prompt_title);
        tv_not_mibike_prompt_content = (TextView) notMiBikePormptView.findViewById(R.id.tv_not_mibike_prompt_content);
        promptBtn = (Button) notMiBikePormptView.findViewById(R.id.btn_not_mibike_prompt);
        promptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notMiBikeDialog.dismiss();
            }
        });
        bottomView.findViewById(R.id.renthour_zoomIn_imv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rentHourEvents.zoomIn();
            }
        });
        bottomView.findViewById(R.id.renthour_zoomOut_imv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rentHourEvents.zoomOut();
            }
        });
        bottomView.findViewById(R.id.renthour_loaction_imv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rentHourEvents.locationing();
            }
        });

        shizuViewPager = (WrapContentHeightViewPager) bottomView.findViewById(R.id.item_shizu_viewPager);

        mRightBtn = (Button) bottomView.findViewById(R.id.btn_item_shizu_right);

        mLeftBtn = (Button) bottomView.findViewById(R.id.btn_item_shizu_left);


        ll_hava_result = (LinearLayout) bottomView.findViewById(R.id.ll_hava_result);
        ll_no_result = (LinearLayout) bottomView.findViewById(R.id.ll_no_result);


        find_btn = (Button) bottomView.findViewById(R.id.item_shizu_btn_find);


        find_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opens ShizuGroupActivity with the current location taken from MainFragment.
                Intent intent_find = new Intent(ctx, ShizuGroupActivity.class);
                Bundle bundle = setRizhuListBundle();
                intent_find.putExtras(bundle);

                ctx.startActivity(intent_find);
            }
        });


        mRightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Logged in: if a tips reply is cached and parseTipsData opens a verification or
                // deposit screen, that replaces the order check; otherwise the pending-order check
                // starts. Logged out: routes to the quick-login path with request code 1988.
                if (BJApplication.getShareData().isLogin) {
                    if (!TextUtils.isEmpty(contentTips)) {
                        if (!parseTipsData(contentTips, true)) {
                            GetProcessingOrder();
                        }
                    } else {
                        GetProcessingOrder();
                    }
                } else {
                    RouteManager.Builder.create().path("/2/QuickLoginActivity").withReturn(1988).build(ctx).navigation();
                }

            }
        });

        mLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("asdasdada", "carItemId-" + carItemId + "-corpId-" + corpId);

                // Nothing happens until a bike is selected; carItemId must be numeric because
                // Integer.parseInt throws otherwise. Corp id "100000" opens RidingRangeActivity
                // with the return type, any other id opens RidingRangeNotMeBikeActivity.
                if (!TextUtils.isEmpty(carItemId)) {
                    if (corpId.equals(String.valueOf(100000))) {
                        Intent intent = new Intent(ctx, RidingRangeActivity.class);
                        intent.putExtra("carItemId", Integer.parseInt(carItemId));
                        intent.putExtra("returnType", carReturnCode);
                        ctx.startActivity(intent);
                    } else {

                        Intent intent = new Intent(ctx, RidingRangeNotMeBikeActivity.class);
                        intent.putExtra("carItemId", Integer.parseInt(carItemId));
                        ctx.startActivity(intent);
                    }
                }


            }
        });


        shizuViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                // Copies the selected bike's ids into the shared selection fields that the buttons
                // and requests read, then shows the left arrow except on page 0 and the right
                // arrow except on the last page.
                shizuPosition = i;
                rentId = ebikeList.get(shizuPosition).getId() + "";
                carItemId = ebikeList.get(shizuPosition).getCarItemId() + "";
                carReturnCode = ebikeList.get(shizuPosition).getReturnMode();
                corpId = String.valueOf(ebikeList.get(shizuPosition).getCorpId());
                if (i == 0) {
                    iv_vp_item_shizu_arrow_left.setVisibility(View.INVISIBLE);
                } else {
                    iv_vp_item_shizu_arrow_left.setVisibility(View.VISIBLE);
                }

                if (i == ebikeList.size() - 1) {
                    iv_vp_item_shizu_arrow_right.setVisibility(View.INVISIBLE);
                } else {
                    iv_vp_item_shizu_arrow_right.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Assigned in initViewPager for each page it inflates, so after it finishes they point at the
     * arrows of the most recently inflated page; onPageSelected toggles these.
     */
    private ImageView iv_vp_item_shizu_arrow_right;
    private ImageView iv_vp_item_shizu_arrow_left;

    /**
     * Rebuilds a 20-segment battery bar in the given layout: the first rightBattery segments get
     * the blue background and the rest gray, each 4 dp by 10 dp with a 5 dp left gap.
     * removeAllViews keeps repeated calls from stacking bars; 0 draws all gray, and anything from
     * 20 up draws all blue.
     */
    public void drawElectricityImageView(int rightBattery, LinearLayout ll_ebike_electricity) {

        electricityImageViews = new ImageView[20];

        ll_ebike_electricity.removeAllViews();


        for (int k = 0; k < electricityImageViews.length; k++) {

            if (k < rightBattery) {
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置分割线的间距
                margin.setMargins((int) ViewUtil.dip2px(ctx, 5), 0, 0, 0);
                // 设置点的长宽
                margin.width = (int) ViewUtil.dip2px(ctx, 4);
                margin.height = (int) ViewUtil.dip2px(ctx, 10);
                ImageView pointImageView = new ImageView(ctx);
                pointImageView.setLayoutParams(margin);
                electricityImageViews[k] = pointImageView;
                electricityImageViews[k].setBackgroundResource(R.drawable.ebike_electricity_blue_backgroud);
                ll_ebike_electricity.addView(electricityImageViews[k]);
            } else {
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置分割线的间距
                margin.setMargins((int) ViewUtil.dip2px(ctx, 5), 0, 0, 0);
                // 设置点的长宽
                margin.width = (int) ViewUtil.dip2px(ctx, 4);
                margin.height = (int) ViewUtil.dip2px(ctx, 10);
                ImageView pointImageView = new ImageView(ctx);
                pointImageView.setLayoutParams(margin);
                electricityImageViews[k] = pointImageView;
                electricityImageViews[k].setBackgroundResource(R.drawable.ebike_electricity_gray_backgroud);
                ll_ebike_electricity.addView(electricityImageViews[k]);
            }
        }


    }


    /**
     * Builds indicator dots for up to ten bikes, the first marked as focused; with eleven or more,
     * slot 10 becomes a "..." TextView instead of a dot. A list with one bike gets no views at
     * all.
     */
    private void initViewPagerPoints(List<RentHourSearchCarResult> ebikeList) {

        if (ebikeList.size() > 10) {
            pointImageViews = new ImageView[10];
        } else {
            pointImageViews = new ImageView[ebikeList.size()];
        }
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置分割线的间距
        margin.setMargins(20, 0, 0, 0);
        if ((ebikeList != null && ebikeList.size() > 1)) {
            for (int i = 0; i < ebikeList.size(); i++) {

                if (ebikeList.size() < 11) {
                    ImageView pointImageView = new ImageView(ctx);
                    // 设置点的长宽
                    pointImageView.setLayoutParams(new WindowManager.LayoutParams(15, 15));
                    pointImageViews[i] = pointImageView;
                    if (i == 0) {
                        pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_forced);
                    } else {
                        pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_unforced);
                    }
                } else {
                    if (i < 10) {
                        ImageView pointImageView = new ImageView(ctx);
                        // 设置点的长宽
                        pointImageView.setLayoutParams(new WindowManager.LayoutParams(15, 15));
                        pointImageViews[i] = pointImageView;
                        if (i == 0) {
                            pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_forced);
                        } else {
                            pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_unforced);
                        }
                    } else if (i == 10) {
                        margin = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 设置分割线的间距
                        margin.setMargins(20, 0, 0, 10);
                        textViewPonit = new TextView(ctx);
                        // 设置点的长宽
                        textViewPonit.setLayoutParams(new WindowManager.LayoutParams(5, 5));
                        textViewPonit.setText("...");
                        textViewPonit.setTextColor(ctx.getResources().getColor(R.color.c_ccc));
                    }

                }

            }

        }
    }


    /**
     * Copies the location held in MainFragment's static fields into extras, using the key names as
     * they stand.
     */
    private Bundle setRizhuListBundle() {

        Bundle bundle = new Bundle();

        bundle.putString("lat", MainFragment.mLat);

        bundle.putString("lng", MainFragment.mLon);
        bundle.putString("adress", MainFragment.adress);
        bundle.putString("city", MainFragment.city);
        bundle.putString("province", MainFragment.province);


        return bundle;
    }


    /**
     * Loads the reservation for orderId; the dialog is shown only when hidden. On success the
     * listener first switches to the home state, then parseJson fills the panel and closes the
     * dialog; on failure only the dialog closes.
     */
    private void getData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        LogUtil.i("xasdadaa", "url-" + Constants.INTER + "RenterOrderHour/RenterDetail?" + "-parms-" + ParamsUtil.getSignParams("get", requestParams).toString());
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(ctx, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

            @Override
            public void onSuccess(String res) {


                goHomeListener.showHomeFromEbike(true);
                parseJson(res);
            }

            @Override
            public void onFailure(Throwable error, String res) {
                closeDialog();
            }
        }));
    }

    /**
     * Asks the server to move orderId to status "10301"; called from the cancel button and from
     * handleOverTime.
     */
    private void postCancelOrderInfo() {
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams request = new RequestParams();
        request.put("orderId", orderId);
        request.put("status", "10301");
        Log.i("dms", "自己调用取消订单");
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(ctx, url, ParamsUtil.getSignParams("get", request), new BaseCallback() {

            @Override
            public void onSuccess(String res) {

                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(res);
                    // A status-0 reply whose info contains "参数错误" is treated like success without
                    // a toast: the expiry cancel and countdown stop and the home view returns.
                    // Other replies toast their info, and only status 1 does the same cleanup.
                    if (object.optInt("status") == 0 && object.optString("info").indexOf("参数错误") >= 0) {
                        handler.removeCallbacks(handleOverTime);
                        ebike_time_count_down.timerCancel();
                        goHomeListener.showHomeFromEbike(false);
                    } else {
                        ToastUtil.showBottomtoast(ctx, object.optString("info"));
                        if (object.optInt("status") == 1) {
                            handler.removeCallbacks(handleOverTime);
                            ebike_time_count_down.timerCancel();
                            goHomeListener.showHomeFromEbike(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i("sadasdk", "e-" + e.toString());
                }

            }

            @Override
            public void onFailure(Throwable error, String res) {

                loadDialog.dismiss();
            }
        }));
    }

    /**
     * Reads the deposit and identification blocks of a status-1 tips reply; deposit status other
     * than 1 sets verifyYaJin and stores payable. With isClickBtn, unverified identity opens
     * RealNameVerifyActivity, otherwise an unpaid deposit (status 0) opens YaJinActivity. Returns
     * true only when one of these started; bad JSON or an absent data block is caught and yields
     * false.
     */
    private boolean parseTipsData(String string, boolean isClickBtn) {
        boolean isShowDg = false;
        try {
            JSONObject json = new JSONObject(string);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("status") == 1) {
                boolean verifyYaJin = false;
                JSONObject isDepositOject = data.optJSONObject("deposit");
                JSONObject identifyOject = data.optJSONObject("identification");

                if (isDepositOject != null) {
                    if (isDepositOject.optInt("status") == 1) {
                        verifyYaJin = false;
                    } else {
                        verifyYaJin = true;
                        payable = isDepositOject.optDouble("payable");
                    }
                }
                if (identifyOject != null && identifyOject.optInt("status") == 0) {
                    //未认证
                }
                if (isClickBtn) {
                    if (identifyOject != null && identifyOject.optInt("status") == 0) {
                        isShowDg = true;
                        Intent intent = new Intent(ctx, RealNameVerifyActivity.class);
                        intent.putExtra("verifyYaJin", verifyYaJin);
                        intent.putExtra("payable", payable);
                        ctx.startActivity(intent);
                    } else {
                        if (isDepositOject != null && isDepositOject.optInt("status") == 0) {
                            isShowDg = true;
                            payable = isDepositOject.optDouble("payable");
                            Intent intent = new Intent(ctx, YaJinActivity.class);
                            intent.putExtra("payable", payable);
                            ctx.startActivity(intent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShowDg;
    }

    /**
     * Fetches tips for the current rentId without showing the loading dialog and caches the raw
     * reply for the right button; parsing here with isClickBtn false only refreshes payable.
     */
    public void getpayableTips() {
        String url = Constants.INTER + "Tips/getpayable";
        RequestParams request = new RequestParams();
        request.put("rentid", rentId);
        AppContext.getInstance().getRequestManager().get(ctx, url, ParamsUtil.getSignParams("get", request), new BaseCallback() {

            @Override
            public void onSuccess(String res) {
                contentTips = res;
                parseTipsData(res, false);
            }

            @Override
            public void onFailure(Throwable error, String res) {

                loadDialog.dismiss();

            }
        });
    }

    /**
     * Fills the reservation panel from the order detail, parsed with Gson into
     * OrderHourRentStrokeBean; the panel is only filled when time_difference is present.
     */
    public void parseJson(String res) {
        rl_reservation_success.setVisibility(View.VISIBLE);
        if (loadDialog.isShowing())
            loadDialog.dismiss();
        ebike_time_count_down.setVisibility(View.VISIBLE);
        bean = gson.fromJson(res, OrderHourRentStrokeBean.class);
        if (bean.detail.time_difference != null) {
            // time_difference.time is in seconds: a positive value starts the countdown; zero or
            // more schedules handleOverTime after time × 1000 ms (900 gives 900000 ms, fifteen
            // minutes); a negative value posts it at once because the hold has already run out.
            if (bean.detail.time_difference.time > 0) {
                ebike_time_count_down.startXiaoMaTimer(bean.detail.time_difference.time, 0, ctx.getResources().getColor(R.color.time_orange), 15, ctx.getResources().getColor(R.color.white));

            }
            if (bean.detail.time_difference.time >= 0) {
                LogUtil.i("xasdasdasd", "bean.detail.time_difference.time >= 0");
                handler.postDelayed(handleOverTime, bean.detail.time_difference.time * 1000);

            } else {

                handler.post(handleOverTime);
            }

            tv_item_shizu_car_brand.setText(bean.car_info.car_title);
            iv_item_shizu_electric.setImageResource(R.drawable.car_list_item_dian);
            iv_item_shizu_electric.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.car_info.running_distance)) {
                ll_mileage_text.setVisibility(View.VISIBLE);
                tv_ebike_mileage.setText(bean.car_info.running_distance);
            } else {
                ll_mileage_text.setVisibility(View.GONE);
            }
            tv_ebike_number.setText(bean.car_info.plate_no);
            // Return mode "1" shows the required return group when one is named; other modes show
            // the half-price text when cor_is_half is 1.
            if ("1".equals(bean.boxinfo.return_mode)) {
                if (!TextUtils.isEmpty(bean.detail.return_car_corporaton)) {
                    ll_ebike_dicount.setVisibility(View.VISIBLE);
                    iv_ebike_dicount_icon.setImageResource(R.drawable.return_car_prompt);
                    tv_ebike_dicount.setText("需还车至" + bean.detail.return_car_corporaton + "内");

                } else {
                    ll_ebike_dicount.setVisibility(View.GONE);
                }

            } else {
                if (1 == bean.boxinfo.config.cor_is_half) {
                    ll_ebike_dicount.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.boxinfo.config.cor_is_half_desc)) {
                        iv_ebike_dicount_icon.setImageResource(R.drawable.yuyue_discount_icon);
                        tv_ebike_dicount.setText(bean.boxinfo.config.cor_is_half_desc);
                    }


                } else {
                    ll_ebike_dicount.setVisibility(View.GONE);

                }
            }
            // Maps 0–100 % onto 20 segments, rounding up: 37 % gives ceil(7.4) = 8 lit segments
            // and 1 % gives 1. Exactly 0 draws an empty bar; values outside 0–100 leave the bar as
            // it was.
            if (bean.boxinfo.residual_battery > (double) 0 && bean.boxinfo.residual_battery <= (double) 100) {
                int ele = (int) Math.ceil(bean.boxinfo.residual_battery / (double) 100 * 20);
                if (ele > 0) {
                    ll_ebike_electricity_success.setVisibility(View.VISIBLE);
                    drawElectricityImageView(ele, ll_ebike_electricity_success);
                } else if (ele == 0) {
                    drawElectricityImageView(0, ll_ebike_electricity_success);
                }
            } else if (bean.boxinfo.residual_battery == (double) 0) {
                drawElectricityImageView(0, ll_ebike_electricity_success);
            }

            iv_item_shizu_electric.setImageResource(R.drawable.car_list_item_dian);
            iv_item_shizu_electric.setVisibility(View.VISIBLE);
            // Return mode picks the badge image: "4", "1", "2" or "8", and "32" each map to one
            // image, and any other mode hides the badge.
            if ("4".equals(bean.boxinfo.return_mode)) {
                iv_auto_back_img_id.setVisibility(View.VISIBLE);
                iv_auto_back_img_id.setImageResource(R.drawable.ziyouhuan_xx);
            } else if ("1".equals(bean.boxinfo.return_mode)) {
                iv_auto_back_img_id.setImageResource(R.drawable.yuandianhuan_xx);
                iv_auto_back_img_id.setVisibility(View.VISIBLE);

            } else if ("2".equals(bean.boxinfo.return_mode) || "8".equals(bean.boxinfo.return_mode)) {
                iv_auto_back_img_id.setImageResource(R.drawable.wangdianhuan_xx);
                iv_auto_back_img_id.setVisibility(View.VISIBLE);
            } else if ("32".equals(bean.boxinfo.return_mode)) {
                iv_auto_back_img_id.setImageResource(R.drawable.quyuhuan);
                iv_auto_back_img_id.setVisibility(View.VISIBLE);
            } else {
                iv_auto_back_img_id.setVisibility(View.GONE);
            }
            tv_item_shizu_location.setText(bean.order_info.take_address.address);

            // Disk and memory caching with RGB_565 and in-sample scaling keep the decoded brand
            // logo small.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            if (!StringUtil.isEmpty(bean.boxinfo.third_brand_pic)) {
                iv_ebike_drive_24.setVisibility(View.VISIBLE);
                AppContext.getInstance().getImageLoader().displayImage(bean.boxinfo.third_brand_pic, iv_ebike_drive_24, options);
            } else {
                iv_ebike_drive_24.setVisibility(View.GONE);
            }


            AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(bean.car_info.picture, iv_ebike_item_shizu_image);

            // carpoint holds longitude at index 0 and latitude at index 1, so the two are swapped
            // into LatLonPoint's (lat, lon) order; the start point is the user's last location
            // from the shared data.
            double gis_lat = bean.boxinfo.carpoint.get(1);
            double gis_lng = bean.boxinfo.carpoint.get(0);
            LatLonPoint startPoint = new LatLonPoint(BJApplication.getShareData().lat, BJApplication.getShareData().lon);
            LatLonPoint endPoint = new LatLonPoint(gis_lat, gis_lng);

            String car_item_id = bean.car_info.car_item_id;
            String corpId = bean.car_info.corid;
            int ebike_type = bean.car_info.new_corid;
            String carReturnCode = bean.boxinfo.return_mode;
            String groupName = bean.detail.return_car_corporaton;

            if (bean != null) {

                // The horn link appears only when is_speek is 1.
                if (1 == bean.boxinfo.is_speek) {
                    tv_ebike_blow.setVisibility(View.VISIBLE);
                } else {
                    tv_ebike_blow.setVisibility(View.GONE);
                }

            }


            // Hands the car image, route end points and car details to the listener, which draws
            // the route.
            goHomeListener.navagate(bean.boxinfo.third_car_pic, startPoint, endPoint, car_item_id, corpId, carReturnCode, groupName, ebike_type);
        }
    }

    /**
     * Removes every callback and message on handler, a pending handleOverTime among them, and
     * stops the countdown view.
     */
    public void disposeEbikeViewResource() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelTimer();
    }

    /**
     * 先显示一些浅浅的提示框，给提示的文字内容，不需要改变布局样式
     */
    private void showTipsDialog(final int orderId) {

        // Opens a pending-order notice only when no tip dialog is showing; "去看看" opens
        // OrderDetailHourRentedActivity for the order.
        tips = "您有正在进行中的订单";
        if (dialog == null
                || !dialog.isShowing()) {
            dialog = MyTools.showOrderTipDialog(ctx, tips,
                    "不看了", "去看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ctx.startActivity(new Intent(ctx, OrderDetailHourRentedActivity.class).putExtra(
                                    "tradeId", String.valueOf(orderId)));
                        }
                    });
        }

    }

    /**
     * 先显示一些浅浅的提示框，给提示的文字内容，不需要改变布局样式
     */
    private void showTipsDialog(final String orderId, final int step, final String sort_id) {

        // Opens the pending-order notice only when no tip dialog is showing; "去看看" routes by
        // sort_id and step below.
        tips = "您有正在进行中的订单";
        if (dialog == null
                || !dialog.isShowing()) {
            dialog = MyTools.showOrderTipDialog(ctx, tips,
                    "不看了", "去看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Sort id "113" goes to XiaoMaOrderHelper; "112" or "115" at step 2
                            // loads the reservation into this panel with a new main-looper
                            // handler, other steps go to XiaoMiOrderHelper; any other sort id
                            // opens OrderDetailHourRentedActivity.
                            if ("113".equals(sort_id)) {
                                XiaoMaOrderHelper.jumpPage(ctx, step, orderId, false);
                            } else if ("112".equals(sort_id) || "115".equals(sort_id)) {
                                if (step == 2) {
                                    showOrderDetail(orderId, new Handler(Looper.getMainLooper()));
                                } else {
                                    XiaoMiOrderHelper.jumpPage(ctx, step, orderId, false);
                                }
                            } else {
                                ctx.startActivity(new Intent(ctx, OrderDetailHourRentedActivity.class).putExtra(
                                        "tradeId", String.valueOf(orderId)));
                            }
                        }
                    });
        }

    }

    /**
     * 获取处理中的订单
     */
    private void GetProcessingOrder() {
        // Disables the right button until a reply arrives, so a double tap can't start two checks.
        // Status 1 with order_id 0 means no pending order and leads to the confirm dialog; a
        // non-zero id shows the notice only when order_step status is 1. Other statuses toast
        // info; parse errors and network failures toast a message, and each path re-enables the
        // button.
        loadDialog.show();
        mRightBtn.setEnabled(false);
        RequestParams requestParams = new RequestParams();
        String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(ctx, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String res) {
                        closeDialog();
                        if (!StringUtil.isEmpty(res)) {
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject.getInt("status") == 1) {
                                    if (jsonObject.optInt("order_id") == 0) {
                                        showOrderDialog();
                                    } else {
                                        String orderId = String.valueOf(jsonObject.optInt("order_id"));
                                        tradeId = orderId;
                                        String sort_id = jsonObject.optString("sort_id");
                                        JSONObject stepJson = jsonObject.optJSONObject("order_step");
                                        if (stepJson != null && stepJson.optInt("status") == 1) {
                                            int step = stepJson.optInt("step");
                                            showTipsDialog(orderId, step, sort_id);

                                        }

                                    }
                                } else {
                                    ToastUtil.showBottomtoast(ctx, jsonObject.getString("info"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showBottomtoast(ctx, "服务器返回错误,请稍后再试！");
                            }
                        }
                        setButtonAble(true);
                    }
                    @Override
                    public void onFailure(Throwable error, String res) {
                        closeDialog();
                        setButtonAble(true);
                        ToastUtil.showBottomtoast(ctx, "宝亲!您的网络不给力哦");
                    }
                }));
    }


    /**
     * Dismisses only a showing dialog, so it can be called from any callback.
     */
    private void closeDialog() {
        if (loadDialog.isShowing())
            loadDialog.dismiss();
    }

    /**
     * Changes the right button only while it is disabled; every call here passes true, re-enabling
     * it.
     */
    private void setButtonAble(Boolean able) {
        if (!mRightBtn.isEnabled())
            mRightBtn.setEnabled(able);
    }

    /**
     * Confirmation with Constants.CAR_TIP_TEXT and an empty floating-ratio line; "确认用车" starts
     * TradeHour/Init and "再想想" only closes. A dialog already showing is left alone.
     */
    private void showOrderDialog() {
        tips = Constants.CAR_TIP_TEXT;
        floatingRatioStr = "";
        if (dialog == null
                || !dialog.isShowing()) {
            dialog = MyTools.showTipDialog(ctx, "温馨提示", tips,
                    floatingRatioStr, false,
                    true, "再想想", "确认用车",
                    new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    }, new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            getCarSupportBusinessOld();
                        }
                    });
        }
    }

    /**
     * Skipped entirely when TimeLockUtil.isRepetition() returns true. Sends rentId, the one-shot
     * return point, the saved province and city, client id and ordertype 1 to TradeHour/Init, and
     * parseData handles the reply.
     */
    private void getCarSupportBusinessOld() {

        if (!TimeLockUtil.isRepetition()) {
            //支持业务
            RequestParams requestParams = new RequestParams();

            requestParams.put("rentId", rentId);

            if (!StringUtil.isEmpty(return_corporation_id)) {//车网还车id
                requestParams.put("return_corporation_id", return_corporation_id);
                return_corporation_id = null;
            }
            // Province and city default to "北京" and "北京市" and are URL-encoded in UTF-8; an
            // encoding failure is swallowed, leaving whichever was not yet added out of the
            // request.
            try {
                String province = BJApplication.getPerferenceUtil().getNokeyString("province", "北京");
                String city = BJApplication.getPerferenceUtil().getNokeyString("city", "北京市");

                requestParams.put("province", URLEncoder.encode(province, "utf-8")); // 省份
                requestParams.put("city", URLEncoder.encode(city, "utf-8")); // 城市
            } catch (Exception e) {

            }
            requestParams.put("client_id", Constants.client_id);
            requestParams.put("ordertype", 1);
            loadDialog.show();
            loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                    .get(ctx, Constants.INTER + "TradeHour/Init?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                        @Override
                        public void onSuccess(String res) {
                            parseData(res);
                        }

                        @Override
                        public void onFailure(Throwable error, String res) {
                            closeDialog();
                        }
                    }));


        }
    }

    /**
     * Entry point for a new search result. It resets the selection to page 0; when the nested list
     * is non-empty it stores the data, hides the reservation panel, fetches tips for the first
     * bike and installs one page per bike, otherwise it shows the empty-result layout.
     */
    public void bindData(ModelContainer<VehicleInfos> ebikeDetail, boolean b) {

        //初始化当前设置不选中
        shizuPosition = 0;
        if (ebikeDetail != null && ebikeDetail.getData() != null && ebikeDetail.getData().getVehicleDetailVos() != null && ebikeDetail.getData().getVehicleDetailVos().size() != 0) {
            this.ebikeDetail = ebikeDetail;
            this.ebikeList = new ArrayList<EbikeInfo>();
            if (this.ebikeDetail.getData().getVehicleDetailVos() != null)
                this.ebikeList = this.ebikeDetail.getData().getVehicleDetailVos();
            this.clickStore = b;
            rl_reservation_success.setVisibility(View.GONE);
            if ((ebikeList != null && ebikeList.size() > 0)) {
                ll_hava_result.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
                // rentId is set to the first bike before getpayableTips so the cached tips match
                // page 0.
                rentId = ebikeList.get(0).getId() + "";

                getpayableTips();
                shizuAdapter = new CarShizuAdapter(initViewPager(ebikeList));
                shizuViewPager.setAdapter(shizuAdapter);
                try {

                    // Replaces ViewPager's private mScroller by reflection with a
                    // FixedSpeedScroller so the arrow buttons can set the page-change duration; if
                    // reflection fails the stack trace is printed and the pager keeps its own
                    // scroller.
                    Field mField = ViewPager.class.getDeclaredField("mScroller");
                    mField.setAccessible(true);
                    mScroller =
                            new FixedSpeedScroller(shizuViewPager.getContext(),
                                    new AccelerateInterpolator());
                    mField.set(shizuViewPager, mScroller);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showNoEbikeView();
            }
        } else {
            showNoEbikeView();
        }
    }

    private void showNoEbikeView() {
        ll_hava_result.setVisibility(View.GONE);
        ll_no_result.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the panel from search results to a reservation: hides both result layouts, stores
     * the order id and the handler that parseJson and the cancel timer use, then loads the detail.
     */
    public void showOrderDetail(String orderId, Handler handler) {
        ll_hava_result.setVisibility(View.GONE);
        ll_no_result.setVisibility(View.GONE);
        this.orderId = orderId;
        this.handler = handler;

        getData();
    }

    /**
     * Reads the TradeHour/Init reply in priority order: identity and deposit both pending,
     * identity pending, deposit pending, trade created, anything else. The loading dialog stays
     * open only on the trade-created branch, because submitOrder reuses it and closes it in its
     * own callbacks.
     */
    private void parseData(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);

            JSONObject identifyOject = jsonObject.optJSONObject("identification");
            JSONObject depositOject = jsonObject.optJSONObject("deposit");
            // isVerify becomes true, and deposit takes the payable amount, only when the deposit
            // block has status 0.
            double deposit = 0;
            boolean isVerify = false;

            if (depositOject != null) {
                if (depositOject.optInt("status") == 0) {
                    isVerify = true;
                    deposit = depositOject.optDouble("payable");
                    LogUtil.i("kjja", "parseData-1");
                }
            }

            // When both are pending the info is toasted, and for rent sort id "112" or "115" with
            // h5_status 0 the verification screen opens with the deposit flag and amount.
            if (identifyOject != null && identifyOject.optInt("status") == 0 && depositOject != null && depositOject.optInt("status") == 0) {
                closeDialog();
                ToastUtil.showBottomtoast(ctx, identifyOject.optString("info"));
                JSONObject rentObject = identifyOject.optJSONObject("rent");
                if ("112".equals(rentObject.optString("sort_id")) || "115".equals(rentObject.optString("sort_id"))) {
                    if (identifyOject.optInt("h5_status") == 0) {
                        Intent intent = new Intent(ctx, RealNameVerifyActivity.class);
                        intent.putExtra("verifyYaJin", isVerify);
                        intent.putExtra("payable", deposit);
                        ctx.startActivity(intent);
                        LogUtil.i("kjja", "parseData-2");
                    }
                }
            } else if (identifyOject != null && identifyOject.optInt("status") == 0) {
                closeDialog();
                Intent intent = new Intent(ctx, RealNameVerifyActivity.class);
                intent.putExtra("verifyYaJin", isVerify);
                intent.putExtra("payable", deposit);
                ctx.startActivity(intent);
                LogUtil.i("kjja", "parseData-3");
            } else if (depositOject != null && depositOject.optInt("status") == 0) {
                closeDialog();
                // A pending deposit of zero or less opens nothing; only the dialog closes.
                if (depositOject.optDouble("payable") > 0) {
                    Intent intent = new Intent(ctx, YaJinActivity.class);
                    intent.putExtra("verifyYaJin", isVerify);
                    intent.putExtra("payable", deposit);
                    ctx.startActivity(intent);
                    LogUtil.i("kjja", "parseData-4");
                }
            } else if (jsonObject.optInt("status") == 1) {
                // A status-1 reply must carry a trade block; if it is absent the exception is
                // caught below and the dialog closes.
                JSONObject tradeJson = jsonObject.optJSONObject("trade");
                tradeId = tradeJson.optString("id");

                submitOrder();
                LogUtil.i("kjja", "parseData-5");

            } else {
                closeDialog();
                ToastUtil.showBottomtoast(ctx, jsonObject.optString("info"));
                LogUtil.i("kjja", "parseData-6");
            }
        } catch (Exception e) {
            LogUtil.i("kjja", "parseData-7-e-" + e.toString());
            e.printStackTrace();
            this.closeDialog();
        }
    }

    /**
     * Posts tradeId to TradeHour/Submit without showing the dialog again, since parseData left it
     * open. On status 1 both result layouts hide, listViews is dropped so getNavResult stops
     * writing to the old pages, and the listener opens the new order.
     */
    private void submitOrder() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("tradeId", tradeId);

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(ctx, Constants.INTER + "TradeHour/Submit?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

            @Override
            public void onSuccess(String res) {
                closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(res);

                    ToastUtil.showBottomtoast(ctx, jsonObject.optString("info"));
                    if (jsonObject.optInt("status") == 1) {
                        ll_no_result.setVisibility(View.GONE);
                        ll_hava_result.setVisibility(View.GONE);
                        listViews = null;
                        goHomeListener.showEbikeOrder(tradeId);
                    } else {
                        ToastUtil.showBottomtoast(ctx, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String res) {

                closeDialog();
            }
        }));
    }

    /**
     * Inflates a fresh prompt view on each call and fills it from descDataList, so the list must
     * be filled first; showPrompt then puts it in the dialog. The area link closes the dialog and
     * opens the riding-range screen chosen the same way as the left button.
     */
    public void initUseCarDescDialog() {


        mInflater = LayoutInflater.from(ctx);
        promptView = mInflater.inflate(R.layout.ebike_prompt,
                null);
        ll_use_car_desc = (LinearLayout) promptView.findViewById(R.id.ll_use_car_desc);
        drawUseCarDescLayout();
        tv_see_accessible_area = (TextView) promptView.findViewById(R.id.tv_see_accessible_area);
        iv_close_use_car_desc_dialog = (ImageView) promptView.findViewById(R.id.iv_close_use_car_desc_dialog);
        iv_close_use_car_desc_dialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                basedialog.dismiss();
            }
        });
        tv_see_accessible_area.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                basedialog.dismiss();

                if (!TextUtils.isEmpty(carItemId)) {
                    if (corpId.equals(String.valueOf(100000))) {
                        Intent intent = new Intent(ctx, RidingRangeActivity.class);
                        intent.putExtra("carItemId", Integer.parseInt(carItemId));
                        intent.putExtra("returnType", carReturnCode);
                        ctx.startActivity(intent);
                    } else {

                        Intent intent = new Intent(ctx, RidingRangeNotMeBikeActivity.class);
                        intent.putExtra("carItemId", Integer.parseInt(carItemId));
                        ctx.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * One vertical block per section with 10 dp top and bottom margins: an optional fake-bold
     * title, then a horizontal row per desc line holding a 3 dp dot and the text. A row is still
     * added for an empty line, but it stays empty.
     */
    public void drawUseCarDescLayout() {

        ll_use_car_desc.removeAllViews();

        for (int i = 0; i < descDataList.size(); i++) {
            final UseCarDesc.DescData descData = descDataList.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置分割线的间距
            lp.setMargins(0, (int) ViewUtil.dip2px(ctx, 10), 0, (int) ViewUtil.dip2px(ctx, 10));

            LinearLayout view = new LinearLayout(ctx);
            view.setLayoutParams(lp);
            view.setOrientation(LinearLayout.VERTICAL);

            if (!StringUtil.isEmpty(descData.title)) {
                LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置分割线的间距
                textLp.setMargins(0, 0, 0, (int) ViewUtil.dip2px(ctx, 5));
                TextView textView = new TextView(ctx);
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(true); //给定的值决定字体的粗细
                textView.setLayoutParams(textLp);
                textView.setTextColor(ctx.getResources().getColor(R.color.c_262626));
                textView.setText(descData.title);
                view.addView(textView);
            }


            for (int descIndex = 0; descIndex < descData.desc.length; descIndex++) {

                LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置分割线的间距
                childLp.setMargins(0, (int) ViewUtil.dip2px(ctx, 5), 0, (int) ViewUtil.dip2px(ctx, 5));

                LinearLayout childView = new LinearLayout(ctx);
                childView.setLayoutParams(childLp);
                childView.setOrientation(LinearLayout.HORIZONTAL);
                childView.setGravity(Gravity.CENTER_VERTICAL);

                if (!StringUtil.isEmpty(descData.desc[descIndex])) {

                    LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 设置分割线的间距
                    margin.setMargins(0, 0, (int) ViewUtil.dip2px(ctx, 10), 0);
                    // 设置点的长宽
                    margin.width = (int) ViewUtil.dip2px(ctx, 3);
                    margin.height = (int) ViewUtil.dip2px(ctx, 3);
                    ImageView imageView = new ImageView(ctx);
                    imageView.setLayoutParams(margin);
                    imageView.setBackgroundResource(R.drawable.use_car_desc_black_backgroud);
                    childView.addView(imageView);

                    LinearLayout.LayoutParams childTextLp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView childTextView = new TextView(ctx);
                    childTextView.setLayoutParams(childTextLp);
                    childTextView.setTextColor(ctx.getResources().getColor(R.color.c_262626));

                    // Every occurrence of each value is wrapped in a red font tag and the line is
                    // rendered with Html.fromHtml: "超出范围收取10元" with value "10元" becomes
                    // "超出范围收取<font color='red'>10元</font>", showing 10元 in red.
                    if (descData.value != null && descData.value.length > 0) {

                        // 所有关键值标红
                        String descText = descData.desc[descIndex];
                        for (int valueIndex = 0; valueIndex < descData.value.length; valueIndex++) {
                            descText = descText.replace(descData.value[valueIndex], "<font color='red'>" + descData.value[valueIndex] + "</font>");
                        }
                        childTextView.setText(Html.fromHtml(descText));
                    } else {
                        childTextView.setText(descData.desc[descIndex]);
                    }
                    childView.addView(childTextView);
                }

                view.addView(childView);
            }

            ll_use_car_desc.addView(view);


        }

    }

    /**
     * Creates the dialog once, then gives it the latest promptView on each call. Back presses and
     * outside taps don't cancel it; the close icon or the area link dismisses it.
     */
    public void showPrompt() {
        if (basedialog == null) {
            basedialog = new Dialog(ctx, R.style.dialog_alert_paddiong);
        }

        basedialog.setContentView(promptView);
        basedialog.setCancelable(false);
        basedialog.show();

    }

    /**
     * Reuses one dialog and the view inflated in init, refreshing its title and content each time;
     * only the prompt button closes it.
     */
    public void showNotMiBikePrompt(String title, String content) {
        tv_not_mibike_prompt_title.setText(title);
        tv_not_mibike_prompt_content.setText(content);
        if (notMiBikeDialog == null) {
            notMiBikeDialog = new Dialog(ctx, R.style.dialog_alert_paddiong);
        }

        notMiBikeDialog.setContentView(notMiBikePormptView);
        notMiBikeDialog.setCancelable(false);
        notMiBikeDialog.show();

    }

    /**
     * Inflates one item_ebike_shizu page per bike and fills it from that bike; the returned list
     * is also kept in listViews for getNavResult. The arrow listeners move shizuPosition one step
     * within 0 and size − 1 and scroll with the FixedSpeedScroller duration.
     */
    private List<View> initViewPager(final List<EbikeInfo> ebikeList) {
        listViews = new ArrayList<View>();

        LayoutInflater mInflater = LayoutInflater.from(ctx);
        if (ebikeList.size() > 0)
            for (int i = 0; i < ebikeList.size(); i++) {
                LogUtil.i("asdasasdadaas", "initViewPager-i-" + i);
                View view = mInflater.inflate(R.layout.item_ebike_shizu, null);

                TextView tv_vp_item_shizu_location = (TextView) view.findViewById(R.id.tv_vp_item_shizu_location);
                TextView tv_vp_item_shizu_distance = (TextView) view.findViewById(R.id.tv_vp_item_shizu_distance);
                iv_vp_item_shizu_arrow_left = (ImageView) view.findViewById(R.id.iv_vp_item_shizu_arrow_left);
                iv_vp_item_shizu_arrow_right = (ImageView) view.findViewById(R.id.iv_vp_item_shizu_arrow_right);
                ImageView iv_ebike_vp_item_shizu_image = (ImageView) view.findViewById(R.id.iv_ebike_vp_item_shizu_image);
                ImageView iv_vp_auto_back_img_id = (ImageView) view.findViewById(R.id.iv_vp_auto_back_img_id);
                final HScrollView hScrollView = (HScrollView) view.findViewById(R.id.vp_item_ebike_shizu_horizontal_scrollview);
                TextView tv_vp_item_shizu_car_brand = (TextView) view.findViewById(R.id.tv_vp_item_shizu_car_brand);
                ImageView iv_vp_item_shizu_dang = (ImageView) view.findViewById(R.id.iv_vp_item_shizu_dang);
                ImageView iv_vp_item_shizu_electric = (ImageView) view.findViewById(R.id.iv_vp_item_shizu_electric);
                ImageView iv_vp_item_shizu_yidi = (ImageView) view.findViewById(R.id.iv_vp_item_shizu_yidi);
                ImageView iv_vp_item_shizu_yajin = (ImageView) view.findViewById(R.id.iv_vp_item_shizu_yajin);
                ImageView iv_vp_item_shizu_bluetooth = (ImageView) view.findViewById(R.id.iv_vp_item_shizu_bluetooth);
                ImageView iv_vp_item_shizu_quyu = (ImageView) view.findViewById(R.id.iv_vp_item_shizu_quyu);
                ImageView iv_vp_ebike_drive_24 = (ImageView) view.findViewById(R.id.iv_vp_ebike_drive_24);
                ImageView tv_vp_ebike_icon = (ImageView) view.findViewById(R.id.tv_vp_ebike_icon);
                LinearLayout ll_vp_mileage_text = (LinearLayout) view.findViewById(R.id.ll_vp_mileage_text);
                TextView tv_vp_ebike_mileage = (TextView) view.findViewById(R.id.tv_vp_ebike_mileage);
                TextView tv_vp_item_shizu_price_time = (TextView) view.findViewById(R.id.tv_vp_item_shizu_price_time);
                TextView tv_vp_item_shizu_price_mile = (TextView) view.findViewById(R.id.tv_vp_item_shizu_price_mile);
                TextView tv_vp_startPrice = (TextView) view.findViewById(R.id.tv_vp_startPrice);
                LinearLayout ll_vp_startPrice = (LinearLayout) view.findViewById(R.id.ll_vp_startPrice);

                LinearLayout ll_vp_ebike_dicount = (LinearLayout) view.findViewById(R.id.ll_vp_ebike_dicount);
                TextView tv_vp_ebike_dicount = (TextView) view.findViewById(R.id.tv_vp_ebike_dicount);
                LinearLayout ll_ebike_electricity = (LinearLayout) view.findViewById(R.id.ll_ebike_electricity);

                ScrollView vp_vp_item_shizu_scrollview = (ScrollView) view.findViewById(R.id.vp_vp_item_shizu_scrollview);
                vp_vp_item_shizu_scrollview.setOnTouchListener(new View.OnTouchListener() {
                    private float lastX = 0;
                    private float lastY = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        // dx and dy are measured between consecutive events seen by this listener.
                        // It consumes only ACTION_MOVE events whose horizontal step isn't larger
                        // than the vertical: a step from (100, 200) to (103, 210) gives dx 3 and
                        // dy 10 and returns true.
                        float dx = Math.abs(ev.getX() - lastX);
                        float dy = Math.abs(ev.getY() - lastY);
                        lastX = ev.getX();
                        lastY = ev.getY();
                        // 移动时，横坐标不大于纵坐标则消费事件
                        return ev.getAction() == MotionEvent.ACTION_MOVE
                                && !(dx > dy);
                    }
                });


                // Each iteration resets the selection fields to the first bike, matching page 0,
                // which is shown before any onPageSelected call.
                rentId = ebikeList.get(0).getId() + "";
                //第一个传
                carReturnCode = ebikeList.get(0).getReturnMode();
                corpId = String.valueOf(ebikeList.get(0).getCorpId());
                carItemId = ebikeList.get(0).getCarItemId() + "";
                // A single bike hides both arrows; otherwise only page 0 hides its left arrow, and
                // the right arrow is set visible on every page here.
                if (ebikeList.size() == 1) {
                    iv_vp_item_shizu_arrow_left.setVisibility(View.INVISIBLE);
                    iv_vp_item_shizu_arrow_right.setVisibility(View.INVISIBLE);

                } else {
                    if (i == 0) {
                        iv_vp_item_shizu_arrow_left.setVisibility(View.INVISIBLE);
                    } else {
                        iv_vp_item_shizu_arrow_left.setVisibility(View.VISIBLE);
                    }
                    iv_vp_item_shizu_arrow_right.setVisibility(View.VISIBLE);

                }

                iv_vp_item_shizu_arrow_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (shizuPosition != 0) {
                            shizuPosition--;
                            shizuViewPager.setCurrentItem(shizuPosition, true);
                        }
                        //0是最快，值越大就越慢
                        mScroller.setmDuration(mMyDuration);
                    }
                });
                iv_vp_item_shizu_arrow_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (shizuPosition != ebikeList.size() - 1) {
                            shizuPosition++;
                            shizuViewPager.setCurrentItem(shizuPosition, true);

                        }

                        //0是最快，值越大就越慢
                        mScroller.setmDuration(mMyDuration);

                    }
                });


                // car is final so the start-price listener can read it; the mileage row hides when
                // the running distance is null.
                final EbikeInfo car = ebikeList.get(i);
                Integer distance = car.getRunningDistance();
                if (distance != null) {
                    ll_vp_mileage_text.setVisibility(View.VISIBLE);
                    tv_vp_ebike_mileage.setText(distance.toString());
                } else {
                    ll_vp_mileage_text.setVisibility(View.GONE);
                }
                // An integer percentage mapped with rounding up: 55 % gives ceil(11.0) = 11
                // segments and 3 % gives ceil(0.6) = 1; values outside 0–100 skip the bar.
                int battery = car.getBattery();
                if (battery > 0 && battery <= 100) {
                    int ele = (int) Math.ceil(battery * 20 / 100.0);
                    if (ele > 0) {
                        ll_ebike_electricity.setVisibility(View.VISIBLE);
                        drawElectricityImageView(ele, ll_ebike_electricity);
                    } else if (ele == 0) {
                        drawElectricityImageView(0, ll_ebike_electricity);
                    }
                } else if (battery == 0) {
                    drawElectricityImageView(0, ll_ebike_electricity);
                }
                tv_vp_item_shizu_car_brand.setText(car.getShopBrand());
                //显示计费
                ll_vp_startPrice.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Corp id 100000 loads the full usage description from the server; other
                        // corps show the bike's own price notice in the simple prompt.
                        if (car != null) {
                            if (100000 == car.getCorpId()) {
                                getTipsUseCarDesc(String.valueOf(car.getId()));
                            } else {

                                showNotMiBikePrompt("计价规则", car.getPriceNotify());
                            }


                        }
                    }
                });

                LogUtil.i("asdasasdadaas", " car.getPriceNotify()-33-" + car.getPriceNotify());


                // The picture loads only when its URL is longer than one character.
                if (car.getPictureUrl() != null && car.getPictureUrl().length() > 1) {

                    AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(car.getPictureUrl(), iv_ebike_vp_item_shizu_image);
                }
                tv_vp_startPrice.setText(String.valueOf(car.getStartingPrice()));


                // Return mode 1 shows the required return group; other modes show the area coupon
                // text; either row hides when its text is empty.
                if (car.getReturnMode() == 1) {

                    if (!TextUtils.isEmpty(car.getGroupName())) {
                        ll_vp_ebike_dicount.setVisibility(View.VISIBLE);
                        tv_vp_ebike_icon.setImageResource(R.drawable.return_car_prompt);
                        tv_vp_ebike_dicount.setText("需还车至" + car.getGroupName() + "内");

                    } else {

                        ll_vp_ebike_dicount.setVisibility(View.GONE);
                    }


                } else {
                    if (!TextUtils.isEmpty(car.getAreaCouponText())) {
                        ll_vp_ebike_dicount.setVisibility(View.VISIBLE);
                        tv_vp_ebike_icon.setImageResource(R.drawable.yuyue_discount_icon);
                        tv_vp_ebike_dicount.setText(car.getAreaCouponText());
                    } else {

                        ll_vp_ebike_dicount.setVisibility(View.GONE);
                    }

                }

                // Per-minute price built as "¥" + price + "/" + unit with every "+" removed and
                // sized 16 dp: 0.5 and "分钟" give "¥0.5/分钟". With an empty unit the text view is
                // left untouched.
                if (!StringUtil.isEmpty(car.getMinutePriceUnit())) {
                    String price_time = "¥" + car.getMinutePrice() + "/" + car.getMinutePriceUnit();
                    price_time = price_time.replace("+", "");
                    Spannable WordtoSpan = new SpannableString(price_time);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(ctx, 16)), 0, price_time.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    SpannableStringBuilder builder = new SpannableStringBuilder(WordtoSpan);
                    tv_vp_item_shizu_price_time.setText(builder);

                }
                if (!StringUtil.isEmpty(car.getMilePriceUnit())) {

                    // The per-mile price keeps its leading "+" and appears beside the minute
                    // price, e.g. "+¥1/公里", also at 16 dp.
                    String price_Mile = "+¥" + car.getMilePrice() + "/" + car.getMilePriceUnit();
                    Spannable WordtoSpan = new SpannableString(price_Mile);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(ctx, 16)), 0, price_Mile.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    SpannableStringBuilder builder = new SpannableStringBuilder(WordtoSpan);
                    tv_vp_item_shizu_price_mile.setText(builder);
                }


                iv_vp_item_shizu_electric.setImageResource(R.drawable.car_list_item_dian);
                iv_vp_item_shizu_electric.setVisibility(View.VISIBLE);
                // The deposit badge shows only when isDeposit() returns 1.
                if (1 == car.isDeposit()) {
                    iv_vp_item_shizu_yajin.setImageResource(R.drawable.car_list_item_yajin);
                    iv_vp_item_shizu_yajin.setVisibility(View.VISIBLE);
                } else {
                    iv_vp_item_shizu_yajin.setVisibility(View.GONE);
                }
                // Same badge mapping as in parseJson, here on numeric return modes.
                if (car.getReturnMode() == 4) {
                    iv_vp_auto_back_img_id.setVisibility(View.VISIBLE);
                    iv_vp_auto_back_img_id.setImageResource(R.drawable.ziyouhuan_xx);

                } else if (car.getReturnMode() == 1) {
                    iv_vp_auto_back_img_id.setImageResource(R.drawable.yuandianhuan_xx);
                    iv_vp_auto_back_img_id.setVisibility(View.VISIBLE);
                } else if (car.getReturnMode() == 2 || car.getReturnMode() == 8) {
                    iv_vp_auto_back_img_id.setImageResource(R.drawable.wangdianhuan_xx);
                    iv_vp_auto_back_img_id.setVisibility(View.VISIBLE);
                } else if (car.getReturnMode() == 32) {
                    iv_vp_auto_back_img_id.setImageResource(R.drawable.quyuhuan);
                    iv_vp_auto_back_img_id.setVisibility(View.VISIBLE);
                } else {
                    iv_vp_auto_back_img_id.setVisibility(View.GONE);
                }

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true).cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                if (!StringUtil.isEmpty(car.getCarLogo())) {
                    iv_vp_ebike_drive_24.setVisibility(View.VISIBLE);
                    AppContext.getInstance().getImageLoader().displayImage(car.getCarLogo(), iv_vp_ebike_drive_24, options);
                } else {
                    iv_vp_ebike_drive_24.setVisibility(View.GONE);
                }

                // clickStore chooses between the result's group name and the bike's own address
                // for the location line.
                if (clickStore) {
                    tv_vp_item_shizu_location.setText(ebikeDetail.getData().getGroupName());
                } else {
                    tv_vp_item_shizu_location.setText(car.getAddress());
                }


                listViews.add(view);

            }
        return listViews;


    }

    /**
     * Posts the rent id to Tips/usecardesc. On status 1 it replaces descDataList with the fee,
     * attention and return-type sections in that order, skipping null ones, then rebuilds and
     * shows the dialog; any other reply only closes the loading dialog.
     */
    public void getTipsUseCarDesc(String mRentId) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("rent_id", mRentId);

        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(ctx, Constants.INTER + "Tips/usecardesc?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

            @Override
            public void onSuccess(String res) {
                closeDialog();
                mUseCarDesc = gson.fromJson(res, UseCarDesc.class);
                if (mUseCarDesc != null && 1 == mUseCarDesc.status) {
                    if (descDataList != null) {
                        descDataList.clear();
                    }
                    UseCarDesc.UseCarData useCarData = mUseCarDesc.data;
                    if (useCarData != null) {
                        UseCarDesc.DescData calc_fee_desc = useCarData.calc_fee_desc;
                        UseCarDesc.DescData car_attention = useCarData.car_attention;
                        UseCarDesc.DescData car_return_type = useCarData.car_return_type;
                        if (calc_fee_desc != null) {
                            descDataList.add(calc_fee_desc);
                        }
                        if (car_attention != null) {
                            descDataList.add(car_attention);
                        }
                        if (car_return_type != null) {
                            descDataList.add(car_return_type);
                        }

                        initUseCarDescDialog();
                        showPrompt();
                    }

                }
                LogUtil.i("dms", "用车说明："+res);
            }

            @Override
            public void onFailure(Throwable error, String res) {
                closeDialog();

            }
        }));
    }

    /**
     * Handles the three panel actions bound in init: the horn (throttled by isBlow), cancelling
     * the reservation, and scan-to-unlock, which hands CAMERA with its prompt text and request
     * code 111 to PermissionActionUtil along with a runnable that restores the ebike view and
     * opens QRRentalActivity.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_ebike_blow:
                if (isBlow) {
                    isBlow = false;
                    LogUtil.i("dms", "调用鸣笛接口");

                    // The 3000 ms message is queued before blowCar so the throttle resets even
                    // when the request fails.
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                    blowCar();
                } else {
                    LogUtil.i("dms", "间隔3秒后再试");
                }
                break;
            case R.id.btn_ebike_cancel_reservation:
                postCancelOrderInfo();

                break;
            case R.id.btn_ebike_scan_unlock_new:

                permission = new ArrayList<>();
                permission.add(new String[]{Manifest.permission.CAMERA, "请授予拍照权限"});
                PermissionActionUtil.executePermissionMethod(ctx, new Runnable() {
                    @Override
                    public void run() {
                        goHomeListener.recoveryEbikeView();
                        ctx.startActivity(new Intent(ctx, QRRentalActivity.class).putExtra("title", "扫码租车"));

                    }
                }, permission, 111);


                break;
        }

    }

    private void dismissRingAnimDg() {
        if (ringAnim != null && ringAnim.isShowing()) {
            ringAnim.dismiss();
        }
    }

    /**
     * Closes any earlier ring dialog first so only one shows, then shows the bell GIF and posts
     * its dismissal after Ring_Anim_Dismiss_Time_Span.
     */
    private void showRingAnimAndDismissAfterSeconds() {
        dismissRingAnimDg();

        View mingdiGif = ctx.getLayoutInflater().inflate(R.layout.ebike_detail_mingdi, null);
        GifView mingdi;
        mingdi = (GifView) mingdiGif.findViewById(R.id.gvView);
        mingdi.setMovieResource(R.raw.lingdang);
        ringAnim = com.dalribex.sdk.util.MyTools.showDialog(ctx, mingdiGif, Gravity.CENTER, R.style.dialogWithBg);

        ringAnim.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissRingAnimDg();
            }
        }, Ring_Anim_Dismiss_Time_Span);
    }


    /**
     * Returns at once unless a reservation was loaded (orderId non-empty and bean parsed), since
     * the device id and car item id come from that detail. Status 1 plays the ring animation,
     * other positive statuses toast info long, zero or less toasts it short; a reply without
     * status or info is caught.
     */
    public void blowCar() {
        if (orderId == null || orderId.equals("") || bean == null) {
            return;
        }

        loadDialog.show();
        String url = Constants.INTER + "ControlCar/Index?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("operation", "C");
        params.put("deviceId", bean.detail.dalribex_box_plus.id);
        params.put("carItemId", bean.car_info.car_item_id);
        params.put("isCheDong", "0");
        params.put("isReservation", "1");
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(ctx, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(res);
                    if (object.getInt("status") > 0) {
                        if (object.getInt("status") == 1) {//返回1的是成功


                            showRingAnimAndDismissAfterSeconds();
                        } else {
                            Toast.makeText(ctx, object.getString("info"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ctx, object.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String res) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(ctx, "宝亲!您的网络不给力哦");
            }
        }));

    }


}
