/*
 * Shows the paged reviews of one car item, whose id comes from the "id" intent extra, with its
 * review count, overall percent, a halved star score and a grid of rating breakdowns. onCreate
 * sets up the pull-to-refresh view and the list adapter, shows the loading dialog and calls
 * PullDow, which registers the header and footer listeners and loads page 1. getHttpData requests
 * Car/CarReviews for one page, fills the summary views and parses rows into newList and
 * assessList. It then hands off to pullFristPageRefresh to replace the rows or pullNextPageRefresh
 * to append them. currentPage is shared by the listeners and the response callbacks: it moves
 * forward before a request and is rolled back when that page fails.
 */
package com.dalribex.bjyx.car;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CarRatContent;
import com.dalribex.bjyx.model.Startdata;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailAssessA extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.car_detail_assess_new);
		initTitle();
		my_title.setText("评价");
		// The id is sent as carItemId on every request; a missing extra becomes the string "null"
		// through the concatenation in getHttpData.
		id = getIntent().getStringExtra("id");
		abRefreshView.setPullRefreshEnable(true);
		abRefreshView.setLoadMoreEnable(true);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.drawable.progress_40_round);
		abRefreshView.getHeaderView().setAnimationDrawable(mAnimationDrawable);
		abRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));

		list = new ArrayList<CarRatContent>();

		// list is handed to the adapter once and afterwards only changed in place, never
		// reassigned, before notifyDataSetChanged is called.
		mAdaper = new AssessListD(DetailAssessA.this, list, false);
		mListView.setAdapter(mAdaper);

		loadDialog = Loading.transparentLoadingDialog(DetailAssessA.this);

		loadDialog.show();
		 PullDow();
	}

	
	@Override
	public boolean isLogin() {
		return false;
	}
	
	@AbIocView(id = R.id.mPullRefreshView)
	AbPullToRefreshView abRefreshView;
	@AbIocView(id = R.id.mListView)
	ListView mListView;
	@AbIocView(id = R.id.car_detail_access_count)
	TextView tv_count;
	@AbIocView(id = R.id.car_detail_access_gridview)
	MyGridView access_gridview;
	@AbIocView(id = R.id.car_detail_access_total_points)
	TextView tv_total_points;
	@AbIocView(id = R.id.car_detail_access_total_percent)
	TextView tv_total_percent;
	@AbIocView(id = R.id.car_detail_access_rating)
	RatingBar ratingBar;

	/**
	 * list holds the rows on screen; newList holds the rows of the last response and is emptied
	 * once merged into list.
	 */
	private List<CarRatContent> list = null;
	private List<CarRatContent> newList = null;
	private AssessListD mAdaper;
	private int currentPage = 1;
	private ActivityDialog loadDialog;
	private String id;
	private String count = "";

	private void PullDow() {
		abRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						pullFristPage();

					}
				});
		abRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						pullNextPage();

					}
				});

		currentPage = 1;
		pullFristPage();

	}

	/**
	 * 下拉刷新
	 */
	public void pullFristPageRefresh() {
		// Rows are replaced only when the response brought at least one, so an empty or failed
		// first page leaves the old rows on screen but still ends both animations and dismisses
		// the dialog.
		if (newList != null && newList.size() > 0) {
			list.clear();
			list.addAll(newList);
			newList.clear();
		}

		mAdaper.notifyDataSetChanged();
		// A new grid adapter is built on every first-page refresh from assessList, which each
		// successful response overwrites.
		access_gridview.setAdapter(new AssessGridViewD(DetailAssessA.this,
				assessList));
		abRefreshView.onHeaderRefreshFinish();

		abRefreshView.onFooterLoadFinish();
		loadDialog.dismiss();
	}

	// 下拉刷新
	public void pullFristPage() {
		currentPage = 1;
		getHttpData(currentPage);
	}

	/**
	 * 加载下一页刷新
	 */
	public void pullNextPageRefresh() {
		// Appends the page's rows; with nothing new the list stays as it is and the footer spinner
		// is still stopped.
		if (newList != null && newList.size() > 0) {
			list.addAll(newList);
			mAdaper.notifyDataSetChanged();
			newList.clear();
		}

		abRefreshView.onHeaderRefreshFinish();
		abRefreshView.onFooterLoadFinish();
		loadDialog.dismiss();
	}

	// 加载下一页
	public void pullNextPage() {
		try {
			// The page is advanced before the request; the response callbacks roll it back if that
			// page fails, and this catch undoes the step if getHttpData itself throws.
			currentPage++;
			getHttpData(currentPage);
		} catch (Exception e) {
			currentPage--;
			newList.clear();
		}

	}

	// Halves the score and snaps the fraction to .0 or .5 for the star rating
	private float StringChangeToFloat(String content) {
		// Example: "9" halves to 4.5, printed "4.5", fraction "5", so 4.5 is returned; "8" gives
		// "4.0" and 4.0; "7.6" gives 3.8, whose fraction "8" is not "0", so 3.5 is returned,
		// meaning any nonzero tenth drops to .5 rather than rounding up.
		double starIndex = SystemUtil.parseDouble(content);
		starIndex = starIndex /2;
		BigDecimal df = new BigDecimal(starIndex);
		content = "" + df.setScale(1,
			    BigDecimal.ROUND_HALF_UP).doubleValue();
		String starShu = content.substring(0, content.indexOf(".")+1);
		float sure;
		if(content.substring(content.indexOf(".")+1, (content + "").length()).equals("0")){
			sure = Float.valueOf(starShu + "0");
		}else{
			sure = Float.valueOf(starShu + "5");
		}

		return sure;
	}

	private void getHttpData(final int page) {
		RequestParams req = new RequestParams();
		req.put("carItemId", "" + id);
		req.put("page", "" + page);
		loadDialog
		.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "Car/CarReviews?",
						ParamsUtil.getParams(req),
						new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {
									try {
										JSONObject jsonObject = new JSONObject(
												content);
										// A positive status marks success; any other value shows
										// the server's "info" text and counts as a failed page.
										if (jsonObject.getInt("status") > 0) {
											count = jsonObject
													.getString("reviews_count");
											String points = jsonObject
													.getString("total_points");
											String percent = jsonObject
													.getString("total_percent");
											tv_count.setText(count + "口碑");
											tv_total_percent.setText("综合评价"
													+ percent);
											tv_total_points
													.setText(""
															+ StringChangeToFloat(points));
											ratingBar.setVisibility(View.VISIBLE);
											ratingBar
											.setRating(StringChangeToFloat(points));
											assessList = JSON
													.parseArray(
															jsonObject
																	.getJSONArray(
																			"rating")
																	.toString(),
															Startdata.class);
											
											newList = JSON.parseArray(jsonObject.getJSONArray("reviews").toString(), CarRatContent.class);
										} else {
											// The rollback applies only while currentPage still
											// equals this page, so a pull-down that has since
											// reset it to 1 is not undone; page 1 is never rolled
											// back.
											if (page > 1 && currentPage == page) {
												currentPage = page - 1;
											}

											ToastUtil.showBottomtoast(
													DetailAssessA.this,
													jsonObject
															.getString("info"));
										}

									} catch (Exception e) {
										if (page > 1 && currentPage == page) {
											currentPage = page - 1;
										}
									}
								
								loadDialog.dismiss();
								// The refresh runs even after an error status or parse failure,
								// which stops the pull animations; the page number decides whether
								// rows replace or append.
								if(page == 1){
									pullFristPageRefresh();
								}else{
									pullNextPageRefresh();
								}
								
							
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								// Failure skips the refresh methods, so both animations are ended
								// here directly.
								abRefreshView.onHeaderRefreshFinish();

								abRefreshView.onFooterLoadFinish();
								ToastUtil.showBottomtoast(
										DetailAssessA.this, "宝亲!您的网络不给力哦");
								loadDialog.dismiss();
								if (page > 1 && currentPage == page) {
									currentPage = page - 1;
								}
							}
						}));

	}

	private List<Startdata> assessList = new ArrayList<Startdata>();
}
