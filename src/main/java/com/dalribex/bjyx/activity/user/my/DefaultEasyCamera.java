package com.dalribex.bjyx.activity.user.my;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.dalribex.bjyx.interf.EasyCamera;

import java.io.IOException;

/**
 * EasyCamera 的实现：包装 android.hardware.Camera（对齐方向、预览、对焦、拍照）
 */
public class DefaultEasyCamera implements EasyCamera {

    private Camera camera;
    private int id;

    private DefaultEasyCamera(Camera camera, int id) {
        this.camera = camera;
        this.id = id;
    }

    public static DefaultEasyCamera open(int id) {
        return new DefaultEasyCamera(Camera.open(id), id);
    }

    @Override
    public CameraActions startPreview(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return new CameraActions() {
            @Override
            public void takePicture(final Callbacks callbacks) {
                final CameraActions actions = this;
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera c) {
                        if (callbacks.getJpegCallback() != null) {
                            callbacks.getJpegCallback().onPictureTaken(data, actions);
                        }
                        if (callbacks.isRestartPreviewAfterCallbacks()) {
                            camera.startPreview();
                        }
                    }
                });
            }
        };
    }

    @Override
    public void alignCameraAndDisplayOrientation(WindowManager windowManager) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    public void close() {
        camera.stopPreview();
        camera.release();
    }
}
