package com.dalribex.xutils.bitmap.core;

/**
 * 图片尺寸（像素）
 */
public class BitmapSize {

    private final int width;

    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
