/*
 * Shows the member's coin balance and a paged list of coin records fetched from the
 * MemberCoin/index endpoint. initView wires the views and requests page 1. When scrolling stops
 * with the last row fully visible, beginFootRefreshingData advances curPage and calls getData
 * again. getData's callback appends each non-empty page to logList and rebuilds the adapter while
 * keeping the scroll offset. On an empty page or a failure it steps curPage back, so the same page
 * is asked for next time. The isResfreshing flag is shared by the scroll listener and both
 * callbacks, and blocks scroll-triggered loads while a request is in flight.
 */
package com.dalribex.bjyx.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.adapter.DetailRecordAdapter;
import com.dalribex.bjyx.model.MyBabyMoneyModel;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的宝币
 */
@NBSInstrumented
public class BabyMoneyActivity extends AbstractBaseActivity implements TraceFieldInterface {
    private TextView prepaid_buy_text;
    private DetailRecordAdapter mAdapter;
    private MyBabyMoneyModel myBabyMoneyModel ;
    private TextView baby_money_value_text;
    /**
     * Stays null until a successful response sets it, so a tap on the explain text before then
     * passes a null url extra.
     */
    private String coin_explain_url;//资金流水说明页面URL
    private ListView details_money_listView;
    private TextView baby_money_text_explain;
    private View no_detail_layout;
    private String mUserName = "";
    /**
     * Accumulates the rows of every page loaded so far; each new adapter is built over this same
     * list, so earlier pages stay shown.
     */
    private List<MyBabyMoneyModel.Logs> logList = new ArrayList<MyBabyMoneyModel.Logs>();
    /**
     * Holds the result of the latest bottom-edge check made when scrolling stopped.
     */
    private boolean flag = false;
    private View lisviewFooter;
    private TextView tvFooter;
    /**
     * Rows asked for per request, sent as pageSize.
     */
    private int pageSize = 10;
    /**
     * 1-based page of the last request; it is moved forward before a load and moved back when that
     * page comes back empty or fails.
     */
    private int curPage = 1;
    /**
     * True from the start of getData until either callback finishes; the scroll listener and
     * beginFootRefreshingData start no load while it is set.
     */
    private boolean isResfreshing = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_baby_money;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title_right.setVisibility(View.VISIBLE);
        my_title.setText("我的宝币");
        baby_money_value_text= (TextView) findViewById(R.id.baby_money_value_text);
        baby_money_text_explain= (TextView) findViewById(R.id.baby_money_text_explain);
        prepaid_buy_text= (TextView) findViewById(R.id.prepaid_buy_text);
        details_money_listView= (ListView) findViewById(R.id.details_money_listView);
        no_detail_layout=findViewById(R.id.no_detail_layout);
        // Inflated without a parent so it can be added to and removed from the list as a footer
        // view.
        lisviewFooter= LayoutInflater.from(this).inflate(R.layout.list_footer,null);
        tvFooter= (TextView) lisviewFooter.findViewById(R.id.tvFooter);
        tvFooter.setText("加载中...");
        details_money_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // Only the idle state is checked, so a load starts once the drag or fling
                    // ends, not on every scroll frame.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        boolean result = isListViewReachBottomEdge(absListView);
                        flag = result;
                        if (flag && !isResfreshing) {
                            beginFootRefreshingData();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        baby_money_text_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracing enter and exit calls wrap the handler body; the explain page opens
                // with whatever URL the last successful response supplied.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //说明页面
                startActivity(new Intent(context, UrlIntentDefaultActivity.class).putExtra("url",coin_explain_url));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        prepaid_buy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                //充值
                Intent intent = new Intent(BabyMoneyActivity.this,SelectMoneyActivity.class);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Loads page 1 right away, since curPage starts at 1.
        getData();
    }

    /**
     * Advances the page before calling getData, because getData reads curPage when it builds the
     * request; the footer is then shown with its loading text. With curPage at 1, reaching the
     * bottom asks for page=2&pageSize=10.
     */
    private void beginFootRefreshingData() {
        if (!isResfreshing) {
            isResfreshing = true;
            tvFooter.setText("加载中...");
            curPage++;
            getData();
            setListFootLoadingView();
        }
    }

    private void removeListFootLoadingView(){
        details_money_listView.removeFooterView(lisviewFooter);

    }

    /**
     * Removes the footer first so repeated calls never add it twice.
     */
    private void setListFootLoadingView() {
        removeListFootLoadingView();
        details_money_listView.addFooterView(lisviewFooter);
    }

    /**
     * True only when the list's last position is visible and that row's bottom lies within the
     * list's height. getChildAt takes an index among visible children, hence last minus first:
     * with positions 5 to 9 visible out of 10, child 4 is checked, and a bottom of 790 in an
     * 800-pixel list gives true.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = ((listView.getHeight() >= bottomChildView.getBottom()) ? true : false);
        }
        return result;
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    /**
     * Sends a signed GET for curPage and pageSize; the page state is settled only when one of the
     * callbacks clears isResfreshing.
     */
    private void getData() {
        loadDialog.show();
        isResfreshing = true;
        RequestParams req = new RequestParams();
        req.put("page", curPage);
        req.put("pageSize", pageSize);
        LogUtil.i("sdsssaaa", "url-" + Constants.INTER + "MemberCoin/index" + "?-parms-" + req.toString());
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "MemberCoin/index?", ParamsUtil.getSignParams("get", req), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                LogUtil.i("sdsssaaa", "content-" + content);

                if (BabyMoneyActivity.this.loadDialog.isShowing()) {
                    BabyMoneyActivity.this.loadDialog.dismiss();
                }
                // Everything below is skipped when ParamsUtil.isLoginByOtherActivity returns true
                // for the response.
                if (!ParamsUtil.isLoginByOtherActivity(content, BabyMoneyActivity.this)) {
                    myBabyMoneyModel = (MyBabyMoneyModel) Json2Util.parserJson2Object(content, MyBabyMoneyModel.class);
                    coin_explain_url = myBabyMoneyModel.coin_explain_url;
                    baby_money_value_text.setText(myBabyMoneyModel.total_amount);
                    // Longer totals get a smaller font: "12345" has five characters, so it drops
                    // to 13 (sp, setTextSize's default unit), while "9999" keeps the layout size.
                    if(baby_money_value_text.getText().toString().length()>4){
                        baby_money_value_text.setTextSize(13F);
                    }
                    if(myBabyMoneyModel.logs!=null&&myBabyMoneyModel.logs.size()>0){
                        logList.addAll(myBabyMoneyModel.logs);
                        // The first visible position and its top offset are read before setAdapter
                        // resets the scroll. setSelectionFromTop then restores them, so the rows
                        // the user was looking at stay in place after new rows are appended.
                        int firstPos = details_money_listView.getFirstVisiblePosition();
                        View firstChild = details_money_listView.getChildAt(0);
                        int firstTop = firstChild == null ? 0 : firstChild.getTop();
                        mAdapter = new DetailRecordAdapter(BabyMoneyActivity.this.context, logList);
                        details_money_listView.setAdapter(mAdapter);
                        details_money_listView.setSelectionFromTop(firstPos, firstTop);
                        no_detail_layout.setVisibility(View.GONE);
                    }else {
                        // An empty page means the end, and curPage is stepped back so a later
                        // bottom reach asks for the same page again; an empty page 3 leaves
                        // curPage at 2. The empty layout shows only when no row was ever loaded.
                        tvFooter.setText("没有更多数据了");
                        if (curPage > 1) {
                            curPage -= 1;
                        }
                        if (logList.isEmpty()) {
                            no_detail_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Keeps the page number at least 1.
                if (curPage == 0) {
                    curPage = 1;
                }
                // Cleared last, after the list and curPage are updated, so the next
                // scroll-triggered load sees the final page number.
                isResfreshing = false;
            }

            @Override
            public void onFailure(Throwable e, String data) {
                if (BabyMoneyActivity.this.loadDialog.isShowing()) {
                    BabyMoneyActivity.this.loadDialog.dismiss();
                }
                // A failed page is rolled back like an empty one so the next bottom reach retries
                // it; page 1 is never decremented.
                if (curPage > 1) {
                    curPage -= 1;
                }
                isResfreshing = false;
                ToastUtil.showBottomtoast(BabyMoneyActivity.this,"宝亲!您的网络不给力哦");
            }
        });
    }
    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing agent is told of each lifecycle event before the framework handler runs.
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
