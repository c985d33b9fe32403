package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注（推送 1 打开）：关注的车现在的日租价和距离，点一辆进入车辆详情
 */
public class MyEspialActivity extends BaseActivity {
	@AbIocView(id = R.id.support_car_lv)
	private ListView support_car_lv;
	@AbIocView(id = R.id.support_car_empty_tv)
	private TextView support_car_empty_tv;

	private List<String> ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_car_list);
		initTitle();
		my_title.setText("我的关注");
		support_car_empty_tv.setText("还没有关注的车辆");
		final String lng = BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getShareData().lon + "");
		final String lat = BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getShareData().lat + "");
		support_car_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyEspialActivity.this, DetailCarActivity.class);
				intent.putExtra("id", ids.get(position));
				intent.putExtra("slngX", lng);
				intent.putExtra("slatY", lat);
				startActivity(intent);
			}
		});
		RequestParams params = new RequestParams();
		params.put("lngX", lng);
		params.put("latY", lat);
		params.put("page", 1);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Member/MyFavorites?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, MyEspialActivity.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") != 1) {
								ToastUtil.showBottomtoast(MyEspialActivity.this, object.getString("info"));
								return;
							}
							JSONArray list = object.getJSONArray("favorites");
							List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
							for (int i = 0; i < list.length(); i++) {
								JSONObject car = list.getJSONObject(i);
								ids.add(car.getString("rent_content_id"));
								Map<String, String> row = new HashMap<String, String>();
								row.put("title", car.getString("carBrand") + " " + car.getString("year_style"));
								row.put("desc", car.getString("transmission") + "  " + car.getString("juli"));
								row.put("price", "¥" + car.getString("price") + "/天");
								rows.add(row);
							}
							support_car_lv.setAdapter(new SimpleAdapter(MyEspialActivity.this, rows, R.layout.item_support_car,
									new String[] { "title", "desc", "price" }, new int[] { R.id.support_car_title, R.id.support_car_desc,
											R.id.support_car_price }));
							support_car_empty_tv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(MyEspialActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(MyEspialActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}
