package com.dalribex.bjyx.publish;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.MyDateAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.ChuZu_Date;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 不可租日期：点日期在可租与不可租间切换（已出租的日期不能改），保存后带 RESULT_OK 返回。
 * noRentalDay 大于 0 时（出租设置里选了暂停 N 天），从今天起的 N 天先设为不可租。
 */
public class MyCar_EditCar_SetDateA extends BaseActivity implements AdapterView.OnItemClickListener {
	@AbIocView(id = R.id.set_date_grid)
	GridView gridView;
	@AbIocView(id = R.id.set_date_save, click = "onClick")
	TextView tvSave;

	private String rentId;
	private List<ChuZu_Date> days = new ArrayList<ChuZu_Date>();
	private MyDateAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_date);
		initTitle();
		my_title.setText("不可租日期");
		rentId = getIntent().getStringExtra("id");
		final int noRentalDay = getIntent().getIntExtra("noRentalDay", 0);
		gridView.setOnItemClickListener(this);
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Publish/getCalendar?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivityFinish(content, MyCar_EditCar_SetDateA.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							if (json.getInt("status") > 0) {
								days = JSON.parseArray(json.getJSONArray("day").toString(), ChuZu_Date.class);
								for (int i = 0; i < noRentalDay && i < days.size(); i++) {
									if (!"2".equals(days.get(i).getStatus())) {
										days.get(i).setStatus("1");
									}
								}
								adapter = new MyDateAdapter(MyCar_EditCar_SetDateA.this, days);
								gridView.setAdapter(adapter);
							} else {
								ToastUtil.showBottomtoast(MyCar_EditCar_SetDateA.this, json.optString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(MyCar_EditCar_SetDateA.this, "数据异常");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(MyCar_EditCar_SetDateA.this, "网络异常");
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChuZu_Date day = days.get(position);
		if ("2".equals(day.getStatus())) {
			ToastUtil.showBottomtoast(this, "该日期已出租，不能修改");
			return;
		}
		day.setStatus("1".equals(day.getStatus()) ? "0" : "1");
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		if (adapter == null) {
			ToastUtil.showBottomtoast(this, "日历未加载");
			return;
		}
		StringBuilder dates = new StringBuilder();
		for (ChuZu_Date day : days) {
			if ("1".equals(day.getStatus())) {
				dates.append(dates.length() > 0 ? "," : "").append(day.getDate());
			}
		}
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		params.put("dates", dates.toString());
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Publish/setCalendar?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(MyCar_EditCar_SetDateA.this, json.optString("info"));
							if (json.getInt("status") > 0) {
								setResult(RESULT_OK);
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(MyCar_EditCar_SetDateA.this, "保存失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(MyCar_EditCar_SetDateA.this, "网络异常");
					}
				});
	}
}
