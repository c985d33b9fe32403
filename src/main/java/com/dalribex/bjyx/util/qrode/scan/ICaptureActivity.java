/*
 * Contract a scanning screen offers to decode helpers: access to the camera manager, viewfinder
 * and handler, a callback for decoded results, and the activity calls used to finish or return a
 * result.
 */
package com.dalribex.bjyx.util.qrode.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public interface ICaptureActivity {

	public void drawViewfinder();

	public CameraManager getCameraManager();

	public ViewfinderView getViewfinderView();

	public Handler getHandler();

	 void handleDecode(Result rawResult,
					   Bitmap barcode, float scaleFactor);

	void finish();

	void startActivity(Intent intent);

	void setResult(int code, Intent intent);

}
