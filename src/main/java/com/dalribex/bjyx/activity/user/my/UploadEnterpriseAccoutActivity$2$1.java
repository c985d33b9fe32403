package com.dalribex.bjyx.activity.user.my;

import android.graphics.Bitmap;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.sdk.config.HttpUntil;

/**
 * Receives the picked image. A non-empty path is uploaded and a non-null bitmap is shown,
 * independently of each other.
 */
class UploadEnterpriseAccoutActivity$2$1 implements BaseActivity.setImageInfo{
	final UploadEnterpriseAccoutActivity$2 listener;

	UploadEnterpriseAccoutActivity$2$1(UploadEnterpriseAccoutActivity$2 listener){
		this.listener = listener;
	}
	@Override
	public void setImagePath(String imgPath) {
		if (!HttpUntil.isEmpty(imgPath)) {
			listener.activity.commitImage(imgPath);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			listener.activity.iv_enterprise_photo.setImageBitmap(bitmap);
		}
	}
	
}
