/*
 * Shows the signed-in user's orders in four status tabs, loads them ten per page from the
 * MemberOrder/Index endpoint, and opens the matching detail screen when an order is tapped. A tab
 * change, a pull on either refresh view, or a return from any started activity calls getDataList
 * with a page number and an index of 1 (replace) or -1 (append). The network callback parses the
 * JSON into newList and posts that index, or an error code 2, 3 or 4, to the handler. The handler
 * then updates list, the adapter, the tab counts and the empty-state layout on the main thread.
 * initView must run before doBusiness, and doBusiness creates loadDialog, which the handler and
 * every request use.
 */
package com.dalribex.bjyx.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.drivetest.WaitOrderActivity;
import com.dalribex.bjyx.activity.renterday.FastMeetCarActivity;
import com.dalribex.bjyx.activity.renterday.RenterDayMainActivity;
import com.dalribex.bjyx.activity.user.my.DetailsOrderActivity;
import com.dalribex.bjyx.adapter.NewReservationListAdapter;
import com.dalribex.bjyx.model.ReservationData;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.LogPushUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.bjyx.util.XiaoMiOrderHelper;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.DingdanGuideView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The NBSInstrumented marker goes with the NBS trace calls in the click, item-click and lifecycle
 * methods of this class.
 */
@NBSInstrumented
public class MyOrderActivity extends AbstractBaseActivity implements View.OnClickListener, PullDownScrollView.PullRefreshListener {//订单列表
    /**
     * Layout whose views initView looks up by id.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_common_myorder;
    }

    private LinearLayout car_detail_back_lay;//返回按钮
    private RadioGroup group;//选项卡切换
    private PullDownScrollView refresh_rootview;
    private LinearLayout lay_null;//无数据
    private TextView noresult_title_txt;//有无数据情况的文字显示
    private RadioButton radio_tab1, radio_tab4;
    private Button goRentAcar;//无数据情况底部按钮

    /**
     * Backing list handed to the adapter in doBusiness; it is only cleared and refilled in place,
     * never reassigned, so the adapter keeps showing the same object.
     */
    private List<ReservationData> list;//订单列表的list集合
    private ActivityDialog loadDialog;
    /**
     * One-based page sent as "page"; reset to 1 on every refresh, raised before a load-more, and
     * lowered again if that load-more fails on the network.
     */
    private int currentPage = 1;// 页数
    private RelativeLayout my_titleLay;//顶部的预订，进行中和已完成提示信息布局的

    /**
     * Staging list filled by the response parser and drained by the handler, which clears it after
     * each use; it stays null until a response first carries a non-empty or null "orders" value.
     */
    private List<ReservationData> newList;//订单列表的list集合

    private NewReservationListAdapter NewReservationListD;//订单列表的适配器

    private ListView mAbPullListView;
    private PullToRefreshView mPullRefreshView;
    private LinearLayout guideLl;
    /**
     * The tab listener sets 1, 4, 2 or 3 here; the value is sent as the "status" request
     * parameter.
     */
    private int urlstatus = 1;//1为进行中。2为已完成
    /**
     * Both counts are replaced from each successful response and written into the tab labels by
     * the handler.
     */
    private String trade_ing_count = "0";// 进行中
    private String wait_review_count = "0";// 待点评

    /**
     * Only overwritten when the response has the matching key, so a response without it keeps the
     * earlier value.
     */
    private int rent_count = 0;
    private int long_rent_count = 0;

    /**
     * 进行中，已完成，已取消，待点评Handler
     **/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissing here for every code is what closes the loading dialog on the error paths
            // 3 and 4.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                case -1:// 上拉加载更多
                    // An empty page leaves the shown list as it is; clearing newList afterwards
                    // keeps the same rows from being added again by a later message.
                    if (newList != null && newList.size() > 0) {
                        list.addAll(newList);
                        NewReservationListD.notifyDataSetChanged();
                        newList.clear();
                    }
                    // 进行中 1
                    radio_tab1.setText(Html.fromHtml("进行中<font color='#F08519'>(" + trade_ing_count + ")</font>"));
                    // 待评价 4
                    radio_tab4.setText(Html.fromHtml("待评价<font color='#F08519'>(" + wait_review_count + ")</font>"));
                    break;

                case 1:// 刷新
                    // A refresh replaces all rows; when nothing came back the list is emptied and
                    // the empty-state layout shows the text the current tab set.
                    if (newList != null && newList.size() > 0) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(newList);
                    } else {// 无数据或者加载错误显示处理
                        mPullRefreshView.setVisibility(View.GONE);
                        goRentAcar.setVisibility(View.GONE);
                        lay_null.setVisibility(View.VISIBLE);
                        mPullRefreshView.setVisibility(View.GONE);
                        list.clear();
                    }
                    NewReservationListD.notifyDataSetChanged();
                    // newList can still be null here when no response has produced one yet.
                    if (newList != null) {
                        newList.clear();
                    }
                    // 进行中 1
                    radio_tab1.setText(Html.fromHtml("进行中<font color='#F08519'>(" + trade_ing_count + ")</font>"));
                    // 待评价 4
                    radio_tab4.setText(Html.fromHtml("待评价<font color='#F08519'>(" + wait_review_count + ")</font>"));
                    break;
                case 2:
                    // The toast shows the server's "info" text, then the quick login route opens
                    // with return code 1220; onActivityResult reloads page 1 if the user is logged
                    // in again.
                    ToastUtil.showBottomtoast(MyOrderActivity.this, msg.getData().getString("content"));
                    RouteManager.Builder.create().path("/2/QuickLoginActivity")
                            .withBoolean("fromOrder", true).
                            withReturn(1220).build(MyOrderActivity.this).navigation();
                    break;
                case 3:
                    // Both pull indicators are ended here because the refresh path of onFailure
                    // does not end them itself.
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;
                case 4:
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    // Shows the server's prefixed "info" text in the empty-state layout; this
                    // hides the list for both refresh and load-more.
                    noresult_title_txt.setText(msg.getData().getString("content"));
                    break;

                default:
                    break;
            }
        }
    };
    private DingdanGuideView dingdanGuideView;//引导

    /**
     * Only looks up views; listeners, the adapter and the first load are set up in doBusiness.
     */
    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("我的订单（驾客）");
        my_title_imgBtn.setVisibility(View.GONE);


        my_titleLay = (RelativeLayout) findViewById(R.id.my_titleLay);
        car_detail_back_lay = (LinearLayout) findViewById(R.id.car_detail_back_lay);
        refresh_rootview = (PullDownScrollView) findViewById(R.id.refresh_root);

        group = (RadioGroup) findViewById(R.id.r_info_choose_group);

        lay_null = (LinearLayout) findViewById(R.id.jiake_noresult_lay);
        noresult_title_txt = (TextView) findViewById(R.id.jiake_noresult_title);

        radio_tab1 = (RadioButton) findViewById(R.id.r_radio_tab1); // 进行中
        radio_tab4 = (RadioButton) findViewById(R.id.r_radio_tab4); // 待评价

        goRentAcar = (Button) findViewById(R.id.goRentAcar);

        guideLl = (LinearLayout) findViewById(R.id.guide_jiake_dingdan_ll);

        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullListView = (ListView) findViewById(R.id.resvermangelistview);// 下拉刷新listview

    }


    @Override
    public void doBusiness(Context mContext) {
        //加载弹窗
        loadDialog = Loading.transparentLoadingDialog(this);

        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        car_detail_back_lay.setOnClickListener(this);
        goRentAcar.setOnClickListener(this);

        noresult_title_txt.setOnClickListener(this);

        // /////listview上拉加载更多，下拉刷新
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLongClickable(true);
        // The refresh header animates with anim_refresh and the footer spins progress_circular
        // while a page loads.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_refresh);
        mPullRefreshView.getHeaderView().setAnimationDrawable(
                animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));

        // Created before the adapter, which is bound to this same list object.
        list = new ArrayList<ReservationData>();
        dingdanGuideView = new DingdanGuideView(this, mContextView);

        // 订单
        NewReservationListD = new NewReservationListAdapter(this, list);
        mAbPullListView.setAdapter(NewReservationListD);

        // The guide's rent button starts FastMeetCarActivity with request code 1; its result goes
        // through onActivityResult, which reloads the list when logged in.
        dingdanGuideView.rentButton.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               NBSEventTraceEngine.onClickEventEnter(v, this);
                                                               startActivityForResult(new Intent(MyOrderActivity.this, FastMeetCarActivity.class), 1);
                                                               NBSEventTraceEngine.onClickEventExit();
                                                           }
                                                       }
        );

        mPullRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // A header pull always restarts at page 1 with index 1, so the handler
                        // replaces the rows rather than appending.
                        currentPage = 1;
                        getDataList(currentPage, 1);
                    }
                });

        mPullRefreshView
                .setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
                    @Override
                    public void onFooterLoad(PullToRefreshView view) {
                        // The page is raised before the request; onFailure lowers it again for
                        // index -1, so a failed load-more can be retried on the same page.
                        currentPage++;
                        getDataList(currentPage, -1);
                    }
                });

        // 点击订单跳转到对应的详情页
        mAbPullListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        MobclickAgent.onEvent(MyOrderActivity.this, "ORDER_orderlist");
                        // Reads from the same list the adapter shows, so positions match the rows
                        // on screen.
                        ReservationData reser = list.get(position);
                        Intent intent = null;
                        // Routing: rent_type 0 goes to DetailsOrderActivity for order_version 0 or
                        // OrderDetailDayRentedActivity for version 1; rent_type 1 to
                        // DetailsOrderActivity; rent_type 3 to a status check for sort_id 113, 112
                        // or 115, otherwise to the hourly detail; rent_type 2 to
                        // WaitOrderActivity. Any other combination leaves intent null and nothing
                        // opens.
                        if (reser.getRent_type() == 0) {
                            if (reser.getOrder_version() == 0) {
                                intent = new Intent(MyOrderActivity.this, DetailsOrderActivity.class);
                            } else if (reser.getOrder_version() == 1) {
                                intent = new Intent(MyOrderActivity.this, OrderDetailDayRentedActivity.class);
                            }
                        } else if (reser.getRent_type() == 1) {
                            intent = new Intent(MyOrderActivity.this, DetailsOrderActivity.class);
                        } else if (reser.getRent_type() == 3) {
                            if ("113".equals(reser.getSort_id()) || "112".equals(reser.getSort_id()) || "115".equals(reser.getSort_id())) {
                                // 小马、小米订单先查询订单状态再跳转
                                getXiaoMaData(reser.getOrder_id(), reser.getSort_id());
                            } else {
                                intent = new Intent(MyOrderActivity.this, OrderDetailHourRentedActivity.class);
                                intent.putExtra("tradeId", reser.getOrder_id());
                            }
                        } else if (reser.getRent_type() == 2) {//试驾订单
                            intent = new Intent(MyOrderActivity.this, WaitOrderActivity.class);
                            intent.putExtra("test_status", reser.getTest_status());
                        }
                        // Request code 1021 makes the return from a detail screen reload page 1
                        // through onActivityResult.
                        if (intent != null) {
                            intent.putExtra("orderId", reser.getOrder_id());
                            intent.putExtra("rent_id", reser.getRent_id());
                            intent.putExtra("order_num", reser.getOrder_num());
                            intent.putExtra("car_item_id", reser.getCar_item_id());
                            startActivityForResult(intent, 1021);
                        }
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });

        // 选项卡单击监听
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sets the empty-state text first, so a tab with no orders shows its own message
                // when the handler reaches its empty branch.
                switch (checkedId) {
                    case R.id.r_radio_tab1: // 进行中
                        noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");
                        urlstatus = 1;
                        break;
                    case R.id.r_radio_tab4: // 待评价
                        noresult_title_txt.setText("宝亲！您还没有待评价的订单哦");
                        urlstatus = 4;
                        break;
                    case R.id.r_radio_tab2: // 已完成
                        noresult_title_txt.setText("宝亲！您还没有已完成的订单哦");
                        urlstatus = 2;
                        break;
                    case R.id.r_radio_tab3: // 已取消
                        noresult_title_txt.setText("宝亲！您还没有已取消的订单哦");
                        urlstatus = 3;
                        break;
                    default:
                        break;
                }
                // Loads only for a logged-in user; otherwise the tab changes but the list is left
                // untouched.
                if (BJApplication.getShareData().isLogin) {
                    loadDialog.show();
                    currentPage = 1;
                    getDataList(currentPage, 1);
                }

            }
        });
        my_titleLay.setVisibility(View.GONE);
        // A logged-out user sees the guide and no request is sent; for a logged-in user, checking
        // the first tab goes through the listener above, which does the loading.
        if (!BJApplication.getShareData().isLogin) {
            guideLl.setVisibility(View.VISIBLE);
        } else {
            radio_tab1.setChecked(true);
        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void doConnect(Context context) {

    }


    /**
     * index is passed through unchanged as the handler's message code, 1 for a refresh and -1 for
     * a load-more; the page size is fixed at 10.
     */
    private void getDataList(int currentPage, final int index) {

        try {
            if (BJApplication.getShareData().isLogin) {
                guideLl.setVisibility(View.GONE);
            }
            RequestParams params = new RequestParams();
            // The URL ends in "?" and the status, page and size parameters are signed by
            // ParamsUtil.getSignParams for a GET.
            String url = Constants.INTER + "MemberOrder/Index?";
            params.put("status", urlstatus + "");
            params.put("page", currentPage + "");
            params.put("pagelimit", "10");


            // The request handle is given to loadDialog, which ties the running request to the
            // dialog.
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(MyOrderActivity.this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
                @Override
                public void onSuccess(String responseString) {
                    refresh_rootview.finishRefresh();
                    // An error_code of 4004, 4001 or 5000 counts as a match. A match logs the user out locally before
                    // anything else in the response is read.
                    if (responseString.indexOf("error_code") > 0 && ParamsUtil.isOtherLoginCode(responseString)) {
                        // Login state is cleared locally before the message is posted, so the
                        // reload after the login screen depends on the user logging in again.
                        BJApplication.getInstance().mUser.clearLogin();
                        BJApplication.getShareData().isLogin = false;
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        try {
                            // If reading "info" throws, the error is logged and no message is
                            // posted, so neither the toast nor the login screen appears.
                            bundle.putString("content", NBSJSONObjectInstrumentation.init(responseString).
                                    getString("info"));
                            message.setData(bundle);
                            message.what = 2;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            LogPushUtil.commitCrashLog(MyOrderActivity.this, e);
                        }
                    } else {
                        BaseApplication.getBaseMYIntance().MainFlag = 2;
                        try {
                            JSONObject jsonobj = NBSJSONObjectInstrumentation.init(responseString);
                            // Any status above zero counts as success; zero or below goes to the
                            // failure branch with the server's "info".
                            if (jsonobj.getInt("status") > 0) {//成功
                                // 缺少 order_count 时按解析失败处理
                                jsonobj.getInt("order_count");

                                // The title bar is shown and the guide hidden only once a
                                // successful response has arrived.
                                my_titleLay.setVisibility(View.VISIBLE);
                                guideLl.setVisibility(View.GONE);

                                trade_ing_count = jsonobj
                                        .getString("trade_ing_count");
                                wait_review_count = jsonobj
                                        .getString("wait_review_count");
                                // getInt throws if the key is present but not a number; that
                                // exception lands in the catch below, skipping the list update.
                                if (jsonobj.has("rent_count")) {
                                    rent_count = jsonobj.getInt("rent_count");
                                }
                                if (jsonobj.has("long_rent_count")) {
                                    long_rent_count = jsonobj.optInt("long_rent_count");
                                }

                                // Without an "orders" key no message is posted, so neither the
                                // rows nor the tab counts on screen change, even though the counts
                                // were just read.
                                if (jsonobj.has("orders")) {
                                    if (!StringUtil.isEmpty(jsonobj.get("orders").toString())) {
                                        JSONArray jsoninfoList = new JSONArray();

                                        // An "orders" value of null becomes an empty list parsed
                                        // from "[]", so a refresh shows the empty state; an empty
                                        // array leaves newList as the handler last cleared it.
                                        if (jsonobj.get("orders").toString().equals("null")) {// 判断是否获取到内容
                                            newList = JSON.parseArray(jsoninfoList.toString(), ReservationData.class);
                                        } else {
                                            jsoninfoList = jsonobj.getJSONArray("orders");
                                            if (jsoninfoList.length() > 0) {
                                                newList = JSON.parseArray(
                                                        jsoninfoList.toString(), ReservationData.class);
                                            }
                                        }

                                    }
                                    // Posted whether or not rows were parsed; the handler decides
                                    // between replacing and appending from index.
                                    handler.sendEmptyMessage(index);
                                }
                            } else {// 失败
                                // The "info" text is prefixed with 宝亲！ and shown by case 4;
                                // currentPage is left as it is on this path.
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("content", "宝亲！" + jsonobj.getString("info"));
                                message.setData(bundle);
                                message.what = 4;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // A parse error is logged and no message is posted, so the rows stay
                            // as they were; the pull indicators are still ended below.
                            LogPushUtil.commitCrashLog(MyOrderActivity.this, e);
                        }
                    }

                    // Ends both pull indicators on every success path, including those that posted
                    // no message.
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();

                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A network failure shows the empty-state layout with the network message. The
                    // handler's case 3 also finishes the pull states and closes the dialog. A failed
                    // load-more keeps the loaded list and steps the page number back.
                    refresh_rootview.finishRefresh();
                    // A failed load-more keeps the rows and only toasts; a failed refresh goes to
                    // case 3, which replaces the list with the network message.
                    if (index == -1) {
                        MyOrderActivity.this.currentPage--;
                        mPullRefreshView.onFooterLoadFinish();
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(MyOrderActivity.this, "宝亲！您的网络不给力哦");
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }
            }));
        } catch (Exception e) {

        }

    }

    /**
     * Asks RenterOrderHour/statusOrderCheck for the order's step before choosing a screen; the
     * dialog stays up until either callback runs.
     */
    private void getXiaoMaData(final String orderId, final String sort_id) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        String url = Constants.INTER + "RenterOrderHour/statusOrderCheck?";
        params.put("orderId", orderId);

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(MyOrderActivity.this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
            }

            @Override
            public void onSuccess(String responseString) {
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseString);
                    int status = jsonObject.optInt("status");
                    // Only status 1 leads anywhere; a missing status reads as 0 through optInt,
                    // and then the tap ends with the dialog closed and no screen opened.
                    if (status == 1) {
                        int step = jsonObject.optInt("step");
                        // Step 0 opens the hourly detail screen; any other step goes to
                        // XiaoMaOrderHelper for sort_id 113 or XiaoMiOrderHelper for 112 and 115.
                        if (step == 0) {
                            Intent intentNew = new Intent(MyOrderActivity.this, OrderDetailHourRentedActivity.class);
                            intentNew.putExtra("tradeId", orderId);
                            // Started without a request code, so coming back from this screen does
                            // not reload the list.
                            startActivity(intentNew);
                        } else {
                            if ("113".equals(sort_id)) {
                                XiaoMaOrderHelper.jumpPage(MyOrderActivity.this, step, orderId, true);
                            } else if ("112".equals(sort_id) || "115".equals(sort_id)) {
                                XiaoMiOrderHelper.jumpPage(MyOrderActivity.this, step, orderId, true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Handles the back layout and the bottom rent button; other registered views fall through the
     * switch and only get the trace calls.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.car_detail_back_lay:
                goBack();
                break;
            case R.id.goRentAcar:
                // The button opens the day-rent main screen only while its label reads 立即租车.
                if (goRentAcar.getText().toString().equals("立即租车")) {
                    intent = new Intent(this, RenterDayMainActivity.class);
                    startActivity(intent);
                    // This screen is closed after the day-rent screen is started.
                    ActivityManager.finishCurrent();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Pulling the scroll view reloads page 1 in replace mode, like the list header pull.
     */
    @Override
    public void onRefresh(PullDownScrollView view) {
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    /**
     * Any result for any request code reloads page 1 of the current tab when logged in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // The dialog is closed first and shown again only if a reload is actually started.
        loadDialog.dismiss();
        if (BJApplication.getShareData().isLogin) {
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }

    }

    @Override
    public void goBack() {
        super.goBack();
        // Resets the flag that a successful list response sets to 2.
        BaseApplication.getBaseMYIntance().MainFlag = 0;

    }

    /**
     * Each lifecycle hook reports to the NBS monitor before calling the superclass.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
