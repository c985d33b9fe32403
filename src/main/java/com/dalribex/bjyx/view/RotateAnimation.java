package com.dalribex.bjyx.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴的3D翻转动画（0到180度，forward为false时反向），每帧把插值时间交给InterpolatedTimeListener
 */
public class RotateAnimation extends Animation {
    private static final long DURATION = 800;

    private final float centerX;
    private final float centerY;
    private final boolean forward;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    public RotateAnimation(float centerX, float centerY, boolean forward) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.forward = forward;
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        float degrees = (forward ? 180f : -180f) * interpolatedTime;
        // 过半后再转180度，让背面的内容正着显示
        if (interpolatedTime > 0.5f) {
            degrees -= forward ? 180f : -180f;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
