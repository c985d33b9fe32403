/*
 * Shows a paged list fetched from the server in one of two views, chosen by type: "0" is the
 * nearby list and "1" is the logged-in user's own rental intentions. Most entry points reset
 * currentPage, flag and isMore and then call getHttpInfo: first load, both pull-refresh listeners,
 * the retry view, the title button, the login result and back. Scrolling to the list end instead
 * advances the page with flag 1. The success handler uses flag to either replace oldInfo or append
 * to it. priceShowState then passes the data to the adapter with a boolean derived from type.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.adapter.ChedongNearAdapter;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.ChedongNearInfo;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.ElasticScrollListView;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.xutils.BitmapUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 车东-附近需求
 */
public class ChedongNearActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener {
	@AbIocView(id = R.id.refresh_root)
	private PullDownScrollView refresh_rootview;// 背景
	@AbIocView(id = R.id.mPullRefreshView)
	private PullToRefreshView mPullRefreshView;
	@AbIocView(id = R.id.mListView)
	private ElasticScrollListView mListView;
	@AbIocView(id = R.id.londingView_rl)
	private MLoadingView londingView_rl;// 加载显示
	@AbIocView(id = R.id.espia_no_data)
	private TextView record_noresult;// 没有数据
	private BitmapUtils bitmapUtils;
	private ChedongNearAdapter chedongNearAdapter;
	/**
	 * List data on screen. A refresh replaces it, load-more appends to it, and onActivityResult
	 * edits it in place. It stays null until the first non-empty successful response.
	 */
	private ChedongNearInfo oldInfo;
	/**
	 * Sent as the "type" request parameter and read back by priceShowState.
	 */
	private String type = "0";// 0:附近需求 1:我的出租意向
	/**
	 * Records which view is showing, so that retry, refresh and goBack can restore the matching
	 * type and title.
	 */
	private boolean isMyIntentView = false;

	private static int LOGINFORRESULT = 2000;// 登录后出租意向
	private int currentPage = 1;
	/**
	 * getHttpInfo's success handler reads flag to decide between replacing oldInfo and appending
	 * to it. onFailure reads it to roll back the page.
	 */
	private int flag = 0;// 0加刷新数据 1加载更多数据
	/**
	 * Set to false only when a load-more page comes back empty. The Load callback then stops
	 * requesting pages until a reset sets it to true again.
	 */
	private boolean isMore = true;// 是否还有更多数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_chedong_near_view);
		MobclickAgent.onEvent(this, "MSG_nearbyRequest_");
		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}
	private void init() {
		initTitle();
		my_title.setText("附近需求");
		my_title_right.setText("出租意向");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setTextSize(15);
		// Switching to the intentions view needs a login. Without one, LoginActivity is started
		// for a result, and onActivityResult performs the same switch when it returns RESULT_OK.
		my_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (BJApplication.getMYIntance().isLogin) {

					MobclickAgent.onEvent(ChedongNearActivity.this, "MSG_nearbyRequest_rentIntention");

					type = "1";
					isMyIntentView = true;
					flag = 0;
					currentPage = 1;
					isMore = true;
					my_title.setText("出租意向");
					my_title_right.setVisibility(View.GONE);
					getHttpInfo();
					mListView.setState(1);
				} else {
					intent.setClass(ChedongNearActivity.this, LoginActivity.class);
					startActivityForResult(intent, LOGINFORRESULT);
				}
			}
		});
		londingView_rl.setAgainInter(new MLoadingView.againInter() {
			@Override
			public void againHttp(int TYPE) {
				// Only a retry with TYPE 0 reloads. It starts again from page 1 in whichever view
				// isMyIntentView says is showing.
				if (TYPE == 0) {
					mListView.setState(1);
					flag = 0;
					currentPage = 1;
					isMore = true;
					if (isMyIntentView) {
						isMyIntentView = true;
						type = "1";
					} else {
						isMyIntentView = false;
						type = "0";
					}
					getHttpInfo();
				}
			}
		});
		/*********** 底部自动滚动 自动实现 *********/
		mListView.addFootView();
		mListView.setState(5);
		/*************************************/
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.nav_user);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.nav_user);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		mListView.setTaskHandler(bitmapUtils);
		chedongNearAdapter = new ChedongNearAdapter(ChedongNearActivity.this, mPullRefreshView);
		mListView.setAdapter(chedongNearAdapter);
		// Called when the list scrolls to its end. For example, page 1 becomes page 2 with flag 1,
		// so the response is appended to oldInfo rather than replacing it.
		mListView.setLoad(new ElasticScrollListView.Load() {
			@Override
			public void update() {
				if (isMore) {// 如果加载出来不够
					currentPage = currentPage + 1;
					flag = 1;
					getHttpInfo();
				}
			}
		});
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
///////////刷新 和加载更多////////////////////
		mPullRefreshView.setPullRefreshEnable(true);
		// 4.是否启用加载更多功能
		mPullRefreshView.setLoadMoreEnable(false);
		AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources()
				.getDrawable(R.drawable.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 5.设置监听器
		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				currentPage = 1;
				flag = 0;
				isMore = true;
				getHttpInfo();
			}
		});
////////////////////
		currentPage = 1;
		flag = 0;
		isMore = true;
		type = "0";
		my_title.setText("附近需求");
		my_title_right.setText("出租意向");
		my_title_right.setTextSize(15);
		my_title_right.setVisibility(View.VISIBLE);
		getHttpInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Any result other than RESULT_OK is ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == LOGINFORRESULT) {
				type = "1";
				currentPage = 1;
				flag = 0;
				isMore = true;
				isMyIntentView = true;
				my_title.setText("出租意向");
				my_title_right.setVisibility(View.GONE);
				getHttpInfo();
			} else if (requestCode == ChedongNearAdapter.DETAILRENT) {
				Bundle b = mIntent.getExtras();
				boolean isDeatailRent = b.getBoolean("detailClickSuccess");
				if (isDeatailRent) {
					int position = b.getInt("position");
					if (position >= 0) {
						oldInfo.list.get(position).intention.show_type = "0";
						oldInfo.list.get(position).intention.show_title = "已提交出租意向";
						oldInfo.list.set(position, oldInfo.list.get(position));
						chedongNearAdapter.setData(oldInfo, false);
					}
				}
			}
		}
	}

	/**
	 * http内部接口
	 */
	public void getHttpInfo() {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("page", "" + currentPage);
		// The page size of 20 is the same number the success handler compares against to detect
		// the last page.
		params.put("pageSize", "20");
		// Coordinates and region come from stored preferences. They fall back to the application's
		// current location, or to the default province and city names.
		params.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
		params.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
		params.put("province", BJApplication.getPerferenceUtil().getNokeyString("province", "北京"));
		params.put("city", BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"));
		// Logged-in users send signed parameters; everyone else sends the plain parameter set.
		if (BJApplication.getMYIntance().isLogin)
			params = ParamsUtil.getSignParams("get", params);
		else
			params = ParamsUtil.getParams(params);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Message/OrderIntentions?",
				params, new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String t) {
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						try {
							londingView_rl.setVisibility(View.GONE);
							// Parsing and all view updates run inside the try block. Any
							// exception, such as malformed JSON, shows the loading view, whose
							// retry callback reloads.
							ChedongNearInfo info = new Gson().fromJson(t, ChedongNearInfo.class);
							if (SystemUtil.parseInt(info.status) == 1) {
								if (info.list != null && info.list.size() > 0) {
									refresh_rootview.setVisibility(View.GONE);
									mPullRefreshView.setVisibility(View.VISIBLE);
									if (flag == 0) {// 刷新
										priceShowState(info);
										oldInfo = info;
										mListView.setState(2);
										mListView.setSelection(0);
										mListView.setSelected(true);
										// For example, a refresh that returns 13 entries is below
										// the page size of 20, so the footer switches to the
										// no-more-data state straight away.
										if (info.list.size() < 20) {// 如果小于20条，说明没有后续数据
											mListView.setState(3);
										}
									} else {// 加载更多
										oldInfo.list.addAll(info.list);
										priceShowState(oldInfo);
									}
								} else {
									// An empty page during load-more keeps the entries already
									// shown and stops further paging. An empty first page instead
									// swaps to the pull-down empty view and shows the server's
									// none_desc.
									if (flag == 1) {// 刷新更多数据
										isMore = false;
										priceShowState(oldInfo);
										mListView.setState(3);
										ToastUtil.showBottomtoast(ChedongNearActivity.this, "已是最新数据");
									} else {
										refresh_rootview.setVisibility(View.VISIBLE);
										mPullRefreshView.setVisibility(View.GONE);
										mListView.setState(3);
										record_noresult.setText(info.none_desc);
									}
								}
							} else {// 没数据
								refresh_rootview.setVisibility(View.VISIBLE);
								record_noresult.setText(info.none_desc);
								mPullRefreshView.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							londingView_rl.setVisibility(View.VISIBLE);
						}
						// Both refresh indicators are finished on every success path, including
						// after a caught exception, so neither pull view stays stuck refreshing.
						mPullRefreshView.onHeaderRefreshFinish();
						refresh_rootview.finishRefresh();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Undoes the increment made by the Load callback. For example, if page 3
						// fails, currentPage returns to 2, so the next scroll asks for page 3
						// again.
						if (flag == 1)
							currentPage = currentPage - 1;
						londingView_rl.setVisibility(View.VISIBLE);
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						refresh_rootview.finishRefresh();
					}
				}));
	}

	private void priceShowState(ChedongNearInfo info) {
		// type "1" binds the adapter with true; any other value binds it with false.
		if (SystemUtil.parseInt(type) == 1) {
			chedongNearAdapter.setData(info, true);
		} else {
			chedongNearAdapter.setData(info, false);
		}
	}

	@Override
	public void goBack() {
		// Back from the intentions view returns to the nearby list and reloads it; only back from
		// the nearby list leaves the activity.
		if (isMyIntentView) {
			isMyIntentView = false;
			type = "0";
			currentPage = 1;
			flag = 0;
			isMore = true;
			my_title.setText("附近需求");
			my_title_right.setText("出租意向");
			my_title_right.setTextSize(15);
			my_title_right.setVisibility(View.VISIBLE);
			getHttpInfo();
		} else {
			super.goBack();
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		currentPage = 1;
		flag = 0;
		isMore = true;
		if (isMyIntentView) {
			type = "1";
			my_title.setText("出租意向");
			my_title_right.setVisibility(View.GONE);
		} else {
			type = "0";
			my_title.setText("附近需求");
			my_title_right.setText("出租意向");
			my_title_right.setTextSize(15);
			my_title_right.setVisibility(View.VISIBLE);
		}
		getHttpInfo();
	}
}
