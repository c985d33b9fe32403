/*
 * Ties the camera's lifetime to the preview surface. On creation it opens camera 0, aligns it with
 * the display orientation and sets the picture size through setPicturePix. On the first size
 * change it starts the preview and stores the actions object the shutter listener uses to take
 * pictures. On destruction it releases the camera and turns the light off.
 */
package com.dalribex.bjyx.activity.common.insurance;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.dalribex.bjyx.activity.user.my.DefaultEasyCamera;

import java.io.IOException;

class InsuranceClaimsSurfaceCallback implements SurfaceHolder.Callback {
    final InsuranceClaimsActivity activity;

    InsuranceClaimsSurfaceCallback(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.activity = insuranceClaimsActivity;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i("CameraActivity", "surfaceDestroyed");
        this.activity.releaseCamera();
        this.activity.changeLightStatus(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("CameraActivity", "surfaceCreated");
        this.activity.mEasyCamera = DefaultEasyCamera.open(0);
        this.activity.mEasyCamera.alignCameraAndDisplayOrientation((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE));
        this.activity.setPicturePix();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.i("CameraActivity", "surfaceChanged");
        // previewIsRunning keeps the preview from being started again on later surface changes.
        if (!this.activity.previewIsRunning && this.activity.mEasyCamera != null) {
            try {
                this.activity.mCameraActions = this.activity.mEasyCamera.startPreview(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.activity.previewIsRunning = true;
        }
        // Autofocus is requested on every surface change, not only the first.
        this.activity.mEasyCamera.autoFocus(null);
    }
}
