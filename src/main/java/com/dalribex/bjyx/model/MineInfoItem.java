package com.dalribex.bjyx.model;

public class MineInfoItem {
    private String title;
    private String info;
    private String key;

    public MineInfoItem(String title, String info, String key) {
        this.title = title;
        this.info = info;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getKey() {
        return key;
    }
}
