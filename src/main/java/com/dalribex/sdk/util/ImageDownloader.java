/*
 * Shows a remote image in an ImageView at the configured width, height and type, and manages a
 * loading placeholder, an error image and a no-URL image. display checks ImageCache first. On a
 * miss it builds an ImageDownloadItem with a callback and hands it to the ImageDownloadPool
 * singleton, which later invokes that callback. The ImageView's tag is set to the URL so a late
 * callback can be matched against it, and the optional outer listener is told about bitmaps that
 * were shown.
 */
package com.dalribex.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalribex.sdk.config.Constants;

/**
 * 描述：图片下载器，可以使用此类下载图片要求的尺寸大小
 */
public class ImageDownloader {

    private static String TAG = "AbImageDownloader";

    private static long lastGcTime = 0L;

    private static final boolean D = Constants.DEBUG;

    private Context mContext = null;

    private Drawable errorImage;

    private Drawable loadingImage;

    private Drawable noImage;

    private View loadingView;

    /**
     * 要加载的图片的宽
     */
    private int width;

    /**
     * 要加载的图片的长
     */
    private int height;

    /**
     * 加载图片的样式
     */
    private int type = 2;

    private ImageDownloadPool mAbImageDownloadPool = null;

    private ImageDownloadListener listener = null;

    public ImageDownloader(Context Context) {
        this.mContext = Context;
        this.mAbImageDownloadPool = ImageDownloadPool.getInstance();
    }

    public ImageDownloader(Context Context, ImageDownloadListener listener) {
        this.mContext = Context;
        this.mAbImageDownloadPool = ImageDownloadPool.getInstance();
        this.listener = listener;
    }

    /**
     * 下载并显示图片
     *
     * @param url       URL地址
     * @param imageView 需要显示的ImageView
     */
    public void display(final ImageView imageView, String url) {
        LogUtil.d("casvv", "display-url-" + url);
        // Empty URL: nothing is loaded. The loading-view swap, the listener call with a null
        // bitmap and the no-image drawable all happen only if a no-image drawable was set.
        if (StringUtil.isEmpty(url)) {
            if (noImage != null) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                }

                if (listener != null) listener.update(null, url);
                imageView.setImageDrawable(noImage);
            }
        } else {
            //设置download item
            final ImageDownloadItem item = new ImageDownloadItem();
            item.width = width;
            item.height = height;
            item.type = type;
            item.imageUrl = url;
            //从缓存中取
            final String cacheKey = ImageCache.getCacheKey(item.imageUrl, item.width, item.height, item.type);
            item.bitmap = ImageCache.getBitmap(cacheKey);
            //用url标记ImageView，回调时据此判断是否仍是同一张图片
            imageView.setTag(url);
            if (item.bitmap == null) {
                // The loading view wins: when set, it is shown and the image is hidden, and the
                // loading drawable is not used.
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                } else if (loadingImage != null) {
                    imageView.setImageDrawable(loadingImage);
                }
                final ImageDownloadListener itemListener = new ImageDownloadListener() {
                    @Override
                    public void update(Bitmap bitmap, String imageUrl) {
                        // Example: display(v, A) then display(v, B); when A finishes, the tag is
                        // B, so A's result neither changes the view nor reaches the listener.
                        if (loadingView != null && imageUrl.equals(imageView.getTag())) {
                            loadingView.setVisibility(View.INVISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                        }
                        // The pool's handler passes item.bitmap here, so both null and recycled
                        // checks refer to the same bitmap.
                        if (bitmap != null && imageUrl.equals(imageView.getTag())) {
                            if (listener != null && item.bitmap != null && !bitmap.isRecycled())
                                listener.update(bitmap, imageUrl);
                            if (item.bitmap != null && !bitmap.isRecycled()) {
                                LogUtil.d("casvv", "success-" + imageUrl);
                                imageView.setImageBitmap(bitmap);
                            }
                        } else if (errorImage != null && imageUrl.equals(imageView.getTag())) {
                            if (listener != null && bitmap != null && !bitmap.isRecycled())
                                listener.update(bitmap, imageUrl);
                            imageView.setImageDrawable(errorImage);
                        }
                    }
                };
                item.setListener(itemListener);
                mAbImageDownloadPool.execute(item);
            } else {
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                }
                if (item.bitmap != null && !item.bitmap.isRecycled()) {
                    imageView.setImageBitmap(item.bitmap);
                }
                if (listener != null && item.bitmap != null && !item.bitmap.isRecycled())
                    listener.update(item.bitmap, url);
            }
        }
    }

    /**
     * 设置下载中图片的id
     *
     * @param resID
     */
    public void setLoadingImage(int resID) {
        // 0 clears the loading drawable; any other id is resolved at once from the constructor's
        // Context.
        if (resID == 0) {
            loadingImage = null;
        } else {
            loadingImage = mContext.getResources().getDrawable(resID);
        }

    }

    /**
     * 设置下载中显示的View
     *
     * @param view
     */
    public void setLoadingView(View view) {
        this.loadingView = view;
    }

    /**
     * 描述：设置下载发生错误时的显示图片.
     */
    public void setErrorImage(int resID) {
        // Unlike setLoadingImage, there is no 0 check here; the id is resolved at once.
        errorImage = mContext.getResources().getDrawable(resID);
    }

    /**
     * 描述：设置图片URL为空时的显示图片
     */
    public void setNoImage(int resID) {
        noImage = mContext.getResources().getDrawable(resID);
    }


    public int getWidth() {
        return width;
    }

    /**
     * Width, height and type are copied into each new item at display time and are part of the
     * cache key, so changing them affects only later display calls.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
