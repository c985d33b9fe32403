package com.dalribex.bjyx.model;

public class SreachModelThree {
    private String name;
    private SreachModelTwo sreachModelTwo;

    public void setName(String name) {
        this.name = name;
    }

    public void setSreachModelTwo(SreachModelTwo sreachModelTwo) {
        this.sreachModelTwo = sreachModelTwo;
    }
    public String getName() {
        return name;
    }
    public SreachModelTwo getSreachModelTwo() {
        return sreachModelTwo;
    }
}
