package com.dalribex.bjyx.model;

public class Order {
    private String order_id;
    private String order_no;
    private String sort_id;
    private String rent_type;
    private String status;
    private String status_desc;
    private int pay_status;
    private String brand;
    private String shop_brand;
    private String car_model_name;
    private String plate_no;
    private String picture;
    private String user_nick;
    private String money;
    private String total_fee;
    private String earnest_time;
    private String begin_time;
    private String end_time;
    private String create_time;
    private String hand_over_state;
    private RentInfo rent_info;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getRent_type() {
        return rent_type;
    }

    public void setRent_type(String rent_type) {
        this.rent_type = rent_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setShop_brand(String shop_brand) {
        this.shop_brand = shop_brand;
    }

    public void setCar_model_name(String car_model_name) {
        this.car_model_name = car_model_name;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setEarnest_time(String earnest_time) {
        this.earnest_time = earnest_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHand_over_state(String hand_over_state) {
        this.hand_over_state = hand_over_state;
    }

    public void setRent_info(RentInfo rent_info) {
        this.rent_info = rent_info;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getShop_brand() {
        return shop_brand;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getPicture() {
        return picture;
    }

    public static class RentInfo {
        private int status;
        private String status_desc;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }
    }
}
