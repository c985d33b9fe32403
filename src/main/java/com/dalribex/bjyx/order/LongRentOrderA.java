/*
 * Shows the member's long-term rental orders as a paged list, fetched from the
 * MemberOrder/RenterLongRentList endpoint ten at a time. The pull gestures on two refresh widgets,
 * the initial load and any return from another screen all call getDataList. Its HTTP callbacks
 * parse the reply into the shared newList field and post a code to handler, which copies newList
 * into list (the adapter's data) and switches between the list and an empty or error panel. Page 1
 * replaces the rows, later pages append them, and a failed append rolls currentPage back. Replies
 * carrying certain error codes clear the login and open the login screen.
 */
package com.dalribex.bjyx.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.my.longOrderListD;
import com.dalribex.bjyx.my.longOrderListData;
import com.dalribex.bjyx.activity.user.my.longRentOrderDetailsActivity;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.DingdanGuideView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.dalribex.xutils.bitmap.PauseOnScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LongRentOrderA extends AbstractBaseActivity implements View.OnClickListener,
        PullDownScrollView.PullRefreshListener {
    /**
     * Transparent loading dialog that also holds the running request through setRequest; handler,
     * onSuccess and onActivityResult all dismiss it.
     */
    private ActivityDialog loadDialog;
    private ListView mAbPullListView;
    private AbPullToRefreshView mPullRefreshView;
    private ScrollView mScrollView;
    private LinearLayout scrollView_inner;
    /**
     * One-based page number sent as "page". It is reset to 1 by the header refresh, onRefresh and
     * onActivityResult. It is raised before a footer load and lowered again if that load fails, so
     * after pages 1 to 3 load and page 4 fails it is back at 3.
     */
    private int currentPage = 1;
    private BitmapUtils bitmapUtils;
    private longOrderListD longOrderListD;
    private DingdanGuideView dingdanGuideView;
    /**
     * list is the instance handed to the adapter in doBusiness and is only cleared and refilled,
     * never reassigned; newList holds the page parsed in onSuccess until handler copies it over
     * and clears it.
     */
    List<longOrderListData> list, newList;
    LinearLayout lay_null;
    private int urlstatus = 1;
    private RelativeLayout my_titleLay;
    Button goRentAcar;
    PullDownScrollView refresh_rootview;
    TextView noresult_title_txt;
    /**
     * Guide row, hidden in doBusiness and onActivityResult whenever the user is not logged in.
     */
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
        // The go-rent button's label is set here and matched again in onClick, so both strings
        // must stay identical or the button stops working.
        guideLl = (LinearLayout) findViewById(R.id.guide_long_dingdan_ll);
        // 刷新用
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        // 列表用
        mAbPullListView = (ListView) findViewById(R.id.resvermangelistview);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Created before anything else here because handler, getDataList and onActivityResult all
        // call it, and the first getDataList call comes at the end of this method.
        loadDialog = Loading.transparentLoadingDialog(this);
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        goRentAcar.setOnClickListener(this);
        noresult_title_txt.setOnClickListener(this);
        bitmapUtils = BitmapHelp.getBitmapUtils(this);
        // 加载中图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        // 加载失败图
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory of order
        // images at the cost of transparency.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // 设置刷新
        mPullRefreshView.setPullRefreshEnable(true);
        // 设置可长按
        mPullRefreshView.setLongClickable(true);
        // 设置头部和尾部刷新样式
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Must exist before the adapter is built, since the adapter and handler work on this same
        // instance.
        list = new ArrayList<longOrderListData>();
        dingdanGuideView = new DingdanGuideView(
                this, mContextView);
        longOrderListD = new longOrderListD(this, list, bitmapUtils,
                mPullRefreshView);
        mAbPullListView.setAdapter(longOrderListD);
        mAbPullListView.setOnScrollListener( new PauseOnScrollListener( bitmapUtils, true, true ));
        mPullRefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
                    public void onHeaderRefresh(AbPullToRefreshView arg0) {
                        // A header pull restarts at page 1 with code 1, so handler replaces the
                        // rows rather than adding to them.
                        currentPage = 1;
                        getDataList(currentPage, 1);
                    }
                });
        mPullRefreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
                    public void onFooterLoad(AbPullToRefreshView arg0) {
                        // The page is raised before the request; code -1 makes handler append, and
                        // a failure lowers currentPage again so the next pull retries the same
                        // page.
                        currentPage++;
                        getDataList(currentPage, -1);
                    }
                });
        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                MobclickAgent.onEvent(LongRentOrderA.this, "long_orderlist");
                // position is used directly as an index into list, which lines up with the adapter
                // rows as long as no header views are added to the ListView.
                longOrderListData NF = list
                        .get(position);
                Intent intent = new Intent(LongRentOrderA.this, longRentOrderDetailsActivity.class);
                String contractId = NF.getContract_id();
                intent.putExtra("contractId", contractId);
                String contractCode = NF.getContract_code();
                intent.putExtra("contractCode", contractCode);
                // onActivityResult does not check this request code, so returning from the details
                // screen reloads page 1 whenever the user is logged in.
                startActivityForResult(intent, 1021);
            }
        });
        // Both branches are overridden by the next call, which leaves my_titleLay visible either
        // way; only guideLl depends on the login state here.
        if (!BJApplication.getMYIntance().isLogin) {
            my_titleLay.setVisibility(View.GONE);
            guideLl.setVisibility(View.GONE);
        } else {
            my_titleLay.setVisibility(View.GONE);
        }
        my_titleLay.setVisibility(View.VISIBLE);
        getDataList(currentPage, 1);// 获取第一页数据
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
     * Created by the field initializer, so it posts to the thread that builds the activity. Codes:
     * 1 replaces the page, -1 appends, 2 forces a new login, 3 is a network or parse failure, 4
     * shows a server message. The dialog is dismissed first for every code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // A first page that is null or empty switches to the empty panel and shows the
                    // go-rent button instead of the list.
                    if (newList != null && newList.size() > 0) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.GONE);
                        goRentAcar.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(newList);
                    } else {
                        mPullRefreshView.setVisibility(View.GONE);
                        goRentAcar.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.VISIBLE);
                        mPullRefreshView.setVisibility(View.GONE);
                        noresult_title_txt
                                .setText("宝亲！您还没有进行中的订单哦");
                        list.clear();
                    }
                    longOrderListD.notifyDataSetChanged();
                    // Clearing after the copy matters because onSuccess only reassigns newList
                    // when the array has items. If a later reply has an empty array, newList is
                    // then still empty, and the empty panel shows instead of the old rows.
                    if (newList != null)
                        newList.clear();
                    break;
                case -1:
                    // In append mode an empty page changes nothing on screen and does not lower
                    // currentPage, so the next footer pull asks for the page after it.
                    if (newList != null && newList.size() > 0) {
                        list.addAll(newList);
                        longOrderListD.notifyDataSetChanged();
                        newList.clear();
                    }
                    break;
                case 2:
                    ToastUtil.showBottomtoast(LongRentOrderA.this, msg.getData().getString(
                            "content"));
                    // fromOrder marks where the login came from; when it returns, onActivityResult
                    // reloads page 1 if the login succeeded.
                    Intent intentReset = new Intent(LongRentOrderA.this, LoginActivity.class);
                    intentReset.putExtra("fromOrder", true);
                    startActivityForResult(intentReset, 1220);
                    break;
                case 3:
                    // Stops both pull indicators here because this code also arrives from
                    // onFailure, which does not stop them itself.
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
                    // The text already carries the greeting prefix added in onSuccess, so it is
                    // shown unchanged.
                    noresult_title_txt.setText(msg.getData().getString(
                            "content"));
                    break;
            }
        }
    };

    // 获取返回的数据
    private void getDataList(int pageNum, final int i) {
        // pageNum and a fixed page size of 10 go out as signed GET parameters, so page 3 asks for
        // the third block of ten. i is passed through unchanged as the handler code for a
        // successful parse: 1 to replace, -1 to append.
        try {
            if (BJApplication.getMYIntance().isLogin) {
            }
            RequestParams requestParams = new RequestParams();
            String url = Constants.INTER + "MemberOrder/RenterLongRentList?";
            requestParams.put("page", pageNum + "");
            requestParams.put("pageSize", "10");
            loadDialog
                    .setRequest(BJApplication
                            .getHttpClientProcessor()
                            .get(this,
                                    url,
                                    ParamsUtil.getSignParams("get",
                                            requestParams),
                                    new HttpResponseHandlerS() {
                                        @Override
                                        public void onSuccess(String arg2) {
                                            refresh_rootview.finishRefresh();
                                            // This is a substring test on the raw body:
                                            // "error_code" must appear after position 0, and 4004,
                                            // 4001 or 5000 anywhere. On a match, stored login data
                                            // and isLogin are cleared before the login screen
                                            // opens. If "info" is missing, an empty message is
                                            // shown and the redirect still happens.
                                            if (arg2.indexOf("error_code") > 0
                                                    && (arg2.indexOf("4004") > 0
                                                    || arg2.indexOf("4001") > 0
                                                    || arg2.indexOf("5000") > 0)) { // 清理登录数据
                                                // The login is cleared before the message is built,
                                                // so even if the body is not valid JSON the user is
                                                // already logged out; only the toast and redirect
                                                // are skipped then.
                                                BJApplication.getInstance().mUser
                                                        .clearLogin();
                                                BJApplication
                                                        .getMYIntance().isLogin = false;
                                                Message msg = new Message();
                                                Bundle blde = new Bundle();
                                                try {
                                                    JSONObject object = NBSJSONObjectInstrumentation
                                                            .init(arg2);
                                                    blde.putString(
                                                            "content",
                                                            object.optString("info"));
                                                    msg.setData(blde);
                                                    msg.what = 2;
                                                    handler.sendMessage(msg);
                                                } catch (Exception e) {
                                                }
                                            } else {
                                                try {
                                                    JSONObject object = NBSJSONObjectInstrumentation
                                                            .init(arg2);
                                                    // A status above 0 counts as success. If the "list"
                                                    // key is missing, no message is sent at all, so
                                                    // handler never runs and the rows stay as they were.
                                                    if (object.getInt("status") > 0) {
                                                        if (object.has("list")) {
                                                            if (!AbStrUtil
                                                                    .isEmpty(object
                                                                            .get("list")
                                                                            .toString())) {
                                                                JSONArray array = object
                                                                        .getJSONArray("list");
                                                                if (array
                                                                        .length() > 0) {
                                                                    // Each array element becomes one longOrderListData
                                                                    // through fastjson; an empty list string or empty
                                                                    // array skips this but still posts code i.
                                                                    newList = JSON.parseArray(
                                                                            array.toString(),
                                                                            longOrderListData.class);
                                                                }
                                                            }
                                                            handler.sendEmptyMessage(i);
                                                        }
                                                    } else {
                                                        Message msg = new Message();
                                                        Bundle blde = new Bundle();
                                                        // getString throws when "info" is missing, so such a
                                                        // reply falls into the catch below and is shown as
                                                        // code 3 instead.
                                                        blde.putString(
                                                                "content",
                                                                "宝亲！"
                                                                        + object.getString("info"));
                                                        msg.setData(blde);
                                                        msg.what = 4;
                                                        handler.sendMessage(msg);
                                                    }
                                                } catch (Exception e) {
                                                    // Any parse error in append mode undoes the page
                                                    // increment made by the footer listener before the
                                                    // failure is reported.
                                                    if (i == -1) {
                                                        currentPage--;
                                                    }
                                                    handler.sendEmptyMessage(3);
                                                }
                                            }
                                            // Runs after every successful response, including the
                                            // paths where parsing failed, so the pull
                                            // indicators never keep spinning.
                                            mPullRefreshView
                                                    .onHeaderRefreshFinish();
                                            mPullRefreshView
                                                    .onFooterLoadFinish();
                                            // The dialog is closed here as well as in handler,
                                            // because the response paths that post no message
                                            // would otherwise leave it open.
                                            if (loadDialog.isShowing()) {
                                                loadDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable arg0,
                                                              String arg1) {
                                            // Ends the outer pull-down animation; the inner pull
                                            // indicators are stopped by handler when it processes
                                            // code 3.
                                            refresh_rootview.finishRefresh();
                                            if (i == -1) {
                                                currentPage--;
                                            }
                                            handler.sendEmptyMessage(3);
                                        }
                                    }));
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_detail_back_lay:// 返回
                goBack();
                break;
            case R.id.goRentAcar:// 去租车
                // Only acts while the label still matches the text set in initView. It sets the
                // AdvertForList flag, broadcasts position 0 under the action "action", then closes
                // this screen and NewOrderA, sending the broadcast before either screen is closed.
                if (goRentAcar.getText().toString().equals("立即租车")) {
                    BJApplication.getMYIntance().AdvertForList = true;
                    Intent intent = new Intent();
                    intent.putExtra("position", 0);
                    intent.setAction("action");
                    sendBroadcast(intent);
                    ActivityManager.finishCurrent();
                    ActivityManager.finishByActivityName(NewOrderA.class.getName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // A pull on refresh_rootview reloads page 1 in replace mode; finishRefresh in both
        // response callbacks ends the gesture.
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    // 点击其他Activity的返回结果----
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        // Runs for every request code and result, including returns from the details and login
        // screens.
        super.onActivityResult(requestCode, resultCode, mIntent);
        // The dialog is dismissed first and shown again only when a reload starts, so it stays up
        // until handler or onSuccess closes it.
        loadDialog.dismiss();
        if (!BJApplication.getMYIntance().isLogin) {
            guideLl.setVisibility(View.GONE);
        } else {
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }
    }
}
