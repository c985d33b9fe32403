package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;
import android.volley.RequestParams;
import android.widget.ListView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.my.CasuallyLookD;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.xutils.BitmapUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 随便看看：附近可租的车，近的在前，分页（下拉刷新、上拉加载更多），"我要租用"进入车辆详情
 */
public class CasuallyLookActivity extends BaseActivity {
	private static final int PAGESIZE = 10;

	@AbIocView(id = R.id.mPullRefreshView)
	private AbPullToRefreshView mPullRefreshView;
	@AbIocView(id = R.id.casually_lv)
	private ListView casually_lv;

	private int page = 1;
	private List<CarList> list = new ArrayList<CarList>();
	private CasuallyLookD adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casually_look);
		initTitle();
		my_title.setText("随便看看");
		adapter = new CasuallyLookD(this, new BitmapUtils(this), mPullRefreshView);
		casually_lv.setAdapter(adapter);
		mPullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				page = 1;
				getCars();
			}
		});
		mPullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				page++;
				getCars();
			}
		});
		getCars();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	private void getCars() {
		RequestParams params = new RequestParams();
		params.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getShareData().lon + ""));
		params.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getShareData().lat + ""));
		params.put("page", page);
		params.put("pagesize", PAGESIZE);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Message/See?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") != 1) {
								if (page > 1) {
									page--;
								}
								ToastUtil.showBottomtoast(CasuallyLookActivity.this, object.getString("info"));
								return;
							}
							List<CarList> rows = JSON.parseArray(object.getString("list"), CarList.class);
							if (page == 1) {
								list = new ArrayList<CarList>();
							} else if (rows.isEmpty()) {
								page--;
								ToastUtil.showBottomtoast(CasuallyLookActivity.this, "没有更多车辆了");
							}
							list.addAll(rows);
							adapter.addData(list, "1");
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CasuallyLookActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (page > 1) {
							page--;
						}
						loadDialog.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						ToastUtil.showBottomtoast(CasuallyLookActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}
