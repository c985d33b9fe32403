/*
 * Shows the user's long-term rental orders in a paged list with pull-to-refresh and load-more.
 * doBusiness wires the views and listeners, then asks for page 1. Every fetch goes through
 * getDataList, which sends a signed GET for ten orders, parses the reply into newList and posts a
 * message code to the handler. The handler replaces the rows (code 1), appends them (code -1), or
 * shows an empty, error or re-login state. currentPage is shared by the header, footer,
 * scroll-view and activity-result paths, and it is rolled back when a load-more fails.
 */
package com.dalribex.bjyx.activity.common.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.MyOrderActivity;
import com.dalribex.bjyx.activity.user.my.longRentOrderDetailsActivity;
import com.dalribex.bjyx.adapter.LongOrderListAdapter;
import com.dalribex.bjyx.model.LongOrderListData;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.DingdanGuideView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class LongRentOrderActivity extends AbstractBaseActivity implements View.OnClickListener, PullDownScrollView.PullRefreshListener {


    TextView noresult_title_txt;
    LinearLayout lay_null;
    PullDownScrollView refresh_rootview;

    Button goRentAcar;
    private ListView mAbPullListView;
    private PullToRefreshView mPullRefreshView;

    /**
     * A 1-based page number sent as "page". Each refresh path resets it to 1 and a footer load
     * increments it. A failed footer load decrements it, so a retry asks for the same page again.
     */
    private int currentPage = 1;
    private int urlstatus = 1;

    /**
     * The displayed rows. The handler changes this list in place and then calls
     * notifyDataSetChanged, and item clicks index into it by position, so it must stay in step
     * with what the ListView shows.
     */
    List<LongOrderListData> list;
    /**
     * Carries the last parsed page from the request callback to the handler. It is null until a
     * page has been parsed and is cleared after each use.
     */
    List<LongOrderListData> newList;
    private LongOrderListAdapter longOrderListD;
    private RelativeLayout my_titleLay;
    private ScrollView mScrollView;

    /**
     * Every request is attached to this dialog, and the handler dismisses it whenever a message
     * arrives.
     */
    private ActivityDialog loadDialog;
    private DingdanGuideView dingdanGuideView;
    private LinearLayout scrollView_inner;
    private LinearLayout guideLl;

    @Override
    public int bindLayout() {
        return R.layout.long_reservation_order_main;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("长租订单");
        my_title_imgBtn.setVisibility(View.GONE);
        my_titleLay = (RelativeLayout) findViewById(R.id.my_titleLay);

        refresh_rootview = (PullDownScrollView) findViewById(R.id.refresh_root);
        lay_null = (LinearLayout) findViewById(R.id.jiake_noresult_lay);
        noresult_title_txt = (TextView) findViewById(R.id.jiake_noresult_title);
        goRentAcar = (Button) findViewById(R.id.goRentAcar);
        goRentAcar.setText("立即租车");
        guideLl = (LinearLayout) findViewById(R.id.guide_long_dingdan_ll);
        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullListView = (ListView) findViewById(R.id.resvermangelistview);

    }

    @Override
    public void doBusiness(Context mContext) {
        // This must be created before the getDataList call at the end of this method, which calls
        // loadDialog.setRequest.
        loadDialog = Loading.transparentLoadingDialog(this);

        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));

        goRentAcar.setOnClickListener(this);
        noresult_title_txt.setOnClickListener(this);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLongClickable(true);

        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_refresh);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // The list is created before the adapter that is given it, so the handler and the adapter
        // work on the same instance.
        list = new ArrayList<>();
        dingdanGuideView = new DingdanGuideView(this, mContextView);
        longOrderListD = new LongOrderListAdapter(this, list, mPullRefreshView);
        mAbPullListView.setAdapter(longOrderListD);
        // Lets a fling to the bottom start a footer load, as well as a drag on the footer.
        mAbPullListView.setOnScrollListener(new ListViewScrollListener());
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull restarts at page 1 with pullType 1, so the handler replaces the
                // rows instead of appending.
                currentPage = 1;
                getDataList(currentPage, 1);
            }
        });


        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                // The page is advanced before the request is sent. For example, from page 2 this
                // asks for page 3, and if that fails onFailure puts currentPage back to 2.
                currentPage++;
                getDataList(currentPage, -1);
            }
        });

        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                MobclickAgent.onEvent(LongRentOrderActivity.this, "long_orderlist");

                // The position indexes list directly, which holds only while list matches the
                // adapter's rows.
                LongOrderListData m = list.get(position);
                Intent intent = new Intent(LongRentOrderActivity.this, longRentOrderDetailsActivity.class);
                String contract_id = m.getContract_id();
                intent.putExtra("contractId", contract_id);
                String contract_code = m.getContract_code();
                intent.putExtra("contractCode", contract_code);
                // onActivityResult does not check request code 1021. Any return reloads page 1 if
                // the user is still logged in.
                startActivityForResult(intent, 1021);

            }
        });

        // The final setVisibility leaves the title bar visible in either branch. The login state
        // only decides whether the guide row is hidden.
        if (!BJApplication.getShareData().isLogin) {
            my_titleLay.setVisibility(View.GONE);
            guideLl.setVisibility(View.GONE);
        } else {
            my_titleLay.setVisibility(View.GONE);
        }
        my_titleLay.setVisibility(View.VISIBLE);
        // The first load uses pullType 1, so an empty reply shows the no-orders panel.
        getDataList(currentPage, 1);
    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * pullType becomes the handler's message code: 1 replaces the rows and -1 appends a page. The
     * outcome is reported only through handler messages and the view finish calls.
     */
    private void getDataList(int page, int pullType) {

        try {


            if (BJApplication.getShareData().isLogin) {

            }
            RequestParams params = new RequestParams();
            // The page size is fixed at 10. ParamsUtil.getSignParams signs the params for a "get"
            // request before they are sent.
            String url = Constants.INTER + "MemberOrder/RenterLongRentList?";

            params.put("page", page + "");
            params.put("pageSize", "10");
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
                @Override
                public void onSuccess(String content) {
                    // This stops the scroll-view pull indicator on every success path, before the
                    // reply is inspected.
                    refresh_rootview.finishRefresh();
                    // A reply is parsed as order data unless its error_code is 4004, 4001 or
                    // 5000, which is treated as an expired login.
                    if (content.indexOf("error_code") <= 0 || !ParamsUtil.isOtherLoginCode(content)) {
                        try {

                            JSONObject json = new JSONObject(content);
                            int status = json.getInt("status");
                            // A status greater than 0 means success. If the "list" key is absent,
                            // no message is sent at all, and only the finish calls and the dialog
                            // dismissal below run.
                            if (status > 0) {
                                if (json.has("list")) {
                                    String jsonStr = json.get("list").toString();
                                    if (!StringUtil.isEmpty(jsonStr)) {
                                        JSONArray jsonArray = json.getJSONArray("list");
                                        if (jsonArray.length() > 0) {
                                            // The page is parsed only when the array has items.
                                            // Otherwise newList keeps its state from the last use,
                                            // which is cleared or still null, so code 1 shows the
                                            // empty panel and code -1 changes nothing.
                                            newList = JSON.parseArray(jsonArray.toString(), LongOrderListData.class);
                                        }
                                    }


                                    // The message code is pullType itself, so the handler knows
                                    // whether to replace or append.
                                    handler.sendEmptyMessage(pullType);
                                }
                            } else {
                                // A status of 0 or less shows the server's "info" text on the
                                // empty panel through code 4.
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("content", "宝亲！" + json.getString("info"));
                                msg.setData(bundle);
                                msg.what = 4;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            // A malformed reply is handled like a network failure: the load-more
                            // page is undone and the error panel is shown.
                            if (pullType == -1) currentPage--;
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        // 登录失效：清除登录状态并跳转登录页
                        BJApplication.getInstance().mUser.clearLogin();
                        // Clearing this flag makes onActivityResult skip the reload when the user
                        // comes back from the login page without signing in.
                        BJApplication.getShareData().isLogin = false;
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        // If the content cannot be parsed as JSON, the catch swallows the error.
                        // Neither the toast nor the login page appears, even though the login
                        // state has already been cleared.
                        try {
                            // The reason shown to the user comes from "info"; without it an empty
                            // message is shown and the login page still opens.
                            bundle.putString("content", NBSJSONObjectInstrumentation.init(content).optString("info"));
                            msg.setData(bundle);
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } catch (Exception e) {

                        }

                    }

                    // Both header and footer animations are ended on every success path, whichever
                    // kind of pull started the request.
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();

                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {

                    refresh_rootview.finishRefresh();
                    // This mirrors the parse-failure path: the footer page is rolled back and code
                    // 3 shows the network error panel.
                    if (pullType == -1) currentPage--;
                    handler.sendEmptyMessage(3);
                }

            }));

        } catch (Exception ex1) {
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the activity, so the view
     * changes below run there even though the request callbacks post to it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The loading dialog is closed for every message code, including error codes.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }

            switch (msg.what) {

                case -1: {//上拉加载更多
                    // An empty page leaves the rows unchanged. Nothing marks the end of the data,
                    // so another footer pull asks for the next page number.
                    if (null != newList && newList.size() > 0) {
                        list.addAll(newList);

                        longOrderListD.notifyDataSetChanged();//每次加载完成，刷新数据

                        newList.clear();//每次加载完成后，讲获取到的包含数据的list清空
                    }

                    break;
                }
                case 1: {//下拉刷新，加载的第一页数据
                    if (null != newList && newList.size() > 0) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.GONE);
                        // Clearing before adding makes a refresh replace earlier pages instead of
                        // repeating them.
                        list.clear();
                        list.addAll(newList);
                    } else {
                        mPullRefreshView.setVisibility(View.GONE);
                        goRentAcar.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.VISIBLE);
                        mPullRefreshView.setVisibility(View.GONE);
                        noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");
                        list.clear();
                    }
                    longOrderListD.notifyDataSetChanged();//每次加载完成，刷新数据

                    // The null check is needed because newList stays null until the first
                    // non-empty page is parsed.
                    if (null != newList) {
                        newList.clear();//每次下拉刷新完加载的第一页数据，都清空newlist
                    }

                    break;
                }

                case 2: {//登录失效，跳转登录页
                    ToastUtil.showBottomtoast(LongRentOrderActivity.this, msg.getData().getString("content"));
                    // The login page is opened for a result with code 1220. On return,
                    // onActivityResult reads the login flag to decide whether to reload.
                    RouteManager.Builder.create().path("/2/QuickLoginActivity").withBoolean("fromOrder", true).withReturn(1220).build(LongRentOrderActivity.this).navigation();
                    break;
                }
                case 3: {//网络和其他情况都失败
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    // The rent button is hidden on errors, so the error panel offers no action
                    // besides pulling to refresh.
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;
                }
                // Shows the server's "info" message, prefixed in getDataList, in place of the
                // list.
                case 4:
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText(msg.getData().getString("content"));
                    break;

            }

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_detail_back_lay:
                goBack();
                break;
            case R.id.goRentAcar:
                // The label is set once in initView, so this check passes whenever the button is
                // visible.
                if (goRentAcar.getText().toString().equals("立即租车")) {
                    // The flag is set and the broadcast (action plus position 0) is sent before
                    // this activity and MyOrderActivity are finished.
                    BJApplication.getMYIntance().AdvertForList = true;
                    Intent mIntentBiaozhi = new Intent();
                    mIntentBiaozhi.putExtra("position", 0);
                    mIntentBiaozhi.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
                    sendBroadcast(mIntentBiaozhi);
                    ActivityManager.finishCurrent();
                    ActivityManager.finishByActivityName(MyOrderActivity.class.getName());
                }
                break;
        }
    }


    public class ListViewScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        mPullRefreshView.footerLoadingFromExternal();
                    }
                    break;

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        }
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // A pull on the outer scroll view does the same as a header pull: page 1, replace the
        // rows.
        currentPage = 1;
        getDataList(currentPage, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // The dialog is dismissed first and shown again only when a reload is started, so a user
        // who is not logged in is not left with a spinner.
        loadDialog.dismiss();
        if (!BJApplication.getShareData().isLogin) {
            guideLl.setVisibility(View.GONE);
        } else {
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }
    }

}
