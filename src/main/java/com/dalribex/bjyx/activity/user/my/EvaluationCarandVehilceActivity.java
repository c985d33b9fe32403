package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.EvaluationListAadapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.ListClass;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 行程结束后评价车辆和车主：每项 1-5 星 (按 0-10 分提交) 和文字评价；已评价的只读显示。
 */
public class EvaluationCarandVehilceActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
	@AbIocView(id = R.id.evaluation_car_tv)
	TextView carTv;
	@AbIocView(id = R.id.evaluation_lv)
	ListView listView;
	@AbIocView(id = R.id.evaluation_content_et)
	EditText contentEt;
	@AbIocView(id = R.id.evaluation_submit_btn, click = "submitClick")
	Button submitBtn;

	private String orderId;
	private List<ListClass> list = new ArrayList<ListClass>();
	private EvaluationListAadapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_car_and_vehicle);
		initTitle();
		my_title.setText("评价");
		orderId = getIntent().getStringExtra("orderId");
		carTv.setText("订单号 " + getIntent().getStringExtra("order_num"));
		request("get", new RequestParams());
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// 星级按 0-10 分保存
		for (ListClass item : list) {
			if (item.getId().equals(ratingBar.getTag())) {
				item.setValue(String.valueOf((int) (rating * 2)));
			}
		}
	}

	public void submitClick(View v) {
		RequestParams params = new RequestParams();
		for (ListClass item : list) {
			if (TextUtils.isEmpty(item.getValue()) || "0".equals(item.getValue())) {
				ToastUtil.showBottomtoast(this, "请为" + item.getName() + "打分");
				return;
			}
			params.put("score_" + item.getId(), item.getValue());
		}
		params.put("content", contentEt.getText().toString().trim());
		request("post", params);
	}

	private void request(final String verb, RequestParams params) {
		params.put("orderId", orderId);
		params.put("carItemId", getIntent().getStringExtra("car_item_id"));
		HttpResponseHandlerS handler = new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				if (ParamsUtil.isLoginByOtherActivityFinish(content, EvaluationCarandVehilceActivity.this)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					if (json.optInt("status") <= 0) {
						ToastUtil.showBottomtoast(EvaluationCarandVehilceActivity.this, json.optString("info"));
					} else if ("get".equals(verb)) {
						int reviewed = json.optInt("is_review");
						list.clear();
						list.addAll(JSON.parseArray(json.optString("list"), ListClass.class));
						adapter = new EvaluationListAadapter(EvaluationCarandVehilceActivity.this, list,
								EvaluationCarandVehilceActivity.this, reviewed);
						listView.setAdapter(adapter);
						if (reviewed == 1) {
							contentEt.setText(json.optString("content"));
							contentEt.setEnabled(false);
							submitBtn.setVisibility(View.GONE);
						}
					} else {
						ToastUtil.showBottomtoast(EvaluationCarandVehilceActivity.this, json.optString("info"));
						setResult(RESULT_OK);
						ActivityManager.finishCurrent();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(EvaluationCarandVehilceActivity.this, "宝亲!您的网络不给力哦");
			}
		};
		loadDialog.show();
		String url = Constants.INTER + "Member/Reserve_Detail_Review?";
		if ("post".equals(verb)) {
			BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams(verb, params), handler);
		} else {
			BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams(verb, params), handler);
		}
	}
}
