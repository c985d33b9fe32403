// Stand-in for AndBase's com.ab.bitmap.AbImageDownloader (library not served): hands on to Universal Image Loader, which downloads, caches and shows the image.
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片下载显示：type 0 按 ImageView 大小解码，其他 type 按 setWidth/setHeight 给定的大小解码.
 */
public class AbImageDownloader {

    private final AbImageDownloadListener listener;
    private int width;
    private int height;
    private int type;
    private int loadingImage;
    private int errorImage;
    private int noImage;

    public AbImageDownloader(Context context) {
        this(context, null);
    }

    public AbImageDownloader(Context context, AbImageDownloadListener listener) {
        this.listener = listener;
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (ImageLoader.class) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            }
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 下载中显示的图片资源. */
    public void setLoadingImage(int resId) {
        this.loadingImage = resId;
    }

    /** 下载失败时显示的图片资源. */
    public void setErrorImage(int resId) {
        this.errorImage = resId;
    }

    /** 地址为空时显示的图片资源. */
    public void setNoImage(int resId) {
        this.noImage = resId;
    }

    public void display(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageOnFail(errorImage)
                .showImageForEmptyUri(noImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageSize size = (type != 0 && width > 0 && height > 0) ? new ImageSize(width, height) : null;
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, size,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (listener != null) {
                            listener.update(loadedImage, imageUri);
                        }
                    }
                }, null);
    }
}
