package com.dalribex.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dalribex.sdk.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具：升级包文件、图片下载目录与图片文件缓存
 */
public class FileUtil {

    /** createFile 之后：升级包是否放在外部存储 */
    public static boolean existSDcard = false;

    /** createFile 之后：升级包文件 */
    public static File updateFile;

    /**
     * 确定升级包的保存位置：外部存储可用时放在其下的 bjyx/download，否则放在应用私有目录
     */
    public static void createFile(String appName, Context context, String version) {
        existSDcard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File dir = existSDcard ? new File(Environment.getExternalStorageDirectory(), "bjyx/download") : context.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        updateFile = new File(dir, appName + "_" + version + ".apk");
    }

    /**
     * 图片下载目录（应用缓存目录下的 image）
     */
    public static String getImageDownloadDir(Context context) {
        File dir = new File(context.getCacheDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 先从下载目录取图片文件，没有时下载并保存；type 为 0 时按原图解码，否则缩小到不超过 width×height
     *
     * @return 图片，下载或解码失败时为 null
     */
    public static Bitmap getBitmapFromSDCache(String url, int type, int width, int height) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        File file = new File(getImageDownloadDir(BaseApplication.getApplicationInstance()), Md5.MD5(url));
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (type != 0 && width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static boolean download(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            try (InputStream in = conn.getInputStream();
                 FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
