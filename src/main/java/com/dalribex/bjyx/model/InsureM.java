package com.dalribex.bjyx.model;

public class InsureM {
    private String num;
    private String id;
    private String title;
    private String subTitle;
    private String price;
    private String fee;
    private String desc;
    private boolean selected;
    private int type_id;

    public void setNum(String num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
