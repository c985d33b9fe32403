package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.AppAssistantAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.Secretary;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息（小秘书）：订单、认证、车辆等通知，新的在前，分页；有"详情"的通知由 AppAssistantAdapter 打开对应页面
 */
public class MessageSecretaryActivity extends BaseActivity {
	private static final int PAGESIZE = 20;

	@AbIocView(id = R.id.mPullRefreshView)
	private PullToRefreshView mPullRefreshView;
	@AbIocView(id = R.id.secretary_lv)
	private ListView secretary_lv;
	@AbIocView(id = R.id.secretary_empty_tv)
	private TextView secretary_empty_tv;

	private int page = 1;
	private List<Secretary> list = new ArrayList<Secretary>();
	private AppAssistantAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_secretary);
		initTitle();
		my_title.setText("消息");
		adapter = new AppAssistantAdapter(this);
		secretary_lv.setAdapter(adapter);
		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				page = 1;
				getSecretary();
			}
		});
		mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				page++;
				getSecretary();
			}
		});
		getSecretary();
	}

	private void getSecretary() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pagesize", PAGESIZE);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Message/Secretary?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						if (ParamsUtil.isLoginByOtherActivity(content, MessageSecretaryActivity.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") != 1) {
								ToastUtil.showBottomtoast(MessageSecretaryActivity.this, object.getString("info"));
								return;
							}
							List<Secretary> rows = JSON.parseArray(object.getString("list"), Secretary.class);
							if (page == 1) {
								list.clear();
							} else if (rows.isEmpty()) {
								// 没有更多了，停在最后一页
								page--;
								ToastUtil.showBottomtoast(MessageSecretaryActivity.this, "没有更多消息了");
							}
							list.addAll(rows);
							adapter.refresh(list);
							secretary_empty_tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(MessageSecretaryActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						if (page > 1) {
							page--;
						}
						ToastUtil.showBottomtoast(MessageSecretaryActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}
