package com.dalribex.bjyx.model;

public class CarSupportTypeBean {
    private int id;
    private int is_open;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }
}
