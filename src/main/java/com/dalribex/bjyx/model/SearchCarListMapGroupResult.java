package com.dalribex.bjyx.model;

import java.util.ArrayList;
import java.util.List;

public class SearchCarListMapGroupResult {
    private ArrayList<SearchCarMapGroupResult> list;
    private String carTipText;

    public ArrayList<SearchCarMapGroupResult> getList() {
        return list;
    }

    public void setList(ArrayList<SearchCarMapGroupResult> list) {
        this.list = list;
    }

    public String getCarTipText() {
        return carTipText;
    }

    public void setCarTipText(String carTipText) {
        this.carTipText = carTipText;
    }
}
