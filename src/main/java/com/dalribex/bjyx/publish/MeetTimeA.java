package com.dalribex.bjyx.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.publish.TimeNumberActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 交车时段：车东可以交接座驾的开始、结束时间（STARTTIME、ENDTIME，"HH:mm"），用时间滚轮选择
 */
public class MeetTimeA extends BaseActivity {
	@AbIocView(id = R.id.meet_time_start, click = "onClick")
	TextView tvStart;
	@AbIocView(id = R.id.meet_time_end, click = "onClick")
	TextView tvEnd;
	@AbIocView(id = R.id.meet_time_save, click = "onClick")
	TextView tvSave;

	private String rentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_time);
		initTitle();
		my_title.setText("交车时段");
		rentId = getIntent().getStringExtra("rentId");
		tvStart.setText(time(getIntent().getStringExtra("STARTTIME"), "08:00"));
		tvEnd.setText(time(getIntent().getStringExtra("ENDTIME"), "20:00"));
	}

	private static String time(String value, String def) {
		return value == null || value.length() < 5 ? def : value;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.meet_time_save) {
			save();
			return;
		}
		Intent intent = new Intent(this, TimeNumberActivity.class);
		intent.putExtra("TEXTTIME", ((TextView) v).getText().toString());
		startActivityForResult(intent, v.getId() == R.id.meet_time_start ? 1 : 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 时间滚轮以结果码 2 带回 TEXTTIME
		if (resultCode == 2 && data != null) {
			(requestCode == 1 ? tvStart : tvEnd).setText(data.getStringExtra("TEXTTIME"));
		}
	}

	private void save() {
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		params.put("start", tvStart.getText().toString());
		params.put("end", tvEnd.getText().toString());
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/SetServiceTime?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(MeetTimeA.this, json.optString("info"));
							if (json.getInt("status") > 0) {
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(MeetTimeA.this, "保存失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(MeetTimeA.this, "网络异常");
					}
				});
	}
}
