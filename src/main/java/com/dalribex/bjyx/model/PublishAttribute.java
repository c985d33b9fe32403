package com.dalribex.bjyx.model;

public class PublishAttribute {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
