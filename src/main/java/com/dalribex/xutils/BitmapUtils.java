package com.dalribex.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalribex.sdk.imageloader.ImageLoaderProxy;
import com.dalribex.xutils.bitmap.BitmapDisplayConfig;
import com.dalribex.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 把网络图片显示到 ImageView 上，加载与缓存交给 ImageLoaderProxy（universal-image-loader）。
 */
public class BitmapUtils {

    private Context context;

    private BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    private DisplayImageOptions options;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * 缓存由 ImageLoaderProxy 统一管理，diskCachePath 与 memoryCachePercent 不单独生效
     */
    public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent) {
        this(context);
    }

    public void configDefaultLoadingImage(int resId) {
        defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
        options = null;
    }

    public void configDefaultLoadFailedImage(int resId) {
        defaultConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        options = null;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        defaultConfig.setBitmapConfig(config);
        options = null;
    }

    public void configDefaultDisplayConfig(BitmapDisplayConfig config) {
        defaultConfig = config;
        options = null;
    }

    public void display(ImageView container, String uri) {
        display(container, uri, null);
    }

    /**
     * 显示图片，完成或失败后通知回调（可为 null）
     */
    public void display(final ImageView container, String uri, final BitmapLoadCallBack<ImageView> callback) {
        ImageSize size = defaultConfig.getBitmapMaxSize() == null ? null
                : new ImageSize(defaultConfig.getBitmapMaxSize().getWidth(), defaultConfig.getBitmapMaxSize().getHeight());
        SimpleImageLoadingListener listener = null;
        if (callback != null) {
            listener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) {
                        callback.onLoadFailed(container, imageUri, defaultConfig.getLoadFailedDrawable());
                        return;
                    }
                    callback.onLoadCompleted(container, imageUri, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    callback.onLoadFailed(container, imageUri, defaultConfig.getLoadFailedDrawable());
                }
            };
        }
        // 本机文件的路径（拍的照片）按 file:// 读
        ImageLoaderProxy.getInstance().displayImage(uri != null && uri.startsWith("/") ? "file://" + uri : uri, new ImageViewAware(container),
                getOptions(), size, listener, null);
    }

    private DisplayImageOptions getOptions() {
        if (options == null) {
            Drawable loading = defaultConfig.getLoadingDrawable();
            Drawable failed = defaultConfig.getLoadFailedDrawable();
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(loading)
                    .showImageForEmptyUri(failed)
                    .showImageOnFail(failed)
                    .bitmapConfig(defaultConfig.getBitmapConfig())
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }
}
