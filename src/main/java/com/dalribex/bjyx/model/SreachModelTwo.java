package com.dalribex.bjyx.model;

import java.util.List;

public class SreachModelTwo {
    private List<SreachModelOne> list;

    public List<SreachModelOne> getList() {
        return list;
    }

    public void setList(List<SreachModelOne> list) {
        this.list = list;
    }
}
