package com.dalribex.bjyx.model;

public class InputCodeCityAndBikesPfAlist {
    private String prefix;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
