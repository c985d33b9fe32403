package com.dalribex.bjyx.util.qrode.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * 扫一扫：扫到的内容放在 "result" 里返回给打开本页的页面（如优惠券扫码添加）
 */
public class CaptureActivity extends BaseActivity implements ICaptureActivity, View.OnClickListener {

	ViewfinderView viewfinderView;
	TextView my_new_bartitle;
	TextView tv_light;// 手电筒文字
	TextView tv_no_code;// 扫不出来时的提示
	TextView my_new_back;
	LinearLayout light_lay;
	TextView tv_chepai_xiaoma;
	ImageView mFlash;
	LinearLayout llBottomBar;

	private CameraManager cameraManager;
	private Handler handler = new Handler();
	private boolean isLightOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture, false);
		my_new_bartitle.setText("扫一扫");
		tv_no_code.setVisibility(View.GONE);
		tv_chepai_xiaoma.setVisibility(View.GONE);
		my_new_back.setOnClickListener(this);
		light_lay.setOnClickListener(this);
		cameraManager = new CameraManager();
	}

	@Override
	public void onClick(View v) {
		if (v == my_new_back) {
			finish();
		} else if (v == light_lay) {
			isLightOn = !isLightOn;
			mFlash.setSelected(isLightOn);
			tv_light.setText(isLightOn ? "关闭手电筒" : "打开手电筒");
		}
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.invalidate();
	}

	@Override
	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/** 扫码成功：把内容交回 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		Intent intent = new Intent();
		intent.putExtra("result", rawResult.getText());
		setResult(RESULT_OK, intent);
		finish();
	}
}
