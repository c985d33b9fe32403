/*
 * Shows the settings list for one car listing, named by the "id" and "car_id" extras. Every
 * onResume calls init, which fetches PublishCar/MoreSetting signed with rentId, parses the
 * response into MoreSeting and builds a MineCarAdapterD with every tag status set to "-1". Tapping
 * a row opens an editing screen chosen by position; some rows first write the ids into
 * BJApplication.publishCarParams or set static flags. The right title button opens a preview in
 * DetailCarActivity.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.MineCartagStatus;
import com.dalribex.bjyx.model.MoreSeting;
import com.dalribex.bjyx.activity.common.publish.CarDescriptionFrgActivity;
import com.dalribex.bjyx.activity.common.publish.CarInfoActivity;
import com.dalribex.bjyx.activity.common.publish.PublishFragment;
import com.dalribex.bjyx.activity.common.publish.RentalPriceActivity;
import com.dalribex.bjyx.activity.common.publish.SetJiaocheLocationActivity;
import com.dalribex.bjyx.publish.StepThirdF_AddPics;
import com.dalribex.bjyx.activity.common.publish.UploadDocumentsActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MoreSetActivity extends BaseActivity {
	MineCarAdapterD adapterD;
	private Context mContext;
	private MyListView sListView;
	private ActivityDialog loadingDialog;
	/**
	 * Listing ids from the "id" and "car_id" extras. If an extra is missing, the string
	 * concatenations below send the text "null".
	 */
	String rentContentId,car_id;
	MineCartagStatus tagStatus = new MineCartagStatus();
	private MoreSeting moreSeting; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_my_moreset);
		mContext = this;
		// This no-argument overload must run before setListener, since it assigns sListView.
		findViewById();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so edits made in the opened screens show on return.
		init();
	}
	
	public void findViewById() {
		initTitle();
		my_title.setText("车辆基本信息");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("预览");
		// Created once and reused by every init call.
		loadingDialog = Loading.transparentLoadingDialog(this);
		sListView = (MyListView) findViewById(R.id.xListView);
		rentContentId = getIntent().getStringExtra("id");
		car_id = getIntent().getStringExtra("car_id");
		my_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "Mine_MyCar_MoreMessageSetting_Booking");
				Intent intent2 = new Intent(mContext, DetailCarActivity.class);
				// Preview coordinates come from the stored "lng" and "lat" preferences, falling
				// back to the application's current lon and lat as strings.
				intent2.putExtra("slngX",
						BJApplication.getPerferenceUtil().getNokeyString(
								"lng",
								""+BJApplication.getMYIntance().lon));
				intent2.putExtra("slatY",
						BJApplication.getPerferenceUtil().getNokeyString(
								"lat",
								""+BJApplication.getMYIntance().lat));
				intent2.putExtra("id", rentContentId);
				startActivity(intent2);
				
			}
		});
	}
	public void init(){
		loadingDialog.show();
		RequestParams req = new RequestParams();
		req.put("rentId", ""+rentContentId);
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor()
				.get(MoreSetActivity.this,Constants.INTER + "PublishCar/MoreSetting?",ParamsUtil.getSignParams("get", req),
						new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {
								// When this check returns true, parsing is skipped; the dialog is
								// still dismissed below.
								if(!ParamsUtil.isLoginByOtherActivityFinish(content, MoreSetActivity.this)){
									try {
										JSONObject object = NBSJSONObjectInstrumentation.init(content);
										// Any status above zero counts as success.
										if (object.getInt("status") > 0) {
											// The whole response object is turned back into text
											// and mapped onto MoreSeting.
											moreSeting = JSON.parseObject(
													!(object instanceof JSONObject)?object.toString():NBSJSONObjectInstrumentation.toString(object), MoreSeting.class);
											// 设置状态
											tagStatus = new MineCartagStatus();
											// All seven statuses are set to "-1" before the
											// adapter gets them.
											tagStatus.setAddress("-1");
											tagStatus.setAuthentication("-1");
											tagStatus.setBasic("-1");
											tagStatus.setCalendar("-1");
											tagStatus.setDescription("-1");
											tagStatus.setPicture("-1");
											tagStatus.setPrice("-1");
											// Passes the "isFromShijia" extra on to the adapter,
											// false when absent.
											adapterD = new MineCarAdapterD(mContext, moreSeting, null, tagStatus,getIntent().getBooleanExtra("isFromShijia", false));
											sListView.setAdapter(adapterD);
										}else{
											ToastUtil.showBottomtoast(mContext, object.getString("info"));
										}
										
									} catch (Exception e) {
										e.printStackTrace();
										ToastUtil.showBottomtoast(mContext, "数据加载失败");
									}
								}

								// Runs after both the success and error branches, and after a
								// parse exception.
								loadingDialog.dismiss();
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								loadingDialog.dismiss();
							}
						}));
	}	
	private void setListener() {
		sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent;
				Intent intent1;
				Intent intent2;
				Intent intent3;
				Intent intent45;
				Intent intent6;
				
				// Positions 0 to 5 map to fixed screens; any other position does nothing.
				switch (position) {
				case 0:
					// Sets the static update flag and clears the brand name before opening, and
					// starts for a result with request code 607.
					CarInfoActivity.isUpdata = true;
					BJApplication.publishCarParams.setBrandName("");
					intent = new Intent();
					intent.setClass(mContext, CarInfoActivity.class);
					startActivityForResult(intent, 607);
					break;
				case 1:
					// Sets the static PublishFragment flag and both ids in the shared params, and
					// also passes "isFromUpdata".
					PublishFragment.isFromUpdate = true;
					BJApplication.publishCarParams.setItemid(car_id);
					BJApplication.publishCarParams.setRentid(rentContentId);
					intent1 = new Intent();
					intent1.putExtra("isFromUpdata", true);
					intent1.setClass(mContext, SetJiaocheLocationActivity.class);
					startActivity(intent1);
					break;
				case 2:
					intent2 = new Intent();
					intent2.setClass(mContext, RentalPriceActivity.class);
					// Passes both ids only as extras.
					intent2.putExtra("itemid", car_id);
					intent2.putExtra("rentid", rentContentId);
					startActivity(intent2);
					break;
				case 3:
					intent3 = new Intent();
					// Positions 3 and 4 pass only the car id, through the shared params.
					BJApplication.publishCarParams.setItemid(car_id);
					intent3.setClass(mContext, StepThirdF_AddPics.class);
					startActivity(intent3);
					break;
				case 4:
					intent45 = new Intent();
					BJApplication.publishCarParams.setItemid(car_id);
					intent45.setClass(mContext, UploadDocumentsActivity.class);
					startActivity(intent45);
					break;
				case 5:
					intent6 = new Intent();
					// Passes only the listing id as "rentid".
					intent6.putExtra("rentid", rentContentId);
					intent6.setClass(mContext, CarDescriptionFrgActivity.class);
					startActivity(intent6);
					break;
				}
			}
		});

	}
	
}
