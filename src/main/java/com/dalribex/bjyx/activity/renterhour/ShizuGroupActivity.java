/*
 * Shows a list of rental locations near the coordinates passed in the intent, and lets the user
 * pick one. Each time the screen resumes, or the user pulls down or taps reload, getMyTripList
 * builds a JSON request from the intent's position, province and city and from app-wide state
 * (buttonPosition, saved start and end dates, the filter map myparams). It posts that request to
 * "car/map/search/groupList" and replaces mapGroupList with the parsed groups. The inner adapter
 * reads mapGroupList directly, so the request callback and the list share that field. Tapping a
 * row finishes this screen and RenterHourMainActivity, then broadcasts the chosen group id.
 */
package com.dalribex.bjyx.activity.renterhour;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterhour.RenterHourMainActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.SearchCarListMapGroupResult;
import com.dalribex.bjyx.model.SearchCarMapGroupResult;
import com.dalribex.bjyx.model.SearchCarResult;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//附近网点  -  搜索-附近网点
public class ShizuGroupActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener, PullDownScrollView.PullRefreshListener {
    /**
     * Unlike the loading view and the pull view, this list is not looked up again in initView, so
     * it is set only through this annotation binding.
     */
    @AbIocView(id = R.id.mytripList)
    ListView mListView;
    @AbIocView(id = R.id.mPullRefreshView)
    AbPullToRefreshView mPullRefreshView;

    private Context mContext;
    @AbIocView(id = R.id.londingView_rl)
    MLoadingView londingView_rl;

    /**
     * Stays 0.0 when the intent has no extras; the request sends both values as strings under
     * "lngX" and "latY".
     */
    private double lat, lon;
    private String adress = "";
    private String province = "";
    private String city = "";
    private String district = "";

    private ShizhuGroupAdapter mAdapter;

    /**
     * Starts empty, so a tap before the first load fails the size check in onItemClick and is
     * ignored. Each successful response replaces the whole list; nothing is appended.
     */
    private List<SearchCarMapGroupResult> mapGroupList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.shizhu_group_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isLogin();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("附近网点");
        mContext = this;

        londingView_rl = (MLoadingView) view.findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        // The reload callback ignores TYPE and runs the same request used by resume and pull-down.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                getMyTripList();
            }
        });


        // Extras are optional, but when present "lat" and "lng" must be numeric strings, or
        // Double.valueOf throws during initView.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String latStr = bundle.getString("lat");    //区纬度
            String lonStr = bundle.getString("lng");   //区经度
            lat = Double.valueOf(latStr);
            lon = Double.valueOf(lonStr);            //  目前地图中心点的

            adress = bundle.getString("adress");  //区域
            city = bundle.getString("city");
            province = bundle.getString("province");
        }

        mListView.setOnItemClickListener(this);

        mPullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        // Both gestures are enabled, but the footer load fetches nothing: the request always asks
        // for page 1, so the footer listener only ends both pull animations.
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        AnimationDrawable animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(
                R.drawable.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        //下拉刷新
        mPullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                getMyTripList();

            }
        });
        //底部加载刷新
        mPullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }


    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {
        // Runs on every resume, so coming back from another screen refetches the list with the
        // current filters and dates.
        getMyTripList();
    }

    @Override
    public void destroy(Context mContext) {
    }


    /**
     * 加载附近网点列表
     */
    private void getMyTripList() {
        // The dialog is dismissed on every exit path below: a build error, success or failure.
        loadDialog.show();
        JSONObject req = new JSONObject();
        try {
            req.put("lngX", "" + lon);
            req.put("latY", "" + lat);
            req.put("page", "1");
            req.put("pageNum", "20");
            // A buttonPosition of 0 or 1 is sent as the same hourSupport value; any other value
            // leaves the field out.
            switch (BJApplication.getMYIntance().buttonPosition) {
                case 0:
                    req.put("hourSupport", 0);
                    break;
                case 1:
                    req.put("hourSupport", 1);
                    break;
            }

            req.put("province", province);
            req.put("city", city);

            // A saved date gets a seconds part only if SystemUtil.isValidDate accepts it; for
            // example, a stored value ending in "10:30" is sent ending in "10:30:00". A missing or
            // rejected date is simply not sent.
            String tmpStartDate = BJApplication.getPerferenceUtil().getNokeyString("startDate", null);
            if (tmpStartDate != null && SystemUtil.isValidDate(tmpStartDate)) {
                tmpStartDate += ":00";
                req.put("startDate", tmpStartDate);
            }
            String tmpEndDate = BJApplication.getPerferenceUtil().getNokeyString("endDate", null);
            if (tmpEndDate != null && SystemUtil.isValidDate(tmpEndDate)) {
                tmpEndDate += ":00";
                req.put("endDate", tmpEndDate);
            }
//如果有筛选里面的数据
            if (BJApplication.getMYIntance().myparams != null && BJApplication.getMYIntance().myparams.size() > 1) {
                if (BJApplication.getMYIntance().myparams.containsKey("maximumPrice")) {
                    String temp = BJApplication.getMYIntance().myparams.get("maximumPrice");
                    // "不限" (no limit) becomes 10000, so Integer.valueOf gets a number and the
                    // maximum is effectively open.
                    if (temp.equals("不限")) {
                        temp = "10000";

                    }
                    req.put("maxPrice", Integer.valueOf(temp));
                }
                // minimumPrice is parsed without a presence check, so a missing or non-numeric
                // value throws into the catch below, and no request is sent.
                req.put("minPrice", Integer.valueOf(BJApplication.getMYIntance().myparams.get("minimumPrice")));

                String strBrandId = BJApplication.getMYIntance().myparams.get("brandId");
                // brandId is skipped when it is empty or "不限"; seriesId and sortId below are
                // skipped only when empty.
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

                // When gearboxId is "1", no gearbox field is sent. Otherwise an empty id becomes
                // -1 and sends nothing, 30792 sends gearbox 1, 30793 sends gearbox 3, and any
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

        } catch (Exception e1) {
            // Any exception while building the request closes the dialog and returns before the
            // network call.
            if (loadDialog.isShowing())
                loadDialog.dismiss();
            return;
        }
        String url = "car/map/search/groupList";
        loadDialog.setJSONRequest(BJApplication.getHttpClientProcessor().postJSONToJavaInterface(context, url, req,
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String contextStr) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();

                        // The retry view is hidden as soon as any response arrives, even one whose
                        // status is an error.
                        londingView_rl.setVisibility(View.GONE);
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(contextStr);
                            // A nonzero status shows the server's msg and returns, which skips the
                            // two finish calls at the end of this method.
                            if (object.getInt("status") != 0) {
                                ToastUtil.showBottomtoast(mContext, object.optString("msg"));
                                return;
                            }
                            String strData = object.getString("data");
                            // The data string is parsed separately with fastjson. A new adapter is
                            // created and set on each load instead of notifying the old one, so
                            // the list redraws from the new mapGroupList.
                            SearchCarListMapGroupResult info = JSON.parseObject(strData, SearchCarListMapGroupResult.class);
                            mapGroupList = info.getList();

                            mAdapter = new ShizhuGroupAdapter(ShizuGroupActivity.this);
                            mListView.setAdapter(mAdapter);

                        } catch (Exception e) {

                        }
                        // Reached both after a good parse and after a parse exception, so the pull
                        // indicators stop in either case.
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        // Showing the retry view lets the user run getMyTripList again through its
                        // reload callback.
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                }));
    }

    @Override
    public void onRefresh(PullDownScrollView view) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Header rows shift positions: with one header, position 3 maps to mapGroupList index 2,
        // and a tap past the end of the list is ignored.
        int realPosition = position - mListView.getHeaderViewsCount();
        if (realPosition < mapGroupList.size()) {

            BJApplication.getMYIntance().CarFlag = 1;
            Intent intent = new Intent();
            String groudId = mapGroupList.get(realPosition).getGroupId();

            // The broadcast carries a fixed position of 11 and the chosen groupId under the action
            // "action". The receiver is whatever component registered for that action.
            intent.putExtra("position", 11);
            intent.putExtra("groupId", groudId);
            intent.setAction("action");
            // The transition is set before this screen and RenterHourMainActivity are finished;
            // the broadcast is sent after both finish calls.
            overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
            ActivityManager.finishCurrent();
            ActivityManager.finishByActivityName(RenterHourMainActivity.class.getName());
            sendBroadcast(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }


    /**
     * Holds no copy of the data. Every call reads the enclosing activity's mapGroupList, so rows
     * reflect whatever list that field points to at draw time.
     */
    private class ShizhuGroupAdapter extends BaseAdapter {
        private AbImageDownloader imageLoader;
        private Context ctx;

        public ShizhuGroupAdapter(Context ctx) {
            this.ctx = ctx;
            imageLoader = new AbImageDownloader(ctx);
        }

        @Override
        public int getCount() {
            // A null list, for example one returned by info.getList(), gives zero rows instead of
            // throwing.
            return mapGroupList != null ? mapGroupList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mapGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShizuGroupActivity.ViewHolder holder;
            View view = null;
            if (convertView == null) {
                // Rows are inflated only when there is no recycled view. The holder stored in the
                // tag lets reused rows skip the findViewById lookups.
                view = LayoutInflater.from(ctx).inflate(R.layout.shizhu_group_list_item, null);
                holder = new ViewHolder();
                holder.car_list_car_img = (ImageView) view.findViewById(R.id.car_list_car_img);
                holder.car_list_yuan_txt = (TextView) view.findViewById(R.id.car_list_yuan_txt);
                holder.car_list_title_top = (TextView) view.findViewById(R.id.car_list_title_top);
                holder.car_list_title_bottom1 = (TextView) view.findViewById(R.id.car_list_title_bottom1);
                holder.car_list_title_bottom2 = (TextView) view.findViewById(R.id.car_list_title_bottom2);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ShizuGroupActivity.ViewHolder) view.getTag();
            }

            SearchCarMapGroupResult mapGroup = mapGroupList.get(position);
            List<SearchCarResult> searchCarResult = mapGroup.getList();
            //  显示车图片
            for (int i = 0; i < searchCarResult.size(); i++) {
                String url = searchCarResult.get(i).getPictureUrls()[0];

                imageLoader.display(holder.car_list_car_img, url);
            }

            //  显示空闲车数目
            if (mapGroup.getNum() > 0) {
                holder.car_list_yuan_txt.setVisibility(View.VISIBLE);
                holder.car_list_yuan_txt.setText("" + mapGroup.getNum());
            } else {
                holder.car_list_yuan_txt.setVisibility(View.GONE);
            }
            //显示标题
            holder.car_list_title_top.setText(mapGroup.getGroupName());
            //显示底部数据
            holder.car_list_title_bottom1.setText(mapGroup.getAddress());
            holder.car_list_title_bottom2.setText(mapGroup.getDistanceText());

            return view;
        }
    }

    /**
     * Static, so it keeps no reference to the activity; one instance caches the five views of each
     * row.
     */
    static class ViewHolder {
        TextView car_list_yuan_txt;// 空闲车数目
        ImageView car_list_car_img;// 车图片的显示
        TextView car_list_title_top;//标题
        TextView car_list_title_bottom1;//底部数据
        TextView car_list_title_bottom2;

    }

    @Override
    public void goBack() {
        BJApplication.getMYIntance().CarFlag = 1;
        basedialog = null;
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in,
                R.anim.c_left_to_right_out);

    }
}
