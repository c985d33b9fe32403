/*
 * Shows a paged list of the user's published cars, fetched from PublishStore/GetStoreList, and
 * lets each car be switched between rentable and not rentable through PublishStore/SetSellStatus.
 * Full reloads go through startFirstPage, which resets the page to 1, empties manageList and
 * fetches. A footer pull bumps currentPage before fetching, and a failed or empty fetch steps it
 * back. manageList is shared by the activity and the inner adapter, which reads it directly
 * instead of keeping its own rows. A successful status change, a pull-down, the loading view's
 * retry and resume all reload from page one.
 */
package com.dalribex.bjyx.car;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.InterceptLinearLayout;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.UISwitchButton;
import com.dalribex.bjyx.view.pull.PullDownScrollView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Pull gestures are handled through the AbPullToRefreshView listeners set in initView; the
 * PullDownScrollView callback onRefresh is left empty.
 */
public class CarShopManageActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener, PullDownScrollView.PullRefreshListener {
    private Context mContext;
    /**
     * 1-based page number sent as "page". Only startFirstPage (reset), the footer listener (++)
     * and the rollbacks in getMyTripList change it, and the rollbacks never take it below 1.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page, sent as "pagelimit".
     */
    private final int pagelimit = 20;

    @AbIocView(id = R.id.mPullRefreshView)
    AbPullToRefreshView mPullRefreshView;
    @AbIocView(id = R.id.mytripList)
    ListView mListView;
    @AbIocView(id = R.id.londingView_rl)
    MLoadingView londingView_rl;

    private CarShopManageAdapter mAdapter;

    /**
     * Last parsed list response; each successful fetch replaces it.
     */
    private ShopManageModel objects = new ShopManageModel();
    /**
     * Rows from every page loaded since the last startFirstPage. The adapter indexes this list
     * directly, so every change here is followed by notifyDataSetChanged or a new adapter.
     */
    private ArrayList<ShopManageModel.List> manageList = new ArrayList<CarShopManageActivity.ShopManageModel.List>();

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog dialog;
    private UISwitchButton beta_sb;

    @Override
    public int bindLayout() {
        return R.layout.carshop_manage_activity;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("交易管理");
        mContext = this;
        londingView_rl = (MLoadingView) view.findViewById(R.id.londingView_rl);
        londingView_rl
                .setLoadAgainStr("重新加载信息");
        // The retry ignores TYPE and always reloads from page one.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                startFirstPage();
            }
        });
        mListView.setOnItemClickListener(this);
        mPullRefreshView = (AbPullToRefreshView) view
                .findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        // The header spins an animated drawable while refreshing; the footer shows a circular
        // progress drawable while loading more.
        AnimationDrawable animationDrawable = (AnimationDrawable) mContext
                .getResources().getDrawable(R.drawable.progress_40_round);
        mPullRefreshView.getHeaderView()
                .setAnimationDrawable(animationDrawable);
        mPullRefreshView
                .getFooterView()
                .setFooterProgressBarDrawable(
                        getResources().getDrawable(
                                R.drawable.progress_circular));
        // Pull-down discards the loaded pages and starts again at page one.
        mPullRefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        startFirstPage();
                    }
                });

        // The page is advanced before the fetch. If that fetch fails or comes back empty,
        // getMyTripList undoes the increment, so the next pull asks for the same page again.
        // Example: pages 1 to 3 are loaded, the pull asks for 4, it is empty, and currentPage
        // returns to 3.
        mPullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                currentPage++;
                getMyTripList();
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
        // Runs on every resume, so coming back to the screen reloads from page one.
        startFirstPage();
    }

    @Override
    public void destroy(Context mContext) {
    }

    /**
     * Sends a signed GET for currentPage and pagelimit, and hands the request to loadDialog. A
     * successful response appends its rows to manageList and never replaces them, so callers that
     * want a fresh list must clear it first, as startFirstPage does.
     */
    private void getMyTripList() {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", currentPage);
        requestParams.put("pagelimit", pagelimit);
        final String url = Constants.INTER + "PublishStore/GetStoreList?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mContext, url, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                londingView_rl.setVisibility(View.GONE);
                // When ParamsUtil.isLoginByOtherActivity returns true, the body is not parsed, but
                // both pull indicators are still finished below.
                if (!ParamsUtil.isLoginByOtherActivity(content, CarShopManageActivity.this)) {
                    objects = (ShopManageModel) Json2Util.parserJson2Object(content, ShopManageModel.class);
                    // Only status "1" adds rows. Any other status rolls the page back and shows
                    // the server's info text.
                    if ("1".equals(objects.status)) {
                        // Rows are appended, not replaced, so pages accumulate in manageList. The
                        // adapter is set once and then notified of the new rows.
                        if (objects.list != null && objects.list.size() > 0) {
                            manageList.addAll(objects.list);
                            if (mAdapter == null) {
                                mAdapter = new CarShopManageAdapter(CarShopManageActivity.this);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page rolls back the footer increment. On page 1 there is
                            // nothing to roll back, and the list simply stays empty.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                        }
                    } else {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // Any exception thrown while showing the toast is swallowed, so the pull
                        // indicators below still get finished.
                        try {
                            ToastUtil.showCentertoast(CarShopManageActivity.this, objects.info);
                        } catch (Exception e) {

                        }
                    }
                }
                // Both indicators are finished because the same callback serves pull-down, footer
                // load, resume and retry.
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Undo the footer increment so the failed page is requested again on the next
                // pull. The loading view is then shown so its retry can reload from page one.
                if (currentPage > 1) {
                    currentPage--;
                }
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                londingView_rl.setVisibility(View.VISIBLE);
            }
        }));


    }

    /**
     * POSTs the new status for one car. The adapter passes 0 to make a car unrentable and 1 to
     * make it rentable. On success it shows the response's info text, or a fixed error text if the
     * body is not JSON, then reloads from page one so the switches show the server's state. The
     * early return after the login check skips both the toast and the reload.
     */
    private void postCarState(String rentId, int sellStatus) {

        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentId);
        requestParams.put("sellStatus", sellStatus);
        final String url = Constants.INTER + "PublishStore/SetSellStatus?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(mContext, url,
                ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        londingView_rl.setVisibility(View.GONE);
                        if (ParamsUtil.isLoginByOtherActivity(content, CarShopManageActivity.this)) {
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(content);
                            String info = jsonObj.optString("info");
                            ToastUtil.showCentertoast(CarShopManageActivity.this, info);
                        } catch (Exception e) {
                            ToastUtil.showCentertoast(CarShopManageActivity.this, "服务器返回错误");
                        }
                        // Reloading clears manageList, so the row that was just toggled is redrawn
                        // from fresh server data.
                        startFirstPage();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                }));

    }

    /**
     * 自定义适配器
     */
    private class CarShopManageAdapter extends BaseAdapter {
        /**
         * Holds no data of its own; count, items and views all come from the outer manageList.
         */
        private Context ctx;
        private AbImageDownloader imageLoader;

        public CarShopManageAdapter(Context ctx) {
            this.ctx = ctx;
            imageLoader = new AbImageDownloader(ctx);

        }

        public int getCount() {

            // The null guard lets the list render as empty instead of throwing.
            return manageList != null ? manageList.size() : 0;
        }

        public Object getItem(int position) {
            return manageList.get(position);
        }

        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        /**
         * Recycles convertView through the ViewHolder kept in its tag. Every bound field (switch,
         * label, title, image, icon, price, click listener) is set on each call, because a
         * recycled view still shows the previous row's values.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            View view = convertView;
            if (view == null) {
                LayoutInflater mlayoutInflater = LayoutInflater.from(ctx);
                // 通过布局文件,生成View树,实例化View
                view = mlayoutInflater.inflate(
                        R.layout.carshop_manage_list_item, null);
                // 初始化ViewHolder
                vh = new ViewHolder();
                vh.car_list_item_img = (ImageView) view
                        .findViewById(R.id.car_list_item_img);
                vh.car_list_item_title_txt = (TextView) view
                        .findViewById(R.id.car_list_item_title_txt);
                vh.car_list_item_title_year = (TextView) view
                        .findViewById(R.id.car_list_item_title_year);

                vh.car_list_item_ATMT = (ImageView) view
                        .findViewById(R.id.car_list_item_ATMT);
                vh.car_list_item_renttime = (TextView) view
                        .findViewById(R.id.car_list_item_renttime);
                vh.beta_sb_ll = (InterceptLinearLayout) view
                        .findViewById(R.id.beta_sb_ll);
                vh.beta_sb = (UISwitchButton) view
                        .findViewById(R.id.beta_sb);
                vh.beta_sb_txt = (TextView) view
                        .findViewById(R.id.beta_sb_txt);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            final ShopManageModel.List item = manageList.get(position);
            vh.beta_sb.setTag(position);
            // Only rent_status "1" counts as rentable; any other value shows the switch off.
            if (item.rent_status.equals("1")) {
                vh.beta_sb.setChecked(true);
                vh.beta_sb_txt.setText("可租");
            } else {
                vh.beta_sb.setChecked(false);
                vh.beta_sb_txt.setText("不可租");
            }
            vh.car_list_item_title_txt.setText(item.car_name);
            imageLoader.display(vh.car_list_item_img, item.picture_url);
            // car_type 3, 2 and 1 each pick an icon. Other values leave the icon empty.
            vh.car_list_item_ATMT.setImageDrawable(null);
            if (item.car_type != 4) {
                if (item.car_type == 3) {
                    vh.car_list_item_ATMT
                            .setImageResource(R.drawable.car_list_item_at);// 自动挡
                } else if (item.car_type == 2) {
                    vh.car_list_item_ATMT
                            .setImageResource(R.drawable.car_list_item_mt);// 手动挡
                } else if (item.car_type == 1) {
                    vh.car_list_item_ATMT
                            .setImageResource(R.drawable.car_list_item_dian);// 电动车
                }
            }

            // Builds the price text: a currency sign, then for each charge_desc entry, joined by
            // "+", the unit_price in orange at 16dp, a "/" and the unit. Example: entries (100,
            // day) and (20, hour) give "¥100/day+20/hour". An empty unit_price still leaves its
            // "/", for example "¥/day". With no entries only the sign is shown.
            SpannableStringBuilder monetStr_box = new SpannableStringBuilder(
                    "¥");
            for (int j = 0; j < item.charge_desc.size(); j++) {
                if (j > 0) {
                    monetStr_box.append("+");
                }
                if (!AbStrUtil.isEmpty(item.charge_desc.get(j).unit_price)) {
                    SpannableString monetStr = new SpannableString(
                            item.charge_desc.get(j).unit_price);
                    int length = item.charge_desc.get(j).unit_price.length();
                    monetStr.setSpan(
                            new ForegroundColorSpan(Color
                                    .parseColor("#fc7722")), 0, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    monetStr.setSpan(new AbsoluteSizeSpan((int) AbViewUtil
                                    .dip2px(context, 16)), 0, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    monetStr_box.append(monetStr);
                }
                monetStr_box.append("/");
                if (!AbStrUtil.isEmpty(item.charge_desc.get(j).unit)) {
                    monetStr_box.append(item.charge_desc.get(j).unit);
                }
            }

            vh.car_list_item_renttime.setText(monetStr_box);

            // A new listener is attached on every bind, replacing the recycled view's old one. It
            // captures this row's item, so a tap always acts on the car shown.
            vh.beta_sb_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is read when the tap happens. A rentable car asks for
                    // confirmation before sending 0. A car that is not rentable is sent 1
                    // immediately, with no dialog.
                    final boolean state = "1".equals(item.rent_status);
                    if (state) {
                        dialog = MyTools.showTitleDialogOrange(CarShopManageActivity.this, "提示", "取消", "确定",
                                "设置为不可租后无法被搜索到", new View.OnClickListener() { // cancel
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {// ok
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        postCarState(item.rent_content_id, state ? 0 : 1);
                                    }
                                }, true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                    } else {
                        postCarState(item.rent_content_id, state ? 0 : 1);
                    }
                }
            });

            return view;
        }
    }

    /**
     * Static, so it holds no reference to the activity; one instance is stored in each inflated
     * row's tag.
     */
    static class ViewHolder {
        ImageView car_list_item_img;
        TextView car_list_item_title_txt;
        TextView car_list_item_title_year;
        ImageView car_list_item_ATMT;
        TextView car_list_item_renttime;
        InterceptLinearLayout beta_sb_ll;
        UISwitchButton beta_sb;
        TextView beta_sb_txt;
    }

    /**
     * Shape of the list response, filled by Json2Util.parserJson2Object from the response text.
     * The list is pre-initialised, so it is non-null unless the parse sets it to null, which the
     * success branch also checks for.
     */
    private class ShopManageModel implements Serializable {
        public String status;
        public String info;
        public ArrayList<ShopManageModel.List> list = new ArrayList<ShopManageModel.List>();

        /**
         * One car row. Inside ShopManageModel this class's name hides java.util.List.
         */
        private class List implements Serializable {
            public String rent_status;
            public String car_name;
            public String picture_url;
            public String rent_content_id;
            public int car_type;
            /**
             * Pricing parts, each shown as one "price/unit" segment in the row's price text.
             */
            public ArrayList<Charge_desc> charge_desc = new ArrayList<CarShopManageActivity.ShopManageModel.Charge_desc>();
        }

        private class Charge_desc implements Serializable {
            public String unit_price;
            public String unit;
        }
    }

    @Override
    public void onRefresh(PullDownScrollView view) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts any list header views so the position indexes manageList.
        position -= mListView.getHeaderViewsCount();
        if (position < manageList.size()) {
            ViewHolder holder = (ViewHolder) view.getTag();
        }
    }

    /**
     * Clears the rows and notifies the adapter before fetching, so old rows disappear right away
     * and page one is appended to an empty list. Without the clear, each reload would add a
     * duplicate copy of page one to the rows already shown.
     */
    private void startFirstPage() {
        currentPage = 1;
        if (manageList != null) {
            manageList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        getMyTripList();
    }
}
