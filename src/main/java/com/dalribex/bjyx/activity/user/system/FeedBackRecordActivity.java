/*
 * Lists past feedback records fetched page by page from the System/recordList endpoint in a
 * pull-to-refresh list. onCreate wires the adapter and refresh views, then makes the first
 * request. getRecordList sends pageIndex with a page size of 20, merges each successful page into
 * finalRecordList and hands the whole list to the adapter. The first page becomes the list itself,
 * and each later page is inserted at its front. Both callbacks end the header refresh, so the pull
 * indicator is reset after every response.
 */
package com.dalribex.bjyx.activity.user.system;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ListView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.FeedBackRecordAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.FeedBackRecord;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

public class FeedBackRecordActivity extends BaseActivity{
	private ActivityDialog loading=null;
	
	@AbIocView(id=R.id.goBack)
	private Button goBack;
	@AbIocView(id=R.id.mPullRefreshView)
	private PullToRefreshView mPullRefreshView;
	@AbIocView(id=R.id.mListView)
	private ListView mListView;
	
	/**
	 * Page number sent as pageindex; it starts at 1, and the jump to the last row in onSuccess
	 * only runs while it is still 1.
	 */
	int pageIndex=1;
	/**
	 * Number of records requested per page, sent as pagesize.
	 */
	private static final int PAGESIZE=20;
	private FeedBackRecordAdapter adapter;
	/**
	 * Records accumulated across pages; null until the first successful response, after which it
	 * is the list parsed from that response and grows in place.
	 */
	List<FeedBackRecord> finalRecordList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_record_view);
		
		initTitle();
		my_title.setText("反馈记录");
		loading=Loading.transparentLoadingDialog(this);
		goBack.setOnClickListener(new FeedBackRecordBackClickListener(this));
		adapter=new FeedBackRecordAdapter(FeedBackRecordActivity.this);
		mListView.setAdapter(adapter);
		mPullRefreshView.setPullRefreshEnable(true);
		// Load-more at the bottom is switched off, so new pages arrive only through the header
		// pull.
		mPullRefreshView.setLoadMoreEnable(false);
		AnimationDrawable animationDrawable = (AnimationDrawable)context.getResources().getDrawable(R.drawable.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Pulling down loads the next page, which is prepended to the list
		mPullRefreshView.setOnHeaderRefreshListener(new FeedBackRecordHeaderRefreshListener(this));
		mPullRefreshView.setOnFooterLoadListener(new FeedBackRecordFooterLoadListener(this));
		getRecordList();
	}
	/**
	 * Shows the loading dialog and passes it the returned request; both callbacks dismiss the
	 * dialog first.
	 */
	void getRecordList() {
		loading.show();
		RequestParams params = new RequestParams();
		params.put("pagesize", PAGESIZE);
		params.put("pageindex", pageIndex);
		loading.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER+"System/recordList?", 
				params,
				new HttpResponseHandlerS() {
					
			@Override
			public void onSuccess(String result) {
		
				loading.dismiss();
				try {
					JSONObject js=NBSJSONObjectInstrumentation.init(result);
					int status=js.getInt("status");
					if(status==1){
						List<FeedBackRecord> recordList=JSON.parseArray(js.getString("list"),FeedBackRecord.class);
						// Example: a first page of 20 becomes finalRecordList; a second page of 20
						// is inserted at index 0, so its records sit at positions 0 to 19 and the
						// first page moves to 20 to 39.
						if(finalRecordList==null){
							finalRecordList=recordList;
						}else{
							finalRecordList.addAll(0, recordList);
						}
						adapter.refresh(finalRecordList);
						// On the first page the list jumps to its last row, at index size minus
						// one; later pages skip this jump.
						if(pageIndex==1){
							mListView.setSelection(recordList.size()-1);
						}
					}else{
						ToastUtil.showBottomtoast(FeedBackRecordActivity.this, js.getString("info"));
					}
				} catch (Exception e) {
					
				}
				// Reached even when parsing throws, because the empty catch swallows any
				// Exception, so a malformed reply ends the refresh without a message.
				mPullRefreshView.onHeaderRefreshFinish();
				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				loading.dismiss();
				mPullRefreshView.onHeaderRefreshFinish();
				ToastUtil.showBottomtoast(FeedBackRecordActivity.this, "宝亲!您的网络不给力哦");
			}
		}));
	}
}
