package com.dalribex.bjyx.activity.common.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.adapter.CarInfoAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.PublishCarParams;
import com.dalribex.bjyx.publish.LiChengAndPrice;
import com.dalribex.bjyx.publish.NewSelectBrand;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布座驾第一步：品牌、注册年份、出租价格、行驶里程、交车位置和车牌号。
 * isUpdata 为 true 时修改已发布座驾（publishCarParams 的 rentid）的基本信息，不再选交车位置。
 */
public class CarInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static boolean isUpdata = false;

	@AbIocView(id = R.id.car_info_list)
	MyListView listView;
	@AbIocView(id = R.id.car_plate_top, click = "onClick")
	TextView tvPlateTop;
	@AbIocView(id = R.id.car_plate_no)
	EditText etPlateNo;
	@AbIocView(id = R.id.car_info_next, click = "onClick")
	Button btnNext;

	private PublishCarParams data = BJApplication.publishCarParams;
	private CarInfoAdapter adapter;
	private ActivityDialog loadDialog;
	private boolean isFromShijia;
	private boolean fromReg;
	// 交车位置（新发布时由 SetCommonLocationActivity 返回）
	private String address = "", lng = "", lat = "", city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_info);
		initTitle();
		my_title.setText(isUpdata ? "座驾信息" : "发布座驾");
		isFromShijia = getIntent().getBooleanExtra("isFromShijia", false);
		fromReg = getIntent().getBooleanExtra("fromReg", false);
		loadDialog = Loading.transparentLoadingDialog(this);
		adapter = new CarInfoAdapter(this, null, isFromShijia);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		btnNext.setText(isUpdata ? "保存" : "发布");
		if (isUpdata) {
			getBaseInfo();
		}
		refresh();
	}

	/** 列表行：品牌、年份、(价格)、里程、(交车位置)；试驾车没有价格行 */
	private int rowOf(int position) {
		return isFromShijia && position >= 2 ? position + 1 : position;
	}

	private void refresh() {
		Map<Integer, String> map = new HashMap<Integer, String>();
		String brand = data.getBrandName() + " " + data.getModelName() + " " + data.getYearsName();
		map.put(0, brand.trim());
		map.put(1, data.getRegisteredYear());
		int i = 2;
		if (!isFromShijia) {
			map.put(i++, "".equals(data.getDay_price()) ? "" : data.getDay_price() + "元/天");
		}
		map.put(i++, "".equals(data.getCarMileage()) ? "" : data.getCarMileage() + "万公里");
		map.put(i, address);
		adapter.refresh(map);
		tvPlateTop.setText(data.getWordTop());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		switch (rowOf(position)) {
			case 0:
				intent = new Intent(this, NewSelectBrand.class);
				startActivityForResult(intent, 0);
				break;
			case 1:
				intent = new Intent(this, AttributeListActivity.class);
				intent.putExtra("position", 1);
				startActivityForResult(intent, 1);
				break;
			case 2:
			case 3:
				intent = new Intent(this, LiChengAndPrice.class);
				intent.putExtra("position", rowOf(position));
				startActivityForResult(intent, rowOf(position));
				break;
			case 4:
				startActivityForResult(new Intent(this, SetCommonLocationActivity.class), 4);
				break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.car_plate_top:
				startActivityForResult(new Intent(this, PlateNumberActivity.class), 5);
				break;
			case R.id.car_info_next:
				submit();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 4 && resultCode == RESULT_OK && intent != null) {
			address = intent.getStringExtra("address");
			lng = intent.getStringExtra("lng");
			lat = intent.getStringExtra("lat");
			city = intent.getStringExtra("city");
		}
		refresh();
	}

	private void submit() {
		String plateNo = etPlateNo.getText().toString().trim().toUpperCase();
		String tip = null;
		if ("".equals(data.getYears())) {
			tip = "请选择车辆品牌";
		} else if ("".equals(data.getRegisteredYear())) {
			tip = "请选择注册年份";
		} else if (!isFromShijia && "".equals(data.getDay_price())) {
			tip = "请设置出租价格";
		} else if ("".equals(data.getCarMileage())) {
			tip = "请输入行驶里程";
		} else if (!isUpdata && "".equals(address)) {
			tip = "请选择交车位置";
		} else if ("".equals(plateNo)) {
			tip = "请输入车牌号";
		} else if (!plateNo.matches("[A-Z0-9]{5,6}")) {
			tip = "请输入正确的车牌号";
		}
		if (tip != null) {
			ToastUtil.showBottomtoast(this, tip);
			return;
		}
		RequestParams params = new RequestParams();
		if (isUpdata) {
			params.put("rentId", data.getRentid());
		}
		params.put("itemId", data.getYears());
		params.put("brandId", data.getBrand());
		params.put("seriesId", data.getModel());
		params.put("registeredYear", data.getRegisteredYear());
		params.put("mileage", data.getCarMileage());
		params.put("dayPrice", data.getDay_price());
		params.put("weekPrice", data.getWeek_price());
		params.put("monthPrice", data.getMonth_price());
		params.put("provinceId", data.getWordTopId());
		params.put("plateNo", data.getWordTop() + plateNo);
		params.put("address", address);
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("city", city);
		params.put("isTest", isFromShijia ? "1" : "0");
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Publish/PublishCar?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, CarInfoActivity.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(CarInfoActivity.this, json.optString("info"));
							if (json.getInt("status") > 0) {
								published(json.getString("rent_id"), json.getString("car_item_id"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CarInfoActivity.this, "网络异常");
					}
				}));
	}

	/** 发布成功：新车进入我的座驾继续完善，修改则带结果返回 */
	private void published(String rentId, String itemId) {
		data.setRentid(rentId);
		data.setItemid(itemId);
		if (!isUpdata) {
			Intent intent = new Intent(this, MineCarActivity.class);
			intent.putExtra("rentId", rentId);
			intent.putExtra("fromReg", fromReg);
			intent.putExtra("isFromShijia", isFromShijia);
			startActivity(intent);
		}
		setResult(RESULT_OK, new Intent().putExtra("rentId", rentId));
		ActivityManager.finishCurrent();
	}

	/** 修改时取出座驾已有的基本信息 */
	private void getBaseInfo() {
		RequestParams params = new RequestParams();
		params.put("rentId", data.getRentid());
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Publish/getCarBaseInfo?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, CarInfoActivity.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							if (json.getInt("status") > 0) {
								JSONObject car = json.getJSONObject("car");
								data.setBrand(car.optString("brand_id"));
								data.setBrandName(car.optString("brand_name"));
								data.setModel(car.optString("series_id"));
								data.setModelName(car.optString("series_name"));
								data.setYears(car.optString("car_item_id"));
								data.setYearsName(car.optString("item_name"));
								data.setRegisteredYear(car.optString("registered_year"));
								data.setCarMileage(car.optString("mileage"));
								data.setDay_price(car.optString("day_price"));
								data.setWeek_price(car.optString("week_price"));
								data.setMonth_price(car.optString("month_price"));
								String plate = car.optString("plate_no");
								if (plate.length() > 2) {
									data.setWordTop(plate.substring(0, 2));
									data.setWordTopId(car.optString("province_id"));
									etPlateNo.setText(plate.substring(2));
								}
								refresh();
							} else {
								ToastUtil.showBottomtoast(CarInfoActivity.this, json.optString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
					}
				}));
	}
}
