/*
 * Serializable record for one rental car entry: car item and rent ids, previous and next rent ids,
 * plate, picture count, brand, device imei and id, a submit flag, a status and one int support
 * status. Every field is stored as given through a plain getter and setter; nothing is derived,
 * validated or linked between fields.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class MineCarRentClass implements Serializable {
    private String car_item_id;
    private String rent_id;
    /**
     * Neighbouring rent ids are kept as plain strings; this class does not fetch or check them,
     * and either may be null.
     */
    private String prev_rent_id;
    private String next_rent_id;
    private String plate_no;
    private String picture_count;
    private String brand;
    private String device_imei;
    private String device_id;
    /**
     * A flag held as a String, not a boolean, so callers compare its text; it is null when never
     * set.
     */
    private String is_submit;
    private String status;
    /**
     * The only primitive field, so it reads 0 when never set, while every String field reads null.
     */
    private int boxplus_support_status;

    public String getCar_item_id() {
        return car_item_id;
    }

    public void setCar_item_id(String car_item_id) {
        this.car_item_id = car_item_id;
    }

    public String getRent_id() {
        return rent_id;
    }

    public void setRent_id(String rent_id) {
        this.rent_id = rent_id;
    }

    public String getPrev_rent_id() {
        return prev_rent_id;
    }

    public void setPrev_rent_id(String prev_rent_id) {
        this.prev_rent_id = prev_rent_id;
    }

    public String getNext_rent_id() {
        return next_rent_id;
    }

    public void setNext_rent_id(String next_rent_id) {
        this.next_rent_id = next_rent_id;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getPicture_count() {
        return picture_count;
    }

    public void setPicture_count(String picture_count) {
        this.picture_count = picture_count;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getIs_submit() {
        return is_submit;
    }

    public void setIs_submit(String is_submit) {
        this.is_submit = is_submit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public int getBoxplus_support_status() {
        return boxplus_support_status;
    }

    public void setBoxplus_support_status(int boxplus_support_status) {
        this.boxplus_support_status = boxplus_support_status;
    }

}
