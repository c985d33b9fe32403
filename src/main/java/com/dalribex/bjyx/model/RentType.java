/*
 * Serializable name and code pair: timetype is a primitive int that reads 0 until setTimetype is
 * called, while name stays null.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * @description 汽车取车还车时间模式类型
 */
public class RentType implements Serializable {
    private String name;
    private int timetype;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTimetype() {
        return timetype;
    }

    public void setTimetype(int timetype) {
        this.timetype = timetype;
    }
}
