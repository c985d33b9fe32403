package com.dalribex.bjyx.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的评价：租客对我的车和我 (车主) 的评价。
 */
public class CommentsA extends BaseActivity {
	private ListView listView;
	private TextView emptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_about_me);
		initTitle();
		my_title.setText("我的评价");
		listView = (ListView) findViewById(R.id.comments_lv);
		emptyTv = (TextView) findViewById(R.id.comments_empty_tv);
		RequestParams params = new RequestParams();
		params.put("page", "1");
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberUser/GetReviewAboutMe?", ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, CommentsA.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							JSONArray array = json.optJSONArray("list");
							if (json.optInt("status") <= 0 || array == null || array.length() == 0) {
								emptyTv.setVisibility(View.VISIBLE);
								emptyTv.setText(json.optInt("status") <= 0 ? json.optString("info") : "暂时还没有评价");
								return;
							}
							List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								Map<String, String> row = new HashMap<String, String>();
								row.put("title", item.optString("nick") + "  " + item.optString("score") + "分  " + item.optString("car_name"));
								row.put("content", item.optString("content") + "  " + item.optString("time"));
								rows.add(row);
							}
							listView.setAdapter(new SimpleAdapter(CommentsA.this, rows, android.R.layout.simple_list_item_2,
									new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CommentsA.this, "数据解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CommentsA.this, "宝亲!您的网络不给力哦");
					}
				});
	}
}
