/*
 * Shows the cars for a rent and order as a paged list of 20 per page, with pull-down refresh and
 * pull-up load-more. Both pulls reach getData, which sends rentId, orderId and the page number and
 * parses the reply into newList. Page 1 then replaces the shown list with newList, and later pages
 * append to it. The rows are bound by ChedongLicenseListD, which also holds carId to mark the car
 * already chosen and sets the screen's result when a row is tapped. A failed request steps the
 * page counter back so the same page is asked for again.
 */
package com.dalribex.bjyx.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CarLisenceList;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChedongLicenseListA extends BaseActivity implements
		PullDownScrollView.PullRefreshListener {
	List<CarLisenceList> list = new ArrayList<CarLisenceList>();
	/**
	 * Holds only the last reply's items; it is replaced on each successful reply before being
	 * copied into list.
	 */
	private List<CarLisenceList> newList = new ArrayList<CarLisenceList>();
	private ChedongLicenseListD adapter;
	private String rentId, orderId, text, carId;
	private TextView textview;
	/**
	 * currentPage is the page sent to the server and starts at 1; Flag is not read in this class.
	 */
	private int currentPage = 1, Flag = 0;
	private ListView chedong_listview;
	private AbPullToRefreshView chedong_PullRefreshView;
	/**
	 * Set by the header pull so a pull refresh shows only the header animation instead of the
	 * blocking loadDialog.
	 */
	private boolean isLoadBySelf = false;
	private boolean FALGMORE = false;

	private String page_num = "20";

	/**
	 * When a message with what == 1 arrives, it ends the header refresh animation.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				chedong_PullRefreshView.onHeaderRefreshFinish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_chedong_license);
		rentId = getIntent().getStringExtra("rentId");
		orderId = getIntent().getStringExtra("orderId");
		carId = getIntent().getStringExtra("carId");
		initView();
	}

	private void initView() {
		initTitle();
		my_title.setText("车辆列表");
		chedong_PullRefreshView = (AbPullToRefreshView) this
				.findViewById(R.id.chedong_PullRefreshView);
		chedong_listview = (ListView) this.findViewById(R.id.chedong_listview);
		chedong_PullRefreshView.setPullRefreshEnable(true);
		chedong_PullRefreshView.setLoadMoreEnable(true);
		// 设置进度条的样式
		AnimationDrawable animationDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.drawable.progress_40_round);
		chedong_PullRefreshView.getHeaderView().setAnimationDrawable(
				animationDrawable);
		chedong_PullRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		chedong_PullRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView arg0) {// 刷新
						isLoadBySelf = true;
						// Runs with isLoadBySelf true, so pullFristPage skips loadDialog.show().
						pullFristPage();
					}
				});
		chedong_PullRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {// 加载更多
					@Override
					public void onFooterLoad(AbPullToRefreshView arg0) {
						pullNextPage();

					}
				});
		pullFristPage();

	}

	/**
	 * Resets to page 1; loadDialog is shown only for loads not started by a header pull, such as
	 * the first load from initView.
	 */
	private void pullFristPage() {
		currentPage = 1;
		if (!isLoadBySelf) {
			loadDialog.show();
		}
		getData(currentPage);
	}

	/**
	 * Advances the page before the request; onFailure undoes this step so a retry asks for the
	 * same page.
	 */
	private void pullNextPage() {
		currentPage++;
		getData(currentPage);

	}

	/**
	 * Clears first, then refills only if CheckNetworkState reports a network, so with no network
	 * the list ends up empty; both pull animations end either way.
	 */
	public void pullFristPageRefresh() {
		list.clear();
		if (PublishWiFi.CheckNetworkState(context)) {
			list.addAll(newList);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		chedong_PullRefreshView.onHeaderRefreshFinish();
		chedong_PullRefreshView.onFooterLoadFinish();
	}

	/**
	 * Appends only when the last page returned items, so an empty page leaves the list as it was,
	 * e.g. 20 + 20 + 0 keeps 40 rows.
	 */
	public void pullNextPageRefresh() {
		if (newList != null && newList.size() > 0) {
			list.addAll(newList);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		chedong_PullRefreshView.onHeaderRefreshFinish();
		chedong_PullRefreshView.onFooterLoadFinish();
	}

	/**
	 * The request sends the currentPage field; the page argument only decides which refresh path
	 * runs after a success.
	 */
	private void getData(final int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("orderId", orderId);
		requestParams.put("p", currentPage);
		requestParams.put("page_num", page_num);
		String url = Constants.INTER + "Car/getRentCarList";
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(
						ChedongLicenseListA.this,
						url,
						ParamsUtil.getSignParams("get", requestParams),
						new HttpResponseHandlerS() {

							@Override
							public void onSuccess(String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								// Continues only when ParamsUtil.isLoginByOtherActivityFinish
								// returns false for this reply.
								if (!ParamsUtil.isLoginByOtherActivityFinish(content, ChedongLicenseListA.this)) {
									// Reset before parsing, so a status other than 1 or a parse
									// error leaves newList empty and no items from the previous
									// page are added again.
									newList = new ArrayList<CarLisenceList>();
									try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
										if (jsonObject.getInt("status") == 1) {
											JSONArray listArray = jsonObject.getJSONArray("list");
											newList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(listArray),CarLisenceList.class);
											// A new adapter is built on each status-1 reply over
											// the same list object that the refresh methods fill
											// next, so their notifyDataSetChanged shows the new
											// rows.
											adapter = new ChedongLicenseListD(ChedongLicenseListA.this,list,carId);
											chedong_listview.setAdapter(adapter);
										}
									} catch (JSONException e) {
										chedong_PullRefreshView.onHeaderRefreshFinish();
										chedong_PullRefreshView.onFooterLoadFinish();
									}
									
									if (page == 1) {
										pullFristPageRefresh();
									} else {
										pullNextPageRefresh();
									}
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								// Undoes the increment from pullNextPage, but never goes below 1,
								// e.g. a failed page 3 sets currentPage back to 2 so the next
								// load-more asks for 3 again.
								if (currentPage > 1) {
									currentPage--;
								}
								chedong_PullRefreshView.onHeaderRefreshFinish();
								chedong_PullRefreshView.onFooterLoadFinish();
								ToastUtil.showBottomtoast(
										ChedongLicenseListA.this, "解析错误");
							}
						}));
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// 刷新
		currentPage = 1;
		 getData(currentPage);
	}
}
