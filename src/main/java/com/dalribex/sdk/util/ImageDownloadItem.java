package com.dalribex.sdk.util;

import android.graphics.Bitmap;

/**
 * 一次图片下载的参数与结果
 */
public class ImageDownloadItem {

    public String imageUrl;

    public int width;

    public int height;

    /** 处理方式，见 FileUtil.getBitmapFromSDCache */
    public int type;

    public Bitmap bitmap;

    private ImageDownloadListener listener;

    public ImageDownloadListener getListener() {
        return listener;
    }

    public void setListener(ImageDownloadListener listener) {
        this.listener = listener;
    }
}
