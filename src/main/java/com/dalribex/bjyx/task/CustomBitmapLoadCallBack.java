package com.dalribex.bjyx.task;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalribex.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * 列表图片的加载回调：加载完成显示图片，失败显示失败图片
 */
public class CustomBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
        container.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable failedDrawable) {
        if (failedDrawable != null) {
            container.setImageDrawable(failedDrawable);
        }
    }
}
