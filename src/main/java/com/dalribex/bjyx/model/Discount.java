package com.dalribex.bjyx.model;

public class Discount {
    private String item_id;
    private String rent_id;
    private String title;
    private String type;
    private String status;
    private String is_many;
    private String date;
    private int price;

    public String getItem_id() {
        return item_id;
    }

    public String getRent_id() {
        return rent_id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_many() {
        return is_many;
    }

    public String getDate() {
        return date;
    }

    public int getPrice() {
        return price;
    }
}
