package com.dalribex.bjyx.model;

public class MineCartagStatus {
    private String basic;
    private String price;
    private String address;
    private String calendar;
    private String picture;
    private String description;
    private String authentication;

    public void setBasic(String basic) {
        this.basic = basic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getBasic() {
        return basic;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthentication() {
        return authentication;
    }
}
