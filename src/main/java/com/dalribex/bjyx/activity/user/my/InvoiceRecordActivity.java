/*
 * Shows the member's invoice records as a paged list and opens the detail screen for a tapped row.
 * The initial load, a pull on the list header, a pull on the empty-state view and a tap on the
 * reload view each reset to page 1. A footer pull fetches the next page. All of these go through
 * getInvoiceRecordList, which reads the shared currentPage and, on success, replaces the rows for
 * page 1 or appends them for later pages. FALGMORE carries a failed footer load over to the next
 * one, so that the same page is requested again.
 */
package com.dalribex.bjyx.activity.user.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.InvoiceRecordAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.Invoice;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceRecordActivity extends AbstractBaseActivity implements PullDownScrollView.PullRefreshListener {
    private PullDownScrollView record_noresult;
    private InvoiceRecordAdapter mAdapter = null;
    private AbPullToRefreshView mPullRefreshView = null;
    /**
     * 1-based page number sent to the server. A fresh load resets it to 1 and each footer load
     * advances it.
     */
    private int currentPage = 1;
    private ListView mListView;
    private Context mContext;
    /**
     * 0 marks a fresh load and 1 a footer load. The failure handler checks the value passed to
     * getInvoiceRecordList.
     */
    private int Flag = 0;
    private MLoadingView londingView_rl;
    /**
     * Set when a footer load fails and cleared on any success or fresh load, so the next footer
     * load does not advance currentPage a second time.
     */
    private boolean FALGMORE = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_record;
    }

    @Override
    public void initView(View view) {
        mContext = this;
        initTitle();
        my_title.setText("开票记录");
        mListView = (ListView) view.findViewById(R.id.invoice_record_lv);
        // Empty-state view with its own pull-to-refresh, which is handled by onRefresh.
        record_noresult = (PullDownScrollView) view.findViewById(R.id.record_noresult);
        record_noresult.setRefreshListener(this);
        record_noresult.setPullDownElastic(new PullDownElasticImp(mContext));
        // 点击加载重新加载
        londingView_rl = (MLoadingView) view.findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        // 重新加载回调
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                currentPage = 1;
                Flag = 0;
                getInvoiceRecordList(Flag, "0");
                FALGMORE = false;
            }
        });
        mPullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        //获取Header视图
        AnimationDrawable animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        //设置Footer进度条
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views are subtracted from the clicked position before the row's invoice
                // is read. Its id is then passed to the detail screen.
                position = position - mListView.getHeaderViewsCount();
                Invoice mInvoice = (Invoice) mListView.getItemAtPosition(position);
                Intent mIntent = InvoiceDetailActivity.getInstance(InvoiceRecordActivity.this, mInvoice.getId());
                startActivity(mIntent);
            }
        });
        mPullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                currentPage = 1;
                Flag = 0;
                getInvoiceRecordList(Flag, "0");
                FALGMORE = false;

            }
        });

        mPullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                if (!FALGMORE) {
                    // The page advances before the request. After a failed footer load the
                    // same page is requested again on the next footer load.
                    currentPage += 1;
                }
                Flag = 1;
                getInvoiceRecordList(Flag, "0");
            }
        });
        mAdapter = new InvoiceRecordAdapter(this);
        mListView.setAdapter(mAdapter);
        // The first load on entry asks for page 1, since currentPage starts at 1.
        getInvoiceRecordList(0, "0");
    }

    @Override
    public void doBusiness(Context mContext) {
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
     * Describe:查询开票记录
     */
    private void getInvoiceRecordList(final int Flag, String status) {
        // The loading dialog shows for every request, pull refreshes included, and both callbacks
        // dismiss it.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        // The server pages by 10 rows. The page number comes from the shared currentPage, so
        // callers must set it before calling.
        requestParams.put("page", currentPage + "");
        requestParams.put("pageSize", "10");
        String url = Constants.INTER + "MemberFinancial/InvoiceRecordList?";
        // The parameters are passed through ParamsUtil.getSignParams before the request is sent.
        // The handler below updates the list and the refresh indicators.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                mContext, url,
                ParamsUtil.getSignParams("get", requestParams),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        // Any success, even one with an empty list or a status other than 1, ends
                        // the footer retry state and stops both pull indicators before the body is
                        // parsed.
                        FALGMORE = false;
                        record_noresult.finishRefresh();
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        // The body is parsed only when isLoginByOtherActivity returns false;
                        // otherwise the list stays as it was.
                        if (!ParamsUtil.isLoginByOtherActivity(content, (Activity) mContext)) {
                            try {
                                JSONObject jasonObj = new JSONObject(content);
                                int status = jasonObj.optInt("status");
                                // A status other than 1 leaves the rows unchanged.
                                if (status == 1) {
                                    JSONArray jsonArray = jasonObj.optJSONArray("list");
                                    // fastjson maps each element of the "list" array to an
                                    // Invoice.
                                    List<Invoice> mInvoiceList = com.alibaba.fastjson.JSONArray
                                            .parseArray(jsonArray.toString(), Invoice.class);
                                    // An empty page hides the reload view. An empty first page
                                    // also clears the rows and shows the empty-state view.
                                    if (mInvoiceList == null || mInvoiceList.isEmpty()) {
                                        londingView_rl.setVisibility(View.GONE);
                                        if (currentPage == 1) {
                                            record_noresult.setVisibility(View.VISIBLE);
                                            mAdapter.addFirstPageDatas(new ArrayList<Invoice>());
                                        }
                                    } else {
                                        record_noresult.setVisibility(View.GONE);

 // Page 1 replaces the adapter rows, so a refresh does not duplicate them. Later pages are
 // appended.
 if (currentPage == 1){
	                                            mAdapter.addFirstPageDatas(mInvoiceList);
                                        }else {
                                            mAdapter.addOtherPageDatas(mInvoiceList);
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                // A malformed body is only logged, since the indicators were
                                // already stopped above.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        // Only a failed footer load sets FALGMORE. Example: after page 2 has
                        // loaded, a footer pull moves currentPage to 3 and that load fails. The
                        // next footer pull skips the increment and asks for page 3 again.
                        if (Flag == 1) {
                            FALGMORE = true;
                        }
                        // 打开
                        record_noresult.setVisibility(View.VISIBLE);
                        record_noresult.finishRefresh();
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");

                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        londingView_rl.setVisibility(View.VISIBLE);
                    }

                }));
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // A pull on the empty-state view reloads page 1. onSuccess or onFailure stops that pull
        // with finishRefresh.
        currentPage = 1;
        Flag = 0;
        getInvoiceRecordList(0, "0");
    }
}
