package com.dalribex.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片内存缓存，以及同一张图片的下载线程登记：
 * 正在下载的线程登记在 run 缓存，同一张图片的其它线程登记在 wait 缓存并等待，
 * putBitmap 放入结果后唤醒它们。
 */
public class ImageCache {

    private static final LruCache<String, Bitmap> bitmapCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private static final HashMap<String, Runnable> runRunnableCache = new HashMap<>();

    private static final HashMap<String, List<Runnable>> waitRunnableCache = new HashMap<>();

    public static String getCacheKey(String url, int width, int height, int type) {
        return url + "#W" + width + "#H" + height + "#T" + type;
    }

    public static Bitmap getBitmap(String key) {
        return key == null ? null : bitmapCache.get(key);
    }

    /**
     * 放入下载结果（bitmap 为 null 时不缓存），结束该图片的下载登记并唤醒等待的线程
     */
    public static void putBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
        List<Runnable> waiting;
        synchronized (ImageCache.class) {
            runRunnableCache.remove(key);
            waiting = waitRunnableCache.remove(key);
        }
        if (waiting != null) {
            for (Runnable r : waiting) {
                synchronized (r) {
                    r.notifyAll();
                }
            }
        }
    }

    public static synchronized void addToRunRunnableCache(String key, Runnable runnable) {
        runRunnableCache.put(key, runnable);
    }

    public static synchronized Runnable getRunRunnableFromCache(String key) {
        return runRunnableCache.get(key);
    }

    public static synchronized void addToWaitRunnableCache(String key, Runnable runnable) {
        List<Runnable> list = waitRunnableCache.get(key);
        if (list == null) {
            list = new ArrayList<>();
            waitRunnableCache.put(key, list);
        }
        list.add(runnable);
    }
}
