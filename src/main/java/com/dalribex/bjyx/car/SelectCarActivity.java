/*
 * Shows, in a grid, the cars that can be chosen for one rental order and hands the chosen car back
 * to the calling screen with result code 100. onResume, pull-down refresh, footer load and the
 * retry view all call GetRentCarList, which sends a signed GET carrying orderId and rentId. Its
 * success callback parses the reply into objects, fills the store, car and gear texts, and
 * rebuilds the grid adapter. A tap on a car copies that entry's fields into this activity's
 * fields, and the confirm button puts them into the result intent before closing.
 */
package com.dalribex.bjyx.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.SelectCarAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.SelectCarModel;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 选择车辆
 */
public class SelectCarActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullDownScrollView.PullRefreshListener {

    /**
     * Set to this in onCreate; it is cast to Activity for the login check and used for dialogs and
     * toasts.
     */
    private Context mContext;
    /**车辆列表*/
    @AbIocView(id = R.id.select_car_gridview)
    GridView mGridView;
    /**无记录*/
    private PullDownScrollView record_noresult;
    /**
     * Hidden after a successful load and shown after a failed one; its retry callback reloads the
     * first page.
     */
    private MLoadingView londingView_rl;
    /**门店名*/
    @AbIocView(id = R.id.store_name_text)
    TextView store_name_text;
    /**车名*/
    @AbIocView(id = R.id.car_name_text)
    TextView car_name_text;
    /**排挡*/
    @AbIocView(id = R.id.gears_text)
    TextView gears_text;
    /**适配器*/
    private SelectCarAdapter mAdapter = null;
    /**
     * Holds the last parsed reply, and onItemClick reads positions from its list; a load-more that
     * returns no cars puts the earlier reply back.
     */
    private SelectCarModel objects = new SelectCarModel();
    /**确定*/
    @AbIocView(id = R.id.releaseButton)
    Button releaseButton;
    /** * 下拉上拉刷新 */
    private AbPullToRefreshView mPullRefreshView = null;
    /**
     * Created in onCreate, before onResume first calls show; it also carries the running request
     * through setRequest.
     */
    public ActivityDialog loadDialog;
    /**当前页面*/
    private int currentPage = 1;
    /**刷新状态 0:下拉 1:上拉*/
    private int Flag = 0;
    /**
     * Becomes true when a load-more returns no cars; while true, footer loads stop advancing
     * currentPage. Header refresh and retry clear it, but onResume and onRefresh leave it as it
     * is.
     */
    private boolean FALGMORE = false;
    /**车牌号*/
    private String plate_no="";
    /**
     * orderId and rentId come from the launching intent and go into every list request;
     * getStringExtra yields null if an extra is absent.
     */
    private String orderId = "";
    private String rentId = "";
    private String carId="";
    /**
     * car_item_id and car_rent_Id stay null until a car is tapped, and the confirm button passes
     * them as they are.
     */
    private String car_item_id;
    private String car_rent_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before initData, and the first request is made in onResume,
        // which runs after onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        mContext = this;
        /**进度条*/
        loadDialog = Loading.transparentLoadingDialog(mContext);
        /**获取传递值*/
        rentId=getIntent().getStringExtra("rentId");
        orderId=getIntent().getStringExtra("orderId");
        initData();
    }

    public void initData() {
        // initTitle runs before my_title is used.
        initTitle();
        /**标题*/
        my_title.setText("选择车辆");
        /**无记录*/
        record_noresult = (PullDownScrollView)findViewById(R.id.record_noresult);
        // This view handles pull-down on the empty-result layout, which calls onRefresh.
        record_noresult.setRefreshListener(this);
        record_noresult.setPullDownElastic(new PullDownElasticImp(mContext));
        /**网络加载*/
        londingView_rl = (MLoadingView)findViewById(R.id.londingView_rl);
        /**界面重新加载*/
        londingView_rl.setLoadAgainStr("重新加载信息");
        /**接口回调*/
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int againFlag) {
                // Retry starts again from page 1 as a refresh (Flag 0).
                currentPage = 1;
                Flag = 0;
                GetRentCarList(Flag, "0");
                FALGMORE = false;
            }
        });
        mGridView.setOnItemClickListener(this);
        /** 下拉上拉刷新 */
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);

        mPullRefreshView.setPullRefreshEnable(true);

        mPullRefreshView.setLoadMoreEnable(true);

        // The header shows a frame animation while refreshing, and the footer shows a circular
        // progress drawable.
        AnimationDrawable animationDrawable =  (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        mPullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                currentPage = 1;
                Flag = 0;
                GetRentCarList(Flag, "0");
                FALGMORE = false;
            }
        });

        mPullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Example: from page 1, two footer loads make it page 3; once FALGMORE is true it
                // stays at 3.
                if (!FALGMORE) {
                    currentPage += 1;
                }
                Flag = 1;
                GetRentCarList(Flag, "0");
            }
        });
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent mIntent=new Intent();

                // A car that was never tapped gives "" for plate_no and carId and null for the
                // other two.
                mIntent.putExtra("plate_no", plate_no);
                mIntent.putExtra("carId", carId);
                mIntent.putExtra("car_item_id", car_item_id);
                mIntent.putExtra("car_rent_Id", car_rent_Id);
                ((SelectCarActivity) context).setResult(100, mIntent);
                ActivityManager.finishCurrent();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void GetRentCarList(final int Flag, final String status) {
        // The Flag parameter hides the field, so both callbacks use the value passed in. status is
        // not read here.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("rentId",rentId);
        String url = Constants.INTER + "OwnerOrderHour/GetRentCarList?";
        // The parameters are signed for a GET by ParamsUtil, and the request is attached to the
        // dialog.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                record_noresult.finishRefresh();
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                londingView_rl.setVisibility(View.GONE);
                // The reply is parsed only when the login check returns false.
                if (!ParamsUtil.isLoginByOtherActivity(content, (Activity) mContext)) {
                    // Kept so that an empty load-more reply can be undone.
                    SelectCarModel previous = objects;
                    objects = (SelectCarModel) Json2Util.parserJson2Object(content, SelectCarModel.class);
                    // Each text is set only when its value is non-null; otherwise the text from an
                    // earlier load stays.
                    if (objects.store.name!=null) {
                        store_name_text.setText(objects.store.name);
                    }
                    /**车名*/
                    if (objects.orders.car_name != null) {
                        car_name_text.setText(objects.orders.car_name);
                    }
                    /**排挡*/
                    if (objects.orders.car_info_name !=null) {
                        gears_text.setText(objects.orders.car_info_name);
                    }
                    // A non-empty list replaces the adapter as a whole instead of adding to it. If
                    // a load-more returns 5 cars, the grid shows those 5 in place of the 10 shown
                    // before, and the tap state starts over.
                    if (objects.list != null && objects.list.size() > 0) {
                        mAdapter = new SelectCarAdapter(mContext, objects.list);
                        mGridView.setAdapter(mAdapter);
                        record_noresult.setVisibility(View.GONE);

                    } else {
                        /**刷新操作*/
                        if (Flag == 0) {
                            record_noresult.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showBottomtoast(mContext, "已是最新数据");
                            objects = previous;
                            FALGMORE = true;
                        }

                    }
                }
                // Both indicators are finished whichever gesture started the request.
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                /**网络不ok*/
                record_noresult.setVisibility(View.VISIBLE);
                record_noresult.finishRefresh();
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                // The retry view is shown along with the no-result view.
                londingView_rl.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // GetRentCarList calls show again, so the dialog is shown twice per resume.
        loadDialog.show();
        currentPage = 1;
        Flag = 0;
        GetRentCarList(Flag, "0");
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // Pull-down on the no-result view reloads page 1 and leaves FALGMORE unchanged.
        currentPage = 1;
        Flag = 0;
        GetRentCarList(Flag, "0");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // position indexes objects.list, the same list the adapter was built from.
        mAdapter.changeState(position);
        /**车牌号*/
        plate_no=objects.list.get(position).plate_no;
        /**车辆ID*/
        carId=objects.list.get(position).car_item_id;
        // carId and car_item_id both take the entry's car_item_id.
        car_item_id = objects.list.get(position).car_item_id;
        /**租车ID*/
        car_rent_Id=objects.list.get(position).id;
        NBSEventTraceEngine.onItemClickExit();
    }

}
