/*
 * Shows the logged-in member's car rental orders for one of five status tabs, ten orders per page,
 * from the MemberOrder/ChedongOrderList endpoint. A tab change, or the intent's "status" extra,
 * goes through initBottonLine. That method sets the shared status field, resets to page 1 and
 * requests data. A pull-down on either view and a return from a detail screen also reload page 1,
 * and a pull-up asks for the next page. The network callback parses orders into newList and the
 * three badge counts into fields, then posts a code to handler; the code decides how list, the
 * adapter and the empty-state view change.
 */
package com.dalribex.bjyx.activity.common.car;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.drivetest.OwnerOrderDetailActivity;
import com.dalribex.bjyx.adapter.OrderAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.Order;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @category 车辆订单管理
 */
public class OrdersMgrActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Each annotated view field is looked up by the id in its annotation; onCreate only touches
     * them after setContentView.
     */
    @AbIocView(id = R.id.mPullRefreshView_reservation)
    private AbPullToRefreshView mPullRefreshView;
    @AbIocView(id = R.id.resvermangelistview_reservation)
    private ListView mAbPullListView;
    @AbIocView(id = R.id.mRbtnGroup)
    private RadioGroup mRbtnGroup;
    @AbIocView(id = R.id.rbtn1)
    private RadioButton rbtn1;
    @AbIocView(id = R.id.rbtn2)
    private RadioButton rbtn2;
    @AbIocView(id = R.id.rbtn3)
    private RadioButton rbtn3;
    @AbIocView(id = R.id.rbtn4)
    private RadioButton rbtn4;
    @AbIocView(id = R.id.rbtn5)
    private RadioButton rbtn5;
    /**
     * Empty-state view, shown in place of mPullRefreshView when a reload returns no orders or a
     * request fails; pulling it down also reloads page 1.
     */
    @AbIocView(id = R.id.refresh_root)
    private PullDownScrollView refresh_rootview;
    @AbIocView(id = R.id.daichuli_count1)
    private TextView daichuli_count;
    @AbIocView(id = R.id.jinxing_count1)
    private TextView jinxing_count;
    @AbIocView(id = R.id.pingjia_count1)
    private TextView pingjia_count;
    /**
     * Holds the current tab's "no orders" text, which the error and server-message cases overwrite
     * until initBottonLine sets it again.
     */
    @AbIocView(id = R.id.jiake_noresult_title)
    private TextView noresult_title_txt;
    /**
     * Page numbers start at 1; every reload resets to 1 and each footer load adds one before
     * requesting.
     */
    private int currentPage = 1;
    private OrderAdapter myAdapter;
    /**
     * Backing list shared with myAdapter, so clearing or filling it and then notifying updates the
     * rows without a new adapter; it is changed only inside handleMessage.
     */
    private List<Order> list = new ArrayList();
    /**
     * The page most recently parsed; it is cleared at the start of each parse of an "orders" key,
     * so an empty page leaves it empty.
     */
    private List<Order> newList = new ArrayList();
    /**
     * Taken from the "id" extra and sent as rentId only when not empty.
     */
    private String rentContentId = "";
    /**
     * Status code sent with each request: 0 pending (default), 1 in progress, 2 completed, 3
     * cancelled, 4 awaiting review, as set in initBottonLine.
     */
    private int status = 1;
	/**
	 * Badge counts kept as the strings received, "0" until a successful response; the handler
	 * shows them through initTradCount.
	 */
	private String trade_ing_count = "0";
	private String wait_review_count = "0";
	private String trade_daichuli_count = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_ordersmgr);
        rentContentId = getIntent().getStringExtra("id");
        // When not logged in, nothing is wired and no request is made, so only the bare layout
        // shows.
        if (BJApplication.getMYIntance().isLogin) {
            initTitle();
            my_title.setText(R.string.reservation_manager);
            //下拉刷新
            mPullRefreshView.setPullRefreshEnable(true);
            //上拉加载更多
            mPullRefreshView.setLoadMoreEnable(true);
            // 设置进度条的样式
            mPullRefreshView.getHeaderView().setAnimationDrawable((AnimationDrawable) context.getResources().getDrawable(R.drawable.progress_40_round));
            mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
            // The adapter gets the same list object that later clear and addAll calls change.
            myAdapter = new OrderAdapter(this, list);
            mAbPullListView.setAdapter(myAdapter);
            refresh_rootview.setRefreshListener(this);
            refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
            mPullRefreshView.setOnHeaderRefreshListener(this);
            mPullRefreshView.setOnFooterLoadListener(this);
            mAbPullListView.setOnItemClickListener(this);
            mRbtnGroup.setOnCheckedChangeListener(this);
            // Checks the matching tab and starts the first load; with no "status" extra, 0 selects
            // the pending tab.
            initBottonLine(getIntent().getIntExtra("status", 0));
        }
    }

    /**
     * Shows a badge for a count string: "7" shows "7", "120" shows "...", and "0" or a negative
     * number hides it. A non-numeric string throws NumberFormatException.
     */
    private void initTradCountTodo(String count, TextView txt) {
        if (Integer.parseInt(count) > 0) {
            txt.setVisibility(View.VISIBLE);
            if (Integer.parseInt(count) > 99) {
                txt.setText("...");
            } else {
                txt.setText(count);
            }
        } else {
            txt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Index -1 tells the handler to append this page to list rather than replace it.
        currentPage++;
        getDataList(currentPage, -1);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Index 1 tells the handler to replace list with the first page.
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // A rent_type of 2 opens OwnerOrderDetailActivity and any other number opens
        // DetailsCarOrderActivity. Both use request code 1001, which onActivityResult answers with
        // a reload. A non-numeric rent_type throws NumberFormatException here.
        Order item = list.get(position);
    	if(Integer.parseInt(item.getRent_type())==2){
			startActivityForResult(new Intent(this, OwnerOrderDetailActivity.class).putExtra("orderId", item.getOrder_id()).putExtra("isBak", "0"), 1001);
		}else{
			startActivityForResult(new Intent(context, DetailsCarOrderActivity.class).putExtra("orderId", list.get(position).getOrder_id()).putExtra("isCheDong", true).putExtra("rentType", list.get(position).getRent_type()), 1001);
		}
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Button order and status code differ: rbtn2 is 1, rbtn3 is 4, rbtn4 is 2, rbtn5 is 3, and
        // rbtn1 or any other id is 0.
        switch (i) {
            case R.id.rbtn2:
                initBottonLine(1);
                break;
            case R.id.rbtn3:
                initBottonLine(4);
                break;
            case R.id.rbtn4:
                initBottonLine(2);
                break;
            case R.id.rbtn5:
                initBottonLine(3);
                break;
            default:
                initBottonLine(0);
                break;
        }
    }

    /**
     * Sends a GET for one page of orders in the current status; index is passed through unchanged
     * as the handler message code (1 replace, -1 append).
     */
    private void getDataList(int page, final int index) {
        RequestParams requestParams = new RequestParams();
        String url = Constants.INTER + "MemberOrder/ChedongOrderList?";
        if (!AbStrUtil.isEmpty(rentContentId)) {
            requestParams.put("rentId", rentContentId);
        }
        requestParams.put("status", "" + status);
        requestParams.put("page", "" + page);
        // Page size is fixed at ten orders.
        requestParams.put("pagelimit", "10");
        // The params go through ParamsUtil.getSignParams with method "get" before sending. The
        // request is handed to loadDialog so the dialog is tied to it.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
            	loadDialog.dismiss();
                // The pull-down indicator is finished on every response, before the body is
                // examined.
                refresh_rootview.finishRefresh();
                // A body whose error_code is 4004, 4001 or 5000 ends the
                // session: login state is cleared and message 2 sends the user to login.
                if (content.indexOf("error_code") > 0 && ParamsUtil.isOtherLoginCode(content)) {
                    BJApplication.getInstance().mUser.clearLogin();
                    BJApplication.getMYIntance().isLogin = false;
                    Message msg = new Message();
                    Bundle blde = new Bundle();
                    try {
                        // If the body has no readable "info", the exception is only printed and no
                        // message is sent, so the user is not sent to login.
                        blde.putString("content", NBSJSONObjectInstrumentation.init(content).getString("info"));
                        msg.setData(blde);
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        // A status above 0 means success. The three counts are read with
                        // getString, so a missing key throws and ends in message 3.
                        if (object.getInt("status") > 0) {
                        	trade_ing_count = object.getString("trade_ing_count");
                        	wait_review_count = object.getString("wait_review_count");
                        	trade_daichuli_count = object.getString("wait_handle_count");
                            // Without an "orders" key no message is posted, so neither the list
                            // nor the badges change even though the count fields were updated.
                            if (object.has("orders")) {
                                newList.clear();
                                // An empty string value or a zero-length array skips parsing,
                                // leaving newList empty; code 1 then shows the empty view, and
                                // code -1 leaves list as it was.
                                if (!AbStrUtil.isEmpty(object.get("orders").toString())) {
                                    JSONArray jsonAry = object.getJSONArray("orders");
                                    if (jsonAry.length() > 0) {
                                        Order myNews = null;
                                        for (int i = 0; i < jsonAry.length(); i++) {
                                            JSONObject obj = jsonAry.getJSONObject(i);
                                            myNews = new Order();
                                            myNews.setEarnest_time(obj.optString("earnest_time"));
                                            myNews.setTotal_fee(obj.optString("total_fee"));
                                            myNews.setStatus(obj.optString("status"));
                                            myNews.setOrder_id(obj.optString("order_id"));
                                            myNews.setOrder_no(obj.optString("order_no"));
                                            myNews.setBegin_time(obj.optString("begin_time"));
                                            myNews.setEnd_time(obj.optString("end_time"));
                                            myNews.setStatus_desc(obj.optString("status_desc"));
                                            myNews.setPicture(obj.optString("picture"));
                                            myNews.setUser_nick(obj.optString("user_nick"));
                                            myNews.setPlate_no(obj.optString("plate_no"));
                                            myNews.setRent_type(obj.optString("rent_type"));
                                            myNews.setHand_over_state(obj.optString("hand_over_state"));
                                            myNews.setPay_status(obj.optInt("pay_status"));
                                            myNews.setShop_brand(obj.optString("shop_brand"));
                                            myNews.setCar_model_name(obj.optString("car_model_name"));
                                            // rent_info arrives as a nested object read through
                                            // its string form, or an empty one when absent; its
                                            // pay_status goes into RentInfo's status.
                                            String rentInfoStr = obj.optString("rent_info");
                                            JSONObject rent_infoObj = AbStrUtil.isEmpty(rentInfoStr) ? new JSONObject() : NBSJSONObjectInstrumentation.init(rentInfoStr);
                                            Order.RentInfo rentInfo=new Order.RentInfo();
                                            rentInfo.setStatus(rent_infoObj.optInt("pay_status"));
                                            rentInfo.setStatus_desc(rent_infoObj.optString("status_desc"));
                                            myNews.setRent_info(rentInfo);
                                            newList.add(myNews);
                                        }
                                    }
                                }
                                // List and adapter changes happen in handleMessage, not in this
                                // callback.
                                handler.sendEmptyMessage(index);
                            }
                        } else {
                            // A status of 0 or below shows the server's "info", with a prefix, in
                            // the empty view through code 4.
                            Message msg = new Message();
                            Bundle blde = new Bundle();
                            blde.putString("content", "宝亲！" + object.getString("info"));
                            msg.setData(blde);
                            msg.what = 4;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parsing error is shown as the network-error state.
                        handler.sendEmptyMessage(3);
                    }
                // Both header and footer indicators are stopped after every branch, the re-login
                // one included.
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                refresh_rootview.finishRefresh();
                // A failed request shows the same network-error state as a parse error.
                handler.sendEmptyMessage(3);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code of both detail launches; page 1 reloads whatever resultCode is
        // returned.
        if (requestCode == 1001) {
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    /**
     * Message codes: -1 append a page, 1 replace with page 1, 2 go to login, 3 network error, 4
     * server message. The loading dialog is dismissed first for every code.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
        	if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            switch (message.what) {
                case -1:
                    // An empty next page leaves list untouched, but the badges still refresh.
                    if (newList != null && newList.size() > 0) {
                        list.addAll(newList);
                        myAdapter.notifyDataSetChanged();
                    }
					initTradCount();
                    break;
                case 1:
                    // A non-empty page 1 shows the list and hides the empty view; an empty one
                    // clears list and shows the empty view with the tab's text.
                    if (newList != null && newList.size() > 0) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        refresh_rootview.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(newList);
                    } else {
                        mPullRefreshView.setVisibility(View.GONE);
                        refresh_rootview.setVisibility(View.VISIBLE);
                        list.clear();
                    }
                    myAdapter.notifyDataSetChanged();
					initTradCount();
                    break;
                case 2:
                    // Shows the server's message, opens login and finishes this screen through
                    // ActivityManager.
                    ToastUtil.showBottomtoast(context, message.getData().getString("content"));
                    startActivity(new Intent(context, LoginActivity.class));
                    ActivityManager.finishCurrent();
                    break;
                case 3:
                    // Stops both indicators again, since code 3 also comes from onFailure, and
                    // replaces the empty-state text with the network message.
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    mPullRefreshView.setVisibility(View.GONE);
                    refresh_rootview.setVisibility(View.VISIBLE);
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;
                case 4:
                    mPullRefreshView.setVisibility(View.GONE);
                    refresh_rootview.setVisibility(View.VISIBLE);
                    noresult_title_txt.setText(message.getData().getString("content"));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }

		/**
		 * 初始化交易相关数量提示
		 */
		private void initTradCount() {
			initTradCountTodo(trade_daichuli_count, daichuli_count);//待处理
			initTradCountTodo(trade_ing_count, jinxing_count);//进行中
			initTradCountTodo(wait_review_count, pingjia_count);//待评价
		}
    });

    private void initBottonLine(int index) {
        // status must be set before getDataList, which sends it as the "status" parameter.
        status = index;
        switch (index) {
            case 1://进行中
                rbtn2.setChecked(true);
                noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");
                break;
            case 2://已完成
                rbtn4.setChecked(true);
                noresult_title_txt.setText("宝亲！您还没有已完成的订单哦");
                break;
            case 3://已取消
                rbtn5.setChecked(true);
                noresult_title_txt.setText("宝亲！您还没有已取消的订单哦");
                break;
            case 4://待评价
                rbtn3.setChecked(true);
                noresult_title_txt.setText("宝亲！您还没有待评价的订单哦");
                break;
            default: //待处理
                rbtn1.setChecked(true);
                noresult_title_txt.setText("宝亲！您还没有待处理的订单哦");
                break;
        }
        // Each tab change shows the loading dialog and replaces the list with page 1 of that
        // status.
        loadDialog.show();
        currentPage = 1;
        getDataList(currentPage, 1);
    }

}
