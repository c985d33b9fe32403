package com.dalribex.bjyx.model;

public class ImageDispute {
    private String pid;
    private String imagePath;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * 是否是这张图片
     */
    public boolean isHasPath(String path) {
        return path != null && path.equals(imagePath);
    }
}
