/*
 * A reason entry made of a display name and an int type code. An unset code reads as 0.
 */
package com.dalribex.bjyx.model;

/**
 * 不租的原因 Model
 */
public class NoRentalReasonM {

    private String name;
    private int reasontype;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReasontype() {
        return reasontype;
    }

    public void setReasontype(int reasontype) {
        this.reasontype = reasontype;
    }
}
