/*
 * Lets the user pick a region one level at a time: provinces, then cities, then zones, each list
 * fetched from the server. The field type holds the current level (1 to 3), and getData loads that
 * level using the id chosen one level up. Item clicks store the choice, raise type and reload. The
 * "index" extra sets how the walk ends: INDEX_ADDRESS posts the city and zone, INDEX_INVOICE
 * returns all three levels as the result, and INDEX_TIXIAN stops after the city and returns result
 * code 30. Back moves up one level, and leaves only from the province list.
 */
package com.dalribex.bjyx.activity.user.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.ProviceClass;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineInfoAddressActivity extends BaseActivity {
	/**
	 * Current level: 1 shows provinces, 2 shows the cities of provinceId, 3 shows the zones of
	 * cityId. Item clicks raise it and back lowers it.
	 */
	private byte type = 1;
	public static final int INDEX_ADDRESS = 0;
	public static final int INDEX_TIXIAN = 1;
	public static final int INDEX_INVOICE = 2;
	@AbIocView(id = R.id.c_head_title)
	private TextView c_head_title;
	@AbIocView(id = R.id.myinfo_address_back, click = "doClick")
	private Button btnBack;
	@AbIocView(id = R.id.myinfo_address_list)
	private ListView lvData;
	@AbIocView(id = R.id.myinfo_address_reget, click = "doClick")
	private LinearLayout linReget;
	private List<ProviceClass> provices;
	private ActivityDialog dialogLoading;
	/**
	 * Each id is -1 until its level is picked. Going back does not reset it; the next pick at that
	 * level overwrites it.
	 */
	private int provinceId = -1;
	private int cityId = -1;
	private int zoneId = -1;
	private String cityName = "";
	private String provinceName = "";
	private String zoneName = "";
	/**
	 * Mode taken from the "index" extra. Any other value leaves the title as it is, and item
	 * clicks then do nothing because no case in the listener matches.
	 */
	private int mIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_address);
		init();
		getData();
	}

	private void init() {
		mIndex = getIntent().getIntExtra("index", INDEX_ADDRESS);
		switch(mIndex) {
		case INDEX_ADDRESS:
			c_head_title.setText("目前住址");
			break;
		case INDEX_TIXIAN:
			c_head_title.setText("账户归属");
			break;
		case INDEX_INVOICE:
			c_head_title.setText("公司注册地址");
			break;
		}
		provices = new ArrayList<ProviceClass>();
		// The position indexes provices, which is the list bound to the current adapter, because
		// getData replaces both together.
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch(mIndex) {
				case INDEX_ADDRESS:
				case INDEX_INVOICE:
					// Example in INDEX_ADDRESS mode: tapping a province at type 1 stores it, sets
					// type to 2 and loads its cities. Tapping a city sets type to 3. Tapping a
					// zone calls post.
					if (type == 1) {
						provinceId = provices.get(position).getId();
						provinceName = provices.get(position).getName();
						type++;
						getData();
					} else if (type == 2) {
						cityId = provices.get(position).getId();
						cityName = provices.get(position).getName();
						type++;
						getData();
					} else if (type == 3) {
						zoneId = provices.get(position).getId();
						zoneName = provices.get(position).getName();
						if (mIndex == INDEX_ADDRESS) {
							post(position);
						} else if (mIndex == INDEX_INVOICE ){
							Intent intent = new Intent();
							intent.putExtra("provinceId", provinceId);
							intent.putExtra("provinceName", provinceName);
							intent.putExtra("cityId", cityId);
							intent.putExtra("cityName", cityName);
							intent.putExtra("zoneId", zoneId);
							intent.putExtra("zoneName", zoneName);
							setResult(RESULT_OK, intent);
							ActivityManager.finishCurrent();
						}
					}
					break;
				case INDEX_TIXIAN:
					// INDEX_TIXIAN ends at the city level, so in this mode type never reaches 3.
					if(type == 1){
						provinceId = provices.get(position).getId();
						provinceName = provices.get(position).getName();
						type++;
						getData();
					} else if (type == 2){
						cityId = provices.get(position).getId();
						cityName = provices.get(position).getName();
						Intent intent = new Intent();
						intent.putExtra("provinceId", provinceId);
						intent.putExtra("provinceName", provinceName);
						intent.putExtra("cityId", cityId);
						intent.putExtra("cityName", cityName);
						// Uses result code 30 rather than RESULT_OK, so the caller has to test for
						// 30.
						setResult(30, intent);
						ActivityManager.finishCurrent();
					}
					break;
				}

			}
		});

	}

	/**
	 * Posts the address and closes with RESULT_OK when status is "1". Otherwise it shows the
	 * server's info and stays on the zone list. It reuses the dialog created by the last getData
	 * call.
	 */
	private void post(int position) {
		dialogLoading.show();
		String url = Constants.INTER + "MemberUser/PerfectMemberInfo?";
		RequestParams params = new RequestParams();
		params.put("type", "address");
		params.put("cityId", "" + cityId);
		// Only the city and the zone are sent. The zone id is read again from the clicked item,
		// which is the value just stored in zoneId.
		params.put("zoneId", "" + provices.get(position).getId());
		dialogLoading.setRequest(BJApplication.getHttpClientProcessor().post(MineInfoAddressActivity.this, url, ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(final String content) {
				dialogLoading.dismiss();
				// A parse error is swallowed, so the screen stays as it was after the dialog
				// closes.
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					String info = jsonObject.getString("info");
					if ("1".equals(jsonObject.getString("status"))) {
						ToastUtil.showBottomtoast(MineInfoAddressActivity.this, info);
						setResult(RESULT_OK);
						ActivityManager.finishCurrent();
					} else
						ToastUtil.showBottomtoast(MineInfoAddressActivity.this, info);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(final Throwable error, final String content) {
				dialogLoading.dismiss();
				ToastUtil.showBottomtoast(MineInfoAddressActivity.this, "提交失败");
			}
		}));
	}

	private void getData() {
		// A new loading dialog is built on every call and attached to this request.
		dialogLoading = Loading.transparentLoadingDialog(this);
		dialogLoading.show();
		String url = "";
		RequestParams req = new RequestParams();
		if (type == 1) {
			url = Constants.INTER + "List/AreaProvince?";
		} else if (type == 2) {
			req.put("id", "" + provinceId);
			url = Constants.INTER + "List/AreaCity?";
		} else if (type == 3) {
			req.put("id", "" + cityId);
			url = Constants.INTER + "List/AreaZone?";
		}
		dialogLoading.setRequest(BJApplication.getHttpClientProcessor().get(MineInfoAddressActivity.this, url, ParamsUtil.getParams(req), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(final String content) {
				dialogLoading.dismiss();
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					if ("1".equals(jsonObject.getString("status"))) {
						// The parsed list replaces provices, and a new adapter is built on it, so
						// click positions match the rows shown.
						provices.clear();
						provices = JSON.parseArray(jsonObject.getString("list"), ProviceClass.class);
						PriviceClassAdapter adapter = new PriviceClassAdapter(MineInfoAddressActivity.this, provices);
						lvData.setAdapter(adapter);
						// A successful load hides the retry area if an earlier failure had shown
						// it.
						if (linReget.getVisibility() == View.VISIBLE)
							linReget.setVisibility(View.GONE);
					} else {
						// A status other than "1", a parse exception and a network failure all
						// show the retry area. The old rows stay on screen, and type keeps its new
						// value, so a retry reloads the same level.
						linReget.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					linReget.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(final Throwable error, final String content) {
				dialogLoading.dismiss();
				linReget.setVisibility(View.VISIBLE);
			}
		}));

	}

	/**
	 * Click handler bound through AbIocView. The back button acts like onBackPressed.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_address_back:
			if (type == 1) {
				ActivityManager.finishCurrent();
			} else {
				type--;
				getData();
			}
			break;
		// Hides the retry area and repeats the request for the current type.
		case R.id.myinfo_address_reget:
			linReget.setVisibility(View.GONE);
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * Each row shows an entry's toString. getItem returns null and getItemId returns 0, so the
	 * click listener reads provices directly.
	 */
	private class PriviceClassAdapter extends BaseAdapter {
		private List<ProviceClass> list;
		Context context;

		public PriviceClassAdapter(Context context, List<ProviceClass> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHoder hoder;
			// Inflates a row only when there is none to reuse; a recycled row brings its holder
			// back through the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.provice_class_item, null);
				hoder = new MyHoder();
				hoder.tv = (TextView) convertView.findViewById(R.id.tv01);
				convertView.setTag(hoder);
			} else {
				hoder = (MyHoder) convertView.getTag();
			}
			hoder.tv.setText(list.get(position).toString());
			return convertView;
		}

		class MyHoder {
			TextView tv;
		}

	}

	/**
	 * At type 2 or 3, back reloads the level above from the server, because earlier lists are not
	 * kept.
	 */
	@Override
	public void onBackPressed() {
		if (type == 1) {
			ActivityManager.finishCurrent();
		} else {
			type--;
			getData();
		}
	}

}
