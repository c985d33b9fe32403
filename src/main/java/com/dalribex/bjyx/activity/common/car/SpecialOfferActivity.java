package com.dalribex.bjyx.activity.common.car;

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
 * 今日特惠：附近今天有特价的车（原价、特价、距离），点一辆进入车辆详情
 */
public class SpecialOfferActivity extends BaseActivity {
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
		my_title.setText("今日特惠");
		support_car_empty_tv.setText("今天附近没有特惠车辆");
		final String lng = BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getShareData().lon + "");
		final String lat = BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getShareData().lat + "");
		support_car_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SpecialOfferActivity.this, DetailCarActivity.class);
				intent.putExtra("id", ids.get(position));
				intent.putExtra("slngX", lng);
				intent.putExtra("slatY", lat);
				startActivity(intent);
			}
		});
		RequestParams params = new RequestParams();
		params.put("lngX", lng);
		params.put("latY", lat);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Car/ActivityList?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") != 1) {
								ToastUtil.showBottomtoast(SpecialOfferActivity.this, object.getString("info"));
								return;
							}
							JSONArray list = object.getJSONArray("list");
							List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
							for (int i = 0; i < list.length(); i++) {
								JSONObject car = list.getJSONObject(i);
								ids.add(car.getString("id"));
								Map<String, String> row = new HashMap<String, String>();
								row.put("title", car.getString("shop_brand") + " " + car.getString("year_style"));
								row.put("desc", car.getString("address") + "  " + car.getString("juli"));
								row.put("price", "特惠¥" + car.getString("special_price") + "/天（原价¥" + car.getString("price") + "）");
								rows.add(row);
							}
							support_car_lv.setAdapter(new SimpleAdapter(SpecialOfferActivity.this, rows, R.layout.item_support_car,
									new String[] { "title", "desc", "price" }, new int[] { R.id.support_car_title, R.id.support_car_desc,
											R.id.support_car_price }));
							support_car_empty_tv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(SpecialOfferActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(SpecialOfferActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	@Override
	public boolean isLogin() {
		return false;
	}
}
