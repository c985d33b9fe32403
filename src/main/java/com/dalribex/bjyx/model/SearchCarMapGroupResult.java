package com.dalribex.bjyx.model;

import java.util.List;

public class SearchCarMapGroupResult {
    private String groupId;
    private String groupName;
    private int groupType;
    private int groupCarType;
    private int num;
    private String address;
    private String distanceText;
    private double latY;
    private double lngX;
    private List<SearchCarResult> list;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getGroupCarType() {
        return groupCarType;
    }

    public void setGroupCarType(int groupCarType) {
        this.groupCarType = groupCarType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public double getLatY() {
        return latY;
    }

    public void setLatY(double latY) {
        this.latY = latY;
    }

    public double getLngX() {
        return lngX;
    }

    public void setLngX(double lngX) {
        this.lngX = lngX;
    }

    public List<SearchCarResult> getList() {
        return list;
    }

    public void setList(List<SearchCarResult> list) {
        this.list = list;
    }
}
