/*
 * Receives the JPEG bytes from a capture started by the shutter listener and switches the screen
 * into review mode. It keeps the raw bytes for the save listener, hides the live preview and
 * capture controls, and shows a rotated copy of the photo. The activity is reached through the
 * listener this callback was created with. Setting isClicking back to true at the end lets the
 * shutter and save listeners respond again.
 */
package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;
import com.dalribex.bjyx.interf.EasyCamera;

class InsuranceClaimsPictureCallback implements EasyCamera.PictureCallback {
    final InsuranceClaimsShutterClickListener listener;

    InsuranceClaimsPictureCallback(InsuranceClaimsShutterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPictureTaken(byte[] data, EasyCamera.CameraActions cameraActions) {
        this.listener.activity.imageData = data;
        this.listener.activity.playImageView.setVisibility(View.INVISIBLE);
        this.listener.activity.saveImageView.setVisibility(View.VISIBLE);
        this.listener.activity.opeRelativeLayout.setVisibility(View.INVISIBLE);
        this.listener.activity.imageRelativeLayout.setVisibility(View.INVISIBLE);
        this.listener.activity.surfaceView.setVisibility(View.INVISIBLE);
        this.listener.activity.previewImageView.setVisibility(View.VISIBLE);
        // The bytes are rotated by 90 degrees via imageRotate; if that returns null, the review
        // layout is still shown but the preview image is not updated.
        this.listener.activity.previewBitmap = this.listener.activity.imageRotate(data, 90);
        if (this.listener.activity.previewBitmap != null) {
            this.listener.activity.previewImageView.setImageBitmap(this.listener.activity.previewBitmap);
        }
        this.listener.activity.isClicking = true;
        this.listener.activity.playImageView.setClickable(true);
        EasyCamera.Callbacks.create().withRestartPreviewAfterCallbacks(true);
    }
}
