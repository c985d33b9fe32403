package com.dalribex.bjyx.model;

public class ImageTakePhoto {
    private int locationType;
    private String imagePath;

    public ImageTakePhoto(int locationType, String imagePath) {
        this.locationType = locationType;
        this.imagePath = imagePath;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getImagePath() {
        return imagePath;
    }
}
