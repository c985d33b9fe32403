package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;
import com.dalribex.bjyx.interf.EasyCamera;

class InsuranceClaimsActivity$5$1 implements EasyCamera.PictureCallback {
    final InsuranceClaimsActivity$5 this$1;

    InsuranceClaimsActivity$5$1(InsuranceClaimsActivity$5 insuranceClaimsActivity$5) {
        this.this$1 = insuranceClaimsActivity$5;
    }

    @Override
    public void onPictureTaken(byte[] data, EasyCamera.CameraActions cameraActions) {
        // Keeps the JPEG bytes for the save button and swaps the capture controls for the still
        // preview.
        this.this$1.this$0.imageData = data;
        this.this$1.this$0.playImageView.setVisibility(View.INVISIBLE);
        this.this$1.this$0.saveImageView.setVisibility(View.VISIBLE);
        this.this$1.this$0.opeRelativeLayout.setVisibility(View.INVISIBLE);
        this.this$1.this$0.imageRelativeLayout.setVisibility(View.INVISIBLE);
        this.this$1.this$0.surfaceView.setVisibility(View.INVISIBLE);
        this.this$1.this$0.previewImageView.setVisibility(View.VISIBLE);
        // The shot is rotated 90 degrees. If imageRotate returns null, the ImageView keeps
        // whatever image it had.
        this.this$1.this$0.previewBitmap = this.this$1.this$0.imageRotate(data, 90);
        if (this.this$1.this$0.previewBitmap != null) {
            this.this$1.this$0.previewImageView.setImageBitmap(this.this$1.this$0.previewBitmap);
        }
        // Re-enables shutter and save, which the shutter click disabled.
        this.this$1.this$0.isClicking = true;
        this.this$1.this$0.playImageView.setClickable(true);
        EasyCamera.Callbacks.create().withRestartPreviewAfterCallbacks(true);
    }
}
