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
import com.dalribex.bjyx.adapter.CompetitionAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.Competition;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONObject;

/**
 * 抢单：租客发给我的车的约车需求，可立即接单或不接；接单成功的可查看订单详情
 */
public class CompetitionActivity extends BaseActivity implements CompetitionAdapter.comptitionInter {
	@AbIocView(id = R.id.competition_lv)
	private ListView competition_lv;
	@AbIocView(id = R.id.competition_empty_tv)
	private TextView competition_empty_tv;
	private CompetitionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competition);
		initTitle();
		my_title.setText("抢单");
		adapter = new CompetitionAdapter(this, this);
		competition_lv.setAdapter(adapter);
		getRequests();
	}

	private void getRequests() {
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "ScheduleCar/GetCarOwnerRequests?",
				ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") != 1) {
								ToastUtil.showBottomtoast(CompetitionActivity.this, object.getString("info"));
								return;
							}
							adapter.refresh(JSON.parseArray(object.getString("list"), Competition.class));
							competition_empty_tv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CompetitionActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CompetitionActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/** lx 0 不接，1 接单（type 为需求 id）；2 点头像（type 为租客 id），此处不处理 */
	@Override
	public void comptition(int type, int lx, int refused) {
		if (lx == 2) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("requestId", String.valueOf(type));
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
				Constants.INTER + (lx == 1 ? "ScheduleCar/CarOwnerAgree?" : "ScheduleCar/CarOwnerRefuse?"),
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							ToastUtil.showBottomtoast(CompetitionActivity.this, new JSONObject(content).getString("info"));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CompetitionActivity.this, "解析错误");
						}
						getRequests();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CompetitionActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}
