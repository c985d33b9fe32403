/*
 * Lets the user change the car on an order, keyed by the orderId intent extra. On start it
 * requests the order's current car and shows its brand and plate. Tapping the title's Save button
 * reads the plate from the input and, if it is not empty, sends orderId and plate to the change
 * request. A status-1 reply shows the server message and closes the screen; any other status shows
 * the message and stays. Network failures in either request show the same bottom toast.
 */
package com.dalribex.bjyx.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class CheckCarActivity extends BaseActivity{
	
	//*****************简单变量*************************
	private String orderId = "";
	/**
	 * Filled from the server on load, then overwritten from the input field on Save, so the input
	 * field's text is what gets sent.
	 */
	private String palateNo = "";//车牌号
	private String car_name = "";//品牌、座驾
	private String info = "";//状态成功或者修改失败的提示消息
	
	
	//*****************UI组件变量***********************
	
	@AbIocView(id = R.id.car_name_text)
	TextView car_name_text;//车名
	
	@AbIocView(id = R.id.modify_car_edit)
	TextView modify_car_edit;//车牌号
	
	
	/************************** 重写父类方法  ********************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_car);
		initData();

	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		initTitle();
		my_title.setText("修改出租车辆");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("保存");
		my_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The text is read only at click time; the check rejects only an empty string, so
				// spaces alone still pass.
				palateNo = modify_car_edit.getText().toString();
				if(palateNo.equals("")){
					Toast.makeText(CheckCarActivity.this, "请输入车牌号", Toast.LENGTH_LONG).show();
				}else{
					ChangeCar ();
				};
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// Must be read before GetCurrentCar, which sends it; without the extra it is null.
		orderId = getIntent().getStringExtra("orderId");
		
		GetCurrentCar ();
	}

	/*************************** 一些自定义方法  ********************************/
	
	/***
	 * 获取当前车辆信息
	 */
	private void GetCurrentCar () {
		// The request is handed to loadDialog through setRequest, and the reply callback updates
		// the car label.
		RequestParams requestParams=new RequestParams();
		requestParams.put("orderId", orderId);
		String URLL=Constants.INTER+"Member/GetCurrentCar?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, URLL, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				// An empty reply or a status other than 1 leaves the label unchanged; parse errors
				// are only printed.
				if(!AbStrUtil.isEmpty(content)) {
					try {	
						JSONObject jsonData = NBSJSONObjectInstrumentation.init(content);	
						if(jsonData.getInt("status")==1){
							palateNo = jsonData.optString("car_plate_no");
							car_name = jsonData.optString("band_name");
							car_name_text.setText(car_name+" ("+palateNo + ") ");
						}
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(CheckCarActivity.this, "宝亲!您的网络不给力哦");
			}
		}));	
	}
	
	
	/****
	 * 修改车牌号
	 */
	private void ChangeCar () {
		RequestParams requestParams=new RequestParams();
		requestParams.put("orderId", orderId);
		requestParams.put("palateNo", palateNo);
		String URLL=Constants.INTER+"Member/ChangeCar?";
		// Sends orderId and the plate typed by the user through the same signed GET as the load
		// request.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, URLL, ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				if(!AbStrUtil.isEmpty(content)) {
					try {	
						JSONObject jsonData = NBSJSONObjectInstrumentation.init(content);	
						// Only status 1 closes the screen; otherwise the server's info text is
						// shown and the user can edit and save again.
						if(jsonData.getInt("status")==1){
							info = jsonData.optString("info");
							Toast.makeText(CheckCarActivity.this, info, Toast.LENGTH_LONG).show();
							finish();
							
						}else {
							info = jsonData.optString("info");
							Toast.makeText(CheckCarActivity.this, info, Toast.LENGTH_LONG).show();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(CheckCarActivity.this, "宝亲!您的网络不给力哦");
			}
		}));	
	}
	
}
