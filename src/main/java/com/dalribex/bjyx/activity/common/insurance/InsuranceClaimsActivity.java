package com.dalribex.bjyx.activity.common.insurance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.my.DefaultEasyCamera;
import com.dalribex.bjyx.interf.EasyCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 理赔拍照：自带预览的相机页，index 是事故照片的位置（标题见 accident_pic_titles）。
 * 拍照后先预览，"使用"把照片存成文件，路径放在 "PATH" 中返回（RESULT_OK）。
 */
public class InsuranceClaimsActivity extends BaseActivity {

	SurfaceView surfaceView;
	ImageView previewImageView;
	TextView playImageView;
	TextView saveImageView;
	RelativeLayout opeRelativeLayout;
	RelativeLayout imageRelativeLayout;

	DefaultEasyCamera mEasyCamera;
	EasyCamera.CameraActions mCameraActions;
	boolean previewIsRunning;
	boolean isClicking = true;
	boolean isOpenForLight;
	// 0 后置摄像头，1 前置摄像头
	int cameraPosition;
	byte[] imageData;
	Bitmap previewBitmap;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_claims);
		index = getIntent().getIntExtra("index", 0);
		surfaceView = (SurfaceView) findViewById(R.id.insurance_claims_surface);
		previewImageView = (ImageView) findViewById(R.id.insurance_claims_preview);
		playImageView = (TextView) findViewById(R.id.insurance_claims_play);
		saveImageView = (TextView) findViewById(R.id.insurance_claims_save);
		opeRelativeLayout = (RelativeLayout) findViewById(R.id.insurance_claims_ope);
		imageRelativeLayout = (RelativeLayout) findViewById(R.id.insurance_claims_image);
		String[] titles = getResources().getStringArray(R.array.accident_pic_titles);
		if (index >= 0 && index < titles.length) {
			((TextView) findViewById(R.id.insurance_claims_title)).setText(titles[index]);
		}
		findViewById(R.id.insurance_claims_back).setOnClickListener(new InsuranceClaimsBackClickListener(this));
		findViewById(R.id.insurance_claims_switch).setOnClickListener(new InsuranceClaimsSwitchCameraClickListener(this));
		saveImageView.setOnClickListener(new InsuranceClaimsSaveClickListener(this));
		surfaceView.getHolder().addCallback(new InsuranceClaimsSurfaceCallback(this));
		playImageView.setOnClickListener(new InsuranceClaimsShutterClickListener(this));
		findViewById(R.id.insurance_claims_light).setOnClickListener(new InsuranceClaimsLightClickListener(this));
	}

	/**
	 * 换到另一个摄像头
	 */
	void switchCamera() {
		if (Camera.getNumberOfCameras() < 2) {
			return;
		}
		cameraPosition = cameraPosition == 0 ? 1 : 0;
		switchCameraStatus(cameraPosition);
	}

	/**
	 * 打开指定摄像头并重新预览
	 */
	void switchCameraStatus(int position) {
		releaseCamera();
		cameraPosition = position;
		mEasyCamera = DefaultEasyCamera.open(position);
		mEasyCamera.alignCameraAndDisplayOrientation((WindowManager) getSystemService(WINDOW_SERVICE));
		setPicturePix();
		try {
			mCameraActions = mEasyCamera.startPreview(surfaceView.getHolder());
			previewIsRunning = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void releaseCamera() {
		if (mEasyCamera != null) {
			mEasyCamera.close();
			mEasyCamera = null;
		}
		previewIsRunning = false;
	}

	/**
	 * 闪光灯常亮或关闭（摄像头支持时）
	 */
	void changeLightStatus(boolean open) {
		if (mEasyCamera == null) {
			return;
		}
		Camera.Parameters parameters = mEasyCamera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		String mode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			mEasyCamera.setParameters(parameters);
		}
	}

	/**
	 * 用摄像头支持的最大照片尺寸
	 */
	void setPicturePix() {
		Camera.Parameters parameters = mEasyCamera.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		if (sizes == null || sizes.isEmpty()) {
			return;
		}
		Camera.Size max = sizes.get(0);
		for (Camera.Size size : sizes) {
			if (size.width * size.height > max.width * max.height) {
				max = size;
			}
		}
		parameters.setPictureSize(max.width, max.height);
		mEasyCamera.setParameters(parameters);
	}

	Bitmap imageRotate(byte[] data, int degrees) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 照片存到缓存目录，返回文件路径（失败时 null）
	 */
	String saveFile(byte[] data) {
		File file = new File(getCacheDir(), "claim_" + index + "_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}
}
