// Stand-in for AndBase's com.ab.util.AbImageUtil (library not served): decodes an image file at its original size.
package com.ab.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class AbImageUtil {

    /** 原图读取；文件不存在或无法解码时返回 null. */
    public static Bitmap getBitmap(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
