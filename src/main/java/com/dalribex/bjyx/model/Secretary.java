package com.dalribex.bjyx.model;

public class Secretary {
    private int id;
    private int type;
    private int show_type;
    private int type2_can_click;
    private int is_jump;
    private int rent_type;
    private int order_version;
    private int pay_status;
    private String code;
    private String date;
    private String desc;
    private String type2_tip;
    private String url_jump;
    private String sort_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getType2_can_click() {
        return type2_can_click;
    }

    public void setType2_can_click(int type2_can_click) {
        this.type2_can_click = type2_can_click;
    }

    public int getIs_jump() {
        return is_jump;
    }

    public void setIs_jump(int is_jump) {
        this.is_jump = is_jump;
    }

    public int getRent_type() {
        return rent_type;
    }

    public void setRent_type(int rent_type) {
        this.rent_type = rent_type;
    }

    public int getOrder_version() {
        return order_version;
    }

    public void setOrder_version(int order_version) {
        this.order_version = order_version;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType2_tip() {
        return type2_tip;
    }

    public void setType2_tip(String type2_tip) {
        this.type2_tip = type2_tip;
    }

    public String getUrl_jump() {
        return url_jump;
    }

    public void setUrl_jump(String url_jump) {
        this.url_jump = url_jump;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }
}
