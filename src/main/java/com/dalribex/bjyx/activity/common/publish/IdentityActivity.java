/*
 * Shows the owner's identity verification state and lets them upload a licence photo. getData
 * fetches the status, reject reason and remark lines, then sends message 1 or -1 to handler, which
 * dismisses the loading dialog and updates the views. postPhoto uploads a picked image and reports
 * back through messages 2 and -2. The fields verifyStatus, reject_reason, remark and info carry
 * data from the network callbacks to handler, so each is set before its message is sent.
 * verifyStatus also decides whether the photo can be replaced.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbImageUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.activity.common.PickPhotoActivity;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车东认证
 */
public class IdentityActivity extends BaseActivity{
	/**
	 * This is empty until the first successful load, so the photo can be tapped before any status
	 * is known.
	 */
	private String verifyStatus = "";
	private String reject_reason = "";
	private String remark="";
	@AbIocView(click="doClick",id=R.id.chedong_identity_photo)private ImageView ivPhoto;
	@AbIocView(id=R.id.chedong_identity_desc)private TextView tvDesc;
	@AbIocView(id=R.id.cd_identity_reason)private TextView cd_identity_reason;
	@AbIocView(click="doClick",id=R.id.chedong_identity_reget)private LinearLayout llReGet;
	private ActivityDialog dialog;
	private String fromFC;
	private String info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chedong_identity);
		
		fromFC=getIntent().getStringExtra("fromFC");
		initTitle();
		my_title.setText("车东认证");
		getData();
	}
	private void getData(){
		String url=Constants.INTER+"PublishCar/IdentityCardVerify?";
		// The dialog keeps the returned request through setRequest, and every handler message
		// dismisses the dialog if it is still showing.
		dialog = Loading.transparentLoadingDialog(this);
		dialog.show();
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				// When this login check returns true, the callback stops without sending any
				// message to handler.
				if(ParamsUtil.isLoginByOtherActivityFinish(content,IdentityActivity.this))return;
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					if ("1".equals(jsonObject.getString("status"))) {
						verifyStatus=jsonObject.getString("verify_status");
						reject_reason=jsonObject.getString("reject_reason");
						// Each remark entry is appended with a trailing newline, e.g. ["a","b"]
						// becomes "a\nb\n".
						JSONArray jsonArray= jsonObject.getJSONArray("remark");
						if(jsonArray !=null && jsonArray.length()>0){
							for (int i = 0; i < jsonArray.length(); i++) {
								remark+=jsonArray.getString(i)+"\n";
							}
						}
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(-1);
				}
			}

			@Override
			public void onFailure(Throwable e, String data) {
				handler.sendEmptyMessage(-1);
			}
		}));		
	}
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				llReGet.setVisibility(View.GONE);
				// Statuses "-1", "0" and any unlisted value keep chedong_id1; "1" selects
				// chedong_id2 and "2" selects chedong_id3.
				int id=R.drawable.chedong_id1;
				if ("-1".equals(verifyStatus)) {
					id = R.drawable.chedong_id1;
				}else if("0".equals(verifyStatus)){
					id = R.drawable.chedong_id1;
				}else if("1".equals(verifyStatus)){
					id = R.drawable.chedong_id2;
				}else if("2".equals(verifyStatus)){
					id = R.drawable.chedong_id3;
				}
				cd_identity_reason.setText(reject_reason);
				ivPhoto.setImageResource(id);
				tvDesc.setText(remark);
				break;
			case -1:
				llReGet.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Message 2 means the upload succeeded; the reason line is replaced with a waiting
				// notice.
				ToastUtil.showBottomtoast(IdentityActivity.this, getResources().getString(R.string.auth_alreadySubmit));
				cd_identity_reason.setText("已上传，请等待审核");
				break;
			case -2:
				// Message -2 shows info, which postPhoto's callback fills with the server's
				// message or a fixed failure text before sending.
				ToastUtil.showBottomtoast(IdentityActivity.this, info);
				cd_identity_reason.setText(info);
				break;
			}
			
		}
	};

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.chedong_identity_reget:
			getData();
			llReGet.setVisibility(View.GONE);
			break;
		case R.id.chedong_identity_photo:
			// Status "2" blocks choosing a new photo; any other value opens the picker at 600 by
			// 400, uncropped, with request code 5001.
			if(!"2".equals(verifyStatus)){
				Intent mIntent1=new Intent(this, PickPhotoActivity.class);
				mIntent1.putExtra("width", 600);
				mIntent1.putExtra("height", 400);
				mIntent1.putExtra("isCrop", false);
				mIntent1.putExtra("bitmapBack", false);
				startActivityForResult(mIntent1, 5001);
				overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
			}
			break;
	
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		if (requestCode == 5001 && resultCode == RESULT_OK) {
			String path = mIntent.getStringExtra("PATH");
			File file = new File(path);
			// Decoding tries AbFileUtil first and AbImageUtil as a fallback. The upload starts
			// only if one of them yields a bitmap, and a missing file does nothing.
			if (file != null && file.exists()) {
				Bitmap bitmap = AbFileUtil.getBitmapFromSD(file);
				if (bitmap != null) {
					ivPhoto.setImageBitmap(bitmap);
					postPhoto(path);
				} else {
					Bitmap bitmap_ = AbImageUtil.getBitmap(file);
					if (bitmap_ != null) {
						ivPhoto.setImageBitmap(bitmap_);
						postPhoto(path);
					} else {
						ToastUtil.showBottomtoast(IdentityActivity.this,"无法解析生成新图片");
					}
				}
			}
		}
	}
	private void postPhoto(String path) {
		String url = Constants.INTER + "PublishCar/UploadLicencePic?";
		RequestParams params = new RequestParams();
		dialog = Loading.transparentLoadingDialog(this,"正在上传...");
		dialog.show();
		try {
			// An exception while filling params is swallowed, so the request is still sent with
			// whatever was already added.
			params.put("picture", ImageUtil.getFile(path, 1920, 1920));
			params.put("type", "4");
		} catch (Exception e1) {
		}
		// Parameters are signed in "post" mode but sent through the processor's put method.
		dialog.setRequest(BJApplication.getHttpClientProcessor().put(this, url, ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
					if ("1".equals(demoJson.getString("status"))) {
						handler.sendEmptyMessage(2);
					} else {
						info = demoJson.getString("info");
						handler.sendEmptyMessage(-2);
					}
				} catch (Exception e) {
					info="图片提交失败，请稍后再试";
					handler.sendEmptyMessage(-2);
				}
			}
			@Override
			public void onFailure(Throwable e, String data) {
				info="图片提交失败，请稍后再试";
				handler.sendEmptyMessage(-2);
			}
		}));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// When fromFC is "1", back finishes the existing MainActivity instance, sets MainFlag
			// to 3 and starts MainActivity again before closing this screen.
			if(!HttpUntil.isEmpty(fromFC) && fromFC.equals("1")){
				ActivityManager.finishByActivityName(MainActivity.instance);
				BJApplication.getMYIntance().MainFlag=3;
				Intent intent=new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}
			ActivityManager.finishCurrent();
		}
		// Returns false even after handling back, so the key event is reported as not consumed.
		return false;
	}
}
