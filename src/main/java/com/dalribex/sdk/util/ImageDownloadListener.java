package com.dalribex.sdk.util;

import android.graphics.Bitmap;

/**
 * 图片下载完成的回调，bitmap 为 null 表示失败
 */
public interface ImageDownloadListener {
    void update(Bitmap bitmap, String imageUrl);
}
