package com.dalribex.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * BitmapUtils.display 的回调
 *
 * @param <T> 显示图片的控件
 */
public abstract class BitmapLoadCallBack<T extends View> {

    /**
     * 图片加载完成、已显示到 container 上之后调用
     */
    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

    /**
     * 加载失败时调用，failedDrawable 是配置的失败图片（可能为 null）
     */
    public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
