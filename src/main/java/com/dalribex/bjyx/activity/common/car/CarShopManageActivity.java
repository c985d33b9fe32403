/*
 * Shows a paged list of the user's published listings from PublishStore/GetStoreList and lets the
 * user switch each one between rentable and not rentable through PublishStore/SetSellStatus. Each
 * successful fetch appends rows to manageList, which the adapter reads directly. startFirstPage
 * resets to page 1, clears the list and fetches again. It runs on every resume, on pull-down, on
 * the loading view's retry, and after a status change. Pull-up bumps currentPage before fetching,
 * and an empty, rejected or failed fetch rolls it back.
 */
package com.dalribex.bjyx.activity.common.car;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.InterceptLinearLayout;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.UISwitchButton;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

@NBSInstrumented
public class CarShopManageActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener, PullDownScrollView.PullRefreshListener, TraceFieldInterface {


    /**
     * mListView is never assigned in initView, so it depends on this annotation-driven binding
     * having run before initView uses it.
     */
    @IocView(id = R.id.mytripList)
    private ListView mListView;
    @IocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;
    @IocView(id = R.id.mPullRefreshView)
    private PullToRefreshView mPullRefreshView;
    private Context mContext;

    private CarShopManageAdapter mAdapter;
    /**
     * The 1-based page sent as "page". It is raised before a load-more request and lowered again
     * when that page brings nothing, and it never drops below 1.
     */
    private int currentPage = 1;
    /**
     * Page size sent as "pagelimit"; a page shorter than this does not stop further pull-up loads.
     */
    private final int pagelimit = 20;
    //dialog
    private UISwitchButton beta_sb;
    /**
     * Holds the confirmation dialog currently on screen, so its own button listeners can dismiss
     * it; each switch tap replaces it.
     */
    private Dialog dialog;

    @Override
    public int bindLayout() {
        return R.layout.carshop_manage_activity;
    }

    @Override
    public void initView(final View view) {
        initTitle();
        my_title.setText("交易管理");
        mContext = this;

        londingView_rl = (MLoadingView) view.findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        // The retry on the loading view ignores TYPE and always restarts from page 1, discarding
        // rows already shown.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                startFirstPage();
            }
        });
        mListView.setOnItemClickListener(this);
        mPullRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        // The header spins this animation while a pull-down refresh is in progress; the footer
        // shows the circular progress drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_refresh);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                startFirstPage();
            }
        });
        // The page is raised before the request; if that page turns out empty or fails,
        // getMyTripList's callback lowers it again. For example, page 2 becomes 3, then goes back
        // to 2 when page 3 is empty.
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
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

    /**
     * Because this runs on every resume, coming back from another screen drops all loaded pages
     * and fetches page 1 again.
     */
    @Override
    public void resume(Context mContext) {
        //重新加载list表
        startFirstPage();
    }

    @Override
    public void destroy(Context mContext) {

    }


    //获取列表
    private void getMyTripList() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("page", currentPage);
        params.put("pagelimit", pagelimit);
        String url = Constants.INTER + "PublishStore/GetStoreList?";
        // Parameters are signed for a GET request; the returned request handle is given to
        // loadDialog.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mContext, url, ParamsUtil.
                getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {

                if (loadDialog.isShowing())
                    loadDialog.dismiss();

                // Any response body, even a rejected one, hides the error view, because the
                // network request itself succeeded.
                londingView_rl.setVisibility(View.GONE);
                // When this returns true the body is not parsed and the list stays as it was, but
                // the refresh indicators below are still stopped.
                if (!ParamsUtil.isLoginByOtherActivity(content, CarShopManageActivity.this)) {
                    // The parsed response replaces the shared objects field each time; only its
                    // list rows are kept, by copying them into manageList.
                    objects = (ShopManageModel) Json2Util.parserJson2Object(content, ShopManageModel.class);
                    if ("1".equals(objects.status)) {
                        if (objects.list != null && objects.list.size() > 0) {
                            // The adapter reads manageList directly and keeps no copy, so
                            // notifying it of the grown list shows all pages loaded so far.
                            manageList.addAll(objects.list);
                            // The adapter is created on the first non-empty page; later pages only
                            // notify it.
                            if (mAdapter == null) {
                                mAdapter = new CarShopManageAdapter(CarShopManageActivity.this);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page means no more data, so the page is rolled back and the
                            // next pull-up asks for the same page again.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                        }
                    } else {
                        // A status other than "1" is a rejection: the page is rolled back and the
                        // server's info text is shown.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // Any exception from showing the toast is swallowed, so the refresh
                        // indicators below are still stopped.
                        try {
                            ToastUtil.showCentertoast(CarShopManageActivity.this, objects.info);
                        } catch (Exception e) {
                        }
                    }
                }
                // Both indicators are stopped whichever gesture started the load, so the active
                // one always ends.
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
                // Rolls back a failed load-more so the same page is asked for again; page 1 stays
                // 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                // Shows the error view, whose retry restarts from page 1.
                londingView_rl.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * The most recent parsed GetStoreList response; it is overwritten on each successful parse.
     */
    private ShopManageModel objects = new  ShopManageModel();
    /**
     * All rows loaded so far across pages, in server order. The adapter indexes it directly, and
     * only startFirstPage clears it.
     */
    private ArrayList<ShopManageModel.List> manageList = new ArrayList<ShopManageModel.List>();

    /**
     * Json2Util fills this class from the response body; status "1" means success and info carries
     * the server's message.
     */
    private class ShopManageModel implements Serializable {
        public String status;
        public String info;
        public ArrayList<List> list = new ArrayList<List>();

        private class List implements Serializable {
            public String car_name;
            public String picture_url;
            public String rent_content_id;
            /**
             * "1" means rentable: the switch shows on with "可租", and a tap asks for confirmation
             * before sending 0. Any other value shows off and sends 1 directly.
             */
            public String rent_status;
            /**
             * 3, 2 and 1 each select a different icon; any other value leaves the icon empty.
             */
            public int car_type;
            /**
             * Each entry is rendered as price/unit, and entries are joined with "+".
             */
            public ArrayList<Charge_desc> charge_desc = new ArrayList<Charge_desc>();

        }

        private class Charge_desc implements Serializable {
            public String unit_price;
            public String unit;
        }
    }


    //设置state空闲状态
    private void postCarState(String MID, int assetStatus) {
        // Posts the new sell status for one listing. MID is sent as rentId and assetStatus as
        // sellStatus, which the adapter sets to 0 or 1.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", MID);
        params.put("sellStatus", assetStatus);
        String url = Constants.INTER + "PublishStore/SetSellStatus?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(mContext, url, ParamsUtil.
                getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {

                if (loadDialog.isShowing())
                    loadDialog.dismiss();

                londingView_rl.setVisibility(View.GONE);
                if (!ParamsUtil.isLoginByOtherActivity(content, CarShopManageActivity.this)) {
                    try {
                        // optString gives an empty string when "info" is absent; a body that is
                        // not JSON falls to the catch and shows a fixed error text.
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        ToastUtil.showCentertoast(CarShopManageActivity.this, object.optString("info"));
                    } catch (Exception e) {
                        ToastUtil.showCentertoast(CarShopManageActivity.this, "服务器返回错误");
                    }
                    // Reloads from page 1 even when the body could not be parsed, so each switch
                    // shows the status the server now holds.
                    startFirstPage();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                // The list is not reloaded on failure; switches keep showing the stored status,
                // since the adapter never changes it locally.
                londingView_rl.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    public void onRefresh(PullDownScrollView view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // Subtracts header rows so pos indexes manageList; taps on positions past the data, such
        // as a footer, fail the check below.
        int pos = i - mListView.getHeaderViewsCount();
        if (pos < manageList.size()) {
            CarShopManageActivity.ViewHolder tag = (CarShopManageActivity.ViewHolder) view.getTag();
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Reads manageList of the enclosing activity directly, so any change to that list needs a
     * notifyDataSetChanged call to appear.
     */
    private class CarShopManageAdapter extends BaseAdapter {

        private Context ctx;

        public CarShopManageAdapter(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return manageList != null ? manageList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return manageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CarShopManageActivity.ViewHolder holder;
            // A new row inflates its layout once and caches its subviews in a ViewHolder stored as
            // the tag. A recycled row reads the holder back instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.carshop_manage_list_item, null);
                holder = new CarShopManageActivity.ViewHolder();
                holder.car_list_item_img = (ImageView) convertView.findViewById(R.id.car_list_item_img);
                holder.car_list_item_title_txt = (TextView) convertView.findViewById(R.id.car_list_item_title_txt);
                holder.car_list_item_title_year = (TextView) convertView.findViewById(R.id.car_list_item_title_year);
                holder.car_list_item_ATMT = (ImageView) convertView.findViewById(R.id.car_list_item_ATMT);
                holder.car_list_item_renttime = (TextView) convertView.findViewById(R.id.car_list_item_renttime);
                holder.beta_sb_ll = (InterceptLinearLayout) convertView.findViewById(R.id.beta_sb_ll);
                holder.beta_sb = (UISwitchButton) convertView.findViewById(R.id.beta_sb);
                holder.beta_sb_txt = (TextView) convertView.findViewById(R.id.beta_sb_txt);
                convertView.setTag(holder);
            } else {
                holder = (CarShopManageActivity.ViewHolder) convertView.getTag();
            }
            final ShopManageModel.List item = manageList.get(position);
            holder.beta_sb.setTag(position);
            if (item.rent_status.equals("1")) {
                holder.beta_sb.setChecked(true);
                holder.beta_sb_txt.setText("可租");
            } else {
                holder.beta_sb.setChecked(false);
                holder.beta_sb_txt.setText("不可租");
            }
            holder.car_list_item_title_txt.setText(item.car_name);
            AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(
                    item.picture_url, holder.car_list_item_img);

            int type = item.car_type;
            // 类型4不显示图标
            holder.car_list_item_ATMT.setImageDrawable(null);
            if (type != 4) {
                if (type == 3) {
                    holder.car_list_item_ATMT.setImageResource(R.drawable.car_list_item_at);
                } else if (type == 2) {
                    holder.car_list_item_ATMT.setImageResource(R.drawable.car_list_item_mt);
                } else if (type == 1) {
                    holder.car_list_item_ATMT.setImageResource(R.drawable.car_list_item_dian);
                }
            }
            // Builds the price text, with each non-empty price in orange at 16dp. For example,
            // entries ("200","天") and ("50","小时") give "¥200/天+50/小时". An empty charge_desc leaves
            // just "¥", and the "/" is added even when price and unit are empty.
            SpannableStringBuilder rent_prie_str = new SpannableStringBuilder("¥");
            for (int i = 0; i < item.charge_desc.size(); i++) {
                if (i > 0) {
                    rent_prie_str.append("+");
                }
                if(!StringUtil.isEmpty(item.charge_desc.get(i).unit_price)) {
                    SpannableString realPrice = new SpannableString(item.charge_desc.get(i).unit_price);
                    int length = item.charge_desc.get(i).unit_price.length();
                    realPrice.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7722")), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    realPrice.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 16)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rent_prie_str.append(realPrice);
                }
                rent_prie_str.append("/");
                if(!StringUtil.isEmpty(item.charge_desc.get(i).unit)) {
                    rent_prie_str.append(item.charge_desc.get(i).unit);
                }
            }
            holder.car_list_item_renttime.setText(rent_prie_str);
            // A new listener is set on every bind, so a recycled row acts on the item it now shows
            // rather than an earlier one.
            holder.beta_sb_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Read from the item at tap time; true means the listing is currently
                    // rentable.
                    final boolean isLock = "1".equals(item.rent_status);
                    if (isLock) {//加锁可提示
                        // Making a listing unrentable asks first: the left button only dismisses,
                        // and the right one dismisses and posts the change.
                        dialog = MyTools.showTitleDialogOrange(CarShopManageActivity.this,
                                "提示", "取消", "确定", "设置为不可租后无法被搜索到",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        dialog.dismiss();
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        dialog.dismiss();
                                        // isLock is always true on this path, so 0 is sent.
                                        postCarState(item.rent_content_id, isLock ? 0 : 1);
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                }, true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    } else {//解锁不可提示
                        // isLock is false on this path, so 1 is sent at once without a prompt.
                        postCarState(item.rent_content_id, isLock ? 0 : 1);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }
    }


    /**
     * Clears the rows and notifies the adapter before fetching, so stale rows are gone and the
     * adapter's count matches the list while the request runs.
     */
    private void startFirstPage() {
        currentPage = 1;
        if(manageList != null) {
            manageList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        getMyTripList();
    }

    /**
     * Reports the lifecycle step to the NBS trace engine before the normal handling runs;
     * onPostResume does the same.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * Start and stop are reported to the NBS state monitor under the class name before the
     * superclass handles them.
     */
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


    /**
     * Caches one row's subviews; it is stored as the row's tag and reused when the row is
     * recycled.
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

}
