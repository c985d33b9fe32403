/*
 * Lists help topics fetched from the server and opens the chosen topic's page. onCreate sets the
 * layout and header title, then sends a signed GET to the help endpoint. On success, each entry of
 * the response's urls array adds its url to list_url, and its title plus an arrow icon to mData,
 * so both lists share indexes. Only after parsing does it build the adapter and attach the click
 * listener. That listener starts UrlIntentDefaultActivity with the url at the tapped position.
 */
package com.dalribex.bjyx.activity.user.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserHelpActivity extends BaseActivity {


	@AbIocView(id = R.id.ll_userhelp_main)
	private ListView mListView;
	private SimpleAdapter adapter;
	/**
	 * 问题结果集合
	 */
	private List<String> list_url = new ArrayList<String>();
	/**
	 * 数据映射
	 */
	private ArrayList<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_userhelp);

		// initView must run first so that mListView is assigned before the asynchronous response
		// handler uses it.
		initView();
		initMessage();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	private void initMessage(){
		// A parse error and a failed request both end in the same network toast. In either case no
		// adapter is set, so the list stays empty.
		BJApplication.getHttpClientProcessor().get(UserHelpActivity.this, Constants.INTER + "System/help?", ParamsUtil.getSignParams("get",new RequestParams()),new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jo = NBSJSONObjectInstrumentation.init(content);
					JSONArray ja = jo.getJSONArray("urls");
					// Example: urls [{url:"a",title:"FAQ"}] gives list_url ["a"] and one row
					// "FAQ", and tapping row 0 opens "a". A missing title throws after that
					// entry's url has been added, which skips the adapter entirely.
					for (int i = 0; i < ja.length(); i++) {
						list_url.add(ja.getJSONObject(i).getString("url"));
						Map<String,Object> mMap = new HashMap<String,Object>();
						mMap.put("text", ja.getJSONObject(i).getString("title"));
						mMap.put("goto", R.drawable.car_detail_arrow);
						mData.add(mMap);
					}
					initAdapter();
		          	mListView.setAdapter(adapter);
		          	setListener();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showBottomtoast(UserHelpActivity.this, "宝亲!您的网络不给力哦");
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(UserHelpActivity.this, "宝亲!您的网络不给力哦");
			}
		});
	}

	private void initView() {
		initTitle();
		my_title.setText("用户帮助");
		// This reassigns the same list view that the AbIocView annotation on the field binds by
		// this id.
		mListView = (ListView) findViewById(R.id.ll_userhelp_main);


	}


	private void initAdapter() {
		// Key text fills tv_help_text and key goto supplies the arrow drawable id for
		// iv_help_image, in that order.
		adapter = new SimpleAdapter(UserHelpActivity.this, mData, R.layout.system_userhelp_list_item,
				new String[] { "text", "goto" }, new int[] { R.id.tv_help_text, R.id.iv_help_image});
	}

	private void setListener() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Intent mIntent = new Intent(UserHelpActivity.this, UrlIntentDefaultActivity.class);
				mIntent.putExtra("url",list_url.get(position));
				startActivity(mIntent);
				overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
				NBSEventTraceEngine.onItemClickExit();

			}
		});

	}

}
