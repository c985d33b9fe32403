package com.dalribex.bjyx.model;

public class LevelDescription {
    private String title;
    private String desc;
    private String desc_car;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc_car() {
        return desc_car;
    }

    public void setDesc_car(String desc_car) {
        this.desc_car = desc_car;
    }
}
