/*
 * Shows a paged list of balance records from a signed GET request, with pull-down refresh and
 * pull-up loading. getHttpData(page) fetches one page and parses its "details" array into newList.
 * Page 1 results then go to pullFristPageRefresh, which replaces the list, and later pages go to
 * pullNextPageRefresh, which appends. The adapter holds the same list object, so the list is only
 * ever changed in place and then notifyDataSetChanged is called. A token-expiry reply clears the
 * login and posts a message to the handler, which shows the server text and opens the login
 * screen.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.BalanceDetail;
import com.dalribex.bjyx.my.BalanceDetailD;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 余额明细
 */
public class BalanceDetailActivity extends BaseActivity implements
		PullDownScrollView.PullRefreshListener{

	public static Map<String, String> myparams = new HashMap<String, String>();

	/**
	 * Reload panel: shown when a request fails and hidden on any non-expiry success; its
	 * c_reload_text child reloads page 1 when tapped.
	 */
	@AbIocView(id = R.id.c_reload)
	LinearLayout layout;
	@AbIocView(id = R.id.list_result_title)
	TextView list_result_title;
	/**
	 * Empty-state view, shown in place of the list when page 1 returns no records; pulling it down
	 * calls onRefresh.
	 */
	@AbIocView(id = R.id.balancedetail_list_load_linlay)
	PullDownScrollView refresh_rootview;
	private AbPullToRefreshView mPullRefreshView = null;
	private ListView mAbPullListView = null;
	private BalanceDetailD myListViewAdapter;
	/**
	 * Backing list of the adapter; it is created once in initView and afterwards only cleared or
	 * appended to, never reassigned.
	 */
	private List<BalanceDetail> list = null;
	/**
	 * Records parsed from the latest response; replaced only when "details" is non-empty and
	 * cleared after each merge.
	 */
	private List<BalanceDetail> newList = null;

	/**
	 * Last page asked for: raised before a next-page request, lowered again if that page fails,
	 * and reset to 1 when page 1 arrives.
	 */
	private int currentPage = 1;
	private String getUrl = "";

	/**
	 * An intent extra of 1 selects the title "出租收益"; a missing extra (-1) or any other value gives
	 * "余额明细".
	 */
	private int flag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_finance_balancedetail);
		getUser_2();
		initView();
	}

	/**
	 * Must run before initView, because initView ends by sending the first request to getUrl.
	 */
	private void getUser_2() {
		getUrl = Constants.INTER + "MemberFinancial/BalanceDetail?";
	}

	public void initView() {

		flag = getIntent().getIntExtra("flag", -1);

		initTitle();
		if (flag == 1) {
			my_title.setText("出租收益");
		} else {
			my_title.setText("余额明细");
		}

		// The list must exist before the adapter is built, since the adapter keeps this reference.
		list = new ArrayList<BalanceDetail>();
		mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullListView = (ListView) findViewById(R.id.mListView);

		myListViewAdapter = new BalanceDetailD(BalanceDetailActivity.this, list);
		mAbPullListView.setAdapter(myListViewAdapter);

		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);

		// 设置下拉刷新的样式和头
		AnimationDrawable animationDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.drawable.progress_40_round);

		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);

		// 设置上拉刷新的样式和尾
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));

		TextView tipTextView = (TextView) findViewById(R.id.c_reload_text);
		tipTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				loadDialog.show();
				pullFristPage();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		mPullRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					public void onHeaderRefresh(AbPullToRefreshView view) {
						pullFristPage();
					}
				});

		// 设置上滑刷新监听
		mPullRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					public void onFooterLoad(AbPullToRefreshView view) {
						pullNextPage();
					}
				});

		// The dialog shown here is dismissed by pullFristPageRefresh when page 1 arrives, or by
		// onFailure.
		currentPage = 1;
		loadDialog.show();
		pullFristPage();
	}

	/**
	 * Replaces the rows with page 1: with 3 parsed records the list holds exactly those 3 and is
	 * shown; with none the list is hidden and the empty view shows its message.
	 */
	public void pullFristPageRefresh() {
		loadDialog.dismiss();
		// 第一页已重新加载，后续分页从第二页开始
		currentPage = 1;
		list.clear();
		if (newList != null && newList.size() > 0) {
			list.addAll(newList);

			mPullRefreshView.setVisibility(android.view.View.VISIBLE);
			refresh_rootview.setVisibility(android.view.View.GONE);
		} else {
			mPullRefreshView.setVisibility(android.view.View.GONE);
			refresh_rootview.setVisibility(android.view.View.VISIBLE);
			list_result_title.setText("您还没有消费和收益记录");
		}
		myListViewAdapter.notifyDataSetChanged();

		// Cleared so that a later reply without "details", which leaves newList untouched, does
		// not add these records a second time.
		if (newList != null)
			newList.clear();

		// All three indicators are stopped because any one of them may have started the request.
		mPullRefreshView.onHeaderRefreshFinish();
		mPullRefreshView.onFooterLoadFinish();
		refresh_rootview.finishRefresh();
	}

	/**
	 * currentPage is not reset here; pullFristPageRefresh resets it only once page 1 has arrived.
	 */
	public void pullFristPage() {
		getHttpData(1);
	}

	/**
	 * Appends a later page; an empty page adds nothing and leaves currentPage at its raised value.
	 */
	public void pullNextPageRefresh() {
		if (newList != null && newList.size() > 0) {
			list.addAll(newList);
			myListViewAdapter.notifyDataSetChanged();
			newList.clear();
		}
		mPullRefreshView.onHeaderRefreshFinish();
		mPullRefreshView.onFooterLoadFinish();
		refresh_rootview.finishRefresh();
	}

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
	 * The page number is sent as a string and the params are signed; the request is handed to
	 * loadDialog.setRequest.
	 */
	private void getHttpData(final int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("page", page + "");

		loadDialog
				.setRequest((BJApplication.getHttpClientProcessor().get(this,
						getUrl, ParamsUtil.getSignParams("get", requestParams),
						new HttpResponseHandlerS() {

							@Override
							public void onSuccess(String content) {

								// Token expiry is detected by both "error_code" and "4004"
								// appearing after the first character of the raw text; if "info"
								// cannot be read, no message is posted.
								if (content.indexOf("error_code") > 0
										&& content.indexOf("4004") > 0) { // token
																			// 失效
									BJApplication.getInstance().mUser
											.clearLogin();
									BJApplication.getMYIntance().isLogin = false;
									ParamsUtil.clearAlias(BalanceDetailActivity.this);

									Message msg = new Message();
									Bundle blde = new Bundle();
									try {
										blde.putString("content",
												NBSJSONObjectInstrumentation.init(content)
														.getString("info"));
										msg.setData(blde);
										msg.what = 2;
										handler.sendMessage(msg);
									} catch (Exception e) {
									}

								} else {
									layout.setVisibility(View.GONE);

									try {
										JSONObject object = NBSJSONObjectInstrumentation
												.init(content);
										String listcontent = object
												.getString("details");
										// A "details" value that is the text "null" or empty
										// leaves newList as it was.
										if (listcontent != null
												&& !listcontent.equals("null")
												&& listcontent.length() > 0) {
											JSONArray array = object
													.getJSONArray("details");
											newList = JSON.parseArray(
													NBSJSONArrayInstrumentation.toString(array),
													BalanceDetail.class);
										}
									} catch (Exception e) {

									}
								}

								// This runs after both branches, so the indicators also stop after
								// a token-expiry reply.
								if (page == 1) {
									pullFristPageRefresh();
								} else {
									pullNextPageRefresh();
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								mPullRefreshView.onHeaderRefreshFinish();
								mPullRefreshView.onFooterLoadFinish();
								refresh_rootview.finishRefresh();
								loadDialog.dismiss();
								layout.setVisibility(View.VISIBLE);
								// Rolls back only if the failed page is still the current one:
								// page 3 failing while currentPage is 3 sets it to 2; a page 1
								// failure never changes it.
								if (page > 1 && page == currentPage) {
									currentPage--;
								}
							}

						})));
	}

	/**
	 * Created with no Looper argument, so messages are handled on the thread that builds the
	 * activity, where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				// 返回重新登陆

				ToastUtil.showBottomtoast(BalanceDetailActivity.this, msg.getData()
						.getString("content"));
				startActivity(new Intent(BalanceDetailActivity.this,
						LoginActivity.class));
				ActivityManager.finishCurrent();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh(PullDownScrollView view) {
		getHttpData(1);
	}

}
