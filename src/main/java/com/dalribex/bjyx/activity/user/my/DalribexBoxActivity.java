/*
 * Screen for applying to have a vehicle box installed. It reads the phone, car id and rent id from
 * the intent, and the phone falls back to Constants.Phone when it is empty. Each time the screen
 * resumes it asks the server for the install status. If an application already exists, the apply
 * button is greyed out and made unclickable; otherwise the optional "url" is kept and the button
 * is made clickable. The title's right button and the apply button get listener objects built with
 * this activity.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 座驾监控：申请安装车载盒子
 *
 */
public class DalribexBoxActivity extends BaseActivity {
	@AbIocView(id = R.id.c_head_leftBtn)
    private TextView c_head_leftBtn;
    //申请安装按钮
    @AbIocView(id = R.id.call_shenqing)
    private Button call_shenqing;
    @AbIocView(id = R.id.box_nohavebox_iv)
    ImageView boxImageView;
	//客服电话
	String telphone = "";
	//车辆id
	private String carid = "";
	
	/**
	 * Default notice text; each response's "info" overwrites it.
	 */
	private String desc="申请安装后，我们的客服将会尽快与您联系，协商安装的相关事宜，请您近期保持电话的畅通。";
	
	/**
	 * Stays null until the server reports that no application has been made yet. Until then the
	 * apply button does nothing (DalribexBoxApplyInstallClickListener).
	 */
	String htmurl;
	
	private String rentId;
	
	private int apply_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalribex_bao_main);

		initTitle();
		my_title.setText("座驾监控");
		my_title_right.setText("咨询客服");
		my_title_right.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		telphone = intent.getStringExtra("tel");
		carid = intent.getStringExtra("carid");
		rentId = intent.getStringExtra("rentId");
		if (AbStrUtil.isEmpty(telphone)) {
			telphone = Constants.Phone;
		}
		
		// Both listeners receive this activity, so they can read its fields such as telphone and
		// htmurl.
		my_title_right.setOnClickListener(new DalribexBoxConsultServiceClickListener(this));
		call_shenqing.setOnClickListener(new DalribexBoxApplyInstallClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The status is reloaded on every resume, so the button reflects an application made while
		// the screen was away.
		getHttpData();
	}

	/**
	 * 获取盒子安装申请状态
	 */
	private void getHttpData(){		
		RequestParams  lRequestParams=new RequestParams();
		// The device type is always "1"; carid is sent exactly as it came from the intent.
		lRequestParams.put("devicetype", "1");
		lRequestParams.put("carid", carid);
		loadDialog.show();
		loadDialog.setRequest((BJApplication.getHttpClientProcessor().get(
				DalribexBoxActivity.this, Constants.INTER+"Box/ApplyInstallBox?",
				ParamsUtil.getSignParams("get", lRequestParams), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String data) {
						if(loadDialog.isShowing()){
							loadDialog.dismiss();
						}
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
							// "info" is read before the status check so that the toast for a non-1
							// status can show it.
							desc = jsonObject.getString("info");
							if(jsonObject.getInt("status")==1){
							    int apply_type = jsonObject.getInt("install_status");
							    if(apply_type==1){// 已提交申请
									call_shenqing.setClickable(false);
									call_shenqing.setBackgroundColor(getResources().getColor(R.color.c_a6a6a6));
									call_shenqing.setText("已提交申请");
								}else{
									// Stays null when the reply has no "url" key.
									htmurl = jsonObject.optString("url", null);
									call_shenqing.setClickable(true);

								}
							}else{
								ToastUtil.showCentertoast(DalribexBoxActivity.this,desc);
								
							}
						} catch (Exception e) {
						}
					}
					
					@Override
					public void onFailure(Throwable error, String data) {
						// On failure only the dialog is closed; the button keeps its previous
						// state.
						if(loadDialog.isShowing()){
							loadDialog.dismiss();
						}
					}
				})));
	}
}
