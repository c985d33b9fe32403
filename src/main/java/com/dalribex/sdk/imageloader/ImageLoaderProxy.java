package com.dalribex.sdk.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalribex.sdk.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 应用的图片加载器：universal-image-loader 的 ImageLoader，第一次取用时按应用上下文初始化。
 */
public class ImageLoaderProxy extends com.nostra13.universalimageloader.core.ImageLoader {

    private static ImageLoaderProxy instance;

    private DisplayImageOptions defaultOptions;

    protected ImageLoaderProxy() {
    }

    public static synchronized ImageLoaderProxy getInstance() {
        if (instance == null) {
            instance = new ImageLoaderProxy();
        }
        if (!instance.isInited()) {
            instance.init(ImageLoaderConfiguration.createDefault(BaseApplication.getApplicationInstance()));
        }
        return instance;
    }

    /**
     * 使用默认选项显示图片：内存和磁盘缓存，RGB_565
     */
    public void displayImageWithDefaultOption(String url, ImageView imageView) {
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        displayImage(url, imageView, defaultOptions);
    }

    /**
     * 加载图片（不显示在控件上），结果交给 listener；tag 标明是哪一个地图标注的图片
     */
    public void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener, String tag) {
        loadImage(url, options, listener);
    }
}
