package com.dalribex.bjyx.activity.common.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 优惠日设置：选择未来 30 天中的日期（仅一天时单选）和优惠价，新增或修改（isModify）一个优惠日活动
 */
public class DiscountDaySetActivity extends BaseActivity {
	private static final int DAYS = 30;

	@AbIocView(id = R.id.discount_set_price)
	EditText etPrice;
	@AbIocView(id = R.id.discount_set_day_price)
	TextView tvDayPrice;
	@AbIocView(id = R.id.discount_set_dates)
	ListView lvDates;
	@AbIocView(id = R.id.discount_set_save, click = "onClick")
	TextView tvSave;

	private String rentId, itemId;
	private int dayPrice;
	private boolean isModify;
	private List<String> dates = new ArrayList<String>();

	public static Intent getInstance(Context context, String rentId, int dayPrice) {
		Intent intent = new Intent(context, DiscountDaySetActivity.class);
		intent.putExtra("rentId", rentId);
		intent.putExtra("dayPrice", dayPrice);
		return intent;
	}

	public static Intent getInstance(boolean isModify, Context context, String rentId, int dayPrice, String itemId, int price,
			Boolean isOneDay, String[] dates) {
		Intent intent = getInstance(context, rentId, dayPrice);
		intent.putExtra("isModify", isModify);
		intent.putExtra("itemId", itemId);
		intent.putExtra("price", price);
		intent.putExtra("isOneDay", isOneDay.booleanValue());
		intent.putExtra("dates", dates);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_day_set);
		initTitle();
		my_title.setText("优惠日设置");
		Intent intent = getIntent();
		rentId = intent.getStringExtra("rentId");
		dayPrice = intent.getIntExtra("dayPrice", 0);
		isModify = intent.getBooleanExtra("isModify", false);
		itemId = intent.getStringExtra("itemId");
		tvDayPrice.setText("日租价：" + dayPrice + "元，优惠价需低于日租价");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < DAYS; i++) {
			dates.add(format.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		lvDates.setChoiceMode(intent.getBooleanExtra("isOneDay", false) ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		lvDates.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, dates));
		if (isModify) {
			etPrice.setText(String.valueOf(intent.getIntExtra("price", 0)));
			List<String> chosen = Arrays.asList(intent.getStringArrayExtra("dates"));
			for (int i = 0; i < dates.size(); i++) {
				lvDates.setItemChecked(i, chosen.contains(dates.get(i)));
			}
		}
	}

	public void onClick(View v) {
		StringBuilder chosen = new StringBuilder();
		SparseBooleanArray checked = lvDates.getCheckedItemPositions();
		for (int i = 0; i < dates.size(); i++) {
			if (checked != null && checked.get(i)) {
				chosen.append(chosen.length() > 0 ? "," : "").append(dates.get(i));
			}
		}
		String price = etPrice.getText().toString().trim();
		if (chosen.length() == 0) {
			ToastUtil.showBottomtoast(this, "请选择优惠日期");
			return;
		}
		if ("".equals(price)) {
			ToastUtil.showBottomtoast(this, "请输入优惠价");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		params.put("price", price);
		params.put("date", chosen.toString());
		params.put("isMany", lvDates.getChoiceMode() == ListView.CHOICE_MODE_SINGLE ? "0" : "1");
		if (isModify) {
			params.put("itemId", itemId);
		}
		BJApplication.getHttpClientProcessor().post(this,
				Constants.INTER + (isModify ? "PublishCar/RentActivityUpdate?" : "PublishCar/RentActivityAdd?"),
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							ToastUtil.showBottomtoast(DiscountDaySetActivity.this, json.optString("info"));
							if (json.getInt("status") > 0) {
								startActivity(DiscountDayListActivity.getInstance(DiscountDaySetActivity.this, rentId, dayPrice)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(DiscountDaySetActivity.this, "网络异常");
					}
				});
	}
}
