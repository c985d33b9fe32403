package com.dalribex.bjyx.model;

import java.io.Serializable;

public class ProviceClass implements Serializable {
    private int id;
    private String name;
    private String short_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    /**
     * 列表中显示名称
     */
    @Override
    public String toString() {
        return name;
    }
}
