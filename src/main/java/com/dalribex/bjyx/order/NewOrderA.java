/*
 * Shows the signed-in user's hourly rental orders in a paged list split by status tabs, with an
 * empty-state panel and a rental guide for users with no orders or no login. Every load goes
 * through getDataList, which sends a signed GET with the tab's status and a page number, keeps
 * only rent_type 3 rows, and hands them to the handler through newList with a message code: 1
 * replaces the list, -1 appends, 2 forces a new login, and 3 and 4 show an error. Tab changes,
 * both pull-to-refresh views and returns from launched screens restart at page 1.
 */
package com.dalribex.bjyx.order;

import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.ab.util.AbStrUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.drivetest.WaitOrderActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.activity.user.my.DetailsOrderActivity;
import com.dalribex.bjyx.my.NewReservationListD;
import com.dalribex.bjyx.my.ReservationData;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.LogPushUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.DingdanGuideView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.dalribex.xutils.bitmap.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click listener for its own back and rent buttons and the PullDownScrollView
 * refresh listener, so those events arrive through onClick and onRefresh below.
 */
public class NewOrderA extends AbstractBaseActivity implements View.OnClickListener, PullDownScrollView.PullRefreshListener {

    private BitmapUtils bitmapUtils;
    private NewReservationListD NewReservationListD;
    /**
     * Page last requested, starting at 1. Header refresh, tab changes, onRefresh and
     * onActivityResult reset it, footer loads add one, and getDataList itself moves it past pages
     * that hold no hourly orders.
     */
    private int currentPage = 1;
    /**
     * Status value sent to MemberOrder/Index. The tab listener maps tab1 to 1, tab2 to 2, tab3 to
     * 3 and tab4 to 4, and the last choice is reused by every later load.
     */
    private int urlstatus = 1;
    /**
     * Counts from the last successful response, kept as the server's strings and written into the
     * tab1 and tab4 labels by the handler.
     */
    private String trade_ing_count = "0";
    private String wait_review_count = "0";
    LinearLayout lay_null;
    RadioGroup group;
    Button goRentAcar;
    RelativeLayout my_titleLay;
    TextView noresult_title_txt;
    PullDownScrollView refresh_rootview;
    /**
     * Backing list shared with the adapter. Only the handler changes it, on the main thread, and
     * each change is followed by notifyDataSetChanged.
     */
    List<ReservationData> list;
    /**
     * Buffer filled by response parsing and drained by the handler. It is null until the first
     * parsed page and is left empty after each refresh or append pass, so a response that leaves
     * it untouched reads as no rows.
     */
    List<ReservationData> newList;
    private RadioButton radio_tab4, radio_tab1;
    private AbPullToRefreshView mPullRefreshView;
    private ListView mAbPullListView;
    private LinearLayout car_detail_back_lay;
    private ActivityDialog loadDialog;
    /**
     * 租车引导
     */
    private LinearLayout guideLl;
    private DingdanGuideView dingdanGuideView;

    /**
     * Filled from the response when the keys are present. rent_count is read with getInt, while
     * long_rent_count uses optInt, which yields 0 when the value is not a number.
     */
    private int rent_count = 0;
    private int long_rent_count = 0;


    @Override
    public int bindLayout() {
        return R.layout.my_reservation_management_main;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("我的订单(驾客)");
        my_title_imgBtn.setVisibility(View.GONE);
        // The right title button is hidden, but its text and click target are still set, so making
        // it visible is enough for it to open LongRentOrderA.
        my_title_right.setVisibility(View.GONE);
        my_title_right.setText("长租订单");
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewOrderA.this, LongRentOrderA.class);
                startActivity(intent);


            }
        });

        my_titleLay = (RelativeLayout) findViewById(R.id.my_titleLay);
        car_detail_back_lay = (LinearLayout) findViewById(R.id.car_detail_back_lay);
        refresh_rootview = (PullDownScrollView) findViewById(R.id.refresh_root);
        group = (RadioGroup) findViewById(R.id.r_info_choose_group);
        lay_null = (LinearLayout) findViewById(R.id.jiake_noresult_lay);
        noresult_title_txt = (TextView) findViewById(R.id.jiake_noresult_title);
        radio_tab1 = (RadioButton) findViewById(R.id.r_radio_tab1);
        radio_tab4 = (RadioButton) findViewById(R.id.r_radio_tab4);
        goRentAcar = (Button) findViewById(R.id.goRentAcar);
        guideLl = (LinearLayout) findViewById(R.id.guide_jiake_dingdan_ll);
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullListView = (ListView) findViewById(R.id.resvermangelistview);

    }

    @Override
    public void doBusiness(Context mContext) {
        // Created before any request, so getDataList can attach its request with setRequest and
        // the handler can dismiss it.
        loadDialog = Loading.transparentLoadingDialog(this);
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        car_detail_back_lay.setOnClickListener(this);
        goRentAcar.setOnClickListener(this);
        noresult_title_txt.setOnClickListener(this);
        bitmapUtils = BitmapHelp.getBitmapUtils(this);
        // Sets placeholder and failure images for row pictures. RGB_565 stores 2 bytes per pixel
        // instead of the 4 of ARGB_8888, halving bitmap memory for images without transparency.
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        //设置Loading样式
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLongClickable(true);
        //Loading Header
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        //Loading Footer
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        // list must exist before the adapter is built, because the adapter receives this same
        // instance and the handler clears and refills it in place rather than replacing it.
        list = new ArrayList<ReservationData>();
        dingdanGuideView = new DingdanGuideView(this, mContextView);

        NewReservationListD = new NewReservationListD(this, list, bitmapUtils, mPullRefreshView);
        mAbPullListView.setAdapter(NewReservationListD);
        // Passes scroll events to bitmapUtils so image loading can hold back while the list is
        // moving.
        mAbPullListView.setOnScrollListener(
                new PauseOnScrollListener(bitmapUtils, true, true));
        // Sets MainFlag to 0 before opening MainActivity and finishing this screen. The
        // empty-state rent button in onClick runs the same steps.
        dingdanGuideView.rentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BJApplication.getMYIntance().MainFlag = 0;
                startActivity(new Intent(NewOrderA.this, MainActivity.class));
                ActivityManager.finishCurrent();
                overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
            }
        });

        mPullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Pulling the header restarts at page 1 with code 1, so the handler replaces the
                // list instead of appending.
                currentPage = 1;
                getDataList(currentPage, 1);
            }
        });

        mPullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Footer load asks for the next page with code -1, so the handler appends. The
                // counter is raised before the request is sent.
                currentPage = currentPage + 1;
                getDataList(currentPage, -1);
            }
        });
        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                MobclickAgent.onEvent(NewOrderA.this, "ORDER_orderlist");
                // position indexes list directly, and list holds only the rows the handler copied
                // in.
                ReservationData NF = list.get(position);
                Intent intent = null;
                // rent_type 0 opens DetailsOrderActivity or OrderDetailDayRentedActivity depending on
                // order_version, and any other version opens nothing. Types 1, 2 and 3 each have
                // their own screen, and any other type is ignored. Since getDataList keeps only
                // rent_type 3, listed rows take the hourly branch.
                if (NF.getRent_type() == 0) {
                    if (NF.getOrder_version() == 0) {
                        intent = new Intent(NewOrderA.this,
                                DetailsOrderActivity.class);
                    } else if (NF.getOrder_version() == 1) {
                        intent = new Intent(NewOrderA.this,
                                OrderDetailDayRentedActivity.class);
                    }

                } else if (NF.getRent_type() == 1) {
                    intent = new Intent(NewOrderA.this,
                            DetailsOrderActivity.class);
                } else if (NF.getRent_type() == 3) {
                    intent = new Intent(NewOrderA.this,
                            OrderDetailHourRentedNewActivity.class);
                    // Hourly orders also carry the order id under tradeId, in addition to the
                    // shared extras added below.
                    intent.putExtra("tradeId", NF.getOrder_id());

                } else if (NF.getRent_type() == 2) {
                    intent = new Intent(NewOrderA.this,
                            WaitOrderActivity.class);
                    // Only this branch passes test_status.
                    intent.putExtra("test_status", NF.getTest_status());

                }

                // Each opened screen gets the same four extras. Request code 1021 routes the
                // return through onActivityResult, which reloads page 1 while the user is still
                // logged in.
                if (intent != null) {
                    intent.putExtra("orderId", NF.getOrder_id());
                    intent.putExtra("rent_id", NF.getRent_id());
                    intent.putExtra("order_num", NF.getOrder_num());
                    intent.putExtra("car_item_id", NF.getCar_item_id());
                    startActivityForResult(intent, 1021);
                }
            }

        });


        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.r_radio_tab1:
                        noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");
                        urlstatus = 1;
                        break;
                    case R.id.r_radio_tab2:
                        noresult_title_txt.setText("宝亲！您还没有已完成的订单哦");
                        urlstatus = 2;
                        break;
                    case R.id.r_radio_tab4:
                        noresult_title_txt.setText("宝亲！您还没有待评价的订单哦");
                        urlstatus = 4;
                        break;
                    case R.id.r_radio_tab3:
                        noresult_title_txt.setText("宝亲！您还没有已取消的订单哦");
                        urlstatus = 3;
                        break;

                    default:
                        break;
                }
                // Only a logged-in user triggers a load. For other users the tab change only swaps
                // the empty-state text. Each load shows the dialog and restarts at page 1 with
                // code 1.
                if (BJApplication.getMYIntance().isLogin) {
                    loadDialog.show();
                    currentPage = 1;
                    getDataList(currentPage, 1);

                }

            }
        });

        // Without a login, the guide is shown and no request is sent. With a login, checking tab1
        // fires the tab listener above, which performs the first load. The title bar stays hidden
        // until a response reports order_count above 0.
        if (!BJApplication.getMYIntance().isLogin) // 未登录
        {
            my_titleLay.setVisibility(View.GONE);
            guideLl.setVisibility(View.VISIBLE);
        } else {
            my_titleLay.setVisibility(View.GONE);
            radio_tab1.setChecked(true);
        }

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

    /**
     * Reports false to the base class. Login for this screen is read from
     * BJApplication.getMYIntance().isLogin instead.
     */
    @Override
    public boolean isLogin() {
        return false;
    }


    private void getDataList(final int page, final int index) {

        try {
            // Hides the guide before the request. The response shows it again when order_count is
            // 0.
            if (BJApplication.getMYIntance().isLogin) {
                guideLl.setVisibility(View.GONE);
            }
            RequestParams params = new RequestParams();
            String url = Constants.INTER + "MemberOrder/Index?";
            // The query carries status, page and a fixed pagelimit of 10, and is signed by
            // ParamsUtil.getSignParams for a GET.
            params.put("status", urlstatus + "");
            params.put("page", page + "");
            params.put("pagelimit", 10 + "");

            // The request handle is given to loadDialog. The callbacks below leave most UI changes
            // to the handler through message codes.
            loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", params),
                    new HttpResponseHandlerS() {
                        @Override
                        public void onSuccess(String content) {
                            // Stops the PullDownScrollView spinner first, whatever the body holds.
                            refresh_rootview.finishRefresh();
                            // The body counts as a lost login when "error_code" appears after its
                            // first character and any of "4004", "4001" or "5000" also appears
                            // after its first character. The match runs on raw text before any
                            // JSON parsing. The stored login is then cleared, and code 2 carries
                            // the server's info text to the handler.
                            if ((content.indexOf("error_code") > 0)
                                    && ((content.indexOf("4004") > 0)
                                    || (content.indexOf("4001") > 0) || (content
                                    .indexOf("5000") > 0))) {

                                BJApplication.getInstance().mUser.clearLogin();
                                BJApplication.getMYIntance().isLogin = false;
                                Message msg = new Message();
                                Bundle blde = new Bundle();
                                try {
                                    blde.putString("content",
                                            new JSONObject(content)
                                                    .getString("info"));
                                    msg.setData(blde);
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    LogPushUtil.commitCrashLog(NewOrderA.this,e);
                                }

                            } else {
                                // Every other body sets MainFlag to 2 before parsing, even if
                                // parsing then fails.
                                BJApplication.getMYIntance().MainFlag = 2;
                                try {
                                    JSONObject object = new JSONObject(
                                            content);
                                    // A status above 0 is treated as success. Any other value
                                    // sends code 4 with the server's info text, prefixed in the
                                    // string below.
                                    if (object.getInt("status") > 0) {
                                        // order_count decides between the title bar with tabs and
                                        // the rental guide, whatever the current page holds.
                                        if (object.getInt("order_count") > 0) {
                                            my_titleLay.setVisibility(View.VISIBLE);
                                            guideLl.setVisibility(View.GONE);
                                        } else {
                                            my_titleLay.setVisibility(View.GONE);
                                            guideLl.setVisibility(View.VISIBLE);
                                        }
                                        trade_ing_count = object
                                                .getString("trade_ing_count");
                                        wait_review_count = object
                                                .getString("wait_review_count");
                                        if (object.has("rent_count")) {
                                            rent_count = object.getInt("rent_count");
                                        }
                                        if (object.has("long_rent_count")) {
                                            long_rent_count = object.optInt("long_rent_count");
                                        }


                                        // orders is optional. If it is absent or its text is
                                        // empty, newList keeps what the handler left, normally
                                        // empty, so code 1 shows the empty state and code -1 adds
                                        // nothing. A literal null value parses an empty JSONArray
                                        // into an empty newList.
                                        if (object.has("orders")) {
                                            if (!AbStrUtil.isEmpty(object.get(
                                                    "orders").toString())) {
                                                JSONArray jsonArray = new JSONArray();
                                                if (object.get("orders").toString()
                                                        .equals("null")) {
                                                    newList = JSON.parseArray(
                                                            jsonArray.toString(),
                                                            ReservationData.class);
                                                } else {
                                                    jsonArray = object
                                                            .getJSONArray("orders");
                                                    // An empty orders array also leaves newList
                                                    // untouched and goes straight on to the handler
                                                    // message.
                                                    if (jsonArray.length() > 0) {
                                                        newList = JSON.parseArray(
                                                                jsonArray.toString(),
                                                                ReservationData.class);

                                                        // 只保留时租订单
                                                        List<ReservationData> tempList = new ArrayList<ReservationData>();
                                                        // Only rent_type 3 survives. A page of 10 orders
                                                        // with 4 hourly ones yields 4 rows. A page with none
                                                        // is passed over: the next page is fetched in its place.
                                                        for (int i = 0; i < newList.size(); i++) {

                                                            ReservationData nd = newList.get(i);
                                                            if(nd.getRent_type()==3) {
                                                                tempList.add(nd);
                                                            }
                                                        }

                                                        // If filtering leaves nothing, the next page is
                                                        // requested with the same code and this response
                                                        // returns early. The header and footer spinners and
                                                        // the dialog stay until that later response arrives.
                                                        // For example, a page 1 without hourly orders leads
                                                        // to page 2 with code 1, and the handler replaces
                                                        // the list with page 2's rows.
                                                        newList = tempList;
                                                        if (newList.isEmpty()) {
                                                            currentPage = page + 1;
                                                            getDataList(currentPage, index);
                                                            return;
                                                        }

                                                    }
                                                }
                                            }
                                            // Sends the caller's code, 1 or -1, on the success
                                            // path only. A parse error in this block is logged and
                                            // sends nothing.
                                            handler.sendEmptyMessage(index);
                                        }
                                    } else {
                                        Message msg = new Message();
                                        Bundle blde = new Bundle();
                                        blde.putString("content",
                                                "宝亲！" + object.getString("info"));
                                        msg.setData(blde);
                                        msg.what = 4;
                                        handler.sendMessage(msg);
                                    }

                                } catch (Exception e) {
                                    LogPushUtil.commitCrashLog(NewOrderA.this,e);
                                }
                            }

                            // Header and footer states end on every path that reaches here,
                            // including lost-login and error replies. The dialog is dismissed here
                            // and again in the handler.
                            mPullRefreshView.onHeaderRefreshFinish();
                            mPullRefreshView.onFooterLoadFinish();

                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // onFailure does not finish the header or footer itself; handler case
                            // 3 does.
                            refresh_rootview.finishRefresh();
                            handler.sendEmptyMessage(3);
                        }

                    }));
        } catch (Exception e) {
        }

    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so its
     * messages run there. Every message first dismisses the loading dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                case 1:// 刷新
                    // A non-empty page replaces all rows and hides the empty panel. Otherwise the
                    // list is cleared and the empty panel shows the text last set by the tab
                    // listener.
                    if (newList != null && newList.size() > 0) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.GONE);
                        goRentAcar.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(newList);
                    } else {

                        mPullRefreshView.setVisibility(View.GONE);
                        // The rent button appears only on tab1. On other tabs an empty page shows
                        // only the empty-state text.
                        if (radio_tab1.isChecked()) {
                            goRentAcar.setText("立即租车");
                            goRentAcar.setVisibility(View.VISIBLE);
                        }
                        lay_null.setVisibility(View.VISIBLE);
                        mPullRefreshView.setVisibility(View.GONE);
                        list.clear();

                    }
                    // newList is cleared after its rows are copied, so it cannot be copied twice
                    // by a later message.
                    NewReservationListD.notifyDataSetChanged();
                    if (newList != null) {
                        newList.clear();
                    }


                    // Tab labels show the counts in orange through HTML font markup, for example a
                    // count of "3" gives a label ending in (3).
                    radio_tab1.setText(Html
                            .fromHtml("进行中<font color='#F08519'>("
                                    + trade_ing_count + ")</font>"));
                    radio_tab4.setText(Html
                            .fromHtml("待评价<font color='#F08519'>("
                                    + wait_review_count + ")</font>"));
                    break;
                case -1:// 加载

                    // An empty appended page leaves the current rows as they are. The counts in
                    // the labels are refreshed either way.
                    if (newList != null && newList.size() > 0) {
                        list.addAll(newList);
                        NewReservationListD.notifyDataSetChanged();
                        newList.clear();
                    }

                    radio_tab1.setText(Html
                            .fromHtml("进行中<font color='#F08519'>("
                                    + trade_ing_count + ")</font>"));
                    radio_tab4.setText(Html
                            .fromHtml("待评价<font color='#F08519'>("
                                    + wait_review_count + ")</font>"));

                    break;
                // Starts LoginActivity with fromOrder set and request code 1220. onActivityResult
                // then reloads if the login succeeded, or shows the guide if not.
                case 2: // 重新登陆
                    ToastUtil.showBottomtoast(NewOrderA.this, msg
                            .getData().getString("content"));
                    Intent inttReset = new Intent(NewOrderA.this, LoginActivity.class);
                    inttReset.putExtra("fromOrder", true);
                    startActivityForResult(inttReset, 1220);
                    break;
                // Request failure ends both pull states, because onFailure does not, and replaces
                // the empty-state text until the next tab change sets it back.
                case 3: // 请求失败-网络异常
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;
                // Shows the server's info text, prefixed in getDataList, in the empty-state panel.
                case 4: // 服务端返回失败信息
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);

                    noresult_title_txt.setText(msg.getData().getString(
                            "content"));
                    break;

                default:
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
                // The button only navigates when it carries the text that handler case 1 gives it
                // on tab1.
                if (goRentAcar.getText().toString().equals("立即租车")) {
                    BJApplication.getMYIntance().MainFlag = 0;
                    startActivity(new Intent(NewOrderA.this, MainActivity.class));
                    ActivityManager.finishCurrent();
                    overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                }
                break;


            default:
                break;
        }

    }


    @Override
    public void onRefresh(PullDownScrollView view) {
        // The PullDownScrollView refresh always reloads page 1 with code 1, like the header
        // refresh.
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Runs for any request code, including 1021 from order screens and 1220 from login. It
        // dismisses any open dialog, then reloads page 1 with code 1 only if the user is logged
        // in.
        loadDialog.dismiss();
        if (!BJApplication.getMYIntance().isLogin) // 未登录
        {
            my_titleLay.setVisibility(View.GONE);
            guideLl.setVisibility(View.VISIBLE);
        } else {
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }


    }


    @Override
    public void goBack(){
        super.goBack();
        // MainFlag is reset to 0 after the base class handles the back action.
        BJApplication.getMYIntance().MainFlag=0;
    }


}
