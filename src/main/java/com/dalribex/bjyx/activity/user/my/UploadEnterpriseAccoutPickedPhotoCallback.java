/*
 * Receives the picked picture for the enterprise account screen, reaching the activity through the
 * listener that created it. A non-empty path is passed to commitImage, and a non-null bitmap is
 * shown in iv_enterprise_photo; other input is ignored.
 */
package com.dalribex.bjyx.activity.user.my;

import android.graphics.Bitmap;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.sdk.config.HttpUntil;

class UploadEnterpriseAccoutPickedPhotoCallback implements BaseActivity.setImageInfo{
	final UploadEnterpriseAccoutPhotoClickListener listener;

	UploadEnterpriseAccoutPickedPhotoCallback(UploadEnterpriseAccoutPhotoClickListener listener){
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
