/*
 * Loading placeholder with a retry button and an optional search button. Clicking either button
 * hides the whole view and reports to the againInter listener, with 0 for retry or 1 for search,
 * so the caller can repeat its request. The message text and both button texts are set through the
 * setters.
 */
package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MLoadingView extends RelativeLayout implements View.OnClickListener {
	public Context context;
	LayoutInflater minfalter;
	public RelativeLayout loading; 			//加载
	public Button loading_again_bt;			//重新加载按钮
	public Button loading_search_bt;	//进入搜索按钮
	public TextView loading_tv;
    private againInter againInter;
	/**
	 * This two-argument constructor is the only one, so the view is built from a layout file or
	 * with explicit attributes.
	 */
	public MLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		minfalter = LayoutInflater.from(context);
		// Inflating with this view as parent attaches the layout's children to it and returns this
		// view, so loading is the view itself.
		loading = (RelativeLayout) minfalter.inflate(R.layout.all_view_loading, this);
		loading_search_bt = (Button) loading.findViewById(R.id.loading_search_bt);
		loading_again_bt = (Button) loading.findViewById(R.id.loading_again_bt);
		loading_tv = (TextView) loading.findViewById(R.id.loading_tv);
		loading_again_bt.setOnClickListener(this);
		loading_search_bt.setOnClickListener(this);
	}

	public interface againInter {
		public void againHttp(int flag);
	}

	public againInter getAgainInter() {
		return againInter;
	}

	public void setAgainInter(againInter againInter) {
		this.againInter = againInter;
	}
	  	public TextView getLoading_tv() {
		return loading_tv;
	}

	/**
	 * Only swaps the field; setLoadingStr then writes to whichever TextView it holds.
	 */
	public void setLoading_tv(TextView loading_tv) {
		this.loading_tv = loading_tv;
	}
	
	public void setLoadingStr(String title){
		loading_tv.setText(title);
	}
	public void setLoadAgainStr(String title){
		loading_again_bt.setText(title);
	}
	
	  	
	public Button getLoading_search_bt() {
		return loading_search_bt;
	}

	public void setLoading_search_bt(Button loading_search_bt) {
		this.loading_search_bt = loading_search_bt;
	}

	public void setLoadSearchStr(String title){
		loading_search_bt.setText(title);
	}
	/**
	 * The Boolean is unboxed here, so it must not be null.
	 */
	public void isShowLoadSearch(Boolean isShow){
        if (isShow){
			loading_search_bt.setVisibility(View.VISIBLE);
		}else{
			loading_search_bt.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// An againInter must be set before either button is clicked, since it is fetched without a
		// null check.
		switch (v.getId()) {
			case R.id.loading_search_bt:
				this.setVisibility(View.GONE);
				getAgainInter().againHttp(1);
				break;
			case R.id.loading_again_bt :
				this.setVisibility(View.GONE);
				getAgainInter().againHttp(0);
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
