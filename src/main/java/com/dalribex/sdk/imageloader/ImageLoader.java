package com.dalribex.sdk.imageloader;

import android.content.Context;

import com.dalribex.sdk.util.FileUtil;
import com.dalribex.xutils.BitmapUtils;

/**
 * 提供共用的 BitmapUtils
 */
public class ImageLoader {

    private static BitmapUtils bitmapUtils;

    public static synchronized BitmapUtils getInstance(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context, FileUtil.getImageDownloadDir(context), 0.25f);
        }
        return bitmapUtils;
    }
}
