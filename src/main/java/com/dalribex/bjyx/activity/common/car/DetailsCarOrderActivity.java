/*
 * Shows one car rental order and its eight-step progress, either to the car owner (the isCheDong
 * extra) or to the renter. onResume and pull-to-refresh both call download. download fetches the
 * order detail from one of two endpoints and stores phones, ids and one status/name pair per step
 * in fields through somestep. It then queues message 0 so the handler paints the step rows. Taps
 * on step rows go through initClick to other screens, passing orderId and values from the last
 * download. The cancel button posts a status change and leaves through goBack. The WeChat share
 * dialogs run only when that app is installed, and this activity receives the share callbacks.
 */
package com.dalribex.bjyx.activity.common.car;

import com.dalribex.bjyx.car.ReservationCostClearStore;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ab.bitmap.AbImageDownloader;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.ShareItem;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.bjyx.activity.user.my.DepositPayActivity;
import com.dalribex.bjyx.my.DingjinPay;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.my.NewAuthentication;
import com.dalribex.bjyx.activity.user.my.EvaluationCarandVehilceActivity;
import com.dalribex.bjyx.activity.user.my.OwnerConfirmShortRentActivity;
import com.dalribex.bjyx.activity.user.my.RentChengMangerActivity;
import com.dalribex.bjyx.activity.user.my.ReservationCostClearActivity;
import com.dalribex.bjyx.my.ReservationRentInfo;
import com.dalribex.bjyx.my.ReservationRentInfoStore;
import com.dalribex.bjyx.activity.user.my.ReservationdetailRentendActivity;
import com.dalribex.bjyx.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.bjyx.share.ShareUtil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.DrawableCenterTextView;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class DetailsCarOrderActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener, PlatformActionListener {

    /**
     * 是否是从车东进入
     */
    private boolean isChedong;

    /**
     * Loads the owner-mode renter avatar; initView sets its size to 300x200 and type 1, and picks
     * placeholder images by role.
     */
    private AbImageDownloader mAbImageDownloader;

    @AbIocView(id = R.id.ll_top_line)
    private LinearLayout ll_top_line;

    /**
     * Bounds are set to the drawable's minimum size in initView so it can be drawn as a compound
     * drawable.
     */
    private Drawable search_more;

    /**
     * Each of the eight progress steps has an icon here, a title TextView, a status label and a
     * clickable row further down; the handler fills each group from the step's status and name
     * fields.
     */
    @AbIocView(id = R.id.reservation_carrental_img)
    ImageView carrentalImg;

    @AbIocView(id = R.id.carrental_deposit_img)
    ImageView depositImg;

    @AbIocView(id = R.id.owner_confirm_img)
    ImageView confirmImg;

    @AbIocView(id = R.id.illegal_deposit_img)
    ImageView illegalImg;

    @AbIocView(id = R.id.rent_start_img)
    ImageView rentStartImg;

    @AbIocView(id = R.id.costof_clearing_img)
    ImageView costclearingImg;

    @AbIocView(id = R.id.appraise_carAndowner_img)
    ImageView appraiseImg;

    @AbIocView(id = R.id.rent_end_img)
    ImageView rentendImg;

    @AbIocView(id = R.id.reservation_carrental_txt)
    TextView carrentalTxt;

    @AbIocView(id = R.id.carrental_deposit)
    TextView depositTxt;

    @AbIocView(id = R.id.owner_confirm_txt)
    TextView confirmTxt;

    @AbIocView(id = R.id.illegal_deposit_txt)
    TextView illegalTxt;

    /**
     * Not one of the eight step groups that the handler paints.
     */
    @AbIocView(id = R.id.rent_insurance_txt)
    TextView rentInsuranceTxt;

    @AbIocView(id = R.id.rent_start_txt)
    TextView rentStartTxt;

    @AbIocView(id = R.id.costof_clearing_txt)
    TextView costclearingTxt;

    @AbIocView(id = R.id.appraise_carAndowner_txt)
    TextView appraiseTxt;

    @AbIocView(id = R.id.rent_end_txt)
    TextView rentendTxt;

    @AbIocView(id = R.id.tv_desc)
    TextView tv_desc;

    /**
     * Status labels read "立即操作" or "查看详情" for actionable or finished steps and are made invisible
     * for steps that are not reachable.
     */
    @AbIocView(id = R.id.appraise_carAndowner_status)
    TextView appraise_carAndowner_status;

    @AbIocView(id = R.id.carrental_deposit_status)
    TextView carrental_deposit_status;

    @AbIocView(id = R.id.illegal_deposit_status)
    TextView illegal_deposit_status;

    @AbIocView(id = R.id.rent_end_status)
    TextView rent_end_status;

    @AbIocView(id = R.id.owner_confirm_status)
    TextView owner_confirm_status;

    @AbIocView(id = R.id.rent_start_status)
    TextView rent_start_status;

    @AbIocView(id = R.id.costof_clearing_status)
    TextView costof_clearing_status;

    @AbIocView(id = R.id.rent_insurance_status)
    TextView rentInsurancestatus;

    /**
     * The annotation names initClick as a string, so renaming that method would leave these views
     * without a click handler.
     */
    @AbIocView(id = R.id.order_fahngbao, click = "initClick")
    DrawableCenterTextView order_fahngbao;

    @AbIocView(id = R.id.call_person, click = "initClick")
    DrawableCenterTextView call_person;

    @AbIocView(id = R.id.ll_reservation_carrental, click = "initClick")
    LinearLayout ll_reservation_carrental;

    @AbIocView(id = R.id.ll_carrental_deposit, click = "initClick")
    LinearLayout ll_carrental_deposit;

    @AbIocView(id = R.id.ll_owner_confirm_txt, click = "initClick")
    LinearLayout ll_owner_confirm_txt;

    @AbIocView(id = R.id.ll_illegal_deposit_txt, click = "initClick")
    LinearLayout ll_illegal_deposit_txt;

    @AbIocView(id = R.id.ll_rent_start_txt, click = "initClick")
    LinearLayout ll_rent_start_txt;

    @AbIocView(id = R.id.ll_costof_clearing_txt, click = "initClick")
    LinearLayout ll_costof_clearing_txt;

    @AbIocView(id = R.id.ll_appraise_carAndowner_txt, click = "initClick")
    LinearLayout ll_appraise_carAndowner_txt;

    @AbIocView(id = R.id.ll_rent_end_txt, click = "initClick")
    LinearLayout ll_rent_end_txt;

    /**
     * Tapping this layout opens the authentication screen with userId as "uid"; its text comes
     * from the process object's show_title in owner mode.
     */
    @AbIocView(id = R.id.cd_reservation_user_renzeng_layout, click = "initClick")
    LinearLayout cdActionrenzengLayout;

    /**
     * Cancel button: kept hidden in initView and shown by download only in renter mode when
     * is_show_cancel_btn is 1.
     */
    @AbIocView(id = R.id.my_new_bartaction, click = "initClick")
    TextView toCanclebtn;

    @AbIocView(id = R.id.cd_reservation_user_renzeng)
    TextView cdActionrenzeng;

    @AbIocView(id = R.id.cd_reservation_user_info)
    TextView userInfo;

    @AbIocView(id = R.id.cd_reservation_username)
    TextView userName;

    @AbIocView(id = R.id.cd_reservation_user_time)
    TextView userTime;

    @AbIocView(id = R.id.cd_jiake_userIcon)
    RoundImageView cd_jiake_userIcon;

    /**
     * Of these arrows, only arrow 1 is shown or hidden by the handler, for the first step.
     */
    @AbIocView(id = R.id.iv_right_arrow1)
    ImageView iv_right_arrow1;

    @AbIocView(id = R.id.iv_right_arrow2)
    ImageView iv_right_arrow2;

    @AbIocView(id = R.id.iv_right_arrow3)
    ImageView iv_right_arrow3;

    @AbIocView(id = R.id.iv_right_arrow4)
    ImageView iv_right_arrow4;

    @AbIocView(id = R.id.iv_right_arrow5)
    ImageView iv_right_arrow5;

    @AbIocView(id = R.id.iv_right_arrow6)
    ImageView iv_right_arrow6;

    @AbIocView(id = R.id.iv_right_arrow7)
    ImageView iv_right_arrow7;

    @AbIocView(id = R.id.iv_right_arrow8)
    ImageView iv_right_arrow8;

    /**
     * In renter mode download fills this with order_user_title, and the handler then overwrites it
     * with "查看详情" when step 0 has status "1" or "2".
     */
    @AbIocView(id = R.id.reservation_order_type)
    TextView reservation_order_type;

    /**
     * closeDialog calls finishRefresh on it after every request, whether it succeeds or fails.
     */
    @AbIocView(id = R.id.refresh_root)
    PullDownScrollView refresh_rootview;
    /**
     * Holds the most recently opened call or share dialog; the button listeners of both dialogs
     * dismiss through this field.
     */
    private Dialog mDialog;
    /**
     * actionCode and paymentType are read from the process object's "operation" only in renter
     * mode when show_type is "1".
     */
    private String actionCode;

    private int url_has_protetion;
    private String urlbx;
    private String paymentType;

    /**
     * Read from the intent in both roles; it is sent with every request and put into every Intent
     * that initClick starts.
     */
    private String orderId;
    /**
     * In renter mode carItemId, rentId and orderNum first come from the intent and are then
     * overwritten by each successful download; owner mode fills only carItemId and orderNum, from
     * the download.
     */
    private String carItemId;
    private String rentId;
    private String orderNum;
    /**
     * Replaced by Constants.Phone on every successful download; it is the first number offered in
     * tocall.
     */
    private String customPhone = "";
    /**
     * The other party's number; it is set only when renter_link_status (owner mode) or
     * owner_consented_status (renter mode) is 1.
     */
    private String otherPhone = "";
    private String showName = "";
    /**
     * When false, tocall greys out the second row and shows showText instead of a number.
     */
    private boolean isCarPhone = false;
    private String earnest_desc;
    /**
     * Filled from no_tel_desc when the detail contains it; otherwise it keeps its earlier value.
     */
    String showText = "";
    /**
     * Text of the cancel confirmation dialog, taken from cancel_dialog_desc in renter mode.
     */
    private String descDialog;
    /**
     * Defaults to "0"; owner mode reads it from the detail, renter mode from the process object;
     * it is passed to the deposit and confirmation screens.
     */
    private String rent_type = "0";
    /**
     * These three intent flags decide where goBack sends the user.
     */
    private boolean from_cz = false;
    private boolean from_dz = false;
    private boolean from_kj = false;
    /**
     * The intent's "rentType"; the value "3" selects the store variants of the screens for step 0
     * (when order_user_status is 3), step 4 and step 5.
     */
    private String mRentType = "";
    private ShareUtil shareUtil = null;
    /**
     * Set in initView from checkApkExist; shareWexin checks it before it touches shareUtil, which
     * stays null when this is false.
     */
    private Boolean isloadWeixin = true; // 微信是否已安装
    /**
     * Parsed from the "share" key of the detail reply; it stays null until a reply carries that
     * key.
     */
    private ShareItem share = null;
    /**
     * Set to 3 for a WeChat chat share or 0 for Moments just before sharing; onComplete shows its
     * toast only for these two values.
     */
    private int platId;
    private String orderNo;
    /**
     * Step index n of the process object is stored in status/name when n is 0, and in
     * status(n-1)/name(n-1) otherwise. For example, index 4 lands in status3/name3, which fill the
     * rent-start row and are also passed to RentMgrActivity.
     */
    private String status;
    private String status0;
    private String status1;
    private String status2;
    private String status3;
    private String status4;
    private String status5;
    private String status6;
    private String name;
    private String name0;
    private String name1;
    private String name2;
    private String name3;
    private String name4;
    private String name5;
    private String name6;
    /**
     * Renter mode reads this from the process object and falls back to 0; the handler sets it to 3
     * when step 0 has status "2". initClick uses it to choose the screen that opens for step 0.
     */
    private int order_user_status;
    /**
     * The renter's user id, read from detail.user.id in owner mode only.
     */
    private String userId;

    /**
     * The first download runs in onResume, which follows onCreate, so the loading dialog shown
     * here is open during that first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details_order);
        // initView works on the annotated view fields, so it runs after the layout is set.
        initView();
        loadDialog.show();
    }

    /**
     * Reads the role and the origin flags from the intent, configures the image loader and the
     * cancel button for that role, and prepares sharing.
     */
    public void initView() {
        initTitle();
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        mAbImageDownloader = new AbImageDownloader(this);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);
        search_more = this.getResources().getDrawable(R.drawable.reservation_look_more);
        search_more.setBounds(0, 0, search_more.getMinimumWidth(), search_more.getMinimumHeight());
        my_title.setText("订单详情");
        // The extra key is spelled "isCheDong", with a different case from the field name.
        isChedong = getIntent().getBooleanExtra("isCheDong", false);
        from_cz = getIntent().getBooleanExtra("from_cz", false);
        from_dz = getIntent().getBooleanExtra("from_dz", false);
        from_kj = getIntent().getBooleanExtra("from_kj", false);

        mRentType = getIntent().getStringExtra("rentType");

        // Owner mode takes only orderId from the intent; the other ids come from download.
        if (isChedong) {
            mAbImageDownloader.setLoadingImage(R.drawable.nav_user);
            mAbImageDownloader.setErrorImage(R.drawable.nav_user);
            mAbImageDownloader.setNoImage(R.drawable.nav_user);
            toCanclebtn.setVisibility(View.GONE);
            mAbImageDownloader.setWidth(300);
            mAbImageDownloader.setHeight(200);
            orderId = getIntent().getStringExtra("orderId");

        } else {
            mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
            mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
            mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
            // The button text is set here, but the button stays hidden until download shows it.
            toCanclebtn.setText("取消");
            toCanclebtn.setVisibility(View.GONE);
            orderId = getIntent().getStringExtra("orderId");
            rentId = getIntent().getStringExtra("rent_id");
            carItemId = getIntent().getStringExtra("car_item_id");
            orderNum = getIntent().getStringExtra("order_num");
        }
        drawablearrow = getResources().getDrawable(R.drawable.car_detail_arrow_right);
        drawablearrow.setBounds(0, 0, drawablearrow.getMinimumWidth(), drawablearrow.getMinimumHeight());
        // shareUtil is created only when the WeChat package is found; every later use of it in
        // shareWexin sits behind the isloadWeixin check.
        isloadWeixin = checkApkExist("com.tencent.mm");
        if (isloadWeixin) {
            shareUtil = new ShareUtil(this); // 只有在安装了微信后才需要去初始化
        }
    }

    /**
     * 进入车辆详情页
     *
     * @param view
     */
    public void toCarDetail(View view) {
        // Opens the car detail for rentId and passes the stored "lng"/"lat" preferences, which
        // fall back to the app's current lon/lat turned into strings.
        Intent intent = new Intent(context, DetailCarActivity.class);
        intent.putExtra("id", rentId);
        intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
        intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
        startActivity(intent);
    }

    public void initClick(View view) {
        // Every target screen gets orderId, and in owner mode also isCheDong=true, so the child
        // screens know the role.
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        if (isChedong) {
            intent.putExtra("isCheDong", true);
        }
        switch (view.getId()) {
            case R.id.my_new_bartaction:
                // Asks for confirmation with the text from the last download; only the confirm
                // button goes on to postdeleteurl.
                ad = MyTools.showDialogue(this, descDialog, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                        postdeleteurl();
                    }
                }, null, null, 0, true, true, false);
                break;
            case R.id.order_fahngbao:
                MobclickAgent.onEvent(this, "OEDER_orderdetail_getredbag");
                shareWexin();
                break;
            case R.id.call_person://车东拨打车主电话或者是车主拨打车东电话
                tocall();
                break;
            // Step 0 row: status 1 opens authentication, 0 reopens order submission with flag 0,
            // and 3 opens the rent info screen (the store variant when mRentType is "3"). Any
            // other value does nothing. For example, once the handler has seen step 0 status "2",
            // order_user_status is 3 and a tap opens ReservationRentInfo.
            case R.id.ll_reservation_carrental:
                if (order_user_status == 1) {
                    intent.setClass(context, AddAuthenticationActivity.class);
                    intent.putExtra("rentId", rentId);
                    startActivity(intent);
                } else if (order_user_status == 0) {
                    intent.setClass(context, OrderSubmitDayRentedActivity.class);
                    intent.putExtra("id", rentId);
                    intent.putExtra("tradeId", orderId);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                } else if (order_user_status == 3) {
                    if ("3".equals(mRentType)) {
                        intent.setClass(context, ReservationRentInfoStore.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(context, ReservationRentInfo.class);
                        startActivity(intent);
                    }
                }

                break;
            // The two deposit rows both pass rent_type but differ in the "from" extra (1 and 2)
            // and in the target screen.
            case R.id.ll_carrental_deposit:
                MobclickAgent.onEvent(context, "ORDER_orderdetail_paydeposit");
                intent.putExtra("from", 1);
                intent.putExtra("rent_type", rent_type);
                intent.setClass(getBaseContext(), DingjinPay.class);
                startActivity(intent);
                break;
            case R.id.ll_owner_confirm_txt:
                intent.putExtra("rent_type", rent_type);
                intent.setClass(getBaseContext(), OwnerConfirmShortRentActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_illegal_deposit_txt:
                MobclickAgent.onEvent(context, "ORDER_orderdetail_payviolationdeposit");
                intent.putExtra("from", 2);
                intent.putExtra("rent_type", rent_type);
                intent.setClass(getBaseContext(), DepositPayActivity.class);
                startActivity(intent);
                break;
            // When mRentType is "3", the rent-start screen gets the contact number and status3,
            // the status of step index 4; otherwise a different screen opens with only the shared
            // extras.
            case R.id.ll_rent_start_txt:
                if ("3".equals(mRentType)) {
                    intent.putExtra("tel", customPhone);
                    intent.putExtra("status3", status3);
                    intent.setClass(getBaseContext(), RentMgrActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(context, RentChengMangerActivity.class);
                    startActivity(intent);
                }

                break;
            // The same analytics event is logged for both the store and the regular cost-clearing
            // screens.
            case R.id.ll_costof_clearing_txt:
                if ("3".equals(mRentType)) {
                    MobclickAgent.onEvent(this, "MINE_orderManager_feeClear");
                    intent.setClass(getBaseContext(), ReservationCostClearStore.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(this, "MINE_orderManager_feeClear");
                    intent.setClass(getBaseContext(), ReservationCostClearActivity.class);
                    startActivity(intent);
                }

                break;
            // Passes carItemId and orderNum, as most recently refreshed by download.
            case R.id.ll_appraise_carAndowner_txt:
                MobclickAgent.onEvent(context, "ORDER_orderdetail_evaluate");
                intent.putExtra("car_item_id", carItemId);
                intent.putExtra("order_num", orderNum);
                intent.setClass(getBaseContext(), EvaluationCarandVehilceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_rent_end_txt:
                MobclickAgent.onEvent(context, "ORDER_orderdetail_finishorder");
                intent.setClass(getBaseContext(), ReservationdetailRentendActivity.class);
                startActivity(intent);
                break;
            // userId is set only by an owner-mode download.
            case R.id.cd_reservation_user_renzeng_layout:
                MobclickAgent.onEvent(context, "MINE_orderManager_authReceived");
                intent.putExtra("uid", userId);
                intent.setClass(getBaseContext(), NewAuthentication.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 在内置页面中打开传入的网址, 网址为空时提示访问失败
     */
    @Override
    public void gotoInternet(String uri) {
        Intent intent = new Intent(this, UrlIntentDefaultActivity.class);
        // An empty uri opens nothing and only shows a toast.
        if (!HttpUntil.isEmpty(uri)) {
            intent.putExtra("url", uri);
            startActivity(intent);
        } else {
            ToastUtil.showCentertoast(this, "网络异常!访问网址失败");
        }
    }

    /**
     * 订单详情
     */
    private void download() {
        String url;
        // The role picks the endpoint; both are called with the same signed orderId parameter.
        if (isChedong) {
            url = "OwnerOrderHour/Detail?";
        } else {
            url = "MemberOrder/Detail1505?";
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // The signed GET is handed to loadDialog, and both callbacks end by closing that dialog
        // through closeDialog.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                // When the helper reports that the reply belongs to another login, parsing is
                // skipped but closeDialog still runs.
                if (!ParamsUtil.isLoginByOtherActivity(content, DetailsCarOrderActivity.this)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        // A status of zero or below is a server-side refusal, and its "info" text
                        // is shown as a toast.
                        if (object.getInt("status") > 0) {
                            // The first-share prompt appears on every reply where is_first_share
                            // is 1, including replies to pull-to-refresh.
                            if (object.has("share")) {
                                share = JSON.parseObject(object.getString("share"), ShareItem.class);
                                if (share != null) {
                                    if (share.getIs_can_share() == 1) {
                                        order_fahngbao.setVisibility(View.VISIBLE);
                                    } else {
                                        order_fahngbao.setVisibility(View.GONE);
                                    }
                                    if (share.getIs_first_share() == 1) {
                                        shareFirst();
                                    }
                                }
                            }
                            // "detail" and "process" hold JSON text, so each is parsed a second
                            // time.
                            String detail = object.getString("detail");
                            JSONObject details = NBSJSONObjectInstrumentation.init(detail);
                            // getString throws when a key is missing. The catch then shows a
                            // generic toast and the handler is never notified, so fields assigned
                            // before the missing key keep their new values and the rest keep the
                            // old ones. For example, without "order_no", orderNum is updated but
                            // carItemId and all step fields are not.
                            earnest_desc = details.getString("earnest_desc");
                            customPhone = Constants.Phone;
                            if (details.has("no_tel_desc")) {
                                showText = details.getString("no_tel_desc");
                            }
                            String process = details.getString("process");
                            orderNum = details.getString("order");
                            orderNo = details.getString("order_no");
                            carItemId = details.getString("car_item_id");
                            JSONObject proceses = NBSJSONObjectInstrumentation.init(process);
                            // Owner mode reads the renter's profile into the header views; renter
                            // mode reads order status texts and the cancel options.
                            if (isChedong) {
                                if (details.getInt("renter_link_status") == 1) {
                                    isCarPhone = true;
                                    otherPhone = details.getString("renter_mobile");
                                } else {
                                    isCarPhone = false;
                                }
                                rent_type = details.getString("rent_type");
                                userInfo.setText(details.getString("level"));

                                JSONObject userobj = details.getJSONObject("user");
                                // With age "A" and drive_age "B" the text becomes "A  B", with two
                                // spaces. If only one is non-empty, that one is shown alone. If
                                // both are empty the earlier text stays, and the check below hides
                                // the view when that text is blank apart from spaces.
                                if (!TextUtils.isEmpty(userobj.getString("drive_age")) && !TextUtils.isEmpty(userobj.getString("age"))) {
                                    userTime.setText(userobj.getString("age") + "  " + userobj.getString("drive_age"));
                                } else {
                                    if (!TextUtils.isEmpty(userobj.getString("age"))) {
                                        userTime.setText(userobj.getString("age"));
                                    } else if (!TextUtils.isEmpty(userobj.getString("drive_age"))) {
                                        userTime.setText(userobj.getString("drive_age"));
                                    }
                                }
                                if (TextUtils.isEmpty(userTime.getText().toString().replace(" ", ""))) {
                                    userTime.setVisibility(View.GONE);
                                }
                                if (TextUtils.isEmpty(userTime.getText().toString().replace(" ", ""))) {
                                    userTime.setVisibility(View.GONE);
                                }
                                userName.setText(userobj.getString("name"));
                                showName = userobj.getString("name");
                                userId = userobj.getString("id");
                                // Loaded with the nav_user placeholders set in initView for owner
                                // mode.
                                mAbImageDownloader.display(cd_jiake_userIcon, userobj.getString("avater"));


                                cdActionrenzeng.setText(proceses.getString("show_title"));


                            } else {
                                // Renter mode: the owner's number can be dialed only when
                                // owner_consented_status is 1.
                                if (details.getInt("owner_consented_status") == 1) {
                                    isCarPhone = true;
                                    otherPhone = details.getString("owner_mobile");
                                } else {
                                    isCarPhone = false;
                                }
                                showName = details.getString("user_name");
                                rentId = details.getString("rent_id");
                                rent_type = proceses.getString("rent_type");
                                if (proceses.has("order_user_title")) {
                                    reservation_order_type.setText(proceses.getString("order_user_title"));
                                    reservation_order_type.setVisibility(View.VISIBLE);
                                } else {
                                    reservation_order_type.setVisibility(View.GONE);
                                }
                                if (proceses.has("order_user_desc")) {
                                    tv_desc.setText(proceses.getString("order_user_desc"));
                                    tv_desc.setVisibility(View.VISIBLE);
                                } else {
                                    tv_desc.setVisibility(View.GONE);
                                }
                                if (proceses.has("order_user_status")) {
                                    order_user_status = proceses.getInt("order_user_status");
                                } else {
                                    order_user_status = 0;
                                }
                                // These keys are read with throwing getters, so a process object
                                // without them ends in the generic parse-error toast.
                                String showType = proceses.getString("show_type");
                                int showButton = proceses.getInt("is_show_cancel_btn");
                                descDialog = proceses.getString("cancel_dialog_desc");
                                // "operation" is read only when show_type is "1", and it is itself
                                // a JSON string.
                                if ("1".equals(showType)) {
                                    String option = proceses.getString("operation");
                                    JSONObject options = NBSJSONObjectInstrumentation.init(option);
                                    actionCode = options.getString("code");
                                    paymentType = options.getString("type");
                                }

                                if (showButton == 1) {
                                    toCanclebtn.setVisibility(View.VISIBLE);
                                } else {
                                    toCanclebtn.setVisibility(View.GONE);
                                }

                            }
                            // Indices 0 to 7 fill the eight status/name pairs. The repaint is
                            // queued on the handler rather than done inline, so it runs after
                            // onSuccess returns, after closeDialog below.
                            for (int i = 0; i < 8; i++) {
                                somestep(i, proceses);
                            }
                            handler.sendEmptyMessage(0);
                        } else {
                            ToastUtil.showBottomtoast(context, object.getString("info"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showBottomtoast(context, "数据解析错误");

                    }
                }
                // Runs on every success path, including a refusal and a parse error; only
                // onFailure passes true and gets the network toast.
                closeDialog(false);
            }

            @Override
            public void onFailure(Throwable e, String data) {
                closeDialog(true);
            }
        }));
    }

    /**
     * Looks up the step under its index as a string key ("0" to "7"). A missing or empty entry is
     * treated as "{}", so status and name become empty strings. Text that is not valid JSON is
     * only logged, and that step keeps its previous values.
     */
    private void somestep(int position, JSONObject obj) {
        String string = obj.optString(String.valueOf(position));
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(TextUtils.isEmpty(string) ? "{}" : string);

            String s1 = object.optString("status");
            String s2 = object.optString("name");
            // The index-to-field mapping is shifted by one after index 0; the handler relies on
            // this same order.
            switch (position) {
                case 0:
                    status = s1;
                    name = s2;
                    break;
                case 1:

                    status0 = s1;
                    name0 = s2;
                    break;
                case 2:

                    status1 = s1;
                    name1 = s2;
                    break;
                case 3:

                    status2 = s1;
                    name2 = s2;
                    break;
                case 4:

                    status3 = s1;
                    name3 = s2;
                    break;
                case 5:

                    status4 = s1;
                    name4 = s2;
                    break;
                case 6:

                    status5 = s1;
                    name5 = s2;
                    break;
                case 7:

                    status6 = s1;
                    name6 = s2;
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints one step row from its status. "1" makes it clickable and blue with an action label,
     * "0" red and inactive, "-1" gray and inactive, and "2" done with "查看详情". Any other string,
     * such as the "" from a missing step, sets the title, makes the label visible and leaves its
     * text, colors, icon and clickability as they were.
     */
    private void nightstep(String status, String name, ImageView imageview, TextView textview, TextView textview2, LinearLayout itemClickLayout) {
        textview.setText(name);

        textview2.setVisibility(View.VISIBLE);
        if (imageview != null) {
            if (status.equals("1")) {
                // With status "1", the illegal-deposit row in owner mode and the
                // owner-confirmation row in renter mode say "查看详情"; every other row says "立即操作".
                if (isChedong) {
                    if (textview2.getId() == R.id.illegal_deposit_status) {
                        textview2.setText("查看详情");
                    } else {
                        textview2.setText("立即操作");
                    }
                } else {
                    if (textview2.getId() == R.id.owner_confirm_status) {
                        textview2.setText("查看详情");
                    } else {
                        textview2.setText("立即操作");
                    }
                }
                itemClickLayout.setClickable(true);
                textview.setTextColor(getResources().getColorStateList(R.color.c_blue));
                imageview.setImageResource(R.drawable.reservationdetailsa_jx);
            } else if (status.equals("0")) {
                textview2.setText("");
                textview2.setVisibility(View.INVISIBLE);
                textview.setTextColor(getResources().getColor(R.color.red));
                itemClickLayout.setClickable(false);
                imageview.setImageResource(R.drawable.reservationdetailsa_wwj);

            } else if (status.equals("-1")) {
                textview2.setText("");
                textview2.setVisibility(View.INVISIBLE);
                itemClickLayout.setClickable(false);
                imageview.setImageResource(R.drawable.reservationdetailsa_wks);
                textview.setTextColor(getResources().getColor(R.color.gray));
            } else if (status.equals("2")) {
                textview2.setText("查看详情");
                itemClickLayout.setClickable(true);
                textview.setTextColor(getResources().getColorStateList(R.color.c_333));
                imageview.setImageResource(R.drawable.reservationdetailsa_ywc);
            }

        }

    }

    /**
     * Created at field initialization, so it posts to the thread that builds the activity. Message
     * 0 paints step 0 inline, because that step also drives arrow 1, reservation_order_type and
     * order_user_status, and then paints the other seven through nightstep. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    carrentalTxt.setText(name);
                    iv_right_arrow1.setVisibility(View.VISIBLE);
                    if (carrentalImg != null) {
                        // Same status codes as in nightstep. Status "2" also forces
                        // order_user_status to 3, which overrides the value from download for the
                        // next tap on this row.
                        if (status.equals("1")) {
                            reservation_order_type.setVisibility(View.VISIBLE);
                            reservation_order_type.setText("查看详情");
                            ll_reservation_carrental.setClickable(true);
                            carrentalTxt.setTextColor(getResources().getColorStateList(R.color.c_blue));
                            carrentalImg.setImageResource(R.drawable.reservationdetailsa_jx);
                        } else if (status.equals("0")) {
                            iv_right_arrow1.setVisibility(View.INVISIBLE);
                            carrentalTxt.setTextColor(getResources().getColor(R.color.red));
                            ll_reservation_carrental.setClickable(false);
                            carrentalImg.setImageResource(R.drawable.reservationdetailsa_wwj);

                        } else if (status.equals("-1")) {
                            iv_right_arrow1.setVisibility(View.INVISIBLE);
                            ll_reservation_carrental.setClickable(false);
                            carrentalImg.setImageResource(R.drawable.reservationdetailsa_wks);
                            carrentalTxt.setTextColor(getResources().getColor(R.color.gray));
                        } else if (status.equals("2")) {
                            reservation_order_type.setVisibility(View.VISIBLE);
                            reservation_order_type.setText("查看详情");
                            reservation_order_type.setTextColor(getResources().getColor(R.color.gray));
                            order_user_status = 3;
                            ll_reservation_carrental.setClickable(true);
                            carrentalTxt.setTextColor(getResources().getColor(R.color.c_333));
                            carrentalImg.setImageResource(R.drawable.reservationdetailsa_ywc);
                        }

                    }
                    nightstep(status0, name0, depositImg, depositTxt, carrental_deposit_status, ll_carrental_deposit);
                    nightstep(status1, name1, confirmImg, confirmTxt, owner_confirm_status, ll_owner_confirm_txt);
                    nightstep(status2, name2, illegalImg, illegalTxt, illegal_deposit_status, ll_illegal_deposit_txt);

                    nightstep(status3, name3, rentStartImg, rentStartTxt, rent_start_status, ll_rent_start_txt);
                    nightstep(status4, name4, costclearingImg, costclearingTxt, costof_clearing_status, ll_costof_clearing_txt);
                    nightstep(status5, name5, appraiseImg, appraiseTxt, appraise_carAndowner_status, ll_appraise_carAndowner_txt);
                    nightstep(status6, name6, rentendImg, rentendTxt, rent_end_status, ll_rent_end_txt);
                    break;
            }
            return false;
        }
    });

    /**
     * Dismisses the loading dialog only if it is showing and always ends the pull-to-refresh
     * animation; flg adds the network-failure toast.
     */
    private void closeDialog(boolean flg) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        refresh_rootview.finishRefresh();
        if (flg) {
            ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
        }
    }

    private Drawable drawablearrow;

    /**
     * Posts order_id with the fixed status and msg values to the order-change endpoint, signed as
     * a POST, and shows the loading dialog until the reply arrives.
     */
    public void postdeleteurl() {
        String url = Constants.INTER + "Member/Change_Order?";
        RequestParams request = new RequestParams();
        request.put("order_id", orderId);
        request.put("status", "10301");
        request.put("msg", "1");

        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", request), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                // If the reply cannot be parsed, a generic toast appears and the screen stays
                // open, but the dialog is still closed.
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    String info = object.getString("info");
                    // When this order is the one saved under ORDERID, its three related preference
                    // keys are cleared. The default "ORDERID" is what gets compared when the key
                    // is absent.
                    if (orderId.equals(BJApplication.getPerferenceUtil().getPerString("ORDERID", "ORDERID"))) {
                        BJApplication.getPerferenceUtil().removePerKey("ORDERID");
                        BJApplication.getPerferenceUtil().removePerKey("schedule_status");
                        BJApplication.getPerferenceUtil().removePerKey("request_id");
                    }
                    // Any reply that parses and has an "info" string is shown and followed by
                    // goBack; the reply's status value is not read.
                    ToastUtil.showBottomtoast(context, info);
                    goBack();
                } catch (Exception e) {
                    ToastUtil.showBottomtoast(context, "数据解析错误");
                }
                closeDialog(false);
            }

            @Override
            public void onFailure(Throwable e, String data) {
                closeDialog(true);
            }
        }));
    }

    @Override
    protected void onResume() {
        // Refetches every time the screen resumes, so changes made in a child screen show up on
        // return; RESULT_OK is set so a caller that started this screen for a result receives OK.
        download();
        setResult(RESULT_OK);
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through goBack so that the origin flags are honored; returning true
        // stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void goBack() {
        // from_kj is checked first, so it wins when more than one flag is set. Both branches clear
        // the "Identity" preference and set MainFlag to 2 before this screen finishes.
        if (from_kj) {
            BJApplication.getInstance().isShowKuaijieByMainA = true;
            BJApplication.getPerferenceUtil().putNokeyBoolean("Identity",false);
            BJApplication.getMYIntance().MainFlag = 2;
            startActivity(new Intent(this, MainActivity.class));
        }
        else if(from_cz || from_dz){
            BJApplication.getPerferenceUtil().putNokeyBoolean("Identity",false);
            BJApplication.getMYIntance().MainFlag = 2;
            Intent intent_ = new Intent();
            intent_.putExtra("position", 2);
            intent_.setAction("action");
            sendBroadcast(intent_);
        }
        // Runs for every origin, with the left-to-right slide animation.
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // Same work as onResume; closeDialog ends the refresh animation on success or on failure.
        download();
        setResult(RESULT_OK);
    }

    /**
     * 检测手机中是否安装相应插件
     */
    public boolean checkApkExist(String packageName) {
        // A package that is not installed throws NameNotFoundException, which is logged and
        // results in false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 首次分享红包提示弹出框
     */
    public void shareFirst() {
        // download calls this whenever is_first_share is 1. The dialog cannot be dismissed with
        // back, and its action button goes on to the WeChat choice dialog.
        final Dialog dialog = new Dialog(this, R.style.dialog_alert);
        dialog.setContentView(R.layout.share_dialogfirst);
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "cancel_share_hongbao");
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.actionBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "share_hongbao_friend");
                dialog.dismiss();
                shareWexin();
            }
        });

    }

    /**
     * 显示保险凭证提示
     */
    public void showBaoxinaInfo() {
        // Reuses the to_call layout but shows only the title, the info line and a single dismiss
        // button.
        final Dialog dialog = new Dialog(this, R.style.dialog_alert);
        dialog.setContentView(R.layout.to_call);
        dialog.setCancelable(false);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.show_title)).setText("保险凭证");
        TextView show_info = ((TextView) dialog.findViewById(R.id.show_info));
        show_info.setVisibility(View.VISIBLE);
        show_info.setText("支付违章押金后才能查看保单哦!            ");
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText("知道了");
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 用于车东拨打车主电话,或者车主拨打车东电话
     */

    public void tocall() {
        // Each call builds a new dialog and stores it in mDialog, so earlier listeners are not
        // carried over.
        mDialog = new Dialog(this, R.style.dialog_alert);
        mDialog.setContentView(R.layout.to_call);
        mDialog.setCancelable(false);
        mDialog.show();

        ((TextView) mDialog.findViewById(R.id.show_title)).setText("拨打电话");
        TextView customphone = (TextView) mDialog.findViewById(R.id.call_customPhone);
        // The first row always offers customPhone, which download sets to Constants.Phone.
        customphone.setText(customPhone);
        LinearLayout laycustom = (LinearLayout) mDialog.findViewById(R.id.call_customPhone_lay);
        laycustom.setVisibility(View.VISIBLE);

        laycustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                SystemUtil.callPhone(context, customPhone);
            }
        });

        TextView callname = (TextView) mDialog.findViewById(R.id.call_customname);
        TextView call_custom = (TextView) mDialog.findViewById(R.id.call_custom);
        // The label names the other party: "驾客" plus the renter's name for owners, and "车东" plus
        // the owner's name for renters.
        if (isChedong) {
            callname.setText("驾客" + showName + ": ");
        } else {
            callname.setText("车东" + showName + ": ");
        }
        LinearLayout call_custom_lay = (LinearLayout) mDialog.findViewById(R.id.call_custom_lay);
        call_custom_lay.setVisibility(View.VISIBLE);
        // When isCarPhone is true, the row shows otherPhone and dials it. Otherwise it shows
        // showText in grey and gets no click listener.
        if (isCarPhone) {
            callname.setTextColor(getResources().getColor(R.color.c_333));
            call_custom.setTextColor(getResources().getColor(R.color.c_333));
            call_custom.setText(otherPhone);
            call_custom_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                    SystemUtil.callPhone(context, otherPhone);

                }
            });
        } else {
            callname.setTextColor(getResources().getColor(R.color.c_999));
            call_custom.setTextColor(getResources().getColor(R.color.c_999));
            call_custom.setText(showText);
        }

        Button cancelBtn = (Button) mDialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 选择分享给微信或者朋友圈
     */
    public void shareWexin() {
        // Uses share from the last download. download makes the red-packet button visible only
        // when share was parsed and is_can_share is 1.
        mDialog = new Dialog(this, R.style.dialog_alert);
        mDialog.setContentView(R.layout.share_weixin);
        mDialog.setCancelable(false);
        mDialog.show();
        mDialog.findViewById(R.id.tx_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (isloadWeixin) {
                    // platId is set before sharing so that onComplete can recognise the platform;
                    // the "Wechat" and "WechatMoments" names select the ShareSDK platform.
                    platId = 3;
                    shareUtil.SetData(false, platId, share.getShare_desc(), share.getShare_url(), share.getShare_title(), share.getDalribex_logo());
                    shareUtil.share("Wechat", DetailsCarOrderActivity.this);
                } else {
                    ToastUtil.showBottomtoast(context, "请您先安装微信");
                }

            }
        });
        mDialog.findViewById(R.id.tx_weixinpeng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (isloadWeixin) {
                    platId = 0;
                    shareUtil.SetData(false, platId, share.getShare_desc(), share.getShare_url(), share.getShare_title(), share.getDalribex_logo());
                    shareUtil.share("WechatMoments", DetailsCarOrderActivity.this);
                } else {
                    ToastUtil.showBottomtoast(context, "请您先安装微信");
                }
            }
        });
        mDialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Shows a success toast only for the two WeChat ids set in shareWexin.
        if (platId == 0 || platId == 3) {
            ToastUtil.showBottomtoast(context, "分享成功");
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

}
