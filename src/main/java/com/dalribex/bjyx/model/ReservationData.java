/*
 * Describes one reservation order as a serializable bean: ids, times, car and user labels, fees,
 * status codes and paging markers are held in snake_case fields, each with a get/set pair. Most
 * values are Strings. order_version, rent_type, pay_status, test_status and is_drive_test are
 * primitive ints that read 0 until set. Accessors store and return values unchanged, so any
 * parsing or formatting is left to callers.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * Fields declared without private are package-private. Code in com.dalribex.bjyx.model can read or
 * write them directly, bypassing the accessors.
 */
public class ReservationData implements Serializable {

    private String  sort_id;                    //  排序ID
    /**
     * No range check is applied to these ints, so negatives or unknown codes are stored as given.
     */
    int order_version;
    int rent_type;
    private String status;
    private String owner_consented;          //  是否同意预定
    private String protection_fee;          //  保护费
    private String status_desc;              //  状态描述
    private String plate_no;                //  车牌号
    private String differ_time;
    /**
     * list_count is a String, so compare it only after parsing: as text "10" sorts before "9".
     */
    private String list_count;
    /**
     * Paging markers are kept exactly as received, and nothing in this class relates them to
     * sort_id or to each other.
     */
    private String prev_content_id;
    private String next_content_id;
    /**
     * The fields from here to wait_review_count have no access modifier, yet each still has a
     * public getter and setter further down.
     */
    String order_id;
    String begin_time;
    String end_time;
    String car_name;
    String user_nick;
    String car_item_id;
    String rent_id;
    /**
     * statusMsg, statusDesc and status_desc are three separate fields, and setting one does not
     * update the others.
     */
    String statusMsg;
    String statusDesc;
    String picture;
    String brand;
    String year_style;
    String order_num;
    String trade_ing_count;			//交易中订单数量
    String wait_review_count;
    private String order_no;    //订单编号
    private String shop_brand; // 车辆型号
    private int pay_status;

    private  String   total_fee;  // 费用
    /**
     * test_status and is_drive_test are separate ints with separate accessors, and nothing keeps
     * them in step.
     */
    private  int test_status;  // 是否支持试驾

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public int getTest_status() {
        return test_status;
    }

    public void setTest_status(int test_status) {
        this.test_status = test_status;
    }

    public int getIs_drive_test() {
        return is_drive_test;
    }

    public void setIs_drive_test(int is_drive_test) {
        this.is_drive_test = is_drive_test;
    }

    public String getIs_drive_test_desc() {
        return is_drive_test_desc;
    }

    public void setIs_drive_test_desc(String is_drive_test_desc) {
        this.is_drive_test_desc = is_drive_test_desc;
    }

    private  int is_drive_test;  //试驾状态
    /**
     * The description is set independently of is_drive_test, so changing the code does not refresh
     * this text.
     */
    private  String is_drive_test_desc;  //试驾状态描述

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getShop_brand() {
        return shop_brand;
    }

    public void setShop_brand(String shop_brand) {
        this.shop_brand = shop_brand;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getOrder_version() {
        return order_version;
    }

    public void setOrder_version(int order_version) {
        this.order_version = order_version;
    }

    public int getRent_type() {
        return rent_type;
    }

    public void setRent_type(int rent_type) {
        this.rent_type = rent_type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwner_consented() {
        return owner_consented;
    }

    public void setOwner_consented(String owner_consented) {
        this.owner_consented = owner_consented;
    }

    public String getProtection_fee() {
        return protection_fee;
    }

    public void setProtection_fee(String protection_fee) {
        this.protection_fee = protection_fee;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getDiffer_time() {
        return differ_time;
    }

    public void setDiffer_time(String differ_time) {
        this.differ_time = differ_time;
    }

    public String getList_count() {
        return list_count;
    }

    public void setList_count(String list_count) {
        this.list_count = list_count;
    }

    public String getPrev_content_id() {
        return prev_content_id;
    }

    public void setPrev_content_id(String prev_content_id) {
        this.prev_content_id = prev_content_id;
    }
    public String getNext_content_id() {
        return next_content_id;
    }

    public void setNext_content_id(String next_content_id) {
        this.next_content_id = next_content_id;
    }


    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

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

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getYear_style() {
        return year_style;
    }

    public void setYear_style(String year_style) {
        this.year_style = year_style;
    }


    /**
     * order_num, order_no and order_id are three independent fields, and each accessor pair
     * touches only its own.
     */
    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
    /**
     * These counts come back as Strings: null means never set, which differs from "0".
     */
    public String getTrade_ing_count() {
        return trade_ing_count;
    }

    public void setTrade_ing_count(String trade_ing_count) {
        this.trade_ing_count = trade_ing_count;
    }

    public String getWait_review_count() {
        return wait_review_count;
    }

    public void setWait_review_count(String wait_review_count) {
        this.wait_review_count = wait_review_count;
    }

}
