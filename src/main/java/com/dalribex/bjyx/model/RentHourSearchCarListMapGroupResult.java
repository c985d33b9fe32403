/*
 * Result of a map search for the home screen: several car-group lists of the same element type, a
 * list of corp results, tip texts for bikes and cars, a refresh distance and a minimum mileage.
 * Each field has a plain getter and setter. The lists are returned as the same ArrayList objects
 * that were set, so edits made through a getter change this result.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页地图下拉列表
 * 
 */
public class RentHourSearchCarListMapGroupResult implements Serializable {
    /**
     * list车信息列表
     * corpList 网点列表
     */

    private ArrayList<RentHourSearchCarMapGroupResult> list;
    /**
     * list, carList, allCarGroup and carGroup share one element type but are set separately;
     * nothing here merges or cross-checks them.
     */
    private ArrayList<RentHourSearchCarMapGroupResult> carList;
    private ArrayList<RentHourSearchCarMapGroupResult> allCarGroup;
    private ArrayList<RentHourSearchCarMapGroupResult> carGroup;
    private String bikeTipText;
    private ArrayList<SearchCorpResult> corpList;
    /**
     * An int, so it reads 0 until set rather than null.
     */
    private int refreshDistance;
    private String carTipText;  //车价格描述
    /**
     * Mileage is kept as text; setMinMile is declared further down, apart from its getter.
     */
    private String minMile;

    public String getBikeTipText() {
        return bikeTipText;
    }

    public void setBikeTipText(String bikeTipText) {
        this.bikeTipText = bikeTipText;
    }

    public int getRefreshDistance() {
        return refreshDistance;
    }

    public void setRefreshDistance(int refreshDistance) {
        this.refreshDistance = refreshDistance;
    }

    public ArrayList<SearchCorpResult> getCorpList() {
        return corpList;
    }

    public void setCorpList(ArrayList<SearchCorpResult> corpList) {
        this.corpList = corpList;
    }

    public void setList(ArrayList<RentHourSearchCarMapGroupResult> list) {
        this.list = list;
    }

    public ArrayList<RentHourSearchCarMapGroupResult> getList() {
        return list;
    }

    public String getMinMile() {
        return minMile;
    }

    public String getCarTipText() {
        return carTipText;
    }

    public void setCarTipText(String carTipText) {
        this.carTipText = carTipText;
    }

    public void setMinMile(String minMile) {
        this.minMile = minMile;
    }

    public ArrayList<RentHourSearchCarMapGroupResult> getCarList() {
        return carList;
    }

    public void setCarList(ArrayList<RentHourSearchCarMapGroupResult> carList) {
        this.carList = carList;
    }

    public ArrayList<RentHourSearchCarMapGroupResult> getAllCarGroup() {
        return allCarGroup;
    }

    public void setAllCarGroup(ArrayList<RentHourSearchCarMapGroupResult> allCarGroup) {
        this.allCarGroup = allCarGroup;
    }

    public ArrayList<RentHourSearchCarMapGroupResult> getCarGroup() {
        return carGroup;
    }

    public void setCarGroup(ArrayList<RentHourSearchCarMapGroupResult> carGroup) {
        this.carGroup = carGroup;
    }

}
