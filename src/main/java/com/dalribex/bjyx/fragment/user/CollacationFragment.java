/*
 * Shows the user's favourite cars in a paged pull-to-refresh list. pullFristPage and pullNextPage
 * set currentPage and call getHttpData. Its callback parses the reply into newList, then
 * pullFristPageRefresh replaces list with it or pullNextPageRefresh appends it, and both stop the
 * header and footer spinners. Network failures and a logged-out reply go through myHandler on the
 * main looper. Tapping an item opens that car's detail screen, and coming back from it reloads
 * page one.
 */
package com.dalribex.bjyx.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.adapter.CollcationAdapter;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.fragment.BjFragment;
import com.dalribex.bjyx.model.CollcationList;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the refresh listener for the empty-state view and as the click listener for the goCar
 * button.
 */
@NBSInstrumented
public class CollacationFragment extends BjFragment implements PullDownScrollView.PullRefreshListener, View.OnClickListener {
    private ListView lv_collcation;
    private FragmentManager manager;
    /**
     * Pages are 1-based. pullNextPage increments this before requesting, so it holds the page most
     * recently asked for.
     */
    private int currentPage = 1;
    /**
     * Rows shown by the adapter and indexed directly by item position in the click handler.
     */
    private List<CollcationList> list = new ArrayList<CollcationList>();
    /**
     * Holds the latest parsed page until a refresh method moves it into list and clears it.
     * getHttpData may swap in a new list object.
     */
    private List<CollcationList> newList = new ArrayList<CollcationList>();
    private CollcationAdapter cad;
    private PullToRefreshView mPullRefreshView;

    private Button goCar;

    /**
     * Empty-state view, shown when there are no favourites; pulling it down also reloads page one.
     */
    private PullDownScrollView collection_record_noresult;

    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        // Kept for the resources, intents, toasts and analytics calls below, which all run after
        // attach.
        this.mActivity = activity;
        super.onAttach(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_collcation_list, container, false);
        mPullRefreshView = (PullToRefreshView) v
                .findViewById(R.id.mPullRefreshView);
        lv_collcation = (ListView) v.findViewById(R.id.mListView01);
        goCar = (Button) v.findViewById(R.id.goCar);
        goCar.setOnClickListener(this);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);

        // The cast requires anim_refresh to be an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) mActivity.getResources().getDrawable(R.drawable.anim_refresh);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        // The adapter gets callbacks to show or hide the shared loading dialog and, through
        // toRefresh, to reload page one with the dialog up.
        cad = new CollcationAdapter(mActivity, list, new CollcationAdapter.RefreshListview() {

            @Override
            public void toRefresh() {
                loadDialog.show();
                pullFristPage();
            }

            @Override
            public void todismiss() {
                loadDialog.dismiss();
            }

            @Override
            public void toshow() {
                loadDialog.show();
            }
        }, loadDialog, mPullRefreshView);

        lv_collcation.setAdapter(cad);
        collection_record_noresult = (PullDownScrollView) v.findViewById(R.id.collection_record_noresult);
        collection_record_noresult.setRefreshListener(this);
        collection_record_noresult.setPullDownElastic(new PullDownElasticImp(mActivity));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        manager = getFragmentManager();
        HttpUntil.setStatues(1);

        lv_collcation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // 友盟统计事件 我的界面 点击收藏的车辆某一车型 跳转到该车辆的详细界面
                NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
                MobclickAgent.onEvent(mActivity,
                        "MINE_collect_carDetail");
                // The position is used as an index into list, so list must match the rows
                // currently displayed.
                CollcationList cl = list.get(arg2);
                Intent intent = new Intent();
                intent.setClass(mActivity, DetailCarActivity.class);
                intent.putExtra("id", cl.getRent_content_id());
                intent.putExtra("isCollection", true);
                // Coordinates come from the stored "lng"/"lat" preferences, falling back to the
                // current lon/lat in shared data turned into strings.
                intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getShareData().lon));
                intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getShareData().lat));
                // Whatever result comes back, onActivityResult reloads page one.
                startActivityForResult(intent, 1033);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // A header pull restarts at page one, while a footer pull below loads the next page.
        mPullRefreshView.setOnHeaderRefreshListener(new com.dalribex.sdk.view.pullview.PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(com.dalribex.sdk.view.pullview.PullToRefreshView arg0) {
                pullFristPage();
            }
        });

        mPullRefreshView.setOnFooterLoadListener(new com.dalribex.sdk.view.pullview.PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(com.dalribex.sdk.view.pullview.PullToRefreshView arg0) {
                pullNextPage();
            }
        });

        // Initial load, with the dialog up until the callback dismisses it.
        loadDialog.show();
        pullFristPage();


    }

    /**
     * Applies a first-page result. A null or empty newList clears the shown rows and reveals the
     * empty-state view. Otherwise the rows are replaced. Both spinners are finished because page
     * one can be requested from either the header or the dialog path.
     */
    public void pullFristPageRefresh() {
        loadDialog.dismiss();
        if (newList != null && newList.size() > 0) {
            collection_record_noresult.setVisibility(View.GONE);
            list.clear();
            list.addAll(newList);
        } else {
            list.clear();
            collection_record_noresult.setVisibility(View.VISIBLE);
        }
        cad.notifyDataSetChanged();
        newList.clear();

        mPullRefreshView.onHeaderRefreshFinish();
        mPullRefreshView.onFooterLoadFinish();


    }


    /**
     * Resets paging, so any earlier next-page position is discarded.
     */
    public void pullFristPage() {
        currentPage = 1;
        getHttpData(currentPage);
    }

    /**
     * Appends a later page. An empty page leaves the rows as they are, but the spinners are still
     * stopped.
     */
    public void pullNextPageRefresh() {
        if (newList != null && newList.size() > 0) {
            list.addAll(newList);
            cad.notifyDataSetChanged();
            newList.clear();
        }
        mPullRefreshView.onHeaderRefreshFinish();
        mPullRefreshView.onFooterLoadFinish();
    }

    /**
     * If starting the request throws, the page counter is rolled back so the same page is asked
     * for next time.
     */
    public void pullNextPage() {

        try {
            currentPage++;
            getHttpData(currentPage);
        } catch (Exception e) {
            currentPage--;
            newList.clear();
        }
    }


    /**
     * Message code for a reply that ends the login session.
     */
    private static final int NOLOGIN = 3;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment, where the views can be touched.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Failure: the empty view is shown only if no rows are already on screen, so a failed
            // next page keeps the current list.
            if (msg.what == -1) {
                if (list.isEmpty()) {
                    collection_record_noresult.setVisibility(View.VISIBLE);
                }
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");

            } else if (msg.what == 2) {
                collection_record_noresult.setVisibility(View.VISIBLE);
                ToastUtil.showBottomtoast(mActivity, "对不起，您暂无收藏");

            } else if (msg.what == NOLOGIN) {
                Bundle blde = msg.getData();
                String s = blde.getString("content");
                ToastUtil.showBottomtoast(mActivity, s);
                RouteManager.Builder.create().path("/2/QuickLoginActivity").build(mActivity).navigation();
                ActivityManager.finishCurrent();

            } else {
                // Any other code replaces the rows with newList, as a first-page load would.
                if (newList != null && newList.size() > 0) {

                    list.clear();
                    list.addAll(newList);
                    cad.notifyDataSetChanged();
                    newList.clear();
                }
            }
        }
    };


    /**
     * 获取我的收藏
     */
    public void getHttpData(final int page) {

        String url;
        // Logged-in users hit MyFavorites. Others hit RenterNoLoginIndex, and showType is set only
        // on that branch.
        if (BJApplication.getShareData().isLogin) {
            url = Constants.INTER + "Member/MyFavorites?";
        } else {
            url = Constants.INTER + "Member/RenterNoLoginIndex?";
            requestParams.put("showType", 0);
        }

        requestParams.put("page", page + "");
        requestParams.put("lngX", "" + BJApplication.getShareData().lon);
        requestParams.put("latY", "" + BJApplication.getShareData().lat);

        // The request is handed to the loading dialog and sent with parameters signed by
        // ParamsUtil for a GET.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, url, ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        collection_record_noresult.finishRefresh();
                        // Both substrings must appear after index 0. For example, a body starting
                        // {"error_code":4004,... has "error_code" at index 2 and passes, while a
                        // body starting with "error_code" itself would not.
                        if (content.indexOf("error_code") > 0 && content.indexOf("4004") > 0) {

                            // Clears the stored user, the login flag and the push alias before the
                            // login screen is shown.
                            BJApplication.getInstance().mUser.clearLogin();
                            BJApplication.getShareData().isLogin = false;
                            ParamsUtil.clearAlias(getActivity());
                            Message msg = new Message();
                            Bundle blde = new Bundle();
                            try {
                                // If "info" is missing, the exception is swallowed and no message
                                // is sent, but the page-refresh step below still runs.
                                blde.putString("content", NBSJSONObjectInstrumentation.init(content).getString("info"));
                                msg.setData(blde);
                                msg.what = NOLOGIN;
                                myHandler.sendMessage(msg);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                JSONObject root = NBSJSONObjectInstrumentation.init(content);
                                // An empty or literal "null" favourites value counts as no
                                // results, which empties newList.
                                if (!TextUtils.isEmpty(root.getString("favorites")) && !root.getString("favorites").equals("null")) {
                                    JSONArray jsonArray = root.getJSONArray("favorites");
                                    newList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(jsonArray), CollcationList.class);
                                } else {
                                    newList.clear();
                                }
                            } catch (Exception e) {
                                // A body that cannot be parsed rolls the page counter back by one.
                                // newList keeps whatever it held before.
                                currentPage--;
                            }

                        }
                        loadDialog.dismiss();
                        // The requested page, not currentPage, picks replace versus append, so a
                        // rollback above does not change the choice.
                        if (page == 1) {
                            pullFristPageRefresh();
                        } else {
                            pullNextPageRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        collection_record_noresult.finishRefresh();
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // Only a next-page request is rolled back, and only if paging has not
                        // moved on. For example, if page 3 fails, currentPage goes from 3 to 2. If
                        // a pull-to-refresh has already reset it to 1, it stays 1.
                        if (page > 1 && currentPage == page) {
                            currentPage--;
                        }
                        myHandler.sendEmptyMessage(-1);
                    }

                }));

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mActivity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads page one after any return from the detail screen, with the dialog shown.
        super.onActivityResult(requestCode, resultCode, data);
        loadDialog.show();
        pullFristPage();
    }

    /**
     * Called when the empty-state view is pulled. Both request callbacks call finishRefresh on it.
     */
    @Override
    public void onRefresh(PullDownScrollView view) {
        pullFristPage();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.goCar:
                // Sets the application flag, broadcasts the index-page action with position 0,
                // then closes this activity.
                BJApplication.getMYIntance().AdvertForList = true;
                Intent intent_ = new Intent();
                intent_.putExtra("position", 0);
                intent_.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
                mActivity.sendBroadcast(intent_);
                mActivity.finish();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
