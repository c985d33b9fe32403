package com.dalribex.bjyx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片压缩：按屏幕宽度缩放显示用的图片，上传前把照片压到限定尺寸
 */
public class ImageUtil {

    // 上传图片的JPEG质量
    private static final int UPLOAD_QUALITY = 80;

    // scaleImage 读过的资源图片，同一张图只解码一次；recycleBitmap 时释放
    private static final Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

    /**
     * 读取资源图片，按屏幕宽度缩小采样
     */
    public static Bitmap scaleImage(Context context, int resId) {
        Bitmap cached = bitmaps.get(resId);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, screenWidth, Integer.MAX_VALUE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap != null) {
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * 把图片缩放到屏幕宽度（不放大）
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (bitmap == null || bitmap.getWidth() <= dm.widthPixels) {
            return bitmap;
        }
        int height = (int) ((long) bitmap.getHeight() * dm.widthPixels / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, dm.widthPixels, Math.max(height, 1), true);
    }

    /**
     * 选取的照片按屏幕宽度缩小后显示
     */
    public static Bitmap scaleImage(Context context, Bitmap bitmap) {
        return scaleBitmap(context, bitmap);
    }

    /**
     * 释放 scaleImage 缓存的图片（界面上仍在显示的图片不受影响，由系统回收）
     */
    public static void recycleBitmap() {
        bitmaps.clear();
    }

    /**
     * 把照片压到不超过 maxWidth x maxHeight，存成缓存目录里的JPEG文件用于上传；读不出图片时返回原文件
     */
    public static File getFile(String path, int maxWidth, int maxHeight) {
        File source = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        FileOutputStream out = null;
        try {
            File file = File.createTempFile("upload_", ".jpg");// 应用的缓存目录
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
            return file;
        } catch (Exception e) {
            return source;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 使宽高都不超过限定值的最小2的幂采样率
     */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        while (width / sample > maxWidth || height / sample > maxHeight) {
            sample *= 2;
        }
        return sample;
    }
}
