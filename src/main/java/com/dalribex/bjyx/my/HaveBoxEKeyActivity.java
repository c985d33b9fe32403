/*
 * Shows the member's electronic-key devices as a paged list with pull-to-refresh and load-more.
 * onCreate wires the pull view and fires the first request. Both pull listeners set currentPage,
 * flag and isMore, then call getBoxNumer. Its callback either replaces the adapter's list (flag 0)
 * or appends to oldInfo (flag 1). A failed or rejected load-more rolls currentPage back so the
 * next pull retries the same page, and each callback ends by finishing both the header and footer
 * animations.
 */
package com.dalribex.bjyx.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.BoxPlusLists;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.DrawableCenterTextView;
import com.dalribex.bjyx.view.MLoadingView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 电子钥匙查看列表
 * 
 */
public class HaveBoxEKeyActivity extends BaseActivity implements
		View.OnClickListener {
	@AbIocView(id = R.id.my_new_bartitle)
	TextView titleTxt;
	@AbIocView(id = R.id.lv_ek)
	ListView lv_ek;
	@AbIocView(id = R.id.btn_connect)
	DrawableCenterTextView btn_connect;// 提示拨打客服电话
	private HaveBoxEKAdapter adapter;
	@AbIocView(id = R.id.lv_control_car)
	LinearLayout lv_control_car;// 控制车的info
	/**
	 * Last parsed response, kept so the title button can show its device_desc; null until the
	 * first response is parsed.
	 */
	private BoxPlusLists boxPlusLists;

	@AbIocView(id = R.id.mPullRefreshView)
	private AbPullToRefreshView mPullRefreshView;
	public ActivityDialog loadDialog;
	/**
	 * Rows shown so far: the first page's list is kept and later pages are added to it, so null
	 * means no page has loaded yet.
	 */
	private List<BoxPlusLists.BoxPlusCar> oldInfo;
	@AbIocView(id = R.id.londingView_rl)
	private MLoadingView londingView_rl;
	/**
	 * One-based page number sent to the server; each page asks for 10 rows.
	 */
	private int currentPage = 1;
	/**
	 * 0 replaces the shown list with the response, 1 appends the response to oldInfo.
	 */
	private int flag = 0;
	/**
	 * Cleared once a load-more returns no rows, which stops further footer requests until a header
	 * refresh sets it again.
	 */
	private boolean isMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.havebox_ek_view);
		initTitle();
		my_title.setText("电子钥匙");
		my_title_imgBtn.setVisibility(View.VISIBLE);
		adapter = new HaveBoxEKAdapter(HaveBoxEKeyActivity.this);
		lv_ek.setAdapter(adapter);
		mPullRefreshView.setPullRefreshEnable(true);// 是否可以下拉
		mPullRefreshView.setLoadMoreEnable(true);// 是否可以上拉
		AnimationDrawable animationDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.drawable.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// A header pull always restarts from page 1 in replace mode and allows
						// load-more again.
						currentPage = 1;
						flag = 0;
						isMore = true;
						getBoxNumer();
					}
				});
		// 加载事件监听
		mPullRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						if (isMore) {
							// With nothing loaded yet, load-more behaves as a first load;
							// otherwise it asks for the next page, e.g. after pages 1 and 2
							// currentPage becomes 3 in append mode.
							if (oldInfo == null) {
								currentPage = 1;
								flag = 0;
							} else {
								currentPage++;
								flag = 1;
							}
							getBoxNumer();
						} else {
							ToastUtil.showBottomtoast(HaveBoxEKeyActivity.this,
									"已是最新数据");
							mPullRefreshView.onFooterLoadFinish();
						}
					}
				});
		loadDialog = Loading.transparentLoadingDialog(this);
		btn_connect.setOnClickListener(this);
		my_title_imgBtn.setOnClickListener(this);
		// The dialog is shown only for this first load; pull requests rely on the pull view's own
		// animations, and the callbacks dismiss the dialog only if it is showing.
		loadDialog.show();
		getBoxNumer();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.my_new_right_imgBtn:
			// Does nothing until a response has been parsed.
			if (boxPlusLists != null) {
				MyTools.showMarkTipDialogue(HaveBoxEKeyActivity.this,
						boxPlusLists.device_desc, "知道了", null);
			}
			break;
		case R.id.btn_connect:// 拨打客服电话
			MobclickAgent.onEvent(HaveBoxEKeyActivity.this,
					"Electronic_key_Car_monitor");
			SystemUtil
					.callPhone(HaveBoxEKeyActivity.this, Constants.Phone);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void getBoxNumer() {
		btn_connect.setText("客服电话: " + Constants.Phone);
		String url = Constants.INTER + "MemberCar/GetMyCarBoxList?";
		RequestParams rp = new RequestParams();
		// Page number and size go into the signed request; the size is fixed at 10.
		rp.put("page", currentPage);
		rp.put("pageSize", "10");
		rp = ParamsUtil.getSignParams("get", rp);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				HaveBoxEKeyActivity.this, url, rp,
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String info) {
						// 调用返回
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						try {
							Gson gson = new Gson();
							boxPlusLists = NBSGsonInstrumentation.fromJson(gson, info,
									BoxPlusLists.class);
							// Only status 1 touches the list; any other status leaves the shown
							// rows as they are.
							if (SystemUtil.parseInt(boxPlusLists.status) == 1) {
								if (boxPlusLists.device_list != null
										&& boxPlusLists.device_list.size() > 0) {
									if (flag == 0) {
										adapter.setList(boxPlusLists.device_list);
										oldInfo = boxPlusLists.device_list;
									} else {
										oldInfo.addAll(boxPlusLists.device_list);
										adapter.setList(oldInfo);
									}
								} else {// 无数据
									// An empty page during load-more means the end was reached and
									// the existing rows stay; an empty first page hides the whole
									// pull view.
									if (flag == 1) {
										isMore = false;
										adapter.setList(oldInfo);
										ToastUtil.showBottomtoast(
												HaveBoxEKeyActivity.this, "已是最新数据");
									} else {
										mPullRefreshView.setVisibility(View.GONE);
									}
								}
							} else if (flag == 1) {
								// Undoes the increment from onFooterLoad, so a rejected page 3 is
								// asked for again as page 3 on the next pull.
								currentPage--;
							}
						} catch (Exception e) {
						}
						// Runs even when parsing throws, so neither spinner is left running.
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Same rollback as a rejected load-more, e.g. a failed page 3 returns
						// currentPage to 2.
						if (flag == 1) {
							currentPage--;
						}
						// 调用返回
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
					}
				}));
	}
}
