package com.dalribex.bjyx.model;

public class DateInvaild {
    private String date;
    private String date_all;
    private String week;
    private String price;
    private String is_all;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate_all() {
        return date_all;
    }

    public void setDate_all(String date_all) {
        this.date_all = date_all;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_all() {
        return is_all;
    }

    public void setIs_all(String is_all) {
        this.is_all = is_all;
    }
}
