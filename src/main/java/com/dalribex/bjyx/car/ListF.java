/*
 * Shows a paged list of rental cars near a location. It can load the rows fresh from a JSON search
 * endpoint or reuse a list cached on the application object. setParameters takes the coordinates
 * and city from a Bundle, creates the loading dialog and calls initView, which wires the views and
 * then loads either page 1 or the cache. getHttpData parses each response into newList.
 * pullFristPageRefresh then replaces `list`, or pullNextPageRefresh merges it, with near-duplicate
 * rows removed. Both adapters are built on `list`, which is only cleared and refilled in place.
 * The `hander` Handler drives the empty, error and tip-popup states, and getAdInfo fills a cycling
 * banner header above the rows.
 */
package com.dalribex.bjyx.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.renterday.FastMeetCarActivity;
import com.dalribex.bjyx.adapter.RentalCarGridAdapter;
import com.dalribex.bjyx.adapter.RentalCarListAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.model.SearchCarListResult;
import com.dalribex.bjyx.model.SearchCarResult;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.LocationUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.AdvertListLayout;
import com.dalribex.bjyx.view.ElasticScrollListView;
import com.dalribex.bjyx.view.ListSortPop;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.cycleview.CycleViewPager;
import com.dalribex.bjyx.view.cycleview.ViewFactory;
import com.dalribex.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the sort bar, the filter bar and the list/grid toggle, and as
 * a banner close listener.
 */
public class ListF implements CycleViewPager.OnCloseImageClickListener, View.OnClickListener {

    /**
     * True once the page cap is reached; pullNextPage and the list's Load callback request no more
     * pages while it is set.
     */
    private boolean xianShi20;

    /**
     * Sent as pageNum in every search and also used to work out the page number from the size of a
     * cached list.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Page cap: a loaded page whose number is 20 or more turns on xianShi20 and puts the list in
     * the same state 4 used for the cap.
     */
    private static final int LAST_YEMA = 20;

    private View rootView;// 父视图
    private String isShowAdvert;// 是否显示广告页 1=显示 0=不显示

    private LinearLayout car_main_linlay_top;
    private CycleViewPager mCycleViewPager;

    private String next_other_page;//网络加载数据是否加载下一页

    private AbPullToRefreshView abPullToRefreshView = null;
    private ElasticScrollListView mAbPullListView = null;
    /**
     * Rows both adapters are built on; the code only clears and refills it in place, then notifies
     * whichever adapter is active.
     */
    private List<CarList> list = new ArrayList<CarList>();
    /**
     * The most recently parsed page, or the cached list in initView; null when the server returned
     * no results.
     */
    private List<CarList> newList = null;
    /**
     * Page counter: it goes up before each next-page request and back down on failure or when the
     * data is complete, never below 1.
     */
    private int currentPage = 1;
    private Double lat;
    private Double lon;
    private String adress = "";
    private String province = "";
    private String city = "";
    private RentalCarListAdapter myListViewAdapter;
    private BitmapUtils bitmapUtils;
    private ImageView sort_img;
    private ImageView choice_list_grid;
    private RentalCarGridAdapter myGridViewAdapter;
    /**
     * True while a search request is in flight; the Load callback skips new requests until the
     * response handler clears it.
     */
    private boolean netwrok;
    /**
     * Server-supplied next page number as a string, sent in place of the local counter for every
     * page after the first.
     */
    private String next_page;

    /**
     * Title from the response's attach object, shown in the bottom tip popup.
     */
    private String non_open_city_desc;

    private ActivityDialog loadDialog;// 加载对话框

    /**
     * Stays true from request start until a success response is handled; message -2 reads it to
     * choose between a no-match text and a network text.
     */
    private boolean networkError = true;

    private MLoadingView londingView_rl;//加载页面
    /**
     * Picks what the loading view's retry does: true reruns the filter search, false asks
     * refreshListData to refresh.
     */
    private boolean isSearchBtnShow = false;//是否显示搜索
    /**
     * Set by pull-down refresh so that pullFristPage skips the dialog while the pull header shows
     * progress; cleared after one use.
     */
    private boolean isLoadBySelf = false;

    private TopImage.RefreshListData refreshListData;

    private List<TopImage> imgList = null;

    private List<ImageView> views = null;

    View lastChild;
    AdapterView<?> mAdapterView = null;
    boolean y = false;

    private boolean isListView = true;//true表示listView/false表示gridView
    /**
     * Copied from the application field in setParameters; 0 selects grid mode there.
     */
    private int buttonPosition;

    public ListSortPop listSortPop = null;

    private TextView sort_txt;

    /**
     * Sort code saved in preferences and sent as the single element of orderBy.
     */
    private int SORTSHOW;
    private String SORTSHOWSTRING;

    private AdvertListLayout advertLayoutBanner;

    /**
     * True while the banner header is not attached, so that rootView is never added to the list
     * twice.
     */
    private boolean isAddAdver = true;
    /**
     * Last tip text shown; the popup only opens when a response carries a different, non-empty
     * title.
     */
    private String oldTip = "";//非开通城市提示信息
    private LinearLayout sort_lin;
    private LinearLayout screen_lin;
    private View tipDialogView;
    private TextView dialog_tip;
    private Context context;
    private MainFragment mainF;

    /**
     * Inflates the layout at once, so getView returns this view, and registers the retry callback
     * of the loading view.
     */
    public ListF(Context context, MainFragment mainF) {
        this.mainF = mainF;
        this.context = context;
        mian_car_list_view = LayoutInflater.from(context).inflate(R.layout.car_list, null);
        advertLayoutBanner = (AdvertListLayout) mian_car_list_view.findViewById(R.id.advert_car_listBanner_rl);
        londingView_rl = (MLoadingView) mian_car_list_view.findViewById(R.id.londingView_rl);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // TYPE 0 retries the last load and TYPE 1 opens the filter screen.
                switch (TYPE) {
                    case 0:
                        MobclickAgent.onEvent(context, "NEIGHBH_LIST_againRefreshList");


                        // In the no-match state the retry clears the filter params and asks mainF
                        // to rebuild the request; otherwise refreshListData must already have been
                        // set through setRefreshListData.
                        if (isSearchBtnShow) {
                            //重新搜索
                            BJApplication.getMYIntance().myparams.clear();
                            next_other_page = "1";
                            next_page = null;
                            mainF.allParameters();
                        } else {
                            refreshListData.onRefreshListData();
                        }

                        break;
                    case 1:
                        MobclickAgent.onEvent(context, "NEIGHBH_LIST_againSearch");
                        // Starts the filter screen with request code 1 and keeps the loading view
                        // visible until new results replace it.
                        Intent mIntent = new Intent(context, FastMeetCarActivity.class);
                        mIntent.putExtra("fromMapF", false);
                        ((Activity) context).startActivityForResult(mIntent, 1);
                        ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                        londingView_rl.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    public void setRefreshListData(TopImage.RefreshListData refreshListData) {
        this.refreshListData = refreshListData;
    }

    public ElasticScrollListView getmAbPullListView() {
        return mAbPullListView;
    }

    /**
     * 功能：设置数据源
     */
    public void setParameters(Bundle bundle) {
        // Must run before any load, because it creates loadDialog, which getHttpData, checkRepeat
        // and the handler use.
        if (BJApplication.getInstance().mUser.isFirstLoad()) {
            BJApplication.getInstance().mUser.setFirstLoad(false);
        }
        MobclickAgent.onResume(context);
        BJApplication.getMYIntance().CarFlag = 0;
        loadDialog = Loading.transparentLoadingDialog(context);// 对话框

        if (null != bundle) {
            // Coordinates are taken only when the text is numeric; otherwise lat and lon keep
            // their earlier values.
            String slat = bundle.getString("lat");
            if (SystemUtil.isNumeric(slat)) {
                lat = SystemUtil.parseDouble(slat);
            }
            String slng = bundle.getString("lng");
            if (SystemUtil.isNumeric(slng)) {
                lon = SystemUtil.parseDouble(slng);
            }

            adress = bundle.getString("adress");
            city = bundle.getString("city");
            province = bundle.getString("province");
            //如果省份不存在或是lbs文字，用城市代替
            if (!HttpUntil.isEmpty(province) && !"lbs".equals(province)) {
                if (AbStrUtil.isEmpty(city)) {
                    city = province;
                }
            } else {
                province = city;
            }

            // A page number passed in seeds next_page, so the next request after page 1 starts
            // from it.
            String tmp = bundle.getString("currentpage");
            if (null != tmp) {
                next_page = tmp;
            }
            try {
                // Unless a list refresh is pending, the view mode follows the shared
                // buttonPosition: 0 means grid and anything else means list.
                if (!BJApplication.isRefreshList) {
                    if (BJApplication.getMYIntance().buttonPosition == 0) {
                        buttonPosition = BJApplication.getMYIntance().buttonPosition;
                        isListView = false;
                    } else {
                        buttonPosition = BJApplication.getMYIntance().buttonPosition;
                        isListView = true;
                    }
                }
            } catch (Exception e) {
            }

        } else {
            // With no bundle, the last location stored on the application object is used.
            lat = BJApplication.getMYIntance().lat;
            lon = BJApplication.getMYIntance().lon;
        }
        initView();
    }

    private View mian_car_list_view;

    /**
     * Re-inflates only if the view was cleared, since the constructor already inflated it.
     */
    public View getView() {
        if (mian_car_list_view == null) {
            mian_car_list_view = LayoutInflater.from(context).inflate(R.layout.car_list, null);
        }
        return mian_car_list_view;
    }

    /**
     * 功能：初始化界面
     */
    @SuppressLint("NewApi")
    public void initView() {

        sort_txt = (TextView) getView().findViewById(R.id.sort_txt);
        sort_img = (ImageView) getView().findViewById(R.id.sort_img);
        sort_lin = (LinearLayout) getView().findViewById(R.id.sort_lin);
        screen_lin = (LinearLayout) getView().findViewById(R.id.screen_lin);
        choice_list_grid = (ImageView) getView().findViewById(R.id.choice_list_grid);
        car_main_linlay_top = (LinearLayout) getView().findViewById(R.id.car_main_linlay_top);
        car_main_linlay_top = (LinearLayout) getView().findViewById(R.id.car_main_linlay_top);
        sort_lin.setOnClickListener(this);
        screen_lin.setOnClickListener(this);
        choice_list_grid.setOnClickListener(this);
        tipDialogView = View.inflate(context, R.layout.tip_dialog_view, null);
        dialog_tip = (TextView) tipDialogView.findViewById(R.id.dialog_tip);


        // Location updates stop here because the list searches with the coordinates it already
        // holds.
        LocationUtil.getInstance(context).stopGPSListener();//关闭定位

        abPullToRefreshView = (AbPullToRefreshView) getView().findViewById(R.id.mPullRefreshView);
        mAbPullListView = (ElasticScrollListView) getView().findViewById(R.id.mListView);

        //广告
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.list_adver, null);
            mCycleViewPager = (CycleViewPager) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
            mCycleViewPager.setOnCloseImageClickListener(new CycleViewPager.OnCloseImageClickListener() {
                @Override
                public void onCloseImageClick() {
                    //去掉广告提示
                    mAbPullListView.removeHeaderView(rootView);
                    isAddAdver = true;
                    BJApplication.getMYIntance().AdvertForList = false;
                }
            });
        }

        // Page 1 responses load the banner again in the response handler; this call covers the
        // flag set on the application object.
        if (BJApplication.getMYIntance().isShowListAdver) {
            getAdInfo(9);
        }

        // Adds the banner header only when the app still allows it and it is not already attached.
        if (BJApplication.getMYIntance().AdvertForList && isAddAdver) {
            mAbPullListView.addHeaderView(rootView);
            isAddAdver = false;
        }

        // The footer pull is disabled; more pages come through the list's own foot view and its
        // Load callback.
        abPullToRefreshView.setPullRefreshEnable(true);
        abPullToRefreshView.setLoadMoreEnable(false);
        mAbPullListView.addFootView();
        mAbPullListView.setState(1);

        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(
                R.drawable.progress_40_round);

        abPullToRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));

        bitmapUtils = BitmapHelp.getBitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory for
        // car images.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        mAbPullListView.setTaskHandler(bitmapUtils);
        // Both adapters share `list`, so the toggle only has to swap adapters and not copy any
        // data.
        myGridViewAdapter = new RentalCarGridAdapter(context, list, bitmapUtils, abPullToRefreshView);
        myListViewAdapter = new RentalCarListAdapter(context, list, bitmapUtils, abPullToRefreshView);
        if (isListView) {
            mAbPullListView.setAdapter(myListViewAdapter);
        } else {
            mAbPullListView.setAdapter(myGridViewAdapter);
        }

        // listView的单击
        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Header rows shift the positions; with the banner attached, position 1 is
                    // list index 0.
                    int realPosition = i - mAbPullListView.getHeaderViewsCount();

                    // A position past the rows is the load-more foot view, so tapping it requests
                    // the next page.
                    if (realPosition < list.size()) {
                        // Notice rows (id "-10000") and grid cells do not open details, and
                        // details open only when buttonPosition is 0.
                        if (isListView && !"-10000".equals(list.get(realPosition).getId())) {

                            MobclickAgent.onEvent(context, "NEIGHBH_LIST_enterCarDetail");
                            if (BJApplication.getMYIntance().buttonPosition == 0) {
                                Intent intent = new Intent(context, DetailCarActivity.class);
                                intent.putExtra("slngX", "" + String.valueOf(lon));
                                intent.putExtra("slatY", "" + String.valueOf(lat));
                                intent.putExtra("id", list.get(realPosition).getId());
                                // The detail screen is told it came from a filtered search
                                // whenever any filter params exist.
                                boolean isSearchCar = false;
                                if (BJApplication.getMYIntance().myparams != null && !BJApplication.getMYIntance().myparams.isEmpty()) {
                                    isSearchCar = true;
                                }
                                intent.putExtra("isSearchCar", isSearchCar);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        currentPage += 1;
                        getHttpData(currentPage, lat, lon);
                        mAbPullListView.setState(2);
                    }
                } catch (Exception e) {
                }
            }
        });

        // 获取更多
        mAbPullListView.setLoad(new ElasticScrollListView.Load() {
            @Override
            public void update() {
                // Skipped at the page cap and while a request is already in flight, which prevents
                // two requests for the same page.
                if (!xianShi20) {
                    if (!netwrok) {
                        currentPage += 1;
                        getHttpData(currentPage, lat, lon);
                        mAbPullListView.setState(2);
                    }
                }
            }
        });

        // 设置下拉刷新的监听器（刷新第一页）
        abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView arg0) {
                // Pull-down sets the refresh flags and then hands off to mainF; isLoadBySelf keeps
                // the dialog hidden for that load.
                next_other_page = "1";
                BJApplication.isRefreshList = true;
                BJApplication.getMYIntance().isRsush = true;
                isLoadBySelf = true;
                mainF.initTakeAndReturnTime();
            }
        });

        // 设置获取更多的监听器（获取下一页）
        abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView arg0) {
                pullNextPage();
            }
        });

        // 需要刷新且有网络时重新请求，否则使用缓存
        boolean flg = PublishWiFi.CheckNetworkState(context);
        // Reset before choosing between a fresh load and the cache, because the cache branch works
        // out its own page.
        currentPage = 1;
        // A fresh request is made only when the app asks for one and a network is present;
        // otherwise the cached rows are shown.
        if (BJApplication.getMYIntance().isRsush && flg) {
            mAbPullListView.setState(5);
            pullFristPage();
        } else {

            newList = BJApplication.getInstance().getCarListPage();
            list.clear();

            if (newList != null && newList.size() != 0) {

                // The page is derived from the row count: 20 rows give 1, 21 give 2, and 45 give
                // (44/20)+1 = 3. Notice rows count as rows too.
                currentPage = (newList.size() - 1) / PAGE_SIZE + 1;

                list.addAll(newList);

                if (isListView) {
                    myListViewAdapter.notifyDataSetChanged();
                } else {
                    myGridViewAdapter.notifyDataSetChanged();
                }
                londingView_rl.setVisibility(View.GONE);

                // A cache that reaches page 20 locks load-more exactly as a live response would.
                if (currentPage >= LAST_YEMA) {
                    mAbPullListView.setState(4);
                    xianShi20 = true;
                }

            } else {
                // An empty cache shows the empty or error view through the handler.
                hander.sendEmptyMessage(-2);
            }
            loadDialog.dismiss();


            if (BJApplication.getMYIntance().AdvertForListBanner) {
                getAdInfo(9);
            }
        }

        // Restores the last chosen sort, defaulting to code 0 and its default label.
        SORTSHOW = BJApplication.getPerferenceUtil().getNokeyInt("SORTSHOW", 0);
        SORTSHOWSTRING = BJApplication.getPerferenceUtil().getNokeyString("SORTSHOWSTRING", "综合排序");
        sort_txt.setText(SORTSHOWSTRING);

        listSortPop = new ListSortPop(car_main_linlay_top, (Activity) context, SORTSHOW);

        // 设置PopupWindow的OnDismissListener
        listSortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.form_top_to_bottom_rotate);
                operatingAnim.setFillAfter(true);
                sort_img.startAnimation(operatingAnim);
            }
        });

    }


    /**
     * 功能：获取广告信息
     *
     * @param flag 广告来源
     */
    private void getAdInfo(int flag) {

        RequestParams requestParams = new RequestParams();
        //身份identity 0=乘客,1=车主
        int isCarOwner = 0;
        // isCarOwner is 1 when the stored Identity flag is set; it is left out of the request when
        // flag is 4.
        if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
            isCarOwner = 1;
        }

        requestParams.put("from", flag);
        if (flag != 4)
            requestParams.put("isCarOwner", isCarOwner);

        BJApplication.getHttpClientProcessor().get(context,
                Constants.INTER + "List/GetAd?",
                ParamsUtil.getParams(requestParams),
                new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {


                        // The lists are cleared if they hold items, or created otherwise, so each
                        // response builds from an empty list.
                        if (imgList != null && imgList.size() > 0) {
                            imgList.clear();
                        } else {
                            imgList = new ArrayList<TopImage>();
                        }

                        if (views != null && views.size() > 0) {
                            views.clear();
                        } else {
                            views = new ArrayList<ImageView>();
                        }


                        if (!AbStrUtil.isEmpty(content)) {
                            try {
                                JSONObject object = new JSONObject(content);
                                isShowAdvert = object.getString("is_show");

                                // With is_show "1", a non-empty data array is parsed and an empty
                                // one switches the banner off; without a data key imgList stays
                                // empty, and the size check below hides the header.
                                if ("1".equals(isShowAdvert)) {
                                    //如果请求得有data数据，并且图片集合不为空才显示广告
                                    if (object.has("data")) {
                                        if (object.getJSONArray("data").length() != 0) {
                                            imgList = JSON.parseArray(object.getJSONArray("data").toString(), TopImage.class);
                                            isShowAdvert = "1";
                                        } else {
                                            isShowAdvert = "0";
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                rootView.setVisibility(View.GONE);
                                mAbPullListView.removeHeaderView(rootView);
                            }

                            if ("1".equals(isShowAdvert)) {
                                if (imgList.size() > 0) {
                                    String firstImg = imgList.get(0).getImg();
                                    // A single ad with an empty image path counts as no ad.
                                    if (imgList.size() == 1 && "".equals(firstImg)) {
                                        rootView.setVisibility(View.GONE);
                                        mAbPullListView.removeHeaderView(rootView);
                                    } else {
                                        // Pads the views for wraparound: ads A, B, C become views
                                        // C, A, B, C, A, so 5 views for 3 ads.
                                        views.add(ViewFactory.getImageView(context, imgList.get(imgList.size() - 1).getImg()));
                                        for (int i = 0; i < imgList.size(); i++) {
                                            views.add(ViewFactory.getImageView(context, imgList.get(i).getImg()));
                                        }
                                        views.add(ViewFactory.getImageView(context, imgList.get(0).getImg()));

                                        mCycleViewPager.setData(views, imgList, mAdCycleViewListener);
                                        mCycleViewPager.setWheel(true);
                                        mCycleViewPager.setCycle(true);
                                        // Advances the banner every 5000 ms.
                                        mCycleViewPager.setTime(5000);
                                        mCycleViewPager.setIndicatorCenter();
                                        // With one ad, auto-advance, looping and swiping are all
                                        // turned off.
                                        if (imgList.size() == 1) {
                                            mCycleViewPager.setWheel(false);
                                            mCycleViewPager.setCycle(false);
                                            mCycleViewPager.setScrollable(false);
                                        }
                                    }
                                } else {
                                    rootView.setVisibility(View.GONE);
                                    mAbPullListView.removeHeaderView(rootView);
                                }
                            } else {
                                rootView.setVisibility(View.GONE);
                                mAbPullListView.removeHeaderView(rootView);
                            }
                        } else {
                            rootView.setVisibility(View.GONE);
                            mAbPullListView.removeHeaderView(rootView);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A failed request hides the banner instead of leaving an empty header.
                        rootView.setVisibility(View.GONE);
                        mAbPullListView.removeHeaderView(rootView);
                    }
                });
    }


    public MLoadingView getLondingView_rl() {
        return londingView_rl;
    }

    /**
     * 功能：刷新页
     */
    public void pullFristPageRefresh() {
        list.clear();
        mAbPullListView.setState(5);
        xianShi20 = false;
        boolean flg = PublishWiFi.CheckNetworkState(context);
        if (flg) {
            //判断是否有网络

            if (newList != null && newList.size() != 0) {

                list.addAll(newList);
                checkRepeat(null, list);

                if (isListView) {
                    // The toggle icon shows the other mode: the grid icon in list mode and the
                    // list icon in grid mode.
                    choice_list_grid.setImageResource(R.drawable.car_gridview_choice);
                    myListViewAdapter.notifyDataSetChanged();
                } else {
                    choice_list_grid.setImageResource(R.drawable.car_listview_choice);
                    myGridViewAdapter.notifyDataSetChanged();
                }
                londingView_rl.setVisibility(View.GONE);

            } else {
                hander.sendEmptyMessage(-2);
            }
        }
        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * 功能：下拉刷新第一页
     */
    public void pullFristPage() {
        currentPage = 1;
        if (!isLoadBySelf) {
            loadDialog.show();
        }
        isLoadBySelf = false;
        next_other_page = "1";
        try {
            getHttpData(currentPage, lat, lon);
        } catch (Exception e) {
        }
    }

    /**
     * 功能：刷新页
     */
    public void pullNextPageRefresh() {
        if (newList != null && newList.size() > 0) {
            checkRepeat(list, newList);

            if (isListView) {
                myListViewAdapter.notifyDataSetChanged();
            } else {
                myGridViewAdapter.notifyDataSetChanged();
            }
        }

        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * 功能：下拉刷新第n页
     */
    public void pullNextPage() {
        try {
            if (!xianShi20) {
                currentPage += 1;
                getHttpData(currentPage, lat, lon);
            }
        } catch (Exception e) {
            if (currentPage > 1) {
                currentPage -= 1;
            }
        }
    }

    /**
     * 功能：请求网络数据
     */
    private synchronized void getHttpData(final int page, double lat, double lon) {
        try {
            netwrok = true;
            networkError = true;

            JSONObject req = new JSONObject();
            req.put("pageNum", PAGE_SIZE);

            // Page 1 always sends 1; later pages send the server's next_page when it exists, so
            // currentPage 3 with next_page "5" sends 5.
            if (page == 1) {
                req.put("page", page);
            } else {
                if (AbStrUtil.isEmpty(next_page)) {
                    req.put("page", page);
                } else {
                    req.put("page", Integer.valueOf(next_page));
                }
            }
            req.put("lngX", lon);
            req.put("latY", lat);
            req.put("province", province);
            req.put("city", city);

            String tmpStartDate = BJApplication.getPerferenceUtil().getNokeyString("startDate", null);
            // Dates are sent only when valid, with ":00" added to the stored text.
            if (tmpStartDate != null && SystemUtil.isValidDate(tmpStartDate)) {
                tmpStartDate = tmpStartDate + ":00";
                req.put("startDate", tmpStartDate);
            }

            String tmpEndDate = BJApplication.getPerferenceUtil().getNokeyString("endDate", null);
            if (tmpEndDate != null && SystemUtil.isValidDate(tmpEndDate)) {
                tmpEndDate = tmpEndDate + ":00";
                req.put("endDate", tmpEndDate);
            }

            JSONArray jsonarray = new JSONArray();
            jsonarray.put(BJApplication.getPerferenceUtil().getNokeyInt("SORTSHOW", 0));
            req.put("orderBy", jsonarray);


            // Filter fields are added only when more than one filter param exists.
            if (BJApplication.getMYIntance().myparams != null && BJApplication.getMYIntance().myparams.size() > 1) {

                if (BJApplication.getMYIntance().myparams.containsKey("maximumPrice")) {
                    String temp = BJApplication.getMYIntance().myparams.get("maximumPrice");
                    // "不限" (unlimited) as the maximum price becomes 10000.
                    if (temp.equals("不限")) {
                        temp = "10000";
                    }
                    req.put("maxPrice", Integer.valueOf(temp));
                }

                // minimumPrice has to be present and numeric; otherwise the outer catch ends the
                // request and moves the page back.
                req.put("minPrice", Integer.valueOf(BJApplication.getMYIntance().myparams.get("minimumPrice")));

                String strBrandId = BJApplication.getMYIntance().myparams.get("brandId");
                if (!TextUtils.isEmpty(strBrandId) && !strBrandId.equals("不限")) {
                    req.put("brandId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("brandId")));
                }

                String strSeriesId = BJApplication.getMYIntance().myparams.get("seriesId");
                if (!TextUtils.isEmpty(strSeriesId)) {
                    req.put("seriesId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("seriesId")));
                }

                String sortId = BJApplication.getMYIntance().myparams.get("sortId");
                if (!TextUtils.isEmpty(sortId)) {
                    req.put("sortId", Integer.valueOf(BJApplication.getMYIntance().myparams.get("sortId")));
                }


                // A gearboxId of "1" sends no gearbox; id 30792 sends 1, id 30793 sends 3, and any
                // other id sends nothing.
                if ("1".equals(BJApplication.getMYIntance().myparams.get("gearboxId"))) {
                    String s = BJApplication.getMYIntance().myparams.get("gearboxId");
                } else {
                    String strTmp = BJApplication.getMYIntance().myparams.get("gearboxId");
                    int gearboxId = -1;
                    if (!TextUtils.isEmpty(strTmp)) {
                        gearboxId = Integer.valueOf(BJApplication.getMYIntance().myparams.get("gearboxId"));
                    }
                    if (gearboxId == 30792) {
                        req.put("gearbox", 1);
                    } else if (gearboxId == 30793) {
                        req.put("gearbox", 3);
                    }
                }
            }

            // hourSupport is 0 when the shared buttonPosition is 0 and 1 otherwise.
            if (BJApplication.getMYIntance().buttonPosition == 0) {
                req.put("hourSupport", 0);
            } else {
                req.put("hourSupport", 1);
            }


            String url = "car/search";

            loadDialog.setJSONRequest(BJApplication.getHttpClientProcessor().postJSONToJavaInterface(context,
                    url, req, new HttpResponseHandlerS() {
                        @Override
                        public void onSuccess(String content) {
                            if (!AbStrUtil.isEmpty(content)) {
                                try {
                                    JSONObject object = new JSONObject(content);
                                    // A non-zero status throws so that the catch below posts -3.
                                    if (object.getInt("status") == 0) { //请求成功
                                        // 返回的数据
                                        JSONObject data = object.getJSONObject("data");

                                        SearchCarListResult info = JSON.parseObject(data.toString(), SearchCarListResult.class);

                                        List<SearchCarResult> searchCarResultList = info.getList();

                                        // newList becomes null for an empty page, and the
                                        // completion check below treats that as the end of the
                                        // data.
                                        if (searchCarResultList.size() > 0) {
                                            newList = new ArrayList<CarList>();
                                        } else {
                                            newList = null;
                                        }
                                        for (int i = 0; i < searchCarResultList.size(); i ++) {
                                            // The notice row goes directly before the result at
                                            // the server's attach index, and only in list mode.
                                            // The grid shows one only after a switch from list mode.
                                            if (info.getAttach() != null && info.getAttach().getNonOpenCityDesc() != null
                                                    && isListView && info.getAttach().getIndex() == i) {
                                                // The id "-10000" marks a notice row; item clicks
                                                // and checkRepeat test for it to leave it out.
                                                CarList carTmp = new CarList();
                                                carTmp.setId("-10000");
                                                carTmp.setTitle(info.getAttach().getNonOpenCityDesc());
                                                newList.add(carTmp);
                                            }

                                            CarList carItem = new CarList();
                                            carItem.SetContent(searchCarResultList.get(i));
                                            newList.add(carItem);
                                        }

                                        // getNextPage is unboxed, so a missing value throws and
                                        // posts -3.
                                        next_page = "" + info.getNextPage().intValue();
                                        boolean isCompleted = false;//是否已加载完全部数据

                                        if (info.getAttach() != null) {
                                            non_open_city_desc = info.getAttach().getNonOpenCityTitle();
                                        }

                                        // The popup is built once and reused afterwards; it only
                                        // opens when the title changes.
                                        if (!AbStrUtil.isEmpty(non_open_city_desc) && !oldTip.equals(non_open_city_desc)) {
                                            oldTip = non_open_city_desc;
                                            if (popupWindow == null) {
                                                popupWindow = new PopupWindow(tipDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                popupWindow.setAnimationStyle(R.style.c_anim_move_bt);
                                                popupWindow.setOutsideTouchable(true);
                                                dialog_tip.setText(non_open_city_desc);
                                                popupWindow.showAtLocation(mian_car_list_view, Gravity.BOTTOM, 0, 0);
                                            } else {
                                                dialog_tip = (TextView) tipDialogView.findViewById(R.id.dialog_tip);
                                                dialog_tip.setText(non_open_city_desc);
                                                popupWindow.setContentView(tipDialogView);
                                                popupWindow.showAtLocation(mian_car_list_view, Gravity.BOTTOM, 0, 0);
                                            }
                                            //5秒后关闭
                                            new Timer().schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    hander.sendEmptyMessage(-5);
                                                }
                                            }, 5000);
                                        }

                                        if (!AbStrUtil.isEmpty(next_page)) {
                                            int getNextPage = Integer.valueOf(next_page);
                                            // The data is complete when the requested page is not
                                            // below the server's next page, for example page 3
                                            // with next page 3.
                                            if (page >= getNextPage) {
                                                isCompleted = true;
                                            }
                                        }

                                        //当前页数据为空
                                        if (newList == null) {
                                            isCompleted = true;
                                        } else {
                                            if (newList != null && newList.isEmpty()) {
                                                isCompleted = true;
                                            }
                                        }

                                        // 设置上拉，下拉状态
                                        setLoadingState(page >= LAST_YEMA, isCompleted);

                                    } else {
                                        throw new RuntimeException();
                                    }
                                } catch (Exception e) {
                                    hander.sendEmptyMessage(-3);
                                }

                                // Cleared even after a parse failure, so a following -2 shows the
                                // no-match text rather than the network text.
                                networkError = false;

                                // Page 1 replaces the rows and any later page is appended.
                                if (page == 1) {
                                    pullFristPageRefresh();
                                } else {
                                    pullNextPageRefresh();
                                }

                                //加载条幅广告
                                if (page == 1 && BJApplication.getMYIntance().AdvertForListBanner)
                                    advertLayoutBanner.getAdInfo(11);

                            }

                            // Caches the rows that initView reuses when no fresh load is needed.
                            if (list != null && !list.isEmpty()) {
                                BJApplication.getInstance().setCarListPage(list);
                            }

                            loadDialog.dismiss();
                            netwrok = false;
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // Moves the counter back so that the next load-more asks for the same
                            // page, then shows the network message.
                            netwrok = false;
                            networkError = true;
                            if (currentPage > 1) {
                                currentPage -= 1;
                            }
                            hander.sendEmptyMessage(-1);
                        }
                    }));

        } catch (Exception e) {
            // A failure while building the request moves the page back but leaves the network flag
            // false.
            netwrok = false;
            networkError = false;
            if (currentPage > 1) {
                currentPage -= 1;
            }
        }
    }

    /**
     * 功能：上拉下拉状态
     *
     * @param xianShi20 是否大于等于20页
     */
    private void setLoadingState(boolean xianShi20, boolean isAllLoaded) {
        if (xianShi20) {
            mAbPullListView.setState(4);
            this.xianShi20 = true;
        } else {
            mAbPullListView.setState(2);
            this.xianShi20 = false;
        }

        if (isAllLoaded) {
            mAbPullListView.setState(3);
            //加载数据错误处理方案
            if (currentPage > 1) {
                currentPage -= 1;
            }
        }
    }


    /**
     * With no old list it only removes duplicates inside the new list. Otherwise it removes
     * duplicates inside the new page, drops new rows that match shown rows, and appends the rest
     * to the old list.
     */
    private void checkRepeat(List<CarList> listOld, List<CarList> listNew) {
        try {
            if (listOld == null) {//加载第一页只做自身去重
                removeListDuplicate(listNew);
            } else {
                removeListDuplicate(listNew);
                // Each old row with coordinates removes at most one matching new row, the first
                // that has the same id or car item id within 2000 m.
                for (int i = 0; i < listOld.size(); i++) {
                    String id = listOld.get(i).getId();
                    Double lon_ = listOld.get(i).getGis_lng();
                    Double lat_ = listOld.get(i).getGis_lat();
                    String carItemId = listOld.get(i).getCar_item_id();

                    if (lon_ != null && lat_ != null) {
                        LatLng latLng = new LatLng(lat_, lon_);
                        for (int j = 0; j < listNew.size(); j++) {
                            String id2 = listNew.get(j).getId();
                            Double lon_2 = listNew.get(j).getGis_lng();
                            Double lat_2 = listNew.get(j).getGis_lat();
                            String carItemId2 = listNew.get(j).getCar_item_id();
                            if (lon_2 != null && lat_2 != null) {
                                LatLng latLng2 = new LatLng(lat_2, lon_2);
                                if (id.equals(id2) || carItemId.equals(carItemId2)) {
                                    int num = (int) AMapUtils.calculateLineDistance(latLng, latLng2);
                                    if (num < 2000) {
                                        listNew.remove(j);
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
                try {
                    // A page left with only the notice row after filtering adds nothing.
                    if(listNew.size() == 1 && "-10000".equals(listNew.get(0).getId())){
                        listNew.remove(0);
                    }
                    listOld.addAll(listNew);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is dismissed here because the merge is the last step of a successful load.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }

    }

    @Override
    public void onCloseImageClick() {
        BJApplication.getMYIntance().AdvertForList = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_lin:
                // The choice listener is set again on every open. Positions 1 to 4 map to codes 5,
                // 2, 7 and 3, and any other position maps to 0.
                listSortPop.setOnViewClicked(new ListSortPop.OnViewClicked() {
                    @Override
                    public void onViewClicked(int position, String string) {
                        SORTSHOWSTRING = string;

                        sort_txt.setText(SORTSHOWSTRING);

                        switch (position) {
                            case 1:
                                SORTSHOW = 5;
                                break;
                            case 2:
                                SORTSHOW = 2;
                                break;
                            case 3:
                                SORTSHOW = 7;
                                break;
                            case 4:
                                SORTSHOW = 3;
                                break;
                            default:
                                SORTSHOW = 0;
                                break;
                        }

                        // The sort is saved before reloading, because getHttpData reads SORTSHOW
                        // from preferences and not from the field.
                        BJApplication.getPerferenceUtil().putNokeyString("SORTSHOWSTRING", SORTSHOWSTRING);
                        BJApplication.getPerferenceUtil().putNokeyInt("SORTSHOW", SORTSHOW);
                        pullFristPage();
                    }
                });

                listSortPop.showAsDropDown();

                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.form_top_to_bottom_rotate);
                operatingAnim.setFillAfter(true);
                sort_img.startAnimation(operatingAnim);
                break;
            case R.id.screen_lin:
                MobclickAgent.onEvent(context, "NEIGHBH_LIST_selfChooseCar");
                // Opens the filter screen with request code 1 after clearing the stored rental
                // time.
                Intent mIntent = new Intent(context, FastMeetCarActivity.class);
                mIntent.putExtra("fromMapF", false);
                ((Activity) context).startActivityForResult(mIntent, 1);
                BJApplication.getMYIntance().clearTime();
                ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            case R.id.choice_list_grid:
                // Swaps the adapter over the same rows and sets the icon to the mode a second tap
                // would switch to.
                if (isListView) {
                    isListView = false;
                    choice_list_grid.setImageResource(R.drawable.car_listview_choice);
                    mAbPullListView.setAdapter(myGridViewAdapter);
                    myGridViewAdapter.notifyDataSetChanged();
                } else {
                    isListView = true;
                    choice_list_grid.setImageResource(R.drawable.car_gridview_choice);
                    mAbPullListView.setAdapter(myListViewAdapter);
                    myListViewAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Removes near-duplicates in place. A later row goes if it has the same id or the same car
     * item id as an earlier row and lies under 2000 m from it, for example 500 m. At 3 km both
     * rows stay. Rows without coordinates are never compared.
     */
    public void removeListDuplicate(List<CarList> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            String id = list.get(i).getId();
            Double lon_ = list.get(i).getGis_lng();
            Double lat_ = list.get(i).getGis_lat();
            String carItemId = list.get(i).getCar_item_id();

            if (lon_ != null && lat_ != null) {
                LatLng latLng = new LatLng(lat_, lon_);
                // Scanning from the end means a removal does not shift the rows that are still to
                // be checked.
                for (int j = list.size() - 1; j > i; j--) {
                    String id2 = list.get(j).getId();
                    Double lon_2 = list.get(j).getGis_lng();
                    Double lat_2 = list.get(j).getGis_lat();
                    String carItemId2 = list.get(j).getCar_item_id();

                    if (lon_2 != null && lat_2 != null) {
                        LatLng latLng2 = new LatLng(lat_2, lon_2);
                        if (id.equals(id2) || carItemId.equals(carItemId2)) {
                            int num = (int) AMapUtils.calculateLineDistance(latLng, latLng2);
                            if (num < 2000) {
                                list.remove(j);
                            }
                        }
                    }
                }
            }
        }
    }


    private PopupWindow popupWindow = null;

    /**
     * An ad opens in the web page screen only when it has a URL.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(TopImage info, int position, View imageView) {
            if (!AbStrUtil.isEmpty(info.getUrl())) {
                context.startActivity(new Intent(context, UrlIntentDefaultActivity.class).putExtra("url", info.getUrl()));
            }
        }
    };

    /**
     * Runs on the looper of the thread that builds this object and handles UI states: -1 network
     * failure, -2 empty or error, -3 bad response, -4 hide the loading view, -5 close the tip
     * popup.
     */
    Handler hander = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                abPullToRefreshView.onHeaderRefreshFinish();
            } else if (msg.what == -1) {
                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();
                isSearchBtnShow = false;
                londingView_rl.isShowLoadSearch(false);
                londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
                // Rows already shown stay visible on failure; the loading view appears only when
                // the list is empty.
                londingView_rl.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                mAbPullListView.setState(5);
                loadDialog.dismiss();
            } else if (msg.what == -2) {  //错误状态下
                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();
                mAbPullListView.setState(5);
                londingView_rl.setVisibility(View.VISIBLE);

                // networkError decides whether an empty result offers a new search or reports the
                // network.
                if (!networkError) {
                    isSearchBtnShow = true;
                    londingView_rl.isShowLoadSearch(true);
                    londingView_rl.setLoadingStr("没有搜索到您想要的车，更换条件重新试试吧");
                } else {
                    isSearchBtnShow = false;
                    londingView_rl.isShowLoadSearch(false);
                    londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
                }
            } else if (msg.what == -3) {

                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();
                londingView_rl.setVisibility(View.VISIBLE);
                londingView_rl.isShowLoadSearch(false);
                isSearchBtnShow = false;
                londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");

            } else if (msg.what == -1) {

                if (list != null && list.size() == 0 || list == null) {
                    londingView_rl.setVisibility(View.VISIBLE);
                    londingView_rl.isShowLoadSearch(false);
                    isSearchBtnShow = false;
                    londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
                } else {
                    londingView_rl.setVisibility(View.GONE);
                }
                // 设置上拉，下拉状态
                mAbPullListView.setState(5);
                loadDialog.dismiss();
            } else if (msg.what == -4){
                londingView_rl.setVisibility(View.GONE);
                loadDialog.dismiss();
            }else if (msg.what == -5) {
                try {
                    // Dismissal errors are ignored, so a popup that has already closed does
                    // nothing.
                    popupWindow.dismiss();
                }catch (Exception e){}
            }
        }
    };


}
