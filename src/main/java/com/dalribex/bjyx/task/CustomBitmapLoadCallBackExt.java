package com.dalribex.bjyx.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 复用控件的图片加载回调：只有控件的 tag 仍是这张图片的地址时才显示，避免显示到别的车上
 */
public class CustomBitmapLoadCallBackExt extends CustomBitmapLoadCallBack {

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
        if (uri.equals(container.getTag())) {
            super.onLoadCompleted(container, uri, bitmap);
        }
    }
}
