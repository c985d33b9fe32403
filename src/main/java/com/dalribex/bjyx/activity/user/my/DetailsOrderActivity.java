/*
 * Shows one rental order's details and step-by-step progress in one of two modes, chosen once by
 * the isCheDong intent extra, and lets the user act on each step. Every onResume and every
 * pull-to-refresh calls download. It fetches the order JSON, fills the header views and the shared
 * status and name fields, then posts message 0 to the handler h so that nightstep can restyle
 * every step row from those fields. Tapping a row goes through initClick, which builds one Intent
 * carrying the order id and starts the matching screen. Side flows cover cancelling the order,
 * calling the other party, the insurance link and WeChat sharing.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.sdk.config.HttpUntil;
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
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.insurance.AccidentDetailActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentHandlingActivity;
import com.dalribex.bjyx.model.ShareItem;
import com.dalribex.bjyx.my.NewAuthentication;
import com.dalribex.bjyx.my.ReservationRentInfo;
import com.dalribex.bjyx.activity.common.MyOrderActivity;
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

import org.json.JSONObject;

/**
 * 预定详情列表（具体的详情）
 * 
 */
public class DetailsOrderActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener ,PlatformActionListener{

    /**
     * Order key sent with every request made here. It is read from the intent in both modes and
     * forwarded by initClick to every screen it starts.
     */
    private String orderId;
    @AbIocView(id = R.id.refresh_root)
    PullDownScrollView refresh_rootview;

    // 中间车辆的信息
    @AbIocView(id = R.id.my_reservation_detail_show_img, click = "toCarDetail")
    ImageView carImg;
    @AbIocView(id = R.id.reservation_car_number)
    TextView carNumber;
    @AbIocView(id = R.id.reservation_car_typeyear)
    TextView carType;

    // 车辆状态提示
    @AbIocView(id = R.id.reservation_carrental_img)
    ImageView carrentalImg;
    /**
     * Each step row is a set of four views: an icon, a name text, a status label and a clickable
     * layout. The handler passes each set to nightstep, so a new step needs all four views and one
     * more call there.
     */
    @AbIocView(id = R.id.reservation_carrental_txt)
    TextView carrentalTxt;
    @AbIocView(id = R.id.carrental_deposit_img)
    ImageView depositImg;
    @AbIocView(id = R.id.carrental_deposit)
    TextView depositTxt;
    @AbIocView(id = R.id.owner_confirm_img)
    ImageView confirmImg;
    @AbIocView(id = R.id.owner_confirm_txt)
    TextView confirmTxt;
    @AbIocView(id = R.id.illegal_deposit_img)
    ImageView illegalImg;
    @AbIocView(id = R.id.illegal_deposit_txt)
    TextView illegalTxt;
    @AbIocView(id = R.id.rent_start_img)
    ImageView rentStartImg;
    @AbIocView(id = R.id.rent_start_txt)
    TextView rentStartTxt;
    @AbIocView(id = R.id.rent_insurance_img)
    ImageView rentInsuranceImg;
    @AbIocView(id = R.id.rent_insurance_txt)
    TextView rentInsuranceTxt;
    @AbIocView(id = R.id.costof_clearing_txt)
    TextView costclearingTxt;
    @AbIocView(id = R.id.costof_clearing_img)
    ImageView costclearingImg;
    @AbIocView(id = R.id.appraise_carAndowner_img)
    ImageView appraiseImg;
    @AbIocView(id = R.id.appraise_carAndowner_txt)
    TextView appraiseTxt;
    @AbIocView(id = R.id.rent_end_img)
    ImageView rentendImg;
    @AbIocView(id = R.id.rent_end_txt)
    TextView rentendTxt;
    // 车辆描述弹窗
    private String descDialog;

    // 操作区的描述信息以及按钮
    @AbIocView(click = "initClick", id = R.id.reservation_car_action)
    Button carAction;
    /**
     * Shown in place of the carAction button when show_type is not 1 or the operation has an empty
     * code. download toggles the two so only one of them is visible after a load.
     */
    @AbIocView(click = "initClick", id = R.id.reservation_car_info)
    TextView carAction_info;

    // 操作状态
    private String paymentType;

    /**
     * Operation code from the process JSON, set only when show_type is 1. An empty code makes
     * download show the alt text instead of the button. paymentType is set in the same branch and
     * is read when the button is clicked.
     */
    private String actionCode;

    private Drawable drawablearrow;

    /**
     * One loader serves both the user icon in isChedong mode and the car picture otherwise.
     * initView sets its size and placeholders per mode, so initView must run before download
     * displays anything.
     */
    private AbImageDownloader mAbImageDownloader;

    // 取消订单
    @AbIocView(click = "initClick", id = R.id.my_new_bartaction)
    TextView toCanclebtn;

    /**
     * Starts from the rent_id extra. Outside isChedong mode every load replaces it with the
     * server's rent_id. toCarDetail sends it as id, and the take-car screen receives it as
     * rent_id.
     */
    private String rentId;
    /**
     * Step names stored with an offset of one: name holds process step 0, name0 holds step 1, and
     * so on. For example, name3 belongs to step 4 and name7 to step 8, the insurance row.
     */
    private String name;
    private String name0;
    private String name1;
    private String name2;
    private String name3;
    private String name4;
    private String name5;
    private String name6;
    private String name7;

    /**
     * Step statuses use the same offset as the names: status is step 0, status0 is step 1 and
     * status7 is step 8. nightstep handles the values 1, 0, -1 and 2. status7 stays null in
     * isChedong mode because key 8 is never read in that mode.
     */
    private String status;
    private String status0;
    private String status1;
    private String status2;
    private String status3;
    private String status4;
    private String status5;
    private String status6;
    private String status7;

    // 车东端部分控件
    @AbIocView(id = R.id.jk_reservation_layout)
    LinearLayout jk_reservation_layout;
    /**
     * Made visible only in isChedong mode. Tapping it opens NewAuthentication with userId, which
     * download fills from the user object of the response.
     */
    @AbIocView(id = R.id.cd_reservation_layout, click = "initClick")
    LinearLayout cd_reservation_layout;
    @AbIocView(id = R.id.cd_jiake_userIcon)
    RoundImageView cd_jiake_userIcon;
    @AbIocView(id = R.id.cd_reservation_user_renzeng)
    TextView cdActionrenzeng;
    @AbIocView(id = R.id.cd_reservation_username)
    TextView userName;
    @AbIocView(id = R.id.cd_reservation_user_time)
    TextView userTime;

    /**
     * Filled from the detail level field in isChedong mode only.
     */
    @AbIocView(id = R.id.cd_reservation_user_info)
    TextView userInfo;
    // newdetail model 控制
    @AbIocView(id = R.id.ll_rent_start_txt, click = "initClick")
    LinearLayout ll_rent_start_txt;
    @AbIocView(id = R.id.ll_rent_end_txt, click = "initClick")
    LinearLayout ll_rent_end_txt;
    @AbIocView(id = R.id.ll_insurance__txt, click = "initClick")
    LinearLayout ll_rentInsurance_txt;
    @AbIocView(id = R.id.ll_illegal_deposit_txt, click = "initClick")
    LinearLayout ll_illegal_deposit_txt;
    @AbIocView(id = R.id.ll_owner_confirm_txt, click = "initClick")
    LinearLayout ll_owner_confirm_txt;
    @AbIocView(id = R.id.ll_reservation_carrental, click = "initClick")
    LinearLayout ll_reservation_carrental;
    @AbIocView(id = R.id.ll_carrental_deposit, click = "initClick")
    LinearLayout ll_carrental_deposit;
    @AbIocView(id = R.id.ll_costof_clearing_txt, click = "initClick")
    LinearLayout ll_costof_clearing_txt;
    @AbIocView(id = R.id.ll_appraise_carAndowner_txt, click = "initClick")
    LinearLayout ll_appraise_carAndowner_txt;
    // newdilog_control
    @AbIocView(id = R.id.rent_start_status)
    TextView rent_start_status;
    @AbIocView(id = R.id.owner_confirm_status)
    TextView owner_confirm_status;
    @AbIocView(id = R.id.carrental_deposit_status)
    TextView carrental_deposit_status;
    @AbIocView(id = R.id.illegal_deposit_status)
    TextView illegal_deposit_status;
    @AbIocView(id = R.id.appraise_carAndowner_status)
    TextView appraise_carAndowner_status;
    @AbIocView(id = R.id.costof_clearing_status)
    TextView costof_clearing_status;
    @AbIocView(id = R.id.rent_end_status)
    TextView rent_end_status;
    @AbIocView(id = R.id.rent_insurance_status)
    TextView rentInsurancestatus;
    /**
     * Status label of step 0. nightstep also compares its id to choose which label text a status
     * of 1 gets.
     */
    @AbIocView(id = R.id.reservation_order_type)
    TextView reservation_order_type;

    // 分享
    @AbIocView(click = "initClick", id = R.id.order_fahngbao)
    DrawableCenterTextView order_fahngbao;
    // 电话弹窗使用
    private String customPhone = "";
    /**
     * Number of the other party. It is set only when the server's link or consent status is 1, and
     * tocall dials it only while isCarPhone is true.
     */
    private String otherPhone = "";
    /**
     * Display name used in the call dialog: the user object's name in isChedong mode, user_name
     * otherwise.
     */
    private String showName = "";

    /**
     * True when the other party may be called. The test is renter_link_status equal to 1 in
     * isChedong mode and owner_consented_status equal to 1 otherwise. Any other value turns it
     * back to false.
     */
    private boolean isCarPhone = false;
    private boolean isChedong;
    /**
     * Fallback text from no_tel_desc, shown greyed in the call dialog when isCarPhone is false. A
     * response without that key leaves the previous text in place.
     */
    String showText = "";

    /**
     * Starts at 0 and is set only outside isChedong mode. A value of 1 or 2 shows the accident
     * button. initClick sends 2 to AccidentDetailActivity and any other value to
     * AccidentHandlingActivity.
     */
    private int usercar_status;
    /**
     * Defaults to "0" and is replaced by the process rent_type on each non-isChedong load. Both
     * deposit paths forward it to DepositPayActivity.
     */
    private String rent_type = "0";

    /**
     * Entry flags read from the intent. goBack uses them to decide whether MyOrderActivity is
     * started before this screen closes.
     */
    private boolean from_cz = false;
    private boolean from_dz = false;
    private boolean from_kj = false;
    @AbIocView(id = R.id.call_person, click = "initClick")
    DrawableCenterTextView call_person;
    @AbIocView(id = R.id.certificate_insurance, click = "initClick")
    DrawableCenterTextView certificate_insuranceTxt;
    /**
     * Raw process string and its parsed form. proceses must be built before somestep runs, because
     * each step is read from it by a numeric string key.
     */
    String process;
    JSONObject proceses;
    /**
     * Seeded from the order_num extra and then overwritten by the order field on each load.
     * initClick passes it to the evaluation screen.
     */
    private String orderNum;
    /**
     * Comes only from the server's order_no. Both accident screens receive it.
     */
    private String orderNo;
    /**
     * Set from the user object in isChedong mode and sent as uid to NewAuthentication.
     */
    private String userId;
    private String carItemId;

    /**
     * Created in initView only when WeChat is installed. Both share handlers check isloadWeixin
     * before they use it.
     */
    private ShareUtil shareUtil = null;
    private Boolean isloadWeixin =true; //判断是否安装微信 默认已经安装
    /**
     * Parsed from the share field of the last response that had one. The share dialog reads its
     * description, url, title and logo.
     */
    private ShareItem share = null;
    /**
     * Set to 3 for the WeChat friend target and 0 for the Moments target just before sharing.
     * onComplete toasts success only for these two values.
     */
    private int platId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reservation_detail_show);
        initView();
        // onCreate only sets up views and shows the loading dialog. The first download happens in
        // onResume, which the lifecycle runs after onCreate, and closeDialog dismisses this dialog
        // when the response arrives.
        loadDialog.show();
    }

    /**
     * Prepares refresh, the image loader and the mode-specific layout before any data arrives. The
     * mode flag read here never changes afterwards, and it decides both download's endpoint and
     * which header section is visible.
     */
    public void initView() {
        initTitle();
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        mAbImageDownloader = new AbImageDownloader(this);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);
        my_title.setText("订单详情");

        isChedong = getIntent().getBooleanExtra("isCheDong", false);
//      判断是否从车主详情或者快捷进入
        from_cz = getIntent().getBooleanExtra("from_cz", false);
        from_dz = getIntent().getBooleanExtra("from_dz", false);
        from_kj = getIntent().getBooleanExtra("from_kj", false);

        // In isChedong mode the loaded image is a user icon, so every placeholder is the user
        // drawable and the renter-side controls are hidden. Only orderId is read from the intent
        // in this mode.
        if (isChedong) {
            mAbImageDownloader.setLoadingImage(R.drawable.nav_user);
            mAbImageDownloader.setErrorImage(R.drawable.nav_user);
            mAbImageDownloader.setNoImage(R.drawable.nav_user);
            jk_reservation_layout.setVisibility(View.GONE);
            cd_reservation_layout.setVisibility(View.VISIBLE);
            certificate_insuranceTxt.setVisibility(View.GONE);
            toCanclebtn.setVisibility(View.GONE);

            mAbImageDownloader.setWidth(300);

            mAbImageDownloader.setHeight(200);

            orderId = getIntent().getStringExtra("orderId");

        } else {
            mAbImageDownloader.setErrorImage(R.drawable.image_error);
            mAbImageDownloader.setNoImage(R.drawable.image_no);
            mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
            jk_reservation_layout.setVisibility(View.VISIBLE);
            cd_reservation_layout.setVisibility(View.GONE);
            toCanclebtn.setText("取消");
            // The cancel button starts hidden in both modes. download shows it only when
            // is_show_cancel_btn is 1, and that check happens only outside isChedong mode.
            toCanclebtn.setVisibility(View.GONE);

            // Apart from orderId, these extras are only starting values. A successful load
            // overwrites rentId, carItemId and orderNum from the server.
            orderId = getIntent().getStringExtra("orderId");
            rentId = getIntent().getStringExtra("rent_id");
            carItemId = getIntent().getStringExtra("car_item_id");
            orderNum = getIntent().getStringExtra("order_num");
        }

        drawablearrow = getResources().getDrawable(R.drawable.car_detail_arrow_right);
        drawablearrow.setBounds(0, 0, drawablearrow.getMinimumWidth(), drawablearrow.getMinimumHeight());

        // getPackageInfo throws when the package is absent, so this is false on a device without
        // WeChat and shareUtil stays null.
        isloadWeixin = checkApkExist("com.tencent.mm");
        if(isloadWeixin){
        	shareUtil = new ShareUtil(DetailsOrderActivity.this);
        }
        
    }

    /**
     * Reached through the click attribute on carImg. It sends the stored lng and lat preferences
     * and falls back to the application's lon and lat as strings, so the detail screen always
     * receives a position.
     */
    public void toCarDetail(View view) {
        Intent intent = new Intent(this, DetailCarActivity.class);
        intent.putExtra("id", rentId);
        // 此处拿到的是所选城市的经纬度
        intent.putExtra(
                "slngX",
                BJApplication.getPerferenceUtil().getNokeyString("lng",
                        "" + BJApplication.getMYIntance().lon));
        intent.putExtra(
                "slatY",
                BJApplication.getPerferenceUtil().getNokeyString("lat",
                        "" + BJApplication.getMYIntance().lat));
        startActivity(intent);
    }

    /**
     * Shared click target for every view annotated with initClick. The Intent starts with orderId
     * and, in isChedong mode, the isCheDong flag, and each case adds its own extras and target. A
     * step row reaches this method only while nightstep has left that row clickable.
     */
    public void initClick(View view) {

        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);

        if (isChedong) {
            intent.putExtra("isCheDong", true); // 设置车东端标签
        }

        switch (view.getId()) {
          case R.id.order_fahngbao:
        	  MobclickAgent.onEvent(DetailsOrderActivity.this, "OEDER_orderdetail_getredbag");
        	  shareWexin();
              break;
          case R.id.call_person:
              // The dialog uses the phone fields and showName from the last successful load.
              tocall();

              break;
              /**
               * 调到租车
               */
          case R.id.ll_reservation_carrental:
              if (isChedong) {

                  intent.setClass(getBaseContext(), ReservationRentInfo.class);
                  startActivity(intent);
              } else {
                  intent.setClass(getBaseContext(), ReservationRentInfo.class);
                  startActivity(intent);
              }
              break;
              /**
               * 保证金押金
               */
          case R.id.ll_carrental_deposit:
              MobclickAgent.onEvent(DetailsOrderActivity.this, "ORDER_orderdetail_paydeposit");
              // This row sends from 1, the violation deposit row sends from 2, and the operation
              // button built in download uses the same two values.
              intent.putExtra("from", 1);
              intent.putExtra("rent_type", rent_type);
              intent.setClass(getBaseContext(), DepositPayActivity.class);
              startActivity(intent);
              break;
              /**
               * 租车方车主确定
               */
          case R.id.ll_owner_confirm_txt:
              intent.setClass(getBaseContext(), OwnerConfirmActivity.class);
              startActivity(intent);
              break;
              /**
               * 违章押金
               */
          case R.id.ll_illegal_deposit_txt:
              MobclickAgent.onEvent(DetailsOrderActivity.this, "ORDER_orderdetail_payviolationdeposit");
              intent.putExtra("from", 2);
              intent.putExtra("rent_type", rent_type);
              intent.setClass(getBaseContext(), DepositPayActivity.class);
              startActivity(intent);
              break;
              /**
               * 租车验车
               */
          case R.id.ll_rent_start_txt:
              // In isChedong mode the start screen receives customPhone as tel. Otherwise the
              // take-car screen receives the car item id and the rent id.
              if (isChedong) {
                  intent.putExtra("tel", customPhone);
                  intent.setClass(getBaseContext(), RentChengMangerActivity.class);
                  startActivity(intent);
              } else {
                  intent.putExtra("car_item_id", carItemId);
                  intent.putExtra("rent_id", rentId);
                  intent.setClass(getBaseContext(), ReservationdetailTakecarMangerA.class);
                  startActivity(intent);
              }
              break;
              /**
               * 费用结算
               */
          case R.id.ll_costof_clearing_txt:

              // Both modes open the same cost screen; only the analytics event differs.
              if (isChedong) {
                  MobclickAgent.onEvent(DetailsOrderActivity.this, "MINE_orderManager_feeClear");
              } else {
            	  MobclickAgent.onEvent(DetailsOrderActivity.this, "ORDER_orderdetail_finishpayment");
              }
              intent.setClass(getBaseContext(), ReservationCostClearActivity.class);
              startActivity(intent);
              break;
              /**
               * 评价
               */
          case R.id.ll_appraise_carAndowner_txt:

              MobclickAgent.onEvent(DetailsOrderActivity.this, "ORDER_orderdetail_evaluate");
              intent.putExtra("car_item_id", carItemId);
              intent.putExtra("order_num", orderNum);
              intent.setClass(getBaseContext(), EvaluationCarandVehilceActivity.class);
              startActivity(intent);
              break;
              /**
               * 结束租车
               */
          case R.id.ll_rent_end_txt:

              MobclickAgent.onEvent(DetailsOrderActivity.this, "ORDER_orderdetail_finishorder");
              intent.setClass(getBaseContext(), ReservationdetailRentendActivity.class);
              startActivity(intent);
              break;

          case R.id.cd_reservation_layout:
              MobclickAgent.onEvent(DetailsOrderActivity.this, "MINE_orderManager_authReceived");
              intent.putExtra("uid", userId);
              intent.setClass(getBaseContext(), NewAuthentication.class);
              startActivity(intent);
              break;
              /**
               * 保险直接跳转内容
               */
          case R.id.ll_insurance__txt:
        	  MobclickAgent.onEvent(DetailsOrderActivity.this, "ORDER_orderdetail_insurance");
              // urlbx and url_has_protetion come from getUrl's asynchronous step 9 request. Until
              // that request succeeds the flag is 0, so the user sees the notice dialog instead of
              // the link.
              if (url_has_protetion == 1) {
                  gotoInternet(urlbx);
              } else {
                  showBaoxinaInfo();
              }
              break;
              /**
               * 车辆出险处理
               */
          case R.id.certificate_insurance:
              // Any status other than 2 goes to the handling screen, which also receives orderId
              // explicitly.
              if (usercar_status == 2) {
                  intent.putExtra("orderNo", orderNo);
                  intent.setClass(getBaseContext(), AccidentDetailActivity.class);
                  startActivity(intent);
              } else {
                  intent.putExtra("orderNo", orderNo);
                  intent.putExtra("orderId", orderId);
                  intent.setClass(getBaseContext(), AccidentHandlingActivity.class);
                  startActivity(intent);
              }
              break;

              /**
               * 取消订单弹窗
               */
          case R.id.my_new_bartaction:
              // The message is descDialog from the last load. Only the confirm listener is
              // supplied; it dismisses ad and then calls postdeleteurl.
              ad = MyTools.showDialogue(this, descDialog, "确定", "取消", new View.OnClickListener() {

                  @Override
                  public void onClick(View view) {
                      ad.dismiss();
                      postdeleteurl();
                  }

              }, null, null, 0, true, true, false);
              break;

          default:
              break;
        }

    }

    // 保险页面的链接以及是否有保单
    private String urlbx;
    /**
     * A value of 1 makes the insurance row open urlbx. Any other value, including the default 0
     * before getUrl answers, shows showBaoxinaInfo instead.
     */
    private int url_has_protetion;

    @Override
    public void gotoInternet(String result) {
        Intent intent = new Intent(this, UrlIntentDefaultActivity.class);
        if (!HttpUntil.isEmpty(result)) {
            intent.putExtra("url", result);
            startActivity(intent);
        } else {
            ToastUtil.showCentertoast(DetailsOrderActivity.this, "网络异常!访问网址失败");
        }

    }

    /**
     * Fetches the order detail from the endpoint for the current mode, with the request signed
     * through ParamsUtil and attached to loadDialog. On success the whole response is parsed
     * inside one try block. A missing required key therefore aborts the rest of the parse, shows a
     * parse-error toast and skips the handler refresh, leaving the screen as it was. Both
     * callbacks end in closeDialog, which also stops the pull-to-refresh.
     */
    private void download() {
        String url ;
        if (isChedong) {
            //车东详情
            url = "MemberOrder/ChedongDetail?";
        } else {
            url = "MemberOrder/Detail?";
        }
       

        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);

        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(this, Constants.INTER + url, ParamsUtil.getSignParams("get", requestParams),
                        new HttpResponseHandlerS() {

                            @Override
                            public void onSuccess(String result) {
                                // When ParamsUtil.isLoginByOtherActivity returns true, nothing is
                                // parsed and only closeDialog runs.
                                if (!ParamsUtil.isLoginByOtherActivity(result, DetailsOrderActivity.this)) {
                                try {
                                    JSONObject object = NBSJSONObjectInstrumentation.init(result);
                                    int status = object.getInt("status");
                                    // A positive status means success. Otherwise the server's info
                                    // text is shown as a toast and no view changes.
                                    if (status > 0) {
                                        //如果包含分享字段
                                        if (object.has("share")) {
                                        	String shareinfo = object.getString("share");
                                        	share =com.alibaba.fastjson.JSON.parseObject(shareinfo, ShareItem.class);
                                    		if(share!=null){
                                    			if(share.getIs_can_share() == 1){
                                    				//可以分享
                                    				order_fahngbao.setVisibility(View.VISIBLE);
                                    			}else{
                                    				//不可以分享
                                    				order_fahngbao.setVisibility(View.GONE);
                                    			}
                                    			
                                    			if(share.getIs_first_share()==1){
//                                    				是否是首次分享  弹窗
                                    				shareFirst();
                                    				
                                    			} 
                                    		}

                                        }

                                        String detail = object.getString("detail");
                                        JSONObject details = NBSJSONObjectInstrumentation.init(detail);
                                        // customPhone is reset to the constant on every load, so
                                        // the first row of the call dialog always shows that
                                        // number.
                                        customPhone = Constants.Phone;

                                        if (details.has("no_tel_desc")) {
                                            showText = details.getString("no_tel_desc");
                                        }

                                        process = details.getString("process");

                                        orderNum = details.getString("order");
                                        orderNo = details.getString("order_no");
                                        carItemId = details.getString("car_item_id");
                                        // proceses is built before the mode branches and the step
                                        // loop, both of which read from it.
                                        proceses = NBSJSONObjectInstrumentation.init(process);

                                        if (isChedong) {

                                            // For example, renter_link_status 1 stores
                                            // renter_mobile and allows the call, while 0 keeps the
                                            // old otherPhone but blocks the call through
                                            // isCarPhone.
                                            if (details.getInt("renter_link_status") == 1) {
                                                isCarPhone = true;
                                                otherPhone = details.getString("renter_mobile");
                                            } else {
                                                isCarPhone = false;
                                            }

                                            userInfo.setText(details.getString("level"));

                                            JSONObject userobj = details.getJSONObject("user");
                                            // With age "25" and drive_age "3" the text becomes "25
                                            // 3驾龄". With only age it is "25", and with only
                                            // drive_age it is "3驾龄". When both are empty the
                                            // earlier text is kept.
                                            if (!TextUtils.isEmpty(userobj.getString("drive_age"))
                                                    && !TextUtils.isEmpty(userobj.getString("age"))) {
                                                userTime.setText(userobj.getString("age") + "  "
                                                        + userobj.getString("drive_age") + "驾龄");
                                            } else if (!TextUtils.isEmpty(userobj.getString("age"))) {
                                                userTime.setText(userobj.getString("age"));
                                            } else if (!TextUtils.isEmpty(userobj.getString("drive_age"))) {
                                                userTime.setText(userobj.getString("drive_age") + "驾龄");
                                            }

                                            // Spaces are removed before the emptiness test. The
                                            // view is only ever hidden here and is never made
                                            // visible again on a later load.
                                            if (TextUtils.isEmpty(userTime.getText().toString().replace(" ", ""))) {
                                                userTime.setVisibility(View.GONE);
                                            }

                                            userName.setText(userobj.getString("name"));
                                            showName = userobj.getString("name");
                                            userId = userobj.getString("id");
                                            mAbImageDownloader.display(cd_jiake_userIcon, userobj.getString("avater"));
                                            cdActionrenzeng.setText(proceses.getString("show_title"));

                                        } else {// 车主端电话

                                            // On this side the call permission follows
                                            // owner_consented_status, and owner_mobile becomes the
                                            // number to dial.
                                            if (details.getInt("owner_consented_status") == 1) {
                                                isCarPhone = true;
                                                otherPhone = details.getString("owner_mobile");
                                            } else {
                                                isCarPhone = false;
                                            }

                                            // A usercar_status of 1 shows the button for filing a
                                            // report, 2 shows the button for viewing one, and any
                                            // other value or a missing key hides it.
                                            if (details.has("usercar_status")) {
                                                usercar_status = details.getInt("usercar_status");
                                                if (usercar_status == 1) {
                                                    certificate_insuranceTxt.setVisibility(View.VISIBLE);
                                                    certificate_insuranceTxt.setText("我要报险");
                                                } else if (usercar_status == 2) {
                                                    certificate_insuranceTxt.setVisibility(View.VISIBLE);
                                                    certificate_insuranceTxt.setText("查看报险");
                                                } else {
                                                    certificate_insuranceTxt.setVisibility(View.GONE);
                                                }
                                            } else {
                                                certificate_insuranceTxt.setVisibility(View.GONE);
                                            }

                                            showName = details.getString("user_name");
                                            rentId = details.getString("rent_id");
                                            rent_type = proceses.getString("rent_type");
                                            carNumber.setText(details.getString("plate_no"));
                                            carType.setText(details.getString("brand") + " " + details.getString("year_style"));
                                            mAbImageDownloader.display(carImg, details.getString("picture"));

                                            // show_type "1" builds the operation area from the
                                            // nested operation JSON. Any other value shows only
                                            // the optional title text.
                                            final String show_type = proceses.getString("show_type");
                                            int is_show_cancel_btn =proceses.getInt("is_show_cancel_btn");
                                            descDialog = proceses.getString("cancel_dialog_desc");
                                            /**
                                             * 操作区域为显示或者隐藏
                                             */
                                            if ("1".equals(show_type)) {
                                                carAction.setClickable(true);

                                                String operation = proceses.getString("operation");

                                                JSONObject yuefields = NBSJSONObjectInstrumentation.init(operation);

                                                actionCode = yuefields.getString("code");
                                                paymentType = yuefields.getString("type");
                                                final String altDesc = yuefields.getString("alt");

                                                // An empty code gives a text-only hint built from
                                                // alt. A non-empty code shows alt on a blue button.
                                                if (HttpUntil.isEmpty(actionCode)) {
                                                    carAction.setVisibility(View.GONE);
                                                    carAction_info.setVisibility(View.VISIBLE);
                                                    carAction_info.setText(altDesc);// 操作代替文字
                                                } else {
                                                    carAction.setVisibility(View.VISIBLE);
                                                    carAction_info.setVisibility(View.GONE);
                                                    carAction.setText(altDesc);
                                                    carAction.setBackgroundResource(R.drawable.c_selector_btn_blue);

                                                    // setOnClickListener replaces any listener the view
                                                    // had, so after this the button follows only the two
                                                    // rules below. It does nothing for any other
                                                    // combination of type and alt.
                                                    carAction.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            // For example, type "1" with an alt containing 违章押金
                                                            // opens the deposit screen with from 2. Type "0"
                                                            // with an alt containing 租车 opens it with from 1.
                                                            // paymentType is read at click time, while altDesc
                                                            // is fixed when the listener is created.
                                                            if (paymentType.equals("1") && altDesc.contains("违章押金")) {
                                                                Intent intent = new Intent();
                                                                intent.putExtra("orderId", orderId);

                                                                if (isChedong) {
                                                                    intent.putExtra("isCheDong", true); // 设置车东端标签
                                                                }

                                                                intent.putExtra("from", 2);
                                                                intent.putExtra("rent_type", rent_type);
                                                                intent.setClass(getBaseContext(), DepositPayActivity.class);
                                                                startActivity(intent);
                                                            } else if (paymentType.equals("0") && altDesc.contains("租车")) {
                                                                Intent intent = new Intent();
                                                                intent.putExtra("orderId", orderId);

                                                                if (isChedong) {
                                                                    intent.putExtra("isCheDong", true); // 设置车东端标签
                                                                }

                                                                intent.putExtra("from", 1);
                                                                intent.putExtra("rent_type", rent_type);
                                                                intent.setClass(getBaseContext(), DepositPayActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    });

                                                }

                                            } else {
                                                carAction.setVisibility(View.GONE);
                                                carAction_info.setVisibility(View.VISIBLE);

                                                // title is optional. If it is absent, carAction_info
                                                // keeps whatever text it had before.
                                                if (proceses.has("title")) {
                                                    carAction_info.setText(proceses.getString("title"));
                                                }

                                            }
                                            //是否应该消失或者出现
                                            if(is_show_cancel_btn == 1){
                                               toCanclebtn.setVisibility(View.VISIBLE);
                                            }else{
                                               toCanclebtn.setVisibility(View.GONE);
                                            }
                                            
                                        }

                                        // 读取各个步骤的状态和名称，再交给handler刷新界面
                                        for (int i = 0; i < 8; i++) {
                                            // Keys 0 to 7 fill the fields from status/name through
                                            // status6/name6, following the offset of one.
                                            somestep("" + i);
                                        }

                                        // Key 8 is the insurance step. Reading it successfully
                                        // also starts getUrl.
                                        if (!isChedong) {
                                            // 只有租车的时候进行处理
                                            somestep("8");
                                        }

                                        // The message is sent only after every somestep call, so
                                        // when the handler later runs on the main looper,
                                        // nightstep sees the fresh values of all steps in one
                                        // pass.
                                        h.sendEmptyMessage(0);

                                    } else {
                                        ToastUtil.showBottomtoast(DetailsOrderActivity.this, object.getString("info"));
                                    }

                                } catch (Exception e) {
                                    ToastUtil.showBottomtoast(DetailsOrderActivity.this, "数据解析错误");
                                }
                                }
                                // Runs after success, after a non-positive status, after a parse
                                // error, and after the login check returns true.
                                closeDialog(false);
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // A transport failure closes the dialog and adds the network
                                // toast.
                                closeDialog(true);
                            }
                        }));

    }

    /**
     * 取出指定步骤的状态和名称，保存到对应的字段
     * 
     * @param sum
     *            步骤序号
     */
    private void somestep(String sum) {
        // Any missing key or bad JSON is swallowed. That step's fields then keep their previous
        // values, which are null on the first load.
        try {
            String step = proceses.getString(sum);
            JSONObject steps = NBSJSONObjectInstrumentation.init(step);
            String statusTmp = steps.getString("status");
            String nameTmp = steps.getString("name");

            // getUrl is requested only after step 8 has yielded both status and name, and the
            // request starts before the switch stores them.
            if ("8".equals(sum)) {// 说明是最后一个
                // 获取保险链接
                getUrl();

            }

            // SystemUtil.parseInt turns the key back into a number, and case n stores into the
            // field pair of step n. For example, key 3 fills status2 and name2.
            switch (SystemUtil.parseInt(sum)) {// 获取多少 来确定状态
                case 0:
                    status = statusTmp;
                    name = nameTmp;
                    break;
                case 1:
                    status0 = statusTmp;
                    name0 = nameTmp;
                    break;
                case 2:
                    status1 = statusTmp;
                    name1 = nameTmp;
                    break;
                case 3:
                    status2 = statusTmp;
                    name2 = nameTmp;
                    break;
                case 4:
                    status3 = statusTmp;
                    name3 = nameTmp;
                    break;
                case 5:
                    status4 = statusTmp;
                    name4 = nameTmp;
                    break;
                case 6:
                    status5 = statusTmp;
                    name5 = nameTmp;
                    break;
                case 7:
                    status6 = statusTmp;
                    name6 = nameTmp;
                    break;
                case 8:
                    status7 = statusTmp;
                    name7 = nameTmp;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {

        }

    }

    /**
     * 请求第9步，拿到保险链接以及是否有保单
     * 
     */
    private void getUrl() {
        // Asks for step 9 without the loading dialog. The answer only sets urlbx and
        // url_has_protetion and does not update any view. Failures and bad JSON are ignored, so
        // those fields keep their old values.
        String url = "MemberOrder/Process?";

        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("step", "9");

        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + url, ParamsUtil.getSignParams("get", requestParams),

        new HttpResponseHandlerS() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(result);
                    int status = object.getInt("status");
                    if (status > 0) {
                        String detail = object.getString("detail");
                        JSONObject details = NBSJSONObjectInstrumentation.init(detail);
                        urlbx = details.getString("url");
                        url_has_protetion = details.getInt("is_has_protetion");
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });

    }

    /**
     * 按步骤状态改变对应控件的显示
     * 
     * @param status
     * @param name
     * @param imageview
     * @param textview
     * @param statusInfo
     * @param itemClickLayout
     */
    private void nightstep(String status, String name, ImageView imageview, TextView textview, TextView statusInfo, LinearLayout itemClickLayout) {
        // The name is always written and the label is made visible first. A status other than 1,
        // 0, -1 or 2 leaves the label text, colour, icon and clickability as they were.
        textview.setText(name);
        statusInfo.setVisibility(View.VISIBLE);
        if (imageview != null) {
            // Status 1 marks an open action. For example, outside isChedong mode the owner-confirm
            // row shows 查看详情 and every other row shows 立即操作.
            if (status.equals("1")) {// 可执行的操作
                if (isChedong) {
                    // In isChedong mode these four rows, matched by the id of their status label,
                    // show 查看详情 for status 1; every other row shows 立即操作.
                    if (statusInfo.getId() == R.id.reservation_order_type || statusInfo.getId() == R.id.carrental_deposit_status || statusInfo.getId() == R.id.illegal_deposit_status || statusInfo.getId() == R.id.rent_start_status) {
                        statusInfo.setText("查看详情");
                    } else {
                        statusInfo.setText("立即操作");
                    }
                } else {

                    if (statusInfo.getId() == R.id.owner_confirm_status) {
                        statusInfo.setText("查看详情");
                    } else {
                        statusInfo.setText("立即操作");
                    }
                }

                // Only statuses 1 and 2 leave the row clickable, so initClick can open a row's
                // screen only in those two states.
                itemClickLayout.setClickable(true);
                textview.setTextColor(getResources().getColorStateList(R.drawable.txt_selector_blue_gray));
                imageview.setImageResource(R.drawable.reservationdetailsa_jx);
            } else if (status.equals("0")) {// 当前节点状态为未完成
                statusInfo.setText("");
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift between states.
                statusInfo.setVisibility(View.INVISIBLE);
                textview.setTextColor(getResources().getColor(R.color.red));
                itemClickLayout.setClickable(false);
                imageview.setImageResource(R.drawable.reservationdetailsa_wwj);

            } else if (status.equals("-1")) {// 未开始，算灰色未知状态

                statusInfo.setText("");
                statusInfo.setVisibility(View.INVISIBLE);
                itemClickLayout.setClickable(false);
                imageview.setImageResource(R.drawable.reservationdetailsa_wks);
                textview.setTextColor(getResources().getColor(R.color.gray));
            } else if (status.equals("2")) {// 完成，可查看详情
                statusInfo.setText("查看详情");
                itemClickLayout.setClickable(true);
                textview.setTextColor(getResources().getColorStateList(R.color.c_333));
                imageview.setImageResource(R.drawable.reservationdetailsa_ywc);

            }
        }

    }

    public void postdeleteurl() {
        // Posts the status change with the fixed status and msg values shown, signed through
        // ParamsUtil. loadDialog is shown first because this request starts from a dialog button,
        // not from a load.
        String url = Constants.INTER + "Member/Change_Order?";
        RequestParams request = new RequestParams();
        request.put("order_id", orderId);
        request.put("status", "10301");
        request.put("msg", "1");

        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", request),
                new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(result);
                            String info = object.getString("info");
                            // A non-positive status shows info, closes the dialog and returns
                            // early, so the preferences are not touched and the screen stays open.
                            if (object.getInt("status") <= 0) {
                                ToastUtil.showBottomtoast(DetailsOrderActivity.this, info);
                                closeDialog(false);
                                return;
                            }

                            // The three saved keys are removed only when the stored ORDERID
                            // preference equals this order's id. Cancelling any other order leaves
                            // them in place.
                            if (orderId.equals(BJApplication.getPerferenceUtil().getPerString("ORDERID", "ORDERID"))) {
                                // 取消的是本地保存的订单，清除相关记录
                                BJApplication.getPerferenceUtil().removePerKey("ORDERID"); // 删除当前的ID用于查询预定信息
                                BJApplication.getPerferenceUtil().removePerKey("schedule_status");
                                BJApplication.getPerferenceUtil().removePerKey("request_id");
                            }

                            ToastUtil.showBottomtoast(DetailsOrderActivity.this, info);
                            // goBack runs only when the response parses, has info and a positive
                            // status. On any exception the screen stays open and only the dialog closes.
                            goBack();
                        } catch (Exception e) {
                        }
                        // This also runs after goBack has started closing the screen, so the
                        // dialog is always dismissed on the success path.
                        closeDialog(false);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        closeDialog(true);
                    }

                }));
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity, the
     * main thread. Message 0 is the only message handled.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 租车
                       // 重点刷新调用
                    nightstep(status, name, carrentalImg, carrentalTxt, reservation_order_type,ll_reservation_carrental);

                    // Each call pairs one step's fields with its four views. Because of the
                    // offset, status0 drives the deposit row rather than step 0.
                    nightstep(status0, name0, depositImg, depositTxt, carrental_deposit_status,ll_carrental_deposit);
                    nightstep(status1, name1, confirmImg, confirmTxt, owner_confirm_status,ll_owner_confirm_txt);
                    nightstep(status2, name2, illegalImg, illegalTxt, illegal_deposit_status,ll_illegal_deposit_txt);
                    nightstep(status3, name3, rentStartImg, rentStartTxt, rent_start_status,ll_rent_start_txt);
                    nightstep(status4, name4, costclearingImg, costclearingTxt, costof_clearing_status,ll_costof_clearing_txt);
                    nightstep(status5, name5, appraiseImg, appraiseTxt, appraise_carAndowner_status,ll_appraise_carAndowner_txt);
                    nightstep(status6, name6, rentendImg, rentendTxt, rent_end_status,ll_rent_end_txt);

                    // In isChedong mode the insurance row is not touched here, so it keeps its
                    // layout defaults.
                    if (!isChedong) {
                        // 只有租车的时候进行处理
                        // 显示保险项
                        rentInsuranceImg.setVisibility(View.VISIBLE);
                        ll_rentInsurance_txt.setVisibility(View.VISIBLE);
                        // status7 is null until step 8 has been parsed once. In that case the row
                        // is made visible but is not styled.
                        if (status7 != null) {
                            nightstep(status7, name7, rentInsuranceImg, rentInsuranceTxt, rentInsurancestatus, ll_rentInsurance_txt);
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Reloads on every resume, so changes made on any screen started from initClick appear
        // when the user comes back. RESULT_OK is set each time, and goBack later replaces it with
        // 0.
        download();
        setResult(RESULT_OK);
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through goBack, so the same navigation rules apply
        // as for the title's back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void goBack() {
        // When from_kj, from_cz or from_dz is set, back opens MyOrderActivity instead of just returning
        // to the caller. It also stores Identity as false and sets MainFlag to 2.
        if (from_kj) {

            // Only the from_kj path also sets isShowKuaijieByMainA. Both paths store Identity and
            // MainFlag before starting MyOrderActivity.
            BJApplication.getInstance().isShowKuaijieByMainA = true;
            BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false); // 保存用户用户在租客还是在车主
            BJApplication.getMYIntance().MainFlag = 2;
            startActivity(new Intent(this, MyOrderActivity.class));
        } else if (from_cz || from_dz) {
            BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false); // 保存用户的车主还是在租客
            BJApplication.getMYIntance().MainFlag = 2;
            startActivity(new Intent(this, MyOrderActivity.class));
        }

        // setResult(0) always overrides the RESULT_OK set by onResume and onRefresh.
        // ActivityManager.finishCurrent is then called and the left-to-right animation is applied.
        setResult(0);
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // A pull-to-refresh repeats the same load as onResume. closeDialog ends the refresh
        // animation when the response arrives.
        download();
        setResult(RESULT_OK);
    }

    private void closeDialog(boolean isTimeOut) {
        // The isShowing check lets callers reach this on paths where the dialog is already closed.
        // The pull-to-refresh is always finished, and isTimeOut adds the network toast used by the
        // onFailure callbacks.
        if (loadDialog.isShowing())
            loadDialog.dismiss();
        refresh_rootview.finishRefresh();

        if (isTimeOut) {
            ToastUtil.showBottomtoast(this, "宝亲!您的网络不给力哦");
        }
    }

    /**
     * 判断是否安装了制定的软件
     * @param packageName
     * @return
     */
    public boolean checkApkExist(String packageName) {

        // flag only mirrors whether getPackageInfo returned info. The exception path prints its
        // stack trace and yields false.
        boolean flag= false;

        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            flag = false;
        } else {
            flag =  true;
        }
        return flag;
    }
    
    

    public void shareFirst() {
        // The dialog is not cancelable, so only its two buttons close it. Both log an analytics
        // event first, and the action button goes straight to the WeChat share dialog.
        final Dialog dialog = new Dialog(this, R.style.dialog_alert);
        dialog.setContentView(R.layout.share_dialogfirst);
        dialog.setCancelable(false);
        dialog.show();
       
        dialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(DetailsOrderActivity.this, "cancel_share_hongbao");
                dialog.dismiss();
            }
        });
        
   
      
        dialog.findViewById(R.id.actionBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(DetailsOrderActivity.this, "share_hongbao_friend");
                dialog.dismiss();
                shareWexin();
            }
        });
        
        
    }
    public void showBaoxinaInfo() {
        // Reuses the call dialog layout as a one-button notice with only show_title, show_info and
        // cancelBtn filled in. Because it is not cancelable, that button is the only way to close
        // it.
        final Dialog dialog = new Dialog(this, R.style.dialog_alert);
        dialog.setContentView(R.layout.to_call);
        dialog.setCancelable(false);
        dialog.show();
        TextView show_title = (TextView) dialog.findViewById(R.id.show_title);
        show_title.setText("保险凭证");
        TextView show_info = (TextView) dialog.findViewById(R.id.show_info);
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

    public void tocall() {
        // Built from fields set by download. The first row always dials customPhone, and the
        // second row's label is prefixed by mode and followed by showName.
        final Dialog dialog = new Dialog(this, R.style.dialog_alert);
        dialog.setContentView(R.layout.to_call);
        dialog.setCancelable(false);
        dialog.show();
        TextView show_title = (TextView) dialog.findViewById(R.id.show_title);
        show_title.setText("拨打电话");
        TextView customphone = (TextView) dialog.findViewById(R.id.call_customPhone);
        customphone.setText(customPhone);
        LinearLayout laycustom = (LinearLayout) dialog.findViewById(R.id.call_customPhone_lay);
        laycustom.setVisibility(View.VISIBLE);
        laycustom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SystemUtil.callPhone(DetailsOrderActivity.this, customPhone);
            }
        });

        TextView callname = (TextView) dialog.findViewById(R.id.call_customname);
        TextView call_custom = (TextView) dialog.findViewById(R.id.call_custom);

        if (isChedong) {
            callname.setText("驾客" + showName + ": ");
        } else {
            callname.setText("车东" + showName + ": ");
        }

        LinearLayout call_custom_lay = (LinearLayout) dialog.findViewById(R.id.call_custom_lay);
        call_custom_lay.setVisibility(View.VISIBLE);

        // When calling is allowed the second row shows otherPhone in dark text and dials it.
        // Otherwise it shows showText in grey and gets no click listener here.
        if (isCarPhone) {
            callname.setTextColor(getResources().getColor(R.color.c_333));
            call_custom.setTextColor(getResources().getColor(R.color.c_333));
            call_custom.setText(otherPhone);
            call_custom_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SystemUtil.callPhone(DetailsOrderActivity.this, otherPhone);
                }
            });
        } else {
            callname.setTextColor(getResources().getColor(R.color.c_999));
            call_custom.setTextColor(getResources().getColor(R.color.c_999));
            call_custom.setText(showText);
        }

        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    public void shareWexin() {
        // Both targets check isloadWeixin before touching shareUtil, which exists only when WeChat
        // was found. platId is set before share is called, so onComplete can tell which target
        // ran.
        final Dialog dialog = new Dialog(this, R.style.dialog_alert);
        dialog.setContentView(R.layout.share_weixin);
        dialog.setCancelable(false);
        dialog.show();
        /**
         * 微信朋友
         */
        dialog.findViewById(R.id.tx_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(isloadWeixin){
            		// Friend sharing uses platId 3 with the "Wechat" platform name, and Moments
            		// below uses 0 with "WechatMoments".
            		platId=  3;
                	shareUtil.SetData(false, platId, share.getShare_desc()
                			, share.getShare_url(), share.getShare_title(), share.getDalribex_logo());
                	shareUtil.share("Wechat", DetailsOrderActivity.this);
            	}else {
                    ToastUtil.showBottomtoast(DetailsOrderActivity.this, "请您先安装微信");
                }
            }
        });
        /**
         * 微信朋友圈
         */
        dialog.findViewById(R.id.tx_weixinpeng).setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View v) {
               dialog.dismiss();
               if(isloadWeixin){
               		platId=  0;
               		shareUtil.SetData(false, platId, share.getShare_desc()
                      			, share.getShare_url(), share.getShare_title(), share.getDalribex_logo());
                      	shareUtil.share("WechatMoments", DetailsOrderActivity.this);
                }else {
                     ToastUtil.showBottomtoast(DetailsOrderActivity.this, "请您先安装微信");
                }
           }
        });
        
        dialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

	/**
	 * A cancelled share gives the user no feedback.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// When the share library reports completion to this listener, success is shown only for
		// platId 0 or 3. Because platId starts at 0, a completion before any target was chosen
		// also passes this check.
		if(platId==0 || platId==3){
			ToastUtil.showBottomtoast(this,"分享成功");
		}
		
	}

	/**
	 * Share errors are ignored and no toast is shown.
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
	}
	
	
	
}
