package com.dalribex.bjyx.interf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * 相机：对齐屏幕方向、开始预览、对焦；预览中用 CameraActions 拍照，照片交给 PictureCallback
 */
public interface EasyCamera {

    public CameraActions startPreview(SurfaceHolder holder) throws IOException;

    public void alignCameraAndDisplayOrientation(WindowManager windowManager);

    public void autoFocus(Camera.AutoFocusCallback callback);

    /**
     * 预览中可做的操作
     */
    public interface CameraActions {
        public void takePicture(Callbacks callbacks);
    }

    /**
     * 拍到的 jpeg 数据
     */
    public interface PictureCallback {
        public void onPictureTaken(byte[] data, CameraActions cameraActions);
    }

    /**
     * 拍照时的回调和设置
     */
    public class Callbacks {
        private PictureCallback jpegCallback;
        private boolean restartPreviewAfterCallbacks = false;

        public static Callbacks create() {
            return new Callbacks();
        }

        public Callbacks withJpegCallback(PictureCallback jpegCallback) {
            this.jpegCallback = jpegCallback;
            return this;
        }

        public Callbacks withRestartPreviewAfterCallbacks(boolean restart) {
            this.restartPreviewAfterCallbacks = restart;
            return this;
        }

        public PictureCallback getJpegCallback() {
            return jpegCallback;
        }

        public boolean isRestartPreviewAfterCallbacks() {
            return restartPreviewAfterCallbacks;
        }
    }
}
