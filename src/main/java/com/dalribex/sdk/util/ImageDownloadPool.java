/*
 * Loads bitmaps for ImageDownloadItem requests on a shared executor and merges concurrent loads of
 * the same image. A request already in ImageCache is answered at once. Otherwise a worker either
 * registers itself as the running loader for that cache key and reads the bitmap through FileUtil,
 * or, if another loader is registered, parks in a wait cache until woken and then reads the cached
 * bitmap. On each path where the item has a listener, the item is posted to a static Handler,
 * whose handleMessage calls that listener with the bitmap and URL.
 */
package com.dalribex.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.dalribex.sdk.config.Constants;

import java.util.concurrent.Executor;

/**
 * 描述：图片下载线程池
 */
public class ImageDownloadPool {

    private static String TAG = "AbImageDownloadPool";

    private static final boolean D = Constants.DEBUG;

    private static ImageDownloadPool imageDownload = null;

    public static Executor mExecutorService = null;


    /**
     * Bound to the Looper of the thread that first loads this class, so listeners run on that
     * thread and not on the worker.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            ImageDownloadItem item = (ImageDownloadItem) msg.obj;
            item.getListener().update(item.bitmap, item.imageUrl);
        }
    };


    protected ImageDownloadPool() {
        mExecutorService = ThreadFactorys.getExecutorService();
    }

    public static ImageDownloadPool getInstance() {
        if (imageDownload == null) {
            imageDownload = new ImageDownloadPool();
        }
        return imageDownload;
    }

    /**
     * 1.先检测该item是否需要从缓存或者文件中取
     * 2.再去判断该item是否需要继续等待线程
     */
    public void  execute(final ImageDownloadItem item) {
        String imageUrl = item.imageUrl;
        // An empty URL is only logged; the key is still built from it and the load goes on.
        if (StringUtil.isEmpty(imageUrl)) {
            LogUtil.d(TAG, "图片URL为空，请先判断");
        } else {
            // The trimmed URL feeds only the cache key; the file load below still uses the
            // untrimmed item.imageUrl.
            imageUrl = imageUrl.trim();
        }
        // 1.缓存
        final String cacheKey = ImageCache.getCacheKey(imageUrl, item.width, item.height, item.type);
        item.bitmap = ImageCache.getBitmap(cacheKey);
        if (item.bitmap == null) {
            //  2.等待线程或者下载线程
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //后面的相同url来的时候 将之添加到 等待缓存中   取出时 先线程等待  当前线程唤醒  让之结束。
                        final Runnable runRunnable = ImageCache.getRunRunnableFromCache(cacheKey);
                        if (runRunnable == null) {
                           /*下载或者从文件取*/
                         LogUtil.d("casvv", "从文件取或者下载:" + item.imageUrl + "," + cacheKey);
                           // Registering this runnable before loading makes later requests for the
                           // same key take the waiting branch.
                           ImageCache.addToRunRunnableCache(cacheKey, this);
                         try {
                             item.bitmap = FileUtil.getBitmapFromSDCache(item.imageUrl, item.type, item.width, item.height);
                         } finally {
                             // Even when the load throws, putBitmap still runs with whatever
                             // item.bitmap holds, possibly null.
                             ImageCache.putBitmap(cacheKey, item.bitmap);
                         }
                    } else {
                        LogUtil.d("casvv", "线程等待:" + item.imageUrl + "," + cacheKey);
                           ImageCache.addToWaitRunnableCache(cacheKey, this);
                        synchronized (this){
                            // Checked again under the monitor that wait needs; if the loader is
                            // already gone, waiting is skipped and the cache is read directly.
                            if (ImageCache.getRunRunnableFromCache(cacheKey) != null) {
                                wait();
                            }
                        }

                        LogUtil.d("casvv", "线程被唤醒:" + item.imageUrl);
                        // Reads what the finished loader cached, which may still be null.
                        item.bitmap = ImageCache.getBitmap(cacheKey);

                    }
                    } catch (Exception e) {
                        LogUtil.d("casvv", "error:" + item.imageUrl);
                        e.printStackTrace();
                    } finally {
                        // Runs after success, failure or waiting, so each queued item with a
                        // listener gets exactly one callback.
                        if (item.getListener() != null) {
                            LogUtil.d("casvv", "send msg success");
                            Message msg = handler.obtainMessage();
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }

                    }
                }
            });
        } else {
            if (item.getListener() != null) {
                Message msg = handler.obtainMessage();
                msg.obj = item;
                handler.sendMessage(msg);
            }
        }

    }

}
