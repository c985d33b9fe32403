// Stand-in for AndBase's com.ab.util.AbFileUtil (library not served): reads image files and names the image download folder.
package com.ab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class AbFileUtil {

    /** type 0 读原图；其他 type 按比例缩小到不超过给定宽高（只缩小不放大）. */
    private static final int ORIGINAL = 0;

    /** 原图读取；文件不存在或无法解码时返回 null. */
    public static Bitmap getBitmapFromSD(File file) {
        return getBitmapFromSD(file, ORIGINAL, 0, 0);
    }

    /** 读取图片文件；type 非 0 且给了宽高时按比例缩小到不超过 width x height. */
    public static Bitmap getBitmapFromSD(File file, int type, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        if (type == ORIGINAL || width <= 0 || height <= 0) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** 图片下载目录（应用外部文件目录下的 image，没有外部存储时用内部文件目录），不存在时创建. */
    public static String getImageDownloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
