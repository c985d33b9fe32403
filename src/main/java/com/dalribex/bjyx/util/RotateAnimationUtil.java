/*
 * Starts a RotateAnimation on a view, pivoting at its centre, and passes isY and the listener
 * through to it.
 */
package com.dalribex.bjyx.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.dalribex.bjyx.view.RotateAnimation;

public class RotateAnimationUtil {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void applyRotation(View container,final boolean isY,RotateAnimation.InterpolatedTimeListener listener) {
		// Width and height are zero before layout, which would put the pivot at the top-left
		// corner.
		float centerX = container.getWidth() / 2.0F;
		float centerY = container.getHeight() / 2.0F;
		RotateAnimation rotation = new RotateAnimation(centerX, centerY, isY);
		rotation
				.setInterpolatedTimeListener(listener);
		// Fill-after keeps the final rotated frame once the animation ends.
		rotation.setFillAfter(true);
		container.startAnimation(rotation);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Renders the view into a hardware layer on API 11 and later.
			container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}
}
