package com.dalribex.bjyx.publish;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 最短租期：选择座驾几天起租
 */
public class ShortTimeA extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final int[] DAYS = {1, 2, 3, 5, 7};

	@AbIocView(id = R.id.attribute_list)
	ListView listView;

	private String rentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attribute_list);
		initTitle();
		my_title.setText("最短租期");
		rentId = getIntent().getStringExtra("rentId");
		String[] names = new String[DAYS.length];
		for (int i = 0; i < DAYS.length; i++) {
			names[i] = DAYS[i] + "天起租";
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		params.put("minDay", String.valueOf(DAYS[position]));
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/SetMinDay?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(ShortTimeA.this, json.optString("info"));
							if (json.getInt("status") > 0) {
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ShortTimeA.this, "设置失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(ShortTimeA.this, "网络异常");
					}
				});
	}
}
