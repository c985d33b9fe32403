/*
 * Lists the user's invoiceable orders in pages of ten from MemberFinancial/getInvoiceOrderList and
 * tracks the checked total that decides whether submission is allowed. onCreate binds the views
 * and listener objects, installs InvoiceOrderAdapter with this activity as its check callback, and
 * loads page 1. Pull-down refresh resets currentPage to 1, while getAllInvoiceOrderList fetches
 * every order in one request with all=1. Both fetch paths share orderList and the adapter, and
 * both stop the list's header and footer spinners when a response arrives. The adapter reports the
 * checked sum through OnItemChecked, and setOrderIds rebuilds mOrderIds from the adapter's id
 * list.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.InvoiceOrderAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.Order;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of orders to invoice; checked orders add up to an amount, and submit opens
 * InvoiceApplyActivity with that amount, the joined order ids and the name passed in as
 * "userName".
 */
public class InvoiceOrderActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener, InvoiceOrderAdapter.OnItemCheckedListener {

    private ListView mListView;  // 订单列表
    InvoiceOrderAdapter mAdapter;
    PullToRefreshView mPullRefreshView = null;
    /**
     * Page requested by getInvoiceOrderList; starting at 1 makes the load in onCreate fetch the
     * first page, which replaces the list rather than appending to it.
     */
    int currentPage = 1;
    int Flag = 0;
    boolean FALGMORE = false;
    /** 全选：一次取回全部可开票订单并全部勾选 */
    boolean checkAllItem = false;
    /**
     * Null until the first status-1 response; page 1 and the fetch-all response replace it, and
     * later pages append to it.
     */
    List<Order> orderList;
    private MLoadingView londingView_rl;  //加载失败转圈
    private PullDownScrollView record_noresult;

    private LinearLayout mOperateLl;  // 底部按钮
    private TextView mAmountTv;  // 提交开票价格
    private Button mSubmitBtn;  // 提交开票按钮

    /**
     * Last checked total, rounded to two decimals by OnItemChecked; it stays 0.0 until the adapter
     * first reports a check.
     */
    double mAmount;
    /**
     * Stays empty until setOrderIds runs, which rebuilds it from scratch each time rather than
     * adding to the old value.
     */
    String mOrderIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_order);
        initTitle();
        my_title.setText("选择开票订单");
        mListView = (ListView) findViewById(R.id.invoice_order_lv);
        mOperateLl = (LinearLayout) findViewById(R.id.operate_invoice_order_ll);
        mAmountTv = (TextView) findViewById(R.id.amount_invoice_order_tv);
        mSubmitBtn = (Button) findViewById(R.id.submit_invoice_order_btn);
        record_noresult = (PullDownScrollView) findViewById(R.id.record_noresult);
        // Pulling the empty-result view calls onRefresh below, which reloads from page 1.
        record_noresult.setRefreshListener(this);
        record_noresult.setPullDownElastic(new PullDownElasticImp(this));//设置回弹效果
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        londingView_rl.setAgainInter(new InvoiceOrderRetryListener(this));
        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        //是否可以下拉刷新
        mPullRefreshView.setPullRefreshEnable(true);
        //是否可以上拉刷新
        mPullRefreshView.setLoadMoreEnable(true);
        //设置进度条的样式
        AnimationDrawable animationDrawable = (AnimationDrawable)
                getResources().getDrawable(R.drawable.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.setOnHeaderRefreshListener(new InvoiceOrderHeaderRefreshListener(this));
        mPullRefreshView.setOnFooterLoadListener(new InvoiceOrderFooterLoadListener(this));
        ((CheckBox) findViewById(R.id.check_all_invoice_order_cb)).setOnCheckedChangeListener(new InvoiceOrderCheckAllChangeListener(this));
        mListView.setOnItemClickListener(new InvoiceOrderDetailItemClickListener(this));
        mSubmitBtn.setOnClickListener(new InvoiceOrderSubmitClickListener(this));

        mAdapter = new InvoiceOrderAdapter(this);
        // Set before any data arrives so every check change reported by the adapter updates the
        // amount label and the submit button through OnItemChecked.
        mAdapter.setOnItemCheckedListener(this);
        mListView.setAdapter(mAdapter);
        // currentPage is still 1 here, so this first request loads page 1 and its rows go through
        // addFirstPageDatas.
        getInvoiceOrderList(0, "0");
    }

    /**
     * Every id is followed by a comma, e.g. ids 12 and 34 give "12,34,"; no checked orders give
     * "".
     */
    void setOrderIds() {
        mOrderIds = "";
        List<String> orderIdList = mAdapter.getOrderIdList();
        for (String orderId : orderIdList) {
            mOrderIds += orderId + ",";
        }
    }

    /**
     * Requests page currentPage with 10 rows, so callers must set currentPage before calling.
     */
    void getInvoiceOrderList(int Flag, String str) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        // Both values travel as strings, and ParamsUtil.getSignParams builds the GET parameters
        // from them.
        params.put("page", "" + currentPage);
        params.put("pageSize", "10");
        String url = Constants.INTER + "MemberFinancial/getInvoiceOrderList?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        // Spinners and the loading view are cleared before the login check, so
                        // even a response that is never parsed ends the pull-down, header and
                        // footer animations.
                        record_noresult.finishRefresh();
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        londingView_rl.setVisibility(View.GONE);
                        // When this returns true the body is not parsed and the list is left as it
                        // was.
                        boolean loginByOtherActivity = ParamsUtil.isLoginByOtherActivity(content, InvoiceOrderActivity.this);
                        if (!loginByOtherActivity) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(content);
                                // optInt yields 0 when status is missing, so such a response
                                // leaves the list and the empty view unchanged.
                                int status = jsonObject.optInt("status");
                                if (status == 1) {
                                    JSONArray list_array = jsonObject.optJSONArray("list");
                                    // The org.json array is turned back into text so fastjson can
                                    // bind each element to Order.
                                    List<Order> orders = com.alibaba.fastjson.JSONArray.parseArray(list_array.toString(), Order.class);
                                    // Page 1 goes through addFirstPageDatas and later pages
                                    // through addOtherPageDatas, so every refresh path resets
                                    // currentPage to 1 first.
                                    if (currentPage == 1) {
                                        orderList = orders;
                                        mAdapter.addFirstPageDatas(orders);
                                    } else {
                                        orderList.addAll(orders);
                                        mAdapter.addOtherPageDatas(orders);
                                    }
                                    // Hidden on any status-1 response, even when the list is
                                    // empty.
                                    record_noresult.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Shows the empty view and the retry view; retrying restarts from page 1.
                        record_noresult.setVisibility(View.VISIBLE);
                        record_noresult.finishRefresh();
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(InvoiceOrderActivity.this, "宝亲!您的网络不给力哦");
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * 全选：取回全部可开票订单（all=1），全部显示并勾选，金额为全部订单之和
     */
    void getAllInvoiceOrderList() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        // No page or pageSize is sent, unlike getInvoiceOrderList, and currentPage is left
        // untouched by this call.
        params.put("all", "1");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberFinancial/getInvoiceOrderList?",
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        londingView_rl.setVisibility(View.GONE);
                        // Returns early, leaving the list as it was, when the login check takes
                        // over the response.
                        if (ParamsUtil.isLoginByOtherActivity(content, InvoiceOrderActivity.this)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.optInt("status") == 1) {
                                orderList = com.alibaba.fastjson.JSONArray.parseArray(jsonObject.optJSONArray("list").toString(), Order.class);
                                // addFirstPageDatas replaces the rows with the full list, then
                                // addAllPageDatas gets the same list with all_amount, which falls
                                // back to 0 when the key is missing.
                                mAdapter.addFirstPageDatas(orderList);
                                mAdapter.addAllPageDatas(orderList, jsonObject.optDouble("all_amount", 0));
                                record_noresult.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Unlike getInvoiceOrderList, failure here shows only the retry view: no
                        // toast appears and the empty view keeps whatever visibility it had.
                        loadDialog.dismiss();
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * 小马单车订单先查询订单状态，再打开对应页面
     */
    void getXiaoMaData(final String orderId) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "RenterOrderHour/statusOrderCheck?",
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        // Starts as an empty object, so if the body fails to parse,
                        // optInt("status") returns 0 and no page is opened.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject = new JSONObject(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optInt("status") == 1) {
                            // The step from the response and the order id go to
                            // XiaoMaOrderHelper.jumpPage, which opens the page for that order.
                            XiaoMaOrderHelper.jumpPage(InvoiceOrderActivity.this, jsonObject.optInt("step"), orderId, true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Failure only closes the dialog; nothing opens and no message is shown.
                        loadDialog.dismiss();
                    }
                }));
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // Resetting to 1 makes the response replace the list through addFirstPageDatas instead of
        // appending to it.
        currentPage = 1;
        Flag = 0;
        getInvoiceOrderList(Flag, "0");
    }

    @Override
    public void OnItemChecked(double amount) {
        // 当选中多个时，根据选中的条数显示开票的金额
        mAmount = Double.parseDouble(String.format(Locale.US, "%.2f", amount));  // 保留两位小数
        // mAmount is a double, so 200.50 shows as "¥ 200.5".
        mAmountTv.setText("¥ " + mAmount); // 显示到最外层
        // 如果金额小于200，按钮不可点击
        if (amount < 200) {
            mSubmitBtn.setEnabled(false);
        } else {
            // 当金额不小于200时，提交开票按钮可点击
            mSubmitBtn.setEnabled(true);
        }
    }
}
