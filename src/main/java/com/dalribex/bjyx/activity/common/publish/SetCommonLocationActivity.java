package com.dalribex.bjyx.activity.common.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.volley.RequestParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ab.view.ioc.AbIocView;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地点设置位置：发车时带回选中的地址；修改座驾（isFromUpdata）时直接保存为交车位置；
 * isFromOrderBox、isAccident 时把地址带回订单盒子、事故页面
 */
public class SetCommonLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	@AbIocView(id = R.id.location_search_edit)
	EditText etSearch;
	@AbIocView(id = R.id.location_list)
	ListView listView;

	double geoLat, geoLng;
	List<PoiItem> poiItems = new ArrayList<PoiItem>();
	boolean isFromOrderBox, isAccident, isFromUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_common_location);
		initTitle();
		my_title.setText("交车位置");
		isFromUpdate = getIntent().getBooleanExtra("isFromUpdata", false);
		isFromOrderBox = getIntent().getBooleanExtra("isFromOrderBox", false);
		isAccident = getIntent().getBooleanExtra("isAccident", false);
		listView.setOnItemClickListener(new SetCommonLocationPoiItemClickListener(this));
		etSearch.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				PoiSearch search = new PoiSearch(SetCommonLocationActivity.this,
						new PoiSearch.Query(s.toString().trim(), "", ""));
				search.setOnPoiSearchListener(SetCommonLocationActivity.this);
				search.searchPOIAsyn();
			}
		});
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		poiItems = result != null && rCode == 1000 ? result.getPois() : new ArrayList<PoiItem>();
		List<String> names = new ArrayList<String>();
		for (PoiItem item : poiItems) {
			names.add(item.getTitle() + "\n" + item.getSnippet());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	/** 发车：把选中的地点带回发车页面 */
	void sendData(String lng, String lat, String address, String postcode, String city) {
		Intent intent = new Intent();
		intent.putExtra("lng", lng);
		intent.putExtra("lat", lat);
		intent.putExtra("address", address);
		intent.putExtra("postcode", postcode);
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		ActivityManager.finishCurrent();
	}

	void sendDataByAccident(String lng, String lat, String address, String city) {
		sendData(lng, lat, address, "", city);
	}

	void sendDataByBox(String address) {
		sendData(String.valueOf(geoLng), String.valueOf(geoLat), address, "", "");
	}

	/** 修改已发布座驾的交车位置 */
	void httpLink(final String address, final PoiItem poiItem) {
		RequestParams params = new RequestParams();
		params.put("rentId", BJApplication.publishCarParams.getRentid());
		params.put("address", address);
		params.put("lng", String.valueOf(geoLng));
		params.put("lat", String.valueOf(geoLat));
		params.put("city", poiItem.getCityName());
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/Location?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivityFinish(content, SetCommonLocationActivity.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(SetCommonLocationActivity.this, json.optString("info"));
							if (json.getInt("status") > 0) {
								sendData(String.valueOf(geoLng), String.valueOf(geoLat), address, poiItem.getPostcode(),
										poiItem.getCityName());
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(SetCommonLocationActivity.this, "网络异常");
					}
				});
	}
}
