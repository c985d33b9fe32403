/*
 * Describes parking options: a flag saying whether parking must be shown, a floor list with a
 * default floor id, a parking-number list and a selection flag. getFloors, setFloors,
 * getDefaultFloorId and setDefaultFloorId are second names for park_list and park_list_id_default.
 * Both accessor pairs therefore read and write the same fields.
 */
package com.dalribex.bjyx.model;

import java.util.List;

/**
 * 停车场
 */
public class ParkStation{
    /*
    * 是否需要显示停车场选项
    * */
    public int need_park_info;

    private List<Floors> park_list;
    private String park_list_id_default;

    private int is_parking_no_seleted;

    private List<Floors> parking_no_list;

    public int getNeed_park_info() {
        return need_park_info;
    }

    public void setNeed_park_info(int need_park_info) {
        this.need_park_info = need_park_info;
    }

    public List<Floors> getPark_list() {
        return park_list;
    }

    public void setPark_list(List<Floors> park_list) {
        this.park_list = park_list;
    }

    public String getPark_list_id_default() {
        return park_list_id_default;
    }

    public void setPark_list_id_default(String park_list_id_default) {
        this.park_list_id_default = park_list_id_default;
    }

    public int getIs_parking_no_seleted() {
        return is_parking_no_seleted;
    }

    public void setIs_parking_no_seleted(int is_parking_no_seleted) {
        this.is_parking_no_seleted = is_parking_no_seleted;
    }

    public List<Floors> getParking_no_list() {
        return parking_no_list;
    }

    public void setParking_no_list(List<Floors> parking_no_list) {
        this.parking_no_list = parking_no_list;
    }

    /**
     * True only when need_park_info is exactly 1; 0, which is the default, and any other value
     * give false.
     */
    public boolean isNeedSubmitParkInfo() {
        return need_park_info == 1;
    }

    /**
     * Alias of getPark_list; returns the same list object, not a copy.
     */
    public List<Floors> getFloors() {
        return park_list;
    }

    public void setFloors(List<Floors> floors) {
        this.park_list = floors;
    }

    public String getDefaultFloorId() {
        return park_list_id_default;
    }

    public void setDefaultFloorId(String defaultFloorId) {
        this.park_list_id_default = defaultFloorId;
    }
}
