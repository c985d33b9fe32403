/*
 * Drives the app's side-bar panel, which switches between three layouts: no network, logged in and
 * logged out. It also opens the screens behind each menu entry and shows one advertisement image.
 * Member data comes either from the "Member/Index" request or from the JSON cached under
 * "sidebar_json". Both sources go through mHandler's MEMBER_SUCCESS case, which fills the views
 * and writes several fields to preferences for other screens. The advertisement passes from the ad
 * request to GET_SIDEBAR_AD, then a background download to SET_ADIMG, a background decode and
 * finally SHOW_SIDEBAR_AD. isLogin, setHongDian and setOtherFeeOrder use views looked up in
 * initView, so they need onActivityCreated to have run first.
 */
package com.dalribex.bjyx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.MyOrderActivity;
import com.dalribex.bjyx.activity.common.car.CarShopActivity;
import com.dalribex.bjyx.activity.common.chedong.center.AllCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.NoneCarActivity;
import com.dalribex.bjyx.activity.common.publish.RecommendRewardActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.activity.user.DetailsChedongActivity;
import com.dalribex.bjyx.activity.user.MyWalletActivity;
import com.dalribex.bjyx.activity.user.ServiceCenterActivity;
import com.dalribex.bjyx.activity.user.SettingActivity;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.activity.user.my.AllShareActivity;
import com.dalribex.bjyx.activity.user.my.ColllcationActivity;
import com.dalribex.bjyx.activity.user.my.MessageActivity;
import com.dalribex.bjyx.activity.user.my.MessageSecretaryActivity;
import com.dalribex.bjyx.activity.user.system.FeedbackActivity;
import com.dalribex.sdk.view.fragment.OnFragmentResultListener;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.util.AdSkipperUtils;
import com.dalribex.bjyx.util.AppUtils;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.httprequest.CallBacks.HttpResponseHandlerI;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network callbacks and worker threads post their results to mHandler, and all view updates happen
 * in its callback; the fields below carry member data between that callback and the click
 * handlers.
 */
@NBSInstrumented
public class SideBarFragment extends BjFragment implements View.OnClickListener, OnFragmentResultListener {
    /**
     * Taken from "finance_amount" and handed to MyWalletActivity as the "mMyFinanceCount" extra.
     */
    private int mMyFinanceCount;
    /**
     * Starts at "0" and is replaced by the server's "rent_id"; only the single-car route passes it
     * on, while the multi-car route sends a literal "0".
     */
    private String rentId="0";
    private View mContentView;
    /**
     * Message code for the logged-out count response; its handler case changes nothing on screen.
     */
    private static final int NOLOGIN_COUNT = 4;
    /**
     * Sent as the "from" parameter of the ad request. It has the value 6, the same as SET_ADIMG,
     * which is also passed to getAdInfo, so both ad requests send from=6.
     */
    private static final int FROM_SIDEBAR = 0x6;
    /**
     * Carries the decoded advertisement Bitmap back to the handler so it can be set on
     * mAdvertLayout.
     */
    private static final int SHOW_SIDEBAR_AD = 0x8;
    /**
     * Every successful ad response arrives with this code, whatever type getAdInfo was called
     * with.
     */
    private static final int GET_SIDEBAR_AD = 0x5;
    /**
     * Posted by the download thread once mUri may point to a local image; the handler then decodes
     * that image off the handler's thread.
     */
    private static final int SET_ADIMG = 0x6;
     /**
      * Parsed advertisement entries; only element 0 is shown and used by the click handler, and an
      * empty list makes the ad click do nothing.
      */
     private List<TopImage> imgList=new ArrayList<TopImage>();
    /**
     * Written by the download thread in getImageURI and read in the SET_ADIMG case; it stays null
     * until a cached or downloaded file exists.
     */
    private Uri mUri = null;
    private String mDiscountCount;
    /**
     * From "vip_flags" equal to "1"; decides whether the invite entry opens AllShareActivity or
     * RecommendRewardActivity.
     */
    private boolean isVipInvite=false;

    /**
     * Codes 0 to 3 are the handler's message types for the member request, its failure and the
     * avatar download result.
     */
    private static final int CONNET_FAILED = 0;
    private static final int MEMBER_SUCCESS = 1;
    private static final int USERIMG_SUCCESS = 2;
    private static final int USERIMG_FAILED = 3;
    /**
     * From "chedong_rent_count"; besides the owner label it picks which car screen
     * getDataForIntent opens (0, 1 or more).
     */
    private int mCarCount;
    private TextView fengXianTiShi;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation and inflated only once per fragment
        // instance.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_sidebar, container, false);
        }
        fengXianTiShi = (TextView)mContentView.findViewById(R.id.fengXianTiShi);
        // Re-registered on every onCreateView, which is harmless because setting a listener
        // replaces the previous one.
        fengXianTiShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent mIntent = new Intent(getActivity(), UrlIntentDefaultActivity.class);
                MobclickAgent.onEvent(getActivity(), "personal_warning");
                mIntent.putExtra("url", Constants.urlRiskAlert);
                startActivity(mIntent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The same mContentView instance is returned each time, which is why onDestroyView must
        // detach it from its old parent.
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here and not in onCreateView, so every view lookup and listener in it is
        // set up again each time the fragment's activity is created.
        initView();

    }

    // 移除view 避免重复加载
    @Override
    public  void onDestroyView() {

        ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        // The reused mContentView is removed from its parent above, before the base class tears
        // down, so the next onCreateView can add the same view to a new container without the
        // platform rejecting a view that already has a parent.
        super.onDestroyView();
    }
    /**
     * View references below are assigned in initView and stay null until onActivityCreated has
     * run.
     */
    private View mNoNetLay;
    private TextView mNoNetReConnet;
    private View mNoLoginLay;
    private RelativeLayout mLoginLay;
    private TextView mMoreRightsTV;
    private RoundImageView mUserImg;
    private TextView mUserMobileTV;
    private TextView mUserNameTV;
    private TextView mUserGradeTV;
    private RelativeLayout mMyFinanceLay;
    private RelativeLayout mMessageCenterLay;
    private ImageView mMessageCenterTop;
    private ImageView ivOtherfeeTip;

    private RelativeLayout mOwnerLay;
    private TextView mOwnerTitle;
    private TextView mOwnerAuth;

    private RelativeLayout mInviteLay;
    private RelativeLayout mDiscoverLay;
    private ImageView mDiscoverTop;
    private TextView mWonderfulActivity;
    /**
     * Static, so it is shared by every instance; initView rebuilds it each time with the same
     * settings.
     */
    private static DisplayImageOptions options;
    private RelativeLayout rlOtherFee;
    private ImageView mAdvertLayout;
    /**
     * From "urgent_mobile"; passed to ServiceCenterActivity as the "mUrgentMobile" extra.
     */
    private  String mUrgentMobile;

    /**
     * Looks up every view used elsewhere and routes almost all clicks to this fragment's onClick;
     * the risk-alert text keeps its own listener from onCreateView.
     */
    private void initView() {
        // The avatar shows nav_user while loading, for an empty URI and on failure; RGB_565 stores
        // 2 bytes per pixel instead of ARGB_8888's 4.
        options =  new DisplayImageOptions.Builder()
                .cacheOnDisk(true) 
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.nav_user)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.nav_user)
                .showImageOnLoading(R.drawable.nav_user)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ivOtherfeeTip = (ImageView) mContentView.findViewById(R.id.ivOtherfeeTip);
        rlOtherFee = (RelativeLayout) mContentView.findViewById(R.id.rlOtherFee);
        //无网络
        mNoNetReConnet = (TextView) mContentView.findViewById(R.id.noNetReConnet);
        mNoNetLay = mContentView.findViewById(R.id.noNetLay);
        //没有登录 
        mNoLoginLay = mContentView.findViewById(R.id.noLoginLay);
        mLoginLay = (RelativeLayout) mContentView.findViewById(R.id.loginLay);
        mMoreRightsTV = (TextView) mContentView.findViewById(R.id.moreRightsTV);
        // OR-ing the flag keeps the paint's existing flags and only adds the underline.
        mMoreRightsTV.getPaint().setFlags(mMoreRightsTV.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        mUserImg = (RoundImageView) mContentView.findViewById(R.id.userImg);
        mUserMobileTV = (TextView) mContentView.findViewById(R.id.userMobileTV);
        mUserNameTV = (TextView) mContentView.findViewById(R.id.userNameTV);
        mUserGradeTV = (TextView) mContentView.findViewById(R.id.userGradeTV);

        mMyFinanceLay = (RelativeLayout) mContentView.findViewById(R.id.myFinanceLay);
        mMessageCenterLay = (RelativeLayout) mContentView.findViewById(R.id.messageCenterLay);
        mMessageCenterTop = (ImageView) mContentView.findViewById(R.id.messageCenterTop);

        mOwnerLay = (RelativeLayout) mContentView.findViewById(R.id.ownerLay);
        mOwnerTitle = (TextView) mContentView.findViewById(R.id.ownerTitle);
        mOwnerAuth = (TextView)mContentView.findViewById(R.id.ownerAuth);

        mInviteLay = (RelativeLayout) mContentView.findViewById(R.id.inviteLay);
        mDiscoverLay = (RelativeLayout) mContentView.findViewById(R.id.discoverLay);
        mDiscoverTop = (ImageView) mContentView.findViewById(R.id.discoverTop);
        mWonderfulActivity = (TextView) mContentView.findViewById(R.id.wonderfulActivity);

        mAdvertLayout = (ImageView) mContentView.findViewById(R.id.advertLay);

        mNoNetReConnet.setOnClickListener(this);
        mOwnerAuth.setOnClickListener(this);
        mLoginLay.setOnClickListener(this);
        mMoreRightsTV.setOnClickListener(this);
        mUserImg.setOnClickListener(this);

        mMyFinanceLay.setOnClickListener(this);
        mMessageCenterLay.setOnClickListener(this);

        mOwnerLay.setOnClickListener(this);

        mDiscoverLay.setOnClickListener(this);
        mInviteLay.setOnClickListener(this);
        mAdvertLayout.setOnClickListener(this);

        // The login and register buttons are not kept as fields and are wired only here.
        mContentView.findViewById(R.id.loginBtn).setOnClickListener(this);
        mContentView.findViewById(R.id.registBtn).setOnClickListener(this);

        mContentView.findViewById(R.id.myOrderTitle).setOnClickListener(this);
        mContentView.findViewById(R.id.myCollectionTitle).setOnClickListener(this);
        mContentView.findViewById(R.id.feedBackTitle).setOnClickListener(this);
        mContentView.findViewById(R.id.serviceTitle).setOnClickListener(this);
        mContentView.findViewById(R.id.settingTitle).setOnClickListener(this);
        // rlOtherFee was stored as a field above; this call registers the same view's click
        // listener again through a fresh lookup.
        mContentView.findViewById(R.id.rlOtherFee).setOnClickListener(this);

    }


    /**
     * From "is_corporation_user"; the value 1 sends the owner entry to CarShopActivity in
     * getDataForIntent.
     */
    private int isCorporationUser;

    /**
     * 判断是登录状态下，还是未登录状态下 手机无网络环境下
     */
    public void isLogin() {
        // Network is checked first, and with no network neither member nor ad data is requested.
        if (PublishWiFi.CheckNetworkState(getActivity())) {//有网络
            mNoNetLay.setVisibility(View.GONE);
            // Logged in: the cached JSON is reused unless it is empty, BJApplication's isRefresh
            // flag is set, or MainActivity.BROADCASTACTION is 10. Each of those cases clears
            // isRefresh and fetches fresh data.
            if (BJApplication.getShareData().isLogin) {//已经登录
                mOwnerAuth.setVisibility(View.VISIBLE);
                mLoginLay.setVisibility(View.VISIBLE);
                mNoLoginLay.setVisibility(View.GONE);
                // Holds the last member response written by the MEMBER_SUCCESS case or
                // getDataForIntent.
                String temp = BJApplication.getPerferenceUtil().getPerString("sidebar_json", "");//先获取缓存的数据
                if (!StringUtil.isEmpty(temp) && !BJApplication.getMYIntance().isRefresh) {
                    if (MainActivity.BROADCASTACTION == 10) {
                        BJApplication.getMYIntance().isRefresh = false;
                         getData();
                    } else {
                        // Cached data takes the same handler path as a network response, so the
                        // views are filled the same way and the ad request is issued too.
                        Message msg = mHandler.obtainMessage(MEMBER_SUCCESS, temp);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    BJApplication.getMYIntance().isRefresh = false;
                     getData();
                }
            } else {
                // Logged out: both red dots are hidden and the owner label is reset, regardless of
                // what setHongDian just set.
                mMessageCenterTop.setVisibility(View.GONE);
                mDiscoverTop.setVisibility(View.GONE);
                mOwnerTitle.setText("注册车主");
                mOwnerAuth.setVisibility(View.INVISIBLE);
                mLoginLay.setVisibility(View.GONE);
                mNoLoginLay.setVisibility(View.VISIBLE);
             
                // The count request and the ad request run independently; only the ad response
                // changes the view.
                getNoLoginCount();
                getAdInfo(FROM_SIDEBAR);
            }
        } else {//没有网络
            // Both content layouts are hidden so only the reconnect prompt remains; tapping
            // noNetReConnet calls isLogin again.
            mNoNetLay.setVisibility(View.VISIBLE);
            mLoginLay.setVisibility(View.GONE);
            mNoLoginLay.setVisibility(View.GONE);
            ToastUtil.showBottomtoast(getActivity(), "没有网络,请检查网络连接~");
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including those that start nothing, ends by applying the right-to-left
        // transition to the host activity.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        // Cleared on every side-bar click before the target screen opens.
        IndexPageController.notExecuteOnResume = false;
        switch (v.getId()) {
            case  R.id.advertLay://广告位
                 // Uses the first ad entry's channel and URL; clicks before any ad has loaded fall
                 // through with no action.
                 if (imgList.size()>0){
                 AdSkipperUtils.skip(imgList.get(0).getApp_channel(), imgList.get(0).getUrl(), getActivity());
                 }
                break;
            case R.id.myFinanceLay://我的钱包

                MobclickAgent.onEvent(getActivity(), "personal_mywallet");
                // Login-gated entries (wallet, orders, other fees, invite, owner) send a
                // logged-out user to the "/2/QuickLoginActivity" route.
                if (BJApplication.getShareData().isLogin) {
                    intent.setClass(getActivity(), MyWalletActivity.class);
                    intent.putExtra("mMyFinanceCount", mMyFinanceCount);
                    intent.putExtra("mDiscountCount", mDiscountCount);
                    this.startActivity(intent);
                }  else {//需要登录
                    RouteManager.Builder.create()
                            .path("/2/QuickLoginActivity")
                            .build(getActivity())
                            .navigation();
                }

                break;
            case R.id.noNetReConnet://无网络才会有
                // Re-runs the full network and login check, which hides the no-network layout once
                // a connection is back.
                isLogin();
                break;
            case R.id.loginBtn:
                RouteManager.Builder.create()
                        .path("/2/QuickLoginActivity")
                        .build(getActivity())
                        .navigation();
                break;
            case R.id.registBtn:
                intent.setClass(getActivity(), NewRegActivity.class);
                startActivity(intent);
                break;
            // Both the logged-in header and the avatar open the membership screen through the host
            // activity with request code 3001, which OnFragmentResult checks for.
            case R.id.loginLay://登录显示的view
            case R.id.userImg://点击头像
                intent.setClass(getActivity(), UpdateMembershipActivity.class);
                // The null check covers a fragment that is no longer attached; startActivity in
                // other cases runs without such a check.
                if (getActivity()!=null){
                getActivity().startActivityForResult(intent, 3001);}
                break;
            case R.id.moreRightsTV://更多权限
                MobclickAgent.onEvent(getActivity(), "MINE_renterAuth_begin");
                MobclickAgent.onEvent(getActivity(), "personal_personalinfo");
                intent.setClass(getActivity(), UpdateMembershipActivity.class);
                if (getActivity()!=null){
                getActivity().startActivityForResult(intent, 3001);}
                break;
            case R.id.myOrderTitle://我的订单
                MobclickAgent.onEvent(getActivity(), "personal_myorder");
                if (BJApplication.getShareData().isLogin) {
                    intent.setClass(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                } else {//需要登录
                    RouteManager.Builder.create()
                            .path("/2/QuickLoginActivity")
                            .build(getActivity())
                            .navigation();

                }
                break;
            case R.id.rlOtherFee://其他费用
                if (BJApplication.getShareData().isLogin) {
                    RouteManager.Builder.create()
                            .path("/1/OtherFeeListActivity")
                            .build(getActivity())
                            .navigation();
                } else {//需要登录
                    RouteManager.Builder.create()
                            .path("/2/QuickLoginActivity")
                            .build(getActivity())
                            .navigation();
                }
                break;
            case R.id.myCollectionTitle://我的收藏
                MobclickAgent.onEvent(getActivity(), "personal_mycollection");
                intent.setClass(getActivity(), ColllcationActivity.class);
                startActivity(intent);
                break;
            case R.id.messageCenterLay:
                MobclickAgent.onEvent(getActivity(), "personal_messages");
                // 消息管家
                intent.setClass(getActivity(), MessageSecretaryActivity.class);
                startActivity(intent);
                break;
            case R.id.inviteLay://邀请
                MobclickAgent.onEvent(getActivity(), "personal_recommend");

                // Both invite targets need login; isVipInvite only chooses which screen opens.
                if (isVipInvite) {
                    if (BJApplication.getShareData().isLogin) {
                        intent.setClass(getActivity(), AllShareActivity.class);
                        startActivity(intent);
                    } else {
                        RouteManager.Builder.create()
                                .path("/2/QuickLoginActivity")
                                .build(getActivity())
                                .navigation();
                    }
                } else {
                    if (BJApplication.getShareData().isLogin) {
                        intent.setClass(getActivity(), RecommendRewardActivity.class);
                        startActivity(intent);
                    }else {
                        RouteManager.Builder.create()
                                .path("/2/QuickLoginActivity")
                                .build(getActivity())
                                .navigation();
                    }}
                break;
            case R.id.feedBackTitle://意见反馈
                MobclickAgent.onEvent(getActivity(), "personal_mywallet");

                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.discoverLay://发现消息
                MobclickAgent.onEvent(getActivity(), "personal_mywallet");
                intent.setClass(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.wonderfulActivity:
                intent.setClass(getActivity(), UrlIntentDefaultActivity.class);
                intent.putExtra("isActivityPage", true);
                startActivity(intent);
                break;
            case R.id.ownerLay://车主入口
                MobclickAgent.onEvent(getActivity(), "personal_registered_owner");
                // The owner entry fetches fresh member data before deciding where to go, and does
                // not use the cached "sidebar_json".
                getDataForIntent();
                break;
            case R.id.ownerAuth:
                intent.setClass(getActivity(), DetailsChedongActivity.class);
                startActivity(intent);
                break;
            case R.id.serviceTitle://服务中心
                MobclickAgent.onEvent(getActivity(), "personal_mywallet");
                intent.setClass(getActivity(), ServiceCenterActivity.class);
                // May be null if no member response has been parsed yet.
                intent.putExtra("mUrgentMobile", mUrgentMobile);
                startActivity(intent);
                break;
            case R.id.settingTitle://设置
                MobclickAgent.onEvent(getActivity(), "personal_setting");
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
        // Assumes the fragment is still attached, since getActivity() is dereferenced here.
        getActivity().overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 拉去网络请求
     */
    private void getData() {

        // The loading dialog is dismissed by the failure path, by isLoginByOtherActivity returning
        // true, or by the MEMBER_SUCCESS case.
        loadDialog.show();
        // Signed query parameters for a GET with no extra arguments are appended directly to the
        // URL.
        String sign = ParamsUtil.getStringSignParams("get", "");
        String urlString = Constants.INTER + "Member/Index?" + sign;
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(getActivity(), urlString, null, new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                // When ParamsUtil.isLoginByOtherActivity returns true for the response, it is not
                // parsed and only the dialog is closed.
                if (!ParamsUtil.isLoginByOtherActivity(content, getActivity())) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MEMBER_SUCCESS;
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                } else {
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable error, String data) {
                // The failure is also reported through the handler, which shows the poor-network
                // toast.
                loadDialog.dismiss();
                Message msg = mHandler.obtainMessage();
                msg.what = CONNET_FAILED;
                mHandler.sendMessage(msg);
            }
        }));

    }

    /**
     * 解析数据所需要
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        // Created with Handler(Callback), so messages run on the looper of the thread that
        // constructed the fragment. Returning false lets the Handler's own handleMessage run
        // afterwards.
        @Override
        public boolean handleMessage(Message msg) {

            // Every message, whatever its type, first resets the avatar background to the default
            // drawable.
            mUserImg.setBackgroundResource(R.drawable.nav_user);
            switch (msg.what) {
                case MEMBER_SUCCESS:
                    // The check is needed because cached data reaches this case without the dialog
                    // ever being shown.
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    // The ad request is repeated on every member load, cached or fresh; its
                    // response lands in GET_SIDEBAR_AD.
                    getAdInfo(SET_ADIMG);//设置广告位网络地址
                    String content = (String) msg.obj;
                    // indexOf gives -1 when absent, so "<= 0" means absent or at position 0. The
                    // response is cached only if "error_code" does not appear after position 0 and
                    // at least one of "4004", "4001" and "5000" also does not. For example, a body
                    // containing "error_code" at index 12 is not cached.
                    if (content.indexOf("error_code") <= 0 && (content.indexOf("4004") <= 0 || content.indexOf("4001") <= 0 || content.indexOf("5000") <= 0)){
                    BJApplication.getPerferenceUtil().putPerString("sidebar_json",content);
                    }//保存个人信息的数据
                    JSONObject jsonObject=null;
                    try {
                        // A JSONException from malformed content or a missing "discount" object is
                        // caught below, leaving any views already set unchanged.
                        jsonObject = NBSJSONObjectInstrumentation.init(content);
                        // A "status" above zero counts as success; zero or a missing status goes
                        // to the error branch.
                        if (jsonObject.optInt("status") > 0) {
                            BJApplication.getInstance().mUser.setUserPhone(jsonObject.optString("mobile"));

                            /*新邀请*/
                            isVipInvite = (jsonObject.optString("vip_flags").equals("1") ? true : false);
                            if (jsonObject.optString("chedong_status").equals("1")) {
                                mOwnerAuth.setText("已认证");
                                mWonderfulActivity.setText("抢单、活动、特价");

                            } else {
                                mOwnerAuth.setText("请认证");
                                mWonderfulActivity.setText("活动、特价");
                            }
                            // isCheDong is only ever set to true here, never back to false.
                            if(jsonObject.optInt("isChedong")==1){//是否拥有车
                                BJApplication.getMYIntance().isCheDong=true;
                            }
                            // "isChedongDefault" is written only while it is still unset (-1). A
                            // user with isChedong 1 and no stored value gets 1, and a later load
                            // with the value already 1 leaves it alone.
                            if(jsonObject.optInt("isChedong")==1&&BJApplication.getPerferenceUtil().getPerInt("isChedongDefault",-1)==-1){
                                BJApplication.getPerferenceUtil().putPerInt("isChedongDefault",1);
                            }

                            mUrgentMobile = jsonObject.optString("urgent_mobile");
                            mUserMobileTV.setText(jsonObject.optString("mobile"));
                            // An app-level UserName, when present, takes priority once and is then
                            // cleared, so the next load shows the server's "name".
                            if(!StringUtil.isEmpty(BJApplication.getMYIntance().UserName)){

                                mUserNameTV.setText(BJApplication.getMYIntance().UserName);
                                BJApplication.getMYIntance().UserName=null;
                            }else{

                                mUserNameTV.setText(jsonObject.optString("name"));
                            }

                            mUserGradeTV.setText(jsonObject.optString("jiake_level"));
                            //是否是车行用户
                            isCorporationUser = jsonObject.optInt("is_corporation_user");
                            BJApplication.getPerferenceUtil().putPerInt("is_corporation_user",isCorporationUser);
                            //获取车的个数
                            mCarCount = jsonObject.optInt("chedong_rent_count");
                            BJApplication.getPerferenceUtil().putPerInt("mCarCount",mCarCount);
                            //获取rentId
                            rentId=jsonObject.optString("rent_id");
                            BJApplication.getPerferenceUtil().putPerString("rentId",rentId);

                            // With a car count of 2 the owner label reads "我是车主"; with 0 or a
                            // missing value it reads "注册车主".
                            mOwnerTitle.setText(mCarCount > 0 ? "我是车主" : "注册车主");
                            mMyFinanceCount = jsonObject.optInt("finance_amount");
                            mDiscountCount = jsonObject.optString("coupon_count");

                            // The server key is spelled "avater". An empty value falls back to the
                            // separate avatar request, and otherwise the URL is loaded with the
                            // shared options.
                            String mUserImgPath = jsonObject.optString("avater");
                            if (StringUtil.isEmpty(mUserImgPath)) {
                                getUserImg();
                            } else {
                                AppContext.getInstance().getImageLoader().displayImage(mUserImgPath, mUserImg ,options);
                            }
                            // getJSONObject throws when "discount" is missing or not an object;
                            // the catch then skips only the "myDiscount" write, since every other
                            // field was already applied.
                            JSONObject mDiscount = jsonObject.getJSONObject("discount");
                            BJApplication.getPerferenceUtil().putPerString("myDiscount",mDiscount.optString("url"));

                        } else {

                            // Only error code "4004" logs the user out locally. It clears the
                            // stored login, flips the shared isLogin flag and switches to the
                            // logged-out layout; other error codes leave the screen as it was.
                            if (jsonObject.optString("error_code").equals("4004")) {
                                mLoginLay.setVisibility(View.GONE);
                                mNoLoginLay.setVisibility(View.VISIBLE);
                                BJApplication.getInstance().mUser.clearLogin();
                                BJApplication.getShareData().isLogin = false;
                                ParamsUtil.clearAlias(getActivity());
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CONNET_FAILED:
                    // Shared by the member, logged-out count and ad request failures.
                    ToastUtil.showBottomtoast(getActivity(), "宝亲!您的网络不给力哦");
                    break;

                // The Bitmap comes from getUserImg's success callback.
                case USERIMG_SUCCESS:
                    mUserImg.setImageBitmap((Bitmap) msg.obj);
                    break;
                case USERIMG_FAILED:
                    mUserImg.setBackgroundResource(R.drawable.nav_user);
                    break;
                // The logged-out count response is accepted and ignored.
                case NOLOGIN_COUNT:
                    break;
                // Both ad requests end here. The image is shown only when "data" is a non-empty
                // array and "is_show" is "1"; a missing "data" hides the slot, and an empty list
                // or another is_show value leaves visibility unchanged.
                case GET_SIDEBAR_AD://侧滑栏广告位 成功
                    String adContent = (String) msg.obj;
                    try {
                        JSONObject adJsonObject = NBSJSONObjectInstrumentation.init(adContent);
                        JSONArray data = adJsonObject.optJSONArray("data");
                        if (data != null) {
                            // fastjson converts the array's text into TopImage objects, replacing
                            // the previous list.
                            imgList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(data), TopImage.class);
                            if (imgList.size() > 0 && "1".equals(adJsonObject.optString("is_show"))) {
                                mAdvertLayout.setVisibility(View.VISIBLE);
                                // "adver_upgrade" stores the update_time of the last ad shown and
                                // defaults to 0.
                                int updateTime = BJApplication.getPerferenceUtil().getNokeyInt("adver_upgrade", 0);
                                File mFile = new File(Constants.SDPATH, "ad_image.png");
                                //广告更新后删除旧的缓存图片
                                if (updateTime != imgList.get(0).getUpdate_time()) {
                                    BJApplication.getPerferenceUtil().putNokeyInt("adver_upgrade", imgList.get(0).getUpdate_time());
                                    if (mFile.exists()) {
                                        mFile.delete();
                                    }
                                }
                                // Loading happens on a background thread, which reports back
                                // through SET_ADIMG.
                                getImageURI(imgList.get(0).getImg());
                            }
                        } else {
                            mAdvertLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case SET_ADIMG:
                    // With mUri still null, because no file exists and no download succeeded, the
                    // ad image is left as it was.
                    if(mUri != null){
                        // Decoding from the content resolver is done on a worker thread, and the
                        // result comes back as SHOW_SIDEBAR_AD.
                        AppContext.getInstance().execRunnableOnThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An IOException here only prints its stack trace and no image
                                    // is posted.
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), mUri);
                                    Message message = mHandler.obtainMessage();
                                    message.what = SHOW_SIDEBAR_AD;
                                    message.obj = bitmap;
                                    mHandler.sendMessage(message);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    break;
                case SHOW_SIDEBAR_AD:

                    // The bitmap was decoded on a worker thread; it is applied here on the
                    // handler's thread.
                    Bitmap  mBitmap = (Bitmap)msg.obj;
                    mAdvertLayout.setImageBitmap(mBitmap);
                    break;

            }
            // Returning false also passes each message on to the Handler's default handleMessage.
            return false;
        }
    });

    // 拉取会员信息后跳转到对应的车主页面
    private void getDataForIntent() {
        // Runs the same member request and parsing as getData/MEMBER_SUCCESS, then opens one of
        // the owner screens; logged-out users go to the login route without a request.
        Intent intent = new Intent();
        if (BJApplication.getShareData().isLogin) {

            // The dialog is closed at the start of onSuccess or in onFailure.
            loadDialog.show();
            String sign = ParamsUtil.getStringSignParams("get", "");
            final String urlString = Constants.INTER + "Member/Index?" + sign;
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(getActivity(), urlString, null, new BaseCallback() {
                @Override
                public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    // When isLoginByOtherActivity returns true, nothing is parsed and no screen
                    // opens.
                    if (!ParamsUtil.isLoginByOtherActivity(content, getActivity())) {
                        // Caches under the same rule as the handler's MEMBER_SUCCESS case, so the
                        // side bar can later show this response from "sidebar_json".
                        if (content.indexOf("error_code") <= 0 && (content.indexOf("4004") <= 0 || content.indexOf("4001") <= 0 || content.indexOf("5000") <= 0)){
                            BJApplication.getPerferenceUtil().putPerString("sidebar_json", content);
                        }//保存个人信息的数据

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = NBSJSONObjectInstrumentation.init(content);
                            // Unlike the handler, this path does not request the ad and does not
                            // reset the avatar background.
                            if (jsonObject.optInt("status") > 0) {
                                BJApplication.getInstance().mUser.setUserPhone(jsonObject.optString("mobile"));
                                //是否新邀请
                                isVipInvite = jsonObject.optString("vip_flags").equals("1") ? true : false;
                                if (jsonObject.optString("chedong_status").equals("1")) {
                                    mOwnerAuth.setText("已认证");
                                    mWonderfulActivity.setText("抢单、活动、特价");
                                } else {
                                    mOwnerAuth.setText("请认证");
                                    mWonderfulActivity.setText("活动、特价");
                                }
                                if(jsonObject.optInt("isChedong")==1){//是否拥有车
                                    BJApplication.getMYIntance().isCheDong=true;
                                }
                                if(jsonObject.optInt("isChedong")==1&&BJApplication.getPerferenceUtil().getPerInt("isChedongDefault",-1)==-1){
                                    BJApplication.getPerferenceUtil().putPerInt("isChedongDefault",1);
                                }

                                mUrgentMobile = jsonObject.optString("urgent_mobile");
                                mUserMobileTV.setText(jsonObject.optString("mobile"));
                                if(!StringUtil.isEmpty(BJApplication.getMYIntance().UserName)){
                                    mUserNameTV.setText(BJApplication.getMYIntance().UserName);
                                    BJApplication.getMYIntance().UserName=null;
                                }else{
                                    mUserNameTV.setText(jsonObject.optString("name"));
                                }
                                mUserGradeTV.setText(jsonObject.optString("jiake_level"));
                                isCorporationUser = jsonObject.optInt("is_corporation_user");
                                BJApplication.getPerferenceUtil().putPerInt("is_corporation_user",isCorporationUser);
                                mCarCount = jsonObject.optInt("chedong_rent_count");
                                BJApplication.getPerferenceUtil().putPerInt("mCarCount",mCarCount);
                                //获取rentId
                                rentId=jsonObject.optString("rent_id");
                                BJApplication.getPerferenceUtil().putPerString("rentId",rentId);

                                mOwnerTitle.setText(mCarCount > 0 ? "我是车主" : "注册车主");
                                mMyFinanceCount = jsonObject.optInt("finance_amount");
                                mDiscountCount = jsonObject.optString("coupon_count");

                                String mUserImgPath = jsonObject.optString("avater");
                                if (StringUtil.isEmpty(mUserImgPath)) {
                                    getUserImg();
                                } else {
                                    AppContext.getInstance().getImageLoader().displayImage(mUserImgPath, mUserImg ,options);
                                }
                                // optJSONObject returns null instead of throwing for a missing
                                // "discount", so navigation below still runs when the object is
                                // absent.
                                JSONObject mDiscount = jsonObject.optJSONObject("discount");
                                if (mDiscount != null) {
                                    BJApplication.getPerferenceUtil().putPerString("myDiscount",mDiscount.optString("url"));
                                }

                                // Login is checked again because the shared flag can change while
                                // the request is in flight.
                                if (BJApplication.getShareData().isLogin) {
                                    // The corporation flag wins over the car count. Otherwise 0 or
                                    // fewer cars opens NoneCarActivity, exactly 1 opens
                                    // MineCarActivity with the saved rentId, and 2 or more opens
                                    // AllCarActivity with rentId "0".
                                    if (isCorporationUser == 1) {//是车行用户
                                        intent.setClass(getActivity(), CarShopActivity.class);
                                    } else {
                                        if (mCarCount <= 0) {//没有车
                                            intent.setClass(getActivity(), NoneCarActivity.class);
                                        } else if (mCarCount == 1) {
                                            intent.setClass(getActivity(), MineCarActivity.class);
                                            intent.putExtra("rentId", rentId);
                                        } else {
                                            intent.setClass(getActivity(), AllCarActivity.class);
                                            intent.putExtra("isCorporationUser",isCorporationUser);
                                            intent.putExtra("rentId", "0");
                                        }
                                    }
                                    // Started from the fragment with code 1500, so the result
                                    // comes back to this fragment's onActivityResult.
                                    startActivityForResult(intent, 1500);
                                } else {
                                    // Reached only when login was lost during the request; this
                                    // screen starts without a result code.
                                    intent.setClass(getActivity(), NoneCarActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                // The same "4004" local logout as in the handler; no screen is
                                // opened in this case.
                                if (jsonObject.optString("error_code").equals("4004")) {
                                    mLoginLay.setVisibility(View.GONE);
                                    mNoLoginLay.setVisibility(View.VISIBLE);
                                    BJApplication.getInstance().mUser.clearLogin();
                                    BJApplication.getShareData().isLogin = false;
                                    ParamsUtil.clearAlias(getActivity());
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Throwable error, String data) {
                    // The toast is shown directly instead of going through the handler's
                    // CONNET_FAILED case.
                    loadDialog.dismiss();
                    ToastUtil.showBottomtoast(getActivity(), "宝亲!您的网络不给力哦");
                }
            }));
        } else {
            // Logged-out users skip the request entirely.
            RouteManager.Builder.create()
                    .path("/2/QuickLoginActivity")
                    .build(getActivity())
                    .navigation();

        }
    }


    /**
     * 获取用户头像，从网络
     */
    private void getUserImg() {
        // getSignParams takes the fresh params and returns the signed set that is actually sent.
        RequestParams requestParams = new RequestParams();
        requestParams = ParamsUtil.getSignParams("get", requestParams);
        // Used only when the member data has an empty "avater" field. The result is sent to the
        // handler, which sets the bitmap or restores the default background.
        AppContext.getInstance().getRequestManager().getImg(getActivity(), Constants.INTER + "Img/GetMemberAvatar?", requestParams, new HttpResponseHandlerI() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Results are handed to mHandler so the ImageView is touched only in the handler's
                // callback.
                Message msg = mHandler.obtainMessage();
                msg.what = USERIMG_SUCCESS;
                msg.obj = bitmap;
                mHandler.sendMessage(msg);

            }

            @Override
            public void onFailure(Throwable e, String data) {
                // On failure only the default avatar background is restored.
                Message msg = mHandler.obtainMessage();
                msg.what = USERIMG_FAILED;
                mHandler.sendMessage(msg);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned activity result triggers a member refresh unless MainActivity reports a
        // logout. isLogin then runs too, and may issue its own fetch or replay the cache.
        if (!MainActivity.mLogout) {
            getData();
        }
        isLogin();
    }

    /**
     * Called from outside to toggle the message-center and discover red dots, followed by a full
     * state refresh.
     */
    public void setHongDian(boolean isRed, boolean isDisRed) {
        if (isRed) {
            mMessageCenterTop.setVisibility(View.VISIBLE);
        } else {
            mMessageCenterTop.setVisibility(View.GONE);
        }

        if (isDisRed) {
            mDiscoverTop.setVisibility(View.VISIBLE);
        } else {
            mDiscoverTop.setVisibility(View.GONE);
        }

        // For logged-out users this refresh hides both dots again.
        isLogin();
    }

    /**
     * 公有接口 其他费用订单 红点控制
     *
     * @param isVisible
     */
    public void setOtherFeeOrder(int isVisible) {
        // Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
        ivOtherfeeTip.setVisibility(isVisible);
    }

    /**
     * 获取未登录 显示数据数据
     */
    private void getNoLoginCount() {
        // "showType" is fixed at 1.
        RequestParams params = new RequestParams();
        params.put("showType", 1);
        AppContext
                .getInstance()
                .getRequestManager()
                .get(getActivity(), Constants.INTER + "Member/RenterNoLoginIndex?",
                        ParamsUtil.getParams(params), new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                // The content is posted as NOLOGIN_COUNT, whose handler case does
                                // nothing with it.
                                Message message = mHandler.obtainMessage();
                                message.obj = content;
                                message.what = NOLOGIN_COUNT;
                                mHandler.sendMessage(message);

                            }

                            @Override
                            public void onFailure(Throwable error, String data) {
                                Message message = mHandler.obtainMessage();
                                message.what = CONNET_FAILED;
                                mHandler.sendMessage(message);
                            }
                        });
    }

    /**
     * 获取广告
     */
    private void getAdInfo(final int type) {
        // The type becomes the request's "from" parameter; a success always returns as
        // GET_SIDEBAR_AD.
        RequestParams params = new RequestParams();
        params.put("from", type);
        AppContext
                .getInstance()
                .getRequestManager()
                .get(getActivity(), Constants.INTER + "List/GetAd?", ParamsUtil.getParams(params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        // Failures post CONNET_FAILED, so a failed ad request shows the same
                        // poor-network toast as a failed member request.
                        Message message = mHandler.obtainMessage(GET_SIDEBAR_AD, content);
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
     * Sets mUri from the cached file ad_image.png under Constants.SDPATH, downloading urlPath into
     * that file first if it is missing. It then always posts SET_ADIMG.
     */
    private void getImageURI(final String urlPath){
         // A plain Thread is used because HttpURLConnection blocks and must not run on the main
         // thread.
         new Thread() {
             @Override
             public void run() {
           File mFile = new File(Constants.SDPATH, "ad_image.png");
        // An existing file is reused without checking urlPath. GET_SIDEBAR_AD deletes the file
        // when update_time changes, which forces a new download.
        if(mFile.exists()){
            mUri = AppUtils.getUri(getActivity(), mFile);
        }else{

            try {
                URL url = new URL(urlPath);
                HttpURLConnection conn = (HttpURLConnection)NBSInstrumentation.openConnection(url.openConnection());
                // A 5000 ms connect timeout; reads have no timeout set here.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                // Only a 200 response writes the file. Other codes and IOExceptions leave mUri at
                // its previous value, and SET_ADIMG is still sent.
                if(conn.getResponseCode() == 200){
                    InputStream is = conn.getInputStream();
                    File adImage = new File(Constants.SDPATH, "ad_image.png");
                    FileOutputStream fos = null;
                    // complete becomes true only after every byte is copied and the stream closed,
                    // so the finally block can tell a partial file from a whole one.
                    boolean complete = false;
                    try {
                        fos = new FileOutputStream(adImage);
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        while((len = is.read(buffer)) != -1){
                            fos.write(buffer , 0 , len);
                        }
                        // Closed and set to null here so the finally block does not close it a
                        // second time.
                        fos.close();
                        fos = null;
                        complete = true;
                    } finally {
                        if (fos != null) {
                            try { fos.close(); } catch (IOException ignored) { }
                        }
                        try { is.close(); } catch (IOException ignored) { }
                        conn.disconnect();
                        // A partial file is deleted; otherwise the exists() check would reuse a
                        // truncated image on the next run.
                        if (!complete) {
                            adImage.delete();
                        }
                    }
                    // Reached only after a full copy, since a failed copy throws out of the try
                    // before this line.
                    mUri = AppUtils.getUri(getActivity(), adImage);
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Sent even after a failed download so the handler can still display an earlier mUri.
        Message msg = new Message();

         msg.what = SET_ADIMG;

        mHandler.sendMessage(msg);

             }
         }.start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is closed if the fragment is destroyed while a request is still
        // running.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
        // Handles request code 3001, the code used when UpdateMembershipActivity is opened through
        // the host activity. Only RESULT_OK refreshes member data, and only if MainActivity does
        // not report a logout.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            if (!MainActivity.mLogout) {
                getData();
            }
        }
    }
}
