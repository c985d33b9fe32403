/*
 * Loads member level descriptions from the server and lists them under a fixed title, with
 * optional header and footer texts taken from the same response. Each request clears listLevel,
 * which the LevelDescriptionD adapter holds. On success it refills the list and asks the handler
 * to refresh the adapter. A network failure swaps the content for a failure view, and tapping that
 * view repeats the request.
 */
package com.dalribex.bjyx.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.LevelDescription;
import com.dalribex.bjyx.my.LevelDescriptionD;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AuthLevelDescriptionA extends BaseActivity {
	@AbIocView(id = R.id.my_member_btn_ll)
	LinearLayout my_member_btn_ll;
	@AbIocView(id = R.id.my_member_show_txt)
	TextView my_member_show_txt;
	@AbIocView(id = R.id.my_member_content_lv)
	MyListView my_member_content_lv;
	@AbIocView(id = R.id.my_level_description_sv)
	private ScrollView my_level_description_sv;
	@AbIocView(id = R.id.lv_fail)
	private LinearLayout lv_fail;
	LevelDescriptionD LevelDescriptionD;
	int TYPE = 0;
	@AbIocView(id = R.id.explain_txt, click = "onClick")
	TextView explain_txt;

	@AbIocView(id = R.id.top_text, click = "onClick")
	TextView top_text;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	List<LevelDescription> listLevel = new ArrayList<LevelDescription>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_level_description);
		init();
	}

	private void init() {
		initTitle();
		my_member_content_lv.setFocusable(false);
		lv_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
					getGuideData();
				
			}
		});
		my_title.setText("会员等级说明");
		my_member_btn_ll.setVisibility(View.GONE);
		my_member_show_txt.setVisibility(View.GONE);
		// The request is sent before the adapter exists; the adapter is created and attached
		// immediately after, within this same call.
		getGuideData();
		LevelDescriptionD = new LevelDescriptionD(AuthLevelDescriptionA.this,
				listLevel ,0);
		my_member_content_lv.setAdapter(LevelDescriptionD);

	}

	/**
	 * Bound to the thread that created it, so the response handler posts here. Message 1 refreshes
	 * the adapter after listLevel has been refilled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				LevelDescriptionD.notifyDataSetChanged();
				break;
			}
		};
	};
	

	/**
	 * 描述：获取会员等级说明数据
	 */
	private void getGuideData() {
		// Cleared before the request, so the list stays empty while loading and after a failure.
		listLevel.clear();
		loadDialog.show();
		RequestParams params = new RequestParams();
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "MemberVerify/VerifyDescs?",
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {
								// The content view is shown for any answer that arrives. An answer
								// with a non-1 status or unparsable JSON only produces a toast on
								// top of it.
								if (loadDialog.isShowing())
									loadDialog.dismiss();
								my_level_description_sv.setVisibility(View.VISIBLE);
								lv_fail.setVisibility(View.GONE);
								JSONObject object;
								try {
									object = new JSONObject(content);
									if (object.getInt("status") == 1) {
										List<LevelDescription> listLevel1 = new ArrayList<LevelDescription>();
										listLevel1 = JSON.parseArray(
												object.getString("list"),
												LevelDescription.class);
										// One empty LevelDescription is appended after the parsed
										// entries, so n server entries give n + 1 rows.
										listLevel1.add(new LevelDescription());
										listLevel.addAll(listLevel1);
										handler.sendEmptyMessage(1);
										
										// The remarks and desc texts are only ever made visible
										// here, and only when non-empty. A missing key throws into
										// the catch after the list refresh has already been
										// posted.
										if(!AbStrUtil.isEmpty(object.getString("remarks"))){
											explain_txt.setVisibility(View.VISIBLE);
											explain_txt.setText(object.getString("remarks"));
										}
										
										if(!AbStrUtil.isEmpty(object.getString("desc"))){
											top_text.setVisibility(View.VISIBLE);
											top_text.setText(object.getString("desc"));
										}
										
									} else {
										ToastUtil.showBottomtoast(
												AuthLevelDescriptionA.this, object.getString("info"));
									}
								} catch (Exception e) {
									ToastUtil.showBottomtoast(
											AuthLevelDescriptionA.this, "解析错误");
								}

							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								// Hides the content and shows the failure view, whose click
								// listener from init sends the request again.
								my_level_description_sv.setVisibility(View.GONE);
								lv_fail.setVisibility(View.VISIBLE);
								if (loadDialog.isShowing())
									loadDialog.dismiss();
								ToastUtil.showBottomtoast(
										AuthLevelDescriptionA.this,
										"宝亲!您的网络不给力哦");
							}
						}));

	}

}
