package com.dalribex.bjyx.model;

import java.io.Serializable;

public class Coupons implements Serializable {
    private String id;
    private String id_encrypt;
    private String type;
    private String type_new_desc;
    private String money;
    private String agio;
    private String begin_time;
    private String end_time;
    private String n_start_time;
    private String n_end_time;
    private String limit_desc;
    private String remark;
    private String is_can_use;
    private String num;
    private int is_show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_encrypt() {
        return id_encrypt;
    }

    public void setId_encrypt(String id_encrypt) {
        this.id_encrypt = id_encrypt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_new_desc() {
        return type_new_desc;
    }

    public void setType_new_desc(String type_new_desc) {
        this.type_new_desc = type_new_desc;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAgio() {
        return agio;
    }

    public void setAgio(String agio) {
        this.agio = agio;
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

    public String getN_start_time() {
        return n_start_time;
    }

    public void setN_start_time(String n_start_time) {
        this.n_start_time = n_start_time;
    }

    public String getN_end_time() {
        return n_end_time;
    }

    public void setN_end_time(String n_end_time) {
        this.n_end_time = n_end_time;
    }

    public String getLimit_desc() {
        return limit_desc;
    }

    public void setLimit_desc(String limit_desc) {
        this.limit_desc = limit_desc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIs_can_use() {
        return is_can_use;
    }

    public void setIs_can_use(String is_can_use) {
        this.is_can_use = is_can_use;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
